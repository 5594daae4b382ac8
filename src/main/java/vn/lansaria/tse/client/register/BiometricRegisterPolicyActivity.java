package vn.lansaria.tse.client.register;

import android.content.Intent;
import android.os.Bundle;

import vn.lansaria.tse.client.ActivateModuleActivity;
import vn.lansaria.tse.client.R;

/**
 * The terms of registering with the identity document and a face check; agreeing opens the
 * registration, which starts with the card's MRZ (extra language); declining closes the screen.
 */
public class BiometricRegisterPolicyActivity extends ActivateModuleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_register_policy);
        findViewById(R.id.policy_decline).setOnClickListener(v -> finish());
        findViewById(R.id.policy_accept).setOnClickListener(v -> {
            startActivity(new Intent(this, NewRegisterActivity.class).putExtra("language", language));
            finish();
        });
    }
}
