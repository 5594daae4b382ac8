/*
 * Hides the soft keyboard through the given activity when Enter is pressed down and consumes that
 * event; every other key or action returns false.
 */
package vn.lansaria.tse.client.register.v2

import android.view.KeyEvent
import android.view.View

class EnterKeyListener(private val activity: RegisterViaPhoneV2Activity) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.hideKeyboard(activity.getHostActivity())
            return true
        } else {
            return false
        }
    }
}
