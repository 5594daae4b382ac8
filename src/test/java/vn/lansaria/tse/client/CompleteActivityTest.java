/*
 * Checks the result screen end to end: a host activity asks for it, the started intent is replayed
 * into CompleteActivity, and the test waits until the message is shown and the screen has closed
 * itself with RESULT_OK.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.lansaria.tse.client.dialog.DialogsTest;
import vn.lansaria.tse.database.SettingData;

@RunWith(RobolectricTestRunner.class)
public class CompleteActivityTest {

    /** A screen asks for the result screen; it starts with its layout, shows the text and closes with OK. */
    @Test
    public void resultScreenShowsTheMessageThenClosesWithOk() throws Exception {
        // Settings are created with language en, so the title resource reads "Create a new PIN".
        SettingData.createSettings(RuntimeEnvironment.getApplication(), "en");
        DialogsTest.Host host = Robolectric.buildActivity(DialogsTest.Host.class).setup().get();
        host.showResultScreen(R.string.pin_create_title, 7);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        CompleteActivity screen = Robolectric.buildActivity(CompleteActivity.class, started).setup().get();
        TextView message = screen.findViewById(R.id.completeMessage);
        // Both conditions are awaited together, because the screen shows the text and then
        // finishes on its own.
        DialogsTest.waitFor(() -> message.getText().toString().equals("Create a new PIN") && screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
