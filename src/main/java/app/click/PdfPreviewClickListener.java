package app.click;

import android.view.View;

import com.zendavo.chinese.mvp.ui.activity.PdfPreviewActivity;

/**
 * The PDF preview's back button (4).
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class PdfPreviewClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PdfPreviewClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 4:
                ((PdfPreviewActivity) target).finish();
                break;
        }
    }
}
