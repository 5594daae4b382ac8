/*
 * Each click flips the dialog's shared expanded flag and shows or hides the dropdown hint and the
 * given layout together, so the flag and both views stay in step.
 */
package vn.lansaria.tse.client.dialog;

import android.view.View;
import android.widget.FrameLayout;

public class HintToggleListener implements View.OnClickListener {

    public final FrameLayout layout;
    public final DialogSetupTask setup;

    public HintToggleListener(final DialogSetupTask setup, final FrameLayout layout) {
        this.setup = setup;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // The flag is read before it is changed, so a view collapsed some other way still comes
        // back on the next click.
        if(setup.dialog.expanded){
            setup.dialog.expanded = false;
            setup.dialog.dropdownHint.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        } else {
            setup.dialog.expanded = true;
            setup.dialog.dropdownHint.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
        }
    }

}
