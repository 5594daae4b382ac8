package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * What to sign for a certificate request, and the key to make for it.
 */
public class CertRequestInfo implements Serializable {
    public String oid;
    public String dataToSign;
    public String hashAlgorithm;
    public int keySize;
    public String keyType;
    public boolean generateKey;

    public String getOid() { return oid; }
    public String getDataToSign() { return dataToSign; }
    public String getHashAlgorithm() { return hashAlgorithm; }
    public int getKeySize() { return keySize; }
    public String getKeyType() { return keyType; }
    public boolean isGenerateKey() { return generateKey; }
}
