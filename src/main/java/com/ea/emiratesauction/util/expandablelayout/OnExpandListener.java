/*
 * Callback contract with two hooks, each given the ExpandableLayout that just expanded or
 * collapsed.
 */
package com.ea.emiratesauction.util.expandablelayout;

public interface OnExpandListener {
    void onExpanded(ExpandableLayout layout);

    void onCollapsed(ExpandableLayout layout);
}
