/*
 * Click handler for one language row that opens a confirmation dialog and passes itself along, so
 * later steps can reach the activity, label and row.
 */
package vn.lansaria.tse.client;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import vn.lansaria.tse.client.dialog.ConfirmDialog;

public class LanguageClickListener implements View.OnClickListener {
    public final LanguageActivity activity;
    public final String language;
    public final TextView textView;
    public final FrameLayout frameLayout;

    public LanguageClickListener(final LanguageActivity activity, final String language, final TextView textView, final FrameLayout frameLayout) {
        this.activity = activity;
        this.language = language;
        this.textView = textView;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onClick(View v) {
        // The comparison uses the language captured at construction, not the saved setting, so a
        // click on the initially active row does nothing.
        if (!language.equals(textView.getText().toString())) {
            ConfirmDialog.create(activity.getActivity()).setFailureCallback(new LanguageDialogCallback(this)).show();
        }
    }
}
