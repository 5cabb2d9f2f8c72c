package thirdpatry.elvishew.xlog;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room SDK's log front: calls carry (message, tag, line). Hands each line on to the served
 * xlog (com.elvishew.xlog) under its tag, with the line number kept in the message, and lets
 * printers be added after init.
 */
public final class XLog {

    private static final List<Printer> PRINTERS = new CopyOnWriteArrayList<>();
    private static volatile boolean initialized;

    /** The one printer the served xlog knows: passes each line to the printers installed here. */
    private static final Printer DISPATCHER = (logLevel, tag, msg) -> {
        for (Printer printer : PRINTERS) {
            printer.println(logLevel, tag, msg);
        }
    };

    private XLog() {
    }

    public static synchronized void init(LogConfiguration config, Printer... printers) {
        PRINTERS.clear();
        addPrinters(printers);
        com.elvishew.xlog.XLog.init(config, DISPATCHER);
        initialized = true;
    }

    public static void addPrinters(Printer... printers) {
        for (Printer printer : printers) {
            if (printer != null && !PRINTERS.contains(printer)) {
                PRINTERS.add(printer);
            }
        }
    }

    /** Logging before init goes to logcat, as the served xlog's default would. */
    private static void ensureInit() {
        if (!initialized) {
            synchronized (XLog.class) {
                if (!initialized) {
                    addPrinters(new AndroidPrinter());
                    com.elvishew.xlog.XLog.init(new LogConfiguration.Builder().build(), DISPATCHER);
                    initialized = true;
                }
            }
        }
    }

    private static String withLine(Object msg, int line) {
        return msg + " (line " + line + ")";
    }

    public static void v(Object msg, String tag, int line) {
        ensureInit();
        com.elvishew.xlog.XLog.tag(tag).build().v(withLine(msg, line));
    }

    public static void d(Object msg, String tag, int line) {
        ensureInit();
        com.elvishew.xlog.XLog.tag(tag).build().d(withLine(msg, line));
    }

    public static void i(Object msg, String tag, int line) {
        ensureInit();
        com.elvishew.xlog.XLog.tag(tag).build().i(withLine(msg, line));
    }

    public static void w(Object msg, String tag, int line) {
        ensureInit();
        com.elvishew.xlog.XLog.tag(tag).build().w(withLine(msg, line));
    }

    public static void e(Object msg, String tag, int line) {
        ensureInit();
        com.elvishew.xlog.XLog.tag(tag).build().e(withLine(msg, line));
    }

    public static void e(Object msg, String tag, int line, Throwable tr) {
        ensureInit();
        com.elvishew.xlog.XLog.tag(tag).build().e(withLine(msg, line), tr);
    }
}
