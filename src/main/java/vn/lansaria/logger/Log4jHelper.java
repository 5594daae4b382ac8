package vn.lansaria.logger;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app log: the latest lines that TseLogger wrote, sent with a support request.
 */
public class Log4jHelper {
    public static final int MAX_LOG_CHARS = 64 * 1024;
    public static final StringBuilder log = new StringBuilder();

    public static synchronized void append(String level, String tag, String message, Throwable t) {
        log.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(level).append(' ').append(tag).append(": ").append(message).append('\n');
        if (t != null) log.append(android.util.Log.getStackTraceString(t)).append('\n');
        if (log.length() > MAX_LOG_CHARS) log.delete(0, log.length() - MAX_LOG_CHARS);
    }

    /**
     * The name the log travels under: the given file name, or the activity's name when none.
     */
    public static String getLogFileName(Activity activity, String tag) {
        return (tag != null && !tag.isEmpty() ? tag : activity.getLocalClassName() + ".log");
    }

    public static synchronized String getLogData() {
        return log.toString();
    }
}
