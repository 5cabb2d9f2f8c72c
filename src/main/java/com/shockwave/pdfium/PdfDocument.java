/*
 * Holds state for one opened PDF: a native document pointer, its ParcelFileDescriptor and a
 * collection of native page pointers, plus plain value types for links and bookmarks.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;

public final class PdfDocument {

    public long mNativeDocPtr;
    public ParcelFileDescriptor mParcelFileDescriptor;
    public final androidx.collection.a_2 mNativePagesPtr = new androidx.collection.a_2<>();

    public static final class Link {

        public final RectF bounds;
        public final Integer pageIndex;
        public final String uri;

        public Link(RectF bounds, Integer pageIndex, String uri) {
            this.bounds = bounds;
            this.pageIndex = pageIndex;
            this.uri = uri;
        }
    }

    public static final class Bookmark {

        /**
         * Bookmarks nest through this list, which starts empty for every instance.
         */
        public final ArrayList<Bookmark> children = new ArrayList<>();
    }

    public static final class EmptyResult {

    }

}
