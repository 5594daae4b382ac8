/*
 * Signs an HTTP request with AWS Signature Version 4 and returns the headers to send.
 * RequestBuilder gathers credentials, region, service, URL, method, headers, query parameters,
 * payload and files. build() copies them into a SignedRequest, whose constructor adds Host when
 * absent and stamps the current UTC time. signRequest() adds X-Amz-Date and, for multipart bodies,
 * a policy header, then builds the canonical request, the string to sign and the signature, and
 * puts Authorization into the same headers map. canonicalRequest() and stringToSign() fill
 * signedHeaders and credentialScope, which buildAuthorizationHeader reads, so they must run first.
 */
package aws;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 Permet de generer l'authentification AWS sur une requete HTTP
 */
public class SignedRequest {
    // Date et heure de la requete (format AWS),
    // utilisee dans le header X-Amz-Date
    public String amzDate;
    // Date du jour (yyyyMMdd), utilisee dans
    // le credential scope et la cle de signature
    public String dateStamp;
    public String region;
    public String service;
    public String accessKey;
    public String secretKey;
    public String method;
    public String signedHeaders;
    public String credentialScope;
    // Chemin de la requete (e.g /path)
    public String path;
    public TreeMap<String, String> queryParams;
    // Headers de la requete
    // Disposes par ordre alphabetique lors de
    // la signature
    public Map<String, String> headers;
    public String payload;
    // fichiers dont le hash est ajoute a la politique multipart
    public Map<String, File> files;

    public static final String MULTIPART_PREFIX = "multipart/";

    public static final Logger log = LoggerFactory.getLogger(SignedRequest.class);


    /**
     * The builder must have headers and url set, since both are dereferenced here. The headers map
     * is shared with the builder, not copied, so whatever signRequest adds also appears in the
     * caller's map; query params, payload and files are shared the same way.
     */
    public SignedRequest(RequestBuilder builder){
        this.accessKey = builder.accessKey;
        this.secretKey = builder.secretKey;
        this.region = builder.region;
        this.service = builder.service;
        this.method = builder.method;
        this.path = builder.url.getPath();
        this.queryParams = builder.queryParams;
        this.headers = builder.headers;
        // The check is case-sensitive: only the exact key "Host" counts. getAuthority keeps a port
        // if the URL has one.
        if(!this.headers.containsKey(Constants.HOST_HEADER)){
            // Si l'adresse de destination n'est pas specifiee dans
            // les headers alors on la met ici
            this.headers.put(
                    Constants.HOST_HEADER,
                    builder.url.getAuthority()
            );
        }
        this.payload = builder.payload;
        this.files = builder.files;
        initDates();
    }

    /**
     * Leaves every field null, so the caller must set whatever canonicalRequest, stringToSign and
     * computeSignature read before calling them.
     */
    public SignedRequest(){

    }
    // Calcul du HMAC
    public final byte[] hmacSha256(byte[] key, String data) throws Exception{
        String algorithm = Constants.HMAC_ALGORITHM;
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(data.getBytes("UTF8"));
    }

    // construction de la valeur du header Authorization
    public final String buildAuthorizationHeader(String signature){
        return Constants.ALGORITHM + " "
                + "Credential=" + accessKey + "/" + credentialScope + ", "
                + "SignedHeaders=" + signedHeaders + ", "
                + "Signature=" + signature;
    }

    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
    // Transformation de tableaux de bytes en String hexadécimaux
    public final String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF maps a negative byte into 0..255. For example, -85 becomes 171,
            // which splits into 10 and 11 and gives "AB"; the final toLowerCase turns it into
            // "ab".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexDigits[v >>> 4];
            hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
        }
        return new String(hexChars).toLowerCase();
    }

    // Calcul de la signature du "stringtosign"
    // avec la clé de signature dérivée
    public final String computeSignature(String stringToSign){
        try {
            // Any failure in key derivation or in the HMAC is printed and becomes null, which
            // signRequest treats as a failed signing.
            byte[] signingKey = deriveSigningKey(secretKey, dateStamp, region, service);
            byte[] signed = hmacSha256(signingKey, stringToSign);
            return this.toHex(signed);
        } catch(Exception e){
            e.printStackTrace();

        }
        return null;
    }

    // UrlEncode as RFC 3986 (SigV4): unreserved characters kept, everything else %XX
    public final String urlEncode(String text){
        String encoded;
        try {
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch(Exception e){
            encoded = URLEncoder.encode(text);
        }
        // URLEncoder does form encoding, and these replacements convert its output: "a b*~" comes
        // out of encode as "a+b*%7E" and leaves here as "a%20b%2A~".
        return encoded.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * Streams the file in 8 KB chunks through a DigestInputStream, so the digest covers the whole
     * file without loading it into memory. A missing file or a read error prints the trace and
     * returns null, which makes signRequest return null.
     */
    public final String hashFile(File f){
        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            InputStream is = new FileInputStream(f);
            try (DigestInputStream dis = new DigestInputStream(is, digest)) {
                byte[] buffer = new byte[8192];
                while (dis.read(buffer) > -1);
                if (is.markSupported()) {
                    is.reset();
                }
            }
            BigInteger b = new BigInteger(1, digest.digest());
            // %064x pads with leading zeros; without it, a digest starting with a 0x00 byte would
            // print as fewer than 64 hex digits.
            return String.format("%064x", b);
        } catch(NoSuchAlgorithmException | IOException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Content must not be null. The signum 1 keeps the BigInteger positive whatever the top bit of
     * the digest is.
     */
    public final String sha256Hex(String content){
        BigInteger b;
        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(content.getBytes("UTF-8"));
            b = new BigInteger(1, digest.digest());
            return String.format("%064x", b);
        } catch(NoSuchAlgorithmException | UnsupportedEncodingException e){
            e.printStackTrace();
            return null;
        }

    }

    // Création des dates
    public final void initDates(){
        // Both formats use the same Date and UTC, so dateStamp always equals the first eight
        // characters of amzDate. The fixed locale keeps the output independent of the JVM default.
        DateFormat checkDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        checkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        this.amzDate = checkDateFormat.format(now);
        checkDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        checkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.dateStamp = checkDateFormat.format(now);
    }

    // On signe la requete avec les étapes suivantes :
    // - Création de la requete canonique (assignation de String
    // à this.signedHeaders)
    // - Création du "stringtosign" (assignation de String
    // à this.credentialScope
    // - Calcul de la signature et ajout du header Authorization
    public Map<String, String> signRequest(){
        // X-Amz-Date must be in the map before canonicalRequest runs so that it is signed; it
        // overwrites any value already there.
        this.headers.put(Constants.AMZ_DATE_HEADER, this.amzDate);

        // The key must be exactly "Content-Type", but its value is compared case-insensitively, so
        // "Multipart/form-data" also matches.
        if(this.headers.containsKey(Constants.CONTENT_TYPE_HEADER) &&
                this.headers.get(Constants.CONTENT_TYPE_HEADER).toLowerCase(Locale.ENGLISH).startsWith(MULTIPART_PREFIX)){
            // The policy is a JSON array: first an entry for the text payload (the hash of "" when
            // it is null), then one entry per file in key order, e.g.
            // [{"name":"payload","sha256-content":"h0"},{"name":"doc","filename":"f.txt","Content-Type":"text/plain","sha256-content":"h1"}].
            StringBuilder sb = new StringBuilder();

            sb.append("[{\"name\":");
            sb.append("\"").append("payload").append("\",");
            sb.append("\"").append("sha256-content").append("\":");
            sb.append("\"").append(this.sha256Hex(this.payload != null ? this.payload : "")).append("\"}");

            if(this.files != null && !this.files.isEmpty()){
                // A one-element array is used because a lambda cannot assign a local variable.
                // Every file is still visited before the failure is acted on.
                final boolean[] hashFailed = {false};
                this.files.forEach((key, value) -> {
                    String fileName = value.getName();
                    sb.append(",");
                    sb.append("{\"name\":").append("\"").append(key).append("\"");
                    sb.append(",");
                    sb.append("\"filename\":").append("\"").append(fileName).append("\"");
                    sb.append(",");
                    sb.append("\"Content-Type\":").append("\"").append(URLConnection.guessContentTypeFromName(fileName)).append("\"");
                    sb.append(",");
                    sb.append("\"").append("sha256-content").append("\":");
                    String fileHash = this.hashFile(value);
                    if(fileHash == null){
                        hashFailed[0] = true;
                    }
                    sb.append("\"").append(fileHash).append("\"}");
                });
                if(hashFailed[0]){
                    // X-Amz-Date is already in the headers map at this point, but no Authorization
                    // is added.
                    return null;
                }
            }
            sb.append("]");
            log.info("Policy: " + sb.toString());
            // Clearing the payload makes the canonical request hash an empty body. The payload is
            // still covered through its hash in the policy header, which is signed like the other
            // headers.
            this.payload = null;
            this.headers.put(Constants.POLICY_FORM_DATA_HEADER, Base64.getUrlEncoder().encodeToString(sb.toString().getBytes()));
        }

        String canonicalRequest = this.canonicalRequest();

        log.debug("Canonical Request:\n{}", canonicalRequest);

        String stringToSign = this.stringToSign(canonicalRequest);

        log.debug("String to sign:\n{}", stringToSign);

        String signature = this.computeSignature(stringToSign);

        log.debug("Signature: {}", signature);

        // On success the returned map is the same object as this.headers and the builder's map.
        if(signature != null){
            this.headers.put(
                    Constants.AUTHORIZATION_HEADER,
                    this.buildAuthorizationHeader(signature)
            );
        }  else {
            return null;
        }
        return this.headers;
    }

    // Generation de la clé de signature :
    // INPUT :
    // - 1) Clé secrète + préfixe
    // - 2) date du stamp
    // - 3) Region
    // - 4) Service
    // OUTPUT :
    // - 5) Clé de signature HMAC SHA-256
    public final byte[] deriveSigningKey(String secretKey, String dateStamp, String regionName, String serviceName) throws Exception {
        // Each HMAC output keys the next one (secret, then date, region, service, "aws4_request"),
        // so the key is tied to that day, region and service.
        String kSecret = Constants.SIGNING_KEY_PREFIX + secretKey;
        byte[] kDate = hmacSha256(kSecret.getBytes("UTF8"), dateStamp);
        byte[] kRegion = hmacSha256(kDate, regionName);
        byte[] kService = hmacSha256(kRegion, serviceName);

        return hmacSha256(kService, Constants.REQUEST_SUFFIX);
    }

    /**
     * Joins these parts with newlines: method, path, query string, header lines, an empty line,
     * the signed header list and the payload hash. It also rewrites path to "/" when it is blank
     * and payload to "" when it is null.
     */
    public final String canonicalRequest(){
        String canonicalRequest = "";

        StringBuilder sb = new StringBuilder(canonicalRequest);

        sb.append(this.method)
                .append("\n");

        this.path = this.path == null || this.path.trim().isEmpty() ? "/" : this.path;
        sb.append(this.path).append("\n");

        StringBuilder queryParamsEntry = new StringBuilder("");
        if(this.queryParams != null && !this.queryParams.isEmpty()){
            String key, value;
            for(Map.Entry<String, String> entry: this.queryParams.entrySet()){
                key = entry.getKey();
                value = entry.getValue();
                // Params follow the TreeMap order of the raw keys and are encoded after sorting,
                // so {b=x y, a=1} yields a=1&b=x%20y once the trailing & is removed.
                queryParamsEntry.append(this.urlEncode(key))
                        .append(Constants.KEY_VALUE_SEPARATOR)
                        .append(
                                this.urlEncode(value)
                        ).append(Constants.PARAM_SEPARATOR);
            }
            Character separator = Constants.PARAM_SEPARATOR;
            queryParamsEntry.deleteCharAt(queryParamsEntry.lastIndexOf(separator.toString()));
            queryParamsEntry.append("\n");
        } else{
            queryParamsEntry.append("\n");

        }
        sb.append(queryParamsEntry);

        StringBuilder headersEntry = new StringBuilder("");
        signedHeaders = "";
        if(this.headers != null && !this.headers.isEmpty())    {
            TreeMap<String, String> canonicalHeader = new TreeMap<>();
            // Keys are lowercased before sorting, so two headers that differ only in case become
            // one entry, and the later one in the source map's iteration wins. Values are not
            // trimmed.
            this.headers.forEach((key, value) -> canonicalHeader.put(key.toLowerCase() /*Changement en minuscule de la key (algorithme AWS)*/, value));
            String key, value;
            for(Map.Entry<String, String> entry: canonicalHeader.entrySet()){
                key = entry.getKey().toLowerCase();
                value = entry.getValue();
                signedHeaders = signedHeaders + key + ";";
                headersEntry.append(key)
                        .append(":")
                        .append(value).append("\n");
            }
            // The extra newline ends the header block with an empty line before the signed header
            // list.
            sb.append(headersEntry).append("\n");
        } else{
            sb.append("\n");
        }

        // Drops the trailing ";" so that "host;x-amz-date;" becomes "host;x-amz-date". This needs
        // at least one header, which the constructor's Host entry provides for built requests.
        signedHeaders = signedHeaders.substring(0, signedHeaders.length() - 1);

        sb.append(this.signedHeaders).append("\n");;

        this.payload = this.payload == null ? "" : this.payload;

        canonicalRequest = this.sha256Hex(this.payload);

        sb.append(canonicalRequest);
        canonicalRequest = sb.toString();

        return canonicalRequest;
    }

    public final String stringToSign(String canonicalRequest){
        // Four lines: the algorithm, amzDate, the scope dateStamp/region/service/aws4_request, and
        // the hex hash of the canonical request. The scope is kept for the Authorization header.
        String stringToSign = Constants.ALGORITHM + "\n" + this.amzDate + "\n";
        this.credentialScope = this.dateStamp + "/" + region + "/" + service + "/" + Constants.REQUEST_SUFFIX;
        stringToSign += this.credentialScope + "\n";
        stringToSign += this.sha256Hex(canonicalRequest);
        return stringToSign;
    }

    /**
     * Un builder pour préparer une requete (de type aws.SignedRequest)
     */
    public static class RequestBuilder{
        public Map<String, String> headers;
        public String method;
        public String payload;
        public String region;
        public String service;
        public URL url;
        public TreeMap<String, String> queryParams;
        public TreeMap<String, File> files;
        public String accessKey;
        public String secretKey;

        /**
         * files starts as an empty TreeMap so addFile works at once and files are later hashed in
         * key order; every other field stays null until set.
         */
        public RequestBuilder(String accessKey, String secretKey){
            this.files = new TreeMap<>();
            this.accessKey = accessKey;
            this.secretKey = secretKey;
        }

        public RequestBuilder setHeaders(TreeMap<String, String> headers){
            this.headers = headers;
            return this;
        }

        public RequestBuilder setMethod(String method){
            this.method = method;
            return this;
        }

        public RequestBuilder setPayload(String payload){
            this.payload = payload;
            return this;
        }

        public RequestBuilder setQueryParams(TreeMap<String, String> queryParams){
            this.queryParams = queryParams;
            return this;
        }

        public RequestBuilder setRegion(String region){
            this.region = region;
            return this;
        }

        public RequestBuilder setService(String service) {
            this.service = service;
            return this;
        }

        public RequestBuilder setUrl(URL url) {
            this.url = url;
            return this;
        }

        /**
         * Adding a key that is already present replaces the earlier file.
         */
        public RequestBuilder addFile(String key, File value){
            this.files.put(key, value);
            return this;
        }

        public SignedRequest build() {
            return new SignedRequest(this);
        }

    }
}
