// Stand-in for the Alamin5G PDF viewer (com.alamin5g.pdf, not served by any registry): told when another page becomes current.
package com.alamin5g.pdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
