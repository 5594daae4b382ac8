/*
 * Checks the settings hub and the language switch. Each hub entry must start its own activity, and
 * that activity must resolve in the manifest. The delete entry must open an input dialog instead
 * of a screen. Choosing English must store it, move the check mark and restart MainActivity on a
 * cleared task. setUp starts the backend, resets the tap guard and stores Vietnamese, so the
 * language test starts from that choice.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.Screens.click;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.OneClickListener;
import vn.lansaria.tse.client.dialog.DialogsTest;
import vn.lansaria.tse.client.zalvitix.ZalvitixActivity;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.database.SettingData;

/**
 * The settings hub's entries, and the language switch reached from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        OneClickListener.lastClickTime = 0; // the tap guard's clock is the process's, not the test's
        // Vietnamese is stored so that the first language row starts checked.
        SettingData.createSettings(RuntimeEnvironment.getApplication(), "vi");
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Pairs of a view id and the activity its tap must start.
        Object[][] entries = {{R.id.settings_language, LanguageActivity.class}, {R.id.settings_password, ChangePasswordActivity.class},
                {R.id.settings_pin, ChangePinCodeActivity.class}, {R.id.settings_sim, ManageSimActivity.class},
                {R.id.settings_orders, OrderListActivity.class}, {R.id.settings_certificates, ManageCertificateActivity.class},
                {R.id.settings_history, OwnerHistoryActivity.class}, {R.id.settings_qr, ZalvitixActivity.class},
                {R.id.settings_logout, LogoutActivity.class}};
        for (Object[] entry : entries) {
            click(settings.findViewById((Integer) entry[0]));
            // Each get removes one recorded start, so every pass sees only its own tap.
            Intent opened = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            // Null here would mean the manifest does not declare the activity.
            assertNotNull(settings.getPackageManager().resolveActivity(opened, 0));
        }
        // Delete starts no screen; it shows a dialog with an input field.
        click(settings.findViewById(R.id.settings_delete));
        DialogsTest.shown(R.id.inputFormInputField);
    }

    @Test
    public void choosingAnotherLanguageStoresItAndRestartsTheApp() throws Exception {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        LinearLayout rows = language.findViewById(R.id.languageList);
        // Row 0 is Vietnamese and row 1 English; child 4 of a row is its check mark and child 1
        // the tap target.
        FrameLayout vietnamese = (FrameLayout) rows.getChildAt(0), english = (FrameLayout) rows.getChildAt(1);
        assertEquals(View.VISIBLE, vietnamese.getChildAt(4).getVisibility());
        click(english.getChildAt(1));
        // The confirmation dialog shows asynchronously.
        DialogsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.confirm_ok_button));
        // The choice is stored only after OK.
        assertEquals("en", SettingData.getLanguage(language));
        assertEquals(View.VISIBLE, english.getChildAt(4).getVisibility());
        assertEquals(View.INVISIBLE, vietnamese.getChildAt(4).getVisibility());
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masks one flag so that other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
