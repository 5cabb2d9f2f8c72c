/*
 * Scan-completion callback for MediaScannerConnection that ignores both the scanned path and the
 * resulting Uri.
 */
package app.ui.callback;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri uri) {

    }
}
