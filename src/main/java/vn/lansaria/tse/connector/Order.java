/*
 * Models an order as the server returns it, both as a list row and with its details. It holds
 * amounts as Integer fields beside display strings, plus the profile, certificate names, service,
 * amount info and the customer's billing fields. Every field is public and every getter only
 * returns it.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * An order for a certificate: a row of the list, or the details with billing.
 */
public class Order implements Serializable {
    public String uuid;
    public String status;
    public String displayName;
    /**
     * Integer rather than int, so a missing amount stays null, and unboxing it then throws
     * NullPointerException; the same holds for total and AmountInfo.value.
     */
    public Integer amount;
    public String currency;
    public Profile profile;
    public Integer total;
    public String totalText;
    public String displayAmount;
    public String paidDate;
    /**
     * Uses the plain Dn type, while profile uses the Profile subtype, which adds only the issued
     * flag.
     */
    public Dn certificateInfo;
    public Service service;
    public AmountInfo amountInfo;
    public Customer customer;

    public String getUuid() { return uuid; }
    public String getStatus() { return status; }
    public String getDisplayName() { return displayName; }
    public Integer getAmount() { return amount; }
    public String getCurrency() { return currency; }
    public Profile getProfile() { return profile; }
    public Integer getTotal() { return total; }
    public String getTotalText() { return totalText; }
    public String getDisplayAmount() { return displayAmount; }
    public String getPaidDate() { return paidDate; }
    public Dn getCertificateInfo() { return certificateInfo; }
    public Service getService() { return service; }
    public AmountInfo getAmountInfo() { return amountInfo; }
    public Customer getCustomer() { return customer; }

    public static class Dn implements Serializable {
        public String subjectDn;
        public String issuerDn;

        public String getSubjectDn() { return subjectDn; }
        public String getIssuerDn() { return issuerDn; }
    }

    /**
     * Inherits the subject and issuer names from Dn and adds whether the certificate was issued;
     * it is Serializable through its parent.
     */
    public static class Profile extends Dn {
        public boolean issued;

        public boolean isIssued() { return issued; }
    }

    public static class Service implements Serializable {
        public String name;
        public String serviceCode;

        public String getName() { return name; }
        public String getServiceCode() { return serviceCode; }
    }

    /**
     * Pairs a numeric value with the text to show for it; the two are stored separately, so
     * nothing here keeps them consistent.
     */
    public static class AmountInfo implements Serializable {
        public Integer value;
        public String displayValue;

        public Integer getValue() { return value; }
        public String getDisplayValue() { return displayValue; }
    }

    /**
     * The buyer's billing details, all plain strings with no format checks in this class.
     */
    public static class Customer implements Serializable {
        public String description;
        public String address;
        public String city;
        public String state;
        public String country;
        public String postalCode;
        public String phone;
        public String email;

        public String getDescription() { return description; }
        public String getAddress() { return address; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getCountry() { return country; }
        public String getPostalCode() { return postalCode; }
        public String getPhone() { return phone; }
        public String getEmail() { return email; }
    }
}
