/*
 * Checks the order list, an order's detail and checkout, and the history screen with its date
 * range and language setting. The order test creates one order through AwsRequest, walks from the
 * list to the order to the payment screen, and builds each next screen from the intent the
 * previous one started. It also reads the order's status from the server and applies the Paid
 * filter. The history test stores Vietnamese first, then narrows the range to end yesterday and
 * expects the rows to vanish, and widens it to today and expects them back.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.Screens.click;
import static vn.lansaria.tse.client.Screens.text;
import static vn.lansaria.tse.client.Screens.waitFor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vnpay.authentication.VNP_AuthenticationActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.storage.LoginStore;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.database.SettingData;

/**
 * The order screens and the history screen against the API stand-in, driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersHistoryTest {
    /**
     * The Context that Backend.start returns, passed to the stores and to AwsRequest.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Backend.start();
        // The username is not needed here; only the activated owner and its saved token are.
        Screens.owner(host);
    }

    @Test
    public void listsTheOrdersOpensOneAndItsCheckoutLeavesItUnpaid() throws Exception {
        // The access token saved when Screens.owner activated the device.
        String token = LoginStore.getAccessToken(host);
        String credential = AwsRequest.listCredentials(host, token).getCerts().get(0).getCredentialId();
        // Upgrading the owner's first credential to PERSONAL_1Y creates the single order that the
        // list must show.
        AwsRequest.upgradeCredentialRequest(host, credential, false, "PERSONAL_1Y", null, null, null, null, null, null, token);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        LinearLayout rows = list.findViewById(R.id.order_list);
        // The list loads asynchronously.
        waitFor(() -> rows.getChildCount() == 1);
        // Reaches the row's texts by child index: row, then first child, then first child again.
        ViewGroup texts = (ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("Personal signing certificate, 1 year", ((TextView) texts.getChildAt(0)).getText().toString());
        // Only the grouped amount ending is checked, so any currency prefix passes.
        assertTrue(((TextView) texts.getChildAt(2)).getText().toString().endsWith("500,000"));

        click(rows.getChildAt(0));
        // Robolectric records started activities instead of launching them, so the next screen is
        // built by hand from the recorded intent.
        OrdersProfilesActivity order = Robolectric.buildActivity(OrdersProfilesActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> order.findViewById(R.id.section_order_info).getVisibility() == View.VISIBLE);
        assertEquals("Local Test CA", text(order, R.id.txt_issuer_name));
        assertEquals(View.VISIBLE, order.findViewById(R.id.row_sign).getVisibility());
        click(order.findViewById(R.id.lbl_checkout_action));
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent payment = shadowOf(order).getNextStartedActivity();
        // The payment URL ends with the order's UUID.
        assertTrue(payment.getStringExtra("url").endsWith(order.orderUuid));
        // Running the payment screen with that intent is all the checkout does here; the server
        // then reports CONFIRMED, and the Paid filter below still finds nothing.
        Robolectric.buildActivity(VNP_AuthenticationActivity.class, payment).setup();
        assertEquals("CONFIRMED", AwsRequest.getOrderInfo(host, order.orderUuid, true, token).getOrder().getStatus());

        click(list.findViewById(R.id.filter_label));
        // The second status option starts a new, filtered list.
        click(((LinearLayout) list.findViewById(R.id.status_options)).getChildAt(1));
        OrderListActivity paid = Robolectric.buildActivity(OrderListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(0, ((LinearLayout) paid.findViewById(R.id.order_list)).getChildCount());
        // The empty text names the chosen filter.
        assertEquals("No Paid orders", text(paid, R.id.empty_text));
    }

    /** Picks a day in the date dialog that the From or To field opens. */
    private static void pick(View field, Calendar day) {
        click(field);
        // The click just opened it, so it is the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as DatePickerDialog expects, so the values pass through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the screen's field.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void showsTheHistoryBetweenTheChosenDaysInTheChosenLanguage() throws Exception {
        // Stored before the screen is built, so the screen starts in Vietnamese.
        SettingData.updateLanguage(host, "vi");
        OwnerHistoryActivity screen = Robolectric.buildActivity(OwnerHistoryActivity.class).setup().get();
        assertEquals("Lịch sử", text(screen, R.id.textViewLabel2));
        assertEquals("Tất cả", text(screen, R.id.detailTextViewTitle));
        LinearLayout rows = screen.findViewById(R.id.layoutFooter);
        waitFor(() -> rows.getChildCount() > 0);
        // The row text stays in English even with Vietnamese chosen.
        assertEquals("Device activated", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(2)).getText().toString());

        click(screen.findViewById(R.id.detailBtnConfirm));
        Calendar yesterday = Calendar.getInstance();
        // A range ending yesterday excludes today's entries, so the list empties and the notice
        // shows.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(screen.findViewById(R.id.detailTextViewFooter), yesterday);
        click(screen.findViewById(R.id.textViewStatus));
        waitFor(() -> rows.getChildCount() == 0 && screen.findViewById(R.id.textViewNotice).getVisibility() == View.VISIBLE);

        click(screen.findViewById(R.id.detailBtnConfirm));
        // Ending the range today brings the rows back.
        pick(screen.findViewById(R.id.detailTextViewFooter), Calendar.getInstance());
        click(screen.findViewById(R.id.textViewStatus));
        waitFor(() -> rows.getChildCount() > 0);
    }
}
