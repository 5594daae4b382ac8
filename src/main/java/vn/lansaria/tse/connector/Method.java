/*
 * Lists each call the connector can make as an enum constant. The constants are grouped by area:
 * login, activation, owners, registrations, credentials, systems, orders, queries, requests, QR
 * codes and PKI SIMs. getValue turns a constant into its path.
 */
package vn.lansaria.tse.connector;

/**
 * The server's API calls. The path of each, appended to the service address, is its name with
 * every "_" read as "/": credentials_change_request is "credentials/change/request".
 */
public enum Method {
    /**
     * Constants without an underscore, such as preLogin and revoke, map to a single path segment.
     */
    preLogin, loginSSO, login_basic, login_with_token, revoke,
    activate_login, activate_retrieveActivationCode, activate_initialize, activate_sendDevice,
    applications_facets, messages_list, reports_sendLogFile,
    owners_registration, owners_checkExist, owners_changePassword, owners_delete, owners_resetPassword,
    registrations_initialize, registrations_resendOTP, registrations_verify, registrations_finalize,
    credentials_list, credentials_info, credentials_changeEmail, credentials_changePhone,
    credentials_change_request, credentials_change_response, credentials_resetPassphrase,
    credentials_changePassphrase, credentials_sendActivationCode, credentials_sendAuthorizeKeySignature,
    credentials_approve, credentials_renew_request, credentials_upgrade_initialize,
    credentials_upgrade_request, credentials_upgrade_response, credentials_activate_request,
    credentials_activate_response,
    systems_getCertificateAuthorities, systems_getCertificateProfiles, systems_getsigningprofiles,
    systems_getPaymentProviders,
    orders_list, orders_info, orders_checkout,
    queries_credentials_history, queries_owner_history,
    requests_list, requests_info, requests_confirm, requests_cancel,
    qrCode_scan, qrCode_confirm, qrCode_cancel,
    pki_sims_activate_initialize, pki_sims_activate_request, pki_sims_activate_response,
    pki_sims_reload_request, pki_sims_reload_response, pki_sims_credentials_check;

    /**
     * Only underscores change and letter case stays as written: activate_retrieveActivationCode
     * becomes activate/retrieveActivationCode, and pki_sims_credentials_check becomes
     * pki/sims/credentials/check. So no path segment can contain an underscore.
     */
    public String getValue() {
        return name().replace('_', '/');
    }
}
