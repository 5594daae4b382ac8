/*
 * Interim stand-in for the app's own register/v2/RegisterViaPhoneV2Activity.kt, which is not in
 * the build yet: only the screen class the biometric registration terms open. Delete this file
 * when that file leaves build/not-yet-built.txt (the two then clash in the build).
 */
package vn.lansaria.tse.client.register.v2;

public class RegisterViaPhoneV2Activity extends android.app.Activity {
}
