package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reached from the registration entry after an activation attempt was left: activate this device
 * with an account again, or recover the account (the registration entry in recover mode).
 */
public class SecuritySettingsActivity extends ActivateModuleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_settings);
        findViewById(R.id.security_activate).setOnClickListener(v -> openRegister(false));
        findViewById(R.id.security_recover).setOnClickListener(v -> openRegister(true));
    }

    public final void openRegister(boolean recover) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("language", language);
        intent.putExtra("recover_account", recover);
        startActivity(intent);
        if (!recover) finish();
    }
}
