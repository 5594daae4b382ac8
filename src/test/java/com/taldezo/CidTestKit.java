/*
 * Gives the SDK tests their shared pieces: a local IdentityServer in a JUnit rule, a licence that
 * points the SDK at it, a reset of the SDK's static singletons, a wait that drives the main
 * looper, and made-up inputs for the camera and NFC paths. The NFC path runs through ChipIsoDep:
 * holdCard puts a Card's LdsCard into a static field, and each transceive on the phone's IsoDep is
 * answered by that card. Card writes the data groups, hashes them into a SOD signed by a document
 * signer, and has that signer's certificate issued by a self-signed country certificate, so a
 * chain exists from the SOD up to the root.
 */
package com.taldezo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.taldezo.core.License;
import com.taldezo.icao.CheckIdCore;
import com.taldezo.icao.network.CheckIdClient;
import com.taldezo.v2.activity.NfcActivity;
import com.taldezo.v2.verifier.CheckIdVerifier;

import net.sf.scuba.data.Gender;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;
import net.sf.scuba.smartcards.CommandAPDU;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DLApplicationSpecific;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLSet;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jmrtd.PassportService;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.CVCAFile;
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo;
import org.jmrtd.lds.LDSFile;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.DG14File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import device.nfc.LdsCard;
import server.identity.IdentityServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared pieces of the SDK tests: the stand-in service, licences, a test chip card, waiting. */
public final class CidTestKit {
    /**
     * These values must agree across the pieces: API_KEY goes to the server and into the licence,
     * and DOC_NUMBER, CARD_NUMBER, DOB and DOE feed both the camera text in td1 and the chip's
     * DG1.
     */
    public static final String API_KEY = "test-api-key", LICENSE_ID = "test-licence";
    public static final String CARD_NUMBER = "079201234567", DOC_NUMBER = "201234567", DOB = "900101", DOE = "300101";

    private CidTestKit() {
    }

    /**
     * The licence learns the server's address from getBaseUrl, not from a fixed port.
     */
    public static IdentityServer startServer() throws Exception {
        return new IdentityServer(0, API_KEY, LICENSE_ID);
    }

    /** The stand-in for each test, the camera allowed and the SDK's state cleared before and after. */
    public static final class Service extends ExternalResource {
        public IdentityServer server;

        @Override
        protected void before() throws Exception {
            // The SDK is reset before the server starts as well, so state left by a test that did
            // not use this rule does not carry over.
            resetSdk();
            server = startServer();
            // The camera permission is granted up front, so camera screens find it already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }

        /**
         * ExternalResource runs after even when the test fails, so the server is stopped and the
         * singletons cleared each time.
         */
        @Override
        protected void after() {
            server.stop();
            resetSdk();
        }
    }

    /** A licence naming the stand-in, not signed by the vendor (no one here has that key). */
    public static String unsignedLicense(IdentityServer server, String licenseId) {
        // The terms are JSON with the licence id, the server's base URL, the API key, the server's
        // public key in Base64 and the cipher name.
        String terms = "{\"license_id\":\"" + licenseId + "\",\"base_url\":\"" + server.getBaseUrl() + "\",\"api_key\":\"" + API_KEY
                + "\",\"public_key\":\"" + Base64.encodeToString(server.getPublicKey().getEncoded(), Base64.NO_WRAP)
                + "\",\"algorithm\":\"AES/GCM/NoPadding\"}";
        // The licence is the Base64 of the terms, a dot, and 256 zero bytes in Base64 where a
        // signature would go.
        return Base64.encodeToString(terms.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "." + Base64.encodeToString(new byte[256], Base64.NO_WRAP);
    }

    /** Behind the licence check: the SDK's client on an unsigned licence naming the stand-in; answers the licence. */
    public static String behindLicenceCheck(IdentityServer server) throws Exception {
        String licence = unsignedLicense(server, LICENSE_ID);
        // getInstance is called here so the client exists, set up from this licence, before the
        // test asks for it; resetSdk clears it again.
        CheckIdClient.getInstance(new License(licence));
        return licence;
    }

    /** Clears the SDK's process-wide state between tests. */
    public static void resetSdk() {
        // These statics outlive a single test in the same JVM, so each is nulled, or a later test
        // would reuse the previous licence and server.
        CheckIdClient.instance = null;
        CheckIdVerifier.instance = null;
        CheckIdCore.setLicense(null);
    }

    /** Runs the main looper until the condition holds (background work included), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 000 ms of wall-clock time; each round moves the main looper 100 ms
        // forward and then sleeps 20 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** What the camera sees of the test card's back: its title and its machine-readable zone (TD1). */
    public static String td1() {
        String line1 = "IDVNM" + DOC_NUMBER + MRZInfo.checkDigit(DOC_NUMBER) + CARD_NUMBER + "<<<";
        String line2 = DOB + MRZInfo.checkDigit(DOB) + "M" + DOE + MRZInfo.checkDigit(DOE) + "VNM<<<<<<<<<<<0";
        // The title line comes before the two MRZ lines and the name line after them, as they sit
        // on the card's back.
        return "CAN CUOC CONG DAN\n" + line1 + "\n" + line2 + "\nNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<";
    }

    /** Where the face is in faceScene(). */
    public static final Rect FACE = new Rect(100, 40, 220, 200);

    /** A camera picture of a face: a dark oval inside FACE on a light ground. */
    public static Bitmap faceScene() {
        // The scene is 320 by 240 and the oval is set 10 px inside FACE on each side, so it spans
        // (110,50) to (210,190) and lies wholly within FACE.
        Bitmap scene = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        scene.eraseColor(android.graphics.Color.rgb(230, 220, 200));
        Paint paint = new Paint();
        paint.setColor(android.graphics.Color.rgb(120, 70, 50));
        new Canvas(scene).drawOval(FACE.left + 10, FACE.top + 10, FACE.right - 10, FACE.bottom - 10, paint);
        return scene;
    }

    /** The phone's IsoDep, talking to the test chip held to it. */
    @Implements(IsoDep.class)
    public static class ChipIsoDep extends ShadowIsoDep {
        /**
         * Static because Robolectric creates the shadow object itself; holdCard sets it, and it
         * keeps its value until holdCard runs again.
         */
        static CardService chip;

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) throws IOException {
            try {
                // Each command is parsed as a CommandAPDU, answered by the chip, and the full
                // reply bytes are returned; a CardServiceException becomes the IOException that
                // transceive declares.
                return chip.transmit(new CommandAPDU(data)).getBytes();
            } catch (CardServiceException e) {
                throw new IOException(e);
            }
        }
    }

    /** A phone with NFC, turned on. */
    public static void nfcOn() {
        // Three switches are set in order: the NFC feature, the adapter hardware flag, then
        // enabled on the default adapter, which is fetched only after the hardware flag is set.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** Holds the card to the phone on the SDK's chip screen, the one that from started last. */
    public static void holdCard(Activity from, Card card) {
        // The chip is set before the screen starts, so the first transceive already reaches this
        // card.
        ChipIsoDep.chip = card.chip;
        // The mock tag lists one technology, 3, marked as ISO-DEP, with one empty extras bundle to
        // match it.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3 /* ISO-DEP */}, new Bundle[]{new Bundle()}, 0L);
        // The intent that from started last builds NfcActivity; setup brings it up to resumed,
        // then newIntent hands it the tag as a tech-discovered event.
        Robolectric.buildActivity(NfcActivity.class, shadowOf(from).getNextStartedActivity()).setup()
                .newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
    }

    /** A JPEG of a face-like picture (dark oval on a light ground). */
    public static byte[] portraitJpeg(int shade) throws Exception {
        // 120 by 160 pixels with an 80 by 110 oval at (20,20); shade sets red, half of it green
        // and a third of it blue, so shade 90 gives (90,45,30).
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(230, 220, 200));
        g.fillRect(0, 0, 120, 160);
        g.setColor(new Color(shade, shade / 2, shade / 3));
        g.fillOval(20, 20, 80, 110);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The encoded JPEG bytes are what Card keeps in portrait and places in DG2.
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** A test chip: DG1 (TD1 MRZ), DG2 (portrait), DG13, DG14, DG15, COM, CVCA and a SOD signed by a DS key. */
    public static final class Card {
        /**
         * Filled with files by the constructor; ChipIsoDep answers commands from it.
         */
        public final LdsCard chip = new LdsCard();
        /**
         * The self-signed root that issues the document signer certificate, kept so a test can
         * hand it over as the country certificate.
         */
        public final X509Certificate countryCertificate;
        public final byte[] portrait;

        public Card(boolean tamperDg1) throws Exception {
            // Three 1024-bit RSA pairs: country, document signer, and the pair whose public key
            // goes into DG15.
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(1024);
            KeyPair country = rsa.generateKeyPair(), signer = rsa.generateKeyPair(), aa = rsa.generateKeyPair();
            // The country certificate names itself as issuer and is signed with its own key, while
            // the signer certificate names the country as issuer and is signed with the country
            // key, which gives a two-link chain.
            countryCertificate = certificate("CN=Test CSCA,C=VN", country, "CN=Test CSCA,C=VN", country);
            X509Certificate ds = certificate("CN=Test DS,C=VN", signer, "CN=Test CSCA,C=VN", country);
            // Same document number, card number and dates as td1, so the chip and the camera text
            // agree.
            MRZInfo mrz = new MRZInfo("ID", "VNM", DOC_NUMBER, CARD_NUMBER, DOB, Gender.MALE, DOE, "VNM", "", "NGUYEN", "VAN A");
            portrait = portraitJpeg(90);
            FaceImageInfo image = new FaceImageInfo(Gender.MALE, FaceImageInfo.EyeColor.UNSPECIFIED, 0, 0, 0, new int[3], new int[3],
                    FaceImageInfo.FACE_IMAGE_TYPE_FULL_FRONTAL, 0, 0, 0, 0, new FaceImageInfo.FeaturePoint[0], 120, 160,
                    new ByteArrayInputStream(portrait), portrait.length, FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
            KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
            ec.initialize(256);
            // Keys are data group numbers; further down they become file ids 0x0100 + n, so DG1
            // sits at 0x0101 and DG15 at 0x010F.
            Map<Integer, byte[]> files = new HashMap<>();
            files.put(1, new DG1File(mrz).getEncoded());
            files.put(2, new DG2File(Collections.singletonList(new FaceInfo(Collections.singletonList(image)))).getEncoded());
            // DG13 is built by hand as application tag 13 around a sequence of integer 0 and a set
            // of fields, each a sequence of an integer tag and a UTF-8 string.
            files.put(13, new DLApplicationSpecific(13, new DLSequence(new ASN1Encodable[]{new ASN1Integer(0), new DLSet(new ASN1Encodable[]{
                    field(1, CARD_NUMBER), field(2, "Nguyễn Văn A"), field(3, "01/01/1990"), field(4, "Nam"), field(5, "Việt Nam")})})).getEncoded());
            // DG14 carries the public half of a new 256-bit EC pair; its private half is not kept.
            files.put(14, new DG14File(Collections.singletonList(new ChipAuthenticationPublicKeyInfo(ec.generateKeyPair().getPublic()))).getEncoded());
            files.put(15, new DG15File(aa.getPublic()).getEncoded());
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            Map<Integer, byte[]> hashes = new HashMap<>();
            // Hashes are taken before any tampering, so the SOD always holds the hash of the first
            // DG1.
            for (Map.Entry<Integer, byte[]> f : files.entrySet()) hashes.put(f.getKey(), sha.digest(f.getValue()));
            // With tamperDg1 the chip serves a DG1 with another document number and name, whose
            // SHA-256 no longer matches its SOD entry while the SOD's signature stays valid.
            if (tamperDg1) files.put(1, new DG1File(new MRZInfo("ID", "VNM", "209999999", CARD_NUMBER, DOB, Gender.MALE, DOE, "VNM", "", "NGUYEN", "VAN B")).getEncoded());
            // The SOD signs the hash map with the signer's private key and carries the signer
            // certificate.
            SODFile sod = new SODFile("SHA-256", "SHA256withRSA", hashes, signer.getPrivate(), ds);
            for (Map.Entry<Integer, byte[]> f : files.entrySet()) chip.putFile(0x0100 + f.getKey(), f.getValue());
            // COM lists DG1, DG2, DG14 and DG15; putFile returns the card, which lets the three
            // calls chain.
            chip.putFile(PassportService.EF_COM, new COMFile("1.7", "4.0.0", new int[]{LDSFile.EF_DG1_TAG, LDSFile.EF_DG2_TAG, LDSFile.EF_DG14_TAG, LDSFile.EF_DG15_TAG}).getEncoded())
                    .putFile(PassportService.EF_CVCA, new CVCAFile("VNCVCA00001", null).getEncoded())
                    .putFile(PassportService.EF_SOD, sod.getEncoded());
        }

        private static DLSequence field(int tag, String value) {
            return new DLSequence(new ASN1Encodable[]{new ASN1Integer(tag), new DERUTF8String(value)});
        }

        private static X509Certificate certificate(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys) throws Exception {
            Date now = new Date();
            // The serial is the current time in ms, and validity runs from one day before now to
            // 365 days after, so both certificates are valid while the tests run.
            return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(now.getTime()),
                    new Date(now.getTime() - 86_400_000L), new Date(now.getTime() + 86_400_000L * 365), new X500Name(subject), subjectKeys.getPublic())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKeys.getPrivate())));
        }
    }
}
