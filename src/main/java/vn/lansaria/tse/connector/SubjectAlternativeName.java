/*
 * Keeps four separate string lists, for emails, DNS names, IP addresses and URIs. The getters hand
 * back the lists themselves, so changes through them reach this object.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;
import java.util.List;

/**
 * The alternative names a certificate request carries.
 */
public class SubjectAlternativeName implements Serializable {
    public List<String> emails;
    public List<String> dnsNames;
    public List<String> ipAddresses;
    public List<String> uris;

    public List<String> getEmails() { return emails; }
    public List<String> getDnsNames() { return dnsNames; }
    public List<String> getIpAddresses() { return ipAddresses; }
    public List<String> getUris() { return uris; }
}
