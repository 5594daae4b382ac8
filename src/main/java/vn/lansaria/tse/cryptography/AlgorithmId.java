/*
 * Builds an AlgorithmIdentifier from a dotted OID string and appends its DER encoding to a
 * DerOutputStream; get is a shorthand for the constructor.
 */
package vn.lansaria.tse.cryptography;

import java.io.IOException;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;

/**
 * An X.509 AlgorithmIdentifier; RSA algorithms carry NULL parameters, others none.
 */
public class AlgorithmId {
    public final AlgorithmIdentifier identifier;

    public AlgorithmId(String oid) {
        ASN1ObjectIdentifier id = new ASN1ObjectIdentifier(oid);
        // Every OID starting with this prefix gets DERNull: 1.2.840.113549.1.1.11 is encoded with
        // NULL parameters, while 2.16.840.1.101.3.4.2.1 gets none.
        identifier = oid.startsWith("1.2.840.113549.") ? new AlgorithmIdentifier(id, DERNull.INSTANCE) : new AlgorithmIdentifier(id);
    }

    public static AlgorithmId get(String oid) {
        return new AlgorithmId(oid);
    }

    public void encode(DerOutputStream out) throws IOException {
        out.write(identifier.getEncoded());
    }
}
