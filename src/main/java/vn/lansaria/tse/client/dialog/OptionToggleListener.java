/*
 * Each click flips the dialog's expanded flag and shows or hides the dropdown hint together with
 * the given layout. It shares that flag with the hint toggle and with the option entries from
 * addOption.
 */
package vn.lansaria.tse.client.dialog;

import android.view.View;
import android.widget.FrameLayout;

public class OptionToggleListener implements View.OnClickListener {

    public final FrameLayout layout;
    public final DialogSetupTask setup;

    public OptionToggleListener(final DialogSetupTask setup, final FrameLayout layout) {
        this.setup = setup;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // When the list is open, a click closes it and hides the hint. When it is closed, a click
        // opens both.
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
