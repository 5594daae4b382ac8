/*
 * Each level has an Object overload that turns the message into text, and a (String, Throwable)
 * overload that writes to logcat first and then to Log4jHelper's buffer under the same tag and
 * level name. The database and HTTP variants only prefix the message before going through error.
 */
package vn.lansaria.logger;

import android.util.Log;

/**
 * Named logger: each line goes to logcat and to the app log that Log4jHelper hands to support
 * requests.
 */
public class TseLogger {
    public final String tag;

    public TseLogger(String tag) {
        this.tag = tag;
    }

    public void info(Object message) {
        info(String.valueOf(message), null);
    }

    public void info(String message, Throwable t) {
        Log.i(tag, message, t);
        Log4jHelper.append("INFO", tag, message, t);
    }

    public void error(Object message) {
        // A Throwable passed alone supplies both the text, through toString, and the stack trace.
        if (message instanceof Throwable) error(message.toString(), (Throwable) message);
        else error(String.valueOf(message), null);
    }

    public void error(String message, Throwable t) {
        Log.e(tag, message, t);
        Log4jHelper.append("ERROR", tag, message, t);
    }

    public void databaseError(String message) {
        error("[DB] " + message, null);
    }

    public void databaseError(String message, Throwable t) {
        error("[DB] " + message, t);
    }

    public void httpError(String message) {
        error("[HTTP] " + message, null);
    }
}
