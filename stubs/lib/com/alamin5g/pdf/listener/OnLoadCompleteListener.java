// Stand-in for the Alamin5G PDF viewer (com.alamin5g.pdf, not served by any registry): told when a document has been opened.
package com.alamin5g.pdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
