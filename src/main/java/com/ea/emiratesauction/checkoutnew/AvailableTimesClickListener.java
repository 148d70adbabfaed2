/*
 * Callback that receives the time slot the user tapped.
 */
package com.ea.emiratesauction.checkoutnew;

import com.ea.emiratesauction.modal.AvailableTimes;

public interface AvailableTimesClickListener {
    void onSlotItemClickListener(AvailableTimes availableTimes);
}
