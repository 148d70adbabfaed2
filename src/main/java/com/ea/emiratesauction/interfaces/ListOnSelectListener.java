/*
 * Reports the HyazaOrigin entry picked from a list.
 */
package com.ea.emiratesauction.interfaces;

import com.ea.emiratesauction.modal.HyazaOrigin;

public interface ListOnSelectListener {
    public void onSelectListener(HyazaOrigin hyazaOrigin);
}
