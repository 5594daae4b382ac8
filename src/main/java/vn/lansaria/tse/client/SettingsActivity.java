package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.common.OneClickListener;
import vn.lansaria.tse.client.dialog.DebugMenu;
import vn.lansaria.tse.client.dialog.DeleteOwnersDialog;
import vn.lansaria.tse.client.dialog.SendSupportDialog;
import vn.lansaria.tse.client.zalvitix.ZalvitixApplication;

/**
 * Settings hub opened from the dashboard: one row for each screen (or dialog) that nothing else
 * opens. A row names its screen's class, so it opens that screen once the screen is part of the app.
 */
public class SettingsActivity extends DefaultActivity {

    public static final int[] ROWS = {R.id.settings_language, R.id.settings_password, R.id.settings_pin,
            R.id.settings_sim, R.id.settings_orders, R.id.settings_certificates, R.id.settings_history,
            R.id.settings_qr, R.id.settings_logout, R.id.settings_delete, R.id.settings_support, R.id.settings_debug};

    public static final String[] SCREENS = {"LanguageActivity", "ChangePasswordActivity", "ChangePinCodeActivity",
            "ManageSimActivity", "OrderListActivity", "ManageCertificateActivity", "OwnerHistoryActivity",
            "zalvitix.ZalvitixActivity", "LogoutActivity", "dialog.DeleteOwnersDialog", "dialog.SendSupportDialog",
            "dialog.DebugMenu"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        for (int i = 0; i < ROWS.length; i++) {
            final String screen = SettingsActivity.class.getPackage().getName() + "." + SCREENS[i];
            findViewById(ROWS[i]).setOnClickListener(new OneClickListener() {
                @Override
                public void onSingleClick(View view) {
                    open(screen);
                }
            });
        }
    }

    public void open(String screen) {
        if (screen.endsWith(".DeleteOwnersDialog")) {
            DeleteOwnersDialog.create(this).doTask();
            return;
        }
        if (screen.endsWith(".SendSupportDialog")) {
            SendSupportDialog.showDialog(this);
            return;
        }
        if (screen.endsWith(".DebugMenu")) {
            new DebugMenu(this, (FrameLayout) findViewById(android.R.id.content));
            return;
        }
        if (screen.endsWith(".ZalvitixActivity")) {
            // The module is set up before its home screen opens, as the dashboard's scan entry does.
            ZalvitixApplication.ZalvitixLauncher.launch(this);
        }
        startActivity(new Intent().setClassName(this, screen));
    }
}
