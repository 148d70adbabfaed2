// Stand-in for the Alamin5G PDF viewer (com.alamin5g.pdf, not served by any registry): told when a document cannot be opened.
package com.alamin5g.pdf.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
