/*
 * Part of the stand-in for the remote-signing API server (see TseServer): the calls of an
 * activated device. Credentials (list, info, contact and passphrase changes by OTP, settings
 * changes and activation signed with the device key, issuance, renewal and upgrade with
 * certificates from the local TestCa, unpaid profiles gated by orders), the CA catalogue,
 * orders, history, transactions and QR sessions from relying parties (the server signs the
 * documents' hashes with the credential's key it holds), and PKI-SIM binding and reload.
 */
package server.tse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;

import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ocra.Ocra;

import server.tse.TseServer.Call;
import server.tse.TseServer.Handler;
import server.tse.TseState.Credential;
import server.tse.TseState.Device;
import server.tse.TseState.Fail;
import server.tse.TseState.Order;
import server.tse.TseState.Owner;
import server.tse.TseState.Qr;
import server.tse.TseState.Sim;
import server.tse.TseState.Step;
import server.tse.TseState.Txn;

import static server.tse.TseState.authData;
import static server.tse.TseServer.route;
import static server.tse.TseState.need;
import static server.tse.TseState.now;
import static server.tse.TseState.o;
import static server.tse.TseState.s;
import static server.tse.TseState.time;

/**
 * Handles a signed-in device's calls against the shared TseState. register binds each call name to
 * a handler, and handlers reject credentials, orders, transactions and SIMs that belong to another
 * owner. Most changes take two calls: the first stores a Step and answers its responseID with
 * authData. The second names that step by requestID, passes a device-key signature or OTP check,
 * and removes the step. A paid profile creates an Order that approve requires to be PAID before
 * issue signs the certificate with the local CA. A confirmed transaction gets SHA-256 DigestInfo
 * signatures from the server-held key unless the caller sends signatures.
 */
final class ServiceApi {
    /** Certificate profiles: code, display name, price (VND), validity (days). */
    static final String[][] PROFILES = {
            {"TRIAL", "Trial signing certificate, 30 days", "0", "30"},
            {"PERSONAL_1Y", "Personal signing certificate, 1 year", "500000", "365"},
            {"PERSONAL_2Y", "Personal signing certificate, 2 years", "900000", "730"}};
    static final String OCRA_SUITE = "OCRA-1:HOTP-SHA256-8:QN08";
    private final TseState st;

    ServiceApi(TseState st) {
        this.st = st;
    }

    void register(Map<String, Handler> r) {
        route(r, "credentials_list", this::listCredentials);
        route(r, "credentials_info", this::credentialInfo);
        route(r, "credentials_changeEmail", c -> changeContact(c, "Email"));
        route(r, "credentials_changePhone", c -> changeContact(c, "Phone"));
        route(r, "credentials_change_request", c -> authStep(c, "change", cred(c)));
        route(r, "credentials_change_response", this::changeResponse);
        route(r, "credentials_resetPassphrase", this::resetPassphrase);
        route(r, "credentials_changePassphrase", this::changePassphrase);
        route(r, "credentials_activate_request", c -> authStep(c, "activate", cred(c)));
        route(r, "credentials_activate_response", this::activateResponse);
        route(r, "credentials_sendActivationCode", this::sendActivationCode);
        route(r, "credentials_renew_request", c -> issueStep(c, cred(c), c.s("certificateProfile")));
        route(r, "credentials_upgrade_initialize", c -> {
            cred(c);
            return o("profiles", profiles(false));
        });
        route(r, "credentials_upgrade_request", c -> issueStep(c, cred(c), need(c.in, "certificateProfile")));
        route(r, "credentials_approve", c -> approve(c, c.s("authSignature")));
        route(r, "credentials_upgrade_response", c -> approve(c, c.s("authSignature")));
        route(r, "credentials_sendAuthorizeKeySignature", c -> approve(c, c.s("authorizeKeySignature")));
        route(r, "systems_getCertificateAuthorities", c -> signedIn(c, "certificateAuthorities", List.of(o("name", TestCa.NAME))));
        route(r, "systems_getCertificateProfiles", c -> signedIn(c, "profiles", profiles(true)));
        route(r, "systems_getsigningprofiles", c -> signedIn(c, "profiles", List.of(o("code", "UNLIMITED",
                "displayName", "Unlimited signatures"), o("code", "CUSTOM_PROFILE", "displayName", "Limited number of signatures"))));
        route(r, "systems_getPaymentProviders", c -> signedIn(c, "paymentProviders", List.of(o("code", "VNPAY", "name", "VNPay"))));
        route(r, "orders_list", this::listOrders);
        route(r, "orders_info", c -> o("order", orderJson(order(c))));
        route(r, "orders_checkout", this::checkout);
        route(r, "queries_credentials_history", c -> history(c, c.owner(), cred(c).id));
        route(r, "queries_owner_history", c -> history(c, c.owner(), null));
        route(r, "requests_list", this::listRequests);
        route(r, "requests_info", this::requestInfo);
        route(r, "requests_confirm", this::confirmRequest);
        route(r, "requests_cancel", this::cancelRequest);
        route(r, "qrCode_scan", this::scanQr);
        route(r, "qrCode_confirm", c -> endQr(c, true));
        route(r, "qrCode_cancel", c -> endQr(c, false));
        route(r, "pki_sims_activate_initialize", this::simInitialize);
        route(r, "pki_sims_activate_request", this::simRequest);
        route(r, "pki_sims_activate_response", this::simResponse);
        route(r, "pki_sims_reload_request", this::simReload);
        route(r, "pki_sims_reload_response", this::simReloadResponse);
        route(r, "pki_sims_credentials_check", this::checkSimCredentials);
    }

    // ---- Credentials

    static String[] profile(String code) throws Fail {
        for (String[] p : PROFILES) if (p[0].equalsIgnoreCase(code) || p[1].equalsIgnoreCase(code)) return p;
        throw new Fail(3303, "CERTIFICATE PROFILE IS NOT SUPPORTED: " + code);
    }

    private static JsonObject signedIn(Call c, String key, Object value) throws Fail {
        c.owner();
        return o(key, value);
    }

    private static List<JsonObject> profiles(boolean withTrial) {
        List<JsonObject> r = new ArrayList<>();
        for (String[] p : PROFILES) {
            if (withTrial || !p[0].equals("TRIAL")) {
                r.add(o("code", p[0], "displayName", p[1], "issuerCode", TestCa.NAME, "price", Integer.parseInt(p[2]), "duration", Integer.parseInt(p[3])));
            }
        }
        return r;
    }

    /** A new credential of the owner; a remote-signing one gets its key and certificate now. */
    static Credential newCredential(TseState st, Owner owner, String profile, boolean uicc) throws Exception {
        Credential c = new Credential();
        c.id = String.valueOf(st.nextCredential++);
        c.owner = owner;
        c.profile = profile(profile)[0];
        c.trial = c.profile.equals("TRIAL");
        c.email = owner.email;
        c.phone = owner.phone;
        c.uicc = uicc;
        c.subjectDn = "CN=" + owner.fullName + ",UID=" + owner.documentNumber + ",C=VN";
        c.passphrase = TseState.digits(6);
        st.credentials.put(c.id, c);
        String to = owner.phone != null ? owner.phone : owner.email;
        if (to != null) st.send(to, "Security: the passphrase of certificate " + c.id + " is " + c.passphrase, c.passphrase);
        if (uicc) {
            c.status = "PENDING";
        } else {
            issue(st, c, null);
        }
        return c;
    }

    /** Signs the CSR's key, or a new key pair the server keeps, with the local CA. */
    static void issue(TseState st, Credential c, String csr) throws Exception {
        PublicKey key;
        if (csr != null) {
            Object[] req = TestCa.readCsr(csr);
            c.subjectDn = (String) req[0];
            key = (PublicKey) req[1];
            c.keys = null;
        } else if (c.uicc) {
            throw new Fail(3001, "MISSING PARAMETER CSR");
        } else {
            c.keys = TestCa.newKeyPair(2048);
            key = c.keys.getPublic();
        }
        c.cert = st.ca.issue(c.subjectDn, key, new Date(now()), new Date(now() + Long.parseLong(profile(c.profile)[3]) * 86400000L));
        c.status = "VALID";
        st.history(c.owner, c, "ISSUE", "Certificate issued", c.subjectDn);
        st.message(c.owner, "Certificate issued", "Certificate " + c.id + " (" + c.subjectDn + ") is ready.");
    }

    private Credential cred(Call c) throws Fail {
        Owner owner = c.owner();
        Credential cr = st.credentials.get(need(c.in, "credentialID"));
        if (cr == null || cr.owner != owner) throw new Fail(3300, "CREDENTIAL NOT FOUND");
        return cr;
    }

    private static String deviceKey(Call c) throws Fail {
        return c.token("ACCESS").device.kakPublicKey;
    }

    static Map<String, List<String>> dn(String dn) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (dn != null) for (String part : dn.split(",")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2) m.computeIfAbsent(kv[0], k -> new ArrayList<>()).add(kv[1]);
        }
        return m;
    }

    private JsonObject certJson(Credential c) throws Exception {
        List<String> chain = new ArrayList<>();
        if (c.cert != null) chain.add(TestCa.b64(c.cert));
        chain.add(TestCa.b64(st.ca.root));
        return o("credentialID", c.id, "status", c.status, "enabled", c.status.equals("VALID"), "uicc", c.uicc,
                "certType", c.uicc ? "UICC" : "RSSP", "profileName", profile(c.profile)[1], "subject", c.subjectDn,
                "subjectDn", c.subjectDn, "issuerDn", TestCa.DN,
                "validFrom", c.cert == null ? null : time(c.cert.getNotBefore().getTime()),
                "validTo", c.cert == null ? null : time(c.cert.getNotAfter().getTime()),
                "owner", o("name", c.owner.fullName, "extraName", c.owner.username), "certChain", chain,
                "certificateProfile", o("name", profile(c.profile)[1], "oid", "1.3.6.1.4.1.99999.1." + c.profile, "issuer", TestCa.NAME),
                "certificateAuthority", o("name", TestCa.NAME), "iccid", c.iccid);
    }

    private JsonObject listCredentials(Call c) throws Exception {
        Owner owner = c.owner();
        JsonObject cond = c.in.getAsJsonObject("searchConditions");
        String status = cond == null ? null : s(cond, "certificateStatus");
        JsonArray certs = new JsonArray();
        for (Credential cr : st.credentials.values()) {
            if (cr.owner == owner && (status == null || status.equals("ALL") || status.equalsIgnoreCase(cr.status))) certs.add(certJson(cr));
        }
        return o("certs", certs);
    }

    private JsonObject credentialInfo(Call c) throws Exception {
        Credential cr = cred(c);
        JsonArray requests = new JsonArray();
        for (Txn t : st.txns.values()) if (cr.id.equals(t.credentialID) && pending(t)) requests.add(txnItem(t));
        return o("credentialID", cr.id, "cert", certJson(cr), "authMode", cr.authMode, "authorizationEmail", cr.email,
                "authorizationPhone", cr.phone, "trialEnabled", cr.trial, "SCAL", cr.scal, "multisign", cr.multisign,
                "sharedMode", cr.sharedMode, "requests", requests);
    }

    /** Change of the e-mail or phone: one code to the old address, one to the new. */
    private JsonObject changeContact(Call c, String what) throws Fail {
        Credential cr = cred(c);
        String kind = "change" + what;
        if (!"confirm".equals(c.s("requestType"))) {
            String current = what.equals("Email") ? cr.email : cr.phone, next = need(c.in, "new" + what);
            Step s = st.otpStep(kind, cr.owner, next, "new " + what.toLowerCase());
            s.code2 = s.code;
            s.code = current == null ? null : st.sendCode(current, "current " + what.toLowerCase());
            s.data.put("value", next);
            s.data.put("cred", cr);
            return st.otpInfo(s);
        }
        Step s = credStep(c, kind, cr);
        if (s.code != null) st.checkCode(s, s.code, c.s("otpOld" + what));
        st.checkCode(s, s.code2, c.s("otpNew" + what));
        st.steps.remove(s.id);
        if (what.equals("Email")) cr.email = (String) s.data.get("value");
        else cr.phone = (String) s.data.get("value");
        st.history(cr.owner, cr, "CHANGE_" + what.toUpperCase(), what + " changed", (String) s.data.get("value"));
        return o();
    }

    /** First half of an exchange the device signs: authData and the responseID to name it. */
    private JsonObject authStep(Call c, String kind, Credential cr) {
        Step s = st.step(kind, cr.owner);
        s.data.put("cred", cr);
        if (c.in.get("change") != null) s.data.put("change", c.in.getAsJsonObject("change"));
        return o("responseID", s.id, "authData", authData(s), "credentialID", cr.id);
    }

    private Step signedStep(Call c, String kind, String signature) throws Fail {
        Step s = st.step(c.s("requestID"), kind, c.owner());
        TseState.checkSignature(s, signature, deviceKey(c));
        st.steps.remove(s.id);
        return s;
    }

    /** The credential's own step that the second call names by requestID. */
    private Step credStep(Call c, String kind, Credential cr) throws Fail {
        Step s = st.step(c.s("requestID"), kind, cr.owner);
        if (s.data.get("cred") != cr) throw new Fail(3214, "REQUEST ID IS INVALID");
        return s;
    }

    private JsonObject changeResponse(Call c) throws Fail {
        Credential cr = cred(c);
        Step s = credStep(c, "change", cr);
        signedStep(c, "change", c.s("authSignature"));
        JsonObject ch = (JsonObject) s.data.get("change");
        if (ch != null) {
            if (ch.has("SCAL")) cr.scal = ch.get("SCAL").getAsInt();
            if (ch.has("multisign")) cr.multisign = ch.get("multisign").getAsInt();
            if (s(ch, "sharedMode") != null) cr.sharedMode = s(ch, "sharedMode");
            if (s(ch, "authMode") != null) cr.authMode = s(ch, "authMode");
            if (s(ch, "authorizationEmail") != null) cr.email = s(ch, "authorizationEmail");
            if (s(ch, "authorizationPhone") != null) cr.phone = s(ch, "authorizationPhone");
            if (s(ch, "newPassphrase") != null) cr.passphrase = s(ch, "newPassphrase");
        }
        st.history(cr.owner, cr, "CHANGE_SETTINGS", "Certificate settings changed", String.valueOf(ch));
        return o();
    }

    private JsonObject resetPassphrase(Call c) throws Fail {
        Credential cr = cred(c);
        if (!"confirm".equals(c.s("requestType"))) {
            Step s = st.otpStep("passphrase", cr.owner, cr.phone != null ? cr.phone : cr.email, "passphrase reset");
            s.data.put("cred", cr);
            return st.otpInfo(s);
        }
        Step s = credStep(c, "passphrase", cr);
        st.checkCode(s, s.code, c.s("authorizeCode"));
        cr.passphrase = need(c.in, "newPassphrase");
        st.steps.remove(s.id);
        st.history(cr.owner, cr, "RESET_PASSPHRASE", "Passphrase reset", null);
        return o();
    }

    private JsonObject changePassphrase(Call c) throws Fail {
        Credential cr = cred(c);
        if (!cr.passphrase.equals(c.s("oldPassphrase"))) throw new Fail(3007, "PASSPHRASE IS INCORRECT");
        cr.passphrase = need(c.in, "newPassphrase");
        st.history(cr.owner, cr, "CHANGE_PASSPHRASE", "Passphrase changed", null);
        return o();
    }

    private JsonObject activateResponse(Call c) throws Fail {
        Credential cr = cred(c);
        credStep(c, "activate", cr);
        signedStep(c, "activate", c.s("authSignature"));
        if (cr.cert == null) throw new Fail(3301, "CREDENTIAL HAS NO CERTIFICATE YET");
        cr.status = "VALID";
        st.history(cr.owner, cr, "ACTIVATE_CREDENTIAL", "Certificate activated", null);
        return o();
    }

    /** A new (e.g. PKI-SIM) credential from the activation code the CA sent to the owner. */
    private JsonObject sendActivationCode(Call c) throws Exception {
        Owner owner = c.owner();
        Step code = null;
        for (Step s : st.steps.values()) if (s.kind.equals("credentialCode") && s.owner == owner) code = s;
        if (code == null) throw new Fail(3214, "NO ACTIVATION CODE WAS SENT");
        st.checkCode(code, code.code, c.s("activationCode"));
        st.steps.remove(code.id);
        Credential cr = newCredential(st, owner, (String) code.data.get("profile"), TseState.isTrue(c.in, "uiccEnabled"));
        cr.iccid = c.s("iccid");
        if (cr.iccid != null) for (int slot = 5; slot >= 0; slot--) {
            boolean used = false;
            for (Credential o : st.credentials.values()) used |= o.uicc && o.iccid != null && o.iccid.equals(cr.iccid) && String.valueOf(slot).equals(o.keyID);
            used |= st.sims.containsKey(cr.iccid) && st.sims.get(cr.iccid).certs.containsKey(String.valueOf(slot));
            if (!used) cr.keyID = String.valueOf(slot);
        }
        return issueStep(c, cr, cr.profile);
    }

    /** A certificate request: what the device confirms (and signs a CSR for, on a PKI-SIM). */
    private JsonObject issueStep(Call c, Credential cr, String profileCode) throws Fail {
        String[] p = profile(profileCode == null ? cr.profile : profileCode);
        Step s = st.step("issue", cr.owner);
        s.expires = now() + 86400000L;
        s.data.put("cred", cr);
        s.data.put("profile", p[0]);
        Order order = null;
        if (Integer.parseInt(p[2]) > 0) {
            order = new Order();
            order.owner = cr.owner;
            order.credential = cr;
            order.profile = p[0];
            order.displayName = p[1];
            order.amount = Integer.parseInt(p[2]);
            order.created = now();
            st.orders.put(order.uuid, order);
            s.data.put("order", order);
        }
        List<String> emails = cr.email == null ? List.of() : List.of(cr.email);
        return o("responseID", s.id, "authData", authData(s), "credentialID", cr.id, "iccid", cr.iccid, "keyID", cr.keyID,
                "certRequestInfo", cr.uicc ? o("oid", "1.2.840.113549.1.1.11", "hashAlgorithm", "2.16.840.1.101.3.4.2.1",
                        "keySize", 2048, "keyType", "RSA", "generateKey", true) : null,
                "subject", dn(cr.subjectDn), "issuer", dn(TestCa.DN), "certificateProfile", o("name", p[1], "oid", "1.3.6.1.4.1.99999.1." + p[0]),
                "duration", Integer.parseInt(p[3]), "validFrom", time(now()), "validTo", time(now() + Long.parseLong(p[3]) * 86400000L),
                "subjectAlternativeName", o("emails", emails, "dnsNames", List.of(), "ipAddresses", List.of(), "uris", List.of()),
                "orderUUID", order == null ? null : order.uuid);
    }

    /** Issues the requested certificate once the device signed and the order (if any) is paid. */
    private JsonObject approve(Call c, String signature) throws Exception {
        Step s = st.step(c.s("requestID"), "issue", c.owner());
        TseState.checkSignature(s, signature, deviceKey(c));
        Order order = (Order) s.data.get("order");
        if (order != null && !order.status.equals("PAID")) throw new Fail(3063, "PAYMENT IS REQUIRED").with("orderUUID", order.uuid);
        Credential cr = (Credential) s.data.get("cred");
        cr.profile = (String) s.data.get("profile");
        cr.trial = cr.profile.equals("TRIAL");
        issue(st, cr, c.s("csr"));
        if (st.sims.containsKey(cr.iccid)) st.sims.get(cr.iccid).certs.put(cr.keyID, TestCa.b64(cr.cert));
        st.steps.remove(s.id);
        return o("credentialID", cr.id, "certificates", List.of(TestCa.b64(cr.cert), TestCa.b64(st.ca.root)));
    }

    // ---- Orders and history

    private Order order(Call c) throws Fail {
        Owner owner = c.owner();
        Order order = st.orders.get(need(c.in, "orderUUID"));
        if (order == null || order.owner != owner) throw new Fail(3500, "ORDER NOT FOUND");
        return order;
    }

    private JsonObject orderJson(Order x) {
        String amount = String.format("%,d VND", x.amount);
        Owner w = x.owner;
        return o("uuid", x.uuid, "status", x.status, "displayName", x.displayName, "amount", x.amount, "total", x.amount,
                "currency", "VND", "displayAmount", amount, "totalText", amount, "paidDate", x.paidDate, "createdDate", time(x.created),
                "profile", o("subjectDn", x.credential.subjectDn, "issued", x.status.equals("PAID") && x.credential.cert != null),
                "certificateInfo", o("subjectDn", x.credential.subjectDn, "issuerDn", TestCa.DN),
                "service", o("name", x.displayName, "serviceCode", x.profile),
                "amountInfo", o("value", x.amount, "displayValue", amount),
                "customer", o("description", w.fullName, "phone", w.phone, "email", w.email, "country", "VN"));
    }

    private JsonObject listOrders(Call c) throws Fail {
        Owner owner = c.owner();
        JsonArray a = new JsonArray();
        for (Order x : st.orders.values()) if (x.owner == owner) a.add(orderJson(x));
        return o("orders", a, "recordTotal", a.size());
    }

    /** Answers the payment page's URL; the order stays unpaid until the provider confirms. */
    private JsonObject checkout(Call c) throws Fail {
        Order x = order(c);
        if (!"VNPAY".equals(c.s("paymentProvider"))) throw new Fail(3501, "PAYMENT PROVIDER IS NOT SUPPORTED");
        if (x.status.equals("PAID")) throw new Fail(3502, "ORDER IS ALREADY PAID");
        return o("orderUUID", x.uuid, "paymentUrl", st.baseUrl + "pay/" + x.uuid);
    }

    private JsonObject history(Call c, Owner owner, String credentialID) {
        JsonObject cond = c.in.has("searchConditions") ? c.in.getAsJsonObject("searchConditions") : new JsonObject();
        String from = s(cond, "fromDate"), to = s(cond, "toDate");
        List<String> actions = new ArrayList<>();
        if (cond.has("actions")) for (JsonElement e : cond.getAsJsonArray("actions")) if (!e.isJsonNull()) actions.add(e.getAsString());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : st.history) {
            String ts = s(h, "timestamp");
            if (owner.uuid.equals(s(h, "owner")) && (credentialID == null || credentialID.equals(s(h, "credentialID")))
                    && (actions.isEmpty() || actions.contains("ALL") || actions.contains(s(h, "action")))
                    && (from == null || ts.compareTo(from) >= 0) && (to == null || ts.compareTo(to) <= 0)) found.add(0, h);
        }
        int page = Math.max(1, c.in.has("pageNumber") ? c.in.get("pageNumber").getAsInt() : 1);
        int count = Math.max(1, c.in.has("recordCount") ? c.in.get("recordCount").getAsInt() : 15);
        List<JsonObject> records = found.subList(Math.min(found.size(), (page - 1) * count), Math.min(found.size(), page * count));
        return o("records", records, "recordTotal", found.size(), "currentPage", String.valueOf(page));
    }

    // ---- Transactions and QR sessions

    /** A relying party's transaction for the owner (admin command "requests"). */
    static Txn createTxn(TseState st, JsonObject in) throws Exception {
        Owner owner = st.owner(need(in, "username"));
        if (owner == null) throw new IllegalArgumentException("no such owner");
        Txn t = new Txn();
        t.owner = owner;
        t.type = s(in, "type") != null ? s(in, "type") : "SIGN";
        t.policy = s(in, "confirmationPolicy") != null ? s(in, "confirmationPolicy") : "PIN";
        t.rpName = s(in, "rpName") != null ? s(in, "rpName") : "Local relying party";
        t.caption = s(in, "messageCaption");
        t.message = s(in, "notificationMessage");
        t.credentialID = s(in, "credentialID");
        if (t.credentialID == null) for (Credential c : st.credentials.values()) {
            if (c.owner == owner && c.status.equals("VALID") && t.credentialID == null) t.credentialID = c.id;
        }
        if (in.has("hashes")) for (JsonElement e : in.getAsJsonArray("hashes")) t.hashes.add(e.getAsString());
        for (String k : new String[]{"attributesToReturn", "deviceInfo", "signatureFormat", "subject"}) if (in.has(k)) t.extra.add(k, in.get(k));
        t.created = now();
        t.expires = t.created + (in.has("ttl") ? in.get("ttl").getAsInt() : st.requestTtl) * 1000L;
        st.txns.put(t.id, t);
        st.message(owner, t.rpName, t.caption != null ? t.caption : "A new request is waiting for you.");
        return t;
    }

    private boolean pending(Txn t) {
        if (t.status.equals("PENDING") && t.expires < now()) t.status = "EXPIRED";
        return t.status.equals("PENDING");
    }

    private JsonObject txnItem(Txn t) {
        return o("transactionID", t.id, "type", t.type, "rpIconURI", st.baseUrl + "icon.png", "notificationMessage", t.message,
                "messageCaption", t.caption, "createdDt", time(t.created), "expiredDt", time(t.expires), "scaIdentity", t.rpName);
    }

    private JsonObject listRequests(Call c) throws Fail {
        Owner owner = c.owner();
        JsonArray a = new JsonArray();
        for (Txn t : st.txns.values()) if (t.owner == owner && pending(t)) a.add(txnItem(t));
        return o("requests", a);
    }

    private Txn txn(Call c) throws Fail {
        Owner owner = c.owner();
        Txn t = st.txns.get(c.s("transactionID"));
        if (t == null || t.owner != owner) throw new Fail(3215, "REQUEST NOT FOUND");
        if (!pending(t)) {
            throw t.status.equals("EXPIRED") ? new Fail(3217, "REQUEST HAS EXPIRED") : new Fail(3222, "REQUEST HAS ALREADY BEEN " + t.status);
        }
        return t;
    }

    private JsonObject requestInfo(Call c) throws Exception {
        Txn t = txn(c);
        Step s = st.step("txn", t.owner);
        s.expires = t.expires;
        if (t.stepId != null) st.steps.remove(t.stepId);
        t.stepId = s.id;
        if (t.type.equals("SYNC")) s.code = st.sendCode(t.owner.phone != null ? t.owner.phone : t.owner.email, "transaction");
        if (t.type.equals("OCRA")) s.data.put("ocra", TseState.digits(8));
        Credential cr = t.credentialID == null ? null : st.credentials.get(t.credentialID);
        JsonObject r = txnItem(t);
        for (Map.Entry<String, JsonElement> e : o("responseID", s.id, "authData", authData(s), "rpName", t.rpName,
                "confirmationPolicy", t.policy, "credentialID", t.credentialID, "subject", cr == null ? null : dn(cr.subjectDn),
                "numSignatures", t.hashes.size(), "xClusterName", "local", "noNeedToAuth", false, "noNeedToConfirm", false,
                "autoOpen", false, "iccid", cr == null ? null : cr.iccid,
                "uiccSlot", cr == null || !cr.uicc || cr.keyID == null ? null : Integer.valueOf(cr.keyID),
                "documentDigests", t.hashes.isEmpty() ? null : o("hashAlgorithm", "2.16.840.1.101.3.4.2.1", "hashes", t.hashes, "label", "SHA-256"),
                "ocraSuite", t.type.equals("OCRA") ? OCRA_SUITE : null,
                "ocraChallenge", s.data.get("ocra")).entrySet()) r.add(e.getKey(), e.getValue());
        t.extra.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    private JsonObject confirmRequest(Call c) throws Exception {
        Txn t = txn(c);
        Step s = st.step(c.s("requestID"), "txn", t.owner);
        if (!s.id.equals(t.stepId)) throw new Fail(3214, "REQUEST ID IS INVALID");
        if (t.type.equals("SYNC")) st.checkCode(s, s.code, c.s("otp"));
        else TseState.checkSignature(s, c.s("authSignature"), deviceKey(c));
        if (t.type.equals("OCRA") && !ocra(c.token("ACCESS").device, (String) s.data.get("ocra")).equals(c.s("ocraOtp"))) {
            throw new Fail(3219, "OCRA OTP IS INVALID");
        }
        Credential cr = t.credentialID == null ? null : st.credentials.get(t.credentialID);
        if (t.type.equals("APPROVE_CERT") && cr != null) issue(st, cr, c.s("csr"));
        if (c.in.has("signatures") && c.in.get("signatures").isJsonArray()) {
            for (JsonElement e : c.in.getAsJsonArray("signatures")) t.signatures.add(e.getAsString());
        } else if (cr != null && cr.keys != null) {
            for (String h : t.hashes) {
                Signature sig = Signature.getInstance("NONEwithRSA");
                sig.initSign(cr.keys.getPrivate());
                sig.update(new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE),
                        Base64.getDecoder().decode(h)).getEncoded());
                t.signatures.add(Base64.getEncoder().encodeToString(sig.sign()));
            }
        }
        if (c.in.has("attributeTypesAllow")) for (JsonElement e : c.in.getAsJsonArray("attributeTypesAllow")) t.allowed.add(e.getAsString());
        t.status = "CONFIRMED";
        st.steps.remove(s.id);
        st.history(t.owner, cr, "CONFIRM", t.rpName + ": request confirmed", t.caption);
        return o("transactionID", t.id);
    }

    /** The device's answer to the challenge: the suite's OCRA code, keyed with the HMAC of its OTP seed. */
    private String ocra(Device d, String challenge) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(st.secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String seed = Hex.toHexString(mac.doFinal(String.valueOf(d.otpSeed).getBytes(StandardCharsets.UTF_8))).toUpperCase();
        return Ocra.generateOtpFromSuite(seed, challenge, OCRA_SUITE).getOtp();
    }

    private JsonObject cancelRequest(Call c) throws Fail {
        Txn t = txn(c);
        t.status = "CANCELLED";
        if (t.stepId != null) st.steps.remove(t.stepId);
        st.history(t.owner, null, "CANCEL", t.rpName + ": request cancelled", c.s("denyReason"));
        return o("transactionID", t.id);
    }

    private Qr qr(Call c) throws Fail {
        Qr q = st.qrs.get(c.s("qrCodeUUID"));
        if (q == null) throw new Fail(3215, "QR CODE NOT FOUND");
        if (q.status.equals("PENDING") && q.expires < now()) q.status = "EXPIRED";
        if (!q.status.equals("PENDING")) {
            throw q.status.equals("EXPIRED") ? new Fail(3217, "QR CODE HAS EXPIRED") : new Fail(3222, "QR CODE HAS ALREADY BEEN " + q.status);
        }
        return q;
    }

    private JsonObject scanQr(Call c) throws Fail {
        Owner owner = c.owner();
        Qr q = qr(c);
        if (q.owner != null && q.owner != owner) throw new Fail(3222, "QR CODE WAS SCANNED BY ANOTHER ACCOUNT");
        q.owner = owner;
        Step s = st.step("qr", owner);
        q.stepId = s.id;
        String credentialID = null;
        for (Credential cr : st.credentials.values()) if (cr.owner == owner && cr.status.equals("VALID") && credentialID == null) credentialID = cr.id;
        return o("responseID", s.id, "authData", authData(s), "confirmationPolicy", "PIN", "credentialID", credentialID,
                "rpName", q.rpName, "messageCaption", q.caption, "notificationMessage", q.message, "scaIdentity", q.rpName,
                "subject", dn("CN=" + owner.fullName));
    }

    private JsonObject endQr(Call c, boolean confirm) throws Fail {
        Qr q = qr(c);
        Step s = st.step(c.s("requestID"), "qr", c.owner());
        if (!s.id.equals(q.stepId)) throw new Fail(3214, "REQUEST ID IS INVALID");
        if (confirm) TseState.checkSignature(s, c.s("authSignature"), deviceKey(c));
        q.status = confirm ? "CONFIRMED" : "CANCELLED";
        st.steps.remove(s.id);
        st.history(q.owner, null, confirm ? "CONFIRM" : "CANCEL", q.rpName + ": QR " + q.status.toLowerCase(), c.s("confirmationReason"));
        return o("qrCodeUUID", q.uuid);
    }

    // ---- PKI-SIM

    private JsonObject simInitialize(Call c) throws Fail {
        String msisdn = need(c.in, "msisdn");
        Step s = st.otpStep("sim", c.owner(), msisdn, "PKI-SIM");
        s.data.put("msisdn", msisdn);
        return st.otpInfo(s);
    }

    private JsonObject simJson(Sim sim) {
        Map<String, JsonObject> certs = new LinkedHashMap<>();
        sim.certs.forEach((slot, pem) -> certs.put(slot, o("active", true, "pem", pem)));
        return o("iccid", sim.iccid, "imei", sim.imei, "certs", certs);
    }

    /** The SIM is proven by the OTP sent to its number, or by the card itself (UICC, no OTP). */
    private JsonObject simRequest(Call c) throws Fail {
        Owner owner = c.owner();
        String msisdn = null, iccid = null;
        if (c.s("otp") != null) {
            Step s = st.step(c.s("requestID"), "sim", owner);
            st.checkCode(s, s.code, c.s("otp"));
            st.steps.remove(s.id);
            msisdn = (String) s.data.get("msisdn");
            for (Sim sim : st.sims.values()) if (msisdn.equals(sim.msisdn)) iccid = sim.iccid;
            if (iccid == null) iccid = "8984" + TseState.digits(15);
        } else {
            if (!TseState.isTrue(c.in, "uiccEnabled") || !c.in.has("iccids") || c.in.getAsJsonArray("iccids").size() == 0) {
                throw new Fail(3001, "MISSING PARAMETER OTP");
            }
            iccid = c.in.getAsJsonArray("iccids").get(0).getAsString();
        }
        Sim sim = st.sims.get(iccid);
        if (sim == null) {
            sim = new Sim();
            sim.iccid = iccid;
            sim.imei = "35" + TseState.digits(13);
            st.sims.put(iccid, sim);
        } else if (sim.owner != null && sim.owner != owner) {
            throw new Fail(3401, "PKI-SIM BELONGS TO ANOTHER ACCOUNT");
        }
        if (msisdn != null) sim.msisdn = msisdn;
        Step bind = simStep("simBind", owner);
        bind.data.put("sim", sim);
        bind.data.put("pin", c.s("pkiSimPin"));
        return o("responseID", bind.id, "authData", authData(bind), "pkiSimInfo", simJson(sim));
    }

    /** A SIM step: the device signs its responseID (the app loads its answer by that id). */
    private Step simStep(String kind, Owner owner) {
        Step s = st.step(kind, owner);
        s.challenge = s.id.getBytes(StandardCharsets.UTF_8);
        return s;
    }

    private String encryptPin(Call c, String pin) throws Exception {
        if (pin == null) return null;
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(deviceKey(c))));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(rsa.doFinal(pin.getBytes(StandardCharsets.UTF_8)));
    }

    private void store(Sim sim, JsonObject info, Owner owner) {
        sim.owner = owner;
        if (info == null) return;
        if (s(info, "imei") != null) sim.imei = s(info, "imei");
        if (info.has("certs") && info.get("certs").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : info.getAsJsonObject("certs").entrySet()) sim.certs.put(e.getKey(), e.getValue().getAsString());
        }
    }

    /** Binds the SIM; answers its PIN encrypted for the device key (RSA/ECB/PKCS1, Base64). */
    private JsonObject simResponse(Call c) throws Exception {
        Step s = signedStep(c, "simBind", c.s("authSignature"));
        Sim sim = (Sim) s.data.get("sim");
        if (s.data.get("pin") != null) sim.pin = (String) s.data.get("pin");
        if (c.in.has("pkiSimInfos")) for (JsonElement e : c.in.getAsJsonArray("pkiSimInfos")) {
            if (sim.iccid.equals(s(e.getAsJsonObject(), "iccid"))) store(sim, e.getAsJsonObject(), s.owner);
        }
        sim.owner = s.owner;
        st.history(s.owner, null, "BIND_SIM", "PKI-SIM bound", sim.iccid);
        Map<String, String> puk = new LinkedHashMap<>();
        if (sim.pin != null) puk.put(sim.iccid, encryptPin(c, sim.pin));
        return o("pukEncrypteds", puk);
    }

    private JsonObject simReload(Call c) throws Fail {
        Owner owner = c.owner();
        Sim sim = st.sims.get(need(c.in, "iccid"));
        if (sim == null || sim.owner != owner) throw new Fail(3400, "PKI-SIM NOT FOUND");
        Step s = simStep("simReload", owner);
        s.data.put("sim", sim);
        s.data.put("pin", c.s("pkiSimPin"));
        return o("responseID", s.id, "authData", authData(s), "pkiSimInfo", simJson(sim));
    }

    /** Reload: answers the PIN the card had (encrypted as above) and keeps the new one. */
    private JsonObject simReloadResponse(Call c) throws Exception {
        Step s = signedStep(c, "simReload", c.s("authSignature"));
        Sim sim = (Sim) s.data.get("sim");
        JsonElement info = c.in.get("pkiSimInfo");
        store(sim, info != null && info.isJsonObject() ? info.getAsJsonObject() : null, s.owner);
        String old = sim.pin != null ? sim.pin : (String) s.data.get("pin");
        if (s.data.get("pin") != null) sim.pin = (String) s.data.get("pin");
        st.history(s.owner, null, "RELOAD_SIM", "PKI-SIM reloaded", sim.iccid);
        return o("pukEncrypted", encryptPin(c, old));
    }

    /** Which of the SIM's certificates (by SHA-1 thumbprint) this server issued to the owner. */
    private JsonObject checkSimCredentials(Call c) throws Exception {
        Owner owner = c.owner();
        List<String> mine = new ArrayList<>();
        for (Credential cr : st.credentials.values()) if (cr.owner == owner && cr.cert != null) mine.add(TestCa.thumbprint(cr.cert));
        Map<String, Boolean> assigns = new LinkedHashMap<>();
        if (c.in.has("pkiSimCerts")) for (JsonElement e : c.in.getAsJsonArray("pkiSimCerts")) {
            String tp = s(e.getAsJsonObject(), "thumbprint");
            if (tp != null) assigns.put(tp, mine.contains(tp.toUpperCase()));
        }
        return o("assigns", assigns);
    }
}
