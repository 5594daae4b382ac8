package vn.lansaria.tse.connector;

/**
 * The length the account password must have.
 */
public class PasswordComplexity extends PassphraseComplexity {
}
