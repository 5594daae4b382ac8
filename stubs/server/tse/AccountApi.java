/*
 * Part of the stand-in for the remote-signing API server (see TseServer): the account calls.
 * Pre-login and the OpenID (SSO) code exchange, password and device logins with lockout,
 * activation of a device (activation code by SMS, device key, tokens), token refresh and
 * revoke, owners (password change and reset, delete, exists, registration with or without a
 * chip card), messages, support logs and the app facets.
 */
package server.tse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import server.tse.TseServer.Call;
import server.tse.TseServer.Handler;
import server.tse.TseState.Device;
import server.tse.TseState.Fail;
import server.tse.TseState.Owner;
import server.tse.TseState.Step;
import server.tse.TseState.Token;

import static server.tse.TseServer.route;
import static server.tse.TseState.need;
import static server.tse.TseState.o;

final class AccountApi {
    private final TseState st;

    AccountApi(TseState st) {
        this.st = st;
    }

    void register(Map<String, Handler> r) {
        route(r, "preLogin", this::preLogin);
        route(r, "activate_login", c -> loginAnswer(usernameLogin(c)));
        route(r, "loginSSO", this::loginSso);
        route(r, "login_basic", this::deviceLogin);
        route(r, "login_with_token", this::refresh);
        route(r, "activate_retrieveActivationCode", this::retrieveActivationCode);
        route(r, "activate_initialize", this::initializeActivation);
        route(r, "activate_sendDevice", this::sendDevice);
        route(r, "revoke", this::revoke);
        route(r, "owners_changePassword", this::changePassword);
        route(r, "owners_resetPassword", this::resetPassword);
        route(r, "owners_delete", this::deleteOwner);
        route(r, "owners_checkExist", this::checkExist);
        route(r, "owners_registration", this::ownerRegistration);
        route(r, "registrations_initialize", this::registrationInitialize);
        route(r, "registrations_resendOTP", this::registrationResend);
        route(r, "registrations_verify", this::registrationVerify);
        route(r, "registrations_finalize", this::registrationFinalize);
        route(r, "messages_list", c -> o("messages", c.owner().messages));
        route(r, "reports_sendLogFile", this::sendLogFile);
        route(r, "applications_facets", c -> {
            c.owner();
            return o("facets", st.facets);
        });
    }

    private JsonObject preLogin(Call c) throws Exception {
        Owner owner = c.s("user") == null ? null : st.owner(c.s("user"));
        JsonObject r = o("ssoEnabled", st.ssoEnabled, "changeDevice", owner != null && owner.device != null);
        if (st.ssoEnabled && TseState.isTrue(c.in, "ssoInfo")) {
            String verifier = TseState.randomToken() + TseState.randomToken();
            r = o("ssoEnabled", true, "state", verifier, "codeVerifier", verifier, "codeChallenge", s256(verifier),
                    "codeChallengeMethod", "S256", "scope", "openid",
                    "sso", o("clientId", "security-app", "clientSecret", "local-sso-secret",
                            "authorizationEndpoint", st.baseUrl + "sso/authorize", "tokenEndpoint", st.baseUrl + "sso/token"));
        }
        return r;
    }

    private static String s256(String verifier) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
    }

    /** Basic USERNAME:name:password. */
    private Owner usernameLogin(Call c) throws Fail {
        String[] b = c.basic();
        if (b == null || !b[0].equals("USERNAME")) throw new Fail(3203, "MISSING BASIC AUTHORIZATION");
        Owner owner = st.owner(b[1]);
        st.checkPassword(owner, b[2]);
        st.history(owner, null, "LOGIN", "Signed in to activate a device", null);
        return owner;
    }

    /** The first step of an activation: a new device and a short-lived login token. */
    private JsonObject loginAnswer(Owner owner) {
        Device d = new Device();
        d.owner = owner;
        // An account keeps its device UUID on a new phone: the app derives the recovery key with it.
        if (owner.device != null) d.uuid = owner.device.uuid;
        Token t = st.issue("LOGIN", owner, d, st.otpTtl * 2);
        return o("accessToken", t.value, "loginToken", t.value, "expiresIn", st.otpTtl * 2, "deviceUUID", d.uuid,
                "changeDevice", owner.device != null && owner.device.active);
    }

    private JsonObject loginSso(Call c) throws Exception {
        String[] b = c.basic();
        if (b != null) return b[0].equals("DEVICE_UUID") ? deviceLogin(c) : loginAnswer(usernameLogin(c));
        Step code = st.step(need(c.in, "code"), "sso", null);
        if (c.s("state") == null || !s256(c.s("state")).equals(code.data.get("challenge"))) {
            throw new Fail(3000, "SSO CODE VERIFIER DOES NOT MATCH");
        }
        st.steps.remove(code.id);
        return loginAnswer(code.owner);
    }

    /** Basic DEVICE_UUID:device:password from an activated device: refresh and access tokens. */
    private JsonObject deviceLogin(Call c) throws Exception {
        String[] b = c.basic();
        if (b == null || !b[0].equals("DEVICE_UUID")) throw new Fail(3203, "MISSING BASIC AUTHORIZATION");
        Device d = st.devices.get(b[1]);
        if (d == null && c.s("clientUUID") != null) d = st.devices.get(c.s("clientUUID"));
        Owner owner = d != null ? d.owner : st.owner(b[1]);
        st.checkPassword(owner, b[2]);
        if (d == null) d = owner.device;
        if (d == null || !d.active || d.owner != owner) throw new Fail(3212, "DEVICE IS NOT ACTIVATED FOR THIS ACCOUNT");
        st.history(owner, null, "LOGIN", "Signed in", d.model);
        return sessionAnswer(owner, d);
    }

    private JsonObject sessionAnswer(Owner owner, Device d) {
        Token refresh = st.issue("REFRESH", owner, d, st.refreshTtl);
        Token access = st.issue("ACCESS", owner, d, st.accessTtl);
        return o("refreshToken", refresh.value, "refreshExpiresIn", st.refreshTtl, "accessToken", access.value,
                "expiresIn", st.accessTtl, "ownerInfo", ownerInfo(owner), "deviceUUID", d.uuid);
    }

    static JsonObject ownerInfo(Owner o) {
        return o("userId", o.uuid, "username", o.username, "userType", "USERNAME", "fullName", o.fullName,
                "documentType", o.documentType, "documentNumber", o.documentNumber, "phone", o.phone, "email", o.email);
    }

    private JsonObject refresh(Call c) throws Fail {
        Token t = c.token("REFRESH");
        Token access = st.issue("ACCESS", t.owner, t.device, st.accessTtl);
        return o("accessToken", access.value, "expiresIn", st.accessTtl);
    }

    private JsonObject retrieveActivationCode(Call c) throws Fail {
        Token t = c.token("LOGIN");
        Owner owner = t.owner;
        String to = owner.phone != null ? owner.phone : owner.email;
        if (t.device.activation == null) {
            t.device.activation = st.otpStep("activation", owner, to, "activation");
        } else {
            st.resend(t.device.activation, to, "activation");
        }
        return st.otpInfo(t.device.activation);
    }

    private JsonObject initializeActivation(Call c) throws Fail {
        Token t = c.token("LOGIN");
        Device d = t.device;
        if (c.s("deviceUUID") != null && !c.s("deviceUUID").equals(d.uuid)) throw new Fail(3213, "DEVICE UUID DOES NOT MATCH");
        if (d.activation == null) throw new Fail(3214, "NO ACTIVATION CODE WAS SENT");
        st.checkCode(d.activation, d.activation.code, c.s("activationCode"));
        st.steps.remove(d.activation.id);
        d.activation = null;
        d.auth = st.step("device", t.owner);
        st.tokens.remove(t.value);
        Token activation = st.issue("ACTIVATION", t.owner, d, st.otpTtl);
        boolean recover = t.owner.device != null && t.owner.kakPrivateEncrypted != null;
        return o("responseID", d.auth.id, "authData", TseState.authData(d.auth), "activationToken", activation.value,
                "deviceUUID", d.uuid, "kakPrivateEncrypted", recover ? t.owner.kakPrivateEncrypted : null,
                "kakPublicKey", recover ? t.owner.kakPublicKey : null);
    }

    /** Registers the device key; the old device of the owner stops working. */
    private JsonObject sendDevice(Call c) throws Fail {
        Token t = c.token("ACTIVATION");
        Device d = t.device;
        Owner owner = t.owner;
        String key = c.s("kakPublicKey") != null ? c.s("kakPublicKey") : owner.kakPublicKey;
        TseState.checkSignature(d.auth, c.s("authSignature"), key);
        st.steps.remove(d.auth.id);
        if (owner.device != null) owner.device.active = false;
        st.tokens.remove(t.value);
        d.active = true;
        d.kakPublicKey = owner.kakPublicKey = key;
        d.model = c.s("model");
        owner.device = d;
        st.devices.put(d.uuid, d);
        if (c.s("kakPrivateEncrypted") != null) owner.kakPrivateEncrypted = c.s("kakPrivateEncrypted");
        if (c.s("recoveryCode") != null && owner.email != null) {
            st.send(owner.email, "Security: your recovery code is " + c.s("recoveryCode"), c.s("recoveryCode"));
        }
        st.history(owner, null, "ACTIVATE", "Device activated", d.model);
        st.message(owner, "Device activated", "This account is now used on " + d.model + ".");
        JsonArray sims = new JsonArray();
        for (TseState.Sim s : st.sims.values()) if (s.owner == owner) sims.add(o("iccid", s.iccid, "imei", s.imei, "certs", s.certs));
        JsonObject r = sessionAnswer(owner, d);
        r.add("pkiSimInfos", sims);
        d.otpSeed = TseState.randomToken();
        r.addProperty("otpEncrypted", d.otpSeed);
        return r;
    }

    private JsonObject revoke(Call c) throws Fail {
        Token t = c.token("ACCESS");
        st.tokens.values().removeIf(x -> x.device == t.device && x.owner == t.owner);
        st.history(t.owner, null, "LOGOUT", "Signed out", null);
        return o();
    }

    private static void checkRules(String password) throws Fail {
        if (password == null || password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
            throw new Fail(3073, "PASSWORD MUST HAVE AT LEAST 8 CHARACTERS WITH LETTERS AND DIGITS");
        }
    }

    private JsonObject changePassword(Call c) throws Fail {
        Owner owner = c.owner();
        st.checkPassword(owner, c.s("oldPassword"));
        checkRules(c.s("newPassword"));
        if (c.s("newPassword").equals(owner.password)) throw new Fail(3073, "NEW PASSWORD MUST DIFFER FROM THE OLD ONE");
        owner.password = c.s("newPassword");
        st.history(owner, null, "CHANGE_PASSWORD", "Password changed", null);
        return o();
    }

    private JsonObject resetPassword(Call c) throws Fail {
        String client = c.clientUuid();
        Owner owner = st.owner(need(c.in, "user"));
        if (owner == null) throw new Fail(3005, "USER NOT FOUND");
        if (!"confirm".equals(c.s("requestType"))) {
            Step s = st.otpStep("reset", owner, owner.phone != null ? owner.phone : owner.email, "password reset");
            s.data.put("client", client);
            return st.otpInfo(s);
        }
        Step s = st.step(c.s("requestID"), "reset", owner);
        if (!client.equals(s.data.get("client"))) throw new Fail(3214, "REQUEST ID IS INVALID");
        st.checkCode(s, s.code, c.s("authorizeCode"));
        checkRules(c.s("newPassword"));
        st.steps.remove(s.id);
        owner.password = c.s("newPassword");
        owner.failures = 0;
        owner.lockedUntil = 0;
        st.history(owner, null, "RESET_PASSWORD", "Password reset", null);
        return o();
    }

    private JsonObject deleteOwner(Call c) throws Fail {
        Owner owner = c.owner();
        if (c.s("clientUUID") != null && !c.s("clientUUID").equals(owner.uuid) && !c.s("clientUUID").equals(owner.username)) {
            throw new Fail(3005, "USER NOT FOUND");
        }
        st.checkPassword(owner, c.s("password"));
        st.owners.remove(owner.uuid);
        st.tokens.values().removeIf(x -> x.owner == owner);
        st.devices.values().removeIf(x -> x.owner == owner);
        st.credentials.values().removeIf(x -> x.owner == owner);
        return o();
    }

    private JsonObject checkExist(Call c) throws Fail {
        c.clientUuid();
        String name = c.s("username"), id = c.s("identification");
        boolean exist = false;
        for (Owner o : st.owners.values()) {
            exist |= (name != null && o.username.equalsIgnoreCase(name)) || (id != null && id.equals(o.documentNumber));
        }
        return o("exist", exist);
    }

    /** Chip-card registration: the identity comes from the read chip (identityEvidence). */
    private JsonObject ownerRegistration(Call c) throws Exception {
        String h = c.header("X-Amz-Security-Token");
        if (h == null || h.length() <= 7) throw new Fail(3208, "TOKEN HAS EXPIRED OR IS INVALID");
        need(c.in, "identityEvidence");
        Owner owner = newOwner(need(c.in, "username"), c.s("password"));
        if (TseState.isTrue(c.in, "registerTrialCert")) ServiceApi.newCredential(st, owner, "TRIAL", false);
        return o("ownerUUID", owner.uuid);
    }

    /** A new owner; without a password, one is made and sent to the username. */
    private Owner newOwner(String username, String password) throws Fail {
        if (st.owner(username) != null) throw new Fail(3004, "USERNAME ALREADY EXISTS");
        Owner owner = st.addOwner(username, password != null ? password : TseState.randomToken().substring(0, 10) + "1a", null, null, null);
        if (password == null) st.send(owner.username, "Security: your password is " + owner.password, null);
        st.history(owner, null, "REGISTER", "Account registered", null);
        return owner;
    }

    private JsonObject registrationInitialize(Call c) throws Fail {
        String client = c.clientUuid();
        String to = c.s("msisdn") != null ? c.s("msisdn") : c.s("email");
        Step s = st.otpStep("registration", null, to, "registration");
        s.data.put("client", client);
        s.data.put("to", to);
        s.data.put("msisdn", c.s("msisdn"));
        s.data.put("email", c.s("email"));
        return st.otpInfo(s);
    }

    private Step registration(Call c, String kind) throws Fail {
        Step s = st.step(c.s("requestID"), kind, null);
        if (!c.clientUuid().equals(s.data.get("client"))) throw new Fail(3214, "REQUEST ID IS INVALID");
        return s;
    }

    private JsonObject registrationResend(Call c) throws Fail {
        Step s = registration(c, "registration");
        st.resend(s, (String) s.data.get("to"), "registration");
        return st.otpInfo(s);
    }

    private JsonObject registrationVerify(Call c) throws Fail {
        Step s = registration(c, "registration");
        st.checkCode(s, s.code, c.s("otp"));
        st.steps.remove(s.id);
        Step verified = st.step("registered", null);
        verified.data.putAll(s.data);
        return o("responseID", verified.id);
    }

    private JsonObject registrationFinalize(Call c) throws Exception {
        Step s = registration(c, "registered");
        String password = c.s("password");
        if (password != null) checkRules(password);
        Owner owner = newOwner(need(c.in, "username"), password);
        owner.phone = (String) s.data.get("msisdn");
        owner.email = (String) s.data.get("email");
        owner.fullName = c.s("fullname") != null ? c.s("fullname") : owner.username;
        if (c.s("documentNumber") != null) owner.documentNumber = c.s("documentNumber");
        if (c.s("documentType") != null) owner.documentType = c.s("documentType");
        st.steps.remove(s.id);
        if (TseState.isTrue(c.in, "registerTrialCert")) ServiceApi.newCredential(st, owner, "TRIAL", false);
        return o("ownerUUID", owner.uuid);
    }

    private JsonObject sendLogFile(Call c) throws Fail {
        Owner owner = c.owner();
        need(c.in, "file");
        st.logs.add(o("username", owner.username, "fileName", c.s("fileName"), "remark", c.s("remark"),
                "file", c.s("file"), "time", TseState.time(TseState.now())));
        return o();
    }
}
