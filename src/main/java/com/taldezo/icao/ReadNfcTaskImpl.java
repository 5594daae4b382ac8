/*
 * A subclass of ReadNfcTask that adds the subject id and an optional JWT as claim sources to the
 * request before the PA call. It rebuilds NfcInfo from the base64 data groups in the service
 * response, reports version 2, and uses the Android ID as the device serial.
 */
package com.taldezo.icao;

import android.content.Context;
import android.provider.Settings;

import com.taldezo.core.NfcInfoParser;
import com.taldezo.icao.model.CheckIdRequest;
import com.taldezo.icao.model.CheckIdResponse;
import com.taldezo.icao.network.CheckIdClient;
import com.taldezo.icao.nfc.CheckIdNfcScanOptions;
import com.taldezo.icao.nfc.CheckIdNfcScanner;
import com.taldezo.icao.nfc.DataGroup;
import com.taldezo.icao.nfc.NfcInfo;
import com.taldezo.icao.nfc.NfcProcessListener;
import com.taldezo.icao.nfc.ReadNfcTask;
import com.taldezo.icao.utils.ConvertUtils;

import net.sf.scuba.smartcards.CardService;

import java.util.HashMap;

import retrofit2.Call;

/** The chip read against the v2 identity service. */
public class ReadNfcTaskImpl extends ReadNfcTask {

    public ReadNfcTaskImpl(CheckIdNfcScanner scanner, Context context, CardService cardService, CheckIdNfcScanOptions options, NfcProcessListener listener) {
        super(scanner, context, cardService, options, listener);
    }

    @Override
    public Call<CheckIdResponse> createPACall(Context context, CheckIdNfcScanOptions scanOptions, CheckIdClient client, String authenticationData, CheckIdRequest request) {
        // The subject id is always set; claim sources are set only when the options carry a JWT,
        // so otherwise the field stays unset.
        request.setSubjectId(scanOptions.getSubjectId());
        if (scanOptions.getJwt() != null) {
            request.setClaimSources(scanOptions.getJwt());
        }
        return client.getIDService().PA(authenticationData, request);
    }

    /** The data groups as the service verified and returned them. */
    @Override
    public NfcInfo getNfcInfo(CheckIdNfcScanOptions scanOptions, CheckIdResponse response) throws Exception {
        HashMap<DataGroup, byte[]> groups = new HashMap<>();
        // DG1 and DG2 are always put in the map; DG11 and DG13 are put in only when the response
        // has them.
        groups.put(DataGroup.DG1, ConvertUtils.decodeBase64(response.getDg1()));
        groups.put(DataGroup.DG2, ConvertUtils.decodeBase64(response.getDg2()));
        if (response.getDg11() != null) groups.put(DataGroup.DG11, ConvertUtils.decodeBase64(response.getDg11()));
        if (response.getDg13() != null) groups.put(DataGroup.DG13, ConvertUtils.decodeBase64(response.getDg13()));
        NfcInfo info = NfcInfoParser.parse(groups);
        // The document type comes from the scan options, not from the parsed groups.
        info.setDocumentType(scanOptions.getDocumentType());
        return info;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public String getSN() {
        // Reads the ANDROID_ID from secure settings, using the context field inherited from
        // ReadNfcTask.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
