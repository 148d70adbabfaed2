package com.ea.emiratesauction.listener;

/**
 * Receives the adapter position of the item to delete.
 */
public interface OnDeleteListener {
    public void onDeleteItem(int position);
}
