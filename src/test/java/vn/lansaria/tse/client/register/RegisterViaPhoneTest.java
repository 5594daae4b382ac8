package vn.lansaria.tse.client.register;

import android.app.Activity;
import android.os.Looper;

import com.taldezo.CidTestKit;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.model.v2.request.IdentityDocument;
import com.taldezo.v2.verifier.CheckIdVerifier;
import com.taldezo.v2.activity.MrzActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.storage.DocumentTypes;
import device.camera.StillCamera;
import vn.lansaria.tse.client.R;
import vn.lansaria.tse.client.register.model.Register;
import vn.lansaria.tse.client.register.v2.BaseV2;
import vn.lansaria.tse.client.register.v2.RegisterViaEmailV2Activity;
import vn.lansaria.tse.client.register.v2.RegisterViaPhoneV2Activity;

import static com.taldezo.CidTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.lansaria.tse.client.register.RegisterKit.click;
import static vn.lansaria.tse.client.register.RegisterKit.next;
import static vn.lansaria.tse.client.register.RegisterKit.started;
import static vn.lansaria.tse.client.register.RegisterKit.string;
import static vn.lansaria.tse.client.register.RegisterKit.toast;
import static vn.lansaria.tse.client.register.RegisterKit.type;

/** Chip-card registration's start: the card's MRZ, the identity lookup, the phone and e-mail checked by code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterViaPhoneTest {
    @Rule
    public final CidTestKit.Service identity = new CidTestKit.Service();
    private Activity app;

    @Before
    public void setUp() throws Exception {
        app = RegisterKit.start();
    }

    private String lastCode(String to) {
        List<String[]> sent = identity.server.getOutbox();
        for (int i = sent.size() - 1; i >= 0; i--) if (sent.get(i)[0].equals(to)) return sent.get(i)[1];
        return null;
    }

    @Test
    public void looksTheIdentityUpAndChecksPhoneAndEmail() throws Exception {
        NewRegisterActivity start = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        StillCamera.show(null, CidTestKit.td1());
        click(start, start.binding.thirdButton.getId());
        Robolectric.buildActivity(MrzActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        RegisterViaPhoneV2Activity lookup = next(start, RegisterViaPhoneV2Activity.class);
        StillCamera.show(null, "");
        // The identity lookup takes the vendor's licence: without it the step ends with the SDK's refusal.
        waitFor(lookup::isFinishing);
        assertEquals(-1, BaseV2.SessionState.step);

        // Behind the licence check: the service knows the document, without contacts (step 2), and the
        // screen is re-created at that step with the record the lookup stored.
        CidTestKit.behindLicenceCheck(identity.server);
        String subject = CheckIdVerifier.getInstance(app).createSubjectId(new IdentityDocument(DocumentType.CITIZEN_CARD, CidTestKit.CARD_NUMBER), true).getSubjectId();
        Register found = new Register();
        found.setSubject_id(subject);
        DocumentTypes.put(app, "register", found.toJSONObject());
        BaseV2.SessionState.step = 2;
        RegisterViaPhoneV2Activity phone = Robolectric.buildActivity(RegisterViaPhoneV2Activity.class).setup().get();
        type(phone, phone.getBinding().completeInput.getId(), "0912345678");
        click(phone, phone.getBinding().tertiaryButton.getId());
        waitFor(() -> lastCode("84912345678") != null);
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
        click(email, email.binding.tertiaryButton.getId());
        waitFor(() -> lastCode("a@example.com") != null);
        type(email, email.binding.inputField.getId(), lastCode("a@example.com"));
        click(email, email.binding.secondaryButton.getId());
        started(email, PrepareScanNFCActivity.class);
        Register register = Register.jSONObjectParser(DocumentTypes.getString(email, "register", ""));
        assertEquals("84912345678", register.getUsername());
        assertEquals("a@example.com", register.getContact_email());
        assertTrue(register.getSubject_id() != null && register.getJwt().split("\\.").length == 3);
    }
}
