package com.taldezo.icao.nfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;

import com.taldezo.icao.exception.CheckIdNfcException;
import com.taldezo.icao.exception.LicenseStatus;
import net.sf.scuba.smartcards.CardService;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * This abstract class provides a few functions to implement NFC reading for chip cards
 */
public abstract class CheckIdNfcScanner {

    /**
     * This string serves as both the foreground-dispatch tech filter and the tech-list check in
     * start. Only IsoDep tags are ever read.
     */
    protected static String NFC_TAG = "android.nfc.tech.IsoDep";
    protected CheckIdNfcScanOptions options;
    public NfcProcessListener nfcProcessListener;


    public CheckIdNfcScanner(CheckIdNfcScanOptions options)
    {
        this.options = options;
    }

    /**
     * The method `onNfcSuccess` is called when data has been read from the RFID chip
     * @param nfcInfo NFCInfo model contains all info read from the RFID chip
     */
    public abstract void onNfcSuccess(NfcInfo nfcInfo);

    /**
     * The method `onNfcFailure` is called when an error occurs during the chip reading
     * @param exception type of error. Exception in {@link CheckIdNfcException}
     * @param message (optional) message to the end user. Can be null
     */
    public abstract void onNfcFailure(CheckIdNfcException exception, String message);

    /**
     * The method `onLicenseFailure` is called when a license error occurs
     * @param status type of license error. Status in {@link LicenseStatus}
     */
    public abstract void onLicenseFailure(LicenseStatus status);

    /**
     * Returns the `CardService` used to read the chip when no NFC tag intent provides one.
     *
     * @return The card service, or null if none is available.
     */
    public abstract CardService getCardService();

    /**
     * Creates the task that reads the chip through the given card service.
     *
     * @return A ReadNfcTask object.
     */
    public abstract ReadNfcTask readNFCTask(CheckIdNfcScanner nfcScanner, Context context, CardService cardService, CheckIdNfcScanOptions options, NfcProcessListener nfcProcessListener);


    /**
     * Foreground dispatch is enabled only when an adapter exists and is switched on. Otherwise
     * onNfcFailure reports whether NFC is disabled or unsupported, and nothing is registered.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public void registerForNfcAdapter(@NonNull  Activity activity) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // SINGLE_TOP sends the tag intent back to the running activity instead of stacking a
            // new instance on top of it.
            Intent intent = new Intent(activity, activity.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // From Android 12 (S), a PendingIntent must state its mutability. It must be mutable
            // here so the system can add the tag extras to it.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE) : PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, new String[][]{new String[]{NFC_TAG}});
        } else if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            onNfcFailure(CheckIdNfcException.NFC_ADAPTER_NOT_ACTIVATED, null);
        } else {
            onNfcFailure(CheckIdNfcException.NFC_ADAPTER_NOT_SUPPORTED, null);
        }
    }

    public void setProcessListener(NfcProcessListener nfcProcessListener)
    {
        this.nfcProcessListener = nfcProcessListener;
    }

    /**
     * Uses the tag from an ACTION_TECH_DISCOVERED intent when one is present, and otherwise falls
     * back to getCardService(). A tag without IsoDep leaves no card service, so the call ends in
     * NFC_INVALID_CARD_SERVICE instead of a read.
     */
    public void start(Context context, Intent intent)
    {
        CardService cardService = null;
        if (intent != null && NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            Tag tag = intent.getExtras().getParcelable(NfcAdapter.EXTRA_TAG);

            if (Arrays.asList(tag.getTechList()).contains(NFC_TAG)) {
                IsoDep isoDep = IsoDep.get(tag);
                // Allows 5000 ms for each exchange with the chip. A chip that answers more slowly
                // than this fails the exchange.
                isoDep.setTimeout(5000);
                cardService = CardService.getInstance(isoDep);
            }

        } else {
            cardService = getCardService();
        }

        if (cardService != null) {
            // startAsyncRead is called only when a card service exists. Per its name, the read
            // runs asynchronously, so start may return before the chip has been read.
            readNFCTask(this, context, cardService, options, nfcProcessListener).startAsyncRead();
        } else {
            onNfcFailure(CheckIdNfcException.NFC_INVALID_CARD_SERVICE, null);
        }
    }

    /**
     * This is the counterpart of registerForNfcAdapter. Android requires foreground dispatch to be
     * disabled before the activity's onPause completes.
     */
    public void unregisterForNfcAdapter(Activity activity) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter != null) nfcAdapter.disableForegroundDispatch(activity);
    }
}
