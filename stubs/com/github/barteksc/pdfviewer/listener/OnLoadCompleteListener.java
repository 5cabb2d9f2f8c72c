/* Stand-in for android-pdf-viewer's load listener (the viewer is not served). */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
