package vn.lansaria.tse.client.register;

import android.os.Looper;

import com.taldezo.CidTestKit;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.model.v2.request.IdentityDocument;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.nfc.MrzAccessKey;
import com.taldezo.icao.nfc.PassiveAuthenticationType;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.nfc.NfcScanOptions;
import com.taldezo.v2.verifier.CheckIdVerifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.storage.ActivationData;
import app.storage.DocumentTypes;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.RegisterActivity;
import vn.lansaria.tse.client.register.model.Register;
import vn.lansaria.tse.client.register.v2.BaseV2;
import vn.lansaria.tse.client.register.v2.RegisterViaEmailV2Activity;
import vn.lansaria.tse.client.register.v2.RegisterViaPhoneV2Activity;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Backend;

import static com.taldezo.CidTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.register.RegisterKit.click;
import static vn.lansaria.tse.client.register.RegisterKit.next;
import static vn.lansaria.tse.client.register.RegisterKit.string;
import static vn.lansaria.tse.client.register.RegisterKit.text;
import static vn.lansaria.tse.client.register.RegisterKit.toast;
import static vn.lansaria.tse.client.register.RegisterKit.type;

/**
 * Registration with the chip of an ID card, from the app's start: the card's MRZ, the identity lookup, the phone
 * and e-mail checked by code, then the chip read, review, a username, signature and submit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CidTestKit.ChipIsoDep.class)
public class RegisterWithChipTest {
    @Rule
    public final CidTestKit.Service identity = new CidTestKit.Service();

    private String lastCode(String to) {
        List<String[]> sent = identity.server.getOutbox();
        for (int i = sent.size() - 1; i >= 0; i--) if (sent.get(i)[0].equals(to)) return sent.get(i)[1];
        return null;
    }

    @Test
    public void checksPhoneAndEmailThenReadsTheChipAndRegistersTheOwner() throws Exception {
        RegisterViaPhoneV2Activity lookup = RegisterKit.scanCard(RegisterKit.start());
        // The identity lookup takes the vendor's licence: without it the step ends with the SDK's refusal.
        waitFor(lookup::isFinishing);
        assertEquals(-1, BaseV2.SessionState.step);

        // Behind the licence check: the service knows the document, without contacts (step 2), and the
        // screen is re-created at that step with the record the lookup stored.
        CidTestKit.behindLicenceCheck(identity.server);
        String subject = CheckIdVerifier.getInstance(lookup).createSubjectId(new IdentityDocument(DocumentType.CITIZEN_CARD, CidTestKit.CARD_NUMBER), true).getSubjectId();
        Register found = new Register();
        found.setSubject_id(subject);
        DocumentTypes.put(lookup, "register", found.toJSONObject());
        BaseV2.SessionState.step = 2;
        RegisterViaPhoneV2Activity phone = Robolectric.buildActivity(RegisterViaPhoneV2Activity.class).setup().get();
        type(phone, phone.getBinding().completeInput.getId(), "0912345678");
        click(phone, phone.getBinding().tertiaryButton.getId());
        // The code is typed once the app holds the process the server sent it for.
        waitFor(() -> lastCode("84912345678") != null && BaseV2.SessionState.processId != null);
        String first = lastCode("84912345678");
        type(phone, phone.getBinding().inputField.getId(), "000000".equals(first) ? "111111" : "000000");
        click(phone, phone.getBinding().secondaryButton.getId());
        toast(string(R.string.invalidOtp) + "\n" + string(R.string.retriesLeft).replace("[text]", "2"));
        // Once the countdown has run out, sending again resends the code of the same process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(phone, phone.getBinding().tertiaryButton.getId());
        waitFor(() -> identity.server.getOutbox().size() == 2);
        type(phone, phone.getBinding().inputField.getId(), lastCode("84912345678"));
        click(phone, phone.getBinding().secondaryButton.getId());

        RegisterViaEmailV2Activity email = next(phone, RegisterViaEmailV2Activity.class);
        type(email, email.binding.completeInput.getId(), "a@example.com");
        String phoneProcess = BaseV2.SessionState.processId;
        click(email, email.binding.tertiaryButton.getId());
        waitFor(() -> lastCode("a@example.com") != null && !phoneProcess.equals(BaseV2.SessionState.processId));
        type(email, email.binding.inputField.getId(), lastCode("a@example.com"));
        click(email, email.binding.secondaryButton.getId());
        PrepareScanNFCActivity prepare = next(email, PrepareScanNFCActivity.class);
        Register register = Register.jSONObjectParser(DocumentTypes.getString(email, "register", ""));
        assertEquals("a@example.com", register.getContact_email());
        assertTrue(register.getSubject_id() != null && register.getJwt().split("\\.").length == 3);

        Backend.owner("taken01");
        CidTestKit.Card card = new CidTestKit.Card(false);
        CidTestKit.nfcOn();
        click(prepare, prepare.binding.thirdButton.getId());
        // Checking the chip's data online needs the vendor's licence: the screen says so.
        CidTestKit.holdCard(prepare, card);
        toast(string(R.string.kStrLicenseNotAllowScreenMessage));
        // Behind the licence check: the same read, checked offline, reaches the screen.
        CheckId.startNfc(prepare, new NfcScanOptions.Builder(new MrzAccessKey(new MrzObject(CidTestKit.CARD_NUMBER, CidTestKit.DOB, CidTestKit.DOE)))
                .passiveAuthenticationType(PassiveAuthenticationType.OFFLINE).build(), CheckId.getNfcListener());
        CidTestKit.holdCard(prepare, card);

        NFCResultActivity result = next(prepare, NFCResultActivity.class);
        assertEquals("Nguyễn Văn A", result.binding.secondText.getText().toString());
        click(result, result.binding.thirdButton.getId());
        ConfirmRegisterActivity confirm = next(result, ConfirmRegisterActivity.class);
        assertEquals("NGUYỄN VĂN A", confirm.binding.fullNameValue.getText().toString());
        waitFor(() -> "84912345678".equals(confirm.binding.usernameValue.getText().toString()));

        // The username editor checks the name with the server under the client id the app stored at its start.
        confirm.binding.usernameRow.performClick();
        SettingQrInfoActivity editor = next(confirm, SettingQrInfoActivity.class);
        assertEquals("84912345678", text(editor, R.id.kIdEditText));
        type(editor, R.id.kIdEditText, "taken01");
        click(editor, R.id.kIdConfirmButton);
        toast(string(R.string.kStrMessageIDInvalid));
        assertFalse(editor.isFinishing());
        type(editor, R.id.kIdEditText, "nguyenvana");
        click(editor, R.id.kIdConfirmButton);
        waitFor(editor::isFinishing);
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("NGUYENVANA", confirm.binding.usernameValue.getText().toString());

        RegisterKit.sign(confirm.binding.signaturePad);
        click(confirm, confirm.binding.actionButton.getId());
        RegisterKit.started(confirm, RegisterActivity.class);
        assertTrue(AwsRequest.checkOwnerExists(confirm, null, "nguyenvana", null, null, ActivationData.getClientUuid(confirm)).getExist());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
