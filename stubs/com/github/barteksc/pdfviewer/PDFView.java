/* Stand-in for android-pdf-viewer's PDFView (not served): renders the pages of a PDF stream one
 * under the other with Android's PdfRenderer, in a vertical scroll. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends ScrollView {

    private static final String TAG = "PDFView";

    private final LinearLayout pages;
    private boolean swipeEnabled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    private void render(Configurator c) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        pages.removeAllViews();
        int count = 0;
        File file = null;
        try {
            // PdfRenderer reads a seekable file, so the stream is copied into the cache first.
            file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try (InputStream in = c.stream; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                count = renderer.getPageCount();
                for (int i = 0; i < count; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView view = new ImageView(getContext());
                        view.setAdjustViewBounds(true);
                        view.setImageBitmap(bitmap);
                        pages.addView(view, new LinearLayout.LayoutParams(width, height));
                    }
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // A host without Android's PDF renderer (a JVM test host) lands here too: no pages.
            Log.e(TAG, "cannot render the document", e);
        } finally {
            if (file != null) {
                file.delete();
            }
        }
        final int page = Math.min(c.defaultPage, Math.max(0, count - 1));
        post(() -> {
            if (page < pages.getChildCount()) {
                scrollTo(0, pages.getChildAt(page).getTop());
            }
        });
        // A document that cannot be read still reaches onLoad, with 0 pages when the renderer
        // cannot open it; the library reports such failures to its onError listener instead.
        if (c.onLoad != null) {
            c.onLoad.loadComplete(count);
        }
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean enableDoubletap = true;
        private OnLoadCompleteListener onLoad;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /** Pages are shown at the view's width; this stand-in has no zoom for a double tap to change. */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        /**
         * Renders on the calling thread and reads and closes the stream before returning, whereas
         * the library decodes in the background and calls onLoad later.
         */
        public void load() {
            swipeEnabled = enableSwipe;
            render(this);
        }
    }
}
