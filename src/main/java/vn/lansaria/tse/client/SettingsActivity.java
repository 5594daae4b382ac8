/*
 * Builds the settings screen by binding each row id to one action. Most rows start a screen
 * through open, while others show a dialog or the debug menu. onTap wraps each action in a
 * OneClickListener, whose onSingleClick runs it.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.common.OneClickListener;
import vn.lansaria.tse.client.dialog.DebugMenu;
import vn.lansaria.tse.client.dialog.DeleteOwnersDialog;
import vn.lansaria.tse.client.dialog.SendSupportDialog;
import vn.lansaria.tse.client.zalvitix.ZalvitixActivity;
import vn.lansaria.tse.client.zalvitix.ZalvitixApplication;

/**
 * Settings hub opened from the dashboard: one row for each screen (or dialog) that nothing else
 * opens.
 */
public class SettingsActivity extends DefaultActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        onTap(R.id.settings_language, () -> open(LanguageActivity.class));
        onTap(R.id.settings_password, () -> open(ChangePasswordActivity.class));
        onTap(R.id.settings_pin, () -> open(ChangePinCodeActivity.class));
        onTap(R.id.settings_sim, () -> open(ManageSimActivity.class));
        onTap(R.id.settings_orders, () -> open(OrderListActivity.class));
        onTap(R.id.settings_certificates, () -> open(ManageCertificateActivity.class));
        onTap(R.id.settings_history, () -> open(OwnerHistoryActivity.class));
        onTap(R.id.settings_qr, () -> {
            // The module is set up before its home screen opens, as the dashboard's scan entry does.
            ZalvitixApplication.ZalvitixLauncher.launch(this);
            open(ZalvitixActivity.class);
        });
        onTap(R.id.settings_logout, () -> open(LogoutActivity.class));
        onTap(R.id.settings_delete, () -> DeleteOwnersDialog.create(this).doTask());
        onTap(R.id.settings_support, () -> SendSupportDialog.showDialog(this));
        // The debug menu is given the activity's content frame, android.R.id.content, as its
        // container.
        onTap(R.id.settings_debug, () -> new DebugMenu(this, (FrameLayout) findViewById(android.R.id.content)));
    }

    /**
     * findViewById returns null when the layout lacks rowId, and setting the listener then throws
     * NullPointerException.
     */
    private void onTap(int rowId, Runnable action) {
        findViewById(rowId).setOnClickListener(new OneClickListener() {
            @Override
            public void onSingleClick(View view) {
                action.run();
            }
        });
    }

    /**
     * Starts the screen with a plain explicit intent that carries no extras.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
