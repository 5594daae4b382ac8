/*
 * Interim stand-in for the app's own vn/lansaria/tse/client/MainActivity.java, which is not in the
 * build yet: only the dashboard counters that the request screens update (no dashboard is shown
 * until MainActivity is in). Delete this file when MainActivity.java leaves
 * build/not-yet-built.txt (the two then clash in the build).
 */
package vn.lansaria.tse.client;

import android.widget.TextView;

public class MainActivity {
    public static TextView transactionCountView;
    public static TextView inboxCountView;

    public static void updateTransactionCount(int count) {
    }

    public static void decrementTransactionCount() {
    }
}
