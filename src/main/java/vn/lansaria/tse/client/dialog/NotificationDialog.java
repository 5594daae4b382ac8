/*
 * Builds and shows a configurable notification dialog with a message, a title, three action frames
 * and a closing frame. Chained setters only store values in fields; no view is touched until
 * doTask runs. doTask, on the UI thread, inflates FrameSectionsBinding, creates the AppDialog kept
 * in listener, calls onViewReady, then populateViews maps the stored fields onto the views,
 * typefaces are applied and the dialog is shown. Click handlers and the optional CountDownTimer
 * read listener and the callback fields when they fire, and dismissDialog cancels whatever dialog
 * listener holds at that moment.
 */
package vn.lansaria.tse.client.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.ui.binding.FrameSectionsBinding;
import androidx.core.content.ContextCompat;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;

public class NotificationDialog extends DefaultTaskDialog {
    public static TseLogger logger = new TseLogger("DeleteOwnersDialog");

    /**
     * Null until doTask's runnable inflates it, so populateViews must not run before that.
     */
    public FrameSectionsBinding binding;

    public String title;

    public String message;
    public boolean singleButton = false;
    /**
     * Every callback field starts as a no-op so populateViews can attach handlers without checks;
     * a null passed to a setter makes the matching click throw a NullPointerException.
     */
    public DismissListener dismissListener = new DismissListener() {
        @Override
        public void onClick(TseAlertDialog dialog, View v) {
        }
    };
    public NotificationDialog.ClickListener negativeListener = new NotificationDialog.ClickListener() {
        @Override
        public void onClick(TseAlertDialog dialog, View v) {

        }
    };
    public NotificationDialog.ClickListener positiveListener = new NotificationDialog.ClickListener() {
        @Override
        public void onClick(TseAlertDialog dialog, View v) {

        }
    };
    public NotificationDialog.NeutralClickListener neutralListener = new NotificationDialog.NeutralClickListener() {
        @Override
        public void onClick(TseAlertDialog dialog, View v) {

        }
    };
    /**
     * Null leaves a label as the layout inflated it, because populateViews only writes non-null
     * texts.
     */
    public String positiveText = null, negativeText = null, neutralText = null;
    public boolean messageVisible = true;
    /**
     * Zero means unset; any other value is resolved through ContextCompat.getColor, so it must be
     * a colour resource id. backgroundColor recolours the three dividers only.
     */
    public int messageColor = 0, titleColor = 0, negativeColor = 0, neutralColor = 0, positiveColor = 0,
            backgroundColor = 0;
    /**
     * Null leaves the title alignment as inflated; otherwise the value goes to
     * View.setTextAlignment.
     */
    public Integer titleAlignment = null;
    public TypeText messageTypeface = TypeText.NORMAL, titleTypeface = TypeText.NORMAL,
            positiveTypeface = TypeText.NORMAL, negativeTypeface = TypeText.NORMAL, neutralTypeface = TypeText.NORMAL;
    /**
     * Zero or negative means no auto-close.
     */
    public int timeoutSeconds = 0;
    /**
     * Controls only footerDivider and section; titleDivider and bodyDivider do not follow it.
     */
    public boolean dividersVisible = true;
    /**
     * Whether back presses and outside touches close the dialog.
     */
    public boolean cancelable = false;

    public NotificationDialog(Activity context, String positiveText) {
        super(context, positiveText);
    }

    public NotificationDialog(Activity context) {
        super(context);
    }

    /**
     * Null or "" selects the single-argument constructor, so create(activity, "") builds the same
     * dialog as new NotificationDialog(activity); any other text goes to the superclass.
     */
    public static NotificationDialog create(Activity context, String positiveText) {
        if (positiveText == null || positiveText.equals("")) {
            return new NotificationDialog(context);
        }
        return new NotificationDialog(context, positiveText);
    }

    /**
     * Does nothing while listener is null, so it may be called before doTask has built the dialog
     * or from the timer after an earlier close.
     */
    public final void dismissDialog() {
        Dialog dialog = listener;
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Read only when doTask shows the dialog, so a change after that has no effect on the shown
     * dialog.
     */
    public NotificationDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Same as setCancelable.
     */
    public NotificationDialog setCloseable(boolean closeable) {
        return setCancelable(closeable);
    }

    public NotificationDialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    /**
     * Needs binding and listener, which doTask sets just before calling it. Texts are applied
     * first, then handlers, colours, dividers and finally the timer.
     */
    public final void populateViews() {

        // Visibility is set first so a null message can still hide footerText below even when
        // messageVisible is true; a non-null message with messageVisible false stays hidden.
        if (messageVisible) {
            binding.footerText.setVisibility(View.VISIBLE);
        } else {
            binding.footerText.setVisibility(View.GONE);
        }
        if (message != null) {
            binding.footerText.setText(message);
        } else {
            binding.footerText.setVisibility(View.GONE);
        }
        if (messageColor != 0) {
            binding.footerText.setTextColor(ContextCompat.getColor(activity, messageColor));
        }
        // Hiding these frames leaves their click handlers attached, and their text and colour are
        // still set below. Only header, the positive button, stays visible.
        if (singleButton) {
            binding.footerContainer.setVisibility(View.GONE);
            binding.bodyFrame.setVisibility(View.GONE);
            binding.titleDivider.setVisibility(View.GONE);
            binding.header.setVisibility(View.VISIBLE);
        }
        // header, footerContainer and bodyFrame each hold their label as child 0; the casts throw
        // ClassCastException if the layout puts another view type first.
        if (positiveText != null) {
            ((TextView) binding.header.getChildAt(0)).setText(positiveText);
        }
        if (negativeText != null) {
            ((TextView) binding.footerContainer.getChildAt(0)).setText(negativeText);
        }
        if (neutralText != null) {
            ((TextView) binding.bodyFrame.getChildAt(0)).setText(neutralText);
        }

        // These three listeners never close the dialog themselves. Only the footerFrame handler, the
        // timeout and dismissDialog do that, and back or an outside touch when it is made cancelable.
        binding.header.setOnClickListener(v ->
                positiveListener.onClick(listener, v));
        binding.footerContainer.setOnClickListener(v ->
                negativeListener.onClick(listener, v));
        binding.bodyFrame.setOnClickListener(v ->
                neutralListener.onClick(listener, v));

        // A null title hides noteText rather than showing an empty line.
        if (title != null) {
            binding.noteText.setText(title);
        } else {
            binding.noteText.setVisibility(View.GONE);
        }
        if (titleColor != 0) {
            binding.noteText.setTextColor(ContextCompat.getColor(activity, titleColor));
        }
        if (titleAlignment != null) {
            binding.noteText.setTextAlignment(titleAlignment);
        }
        if (negativeColor != 0) {
            ((TextView) binding.footerContainer.getChildAt(0)).setTextColor(ContextCompat.getColor(activity, negativeColor));
        }
        if (neutralColor != 0) {
            ((TextView) binding.bodyFrame.getChildAt(0)).setTextColor(ContextCompat.getColor(activity, neutralColor));
        }
        if (positiveColor != 0) {
            ((TextView) binding.header.getChildAt(0)).setTextColor(ContextCompat.getColor(activity, positiveColor));
        }
        // The only frame that both runs a callback and closes: dismissListener receives the
        // still-open dialog, then dismissDialog cancels it.
        binding.footerFrame.setOnClickListener(v -> {
            dismissListener.onClick(listener, v);
            dismissDialog();
        });
        // All three dividers get separatorLine first, so a non-zero backgroundColor overrides them
        // below.
        binding.titleDivider.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorRes.separatorLine));
        binding.bodyDivider.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorRes.separatorLine));
        binding.footerDivider.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorRes.separatorLine));
        if (backgroundColor != 0) {
            binding.titleDivider.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
            binding.bodyDivider.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
            binding.footerDivider.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
        }
        if (dividersVisible) {
            binding.footerDivider.setVisibility(View.VISIBLE);
            binding.section.setVisibility(View.VISIBLE);
        } else {
            binding.footerDivider.setVisibility(View.GONE);
            binding.section.setVisibility(View.GONE);
        }
        // Closes the dialog on its own once the timeout has elapsed
        if (this.timeoutSeconds > 0) {
            // The 1000L literal makes the product long, so a large timeoutSeconds does not
            // overflow int; for 3 this gives 3000 ms, with ticks every 1000 ms that are ignored.
            long timeoutMillis = this.timeoutSeconds * 1000L;
            CountDownTimer countDownTimer = new CountDownTimer(timeoutMillis, 1000L) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            };
            // The timer is kept in no field, so it runs to its end even if the dialog closes
            // earlier; dismissDialog then just cancels again.
            countDownTimer.start();
        }
    }


    /**
     * The header handler reads this field at click time, so replacing it after the dialog is shown
     * still takes effect.
     */
    public NotificationDialog setPositiveListener(NotificationDialog.ClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public NotificationDialog setTitleAlignment(int alignment) {
        this.titleAlignment = alignment;
        return this;
    }

    public NotificationDialog setPositiveColor(int color) {
        this.positiveColor = color;
        return this;
    }

    public NotificationDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public NotificationDialog setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public NotificationDialog setNeutralColor(int color) {
        this.neutralColor = color;
        return this;
    }

    public NotificationDialog setNegativeColor(int color) {
        this.negativeColor = color;
        return this;
    }

    public NotificationDialog setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public NotificationDialog setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    /**
     * The string is resolved now through activity; a null titleRes throws NullPointerException
     * when unboxed.
     */
    public NotificationDialog setTitleRes(Integer titleRes) {
        this.title = activity.getString(titleRes.intValue());
        return this;
    }

    public NotificationDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * All settings except the callback fields must be set before this runs, since they are read
     * once while building.
     */
    @Override
    public void doTask() {
        activity.runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void run() {
                try {
                    // binding and listener are assigned before onViewReady and populateViews
                    // because both read them.
                    binding = FrameSectionsBinding.inflate(activity.getLayoutInflater());
                    listener = new AppDialog(activity);
                    listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    listener.setContentView(binding.getRoot());
                    onViewReady(binding.getRoot());
                    // The window animation style is set before show so the opening transition uses
                    // it.
                    listener.getWindow()
                            .getAttributes().windowAnimations = AppResources.StyleIds.dialogAnimation;
                    populateViews();
                    // Runs after populateViews; each call keeps the view's current family and
                    // changes only its style.
                    applyTypeface(binding.footerText, messageTypeface);
                    applyTypeface(binding.noteText, titleTypeface);
                    applyTypeface((TextView) binding.footerContainer.getChildAt(0), negativeTypeface);
                    applyTypeface((TextView) binding.bodyFrame.getChildAt(0), neutralTypeface);
                    applyTypeface((TextView) binding.header.getChildAt(0), positiveTypeface);

                    listener.setView(binding.getRoot());
                    // cancelable is applied only here, so setCancelable after doTask has no effect
                    // on this dialog.
                    listener.setCancelable(cancelable);
                    listener.show();
                } catch (Exception e) {
                    // Any failure while building or showing is logged, then the generic error
                    // string is shown through showError.
                    logger.error("executeAsync", e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(getLocalizedString(AppResources.StringIds.genericError));
                        }
                    });
                }
            }
        });
    }

    public NotificationDialog setNeutralListener(NeutralClickListener neutralListener) {
        this.neutralListener = neutralListener;
        return this;
    }

    public NotificationDialog setDismissListener(NotificationDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public NotificationDialog setNegativeListener(NotificationDialog.ClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public NotificationDialog setNeutralText(String neutralText) {
        this.neutralText = neutralText;
        return this;
    }

    public NotificationDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public NotificationDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Resolved now through activity; a null messageRes throws NullPointerException when unboxed.
     */
    public NotificationDialog setMessageRes(Integer messageRes) {
        this.message = activity.getString(messageRes.intValue());
        return this;
    }

    public NotificationDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Runs after the content view is set and before populateViews, so the three labels are applied
     * with AppResources view and string ids before the fields are mapped.
     */
    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        applyLayout(view, AppResources.ViewIds.firstLabel,
                AppResources.StringIds.firstLabelText);
        applyLayout(view, AppResources.ViewIds.secondLabel,
                AppResources.StringIds.secondLabelText);
        applyLayout(view, AppResources.ViewIds.thirdLabel,
                AppResources.StringIds.thirdLabelText);
    }

    public NotificationDialog setPositiveTypeface(TypeText typeText) {
        this.positiveTypeface = typeText;
        return this;
    }

    public NotificationDialog setTitleTypeface(TypeText typeText) {
        this.titleTypeface = typeText;
        return this;
    }

    public NotificationDialog setNeutralTypeface(TypeText typeText) {
        this.neutralTypeface = typeText;
        return this;
    }

    public NotificationDialog setNegativeTypeface(TypeText typeText) {
        this.negativeTypeface = typeText;
        return this;
    }

    @Override
    public void initLocale() {
        super.initLocale();
    }

    public NotificationDialog setMessageTypeface(TypeText typeText) {
        this.messageTypeface = typeText;
        return this;
    }

    /**
     * Keeps the current typeface family and changes only its style; a null typeText makes the
     * switch throw NullPointerException.
     */
    public final void applyTypeface(TextView view, TypeText typeText) {
        switch (typeText) {
            case NORMAL:
                view.setTypeface(view.getTypeface(), Typeface.NORMAL);
                break;
            case BOLD:
                view.setTypeface(view.getTypeface(), Typeface.BOLD);
                break;
            case ITALIC:
                view.setTypeface(view.getTypeface(), Typeface.ITALIC);
                break;
            case BOLD_ITALIC:
                view.setTypeface(view.getTypeface(), Typeface.BOLD_ITALIC);
                break;

        }
    }

    public NotificationDialog setDividersVisible(boolean visible) {
        this.dividersVisible = visible;
        return this;
    }

    public NotificationDialog setMessageVisible(boolean visible) {
        this.messageVisible = visible;
        return this;
    }

    /**
     * Receives the positive (header) and negative (footerContainer) clicks; neither closes the
     * dialog.
     */
    public interface ClickListener {
        void onClick(TseAlertDialog dialog, View view);
    }

    /**
     * Called from footerFrame just before the dialog is cancelled.
     */
    public interface DismissListener {
        void onClick(TseAlertDialog dialog, View view);
    }

    /**
     * Each constant maps to the Typeface style of the same name in applyTypeface.
     */
    public enum TypeText {
        NORMAL(),
        BOLD(),
        ITALIC(),
        BOLD_ITALIC();

        TypeText() {
        }
    }

    /**
     * Receives bodyFrame clicks; a separate type lets NotificationCancelListener adapt only this
     * one.
     */
    public interface NeutralClickListener {
        void onClick(TseAlertDialog dialog, View view);
    }

    /**
     * ClickListener for callers that take the dialog as a DefaultAlertDialog.
     */
    public interface NotificationActionListener extends ClickListener {
        /**
         * Routes the generic callback to the DefaultAlertDialog overload; a dialog of another type
         * makes the cast throw ClassCastException, while null passes through.
         */
        @Override
        default void onClick(TseAlertDialog dialog, View view) {
            onClick((DefaultAlertDialog) dialog, view);
        }

        /**
         * Implementers override this one; left alone, the click does nothing.
         */
        default void onClick(DefaultAlertDialog dialog, View view) {
        }
    }

    /**
     * NeutralClickListener for callers that take the dialog as a DefaultAlertDialog.
     */
    public interface NotificationCancelListener extends NeutralClickListener {
        @Override
        default void onClick(TseAlertDialog dialog, View view) {
            // Same cast routing as NotificationActionListener, applied to neutral clicks.
            onClick((DefaultAlertDialog) dialog, view);
        }

        /**
         * Implementers override this one; left alone, the neutral click does nothing.
         */
        default void onClick(DefaultAlertDialog dialog, View view) {
        }
    }
}
