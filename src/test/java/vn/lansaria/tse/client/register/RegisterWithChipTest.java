package vn.lansaria.tse.client.register;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.taldezo.CidTestKit;
import com.taldezo.icao.mrz.MrzObject;
import com.taldezo.icao.nfc.PassiveAuthenticationType;
import com.taldezo.icao.nfc.MrzAccessKey;
import com.taldezo.v2.CheckId;
import com.taldezo.v2.nfc.NfcScanOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.storage.DocumentTypes;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.RegisterActivity;
import vn.lansaria.tse.client.register.model.Register;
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

/** Registration with the chip of an ID card: read the chip, review, edit the username, sign, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CidTestKit.ChipIsoDep.class)
public class RegisterWithChipTest {
    private Activity app;
    private CidTestKit.Card card;

    @Before
    public void setUp() throws Exception {
        app = RegisterKit.start();
        card = new CidTestKit.Card(false);
        CidTestKit.nfcOn();
        // What the MRZ and phone steps leave for the chip read.
        MrzObject mrz = new MrzObject(CidTestKit.CARD_NUMBER, CidTestKit.DOB, CidTestKit.DOE);
        DocumentTypes.putString(app, "mrzObject", new Gson().toJson(mrz));
        DocumentTypes.putString(app, "title", string(R.string.kStrRegisterTitle));
        Register register = new Register();
        register.setSubject_id("subject-1");
        register.setJwt("header.claims.signature");
        register.setMobile("84912345678");
        register.setUsername("84912345678");
        DocumentTypes.put(app, "register", register.toJSONObject());
    }

    @After
    public void tearDown() {
        CidTestKit.resetSdk();
    }

    @Test
    public void readsTheChipAndRegistersTheOwner() throws Exception {
        Backend.owner("taken01");
        PrepareScanNFCActivity prepare = Robolectric.buildActivity(PrepareScanNFCActivity.class).setup().get();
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
        assertTrue(AwsRequest.checkOwnerExists(app, null, "nguyenvana", null, null, RegisterKit.CLIENT).getExist());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
