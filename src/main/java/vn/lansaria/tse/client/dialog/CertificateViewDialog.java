/*
 * Shows a certificate's details from a Response in a non-cancelable dialog, with one section each
 * for type (ICCID), subject, issuer, alternative names, profile, validity and duration. show
 * builds the dialog and calls doTask. On the UI thread, doTask inflates the layout, labels the
 * section titles in onViewReady, stores the section containers in fields, shows the dialog and
 * then starts FillViewsTask. That task only hands fillViews back to the UI thread, so rows are
 * added after the dialog is visible and after every container field is set. Each row comes from
 * createHeaderRow. Several sections are hidden when their data is null, and a failure outside the
 * per-section guards cancels the dialog.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Utils;

/**
 * Extends DefaultTaskDialog, whose activity field supplies the UI thread and resources and whose
 * listener field holds the dialog built in doTask.
 */
public class CertificateViewDialog extends DefaultTaskDialog {

    private TseLogger logger = new TseLogger("CertificateViewDialog");

    /**
     * Set once by the constructor and read only in fillViews; the subject and issuer maps are
     * copied before filtering, so this object's maps keep their entries.
     */
    private Response response;
    /**
     * Created in doTask from the activity and used by createHeaderRow and createFieldRow, so
     * neither may run before doTask.
     */
    private LayoutInflater inflater;

    private TextView commonNameView;
    /**
     * Holds the duration row despite its name, and is hidden when the response has no duration.
     */
    private LinearLayout serialContainer;
    /**
     * Found in the view tree that doTask inflates; each stays null until doTask has run.
     */
    private LinearLayout subjectContainer, issuerContainer, validityContainer, sanContainer, profileContainer, typeContainer;


    /**
     * doInBackground runs on a pool thread but only posts fillViews to the UI thread and returns,
     * because rows are views and must be created and added there.
     */
    public class FillViewsTask extends DefaultTaskDialog.WaitingTask {
        @Override
        public Void doInBackground(Void... voids) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   fillViews();
                }
            });
            return null;
        }
    }

    /**
     * Only stores the response; no view is built until doTask.
     */
    public CertificateViewDialog(Activity activity, Response response) {
        super(activity);
        this.response = response;
    }

    /**
     * Can be called from any thread, since doTask moves all of its work onto the UI thread.
     */
    static public void show(Activity activity, Response response) {
        CertificateViewDialog cvd = new CertificateViewDialog(activity, response);
        cvd.doTask();
    }

    @Override
    public void doTask() {
        // All window and view work below runs on the UI thread, and the fields set here are ready
        // before FillViewsTask is started at the end.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener = new AppDialog(activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(AppResources.LayoutIds.dialog_certificate_view);

                inflater = LayoutInflater.from(activity);
                // Inflated separately from the content view set above; the title labels, the
                // container lookups and the close button all use this copy, which is then passed
                // to setView.
                View title = inflater.inflate(AppResources.LayoutIds.dialog_certificate_view, null);

                onViewReady(title);

                commonNameView = (TextView) title.findViewById(AppResources.ViewIds.certificate_common_name);
                typeContainer = (LinearLayout) title.findViewById(AppResources.ViewIds.certificate_type_list);
                subjectContainer = (LinearLayout) title.findViewById(AppResources.ViewIds.certificate_subject_list);
                issuerContainer = (LinearLayout) title.findViewById(AppResources.ViewIds.certificate_issuer_list);
                validityContainer = (LinearLayout) title.findViewById(AppResources.ViewIds.certificate_validity_list);
                sanContainer = (LinearLayout) title.findViewById(AppResources.ViewIds.certificate_san_list);
                profileContainer = (LinearLayout) title.findViewById(AppResources.ViewIds.certificate_profile_list);
                serialContainer = (LinearLayout) title.findViewById(AppResources.ViewIds.certificate_serial_list);

                // This button calls cancel directly, so the dialog can still be closed even though
                // setCancelable(false) is set below.
                Button close = title.findViewById(AppResources.ViewIds.certificate_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.cancel();
                    }
                });

                listener.setView(title);
                listener.setCancelable(false);
                listener.show();

                // Started last so that fillViews finds the dialog shown and every container field
                // assigned.
                new FillViewsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        applyLayout(view, AppResources.ViewIds.certificate_type_title, AppResources.StringIds.certificate_type);
        applyLayout(view, AppResources.ViewIds.certificate_serial_title, AppResources.StringIds.certificate_serial);
        applyLayout(view, AppResources.ViewIds.certificate_issuer_title, AppResources.StringIds.certificate_issuer);
        applyLayout(view, AppResources.ViewIds.certificate_san_title, AppResources.StringIds.certificate_san);
        applyLayout(view, AppResources.ViewIds.certificate_profile_title, AppResources.StringIds.certificate_profile_name);
        applyLayout(view, AppResources.ViewIds.certificate_subject_title, AppResources.StringIds.certificate_subject);
        applyLayout(view, AppResources.ViewIds.certificate_validity_title, AppResources.StringIds.certificate_validity);

    }

    private void fillViews() {
        try {

            // Takes the first CN value; if the subject map is null or has no CN, this throws, and
            // the outer catch logs it and cancels the dialog.
            commonNameView.setText(response.getSubject().get("CN").get(0));
            commonNameView.setSelected(true);
            // Posted so the check runs after the text view has been laid out, when getLineCount
            // and getLayout reflect the new text.
            commonNameView.post(new Runnable() {
                @Override
                public void run() {
                    // Cut the name after the second line and end it with an ellipsis
                    if (commonNameView.getLineCount() > 2) {


                        // getLineEnd(1) is the offset just past the second line; with 60
                        // characters on the first two lines, characters 0 to 56 are kept and the
                        // three dots bring it back to 60.
                        int lineEnd = commonNameView.getLayout().getLineEnd(1);
                        // The three characters dropped make room for "...".
                        CharSequence subSeq=commonNameView.getText().subSequence(0, lineEnd - 3);
                        commonNameView.setText(subSeq.toString()+"...");

                    }
                }
            });

            Resources resources = activity.getResources();
            // The ICCID is shown as the certificate type; with none, the whole type section is
            // hidden.
            if (response.getIccid() != null) {
                LinearLayout lastCertItem = null;
                lastCertItem = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_type), response.getIccid());
                // Fully transparent background for the section's last row, which here is also its
                // only row.
                lastCertItem.setBackgroundColor(Color.parseColor("#00000000"));
                typeContainer.addView(lastCertItem);
            } else {
                typeContainer.setVisibility(View.GONE);
            }


            if (response.getSubject() != null) {
                // Copied because filterKnownFields removes entries from the map it is given.
                LinkedHashMap<String, List<String>> subjects = new LinkedHashMap<>(response.getSubject());
                // Only the known attributes come back, in the fixed order; any other attribute is
                // left out of the display.
                subjects = filterKnownFields(subjects);
                List<LinearLayout> subjectRows = new ArrayList<>();
                for (String key : subjects.keySet()) {

                    String subject_header = null;
                    try {
                        // The label's name is built from the language and the lowercased key
                        // prefix, so for language code L and key OU-2 it is L_certificate_sb_ou;
                        // an unknown name gives id 0, getString throws, and the header stays null.
                        int strRes = resources.getIdentifier(String.format("%s_certificate_sb_%s", SettingData.getLanguage(activity), key.split("-")[0].toLowerCase()), "string", activity.getPackageName());
                        subject_header = activity.getResources().getString(strRes);
                    } catch (Exception e) {
                    }

                    try {
                        for (String data : subjects.get(key)) {
                            // Without a label, the key prefix is used, so OU-2 is shown as OU; a
                            // key with several values gives one row per value.
                            LinearLayout row = createHeaderRow(subject_header != null ? subject_header : key.split("-")[0], data);
                            subjectContainer.addView(row);
                            subjectRows.add(row);
                        }
                    } catch (Exception e) {
                        logger.error("SUBJECT PARSING: " + key, e);
                    }
                }

                // The last row is made transparent only when the section has two or more rows; a
                // single row keeps the background it was inflated with.
                if (subjectRows.size() > 1) {

                    subjectRows.get(subjectRows.size() - 1).setBackgroundColor(Color.parseColor("#00000000"));
                }
            }


            if (response.getIssuer() != null) {
                LinkedHashMap<String, List<String>> issuers = new LinkedHashMap<>(response.getIssuer());
                issuers = filterKnownFields(issuers);
                List<LinearLayout> issuerRows = new ArrayList<>();
                for (String key : issuers.keySet()) {

                    String issuer_header = null;
                    try {
                        int strRes = resources.getIdentifier(String.format("%s_certificate_sb_%s", SettingData.getLanguage(activity), key.split("-")[0].toLowerCase()), "string", activity.getPackageName());
                        issuer_header = activity.getResources().getString(strRes);
                    } catch (Exception e) {
                    }

                    try {
                        for (String data : issuers.get(key)) {
                            // Unlike the subject section, the fallback here is the whole key, so
                            // OU-2 is shown as OU-2.
                            LinearLayout row = createHeaderRow(issuer_header != null ? issuer_header : key, data);
                            issuerContainer.addView(row);
                            issuerRows.add(row);
                        }
                    } catch (Exception e) {
                        logger.error("SUBJECT PARSING: " + key, e);
                    }
                }

                if (issuerRows.size() > 1) {
                    issuerRows.get(issuerRows.size() - 1).setBackgroundColor(Color.parseColor("#00000000"));
                }
            }


            // Each later section has its own guard, so an error in one is logged and the remaining
            // sections are still filled.
            try {

                List<LinearLayout> sans = new ArrayList<>();
                // Rows are added in a fixed order: emails, DNS names, IP addresses, then URIs; a
                // null list is skipped, and a null alternative name hides the section.
                if (response.getSubjectAlternativeName() != null) {

                    if (response.getSubjectAlternativeName().getEmails() != null) {
                        for (String sa : response.getSubjectAlternativeName().getEmails()) {
                            LinearLayout row = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_san_email), sa);
                            sanContainer.addView(row);
                            sans.add(row);
                        }
                    }

                    if (response.getSubjectAlternativeName().getDnsNames() != null) {
                        for (String sa : response.getSubjectAlternativeName().getDnsNames()) {
                            LinearLayout row = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_san_dns), sa);
                            sanContainer.addView(row);
                            sans.add(row);
                        }
                    }

                    if (response.getSubjectAlternativeName().getIpAddresses() != null) {
                        for (String sa : response.getSubjectAlternativeName().getIpAddresses()) {
                            LinearLayout row = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_san_ip), sa);
                            sanContainer.addView(row);
                            sans.add(row);
                        }
                    }


                    if (response.getSubjectAlternativeName().getUris() != null) {
                        for (String sa : response.getSubjectAlternativeName().getUris()) {
                            LinearLayout row = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_san_uri), sa);
                            sanContainer.addView(row);
                            sans.add(row);
                        }
                    }
                } else {
                    sanContainer.setVisibility(View.GONE);
                }
                if (sans.size() > 1) {

                    sans.get(sans.size() - 1).setBackgroundColor(Color.parseColor("#00000000"));
                }
            } catch (Exception e) {
                logger.error("ERROR SAN", e);
            }



            try {


                // Both stay null when there is no profile, and the two rows are still added with
                // their value text left as inflated.
                String name = null;
                String oid = null;

                if (response.getCertificateProfile() != null) {
                    name = response.getCertificateProfile().getName();
                    oid = response.getCertificateProfile().getOid();
                }
                LinearLayout lastCertItem = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_profile_name), name);
                profileContainer.addView(lastCertItem);

                lastCertItem = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_profile_oid), oid);
                lastCertItem.setBackgroundColor(Color.parseColor("#00000000"));
                profileContainer.addView(lastCertItem);

            } catch (Exception e) {
                logger.error("ERROR CERT PROFILE", e);
            }


            try {

                // Both dates are required; if either is missing the section is hidden, so the
                // inner null checks always pass.
                if (response.getValidFrom() != null && response.getValidTo()!=null) {

                    LinearLayout lastCertItem = null;
                    if (response.getValidFrom() != null) {

                        // The pattern comes from the localized strings, and the date is printed in
                        // the device's default time zone after the result of Utils.parseTime is
                        // wrapped in a Date.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(getLocalizedString(AppResources.StringIds.certificate_date_format));
                        dateFormat.setTimeZone(TimeZone.getDefault());
                        String dateString = dateFormat.format(new Date(Utils.parseTime(response.getValidFrom())));

                        lastCertItem = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_valid_from), dateString);
                        validityContainer.addView(lastCertItem);
                    }


                    if (response.getValidTo() != null) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(getLocalizedString(AppResources.StringIds.certificate_date_format));
                        dateFormat.setTimeZone(TimeZone.getDefault());
                        String dateString = dateFormat.format(new Date(Utils.parseTime(response.getValidTo())));

                        lastCertItem = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_valid_to), dateString);
                        lastCertItem.setBackgroundColor(Color.parseColor("#00000000"));
                        validityContainer.addView(lastCertItem);
                    }

                } else {

                    validityContainer.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                logger.error("ERROR VALIDITY PERIOD", e);
            }


            try {


                // The duration goes into the serial container and is turned into text by string
                // concatenation.
                if (response.getDuration() != null) {
                    LinearLayout lastCertItem = null;
                    lastCertItem = createHeaderRow(getLocalizedString(AppResources.StringIds.certificate_duration), response.getDuration() + "");
                    serialContainer.addView(lastCertItem);
                } else {
                    serialContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                logger.error("ERROR CERT PROFILE", e);
            }

        } catch (Exception e) {
            // Any exception not caught by a section guard, such as a missing CN, ends up here: it
            // is logged and the dialog is cancelled.
            logger.error(e.getMessage(), e);
            listener.cancel();
        }
    }

    /**
     * Inflates one row, giving child 0 the bold key and child 2 the value while child 1 is left
     * untouched; the value is set only when the key is non-null, so a null key leaves both texts
     * as inflated.
     */
    private LinearLayout createHeaderRow(String key, String value) {
        LinearLayout row = (LinearLayout) inflater.inflate(AppResources.LayoutIds.item_certificate_header_row, null);
        TextView textView1 = (TextView) row.getChildAt(0);
        textView1.setTypeface(null, Typeface.BOLD);
        TextView textView2 = (TextView) row.getChildAt(2);
        if (key != null) {
            textView1.setText(key);
            if (value != null)
                textView2.setText(value);
        }

        return row;
    }

    /**
     * Works like createHeaderRow but on the field row layout, whose value view is child 1; key and
     * value are each set on their own when non-null.
     */
    private LinearLayout createFieldRow(String key, String value) {
        LinearLayout row = (LinearLayout) inflater.inflate(AppResources.LayoutIds.item_certificate_field_row, null);
        TextView textView1 = (TextView) row.getChildAt(0);
        textView1.setTypeface(null, Typeface.BOLD);
        TextView textView2 = (TextView) row.getChildAt(1);
        if (key != null)
            textView1.setText(key);
        if(value != null)
            textView2.setText(value);
        return row;
    }


    // Moves the known DN attributes out of src into a new map, in display order
    private LinkedHashMap<String, List<String>> filterKnownFields(LinkedHashMap<String, List<String>> src) {
        // This array fixes the display order, and matching uses the key up to any "-" and is case-sensitive.
        String[] mainDN = new String[]{"UID", "CN", "T", "E", "telephoneNumber", "OU", "O", "L", "ST", "C"};

        // A new map, so keys come out grouped by known name in mainDN order, and within one name
        // in the order src had them.
        LinkedHashMap<String, List<String>> res = new LinkedHashMap<>();
        for (String s : mainDN) {
            for (String key : src.keySet()) {
                try {
                    // Every src key is checked against each name; for example, src holding O, CN,
                    // OU-2 and X gives CN, OU-2, O, and X is left behind in src.
                    if (key.split("-")[0].equals(s))
                        res.put(key, src.get(key));
                } catch (Exception e) {
                    logger.error(e);
                }
            }

            // Removal runs after the scan because removing from src while iterating its key set
            // would throw ConcurrentModificationException; keys removed in an earlier round are
            // simply not found again.
            for (String key : res.keySet()) {
                src.remove(key);
            }

        }
        // The caller receives only the matched entries; whatever is still in src is not returned.
        return res;
    }
}
