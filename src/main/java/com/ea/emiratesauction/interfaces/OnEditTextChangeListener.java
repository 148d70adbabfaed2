/*
 * Receives an edit field's new text whenever it changes.
 */
package com.ea.emiratesauction.interfaces;

public interface OnEditTextChangeListener {
    void onTextChange(String text);
}
