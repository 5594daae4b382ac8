/*
 * Part of the stand-in for the remote-signing API server (see TseServer): the server's state
 * (owners, devices, tokens, pending steps with their OTPs and challenges, credentials,
 * transactions, QR sessions, orders, PKI-SIM records, history, messages, support logs, the SMS
 * and e-mail outbox) and the rules shared by its handlers (lockouts, OTP checks, signature
 * checks, the answer envelope's error type).
 */
package server.tse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class TseState {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    // Rules; the settings command changes them (tests shorten the waits).
    int otpDelay = 60, otpTtl = 300, maxTries = 5, lockout = 300, accessTtl = 1800, refreshTtl = 7200, requestTtl = 300;
    boolean ssoEnabled;

    final String baseUrl;
    final TestCa ca;
    final Path outboxFile;
    int nextCredential = 1;
    String secretKey;

    final Map<String, Owner> owners = new LinkedHashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Step> steps = new HashMap<>();
    final Map<String, Credential> credentials = new LinkedHashMap<>();
    final Map<String, Txn> txns = new LinkedHashMap<>();
    final Map<String, Qr> qrs = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Sim> sims = new LinkedHashMap<>();
    final Map<String, Long> lastSent = new HashMap<>();
    final List<JsonObject> outbox = new ArrayList<>();
    final List<JsonObject> history = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();
    final List<String> facets = new ArrayList<>();

    TseState(String baseUrl, Path outboxFile) throws Exception {
        this.baseUrl = baseUrl;
        this.outboxFile = outboxFile;
        this.ca = new TestCa();
    }

    static final class Owner {
        String uuid = UUID.randomUUID().toString(), username, password, phone, email, fullName;
        String documentType = "CITIZENCARD", documentNumber, kakPrivateEncrypted, kakPublicKey;
        int failures;
        long lockedUntil;
        Device device;
        final List<JsonObject> messages = new ArrayList<>();
    }

    static final class Device {
        String uuid = UUID.randomUUID().toString(), kakPublicKey, model, otpSeed;
        Owner owner;
        boolean active;
        Step activation, auth;
    }

    static final class Token {
        String value, kind;
        Owner owner;
        Device device;
        long expires;
    }

    /** A started two-step exchange, named by the responseID its first answer gave. */
    static final class Step {
        String id = "RS-" + UUID.randomUUID(), kind, code, code2;
        byte[] challenge;
        Owner owner;
        int tries;
        long expires, lockedUntil;
        final Map<String, Object> data = new HashMap<>();
    }

    static final class Credential {
        String id, status = "VALID", profile = "TRIAL", authMode = "PIN", email, phone, passphrase;
        String sharedMode = "PRIVATE", iccid, keyID, subjectDn;
        int scal = 1, multisign = 1;
        boolean uicc, trial = true;
        Owner owner;
        KeyPair keys;
        X509Certificate cert;
    }

    static final class Txn {
        String id = UUID.randomUUID().toString(), type, policy, rpName, caption, message, status = "PENDING";
        String credentialID, stepId;
        Owner owner;
        long created, expires;
        List<String> hashes = new ArrayList<>(), signatures = new ArrayList<>(), allowed = new ArrayList<>();
        final JsonObject extra = new JsonObject();
    }

    static final class Qr {
        String uuid = UUID.randomUUID().toString(), rpName, caption, message, status = "PENDING", stepId;
        Owner owner;
        long expires;
    }

    static final class Order {
        String uuid = UUID.randomUUID().toString(), status = "CONFIRMED", displayName, profile, paidDate;
        int amount;
        Owner owner;
        Credential credential;
        long created;
    }

    static final class Sim {
        String iccid, imei, msisdn, pin;
        Owner owner;
        final Map<String, String> certs = new LinkedHashMap<>();
    }

    /** An answer with a non-zero error: code, description and the extra keys it carries. */
    static final class Fail extends Exception {
        final int code;
        final JsonObject extra = new JsonObject();

        Fail(int code, String description) {
            super(description);
            this.code = code;
        }

        Fail with(String key, Object value) {
            extra.add(key, GSON.toJsonTree(value));
            return this;
        }
    }

    // Wall-clock time through Date: the Robolectric sandbox rewrites System.currentTimeMillis
    // calls in the classes it loads, and the app's own timers compare against Date.
    static long now() {
        return new Date().getTime();
    }

    static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String randomToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** Builds an object from key/value pairs, leaving out null values. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) r.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return r;
    }

    static String s(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean isTrue(JsonObject in, String key) {
        return "true".equals(s(in, key));
    }

    static String need(JsonObject in, String key) throws Fail {
        String v = s(in, key);
        if (v == null || v.isEmpty()) throw new Fail(3001, "MISSING PARAMETER " + key.toUpperCase());
        return v;
    }

    static int seconds(long millis) {
        return (int) Math.max(1, (millis + 999) / 1000);
    }

    // Outbox: what an SMS or e-mail gateway would deliver, kept in memory and appended to a file.
    void send(String to, String text, String code) {
        if (to == null) return;
        JsonObject m = o("to", to, "text", text, "code", code, "time", time(now()));
        outbox.add(m);
        if (outboxFile == null) return;
        try {
            Files.createDirectories(outboxFile.toAbsolutePath().getParent());
            Files.write(outboxFile, (m.get("time").getAsString() + " " + to + ": " + text + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("outbox: " + e);
        }
    }

    /** Refuses a resend to the same address and purpose before the delay has passed. */
    void checkResend(String key) throws Fail {
        Long last = lastSent.get(key);
        long wait = last == null ? 0 : last + otpDelay * 1000L - now();
        if (wait > 0) throw new Fail(3251, "OTP WAS SENT RECENTLY, PLEASE WAIT").with("nextOtpDelay", seconds(wait));
        lastSent.put(key, now());
    }

    /** Starts a step whose one-time code goes to the given address (phone or e-mail). */
    Step otpStep(String kind, Owner owner, String to, String purpose) throws Fail {
        if (to == null || to.isEmpty()) throw new Fail(3001, "NO PHONE NUMBER OR E-MAIL TO SEND THE CODE TO");
        checkResend(kind + ":" + to);
        Step st = step(kind, owner);
        st.code = sendCode(to, purpose);
        return st;
    }

    /** Sends a new code for the step again, after the resend delay. */
    void resend(Step st, String to, String purpose) throws Fail {
        checkResend(st.kind + ":" + to);
        st.code = sendCode(to, purpose);
        st.expires = now() + otpTtl * 1000L;
    }

    String sendCode(String to, String purpose) {
        String code = digits(6);
        send(to, "Security: your " + purpose + " code is " + code + " (valid " + otpTtl / 60 + " minutes)", code);
        return code;
    }

    /** The keys that tell the app how to take a code: its mask, separator and resend delay. */
    JsonObject otpInfo(Step st) {
        return o("responseID", st.id, "hasSeparator", false, "separatorChar", "", "otpFormat", "######", "nextOtpDelay", otpDelay);
    }

    Step step(String kind, Owner owner) {
        Step st = new Step();
        st.kind = kind;
        st.owner = owner;
        st.expires = now() + otpTtl * 1000L;
        st.challenge = new byte[32];
        RANDOM.nextBytes(st.challenge);
        steps.put(st.id, st);
        return st;
    }

    /** Finds the step a second call names by its requestID; only its owner may continue it. */
    Step step(String id, String kind, Owner owner) throws Fail {
        Step st = id == null ? null : steps.get(id);
        if (st == null || !st.kind.equals(kind) || (owner != null && st.owner != owner)) {
            throw new Fail(3214, "REQUEST ID IS INVALID");
        }
        if (st.expires < now() && st.lockedUntil < now()) {
            steps.remove(id);
            throw new Fail(3217, "REQUEST HAS EXPIRED");
        }
        return st;
    }

    /** Checks a one-time code: wrong → 1004 with remainingCounter, too many → 1005 for a while. */
    void checkCode(Step st, String expected, String given) throws Fail {
        long now = now();
        if (st.lockedUntil > now) {
            throw new Fail(1005, "OTP IS TEMPORARILY LOCKED").with("tempLockoutDuration", seconds(st.lockedUntil - now));
        }
        if (st.expires < now) throw new Fail(1006, "OTP HAS EXPIRED");
        if (expected == null || given == null || !expected.equals(given.replaceAll("[^0-9A-Za-z]", ""))) {
            if (++st.tries >= maxTries) {
                st.tries = 0;
                st.lockedUntil = now + lockout * 1000L;
                throw new Fail(1005, "OTP IS TEMPORARILY LOCKED").with("tempLockoutDuration", lockout);
            }
            throw new Fail(1004, "OTP IS INVALID").with("remainingCounter", maxTries - st.tries);
        }
        st.tries = 0;
    }

    /**
     * The authData a step hands out. The device answers with authSignature = Base64 of
     * SHA256withRSA over the Base64-decoded dataToSign, made with its device key (KAK).
     */
    static JsonObject authData(Step st) {
        return o("authID", st.id, "dataToSign", Base64.getEncoder().encodeToString(st.challenge),
                "hashAlgorithm", "2.16.840.1.101.3.4.2.1", "signAlgorithm", "SHA256withRSA");
    }

    static void checkSignature(Step st, String signature, String kakPublicKey) throws Fail {
        boolean ok = false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(kakPublicKey)));
            Signature v = Signature.getInstance("SHA256withRSA");
            v.initVerify(key);
            v.update(st.challenge);
            ok = v.verify(Base64.getMimeDecoder().decode(signature));
        } catch (Exception e) {
            // a missing key or a malformed signature is a wrong signature
        }
        if (!ok) throw new Fail(3206, "AUTHENTICATION SIGNATURE IS INVALID");
    }

    /** Checks a password with the lockout rule: 3000 with remainingCounter, then 3002. */
    void checkPassword(Owner owner, String password) throws Fail {
        long now = now();
        if (owner == null) throw new Fail(3000, "USERNAME OR PASSWORD IS INCORRECT");
        if (owner.lockedUntil > now) {
            throw new Fail(3002, "ACCOUNT IS TEMPORARILY LOCKED").with("tempLockoutDuration", seconds(owner.lockedUntil - now));
        }
        if (owner.password == null || !owner.password.equals(password)) {
            if (++owner.failures >= maxTries) {
                owner.failures = 0;
                owner.lockedUntil = now + lockout * 1000L;
                throw new Fail(3002, "ACCOUNT IS TEMPORARILY LOCKED").with("tempLockoutDuration", lockout);
            }
            throw new Fail(3000, "USERNAME OR PASSWORD IS INCORRECT").with("remainingCounter", maxTries - owner.failures);
        }
        owner.failures = 0;
    }

    Owner owner(String username) {
        for (Owner o : owners.values()) if (o.username.equalsIgnoreCase(username)) return o;
        return null;
    }

    Token issue(String kind, Owner owner, Device device, int ttl) {
        Token t = new Token();
        t.value = randomToken();
        t.kind = kind;
        t.owner = owner;
        t.device = device;
        t.expires = now() + ttl * 1000L;
        tokens.put(t.value, t);
        return t;
    }

    void history(Owner owner, Credential cred, String action, String title, String detail) {
        history.add(o("owner", owner.uuid, "credentialID", cred == null ? null : cred.id, "action", action,
                "title", title, "description", owner.username, "detail", detail, "timestamp", time(now())));
    }

    void message(Owner owner, String title, String content) {
        owner.messages.add(0, o("title", title, "content", content, "createDate", time(now()), "iconUrl", baseUrl + "icon.png"));
    }

    Owner addOwner(String username, String password, String phone, String email, String fullName) {
        Owner o = new Owner();
        o.username = username;
        o.password = password;
        o.phone = phone;
        o.email = email;
        o.fullName = fullName == null ? username : fullName;
        o.documentNumber = digits(12);
        owners.put(o.uuid, o);
        return o;
    }
}
