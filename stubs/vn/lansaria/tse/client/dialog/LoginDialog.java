/*
 * Interim stand-in for the app's own vn/lansaria/tse/client/dialog/LoginDialog.java, which is not
 * in the build yet: only its session flag, which app.storage.LoginStore sets at login. Delete this
 * file when LoginDialog.java leaves build/not-yet-built.txt (the two then clash in the build).
 */
package vn.lansaria.tse.client.dialog;

public class LoginDialog {
    public static Boolean sessionValid = true;
}
