// Stand-in for barteksc's AndroidPdfViewer error listener (native pdfium can't load here), written for this project.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
