/*
 * Interim stand-in for the app's own register/withoutid/RegisterViaPhoneOrEmail2Acvitity.java,
 * which is not in the build yet: only the screen class the registration entry names. Delete this
 * file when that file leaves build/not-yet-built.txt (the two then clash in the build).
 */
package vn.lansaria.tse.client.register.withoutid;

public class RegisterViaPhoneOrEmail2Acvitity extends android.app.Activity {
}
