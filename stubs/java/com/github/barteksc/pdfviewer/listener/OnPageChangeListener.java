// Stand-in for the unpublished AndroidPdfViewer (com.github.barteksc.pdfviewer): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /**
     * @param page      the page now shown, from 0
     * @param pageCount the document's number of pages
     */
    void onPageChanged(int page, int pageCount);
}
