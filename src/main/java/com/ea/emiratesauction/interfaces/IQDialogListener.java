/*
 * Callbacks for dialog button and selection events; each carries the dialog id, so one listener
 * can serve several dialogs.
 */
package com.ea.emiratesauction.interfaces;

public interface IQDialogListener {
    public void onIQDialogOk(int dialogId, Object data);

    public void onIQDialogCancel(int dialogId, boolean isPositive);

    public void onIQDialogClose(int dialogId, boolean isPositive);

    public void onIQDialogSelection(int dialogId, Object data);

    public void onIQDialogReset(int dialogId, Object data);
}
