package vn.lansaria.tse.client.dialog;

import android.app.Activity;

/**
 * Asks the user to confirm an action, then runs it off the UI thread. The action is handed the
 * dialog under whichever name its caller implements.
 */
public class ActionDialogBuilder extends ConfirmDialog {

    public interface DialogCallback extends FailureCallback {
        default void execute(TseAlertDialog dialog) {
        }

        default void onRun(TseAlertDialog dialog) {
        }

        @Override
        default void fire(TseAlertDialog dialog) {
            FailureCallback.super.fire(dialog);
            execute(dialog);
            onRun(dialog);
        }
    }

    public ActionDialogBuilder(Activity activity) {
        super(activity);
    }

    public static ActionDialogBuilder create(Activity activity) {
        return new ActionDialogBuilder(activity);
    }

    public static ActionDialogBuilder with(Activity activity) {
        return create(activity);
    }

    public ActionDialogBuilder setCallback(final DialogCallback callback) {
        setFailureCallback(new FailureCallback() {
            @Override
            public void onSingleClick(final TseAlertDialog dialog) {
                new Thread(() -> callback.fire(dialog)).start();
            }
        });
        return this;
    }
}
