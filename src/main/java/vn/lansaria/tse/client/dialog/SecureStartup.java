package vn.lansaria.tse.client.dialog;

import android.app.Activity;

/**
 * Starts an activated app: shows the waiting dialog, then runs the start step on the UI thread.
 */
public class SecureStartup extends DefaultTaskDialog {

    public interface StartupProcess {
        void process();
    }

    public final StartupProcess startupProcess;

    public SecureStartup(Activity activity, StartupProcess startupProcess) {
        super(activity);
        this.startupProcess = startupProcess;
    }

    public static SecureStartup create(Activity activity, StartupProcess startupProcess) {
        return new SecureStartup(activity, startupProcess);
    }

    @Override
    public void doTask() {
        new WaitingTask() {
            @Override
            public void onPostExecute(Void dummy) {
                super.onPostExecute(dummy);
                startupProcess.process();
            }
        }.execute();
    }
}
