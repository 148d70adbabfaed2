/*
 * Callback pair that SlotsAdapter calls on each slot tap, first with the slot text and then with
 * the full SlotData.
 */
package com.ea.emiratesauction.checkoutnew;

import com.ea.emiratesauction.modal.SlotData;

public interface SlotItemClickListener {
    void onSlotItemClickListener(String slot);
    void onSlotItemClickListener(SlotData slotData);
}
