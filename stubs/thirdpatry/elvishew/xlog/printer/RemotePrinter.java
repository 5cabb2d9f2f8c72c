/* Stand-in for the room SDK's remote log printer (its log upload service is not served and not
 * rebuilt): keeps the context and the room's ids it is given; the lines it receives go nowhere. */
package thirdpatry.elvishew.xlog.printer;

import android.content.Context;

import com.elvishew.xlog.printer.Printer;

public final class RemotePrinter implements Printer {

    private static final RemotePrinter INSTANCE = new RemotePrinter();

    private Context context;
    private String peerId;
    private String roomId;
    private String host;

    public static RemotePrinter getInstance() {
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public void setValue(Context context, String peerId, String roomId, String host) {
        this.context = context;
        this.peerId = peerId;
        this.roomId = roomId;
        this.host = host;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
    }
}
