/*
 * Groups hashes under one label and one hash algorithm name, so a single algorithm name covers
 * every entry of hashes.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;
import java.util.List;

/**
 * The hashes of the documents a request signs.
 */
public class DocumentDigests implements Serializable {
    public String label;
    public String hashAlgorithm;
    public List<String> hashes;

    public String getLabel() { return label; }
    public String getHashAlgorithm() { return hashAlgorithm; }
    public List<String> getHashes() { return hashes; }
}
