/*
 * Builds a dialog that lists the certificates held in up to six SIM slots and lets the user
 * confirm them through one of several verification methods. The constructor picks a
 * ProcessCallback: one path takes slot data whose active flags are already known and renders it
 * directly; the other takes raw PEMs, hashes them in the background and asks the server which are
 * assigned before rendering. doTask inflates the layout, wires the option rows according to the
 * configured mode and then runs that callback. slotCertPems is shared state: rendering removes the
 * active slots from it, and whatever remains is handed to SelectListener once a verification
 * succeeds.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;

import java.io.File;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.FeatureFlags;
import app.storage.ActivationData;
import app.storage.DocumentTypes;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.PkiSimCertForBIP;
import vn.lansaria.tse.connector.PkiSimInfoForBIP;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;

public class SimActivateConfirmCertsDialog extends DefaultTaskDialog
{
    public TseLogger logger = new TseLogger("SimActivateConfirmCertsDialog");
    /**
     * One entry per slot whose certificate decoded; the order of this list is the order of the
     * rows in the list view.
     */
    public final List<SlotCertificate> slotEntries = new ArrayList<>();
    public View contentView;
    public LinearLayout certListLayout;
    public TextView emptyView;
    public LinearLayout actionButtons;
    public FrameLayout cardRow;
    public FrameLayout pinRow;
    public FrameLayout smsRow;
    public FrameLayout faceRow;
    public String jwt;
    /**
     * Slot index to PEM. This same map object is passed to SelectListener, so removals made while
     * rendering decide what the listener receives.
     */
    public HashMap<Integer, String> slotCertPems;
    /**
     * Set by the constructor and run once by doTask after the views are looked up, because both
     * callbacks end in renderCertList, which touches certListLayout and emptyView.
     */
    public ProcessCallback processCallback;

    public SelectListener selectListener;
    @FunctionalInterface
    public interface SelectListener
    {
        /**
         * Receives the live slotCertPems map, not a copy, after active slots have been removed
         * from it.
         */
        void onSelected(HashMap<Integer, String> certs);
    }

    public SimActivateConfirmCertsDialog setSelectListener(SelectListener l)
    {
        this.selectListener = l;
        return this;
    }

    /**
     * Reads slots 0 to 5 from the BIP data. The active flag comes from the data itself, so no
     * server call is needed and renderCertList is used directly.
     */
    public SimActivateConfirmCertsDialog(Activity activity, PkiSimInfoForBIP data)
    {
        super(activity);

        slotCertPems = new HashMap<>();
        for(int slot = 0 ; slot < 6; slot++)
        {
            try
            {
                // A slot that is out of range or fails to cast or decode throws; the exception is
                // logged and that slot is simply skipped, leaving it out of both slotEntries and
                // slotCertPems.
                if((data.getCerts() != null) && (data.getCerts().get(slot) != null))
                {
                    boolean isSelected = ((PkiSimCertForBIP) data.getCerts().get(slot)).isActive();

                    String pem = ((PkiSimCertForBIP) data.getCerts().get(slot)).getPem();
                    X509Certificate cert = CertificateUtils.decodeCertificate(pem);
                    slotEntries.add(new SlotCertificate(slot, pem, isSelected, cert));
                    slotCertPems.put(slot, pem);
                }
            }
            catch(Exception err)
            {
                logger.error("Slot " + slot + " not found : " + err.getMessage());
            }
        }

        processCallback = this::renderCertList;
    }

    /**
     * A null map is replaced by an empty one, so loadCertificates can call size() safely. Active
     * flags are unknown here and are fetched by loadCertificates.
     */
    public SimActivateConfirmCertsDialog(Activity activity, HashMap<Integer, String> slotCertPems)
    {
        super(activity);

        if(slotCertPems == null) this.slotCertPems = new HashMap<>();
        else this.slotCertPems = slotCertPems;
        processCallback = this::loadCertificates;
    }

    /**
     * Cancels the dialog built by doTask; if that dialog was never created, the resulting
     * exception is only logged.
     */
    public void destroy()
    {
        try
        {
            listener.cancel();
        }
        catch(Exception e)
        {
            logger.error("[destroy] fail");
        }
    }

    /**
     * Rebuilds the list from slotEntries. Example: slot 0 active and slot 2 inactive give two
     * rows, slot 0 shown with the active background, and slotCertPems ends as {2: pem}. The
     * entries are iterated only when slotCertPems is non-empty.
     */
    public final void renderCertList()
    {
        try
        {
            certListLayout.removeAllViews();

            if((slotCertPems != null) && (!slotCertPems.isEmpty()))
            {
                for(SlotCertificate slotCert : slotEntries)
                {
                    logger.info("Generate Slot " + slotCert.slot);
                    try
                    {
                        addCertView(slotCert.certificate, slotCert.active);

                        // Runs even when addCertView failed, because addCertView catches its own
                        // errors, so an active slot is always dropped from the map passed to
                        // SelectListener.
                        if(slotCert.active) slotCertPems.remove(slotCert.slot);
                    }
                    catch(Exception err)
                    {
                        logger.error(err.getMessage(), err);
                    }
                }
            }

            //show empty view
            if(certListLayout.getChildCount() == 0) emptyView.setVisibility(View.VISIBLE);
            else emptyView.setVisibility(View.INVISIBLE);
            // The whole content view is revealed only here, after the list and the empty-state
            // text are settled.
            contentView.setVisibility(View.VISIBLE);
        }
        catch(Exception e)
        {
            logger.error(e.getMessage(), e);
            showError(getLocalizedString(AppResources.StringIds.error_general));
        }
    }

    /**
     * Immutable record of one slot: its index, PEM text, decoded certificate and whether it is
     * active.
     */
    public class SlotCertificate
    {
        public final int slot;
        public final String pem;
        public final boolean active;
        public final X509Certificate certificate;

        public SlotCertificate(int slot, String pem, boolean active, X509Certificate certificate)
        {
            this.slot = slot;
            this.pem = pem;
            this.active = active;
            this.certificate = certificate;
        }
    }

    public interface ProcessCallback {
        void process();
    }

    /**
     * Wraps the PEM-map constructor, so the active flags will be fetched from the server.
     */
    public static SimActivateConfirmCertsDialog newInstanceFromMap(Activity activity, HashMap<Integer, String> slotCertPems)
    {
        return new SimActivateConfirmCertsDialog(activity, slotCertPems);
    }

    /**
     * Wraps the BIP constructor, whose active flags come with the data.
     */
    public static SimActivateConfirmCertsDialog newInstanceFromBip(Activity activity, PkiSimInfoForBIP data)
    {
        return new SimActivateConfirmCertsDialog(activity, data);
    }

    /**
     * All view work runs on the UI thread. The dialog instance is stored in the inherited listener
     * field, which destroy, the close button and loadCertificates later cancel.
     */
    @Override
    public void doTask()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    listener = new AppDialog(activity);
                    listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    listener.setContentView(AppResources.LayoutIds.dialog_confirm_certs);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    contentView = inflater.inflate(AppResources.LayoutIds.dialog_confirm_certs, null);
                    applyLayout(contentView, AppResources.ViewIds.confirm_certs_header, AppResources.StringIds.confirm_certs_header);
                    applyLayout(contentView, AppResources.ViewIds.confirm_certs_empty, AppResources.StringIds.confirm_certs_empty);
                    applyLayout(contentView, AppResources.ViewIds.face_option_label, AppResources.StringIds.face_option_text);
                    applyLayout(contentView, AppResources.ViewIds.sms_option_label, AppResources.StringIds.sms_option_text);
                    applyLayout(contentView, AppResources.ViewIds.card_option_label, AppResources.StringIds.card_option_text);
                    applyLayout(contentView, AppResources.ViewIds.pin_option_label, AppResources.StringIds.pin_option_text);
                    certListLayout = contentView.findViewById(AppResources.ViewIds.confirm_certs_list);
                    Button close = contentView.findViewById(AppResources.ViewIds.confirm_certs_close);
                    close.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            listener.cancel();
                        }
                    });

                    emptyView = contentView.findViewById(AppResources.ViewIds.confirm_certs_empty);
                    actionButtons = contentView.findViewById(AppResources.ViewIds.confirm_certs_actions);
                    // The action container is expected to hold the face, SMS, card and PIN rows in
                    // that child order; inside each row, child 3 takes the click and child 0 is
                    // marked selected.
                    faceRow = (FrameLayout) actionButtons.getChildAt(0);
                    smsRow = (FrameLayout) actionButtons.getChildAt(1);
                    cardRow = (FrameLayout) actionButtons.getChildAt(2);
                    pinRow = (FrameLayout) actionButtons.getChildAt(3);

                    // Mode 1 offers card, PIN and SMS rows; mode 0 offers only the face row. Any
                    // other value leaves the rows as inflated and attaches no click handlers.
                    switch (SettingData.getData(activity).config.mode)
                    {
                        case 1:
                        {
                            faceRow.setVisibility(View.GONE);

                            // While pairing is pending the PIN row is hidden, although its click
                            // handler is still attached below.
                            if (FeatureFlags.isPairingPending())
                                pinRow.setVisibility(View.GONE);

                            if(isSecurityAvailable())
                            {
                                //Security
                                cardRow.getChildAt(3).setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        // The selection is reported from the completion callback
                                        // of the security dialog, which then closes itself.
                                        SecurityDialog.create(activity, true).setFailureCallback(new TaskDialogListener()
                                        {
                                            @Override
                                            public void onComplete(TseAlertDialog dialog)
                                            {
                                                selectListener.onSelected(slotCertPems);

                                                dialog.cancel();
                                            }
                                        }).doTask();
                                    }
                                });
                                cardRow.getChildAt(0).setSelected(true);
                            }
                            else
                            {
                                cardRow.setVisibility(View.GONE);
                            }

                            //Pin
                            pinRow.getChildAt(3).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // The PIN change dialog follows the same pattern: on
                                    // completion the remaining slots are reported and that dialog
                                    // is cancelled.
                                    PinDialog2.newChangePinDialog(activity, true).setFailureCallback(new TaskDialogListener()
                                    {
                                        @Override
                                        public void onComplete(TseAlertDialog dialog)
                                        {
                                            selectListener.onSelected(slotCertPems);

                                            dialog.cancel();
                                        }
                                    }).doTask();
                                }
                            });
                            pinRow.getChildAt(0).setSelected(true);

                            //Face scan
                            if (FeatureFlags.isRenewRequired() || !Utils.isConnected(activity))
                                smsRow.setVisibility(View.GONE);

                            // In this mode the SMS row is the one that starts the face scan; the
                            // row is hidden when renewal is required or there is no network.
                            smsRow.getChildAt(3).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    startFaceScan();
                                }
                            });
                            smsRow.getChildAt(0).setSelected(true);

                            break;
                        }
                        case 0:
                        {
                            cardRow.setVisibility(View.GONE);
                            pinRow.setVisibility(View.GONE);
                            smsRow.setVisibility(View.GONE);
                            faceRow.getChildAt(3).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // In mode 0 tapping the face row reports the selection
                                    // straight away, with no further verification step.
                                    selectListener.onSelected(slotCertPems);
                                }
                            });
                            faceRow.getChildAt(0).setSelected(true);
                            break;
                        }
                    }

                    // Both callbacks fill certListLayout, so this must follow the findViewById
                    // calls. In the map path the list is filled later, when the server replies,
                    // which may be after show.
                    processCallback.process();

                    listener.setView(contentView);
                    listener.setCancelable(false);
                    listener.show();
                }
                catch(Exception e)
                {
                    logger.error(e.getMessage(), e);
                    showError(getLocalizedString(AppResources.StringIds.error_general));
                }
            }
        });
    }

    /**
     * Starts a verification face scan tied to the stored activation data, and reports the
     * selection only on a successful match.
     */
    private void startFaceScan()
    {
        CidFaceHelper.setTag(AwsRequest.appStatusTag);
        CidFaceHelper.setLanguage(SettingData.getLanguage(activity));

        FaceScanOptions.Builder optionsBuilder = new FaceScanOptions.Builder(FaceMethod.VERIFY);
        String pid = null;

        // Without activation data the card number stays null and no document type is set.
        ActivationData activationData = ActivationData.getInstance(activity);
        if(activationData != null)
        {
            pid = activationData.getCardNumber();
            String type = activationData.getDocumentType();

            // The document type is set only for types other than CITIZENCARD; that comparison
            // ignores case.
            if(!type.equalsIgnoreCase("CITIZENCARD")) optionsBuilder.setDocumentType(DocumentTypes.toDocumentType(type));
        }

        optionsBuilder.setTitle(getStringByName("prompt_e_identity_title"));
        DocumentTypes.saveString(activity, "title", getLocalizedString(AppResources.StringIds.face_scan_title));
        optionsBuilder.setCardNumber(pid);

        CidFaceHelper.startFaceScan(activity, optionsBuilder.build(), new FaceListener()
        {
            @Override
            public void onResult(TransactionInfo transaction, File image, Bitmap face)
            {
                // A null transaction or any result other than OK ends quietly, with no error shown
                // and no selection reported.
                if((transaction == null) || (transaction.getFaceResult() != FaceResult.OK)) return;

                // The token is stored before the listener runs, so the listener can read jwt from
                // this dialog.
                jwt = transaction.getJWT();
                selectListener.onSelected(slotCertPems);
            }

            @Override
            public void onFailure(FaceException e)
            {
                handleFaceException(logger, e);
            }

            // License and camera failures take no action here.
            @Override
            public void onLicenseFailure(LicenseStatus status)
            {

            }

            @Override
            public void onInitCameraFailed(Throwable throwable)
            {

            }
        });
    }

    /**
     * Adds one row for a certificate; a failure is logged and a general error is shown instead of
     * being thrown, so the caller's loop keeps going.
     */
    public final void addCertView(X509Certificate cert, boolean selected)
    {
        try
        {
            // The title is the subject's CN attribute, or "UNKNOWN" when the certificate has no
            // subject DN.
            String title = cert.getSubjectDN() != null
                    ? CertificateUtils.parseDn(cert.getSubjectDN().toString()).getAttributes().get("CN")
                    : "UNKNOWN";

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout container = (LinearLayout) inflater.inflate(AppResources.LayoutIds.item_certificate, null);
            FrameLayout layout = (FrameLayout) (container.getChildAt(0));

            TextView subject = layout.findViewById(AppResources.ViewIds.certificate_subject);
            subject.setText(title);
            // Selecting the text view is what lets a marquee-style label scroll, if the layout
            // enables it.
            subject.setSelected(true);
            subject.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) { showCertDetail(cert); }
            });

            // Only active certificates change the status bar background; inactive ones keep the
            // layout default.
            if(selected)
            {
                TextView bar = layout.findViewById(AppResources.ViewIds.certificate_status);
                bar.setBackgroundResource(AppResources.ColorIds.certificate_active_background);
            }

            certListLayout.addView(container);
        }
        catch(Exception e)
        {
            logger.error(e);
            showError(getLocalizedString(AppResources.StringIds.error_general));
        }
    }

    /**
     * Opens the detail viewer for one certificate; a failure is shown as a general error.
     */
    public final void showCertDetail(X509Certificate cert)
    {
        try
        {
            CertificateViewDialog2.showCertificate(activity, cert);
        }
        catch(Exception e)
        {
            logger.error("[getCertView]", e);
            showError(getLocalizedString(AppResources.StringIds.error_general));
        }
    }

    /**
     * Used by the PEM-map constructor. Each slot's certificate is fingerprinted, the server is
     * asked which fingerprints are assigned, and one SlotCertificate is built per slot with that
     * answer as its active flag. The two maps are filled in the background step and read in the
     * result step.
     */
    public final void loadCertificates()
    {
        final HashMap<Integer, String> thumbnails = new HashMap<>();
        final HashMap<Integer, X509Certificate> certificates = new HashMap<>();

        // With an empty map there is nothing to look up, so the list renders at once and shows the
        // empty view.
        if(slotCertPems.size() != 0)
        {
            AsyncExecutor.create(activity).setRequestProcessor(new AsyncExecutor.RequestProcessor(){

                @Override
                public Response process()
                {
                    try
                    {
                        List<String> listThumbnail = new ArrayList<>();

                        for(int slot = 0 ; slot < 6; slot++)
                        {
                            if(slotCertPems.get(slot) != null)
                            {
                                try
                                {
                                    Certificate cert = CertificateUtils.decodeCertificate(slotCertPems.get(slot));
                                    // The fingerprint is SHA-1 over the DER encoding, as
                                    // upper-case hex, for example forty characters such as
                                    // "A1B2…". This same string is the key looked up in the
                                    // server's assignments.
                                    String thumbnail = Utils.bytesToHex(MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())).toUpperCase();

                                    thumbnails.put(slot, thumbnail);
                                    certificates.put(slot, (X509Certificate) cert);

                                    listThumbnail.add(thumbnail);
                                }
                                catch(Exception err)
                                {
                                    // A slot that fails to decode gets no fingerprint and no
                                    // certificate, but its PEM stays in slotCertPems for now.
                                    logger.error("Slot " + slot, err);
                                }
                            }
                        }

                        Response response = null;
                        // If no slot decoded, the server is not called and the response stays
                        // null.
                        if(listThumbnail.size() != 0)
                            response = AwsRequest.checkPkiSimCredentials(activity, listThumbnail, getToken());
                        return response;
                    }
                    catch(Exception e)
                    {
                        logger.error("<prepareCertificate>", e);
                        activity.runOnUiThread(() -> showError(getLocalizedString(AppResources.StringIds.error_general)));
                    }

                    return null;
                }

            }).setResultCallback(new AsyncExecutor.ResultCallback(){

                @Override
                public void onResult(boolean ok, Response response)
                {
                    // On failure the whole dialog is closed rather than showing a partial list.
                    if(Utils.isSuccess(ok, response))
                    {
                        for(int slot = 0 ; slot < 6; slot++)
                        {
                            try
                            {
                                if(slotCertPems.get(slot) != null)
                                {
                                    // The active flag is the Boolean the server returned for this
                                    // slot's fingerprint.
                                    slotEntries.add(new SlotCertificate(slot, slotCertPems.get(slot),
                                            ((Boolean) response.getAssigns().get(thumbnails.get(slot))).booleanValue(),
                                            certificates.get(slot)));
                                }
                            }
                            catch(Exception err)
                            {
                                // A slot with no usable Boolean for its fingerprint, or no
                                // fingerprint at all, makes the cast or unboxing throw; the slot
                                // is then removed from slotCertPems and never reported to
                                // SelectListener.
                                logger.error("slot " + slot, err);
                                slotCertPems.remove(slot);
                            }
                        }

                        // Only now are the rows drawn and the active slots removed from the map.
                        renderCertList();
                    }
                    else
                    {
                        listener.cancel();
                    }
                }
            }).doTask();
        }
        else
        {
            renderCertList();
        }
    }
}
