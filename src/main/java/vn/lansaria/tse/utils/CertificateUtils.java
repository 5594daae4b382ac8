/*
 * Static helpers that read X.509 certificates and build DER structures. Extension readers unwrap
 * the DER OCTET STRING that getExtensionValue returns, decode the inner value with the
 * spongycastle ASN.1 classes, and turn it into strings or maps; most return null or an empty map
 * and log when parsing fails. parseDn is the only path that creates instances: it feeds each
 * attribute of a distinguished name through addAttributeIfMatch into the instance map, then calls
 * sortAttributes to reorder that map. Hashes and key identifiers are turned into text through
 * Utils.bytesToString.
 */
package vn.lansaria.tse.utils;

import com.google.android.gms.common.util.Base64Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERIA5String;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERTaggedObject;
import org.spongycastle.asn1.DLSequence;
import org.spongycastle.asn1.pkcs.CertificationRequestInfo;
import org.spongycastle.asn1.x500.AttributeTypeAndValue;
import org.spongycastle.asn1.x500.RDN;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;
import org.spongycastle.asn1.x509.AccessDescription;
import org.spongycastle.asn1.x509.AuthorityInformationAccess;
import org.spongycastle.asn1.x509.AuthorityKeyIdentifier;
import org.spongycastle.asn1.x509.DistributionPoint;
import org.spongycastle.asn1.x509.DistributionPointName;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.SubjectKeyIdentifier;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.spongycastle.x509.extension.X509ExtensionUtil;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.cryptography.AlgorithmId;
import vn.lansaria.tse.cryptography.DerOutputStream;

/**
 * Instances serve only as holders for the attribute map that parseDn fills; every other method is
 * static and shares no state.
 */
public class CertificateUtils implements Serializable {

    private static TseLogger log = new TseLogger("CertificateUtils");

    /**
     * Gives a map from the readable name of each access method to its location string, in the
     * order the Authority Information Access extension lists them.
     */
    public static LinkedHashMap<String, String> getAuthorityInfo(X509Certificate x509Certificate) {
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();

        try {

            // Method OIDs missing from this table give a null from get, so their entries are
            // stored under a null key.
            HashMap<String, String> infoNames = new HashMap<>();
            infoNames.put("1.3.6.1.5.5.7.48.1", "Online Certificate Status Protocol (OCSP)"); //id-ad-ocsp
            infoNames.put("1.3.6.1.5.5.7.48.2", "Certification Authority Issuer"); //id-ad-caIssuers
            infoNames.put("1.3.6.1.5.5.7.48.3", "Time stamping"); //id-ad-timeStamping
            infoNames.put("1.3.6.1.5.5.7.48.4", "id-ad-dvcs"); //id-ad-dvcs
            infoNames.put("1.3.6.1.5.5.7.48.5", "id-ad-caRepository"); //id-ad-caRepository
            infoNames.put("1.3.6.1.5.5.7.48.6", "id-pkix-ocsp-archive-cutoff"); //id-pkix-ocsp-archive-cutoff
            infoNames.put("1.3.6.1.5.5.7.48.7", "id-pkix-ocsp-service-locator"); //id-pkix-ocsp-service-locator
            infoNames.put("1.3.6.1.5.5.7.48.8", "id-ad-xkms"); //id-ad-xkms
            infoNames.put("1.3.6.1.5.5.7.48.9", "id-ad-signedObjectRepository"); //id-ad-signedObjectRepository
            infoNames.put("1.3.6.1.5.5.7.48.10", "id-ad-rpkiManifest"); //id-ad-rpkiManifest
            infoNames.put("1.3.6.1.5.5.7.48.11", "id-ad-signedObject"); //id-ad-signedObject
            infoNames.put("1.3.6.1.5.5.7.48.12", "id-ad-cmc"); //id-ad-cmc

            byte[] aiaExtension = x509Certificate.getExtensionValue(Extension.authorityInfoAccess.getId());
            // With no AIA extension the map comes back empty.
            if (aiaExtension != null && aiaExtension.length > 0) {
                AuthorityInformationAccess aia = AuthorityInformationAccess.getInstance(JcaX509ExtensionUtils.parseExtensionValue(aiaExtension));
                AccessDescription[] accessDescriptions = aia.getAccessDescriptions();
                for (AccessDescription ad : accessDescriptions) {
                    // A later description with the same access method replaces the earlier value
                    // but keeps its first position. If a location is not an IA5String, getInstance
                    // throws, the catch logs it, and the entries added so far are still returned.
                    infoMap.put(infoNames.get(ad.getAccessMethod().getId()), DERIA5String.getInstance(ad.getAccessLocation().getName()).toString());
                }
            }

        } catch (Exception e) {
            log.info(e.toString(), e);
        }

        return infoMap;
    }

    /**
     * Returns the key identifier of the Authority Key Identifier extension as text, or null on any
     * failure.
     */
    public static String getAuthorityKeyId(X509Certificate x509Certificate) {
        try {
            byte[] aki = x509Certificate.getExtensionValue(Extension.authorityKeyIdentifier.getId());
            // getExtensionValue wraps the extension in a DER OCTET STRING, so it is read once and
            // its octets are parsed again. When the extension is absent, aki is null, the stream
            // constructor throws, and the catch returns null.
            AuthorityKeyIdentifier ski = AuthorityKeyIdentifier.getInstance(((DEROctetString) new ASN1InputStream(new ByteArrayInputStream(aki)).readObject()).getOctets());
            return Utils.bytesToString(ski.getKeyIdentifier());
        } catch (Exception e) {
            log.info(e.toString(), e);
            return null;
        }
    }

    /**
     * Reports the cA flag of Basic Constraints, with false whenever the extension is missing,
     * unreadable or not a SEQUENCE.
     */
    public static boolean isCa(X509Certificate x509Certificate) {
        byte[] basicConstraint = x509Certificate.getExtensionValue(Extension.basicConstraints.getId());

        if (basicConstraint == null) {
            return false;

        } else {
            ASN1Primitive obj = null;

            try {
                obj = X509ExtensionUtil.fromExtensionValue(basicConstraint);

                if (!(obj instanceof ASN1Sequence)) {
                    log.info("BASIC CONSTRAINTS EXTENSION IS NOT AN ASN1 SEQUENCE");
                    return false;
                }
            } catch (IOException ex) {
                log.info("IO ERROR", ex);
                return false;
            }

            ASN1Sequence extensions = (ASN1Sequence) obj;

            // An empty SEQUENCE is valid here and gives isCA false, since the flag defaults to
            // false.
            org.spongycastle.asn1.x509.BasicConstraints bc = org.spongycastle.asn1.x509.BasicConstraints.getInstance(extensions);

            return bc.isCA();

        }
    }

    /**
     * Parses DER- or PEM-encoded bytes through the platform X.509 factory; parse errors propagate
     * to the caller.
     */
    public static X509Certificate parseCertificate(byte[] certificateRawData) throws Exception {
        CertificateFactory x509cf = CertificateFactory.getInstance("X.509");
        return (X509Certificate) x509cf.generateCertificate(new ByteArrayInputStream(certificateRawData));
    }

    /**
     * Same as parseCertificate, but the bytes are first decoded from Base64, so the string must
     * hold the encoded certificate without PEM header lines.
     */
    public static X509Certificate decodeCertificate(String base64) throws Exception {
        byte[] certificateRawData = Base64Utils.decode(base64);

        CertificateFactory x509cf = CertificateFactory.getInstance("X.509");
        return (X509Certificate) x509cf.generateCertificate(new ByteArrayInputStream(certificateRawData));
    }


    /**
     * Splits a DN string into an instance whose map holds each attribute value under a short
     * alias, then orders the map with sortAttributes.
     */
    public static CertificateUtils parseDn(String dn) throws Exception {
        log.info("{RDN PARSER}");

        // A malformed DN throws from the X500Name constructor and reaches the caller; errors
        // inside a single RDN are caught per RDN below.
        X500Name x500Name = new X500Name(dn);

        CertificateUtils userXName = new CertificateUtils();

        RDN[] rdns = x500Name.getRDNs();
        if (rdns != null) {
            for (int i = 0; i < rdns.length; i++) {
                try {
                    for (AttributeTypeAndValue tv : rdns[i].getTypesAndValues()) {
                        // The && chain stops at the first call that returns true, so an attribute
                        // is stored under the first alias whose OID matches. Both BCStyle.E and
                        // BCStyle.EmailAddress map to "E", and a repeated alias gets a numeric
                        // suffix inside addAttributeIfMatch.
                        if (!userXName.addAttributeIfMatch(tv, BCStyle.C, "C")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.ST, "ST")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.O, "O")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.OU, "OU")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.CN, "CN")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.E, "E")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.EmailAddress, "E")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.L, "L")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.UID, "UID")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.T, "T")
                                && !userXName.addAttributeIfMatch(tv, BCStyle.TELEPHONE_NUMBER, "telephoneNumber")) {
                            // Attributes with no alias are stored under their dotted OID. A repeat
                            // of the same OID overwrites the earlier value, since no suffix is
                            // added here.
                            String type = tv.getType().getId();
                            String value = IETFUtils.valueToString(tv.getValue());

                            // unescape quotes in unrecognised attribute values
                            value = value.replace("\\\"", "\"");
                            log.info("IETFUtils.valueToString(attributeTypeAndValue.getValue()).replace" + value);

                            userXName.map.put(type, value);
                        }
                    }
                } catch (Exception e) {
                    // A failing RDN is skipped, and the remaining RDNs are still read.
                    log.info("{RDN PARSING ERROR}", e);
                }
            }
            userXName.sortAttributes();
        }
        return userXName;
    }


    /**
     * Builds the DER bytes of a PKCS#10 CertificationRequestInfo for the given name and key, with
     * no attributes. The key's X.509 encoding is parsed back into SubjectPublicKeyInfo so that it
     * can be embedded.
     */
    public static byte[] encodeCertRequestInfo(X500Name requestingName, PublicKey requestingPublicKey) throws IOException {
        ASN1Primitive asn1Primitive;
        try (ASN1InputStream asn1InputStream = new ASN1InputStream(requestingPublicKey.getEncoded())) {
            asn1Primitive = asn1InputStream.readObject();
        }
        SubjectPublicKeyInfo subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(asn1Primitive);

        CertificationRequestInfo reqInfo = new CertificationRequestInfo(requestingName, subjectPublicKeyInfo, null);
        return reqInfo.getEncoded();
    }

    /**
     * Hashes the full DER encoding of the certificate; returns null and logs if the digest name is
     * unknown to the provider or the certificate cannot be encoded.
     */
    public static String getSha1Thumbprint(X509Certificate x509Certificate) {
        String sha1Thumbprint = null;
        try {
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA1");
            sha1Thumbprint = Utils.bytesToString(sha1Digest.digest(x509Certificate.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            log.error(e.getMessage());
        } catch (CertificateEncodingException e) {
            log.error(e.getMessage());
        }
        return sha1Thumbprint;
    }

    /**
     * Same as getSha1Thumbprint with the "SHA256" digest name. The result depends on a provider
     * accepting that name, and null is returned if none does.
     */
    public static String getSha256Thumbprint(X509Certificate x509Certificate) {
        String sha256Thumbprint = null;
        try {
            MessageDigest sha256Digest = MessageDigest.getInstance("SHA256");
            sha256Thumbprint = Utils.bytesToString(sha256Digest.digest(x509Certificate.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            log.error(e.getMessage());
        } catch (CertificateEncodingException e) {
            log.error(e.getMessage());
        }
        return sha256Thumbprint;
    }

    /**
     * Returns the first URI found in a full-name distribution point of the CRL Distribution Points
     * extension, or null.
     */
    public static String getCrlDistributionUrl(X509Certificate x509Certificate) {
        String crlDistributionUrl = null;
        try {
            byte[] crlDistributionsExtensionValue = x509Certificate.getExtensionValue(Extension.cRLDistributionPoints.getId());
            if (crlDistributionsExtensionValue != null) {
                ASN1OctetString asn1OctetString = null;
                // The first read removes the OCTET STRING wrapper added by getExtensionValue, and
                // the second decodes the CRLDistPoint held inside it.
                try (ASN1InputStream asn1InputStream1 = new ASN1InputStream(new ByteArrayInputStream(crlDistributionsExtensionValue))) {
                    asn1OctetString = (DEROctetString) asn1InputStream1.readObject();
                }
                byte[] derOctetName = asn1OctetString.getOctets();
                org.spongycastle.asn1.x509.CRLDistPoint crlDistPoint = null;
                try (ASN1InputStream asn1InputStream2 = new ASN1InputStream(new ByteArrayInputStream(derOctetName))) {
                    crlDistPoint = org.spongycastle.asn1.x509.CRLDistPoint.getInstance(asn1InputStream2.readObject());
                }
                DistributionPoint[] distributionPoints = crlDistPoint.getDistributionPoints();
                for (DistributionPoint oneDistPoint : distributionPoints) {
                    DistributionPointName dpn = oneDistPoint.getDistributionPoint();
                    // Type 0 is fullName; a point given as nameRelativeToCRLIssuer, or with no
                    // name, has no URI to read.
                    if (dpn == null || dpn.getType() != 0) {
                        continue;
                    }
                    GeneralNames generalNames = GeneralNames.getInstance(dpn.getName());
                    GeneralName[] names = generalNames.getNames();
                    for (GeneralName name : names) {
                        // Only uniformResourceIdentifier names are taken; DNS, directory and other
                        // forms are passed over.
                        if (name.getTagNo() != GeneralName.uniformResourceIdentifier) {
                            continue;
                        }
                        DERIA5String crlUrl = DERIA5String.getInstance(name.getName());
                        crlDistributionUrl = crlUrl.getString();
                        break;
                    }
                    // Leaves the outer loop as soon as one URI is found, so later points are never
                    // read.
                    if (crlDistributionUrl != null) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught; other parse errors such as a failed cast reach the
            // caller.
            System.err.println("Can't load certificate : " + e.getMessage());
        }
        return crlDistributionUrl;
    }

    /**
     * Lists the certificate's extended key usages as one comma-separated string, using a readable
     * label for each OID in the table and the dotted OID for any other. Example:
     * ["1.3.6.1.5.5.7.3.2", "1.2.3"] gives "Client Authentication, 1.2.3".
     */
    public static String describeExtendedKeyUsage(X509Certificate certificate) throws Exception {

        HashMap<String, String> keyUsages = new HashMap<>();
        keyUsages.put("2.5.29.37.0", "Any Extended Key Usage");
        keyUsages.put("1.3.6.1.5.5.7.3.1", "Server Authentication");
        keyUsages.put("1.3.6.1.5.5.7.3.2", "Client Authentication");
        keyUsages.put("1.3.6.1.5.5.7.3.3", "Code Signing");
        keyUsages.put("1.3.6.1.5.5.7.3.4", "Email Protection");
        keyUsages.put("1.3.6.1.5.5.7.3.5", "IPSec End System");
        keyUsages.put("1.3.6.1.5.5.7.3.6", "IPSec Tunnel");
        keyUsages.put("1.3.6.1.5.5.7.3.7", "IPSec User");
        keyUsages.put("1.3.6.1.5.5.7.3.8", "Time Stamping");
        keyUsages.put("1.3.6.1.5.5.7.3.9", "OCSP Signer");
        keyUsages.put("1.3.6.1.5.5.7.3.13", "EAP over PPP");
        keyUsages.put("1.3.6.1.5.5.7.3.14", "EAP over LAN keyUsages.put(EAPOL)");
        keyUsages.put("1.3.6.1.5.5.7.3.15", "SCVP Server");
        keyUsages.put("1.3.6.1.5.5.7.3.16", "SCVP Client");
        keyUsages.put("1.3.6.1.5.5.7.3.17", "Internet Key Exchange for IPsec");
        keyUsages.put("1.3.6.1.5.5.7.3.20", "SIP Domain");
        keyUsages.put("1.3.6.1.5.5.7.3.21", "SSH Client");
        keyUsages.put("1.3.6.1.5.5.7.3.22", "SSH Server");
        keyUsages.put("1.3.6.1.4.1.311.20.2.2", "MS Smart Card Logon");
        keyUsages.put("1.3.6.1.4.1.311.10.3.12", "MS Document Signing");
        keyUsages.put("1.3.6.1.4.1.311.2.1.21", "MS Individual Code Signing");
        keyUsages.put("1.3.6.1.4.1.311.2.1.22", "MS Commercial Code Signing");
        keyUsages.put("1.3.6.1.4.1.311.10.3.1", "Signer of CTLs");
        keyUsages.put("1.3.6.1.4.1.311.10.3.2", "Signer of TimeStamps");
        keyUsages.put("1.3.6.1.4.1.311.10.3.3", "Microsoft Server Gated Crypto (SGC)");
        keyUsages.put("1.3.6.1.4.1.311.10.3.4", "MS Encrypted File System keyUsages.put(EFS)");
        keyUsages.put("1.3.6.1.4.1.311.10.3.4.1", "MS EFS Recovery");
        keyUsages.put("1.3.6.1.4.1.311.10.3.5", "Can use Windows Hardware Compatible");
        keyUsages.put("1.3.6.1.4.1.311.10.3.6", "Signed by the NT5 build lab");
        keyUsages.put("1.3.6.1.4.1.311.10.3.7", "Signed by and OEM of WHQL");
        keyUsages.put("1.3.6.1.4.1.311.10.3.8", "Signed by the Embedded NT");
        keyUsages.put("1.3.6.1.4.1.311.10.3.9", "Signer of a CTL containing trusted roots");
        keyUsages.put("1.3.6.1.4.1.311.10.3.10", "Can sign cross-cert and subordinate CA requests with qualified subordination");
        keyUsages.put("1.3.6.1.4.1.311.10.3.11", "Can be used to encrypt/recover escrowed keys");
        keyUsages.put("1.3.6.1.4.1.311.10.3.14", "szOID_KP_MOBILE_DEVICE_SOFTWARE");
        keyUsages.put("2.16.840.1.113741.1.2.3", "Intel AMT management");
        keyUsages.put("0.4.0.2231.3.0", "ETSI TSL Signing");
        keyUsages.put("1.2.840.113583.1.1.5", "Adobe PDF Signing");
        keyUsages.put("1.2.203.7064.1.1.369791.1", "CSN 369791 TLS client");
        keyUsages.put("1.2.203.7064.1.1.369791.2", "CSN 369791 TLS server");
        keyUsages.put("1.3.6.1.5.2.3.4", "Kerberos Client Authentication");
        keyUsages.put("1.3.6.1.5.2.3.5", "Kerberos KDC keyUsages.put(Key Distribution Center)");
        keyUsages.put("2.23.136.1.1.3", "ICAO Master List Signing");
        keyUsages.put("2.16.840.1.101.3.6.8", "PIV Card Authentication");

        // getExtendedKeyUsage returns null when the extension is absent, and that null is passed
        // on.
        List<String> usages = certificate.getExtendedKeyUsage();
        if (usages == null) {
            return null;
        }
        String extendedKeyUsage = "";
        for (String usage : usages) {
            if (keyUsages.get(usage) != null)
                usage = keyUsages.get(usage);
            extendedKeyUsage += usage + ", ";
        }
        // An empty usage list leaves the string empty, which is reported as null rather than "".
        if (extendedKeyUsage.equals("")) {
            return null;
        }
        // Drops the final ", " added by the loop.
        return extendedKeyUsage.substring(0, extendedKeyUsage.length() - 2);
    }


    /**
     * Names each set bit of the KeyUsage extension in X.509 bit order and joins them with ", ".
     * Example: bits 0 and 2 set give "Digital Signature, Key Encipherment". Null is returned if
     * the extension is absent or no bit is set.
     */
    public static String describeKeyUsage(X509Certificate certificate) {

        boolean[] keyUsageArray = certificate.getKeyUsage();
        if (keyUsageArray == null) {
            return null;
        }
        String keyUsage = "";
        if (keyUsageArray[0])
            keyUsage += "Digital Signature, ";
        if (keyUsageArray[1])
            keyUsage += "Non-Repudiation, ";
        if (keyUsageArray[2])
            keyUsage += "Key Encipherment, ";
        if (keyUsageArray[3])
            keyUsage += "Data Encipherment, ";
        if (keyUsageArray[4])
            keyUsage += "Key Agreement, ";
        if (keyUsageArray[5])
            keyUsage += "Key CertSign, ";
        if (keyUsageArray[6])
            keyUsage += "CRL Sign, ";
        if (keyUsageArray[7])
            keyUsage += "Encipher Only, ";
        if (keyUsageArray[8])
            keyUsage += "Decipher Only, ";

        if (keyUsage.equals("")) {
            return null;
        }
        return keyUsage.substring(0, keyUsage.length() - 2);
    }

    public static String getOcspUrl(X509Certificate certificate) {
        try {
            // With no AIA extension the value is null, fromExtensionValue throws, and the catch
            // returns null.
            ASN1Primitive obj = X509ExtensionUtil.fromExtensionValue(certificate.getExtensionValue(Extension.authorityInfoAccess.getId()));

            // The check is for DLSequence, not the wider ASN1Sequence, so a sequence decoded as
            // another subclass also returns null.
            if (!(obj instanceof DLSequence)) {
                return null;
            }

            ASN1Sequence extensions = (DLSequence) obj;

            ASN1Encodable asn1Encodable = null;
            // Each element is an AccessDescription SEQUENCE of method OID and location; this scan
            // takes the first whose method is id-ad-ocsp.
            for (int i = 0; i < extensions.size(); i++) {
                ASN1Encodable temp = extensions.getObjectAt(i);
                if (temp instanceof DLSequence && ((DLSequence) temp).size() > 0
                        && AccessDescription.id_ad_ocsp.equals(((DLSequence) temp).getObjectAt(0))) {
                    asn1Encodable = temp;
                    break;
                }
            }

            if (!(asn1Encodable instanceof DLSequence)) {
                return null;
            }

            ASN1Sequence extensions2 = (DLSequence) asn1Encodable;

            // The tagged element inside the chosen description is its GeneralName location.
            for (int i = 0; i < extensions2.size(); i++) {
                ASN1Encodable temp = extensions2.getObjectAt(i);
                if (temp instanceof DERTaggedObject) {
                    asn1Encodable = temp;
                    break;
                }
            }

            if (!(asn1Encodable instanceof DERTaggedObject)) {
                return null;
            }

            // Only the first AccessDescription whose access method is OCSP is used, and the URI
            // is read straight from its DER bytes. The byte after the tag is
            // taken as a single-byte length, so a URI of up to 127 bytes reads back whole. A
            // longer one gives a negative length byte, new String throws, and the catch returns
            // null.
            DERTaggedObject path = (DERTaggedObject) asn1Encodable;
            byte[] pathByteArr = path.getEncoded();

            // tag 6 is a URI; the second byte holds its length
            if (path.getTagNo() == 6) {
                int pathLength = pathByteArr[1];
                return new String(pathByteArr, 2, pathLength);
            }

        } catch (Exception e) {
            log.info("OCSP DATA NOT FOUND");
        }

        return null;
    }

    public static LinkedHashMap<String, String> getSubjectAltNames(X509Certificate certificate) {
        LinkedHashMap<String, String> mapAlt = new LinkedHashMap<>();

        try {
            Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
            if (altNames != null)
                for (List<?> altName : altNames) {
                    if (altName != null && altName.size() >= 2) {
                        Integer type = (Integer) altName.get(0);

                        if (type == null) {
                            continue;
                        }
                        // Type codes follow GeneralName numbering: 1 rfc822Name, 2 dNSName, 7
                        // iPAddress. Each key keeps only the last name of its
                        // type, and all other types are ignored.
                        switch (type) {
                            case 1:
                                mapAlt.put("EMAIL", (String) altName.get(1));
                                break;
                            case 2:
                                mapAlt.put("DNS", (String) altName.get(1));
                                break;
                            case 7:
                                mapAlt.put("IPS", (String) altName.get(1));
                                break;
                            default:
                                break;
                        }
                    }
                }
        } catch (CertificateParsingException e) {
            log.error("ERROR PARSING SUBJECT ALTNAMES");
        }

        return mapAlt;
    }

    public static String getSubjectKeyId(X509Certificate x509Certificate) {
        try {
            byte[] ski = x509Certificate.getExtensionValue(Extension.subjectKeyIdentifier.getId());
            SubjectKeyIdentifier subjectKeyId = SubjectKeyIdentifier.getInstance(((DEROctetString) new ASN1InputStream(new ByteArrayInputStream(ski)).readObject()).getOctets());
            return Utils.bytesToString(subjectKeyId.getKeyIdentifier());
        } catch (Exception e) {
            log.info(e.toString(), e);
            return null;
        }
    }

    public static String getSha1Hex(X509Certificate certificate) throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(certificate.getEncoded());
        byte[] sha1hash = sha1.digest();
        String sha1Hex = Utils.bytesToString(sha1hash);
        return sha1Hex;
    }

    /**
     * Keeps the low 16 bits of value in big-endian order. Example: 300 gives {0x01, 0x2C}; 65836
     * gives the same bytes, since higher bits are dropped.
     */
    public final static byte[] intToTwoBytes(int value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    /**
     * Concatenates sigOID as raw bytes, so it must already be a complete DER encoding, then the
     * algorithm identifier for algOID, then the signature as a BIT STRING. An unknown algOID makes
     * AlgorithmId.get throw, and the exception reaches the caller.
     */
    public static byte[] encodeSigningInfo(byte[] sigOID, String algOID, byte[] signature) throws Exception {
        DerOutputStream tmp = new DerOutputStream();
        tmp.write(sigOID);
        AlgorithmId.get(algOID).encode(tmp);
        tmp.putBitString(signature);
        DerOutputStream out = new DerOutputStream();
        // wrap everything in a SEQUENCE
        out.write((byte) 0x30, tmp);
        return out.toByteArray();
    }

    /**
     * Stores the attribute value under alias if its type equals identifier and returns true;
     * returns false if not, or if storing fails. A taken key gets a counter suffix starting at 0:
     * three OU values become "OU", "OU-0" and "OU-1". All backslashes are removed from the value,
     * which drops the escapes IETFUtils adds.
     */
    public final boolean addAttributeIfMatch(AttributeTypeAndValue attributeTypeAndValue, ASN1ObjectIdentifier identifier,
                                             String alias) {
        try {
            if (attributeTypeAndValue.getType().equals(identifier)) {
                String key = alias;
                int i = 0;
                while (map.containsKey(key)) {
                    key = alias + "-" + i;
                    i++;
                }
                map.put(key, IETFUtils.valueToString(attributeTypeAndValue.getValue()).replace("\\", ""));
                return true;
            }
        } catch (Exception e) {
            log.info("{RDN cna;}", e);
        }
        return false;
    }

    /**
     * Filled by addAttributeIfMatch and parseDn, and replaced by a new map in sortAttributes.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();

    /**
     * Returns the live map, not a copy, so changes made by the caller reach this instance.
     */
    public HashMap<String, String> getAttributes() {
        return map;
    }

    /**
     * Rebuilds the map in the fixed order of policy, keeping the insertion order among keys with
     * the same prefix. Example: keys C, OU, CN, OU-0 become CN, OU, OU-0, C.
     */
    public final void sortAttributes() {
        String[] policy = new String[]{"UID", "CN", "T", "E", "telephoneNumber", "OU", "O", "L", "ST", "C"};
        LinkedHashMap<String, String> sorted = new LinkedHashMap<>();

        for (int i = 0; i < policy.length; i++) {
            String p = policy[i];
            for (String s : map.keySet()) {
                try {
                    // The prefix before the first "-" is compared, so suffixed duplicates such as
                    // "OU-1" sort with their alias.
                    if (s.split("-")[0].equals(p)) {
                        sorted.put(s, map.get(s));
                    }
                } catch (Exception e) {
                    log.error(e);
                }
            }
            for (String s1 : sorted.keySet()) {
                map.remove(s1);
            }
        }
        // Keys whose prefix matches no policy entry, such as dotted OIDs stored by parseDn, are
        // not in sorted and drop out of the map here.
        map = sorted;
    }

}
