// Stand-in for Bigkoo AlertView (com.bigkoo.alertview, not served by any registry): told which button of an alert was chosen.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
