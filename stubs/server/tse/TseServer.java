/*
 * Stand-in for the remote-signing API server that vn.lansaria.tse.connector.AwsRequest talks to
 * (the real one can't be had here). A small HTTP server on the JDK's com.sun.net.httpserver,
 * bound to the loopback address and port named by the app's own awsconfig.json ("service"
 * gives the port and the path prefix). Every call is a POST of flat JSON to
 * service + Method.getValue(); it answers HTTP 200 with the error/errorDescription/message
 * envelope and a responseID. It checks X-Api-Key and the AWS SigV4 signature (with the app's
 * aws.SignedRequest and the configured secret), then the call's own credentials: Basic
 * USERNAME/DEVICE_UUID forms and the Bearer tokens it issued in X-Amz-Security-Token, or
 * X-Client-UUID. AccountApi and ServiceApi hold the calls, TseState the state.
 *
 * Outside the app's API, for tests and for a person:
 *   POST /rp/{command} with a JSON body runs an admin command (see admin()), e.g. /rp/owners,
 *        /rp/requests, /rp/qrcodes, /rp/paid, /rp/outbox, /rp/sims;
 *   GET  /pay/{orderUUID} is the payment page that checkout's paymentUrl names (shows the order);
 *   GET  /sso/authorize is the sign-in step of the OpenID provider named by preLogin (SSO on).
 * Start: TseServer.start(config) in a test (a second start in the same JVM reuses the running
 * server, even from another class loader), or main from a shell.
 */
package server.tse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

import aws.SignedRequest;

import static server.tse.TseState.o;
import static server.tse.TseState.s;

public final class TseServer {
    /** Where the running server's admin entry is kept for every class loader of the JVM. */
    private static final String KEY = "server.tse.server";
    public static final String DEFAULT_CONFIG = "src/main/res/raw/awsconfig.json";

    interface Handler {
        JsonObject run(Call c) throws Exception;
    }

    /** Serves a Method constant at its path: the name with each "_" turned into "/". */
    static void route(Map<String, Handler> routes, String method, Handler h) {
        routes.put(method.replace('_', '/'), h);
    }

    private final TseState state;
    private final String prefix, apiKey, accessKey, secretKey, region, service;
    private final Map<String, Handler> routes = new HashMap<>();

    private TseServer(JsonObject config) throws Exception {
        URI api = URI.create(s(config, "service"));
        InetAddress host = InetAddress.getByName(api.getHost());
        if (!host.isLoopbackAddress()) throw new IllegalArgumentException("stand-in serves loopback only: " + api);
        prefix = api.getPath();
        apiKey = s(config, "xApiKey");
        accessKey = s(config, "awsAccessKeyID");
        secretKey = s(config, "awsSecretKey");
        region = s(config, "regionName");
        service = s(config, "serviceName");
        String base = api.getScheme() + "://" + api.getAuthority() + "/";
        state = new TseState(base, Paths.get(System.getProperty("tse.outbox", "target/tse-outbox.txt")));
        state.secretKey = secretKey;
        new AccountApi(state).register(routes);
        new ServiceApi(state).register(routes);
        HttpServer http = HttpServer.create(new InetSocketAddress(host, api.getPort()), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tse-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server from awsconfig.json text or from the path of such a file; idempotent. */
    public static synchronized void start(String configTextOrPath) throws Exception {
        if (System.getProperties().get(KEY) != null) return;
        String text = configTextOrPath.trim().startsWith("{") ? configTextOrPath
                : new String(Files.readAllBytes(Paths.get(configTextOrPath)), StandardCharsets.UTF_8);
        TseServer server = new TseServer(JsonParser.parseString(text).getAsJsonObject());
        Function<String, String> entry = cmd -> {
            int nl = cmd.indexOf('\n');
            return server.admin(cmd.substring(0, nl), cmd.substring(nl + 1));
        };
        System.getProperties().put(KEY, entry);
    }

    /** Starts the server from the app's raw awsconfig.json, relative to the project root. */
    public static void start() throws Exception {
        start(DEFAULT_CONFIG);
    }

    // ---- Java API for tests: each is one admin command, also reachable as POST /rp/{command}.

    /** Adds an owner with one trial credential; answers the owner's UUID. */
    public static String addOwner(String username, String password, String phone, String email) {
        return field(call("owners", o("username", username, "password", password, "phone", phone, "email", email).toString()), "ownerUUID");
    }

    /** Creates a transaction for the owner as a relying party would; answers its transactionID. */
    public static String createRequest(String username, String type, String confirmationPolicy, String caption) {
        return field(call("requests", o("username", username, "type", type, "confirmationPolicy", confirmationPolicy,
                "messageCaption", caption).toString()), "transactionID");
    }

    /** The transaction as the relying party sees it (status, signatures). */
    public static String request(String transactionID) {
        return call("request", o("transactionID", transactionID).toString());
    }

    /** The payment provider's confirmation: the order becomes PAID. */
    public static void markOrderPaid(String orderUUID) {
        call("paid", o("orderUUID", orderUUID).toString());
    }

    /** The last code the outbox sent to the phone number or e-mail address, or null. */
    public static String lastCode(String to) {
        JsonArray all = JsonParser.parseString(call("outbox", "{}")).getAsJsonObject().getAsJsonArray("messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (m.get("to").getAsString().equals(to)) return s(m, "code");
        }
        return null;
    }

    /** Runs any admin command with a JSON body; answers the JSON result. */
    @SuppressWarnings("unchecked")
    public static String call(String command, String json) {
        Object entry = System.getProperties().get(KEY);
        if (!(entry instanceof Function)) throw new IllegalStateException("the stand-in server is not running");
        String r = ((Function<String, String>) entry).apply(command + "\n" + json);
        JsonObject out = JsonParser.parseString(r).getAsJsonObject();
        if (out.has("error")) throw new IllegalArgumentException(out.get("error").getAsString());
        return r;
    }

    private static String field(String json, String key) {
        return s(JsonParser.parseString(json).getAsJsonObject(), key);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : DEFAULT_CONFIG);
        System.out.println("Remote-signing API stand-in up; admin: POST /rp/{command}; outbox: "
                + Paths.get(System.getProperty("tse.outbox", "target/tse-outbox.txt")).toAbsolutePath());
        Thread.currentThread().join();
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8", answer;
        int status = 200;
        if (path.startsWith("/rp/")) {
            answer = admin(path.substring(4), body.isEmpty() ? "{}" : body);
        } else if (path.startsWith("/pay/")) {
            type = "text/html; charset=utf-8";
            answer = paymentPage(path.substring(5));
        } else if (path.equals("/sso/authorize")) {
            String location = ssoAuthorize(query(ex.getRequestURI().getRawQuery()));
            if (location != null) ex.getResponseHeaders().add("Location", location);
            ex.sendResponseHeaders(location != null ? 302 : 400, -1);
            ex.close();
            return;
        } else if (path.startsWith(prefix) && "POST".equals(ex.getRequestMethod())) {
            answer = api(ex, path.substring(prefix.length()), body).toString();
        } else {
            status = 404;
            answer = "{\"message\":\"Not Found\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject api(HttpExchange ex, String method, String body) {
        Call c = new Call(state, ex, body);
        JsonObject out;
        try {
            if (!apiKey.equals(c.header("X-Api-Key"))) throw new TseState.Fail(3101, "API KEY IS INVALID");
            verifySignature(ex, body);
            Handler h = routes.get(method);
            if (h == null) throw new TseState.Fail(3102, "METHOD IS NOT SUPPORTED: " + method);
            synchronized (state) {
                out = h.run(c);
            }
            out.addProperty("error", 0);
            out.addProperty("errorDescription", "SUCCESSFULLY");
            out.addProperty("message", "SUCCESSFULLY");
        } catch (TseState.Fail f) {
            out = f.extra;
            out.addProperty("error", f.code);
            out.addProperty("errorDescription", f.getMessage());
            out.addProperty("message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = o("error", 3200, "errorDescription", "SERVER ERROR: " + e, "message", "SERVER ERROR: " + e);
        }
        if (!out.has("responseID")) out.addProperty("responseID", c.responseId);
        return out;
    }

    /** Recomputes the SigV4 signature over the signed headers the client named. */
    private void verifySignature(HttpExchange ex, String body) throws TseState.Fail {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String amzDate = ex.getRequestHeaders().getFirst("X-Amz-Date");
        TseState.Fail bad = new TseState.Fail(3100, "REQUEST SIGNATURE IS INVALID");
        if (auth == null || amzDate == null || !auth.startsWith("AWS4-HMAC-SHA256 ")) throw bad;
        Map<String, String> parts = new HashMap<>();
        for (String p : auth.substring(17).split(",")) {
            String[] kv = p.trim().split("=", 2);
            if (kv.length == 2) parts.put(kv[0], kv[1]);
        }
        String[] scope = String.valueOf(parts.get("Credential")).split("/");
        if (scope.length != 5 || !scope[0].equals(accessKey) || !scope[2].equals(region) || !scope[3].equals(service)
                || parts.get("SignedHeaders") == null || !amzDate.startsWith(scope[1])) throw bad;
        SignedRequest r = new SignedRequest();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.headers = new TreeMap<>();
        for (String h : parts.get("SignedHeaders").split(";")) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v == null) throw bad;
            r.headers.put(h, v);
        }
        r.payload = body;
        r.amzDate = amzDate;
        r.dateStamp = scope[1];
        r.region = region;
        r.service = service;
        r.accessKey = accessKey;
        r.secretKey = secretKey;
        String expected = r.computeSignature(r.stringToSign(r.canonicalRequest()));
        if (expected == null || !expected.equals(parts.get("Signature"))) throw bad;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private String paymentPage(String uuid) {
        TseState.Order order;
        synchronized (state) {
            order = state.orders.get(uuid);
        }
        if (order == null) return "<html><body><h1>Order not found</h1></body></html>";
        return "<html><body><h1>Order " + order.uuid + "</h1><p>" + order.displayName + ": " + order.amount
                + " VND</p><p>Status: <b>" + order.status + "</b></p></body></html>";
    }

    /** The OpenID provider's sign-in: a code bound to the user and the PKCE challenge. */
    private String ssoAuthorize(Map<String, String> q) {
        synchronized (state) {
            TseState.Owner owner = state.owner(String.valueOf(q.get("login_hint")));
            String redirect = q.get("redirect_uri");
            if (owner == null || redirect == null || q.get("code_challenge") == null) return null;
            TseState.Step st = state.step("sso", owner);
            st.data.put("challenge", q.get("code_challenge"));
            return redirect + (redirect.contains("?") ? "&" : "?") + "code=" + st.id
                    + (q.get("state") != null ? "&state=" + q.get("state") : "");
        }
    }

    // ---- Admin commands (tests, a person, a relying party, the payment provider)

    private String admin(String command, String json) {
        synchronized (state) {
            try {
                JsonObject in = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
                return adminCommand(command, in).toString();
            } catch (Exception e) {
                return o("error", String.valueOf(e.getMessage())).toString();
            }
        }
    }

    private JsonObject adminCommand(String command, JsonObject in) throws Exception {
        TseState st = state;
        switch (command) {
            case "owners": {
                String username = TseState.need(in, "username");
                if (st.owner(username) != null) throw new IllegalArgumentException("owner exists: " + username);
                TseState.Owner owner = st.addOwner(username, TseState.need(in, "password"), s(in, "phone"), s(in, "email"), s(in, "fullName"));
                ServiceApi.newCredential(st, owner, "TRIAL", false);
                return o("ownerUUID", owner.uuid);
            }
            case "requests":
                return o("transactionID", ServiceApi.createTxn(st, in).id);
            case "request": {
                TseState.Txn t = st.txns.get(s(in, "transactionID"));
                if (t == null) throw new IllegalArgumentException("no such transaction");
                return o("transactionID", t.id, "status", t.status, "type", t.type, "signatures", t.signatures, "attributeTypesAllow", t.allowed);
            }
            case "qrcodes": {
                TseState.Qr q = new TseState.Qr();
                q.rpName = s(in, "rpName");
                q.caption = s(in, "messageCaption");
                q.message = s(in, "notificationMessage");
                q.expires = TseState.now() + st.requestTtl * 1000L;
                st.qrs.put(q.uuid, q);
                return o("qrCodeUUID", q.uuid);
            }
            case "qrcode": {
                TseState.Qr q = st.qrs.get(s(in, "qrCodeUUID"));
                if (q == null) throw new IllegalArgumentException("no such QR session");
                return o("qrCodeUUID", q.uuid, "status", q.status, "username", q.owner == null ? null : q.owner.username);
            }
            case "paid": {
                TseState.Order order = st.orders.get(s(in, "orderUUID"));
                if (order == null) throw new IllegalArgumentException("no such order");
                order.status = "PAID";
                order.paidDate = TseState.time(TseState.now());
                st.history(order.owner, order.credential, "ORDER", "Order paid", order.uuid);
                return o("status", order.status);
            }
            case "credentialcode": {
                TseState.Owner owner = st.owner(TseState.need(in, "username"));
                if (owner == null) throw new IllegalArgumentException("no such owner");
                TseState.Step code = st.otpStep("credentialCode", owner, owner.phone != null ? owner.phone : owner.email, "certificate activation");
                code.data.put("profile", ServiceApi.profile(s(in, "profile") != null ? s(in, "profile") : "TRIAL")[0]);
                code.expires = TseState.now() + 86400000L;
                return o("activationCode", code.code);
            }
            case "sims": {
                // a PKI-SIM as its issuer provisioned it: ICCID (as the card reads it) and SIM-PIN
                TseState.Sim sim = new TseState.Sim();
                sim.iccid = TseState.need(in, "iccid");
                sim.pin = TseState.need(in, "pin");
                sim.imei = "35" + TseState.digits(13);
                st.sims.put(sim.iccid, sim);
                return o("iccid", sim.iccid);
            }
            case "credential": {
                TseState.Credential cr = st.credentials.get(s(in, "credentialID"));
                if (cr == null) throw new IllegalArgumentException("no such credential");
                if (s(in, "status") != null) cr.status = s(in, "status");
                return o("credentialID", cr.id, "status", cr.status, "username", cr.owner.username);
            }
            case "messages": {
                TseState.Owner owner = st.owner(TseState.need(in, "username"));
                if (owner == null) throw new IllegalArgumentException("no such owner");
                st.message(owner, s(in, "title"), s(in, "content"));
                return o("count", owner.messages.size());
            }
            case "facets":
                st.facets.add(TseState.need(in, "facet"));
                return o("facets", st.facets);
            case "settings":
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    java.lang.reflect.Field f = TseState.class.getDeclaredField(e.getKey());
                    if (f.getType() != int.class && f.getType() != boolean.class) throw new IllegalArgumentException("not a setting: " + e.getKey());
                    f.set(st, f.getType() == boolean.class ? (Object) e.getValue().getAsBoolean() : (Object) e.getValue().getAsInt());
                }
                return o("ok", true);
            case "outbox": {
                JsonArray a = new JsonArray();
                st.outbox.forEach(a::add);
                return o("messages", a);
            }
            case "logs": {
                JsonArray a = new JsonArray();
                st.logs.forEach(a::add);
                return o("logs", a);
            }
            default:
                throw new IllegalArgumentException("unknown command " + command);
        }
    }

    // ---- One API call: its body, headers and the credentials it carries.

    static final class Call {
        final TseState state;
        final HttpExchange ex;
        final JsonObject in;
        String responseId = "RS-" + UUID.randomUUID();

        Call(TseState state, HttpExchange ex, String body) {
            this.state = state;
            this.ex = ex;
            JsonObject parsed;
            try {
                parsed = JsonParser.parseString(body).getAsJsonObject();
            } catch (Exception e) {
                parsed = new JsonObject();
            }
            in = parsed;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String s(String key) {
            return TseState.s(in, key);
        }

        /** Basic credentials "TYPE:id:secret" from X-Amz-Security-Token, or null when absent. */
        String[] basic() throws TseState.Fail {
            String h = header("X-Amz-Security-Token");
            if (h == null || !h.startsWith("Basic ")) return null;
            String[] p = new String(Base64.getMimeDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).split(":", 3);
            if (p.length != 3) throw new TseState.Fail(3000, "USERNAME OR PASSWORD IS INCORRECT");
            return p;
        }

        /** A Bearer token of the given kind that this server issued and that is still valid. */
        TseState.Token token(String kind) throws TseState.Fail {
            String h = header("X-Amz-Security-Token");
            TseState.Token t = h == null || !h.startsWith("Bearer ") ? null : state.tokens.get(h.substring(7).trim());
            if (t == null || !t.kind.equals(kind) || t.expires < TseState.now() || !state.owners.containsKey(t.owner.uuid)) {
                if (t != null && t.expires < TseState.now()) state.tokens.remove(t.value);
                throw new TseState.Fail(3208, "TOKEN HAS EXPIRED OR IS INVALID");
            }
            if (!t.device.active && (kind.equals("ACCESS") || kind.equals("REFRESH"))) {
                throw new TseState.Fail(3211, "DEVICE IS NO LONGER ACTIVE");
            }
            return t;
        }

        /** The owner of the access token (every call after activation). */
        TseState.Owner owner() throws TseState.Fail {
            return token("ACCESS").owner;
        }

        String clientUuid() throws TseState.Fail {
            String h = header("X-Client-UUID");
            if (h == null || h.isEmpty()) throw new TseState.Fail(3203, "MISSING X-CLIENT-UUID");
            return h;
        }
    }
}
