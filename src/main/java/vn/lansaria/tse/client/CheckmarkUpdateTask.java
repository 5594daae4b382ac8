/*
 * Moves the visible checkmark on the language screen to the confirmed row, reaching the activity
 * and that row through the chain of LanguageChangeTask, LanguageDialogCallback and
 * LanguageClickListener.
 */
package vn.lansaria.tse.client;

import android.view.View;
import android.widget.TextView;

public class CheckmarkUpdateTask implements Runnable{
    public final LanguageChangeTask languageChangeTask;

    public CheckmarkUpdateTask(LanguageChangeTask languageChangeTask) {
        this.languageChangeTask = languageChangeTask;
    }

    @Override
    public void run() {
        // Hide the old mark first, because once the field is replaced that view can no longer be
        // reached.
        LanguageActivity.getSelectedCheckmark(languageChangeTask.languageDialogCallback.languageClickListener.activity).setVisibility(View.INVISIBLE);
        // Child 4 of each row is its checkmark, the same index onCreate uses.
        LanguageActivity.setSelectedCheckmark(languageChangeTask.languageDialogCallback.languageClickListener.activity, (TextView) languageChangeTask.languageDialogCallback.languageClickListener.frameLayout.getChildAt(4));
        LanguageActivity.getSelectedCheckmark(languageChangeTask.languageDialogCallback.languageClickListener.activity).setVisibility(View.VISIBLE);
    }
}
