// Stand-in for the unpublished AndroidPdfViewer (com.github.barteksc.pdfviewer): only the members this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    /**
     * @param page the page that could not be shown; the default page when the document itself
     *             could not be opened
     */
    void onPageError(int page, Throwable t);
}
