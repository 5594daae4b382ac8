/*
 * Interim stand-in for the app's own vn/lansaria/tse/client/CertificateProfilesActivity.java, which
 * is not in the build yet: only the screen class that the request screen opens. Delete this file
 * when CertificateProfilesActivity.java leaves build/not-yet-built.txt (the two then clash).
 */
package vn.lansaria.tse.client;

import androidx.appcompat.app.AppCompatActivity;

public class CertificateProfilesActivity extends AppCompatActivity {
}
