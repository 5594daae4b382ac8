/*
 * Stores the allowed minimum and maximum length. The no-argument constructor uses 6 and 128, and
 * the setters replace either bound with the value given.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * The length a passphrase must have.
 */
public class PassphraseComplexity implements Serializable {
    public int minLength;
    public int maxLength;

    public int getMinLength() { return minLength; }
    public int getMaxLength() { return maxLength; }

    public PassphraseComplexity() {
        this(6, 128);
    }

    public PassphraseComplexity(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) { this.minLength = minLength; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
}
