/*
 * Runs the app's back-end calls through AwsRequest against the test server, one job per test, in
 * the order a screen would make them. Each test starts from Backend.start, registers an owner and
 * usually activates the device to get an access token. It then checks both the server's answers
 * and what the app's stores, ActivationData, LoginStore and UiccData2, keep afterwards. TseServer
 * is called directly to create requests, read codes and mark orders paid. This sets up states that
 * the app itself does not create.
 */
package vn.lansaria.tse.connector;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.countrypicker.OtpConfig;
import app.storage.ActivationData;
import app.storage.LoginStore;
import server.tse.TseServer;
import tse.uicc.UiccData2;
import vn.lansaria.tse.ex.LoginException;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static vn.lansaria.tse.connector.Backend.PASSWORD;
import static vn.lansaria.tse.connector.Backend.ok;

/**
 * The back-end jobs through AwsRequest against the stand-in server, each as its screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class AwsRequestTest {
    /**
     * The activity from Backend.start, passed to each call as its context; a new one is made
     * before each test.
     */
    Activity a;

    @Before
    public void setUp() throws Exception {
        a = Backend.start();
    }

    @Test
    public void activationStoresTheSession() throws Exception {
        // Activation returns the access token; the next lines check the stored activation record
        // and the login state.
        String token = Backend.activate(a, Backend.owner("activation1"));
        ActivationData record = ActivationData.getInstance(a);
        assertEquals(1, record.getStatus());
        assertEquals("CITIZENCARD", record.getDocumentType());
        assertTrue(LoginStore.isLogin(a));
        Response messages = AwsRequest.listMessages(a, token);
        ok(messages);
        // The first message the owner receives after activation is the activation notice.
        assertEquals("Device activated", messages.getMessages().get(0).getTitle());
    }

    @Test
    public void deviceLoginAndTokenRefresh() throws Exception {
        Backend.activate(a, Backend.owner("login1"));
        ActivationData device = ActivationData.getInstance(a);
        // A device login with the stored account id, the shared test password and the device id.
        Response login = AwsRequest.loginBasicDevice(a, null, device.getAccountId(), PASSWORD, device.getDeviceId());
        ok(login);
        assertTrue(LoginStore.createLogin(a, login.getRefreshToken(), login.getUserInfo().getUsername(), login.getAccessToken(),
                login.getRefreshExpiresIn(), login.getExpiresIn()));
        // The refresh token is read without an expiry check and exchanged for a new access token,
        // which must differ from the first.
        Response refreshed = AwsRequest.loginWithToken(a, null, LoginStore.getRefreshTokenUnchecked(a), device.getDeviceId());
        ok(refreshed);
        assertNotEquals(login.getAccessToken(), refreshed.getAccessToken());
        LoginStore.updateAccessToken(a, refreshed.getAccessToken(), refreshed.getExpiresIn());
        // The refreshed token, once stored, is accepted for a listing.
        ok(AwsRequest.listRequests(a, LoginStore.getAccessToken(a)));
    }

    @Test
    public void expiredSessionAnswers3208() throws Exception {
        Backend.activate(a, Backend.owner("expired1"));
        // Moves the access token's expiry 60 seconds into the past. From then on, getAccessToken
        // returns the expired-token marker instead of a token.
        LoginStore.updateAccessTokenExpire(a, -60);
        String token = LoginStore.getAccessToken(a);
        assertEquals(LoginStore.TOKEN_EXPIRED_MESSAGE, token);
        // Sending the marker as a token still goes out, and the server answers it with status
        // 3208.
        assertEquals(Integer.valueOf(3208), AwsRequest.listRequests(a, token).getStatusCode());
        try {
            // A null token is refused with a LoginException before any request is sent.
            AwsRequest.listRequests(a, null);
            fail("a call without a token must not go out");
        } catch (LoginException expected) {
            // the screens open the login dialog for this one
        }
    }

    @Test
    public void otpResendWaitsForTheDelay() throws Exception {
        String user = Backend.owner("otpdelay1");
        Response login = AwsRequest.activateLogin(a, null, user, PASSWORD);
        Response sent = AwsRequest.retrieveActivationCode(a, null, login.getAccessToken());
        ok(sent);
        // The resend time is now plus the delay, which is given in seconds and stored in
        // milliseconds. A delay of 60 gives now + 60000, for example.
        Utils.saveOtpState(a, user, new Date().getTime() + sent.getNextOtpDelay() * 1000, sent.getHasSeparator(),
                sent.getSeparatorChar(), sent.getOtpFormat(), "");
        OtpConfig config = Utils.loadOtpConfig(a, user);
        // The stored period lies in the future only if the server gave a delay above zero.
        assertTrue(config.getPeriod() > new Date().getTime());
        assertEquals(sent.getOtpFormat(), config.getOtpFormat());
        // Asking again within the delay is refused with error 3251, and the answer still reports a
        // remaining delay.
        Response again = AwsRequest.resendActivationCode(a, null, login.getAccessToken());
        assertEquals(Integer.valueOf(3251), again.getError());
        assertTrue(again.getNextOtpDelay() > 0);
    }

    @Test
    public void credentialsListAndInfo() throws Exception {
        String token = Backend.activate(a, Backend.owner("credentials1"));
        Response list = AwsRequest.listCredentials(a, token);
        ok(list);
        // The first credential listed after activation is expected to be valid and in trial.
        Certificate trial = list.getCerts().get(0);
        assertEquals("VALID", trial.getStatus());
        Response info = AwsRequest.getCredentialInfo(a, trial.getCredentialId(), token);
        ok(info);
        assertTrue(info.getTrialEnabled());
        // The first certificate in the chain is decoded, and the CN of its subject is the owner's
        // username.
        String subject = CertificateUtils.decodeCertificate(info.getCert().getCertChain().get(0)).getSubjectX500Principal().getName();
        assertEquals("credentials1", CertificateUtils.parseDn(subject).getAttributes().get("CN"));
    }

    @Test
    public void requestListedConfirmedAndCancelled() throws Exception {
        String user = Backend.owner("requests1");
        String token = Backend.activate(a, user);
        // Requests are created on the server side, as if another party had asked this owner to
        // sign or to log in.
        String first = TseServer.createRequest(user, "SIGN", "PIN", "Sign the contract");
        String second = TseServer.createRequest(user, "LOGIN", "PIN", "Sign in");
        assertEquals(2, AwsRequest.listRequests(a, token).getRequests().size());

        Response info = AwsRequest.getRequestInfo(a, first, null, null, token, false);
        ok(info);
        // The activation named by the request gives the certificate data and key id that
        // confirming it needs.
        ActivationData answer = ActivationData.find(a, info.getActivationId());
        ok(AwsRequest.confirmTransaction(a, first, info.getCluster(), token, answer.getCertData(), "Confirm transaction",
                answer.getKeyId(), info.getCredentialId(), info.getRequestId(), null, null, null, null, null));
        assertTrue(TseServer.request(first).contains("CONFIRMED"));

        Response info2 = AwsRequest.getRequestInfo(a, second, null, null, token, false);
        ok(info2);
        ok(AwsRequest.cancelTransaction(a, second, info2.getCluster(), token, "CANCEL TRANSACTION"));
        assertTrue(TseServer.request(second).contains("CANCELLED"));
        // Once one request is confirmed and the other cancelled, nothing is pending any more.
        assertTrue(AwsRequest.listRequests(a, token).getRequests().isEmpty());
        // Cancelling the same request again, without a cluster, answers status 3222.
        assertEquals(Integer.valueOf(3222), AwsRequest.cancelTransaction(a, second, null, token, "CANCEL TRANSACTION").getStatusCode());
    }

    @Test
    public void unpaidOrderHoldsTheCertificate() throws Exception {
        String token = Backend.activate(a, Backend.owner("orders1"));
        String credential = AwsRequest.listCredentials(a, token).getCerts().get(0).getCredentialId();
        // Asking for an upgrade creates an order; the first page of 100 orders then holds it in
        // the CONFIRMED state.
        Response upgrade = AwsRequest.upgradeCredentialRequest(a, credential, false, "PERSONAL_1Y", null, null, null, null, null, null, token);
        ok(upgrade);
        Order order = AwsRequest.listOrders(a, 1, 100, token).getOrders().get(0);
        assertEquals("CONFIRMED", order.getStatus());
        String provider = AwsRequest.getPaymentProviders(a, token).getPaymentProviders().get(0).getCode();
        // The payment link for the first provider ends with the order's uuid.
        assertTrue(AwsRequest.checkoutOrder(a, order.getUuid(), provider, null, null, token).getPaymentUrl().endsWith(order.getUuid()));

        // The upgrade's auth data is turned into a new activation, whose serial and key answer the
        // upgrade.
        ActivationData answer = ActivationData.create(a, upgrade.getAuthData());
        Response refused = AwsRequest.upgradeCredentialResponse(a, upgrade.getResponseID(), answer.getSerial(), answer.getKey(), null, token);
        // While the order is unpaid, the answer is refused with error 3063 and names the order
        // that holds it, and the order stays CONFIRMED.
        assertEquals(Integer.valueOf(3063), refused.getError());
        assertEquals(order.getUuid(), refused.getOrderUUID());
        assertEquals("CONFIRMED", AwsRequest.getOrderInfo(a, order.getUuid(), true, token).getOrder().getStatus());

        TseServer.markOrderPaid(order.getUuid());
        // The same answer is sent again once the order is paid, and two certificates are issued.
        Response issued = AwsRequest.upgradeCredentialResponse(a, upgrade.getResponseID(), answer.getSerial(), answer.getKey(), null, token);
        ok(issued);
        assertEquals(2, issued.getCertificates().size());
    }

    @Test
    public void simActivationBindsTheSim() throws Exception {
        String token = Backend.activate(a, Backend.owner("sim1"));
        String msisdn = "84987650001";
        Response init = AwsRequest.activatePkiSims(a, null, msisdn, token);
        ok(init);
        // Binding sends the PIN together with the code the server sent to the SIM's number and the
        // response id from the first step.
        Response bind = AwsRequest.activatePkiSimsRequest(a, null, false, "1234ABCD", TseServer.lastCode(msisdn), init.getResponseID(), token);
        ok(bind);
        // The activation saved under the bind's request id gives the session id and key for the
        // final step.
        ActivationData answer = ActivationData.load(a, bind.getRequestId());
        Response bound = AwsRequest.activatePkiSimsResponse(a, answer.getSessionId(), answer.getSessionKey(), null, bind.getResponseID(), token);
        ok(bound);
        String iccid = bind.getPkiSimInfo().getIccid();
        // Deriving from the encrypted PUK for this SIM's ICCID gives back the same value passed as
        // the PIN when binding.
        assertEquals("1234ABCD", ActivationData.derivePin(a, bound.getPukEncrypteds().get(iccid)));

        UiccData2.saveUiccList(a, null);
        UiccData2.storeUiccInfo(a, iccid, bind.getPkiSimInfo().getImei(), Collections.singletonMap(0, "pem"), msisdn);
        assertEquals(msisdn, UiccData2.getPhone(a, iccid));
        UiccData2.removeUiccEntry(a, iccid);
        // Removing the only stored SIM entry leaves the list empty.
        assertTrue(UiccData2.getUiccList(a).isEmpty());
    }

    @Test
    public void ownerAndCredentialHistory() throws Exception {
        String token = Backend.activate(a, Backend.owner("history1"));
        SearchConditions all = new SearchConditions();
        // A single action of ALL, with default options, so that no record is filtered out.
        all.actions = new String[]{"ALL"};
        RequestOptions options = new RequestOptions();
        options.applyDefaults();
        // Page 1 with 15 records per page, looked up by the stored full name with the USERNAME
        // type.
        List<HistoryItem> owner = AwsRequest.queryOwnerHistory(a, LoginStore.getFullName(a), UserType.USERNAME, null, 1, 15, all, options, token).getRecords();
        assertEquals("Device activated", owner.get(0).title);
        String credential = AwsRequest.listCredentials(a, token).getCerts().get(0).getCredentialId();
        List<HistoryItem> records = AwsRequest.queryCredentialHistory(a, null, null, credential, 1, 15, all, options, token).getRecords();
        // The credential's history starts with the issuing of its certificate.
        assertEquals("Certificate issued", records.get(0).title);
    }
}
