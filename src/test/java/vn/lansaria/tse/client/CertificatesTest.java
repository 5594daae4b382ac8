/*
 * Drives the certificate list, the credential screen and their dialogs under Robolectric, with
 * each test starting from the host activity that Backend.start returns and the owner that
 * Screens.owner signs in. Helpers open the list and, for a nonzero status, pick a filter chip.
 * They rebuild each next screen from the intent the previous one started, and open the first row
 * into CertificateProfilesActivity. Each test clicks views by id or by child position, waits with
 * waitFor for screens that load asynchronously, and fills the dialogs that shown returns. It then
 * checks the outcome with TseServer.call or AwsRequest against the same server. Tests that change
 * a credential end in changed, which expects a closing dialog and the screen finishing.
 */
package vn.lansaria.tse.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.Screens.click;
import static vn.lansaria.tse.client.Screens.shown;
import static vn.lansaria.tse.client.Screens.text;
import static vn.lansaria.tse.client.Screens.type;
import static vn.lansaria.tse.client.Screens.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v1CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.storage.LoginStore;
import server.tse.TseServer;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.client.dialog.CertificateViewDialog2;
import vn.lansaria.tse.client.dialog.ChangePhoneDialog;
import vn.lansaria.tse.client.dialog.DefaultTaskDialog;
import vn.lansaria.tse.client.dialog.TseAlertDialog;
import vn.lansaria.tse.connector.Backend;
import vn.lansaria.tse.utils.CertificateUtils;

/**
 * The certificate screens and their dialogs against the API stand-in, driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {
    /**
     * Context for the direct AwsRequest and LoginStore calls that verify a change on the server,
     * apart from the screens.
     */
    private Activity host;
    private String user;

    /**
     * Runs before each test, so every helper and test below reads host and user as set here.
     */
    @Before
    public void setUp() throws Exception {
        host = Backend.start();
        user = Screens.owner(host);
    }

    /** The certificate list filtered by the status at that index, and its first credential opened. */
    private CertificateProfilesActivity openFirst(int status) throws Exception {
        // The unfiltered list; it is used as is when status is 0.
        ManageCertificateActivity all = Robolectric.buildActivity(ManageCertificateActivity.class).setup().get();
        ManageCertificateActivity shown = all;
        // A filter index above 0 first waits until txtEmptyMessage has text, which shows the first
        // load has finished. It then opens the chips with the status label.
        if (status > 0) {
            waitFor(() -> text(all, R.id.txtEmptyMessage).length() > 0);
            click(all.findViewById(R.id.textStatusLabel));
            // The chip at child index status is clicked: 2 is used for the disabled credential,
            // and 3 gives the Expired list.
            click(((LinearLayout) all.findViewById(R.id.containerStatusFilter)).getChildAt(status));
            // Clicking a chip starts a new list activity for result; the test builds it from that
            // captured intent, because Robolectric does not start it on its own.
            shown = Robolectric.buildActivity(ManageCertificateActivity.class, shadowOf(all).getNextStartedActivityForResult().intent).setup().get();
        }
        LinearLayout rows = shown.findViewById(R.id.certificateList);
        ManageCertificateActivity list = shown;
        // Exactly one row is expected, since the owner holds a single credential under the chosen
        // filter.
        waitFor(() -> rows.getChildCount() == 1);
        click(rows.getChildAt(0));
        // Opening a row starts CertificateProfilesActivity for result; the returned screen is
        // built from that intent.
        return Robolectric.buildActivity(CertificateProfilesActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Waits until layout_action_buttons is visible, so the credential has loaded and its actions
     * can be clicked.
     */
    private CertificateProfilesActivity openActions() throws Exception {
        CertificateProfilesActivity screen = openFirst(0);
        waitFor(() -> screen.findViewById(R.id.layout_action_buttons).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * The access token LoginStore holds for host, passed to AwsRequest so the check runs as the
     * signed-in owner.
     */
    private String token() {
        return LoginStore.getAccessToken(host);
    }

    /** The closing message of a change, then the screen reopened on the same credential. */
    private static void changed(Activity screen, String message) throws Exception {
        // The dialog returned for O8 is the one whose O8 view holds the closing message. Only the
        // finish of the screen is awaited after it.
        Dialog done = shown(R.id.O8);
        assertEquals(message, ((TextView) done.findViewById(R.id.O8)).getText().toString());
        waitFor(() -> screen.isFinishing());
    }

    /**
     * Each row of layout_certificate_info is a group whose child at index 1 is the value text.
     */
    private static String value(View row) {
        return ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString();
    }

    /** The passphrase the server last sent the owner. */
    private String sentPassphrase() {
        // The outbox is read as one text and matched repeatedly. Only the last match is kept, so
        // the newest passphrase wins, and the result is null when none was sent.
        Matcher m = Pattern.compile("passphrase of certificate \\d+ is (\\d+)").matcher(TseServer.call("outbox", "{}"));
        String found = null;
        while (m.find()) found = m.group(1);
        return found;
    }

    private static String firstRowText(LinearLayout list) {
        // Goes three levels down through first children of the first row to the frame whose first
        // text view holds the owner's name.
        ViewGroup frame = (ViewGroup) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
        return ((TextView) frame.getChildAt(0)).getText().toString();
    }

    @Test
    public void listsTheCredentialsAndFiltersThemByStatus() throws Exception {
        ManageCertificateActivity screen = Robolectric.buildActivity(ManageCertificateActivity.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.certificateList);
        // The list fills asynchronously, so the row count is awaited before it is read.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(user, firstRowText(list));
        // With no filter chosen the label shows the Valid filter.
        assertEquals("Valid", Screens.text(screen, R.id.textStatusLabel));

        click(screen.findViewById(R.id.textStatusLabel));
        LinearLayout chips = screen.findViewById(R.id.containerStatusFilter);
        // The chips' grandparent is the panel the label click opens; it must be visible before a
        // chip can be clicked.
        assertEquals(View.VISIBLE, ((View) chips.getParent().getParent()).getVisibility());
        // Chip index 3 is the Expired filter, as the empty message checked below shows.
        click(chips.getChildAt(3));
        ManageCertificateActivity expired = Robolectric.buildActivity(ManageCertificateActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        // The owner's only credential is not expired, so the list is empty and the message names
        // the filter.
        assertEquals(0, ((LinearLayout) expired.findViewById(R.id.certificateList)).getChildCount());
        assertTrue(Screens.text(expired, R.id.txtEmptyMessage).contains("Expired"));
    }

    @Test
    public void showsTheCredentialAndItsCertificateInTheFullViewer() throws Exception {
        CertificateProfilesActivity screen = openFirst(0);
        // The subject name arrives with the credential details, so it is awaited before the info
        // rows are read.
        waitFor(() -> text(screen, R.id.tv_subject_name).equals(user));
        LinearLayout info = screen.findViewById(R.id.layout_certificate_info);
        assertEquals("Local Test CA", value(info.getChildAt(1)));
        // The expiry row must equal today plus 30 days in dd/MM/yyyy. 30 * 86400000 ms is
        // 2,592,000,000, above the int maximum of 2,147,483,647, hence the long literal.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 30 * 86400000L)), value(info.getChildAt(2)));
        assertEquals("Done", text(screen, R.id.tv_status));

        // The second child of frame_certificate_actions opens the full certificate viewer.
        click(((ViewGroup) screen.findViewById(R.id.frame_certificate_actions)).getChildAt(1));
        Dialog viewer = shown(R.id.okButton);
        TextView name = viewer.findViewById(R.id.commonNameValue);
        waitFor(() -> user.equals(name.getText().toString()));
        assertTrue(((LinearLayout) viewer.findViewById(R.id.issuerContainer)).getChildCount() > 0);
        // A SHA-256 digest is 32 bytes, which is 64 hex digits once colons and spaces are
        // stripped.
        assertEquals(64, ((TextView) viewer.findViewById(R.id.sha256FingerprintValue)).getText().toString().replace(":", "").replace(" ", "").length());
    }

    /** A certificate without extensions, such as an old root, opens in the viewer. */
    @Test
    public void aVersionOneCertificateWithoutExtensionsIsShownToo() throws Exception {
        // A 1024-bit RSA key signs a version 1 certificate whose issuer and subject are the same
        // name. It has serial 1 and is valid for one day, and version 1 carries no extensions.
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        KeyPair pair = keys.generateKeyPair();
        X500Name name = new X500Name("CN=Old Root");
        byte[] der = new JcaX509v1CertificateBuilder(name, BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
        // The DER bytes go through Base64 and CertificateUtils.decodeCertificate, the same
        // decoding path the app uses for stored certificates.
        CertificateViewDialog2.showCertificate(host,
                CertificateUtils.decodeCertificate(Base64.getEncoder().encodeToString(der)));
        Dialog viewer = shown(R.id.okButton);
        assertEquals("Old Root", ((TextView) viewer.findViewById(R.id.commonNameValue)).getText().toString());
        // The viewer shows the version as the plain number 1.
        assertEquals("1", ((TextView) viewer.findViewById(R.id.versionValue)).getText().toString());
    }

    @Test
    public void activatesADisabledCredentialAfterThePin() throws Exception {
        // The credential id is fetched directly so its status can be set on the server before the
        // screens load.
        String id = AwsRequest.listCredentials(host, LoginStore.getAccessToken(host)).getCerts().get(0).getCredentialId();
        // Marked DISABLED on the server, so the credential appears under filter index 2.
        TseServer.call("credential", "{\"credentialID\":\"" + id + "\",\"status\":\"DISABLED\"}");
        CertificateProfilesActivity screen = openFirst(2);
        waitFor(() -> screen.findViewById(R.id.layout_secondary_options).getVisibility() == View.VISIBLE);
        // The activate action is the fourth child of the fourth row in layout_secondary_options.
        click(((ViewGroup) ((ViewGroup) screen.findViewById(R.id.layout_secondary_options)).getChildAt(3)).getChildAt(3));
        Screens.enterPin("123456");
        // Success is reported by starting a result screen for result; its intent carries the
        // message extra.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent result = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("The certificate has been activated", result.getStringExtra("message"));
        assertTrue(TseServer.call("credential", "{\"credentialID\":\"" + id + "\"}").contains("VALID"));
        // Handing the result back to the screen is what hides layout_secondary_options.
        shadowOf(screen).receiveResult(result, Activity.RESULT_OK, null);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_secondary_options).getVisibility());
    }

    @Test
    public void resetsAForgottenPassphraseWithTheCodeTheSmsHandsOver() throws Exception {
        // SmsRetriever.SEND_PERMISSION is granted to the application before the dialog starts
        // waiting for the message.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        CertificateProfilesActivity screen = openActions();
        String id = screen.credentialId;
        click(screen.findViewById(R.id.tv_forget_passphrase));
        Dialog dialog = shown(R.id.otpInput);
        // The resend button turns disabled once the dialog has asked for a code; only then is the
        // last code for the owner's phone read.
        waitFor(() -> !dialog.findViewById(R.id.resendButton).isEnabled());
        String code = TseServer.lastCode(Backend.phone(user));
        // The message text carries the code the server issued to the owner's phone.
        assertTrue(SmsRetriever.deliver(Backend.phone(user), "Security: your passphrase reset code is " + code) > 0);
        // Idling the main looper lets the delivered message be handled, which starts the consent
        // screen for result.
        shadowOf(Looper.getMainLooper()).idle();
        Intent consent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The consent intent itself is passed back as the result data; the dialog is then expected
        // to fill otpInput with the code.
        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK, consent);
        waitFor(() -> code.equals(((TextView) dialog.findViewById(R.id.otpInput)).getText().toString()));
        type(dialog.findViewById(R.id.newPassphraseInput), "Secret123");
        type(dialog.findViewById(R.id.confirmPassphraseInput), "Secret123");
        // The child at index 1 of submitFrame submits the reset.
        click(((FrameLayout) dialog.findViewById(R.id.submitFrame)).getChildAt(1));
        changed(screen, "The passphrase has been changed");
        // Changing from Secret123 to Secret456 with error 0 proves the reset passphrase is the one
        // the server now holds.
        assertEquals(Integer.valueOf(0), AwsRequest.changePassphrase(host, id, "Secret123", "Secret456", token()).getError());
    }

    @Test
    public void changesThePassphraseOnceTheNewOneIsLongEnoughAndRepeated() throws Exception {
        CertificateProfilesActivity screen = openActions();
        click(screen.findViewById(R.id.tv_change_passphrase));
        Dialog dialog = shown(R.id.edtCurrentPass);
        View confirm = ((FrameLayout) dialog.findViewById(R.id.methodSwitch)).getChildAt(1);
        // The current passphrase is the last one the server sent the owner.
        type(dialog.findViewById(R.id.edtCurrentPass), sentPassphrase());
        // The three-letter passphrase "abc" is too short, so confirm stays disabled even though
        // both fields match.
        type(dialog.findViewById(R.id.edtNewPass), "abc");
        type(dialog.findViewById(R.id.edtAgainPass), "abc");
        assertTrue(!confirm.isEnabled());
        type(dialog.findViewById(R.id.edtNewPass), "Secret123");
        // Secret123 and Secret124 are long enough but differ, so clicking confirm only raises the
        // mismatch toast.
        type(dialog.findViewById(R.id.edtAgainPass), "Secret124");
        click(confirm);
        assertEquals("The passphrases do not match", ShadowToast.getTextOfLatestToast());
        type(dialog.findViewById(R.id.edtAgainPass), "Secret123");
        click(confirm);
        changed(screen, "The passphrase has been changed");
        assertEquals(Integer.valueOf(0), AwsRequest.changePassphrase(host, screen.credentialId, "Secret123", "Secret456", token()).getError());
    }

    @Test
    public void changesTheEmailWithTheCodesSentToBothAddresses() throws Exception {
        CertificateProfilesActivity screen = openActions();
        click(screen.findViewById(R.id.tv_change_email));
        Dialog dialog = shown(R.id.change_email_input);
        View submit = dialog.findViewById(R.id.change_email_submit);
        // new-address is not an e-mail address, so submit stays disabled.
        type(dialog.findViewById(R.id.change_email_input), "new-address");
        assertTrue(!submit.isEnabled());
        type(dialog.findViewById(R.id.change_email_input), "new@example.com");
        click(submit);
        Dialog verify = shown(R.id.change_email_first_code);
        // The first code is the one sent to the old address and the second the one sent to the new
        // address.
        type(verify.findViewById(R.id.change_email_first_code), TseServer.lastCode(user + "@example.com"));
        type(verify.findViewById(R.id.change_email_second_code), TseServer.lastCode("new@example.com"));
        // The child at index 1 of change_email_verify_container submits both codes.
        click(((FrameLayout) verify.findViewById(R.id.change_email_verify_container)).getChildAt(1));
        changed(screen, "The e-mail has been changed");
        assertEquals("new@example.com", AwsRequest.getCredentialInfo(host, screen.credentialId, token()).getAuthorizationEmail());
    }

    @Test
    public void changesTheSignatureSettingsAfterThePin() throws Exception {
        CertificateProfilesActivity screen = openActions();
        click(screen.findViewById(R.id.tv_change_sam));
        Dialog dialog = shown(R.id.multisign_10_frame);
        // Child 0 of multisign_10_frame selects the value 10 that the server check expects.
        click(((FrameLayout) dialog.findViewById(R.id.multisign_10_frame)).getChildAt(0));
        // Child 3 of smp_pin_frame goes on to the PIN entry.
        click(((FrameLayout) dialog.findViewById(R.id.smp_pin_frame)).getChildAt(3));
        Screens.enterPin("123456");
        Dialog done = shown(R.id.O8);
        assertEquals("The signature settings have been changed", ((TextView) done.findViewById(R.id.O8)).getText().toString());
        assertEquals(Integer.valueOf(10), AwsRequest.getCredentialInfo(host, screen.credentialId, token()).getMultisign());
    }

    @Test
    public void changesThePhoneNumberWithTheCodesSentToBothNumbers() throws Exception {
        CertificateProfilesActivity screen = openActions();
        // the screen offers the row greyed out, so the dialog is opened as the row would open it
        assertTrue(!screen.findViewById(R.id.tv_change_phone).isEnabled());
        // Counts calls to the task callback; the test waits for exactly one before reading the
        // phone back from the server.
        AtomicInteger changed = new AtomicInteger();
        ChangePhoneDialog.create(screen, screen.requestReloadCode, screen.credentialId).setTaskCallback(new DefaultTaskDialog.FailureCallback() {
            @Override
            public void onFailure(TseAlertDialog dialog) {
                changed.incrementAndGet();
            }
        }).execute();
        Dialog dialog = shown(R.id.change_phone_number_input);
        View submit = dialog.findViewById(R.id.change_phone_label);
        // An empty number keeps submit disabled.
        type(dialog.findViewById(R.id.change_phone_number_input), "");
        assertTrue(!submit.isEnabled());
        // The local number 912345678 is stored on the server as +84912345678.
        type(dialog.findViewById(R.id.change_phone_number_input), "912345678");
        click(submit);
        Dialog verify = shown(R.id.change_phone_verify_user_name_input);
        // The user_name field takes the code sent to the owner's current phone, and the passphrase
        // field takes the code sent to the new number.
        type(verify.findViewById(R.id.change_phone_verify_user_name_input), TseServer.lastCode(Backend.phone(user)));
        type(verify.findViewById(R.id.change_phone_verify_passphrase_input), TseServer.lastCode("+84912345678"));
        click(((FrameLayout) verify.findViewById(R.id.change_phone_verify_submit_container)).getChildAt(1));
        waitFor(() -> changed.get() == 1);
        assertEquals("+84912345678", AwsRequest.getCredentialInfo(host, screen.credentialId, token()).getAuthorizationPhone());
    }

    @Test
    public void requestsANewCertificateWithTheActivationCodeAndListsIt() throws Exception {
        // The server reply is stripped of every non-digit, leaving only the activation code.
        String code = TseServer.call("credentialcode", "{\"username\":\"" + user + "\"}").replaceAll("\\D", "");
        ManageCertificateActivity list = Robolectric.buildActivity(ManageCertificateActivity.class).setup().get();
        LinearLayout rows = list.findViewById(R.id.certificateList);
        waitFor(() -> rows.getChildCount() == 1);
        click(list.findViewById(R.id.btnManageCerAdd));
        Dialog request = shown(R.id.dialogInputField);
        // A wrong code such as 000000 only raises a toast; the same dialog stays open for the next
        // try.
        type(request.findViewById(R.id.dialogInputField), "000000");
        click(request.findViewById(R.id.dialogInputOkButton));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        type(request.findViewById(R.id.dialogInputField), code);
        click(request.findViewById(R.id.dialogInputOkButton));
        Dialog confirm = shown(R.id.U6);

        // Child 0 of V6 opens the certificate details before confirming.
        click(((FrameLayout) confirm.findViewById(R.id.V6)).getChildAt(0));
        Dialog details = shown(R.id.certificate_close);
        waitFor(() -> user.equals(((TextView) details.findViewById(R.id.certificate_common_name)).getText().toString()));
        // The details dialog lists two validity rows.
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.certificate_validity_list)).getChildCount());
        click(details.findViewById(R.id.certificate_close));

        // Child 3 of X6 confirms the request, which then asks for the PIN.
        click(((FrameLayout) confirm.findViewById(R.id.X6)).getChildAt(3));
        Screens.enterPin("123456");
        // The new certificate is listed as a second row once the request completes.
        waitFor(() -> rows.getChildCount() == 2);
    }
}
