package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.lansaria.tse.client.Screens.click;
import static vn.lansaria.tse.client.Screens.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.lansaria.tse.connector.Backend;

/**
 * The certificate screens and their dialogs against the API stand-in, driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {
    private Activity host;
    private String user;

    @Before
    public void setUp() throws Exception {
        host = Backend.start();
        user = Screens.owner(host);
    }

    private static String firstRowText(LinearLayout list) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
        return ((TextView) frame.getChildAt(0)).getText().toString();
    }

    @Test
    public void listsTheCredentialsAndFiltersThemByStatus() throws Exception {
        ManageCertificateActivity screen = Robolectric.buildActivity(ManageCertificateActivity.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.certificateList);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(user, firstRowText(list));
        assertEquals("Valid", Screens.text(screen, R.id.textStatusLabel));

        click(screen.findViewById(R.id.textStatusLabel));
        LinearLayout chips = screen.findViewById(R.id.containerStatusFilter);
        assertEquals(View.VISIBLE, ((View) chips.getParent().getParent()).getVisibility());
        click(chips.getChildAt(3));
        ManageCertificateActivity expired = Robolectric.buildActivity(ManageCertificateActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(0, ((LinearLayout) expired.findViewById(R.id.certificateList)).getChildCount());
        assertTrue(Screens.text(expired, R.id.txtEmptyMessage).contains("Expired"));
    }
}
