/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.http.imageloader;

import android.widget.ImageView;

/** What to load (url) into which view, with an optional error image. */
public class ImageConfig {
    protected String url;
    protected ImageView imageView;
    protected int errorPic;

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getErrorPic() {
        return errorPic;
    }
}
