/*
 * Shows an X.509 certificate's fields in a dialog. showCertificate builds the dialog and calls
 * doTask. On the UI thread, doTask creates the BaseDialog, inflates the certificate layout, seeds
 * its titles and placeholder values in onViewReady, binds the view fields and starts PopulateTask.
 * PopulateTask posts fillFields straight back to the UI thread, where it reads the certificate,
 * adds label/value rows to the section containers, sets the extension critical flags and values,
 * then attaches contentView to the dialog and shows it. The view fields, inflater and contentView
 * are written by doTask and read by fillFields, so fillFields must not run before doTask's
 * runnable has finished.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.spongycastle.crypto.params.RSAKeyParameters;
import org.spongycastle.crypto.util.PublicKeyFactory;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;

/**
 * Holds one certificate and the views it fills; activity and the listener dialog are inherited
 * fields from DefaultTaskDialog.
 */
public class CertificateViewDialog2 extends DefaultTaskDialog {

    /**
     * Bound in doTask from contentView. Several names differ from the view they hold:
     * keyUsageValue is the CRL distribution point value view, extendedKeyUsageValue the key usage
     * value view, policiesValue the extended key usage value view, and signatureLabel the
     * signature info value view.
     */
    public TextView commonNameView;
    public LinearLayout subjectContainer;
    public LinearLayout alternativeNameContainer;
    public LinearLayout issuerContainer;
    public LinearLayout serialNumberContainer;
    public LinearLayout validityContainer;
    public LinearLayout publicKeyContainer;
    public TextView subjectKeyIdView;
    public TextView subjectKeyIdValue;
    public TextView basicConstraintsView;
    public TextView caFlagView;
    public TextView authorityKeyIdView;
    public TextView authorityKeyIdValue;
    public TextView crlDistributionView;
    public TextView keyUsageValue;
    public TextView keyUsageView;
    public TextView extendedKeyUsageValue;
    public TextView extendedKeyUsageView;
    public TextView policiesValue;
    public LinearLayout authorityInfoContainer;
    public TextView signatureAlgorithmValue;
    public TextView signatureLabel;
    public TextView signatureValue;
    public TextView versionValue;
    public TextView sha1Value;
    public TextView sha256Value;


    /**
     * Set once by the constructor and only read afterwards, by fillFields.
     */
    public X509Certificate certificate;
    /**
     * Assigned in doTask; createRow and createBoldRow dereference it, so rows can only be built
     * after doTask's runnable has run.
     */
    public LayoutInflater inflater;

    /**
     * The tree that fillFields hands to the dialog through setView; it is a separate inflation
     * from the layout passed to setContentView in doTask.
     */
    public View contentView;

    public TseLogger logger = new TseLogger("CertificateViewDialog");

    /**
     * Only stores the certificate; no views exist and nothing is shown until doTask is called.
     */
    public CertificateViewDialog2(Activity activity, X509Certificate certificate) {
        super(activity);
        this.certificate = certificate;
    }

    /**
     * Inflates a certificateFieldRow with no parent, so the caller must add it to a container.
     * Child 0 is the bold label and child 2 the value; child 1 is skipped. The value is set only
     * when the name is also non-null, so createBoldRow(null, "x") leaves both texts at the layout
     * defaults.
     */
    private LinearLayout createBoldRow(String name, String value) {
        LinearLayout res = (LinearLayout) inflater.inflate(AppResources.Layouts.certificateFieldRow, null);

        TextView labelView = (TextView) res.getChildAt(0);
        labelView.setTypeface(null, Typeface.BOLD);
        TextView valueView = (TextView) res.getChildAt(2);

        if (name != null) {
            labelView.setText(name);

            if (value != null)
                valueView.setText(value);
        }

        return res;
    }

    /**
     * Same as createBoldRow but uses the certificateFieldBlock layout, whose value is child 1. It
     * is used for the long hex values (serial number, public key data).
     */
    private LinearLayout createRow(String name, String value) {
        LinearLayout res = (LinearLayout) inflater.inflate(AppResources.Layouts.certificateFieldBlock, null);

        TextView labelView = (TextView) res.getChildAt(0);
        labelView.setTypeface(null, Typeface.BOLD);

        TextView valueView = (TextView) res.getChildAt(1);

        if (name != null) {
            labelView.setText(name);
            if (value != null)
                valueView.setText(value);
        }

        return res;
    }

    /**
     * Entry point. doTask returns after posting work to the UI thread, so the dialog only appears
     * later, once fillFields has run.
     */
    public static void showCertificate(Activity activity, X509Certificate certificate) {
        CertificateViewDialog2 certificateViewDialog = new CertificateViewDialog2(activity, certificate);
        certificateViewDialog.doTask();
    }

    /**
     * Must run on the UI thread because it touches views. Sections wrapped in their own try log a
     * failure and leave that section incomplete. An exception anywhere else reaches the outer
     * catch, which cancels the dialog before it is ever shown.
     */
    private void fillFields() {
        try {
            // Both distinguished names are parsed into attribute maps keyed by attribute name; the
            // key order drives the row order below.
            CertificateUtils subjectParser = CertificateUtils.parseDn(certificate.getSubjectDN().getName());
            CertificateUtils issuerParser = CertificateUtils.parseDn(certificate.getIssuerDN().getName());

            // A certificate without extensions (version 1) has no critical set: every flag shows "no".
            Set<String> criticalOids = certificate.getCriticalExtensionOIDs() != null
                    ? certificate.getCriticalExtensionOIDs() : Collections.<String>emptySet();

            // A subject without a CN entry yields null here, which TextView shows as empty text.
            commonNameView.setText(subjectParser.getAttributes().get("CN"));

            Resources resources = activity.getResources();

            if (subjectParser.getAttributes() != null) {
                List<View> rows = new ArrayList<View>();
                for (String key : subjectParser.getAttributes().keySet()) {
                    String name = null;
                    try {

                        // Builds a resource name from the app language and the attribute key,
                        // lowercased and cut at the first "-". For language "en", key "OU-2" gives
                        // en_certificate_sb_ou.
                        int i = resources.getIdentifier(String.format("%s_certificate_sb_%s",
                                SettingData.getLanguage(activity),
                                key.split("-")[0].toLowerCase()), "string", activity.getPackageName());
                        // If no resource matches, getIdentifier returns 0 and getString(0) throws
                        // Resources.NotFoundException, which the empty catch swallows so that name
                        // stays null.
                        name = activity.getResources().getString(i);
                        logger.error(name);
                    } catch (Exception e) {
                        // no localized label, the raw attribute name is used below
                    }

                    // A separate try per key, so one bad attribute is logged and the loop goes on
                    // with the next key.
                    try {
                        if (name == null)
                            name = key.split("-")[0];

                        LinearLayout row = createBoldRow(name, subjectParser.getAttributes().get(key));

                        subjectContainer.addView(row);

                        rows.add(row);
                    } catch (Exception e) {
                        logger.error("SUBJECT PARSING: " + key, e);
                    }
                }

                // #00000000 is ARGB with zero alpha, so the last row's background becomes fully
                // transparent. Here this needs at least two rows, so a lone subject row keeps its
                // background.
                if (rows.size() > 1)
                    rows.get(rows.size() - 1).setBackgroundColor(Color.parseColor("#00000000"));
            }

            // Same lookup as the subject section with the issuer map; here a single row is enough
            // for the last-row transparency.
            if (issuerParser.getAttributes() != null) {
                List<View> rows = new ArrayList<View>();
                for (String key : issuerParser.getAttributes().keySet()) {
                    String name = null;
                    try {
                        int i = resources.getIdentifier(String.format("%s_certificate_sb_%s",
                                SettingData.getLanguage(activity),
                                key.split("-")[0].toLowerCase()), "string", activity.getPackageName());
                        name = activity.getResources().getString(i);
                    } catch (Exception e) {
                        // no localized label, the raw attribute name is used below
                    }

                    try {
                        if (name == null)
                            name = key.split("-")[0];
                        LinearLayout row = createBoldRow(name, issuerParser.getAttributes().get(key));
                        issuerContainer.addView(row);
                        rows.add(row);
                    } catch (Exception e) {
                        logger.error("SUBJECT PARSING: " + key, e);
                    }
                }

                if (rows.size() > 0)
                    rows.get(rows.size() - 1).setBackgroundColor(Color.parseColor("#00000000"));
            }

            // An empty map hides the whole alternative-name section instead of showing an empty
            // block.
            LinkedHashMap<String, String> altNames = CertificateUtils.getSubjectAltNames(certificate);

            if (altNames.size() == 0) {
                alternativeNameContainer.setVisibility(View.GONE);
            } else {
                List<View> rows = new ArrayList<View>();
                for (String key : altNames.keySet()) {
                    try {
                        String name = null;
                        try {


                            // Unlike the DN sections, the whole key is lowercased without cutting
                            // at "-"; a key such as DNS with language "en" looks up
                            // en_certificate_san_dns.
                            int i = resources.getIdentifier(
                                    String.format("%s_certificate_san_%s",
                                            SettingData.getLanguage(activity),
                                            key.toLowerCase()), "string", activity.getPackageName());
                            name = activity.getResources().getString(i);
                        } catch (Exception e) {
                            // no localized label, the raw name type is used below
                        }

                        if (name == null) name = key;
                        LinearLayout row = createBoldRow(name, altNames.get(key));
                        alternativeNameContainer.addView(row);
                        rows.add(row);
                    } catch (Exception e) {
                        logger.error("SUBJECT PARSING: " + key, e);
                    }
                }

                if (rows.size() > 0)
                    rows.get(rows.size() - 1).setBackgroundColor(Color.parseColor("#00000000"));
            }

            try {
                String serialNumber;
                // BigInteger.toByteArray is big-endian two's complement, so a serial whose top bit
                // is set gains a leading zero byte. For example, serial 0x80 becomes the two bytes
                // 00 and 80 before hex conversion.
                if (certificate.getSerialNumber() != null) serialNumber = Utils.bytesToHex(certificate.getSerialNumber().toByteArray());
                else serialNumber = null;

                // With a null serial, createRow leaves the value view at its layout default.
                LinearLayout row = createRow(getLocalizedString(AppResources.StringIds.serialNumber), serialNumber);
                serialNumberContainer.addView(row);
            } catch (Exception e) {
                logger.error("ERROR SERIAL NUMBER", e);
            }

            try {
                String from;
                if (certificate.getNotBefore() != null) {
                    // The pattern comes from the localized dateTimeFormat string, so the date
                    // layout follows the app language; times are shown in the device's default
                    // time zone.
                    SimpleDateFormat df = new SimpleDateFormat(getLocalizedString(AppResources.StringIds.dateTimeFormat));
                    df.setTimeZone(TimeZone.getDefault());
                    from = df.format(certificate.getNotBefore());
                } else {
                    from = null;
                }

                String to;
                if (certificate.getNotAfter() != null) {
                    SimpleDateFormat df = new SimpleDateFormat(getLocalizedString(AppResources.StringIds.dateTimeFormat));
                    df.setTimeZone(TimeZone.getDefault());
                    to = df.format(certificate.getNotAfter());
                } else {
                    to = null;
                }

                // A null date leaves that row's value at the layout default rather than failing.
                LinearLayout from_row = createBoldRow(getLocalizedString(AppResources.StringIds.validFrom), from);

                validityContainer.addView(from_row);

                LinearLayout to_row = createBoldRow(getLocalizedString(AppResources.StringIds.validTo), to);

                // The "to" row is always the last validity row, so it always gets the transparent
                // background.
                to_row.setBackgroundColor(Color.parseColor("#00000000"));

                validityContainer.addView(to_row);
            } catch (Exception e) {
                logger.error("ERROR SERIAL NUMBER", e);
            }

            try {
                // A null public key throws here; the catch then skips the whole public key
                // section.
                String algorithm = certificate.getPublicKey().getAlgorithm() != null ? certificate.getPublicKey().getAlgorithm() : getLocalizedString(AppResources.StringIds.notAvailable);

                LinearLayout algorithmRow = createBoldRow(getLocalizedString(AppResources.StringIds.publicKeyAlgorithm), algorithm);
                publicKeyContainer.addView(algorithmRow);

                // The parameters row always shows the not-available text; no key parameters are
                // read.
                String parameters = getLocalizedString(AppResources.StringIds.notAvailable);
                LinearLayout parametersRow = createBoldRow(getLocalizedString(AppResources.StringIds.publicKeyParameters), parameters);
                publicKeyContainer.addView(parametersRow);


                // The cast only succeeds for RSA keys. Other key types make PublicKeyFactory
                // return a different parameter class, the cast throws, and only the algorithm and
                // parameters rows are left in the section.
                RSAKeyParameters param = (RSAKeyParameters) PublicKeyFactory.createKey(certificate.getPublicKey().getEncoded());

                // getEncoded on an X.509 public key is the DER SubjectPublicKeyInfo, so the data
                // row shows the whole structure in hex, not just the modulus.
                byte[] publicKeyBuffer = certificate.getPublicKey().getEncoded();

                // Key size is the modulus bit length; a 2048-bit RSA modulus shows as 2048.
                LinearLayout keySizeRow = createBoldRow(getLocalizedString(AppResources.StringIds.publicKeySize), param.getModulus().bitLength() + "");
                publicKeyContainer.addView(keySizeRow);

                LinearLayout keyValueRow = createRow(getLocalizedString(AppResources.StringIds.publicKeyData), Utils.bytesToHex(publicKeyBuffer));
                publicKeyContainer.addView(keyValueRow);
            } catch (Exception e) {
                logger.error("ERROR SERIAL NUMBER", e);
            }

            try {
                List<View> rows = new ArrayList<View>();

                String isEnabled = null;

                // 1.3.6.1.5.5.7.1.1 is the Authority Information Access extension. When it is not
                // critical, isEnabled stays null, so the critical row's value is left unset
                // instead of showing the no string.
                if (criticalOids.contains("1.3.6.1.5.5.7.1.1"))
                    isEnabled = getLocalizedString(AppResources.StringIds.yes);

                LinearLayout caIssuersRow = createBoldRow(getLocalizedString(AppResources.StringIds.critical), isEnabled);
                authorityInfoContainer.addView(caIssuersRow);
                rows.add(caIssuersRow);

                // Each map entry becomes two rows: the access method (the key) and its location
                // (the value).
                LinkedHashMap<String, String> caIssuerInfo = CertificateUtils.getAuthorityInfo(certificate);

                if (caIssuerInfo != null) {
                    for (String name :
                            caIssuerInfo.keySet()) {
                        LinearLayout idRow = createBoldRow(getLocalizedString(AppResources.StringIds.accessMethod), name);
                        LinearLayout dataRow = createBoldRow(getLocalizedString(AppResources.StringIds.accessLocation), caIssuerInfo.get(name));

                        authorityInfoContainer.addView(idRow);
                        authorityInfoContainer.addView(dataRow);
                        // Only location rows are tracked, so the last location row gets the
                        // transparent background; with no entries, the critical row is the last
                        // row.
                        rows.add(dataRow);
                    }
                }

                if (rows.size() > 0)
                    rows.get(rows.size() - 1).setBackgroundColor(Color.parseColor("#00000000"));
            } catch (Exception e) {
                logger.error("ERROR CERTIFICATE AUTHORITY INFORMATION ACCESS", e);
            }

            if (criticalOids.contains("2.5.29.14"))
                subjectKeyIdView.setText(getLocalizedString(AppResources.StringIds.yes));
            else
                subjectKeyIdView.setText(getLocalizedString(AppResources.StringIds.no));

            String subjectKeyId = CertificateUtils.getSubjectKeyId(certificate);

            // When no identifier is found, the value view keeps the text seeded by onViewReady.
            if (subjectKeyId != null)
                subjectKeyIdValue.setText(subjectKeyId);

            if (criticalOids.contains("2.5.29.19"))
                basicConstraintsView.setText(getLocalizedString(AppResources.StringIds.yes));
            else
                basicConstraintsView.setText(getLocalizedString(AppResources.StringIds.no));

            // The CA flag comes from CertificateUtils.isCa and does not depend on whether the
            // extension is critical.
            if (CertificateUtils.isCa(certificate))
                caFlagView.setText(getLocalizedString(AppResources.StringIds.yes));
            else
                caFlagView.setText(getLocalizedString(AppResources.StringIds.no));

            if (criticalOids.contains("2.5.29.35"))
                authorityKeyIdView.setText(getLocalizedString(AppResources.StringIds.yes));
            else
                authorityKeyIdView.setText(getLocalizedString(AppResources.StringIds.no));

            String authorityKeyId = CertificateUtils.getAuthorityKeyId(certificate);

            if (authorityKeyId != null)
                authorityKeyIdValue.setText(authorityKeyId);

            if (criticalOids.contains("2.5.29.31"))
                crlDistributionView.setText(getLocalizedString(AppResources.StringIds.yes));
            else
                crlDistributionView.setText(getLocalizedString(AppResources.StringIds.no));

            String crlDistributionUrl = CertificateUtils.getCrlDistributionUrl(certificate);

            // keyUsageValue holds the CRL distribution point value view, so the URL lands in the
            // CRL section.
            if (crlDistributionUrl != null)
                keyUsageValue.setText(crlDistributionUrl);

            if (criticalOids.contains("2.5.29.15"))
                keyUsageView.setText(getLocalizedString(AppResources.StringIds.yes));
            else
                keyUsageView.setText(getLocalizedString(AppResources.StringIds.no));

            String keyUsage = CertificateUtils.describeKeyUsage(certificate);

            // extendedKeyUsageValue holds the key usage value view, so this text shows in the key
            // usage section.
            if (keyUsage != null)
                extendedKeyUsageValue.setText(keyUsage);

            if (criticalOids.contains("2.5.29.37"))
                extendedKeyUsageView.setText(getLocalizedString(AppResources.StringIds.yes));
            else
                extendedKeyUsageView.setText(getLocalizedString(AppResources.StringIds.no));

            String extendedKeyUsageText = CertificateUtils.describeExtendedKeyUsage(certificate);

            // policiesValue holds the extended key usage value view.
            if (extendedKeyUsageText != null)
                policiesValue.setText(extendedKeyUsageText);

            String sigAlgName = certificate.getSigAlgName();

            // The algorithm row's parent is made visible only when a name exists; the signature
            // info row just below is made visible unconditionally.
            if (sigAlgName != null) {
                signatureAlgorithmValue.setText(sigAlgName);
                ((LinearLayout) signatureAlgorithmValue.getParent()).setVisibility(View.VISIBLE);
            }

            ((LinearLayout) signatureLabel.getParent()).setVisibility(View.VISIBLE);

            // The raw signature bytes are shown in hex, and that row is made visible only when
            // they exist.
            byte[] signature = certificate.getSignature();

            if (signature != null) {
                signatureValue.setText(Utils.bytesToHex(signature));
                ((LinearLayout) signatureValue.getParent()).setVisibility(View.VISIBLE);
            }

            // The thumbprints are computed by CertificateUtils; a null result leaves the seeded
            // placeholder in place.
            String sha1 = CertificateUtils.getSha1Thumbprint(certificate);

            if (sha1 != null)
                sha1Value.setText(sha1);

            String sha256 = CertificateUtils.getSha256Thumbprint(certificate);

            if (sha256 != null)
                sha256Value.setText(sha256);

            // X509Certificate.getVersion returns 1 to 3, so a v3 certificate shows as 3.
            versionValue.setText(certificate.getVersion() + "");
            ((LinearLayout) versionValue.getParent()).setVisibility(View.VISIBLE);

            // The dialog's view is replaced with the filled contentView only now, so the user
            // never sees a half-filled layout. Not cancelable means back presses do not dismiss
            // it; only the OK button closes it.
            listener.setView(contentView);
            listener.setCancelable(false);
            listener.show();

        } catch (Exception e) {
            // Cancelling here dismisses a dialog that was never shown, so the user sees nothing
            // when the certificate cannot be displayed.
            logger.error(e.getMessage(), e);
            listener.cancel();
        }
    }

    @Override
    public void doTask() {
        // All setup is posted to the UI thread because it creates and inflates views, so doTask
        // may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored in the inherited listener field, which both the OK button and fillFields
                // use.
                listener = new BaseDialog(activity);
                // Android requires window features to be requested before any content is set, so
                // this must stay ahead of setContentView.
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(AppResources.Layouts.dialogCertificateView);

                inflater = LayoutInflater.from(activity);

                // Inflated with no parent; fillFields later attaches it through setView.
                contentView = inflater.inflate(AppResources.Layouts.dialogCertificateView, null);

                // Runs before the fields are bound, so every view already carries its title or
                // placeholder text when fillFields starts.
                onViewReady(contentView);

                authorityInfoContainer = contentView.findViewById(AppResources.ViewIds.authorityInfoAccessContainer);
                commonNameView = contentView.findViewById(AppResources.ViewIds.commonNameValue);
                subjectContainer = contentView.findViewById(AppResources.ViewIds.subjectContainer);
                alternativeNameContainer = contentView.findViewById(AppResources.ViewIds.subjectAltNamesContainer);
                issuerContainer = contentView.findViewById(AppResources.ViewIds.issuerContainer);
                serialNumberContainer = contentView.findViewById(AppResources.ViewIds.serialNumberContainer);
                validityContainer = contentView.findViewById(AppResources.ViewIds.validityContainer);
                publicKeyContainer = contentView.findViewById(AppResources.ViewIds.publicKeyContainer);
                subjectKeyIdView = contentView.findViewById(AppResources.ViewIds.subjectKeyIdCritical);
                subjectKeyIdValue = contentView.findViewById(AppResources.ViewIds.subjectKeyIdValue);
                basicConstraintsView = contentView.findViewById(AppResources.ViewIds.basicConstraintsCritical);
                caFlagView = contentView.findViewById(AppResources.ViewIds.certificateAuthorityValue);
                authorityKeyIdView = contentView.findViewById(AppResources.ViewIds.authorityKeyIdCritical);
                authorityKeyIdValue = contentView.findViewById(AppResources.ViewIds.authorityKeyIdValue);
                crlDistributionView = contentView.findViewById(AppResources.ViewIds.crlDistributionCritical);
                keyUsageValue = contentView.findViewById(AppResources.ViewIds.crlDistributionPointValue);
                keyUsageView = contentView.findViewById(AppResources.ViewIds.keyUsageCritical);
                extendedKeyUsageValue = contentView.findViewById(AppResources.ViewIds.keyUsageValue);
                extendedKeyUsageView = contentView.findViewById(AppResources.ViewIds.extendedKeyUsageCritical);
                policiesValue = contentView.findViewById(AppResources.ViewIds.extendedKeyUsageValue);
                signatureAlgorithmValue = contentView.findViewById(AppResources.ViewIds.signatureAlgorithmValue);
                signatureLabel = contentView.findViewById(AppResources.ViewIds.signatureInfoValue);
                signatureValue = contentView.findViewById(AppResources.ViewIds.signatureValue);
                sha256Value = contentView.findViewById(AppResources.ViewIds.sha256FingerprintValue);
                sha1Value = contentView.findViewById(AppResources.ViewIds.sha1FingerprintValue);
                versionValue = contentView.findViewById(AppResources.ViewIds.versionValue);

                Button okButton = contentView.findViewById(AppResources.ViewIds.okButton);

                // Cancelling is the only way the user closes the dialog, because fillFields makes
                // it non-cancelable.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.cancel();
                    }
                });

                // executeOnExecutor with the thread pool runs the task without waiting behind
                // other tasks on the default serial executor. It is started last so every field
                // above is bound before fillFields can run.
                new PopulateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Calls the superclass first, then pairs each view id with a string id through applyLayout:
     * section titles get their title strings, and value views get the no or notAvailable strings,
     * which fillFields overwrites only when it has data.
     */
    @Override
    public void onViewReady(View contentView) {
        super.onViewReady(contentView);

        applyLayout(contentView, AppResources.ViewIds.subjectTitle, AppResources.StringIds.subjectTitle);
        applyLayout(contentView, AppResources.ViewIds.issuerTitle, AppResources.StringIds.issuerTitle);
        applyLayout(contentView, AppResources.ViewIds.subjectAltNamesTitle, AppResources.StringIds.subjectAltNamesTitle);
        applyLayout(contentView, AppResources.ViewIds.serialNumberTitle, AppResources.StringIds.serialNumber);
        applyLayout(contentView, AppResources.ViewIds.validityTitle, AppResources.StringIds.validityTitle);
        applyLayout(contentView, AppResources.ViewIds.publicKeyTitle, AppResources.StringIds.publicKeyTitle);
        applyLayout(contentView, AppResources.ViewIds.authorityInfoAccessTitle, AppResources.StringIds.authorityInfoAccessTitle);
        applyLayout(contentView, AppResources.ViewIds.subjectKeyIdTitle, AppResources.StringIds.subjectKeyIdTitle);
        applyLayout(contentView, AppResources.ViewIds.subjectKeyIdCriticalLabel, AppResources.StringIds.critical);
        // Placeholder values for the subject key identifier block; the critical flag is always
        // replaced later, while the value stays if no identifier is found.
        applyLayout(contentView, AppResources.ViewIds.subjectKeyIdCritical, AppResources.StringIds.no);
        applyLayout(contentView, AppResources.ViewIds.subjectKeyIdLabel, AppResources.StringIds.subjectKeyId);
        applyLayout(contentView, AppResources.ViewIds.subjectKeyIdValue, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.basicConstraintsTitle, AppResources.StringIds.basicConstraintsTitle);
        applyLayout(contentView, AppResources.ViewIds.basicConstraintsCriticalLabel, AppResources.StringIds.critical);
        applyLayout(contentView, AppResources.ViewIds.basicConstraintsCritical, AppResources.StringIds.no);
        applyLayout(contentView, AppResources.ViewIds.certificateAuthorityLabel, AppResources.StringIds.certificateAuthority);
        applyLayout(contentView, AppResources.ViewIds.certificateAuthorityValue, AppResources.StringIds.no);
        applyLayout(contentView, AppResources.ViewIds.authorityKeyIdTitle, AppResources.StringIds.authorityKeyIdTitle);
        applyLayout(contentView, AppResources.ViewIds.authorityKeyIdCriticalLabel, AppResources.StringIds.critical);
        applyLayout(contentView, AppResources.ViewIds.authorityKeyIdCritical, AppResources.StringIds.no);
        applyLayout(contentView, AppResources.ViewIds.authorityKeyIdLabel, AppResources.StringIds.authorityKeyId);
        applyLayout(contentView, AppResources.ViewIds.authorityKeyIdValue, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.crlDistributionTitle, AppResources.StringIds.crlDistributionTitle);
        applyLayout(contentView, AppResources.ViewIds.crlDistributionCriticalLabel, AppResources.StringIds.critical);
        applyLayout(contentView, AppResources.ViewIds.crlDistributionCritical, AppResources.StringIds.no);
        applyLayout(contentView, AppResources.ViewIds.crlDistributionPointLabel, AppResources.StringIds.crlDistributionPoint);
        applyLayout(contentView, AppResources.ViewIds.crlDistributionPointValue, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.keyUsageTitle, AppResources.StringIds.keyUsageTitle);
        applyLayout(contentView, AppResources.ViewIds.keyUsageCriticalLabel, AppResources.StringIds.critical);
        applyLayout(contentView, AppResources.ViewIds.keyUsageCritical, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.keyUsageLabel, AppResources.StringIds.keyUsage);
        applyLayout(contentView, AppResources.ViewIds.keyUsageValue, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.extendedKeyUsageTitle, AppResources.StringIds.extendedKeyUsageTitle);
        applyLayout(contentView, AppResources.ViewIds.extendedKeyUsageCriticalLabel, AppResources.StringIds.critical);
        applyLayout(contentView, AppResources.ViewIds.extendedKeyUsageCritical, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.extendedKeyUsageLabel, AppResources.StringIds.extendedKeyUsage);
        applyLayout(contentView, AppResources.ViewIds.extendedKeyUsageValue, AppResources.StringIds.notAvailable);
        // Signature rows: each value keeps its not-available text when the certificate gives
        // nothing for it.
        applyLayout(contentView, AppResources.ViewIds.signatureTitle, AppResources.StringIds.signatureTitle);
        applyLayout(contentView, AppResources.ViewIds.signatureAlgorithmLabel, AppResources.StringIds.signatureAlgorithm);
        applyLayout(contentView, AppResources.ViewIds.signatureAlgorithmValue, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.signatureInfoLabel, AppResources.StringIds.signatureInfo);
        applyLayout(contentView, AppResources.ViewIds.signatureInfoValue, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.signatureValueLabel, AppResources.StringIds.signatureValue);
        applyLayout(contentView, AppResources.ViewIds.signatureValue, AppResources.StringIds.notAvailable);
        // Fingerprint and version rows, seeded the same way as the rows above.
        applyLayout(contentView, AppResources.ViewIds.fingerprintsTitle, AppResources.StringIds.fingerprintsTitle);
        applyLayout(contentView, AppResources.ViewIds.sha256FingerprintLabel, AppResources.StringIds.sha256Fingerprint);
        applyLayout(contentView, AppResources.ViewIds.sha256FingerprintValue, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.sha1FingerprintLabel, AppResources.StringIds.sha1Fingerprint);
        applyLayout(contentView, AppResources.ViewIds.sha1FingerprintValue, AppResources.StringIds.notAvailable);
        applyLayout(contentView, AppResources.ViewIds.versionLabel, AppResources.StringIds.version);
        applyLayout(contentView, AppResources.ViewIds.versionValue, AppResources.StringIds.notAvailable);

    }

    /**
     * A waiting task whose only job is to schedule fillFields; the inherited WaitingTask base
     * presumably handles any waiting indicator.
     */
    public class PopulateTask extends DefaultTaskDialog.WaitingTask {

        @Override
        public Void doInBackground(Void... voids) {
            // The background thread does no work itself. It posts fillFields straight back to the
            // UI thread, because every step of filling touches views.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    fillFields();
                }
            });

            // The task has no result; the dialog is shown by fillFields, not by this return value.
            return null;
        }
    }
}
