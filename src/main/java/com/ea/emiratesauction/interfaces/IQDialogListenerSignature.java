/*
 * Single dialog-selection callback, keyed by dialog id, with an untyped payload.
 */
package com.ea.emiratesauction.interfaces;

public interface IQDialogListenerSignature {
    public void onIQDialogSelection(int dialogId, Object data);
}
