/*
 * Drives a dialog for deleting owners. doTask posts ShowDialogTask to the UI thread, which
 * inflates the form binding, wires its clicks and shows the dialog. Clicks on the overlay go
 * through onNextClicked to advanceStep, which uses the step field to either delete at once or
 * first reveal the input field. deleteOwners sends the user id and the trimmed input to
 * AwsRequest.deleteOwners through an AsyncExecutor and reports the outcome through showError.
 * binding stays null until ShowDialogTask has run, so advanceStep and deleteOwners only work after
 * the dialog is shown.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.view.View;

import app.ui.binding.InputFormBinding3;
import app.storage.ActivationData;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources.StringIds;
import vn.lansaria.tse.client.AppResources.ViewIds;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

public class DeleteOwnersDialog extends DefaultTaskDialog {
    public static TseLogger logger = new TseLogger("DeleteOwnersDialog");
    /**
     * Null until ShowDialogTask stores the inflated form through setBinding.
     */
    public InputFormBinding3 binding = null;
    /**
     * Current stage for advanceStep: 1 before the first click, 2 while the input is shown, 3 once
     * the delete request has been sent.
     */
    public int step = 1;
    public ResultListener listener2 = new ResultListener() {

        @Override
        public void onResult(TseAlertDialog builder, Response response) {
        }
    };

    public DeleteOwnersDialog(Activity activity) {
        super(activity);
    }

    /**
     * Static accessors used by ShowDialogTask; setBinding returns the binding it stored.
     */
    public static InputFormBinding3 getBinding(DeleteOwnersDialog dialog) {
        return dialog.binding;
    }

    public static InputFormBinding3 setBinding(DeleteOwnersDialog dialog, InputFormBinding3 binding) {
        dialog.binding = binding;
        return binding;
    }

    public static TseLogger getLogger() {
        return logger;
    }

    @Override
    public void doTask() {
        activity.runOnUiThread(new ShowDialogTask(this));
    }

    @Override
    public void onViewReady(View view) {
        // Runs the parent setup first, then gives each form text view a string resource through
        // applyLayout and the input field one through applyStyle.
        super.onViewReady(view);
        applyLayout(view, ViewIds.inputFormHeaderText, StringIds.i0);
        applyLayout(view, ViewIds.inputFormSubtitleText, StringIds.Df);
        applyLayout(view, ViewIds.inputFormCaptionText, StringIds.ec);
        applyStyle(view, ViewIds.inputFormInputField, StringIds.p6);
        applyLayout(view, ViewIds.inputFormHintText, StringIds.L);
        applyLayout(view, ViewIds.inputFormErrorText, StringIds.U);
    }

    public static void onNextClicked(DeleteOwnersDialog dialog) {
        dialog.advanceStep();
    }

    public final void deleteOwners() {
        // Loaded once on the calling thread; the processor below captures it only for the user id.
        ActivationData activationData = ActivationData.load(activity);
        AsyncExecutor.newInstance(activity).setProcessor(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                // Any exception is logged, shown through showError on the UI thread and turned
                // into a null response, so the callback below shows nothing more for it.
                try {
                    logger.info("<ownersDelete><AsyncRequest>");
                    // In the single-owner path the input field is still hidden, so the text sent
                    // is whatever it already holds.
                    return AwsRequest.deleteOwners(activity, activationData.getUserId(),
                            binding.inputField.getText().toString().trim(), getToken());
                } catch (Exception ex) {
                    logger.error("<ownersDelete><AsyncRequest>");
                    logger.error(ex.getMessage(), ex);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(ex.getMessage());
                        }
                    });
                    return null;
                }
            }
        }).setCallback(new AsyncExecutor.ResultCallback() {
            @Override
            public void onComplete(boolean result, Response response) {
                logger.info("<ownersDelete><AsyncRequest>");
                // On success the localized confirmation text goes through showError and the dialog
                // closes.
                if (Utils.isSuccess(result, response)) {
                    showError(getLocalizedString(StringIds.Me));
                    listener.cancel();
                    return;
                }
                // A null response means process has already shown its own error.
                if (response != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logger.error(response.getErrorDescription());
                            showError(response.getErrorDescription());
                        }
                    });
                }
            }
        }).execute();
    }

    // First click deletes at once for a single owner, otherwise it shows the input; the second click deletes; any later click closes.
    public final void advanceStep() {
        int i = this.step;
        if (i == 1) {
            // With exactly one owner the request goes out at once and step stays 1.
            if (ActivationData.getOwnerCount(activity) == 1) {
                deleteOwners();
                return;
            }
            this.step = 2;
            // 8 and 0 are View.GONE and View.VISIBLE: the header hides, and the subtitle and input
            // field appear.
            this.binding.headerText.setVisibility(8);
            this.binding.subtitleText.setVisibility(0);
            this.binding.inputField.setVisibility(0);
        } else if (i == 2) {
            // Step moves to 3 before the request, so a further click closes the dialog instead of
            // sending again.
            this.step = 3;
            deleteOwners();
        } else {
            this.listener.cancel();
        }
    }

    public static DeleteOwnersDialog create(Activity activity) {
        return new DeleteOwnersDialog(activity);
    }

    /**
     * Stores the callback in listener2 and returns this dialog so calls can be chained.
     */
    public DeleteOwnersDialog setListener(ResultListener resultListener) {
        this.listener2 = resultListener;
        return this;
    }

    public interface ResultListener {

        void onResult(TseAlertDialog builder, Response response);
    }
}
