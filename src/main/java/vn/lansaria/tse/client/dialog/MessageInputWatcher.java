/*
 * Keeps the send control in step with the message field. On every text change it enables the
 * control and sets the enabled background when any text is present, and otherwise disables it and
 * sets the disabled background.
 */
package vn.lansaria.tse.client.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;

import vn.lansaria.tse.client.AppResources;

public class MessageInputWatcher implements TextWatcher {

    public final FrameLayout layout;
    public final DialogSetupTask setup;

    public MessageInputWatcher(final DialogSetupTask setup, final FrameLayout layout) {
        this.setup = setup;
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    // Send button is enabled only while a message has been typed
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String value = setup.dialog.messageInput.getText().toString();
        // Any single character counts, even one space. The layout must have at least two children:
        // child 1 is enabled or disabled, while child 0 only gets its background changed.
        if(value.length() >= 1){
            ((FrameLayout) layout).getChildAt(1).setEnabled(true);
            ((FrameLayout) layout).getChildAt(0).setBackgroundResource(AppResources.ColorIds.sendButtonEnabled);
        } else {
            ((FrameLayout) layout).getChildAt(1).setEnabled(false);
            ((FrameLayout) layout).getChildAt(0).setBackgroundResource(AppResources.ColorIds.sendButtonDisabled);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
