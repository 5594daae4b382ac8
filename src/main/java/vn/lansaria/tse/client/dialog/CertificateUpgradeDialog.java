/*
 * Drives a modal dialog in which the user picks a certificate authority, a certificate profile and
 * a signing profile, then sends an upgrade or a renewal request for one credential. doTask builds
 * the view on the UI thread. Depending on renewalFlag it either starts an upgrade-initialize call
 * that fills the profile list, or fetches authorities, whose preselected entry in turn triggers a
 * profile fetch; signing profiles are fetched in both cases. Every server call goes through
 * AsyncExecutor: a RequestProcessor performs the request and a ResultCallback updates the views or
 * cancels the dialog. Selections live in the views themselves: each label's parent row holds the
 * chosen code in its second child, which the request methods read back, and one expanded flag is
 * shared by every drop-down.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import app.common.OneClickListener;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.ManageCertificateActivity;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.CertificateAuthority;
import vn.lansaria.tse.connector.ProfileInfo;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

public class CertificateUpgradeDialog extends DefaultTaskDialog {
    /**
     * Shared by every instance; each request and response step logs a tagged marker such as
     * <getCertificateAuthorities><AsyncRequest> through it.
     */
    private static TseLogger logger = new TseLogger("CertificateUpgrade");
    /**
     * Receives the dialog and the server response after a successful upgrade or renew request; the
     * constructor installs a no-op, so it is non-null unless setCallback is given null.
     */
    private CertificateUpgradeCallback callback;
    /**
     * Each label shows a display name, and its parent LinearLayout carries a second TextView at
     * index 1 holding the code that the requests send; toggleView collapses the open lists.
     */
    private TextView caLabel, signingProfileLabel,
             profileLabel, toggleView;
    /**
     * List bodies; each sits in a ScrollView inside a FrameLayout, and that frame's visibility
     * opens or closes the drop-down.
     */
    private LinearLayout caContainer, profileContainer, signingContainer;
    /**
     * Number entry that is made visible when the CUSTOM_PROFILE signing profile is chosen; its
     * digits become the integer argument of the requests.
     */
    private EditText numberInput;
    /**
     * Row of three children: index 1 is the confirm Button, and indexes 0 and 2 get different
     * backgrounds when it is enabled or disabled.
     */
    private FrameLayout buttonBar;
    /**
     * One flag shared by the three list labels, the option rows and toggleView; every click
     * handler reads and flips this same value rather than a per-list state.
     */
    private boolean expanded = false;
    private Response pendingResponse;
    /**
     * Row shown in place of the profile row when the selected authority returns no profiles.
     */
    private TextView emptyLabel;
    private String storedValue, storedName;

    public static TseLogger getLogger() {
        return logger;
    }


    /**
     * Loads authorities for the current token. On success it reveals the authority row and builds
     * its list, which preselects the certificate's own authority and so triggers
     * fetchCertificateProfiles. An unsuccessful result cancels the whole dialog.
     */
    private void fetchCertificateAuthorities() {
        try {
            AsyncExecutor.getInstance(this.activity).submit(new AsyncExecutor.RequestProcessor() {
                @Override
                public Response process() {
                    getLogger().info("<getCertificateAuthorities><AsyncRequest>");
                    try {
                        // On an exception the error is posted to the UI thread and null is
                        // returned, which is then handed to the result callback below.
                        return AwsRequest.getCertificateAuthorities(activity, "none", getToken());
                    } catch (Exception e) {
                        getLogger().error("<getCertificateAuthorities><AsyncRequest>");
                        getLogger().error(e.getMessage(), e);
                        // Views may only be touched on the UI thread, so the request step posts
                        // the error there instead of calling showError directly.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CertificateUpgradeDialog.this.showError(CertificateUpgradeDialog.this.getLocalizedString(AppResources.StringIds.d5));
                            }
                        });
                        return null;
                    }
                }
            }).then(new AsyncExecutor.ResultCallback() {
                @Override
                public void onComplete(boolean success, Response response) {
                    getLogger().info("<getCertificateAuthorities><AsyncResponse>");
                    // Utils.isSuccessful judges both the executor's flag and the response; any
                    // other outcome closes the dialog through its listener.
                    if (Utils.isSuccessful(success, response)) {
                        ((LinearLayout) caLabel.getParent()).setVisibility(View.VISIBLE);

                        CertificateUpgradeDialog.this.showCertificateAuthorityList(response.getCertificateAuthorities());
                        getLogger().info("<getCertificateAuthorities><AsyncGetResponse>");
                    } else {
                        CertificateUpgradeDialog.this.getListener().cancel();
                    }
                }
            }).start();
        } catch (Exception e) {
            // Catches failures while submitting or starting the task itself, as opposed to
            // failures of the request, which process handles.
            logger.error("getCertificateAuthorities", e);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CertificateUpgradeDialog.this.showError(CertificateUpgradeDialog.this.getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }
    }

    /**
     * Loads profiles for the authority currently selected. The authority code is read from the
     * second child of caLabel's row, so this must run after that row is filled, either by
     * showCertificateAuthorityList or by an authority option click.
     */
    private void fetchCertificateProfiles() {
        try {
            AsyncExecutor.getInstance(this.activity).submit(new AsyncExecutor.RequestProcessor() {
                @Override
                public Response process() {
                    getLogger().info("<systems_getCertificateProfiles><AsyncRequest>");

                    try {

                        // The authority is taken from the code TextView at index 1, not from
                        // caLabel's display text; the argument after the activity is null.
                        return AwsRequest.getCertificateProfiles(activity, null,
                                ((TextView) ((LinearLayout) CertificateUpgradeDialog.this.caLabel.getParent()).getChildAt(1)).getText().toString(), getToken());
                    } catch (Exception e) {
                        getLogger().error("<systems_getCertificateProfiles><AsyncRequest>");
                        getLogger().error(e.getMessage(), e);
                        CertificateUpgradeDialog.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CertificateUpgradeDialog.this.showError(CertificateUpgradeDialog.this.getLocalizedString(AppResources.StringIds.d5));
                            }
                        });

                        return null;
                    }
                }
            }).then(new AsyncExecutor.ResultCallback() {
                @Override
                public void onComplete(boolean success, Response response) {
                    getLogger().info("<getCertificateAuthorities><AsyncResponse>");

                    if (Utils.isSuccessful(success, response)) {
                        // With a non-empty list the profile row replaces the empty row and confirm
                        // is enabled. With an empty or null list the empty row and an error appear
                        // and confirm is disabled, so no request can be sent without a profile.
                        if (response.getProfiles() != null && response.getProfiles().size() > 0) {
                            CertificateUpgradeDialog.this.showProfileList(response.getProfiles());
                            ((LinearLayout) CertificateUpgradeDialog.this.profileLabel.getParent()).setVisibility(View.VISIBLE);
                            ((LinearLayout) CertificateUpgradeDialog.this.emptyLabel.getParent()).setVisibility(View.GONE);
                            enableButtonBar();
                        } else {
                            ((LinearLayout) CertificateUpgradeDialog.this.profileLabel.getParent()).setVisibility(View.GONE);
                            ((LinearLayout) CertificateUpgradeDialog.this.emptyLabel.getParent()).setVisibility(View.VISIBLE);
                            CertificateUpgradeDialog.this.showError(CertificateUpgradeDialog.this.getLocalizedString(AppResources.StringIds.S4));
                            disableButtonBar();
                        }
                    } else {
                        CertificateUpgradeDialog.this.getListener().cancel();
                    }
                }
            }).start();
        } catch (Exception e) {
            logger.error("getCertificateAuthorities", e);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CertificateUpgradeDialog.this.showError(CertificateUpgradeDialog.this.getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }
    }

    /**
     * Loads signing profiles, which do not depend on the chosen authority; doTask calls this once
     * per dialog in both modes. An empty list leaves the signing row hidden. There is no outer try
     * here, so an exception while submitting is not caught in this method.
     */
    private void fetchSigningProfiles() {
        logger.info("<systems_getsigningprofiles>");

        AsyncExecutor.getInstance(this.activity).submit(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    getLogger().info("<systems_getsigningprofiles><AsyncRequest>");

                    return AwsRequest.getSigningProfiles(CertificateUpgradeDialog.this.activity, getToken());
                } catch (Exception e) {
                    getLogger().error("<systems_getsigningprofiles><AsyncRequest>");
                    getLogger().error(e.getMessage(), e);
                    CertificateUpgradeDialog.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the raw exception message, whereas the authority and profile
                            // fetches show a fixed localized string.
                            CertificateUpgradeDialog.this.showError(e.getMessage());
                        }
                    });
                    return null;
                }
            }
        }).then(new AsyncExecutor.ResultCallback() {
            @Override
            public void onComplete(boolean success, Response response) {
                if (Utils.isSuccessful(success, response)) {
                    if (response.getProfiles() != null && !response.getProfiles().isEmpty()) {
                        CertificateUpgradeDialog.this.showSigningProfileList(response.getProfiles());
                        ((LinearLayout) CertificateUpgradeDialog.this.signingProfileLabel.getParent()).setVisibility(View.VISIBLE);
                    }
                    getLogger().info("<systems_getsigningprofiles><AsyncGetResponse>");
                } else {
                    CertificateUpgradeDialog.this.getListener().cancel();
                }
            }
        }).start();
    }

    /**
     * Stores the arguments only; no views exist until doTask runs. renewalFlag true selects the
     * upgrade path and false the renew path, and signingFlag is forwarded to the upgrade request
     * alone.
     */
    public CertificateUpgradeDialog(Activity activity, int mode, String credentialId, Response loginResponse, Boolean renewalFlag, Boolean signingFlag) {
        super(activity);
        this.mode = mode;
        this.callback = new CertificateUpgradeCallback() {
            @Override
            public void onResult(TseAlertDialog dialog, Response response) {
            }
        };
        this.credentialId = credentialId;
        this.loginResponse = loginResponse;
        this.renewalFlag = renewalFlag;
        this.signingFlag = signingFlag;
    }

    /**
     * Returns this so it can be chained after create, for example create(...).setCallback(cb).
     */
    public CertificateUpgradeDialog setCallback(CertificateUpgradeCallback callback) {
        this.callback = callback;
        return this;
    }

    private final int mode;
    private final String credentialId;
    private final Response loginResponse;
    /**
     * renewalFlag must be non-null: doTask and the confirm handler unbox it in if tests, and a
     * null would throw NullPointerException there.
     */
    private Boolean renewalFlag, signingFlag;

    /**
     * Static factory that passes every argument to the constructor unchanged.
     */
    public static CertificateUpgradeDialog create(Activity activity, int mode, String credentialId, Response loginResponse, Boolean renewalFlag, Boolean signingFlag) {
        return new CertificateUpgradeDialog(activity, mode, credentialId, loginResponse, renewalFlag, signingFlag);
    }

    @Override
    public void doTask() {
        // Everything runs on the UI thread, so doTask may be called from any thread. The order
        // matters: the view fields and buttonBar are assigned before any fetch starts, because the
        // fetch callbacks write into them and call enableButtonBar or disableButtonBar.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // listener is the dialog object itself; the failure paths cancel it and the
                // callback receives it.
                listener = new BaseDialog(CertificateUpgradeDialog.this.activity);
                listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listener.setContentView(AppResources.LayoutIds.B0);

                LayoutInflater inflater = LayoutInflater.from(activity);
                // A fresh inflation of the same layout; every handler is attached to this view,
                // and it is the one passed to setView at the end.
                View view = inflater.inflate(AppResources.LayoutIds.B0, null);

                onViewReady(view);

                Button btnNo = view.findViewById(AppResources.ViewIds.Bh);
                toggleView = (TextView) view.findViewById(AppResources.ViewIds.Yn);
                numberInput = (EditText) view.findViewById(AppResources.ViewIds.Zn);
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
                formatter.applyPattern("###,###,###");
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Utils.formatNumberInput reformats the field in place. The check below
                        // then strips every non-digit, so "1,500" parses as 1500 and enables
                        // confirm, while an empty field or "0" disables it.
                        Utils.formatNumberInput(numberInput, s, start, before, count);
                        try {
                            // A digit string beyond the int range makes parseInt throw; the catch
                            // only logs, leaving the button in whatever state it already had.
                            if (numberInput.getText().toString().length() > 0 && Integer.parseInt(numberInput.getText().toString().replaceAll("[^0-9]", "")) > 0) {
                                enableButtonBar();
                            } else {
                                disableButtonBar();
                            }
                        } catch (Exception e) {
                            getLogger().error(e.getMessage());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                numberInput.addTextChangedListener(watcher);

                // Caps the field at 11 characters with separators included, so "999,999,999" just
                // fits.
                numberInput.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(11)
                        }
                );

                caLabel = (TextView) view.findViewById(AppResources.ViewIds.o6);
                profileLabel = (TextView) view.findViewById(AppResources.ViewIds.Wn);
                emptyLabel = (TextView) view.findViewById(AppResources.ViewIds.Tn);
                signingProfileLabel = (TextView) view.findViewById(AppResources.ViewIds.ao);

                caContainer = (LinearLayout) view.findViewById(AppResources.ViewIds.Sn);
                profileContainer = (LinearLayout) view.findViewById(AppResources.ViewIds.Xn);
                signingContainer = (LinearLayout) view.findViewById(AppResources.ViewIds.bo);

                // When expanded, a click hides all three list frames together and then toggleView
                // itself; otherwise it only sets the flag and makes toggleView visible.
                toggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expanded) {
                            expanded = false;
                            ((FrameLayout) ((ScrollView) caContainer.getParent()).getParent()).setVisibility(View.GONE);
                            ((FrameLayout) ((ScrollView) profileContainer.getParent()).getParent()).setVisibility(View.GONE);
                            ((FrameLayout) ((ScrollView) signingContainer.getParent()).getParent()).setVisibility(View.GONE);
                            toggleView.setVisibility(View.GONE);
                        } else {
                            expanded = true;
                            toggleView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                buttonBar = (FrameLayout) view.findViewById(AppResources.ViewIds.Ia);
                // Confirm reads the current selections at click time and sends the upgrade request
                // when renewalFlag is true, the renew request otherwise.
                buttonBar.getChildAt(1).setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View r) {
                        if (renewalFlag) {
                            requestCredentialUpgradeAsync(credentialId);
                        } else {
                            CertificateUpgradeDialog.this.requestCredentialRenewAsync(credentialId);
                        }
                    }
                });

                // Upgrade mode skips the authority list because the initialize call returns the
                // profiles directly. Renew mode fetches authorities and relabels the first child
                // of the cancel button's parent with a localized string.
                if (renewalFlag) {
                    initializeCredentialUpgradeAsync(credentialId);
                } else {
                    fetchCertificateAuthorities();

                    ((TextView) ((FrameLayout) btnNo.getParent()).getChildAt(0)).setText(getLocalizedString(AppResources.StringIds.S2));
                }

                // Signing profiles are needed in both modes, so this fetch runs regardless of
                // renewalFlag.
                fetchSigningProfiles();

                btnNo.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        listener.cancel();
                    }
                });

                listener.setView(view);
                listener.setCancelable(false);
                listener.show();
            }
        });
    }

    /**
     * Runs the base setup and then passes three view ids, each with a resource id, to the
     * inherited applyLayout and applyStyle helpers; doTask calls it right after inflation, before
     * any view lookup.
     */
    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        applyLayout(view, AppResources.ViewIds.Un, AppResources.StringIds.cg);
        applyStyle(view, AppResources.ViewIds.Zn, AppResources.StringIds.q8);
        applyLayout(view, AppResources.ViewIds.Vn, AppResources.StringIds.f0);
    }

    private void openManageCertificateActivity() {
        Intent i = new Intent(activity, ManageCertificateActivity.class);
        activity.startActivity(i);
    }

    /**
     * Fills the authority list from the server response. Every authority gets an option, but only
     * one whose name matches the logged-in certificate's authority, ignoring case, is preselected:
     * the first match sets the label and code, and each match starts a profile fetch. With the
     * certificate's authority "CA1" and the list [CA2, ca1], ca1 is preselected and one fetch
     * runs. With a null list no option is added and the label only gets its click handler.
     */
    private void showCertificateAuthorityList(List<CertificateAuthority> certificateAuthorityList) {
        final FrameLayout caFrame = (FrameLayout) ((ScrollView) caContainer.getParent()).getParent();

        if (certificateAuthorityList != null) {
            boolean isFirst = true;

            for (final CertificateAuthority certificateAuthority : certificateAuthorityList) {
                // The authority of the current certificate is preselected
                if (this.loginResponse.getCert().getCertificateAuthority().getName().equalsIgnoreCase(certificateAuthority.getName())) {
                    // loginResponse must carry a certificate whose authority has a name, or the
                    // comparison above throws. Only the first match writes the label, while
                    // fetchCertificateProfiles sits outside this check.
                    if (isFirst) {
                        caLabel.setText(certificateAuthority.getName().toString());
                        ((TextView) ((LinearLayout) caLabel.getParent()).getChildAt(1)).setText(certificateAuthority.getName());

                        isFirst = false;
                    }
                    fetchCertificateProfiles();
                }

                addCertificateAuthorityOption(certificateAuthority, caLabel, caContainer);
            }
        }

        // Clicking the label opens or closes this list's frame and toggleView according to the
        // shared expanded flag.
        caLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    caFrame.setVisibility(View.GONE);
                    toggleView.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    caFrame.setVisibility(View.VISIBLE);
                    toggleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Inflates one item row whose first child shows the authority name. Selecting it stores the
     * name as both display text and code, closes the list, hides the profile row and reloads
     * profiles for the chosen authority.
     */
    private void addCertificateAuthorityOption(final CertificateAuthority certificateAuthority, final TextView label, final LinearLayout container) {
        LinearLayout containerItem = (LinearLayout) ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AppResources.LayoutIds.n1, null);
        String displayName = certificateAuthority.getName();
        ((TextView) containerItem.getChildAt(0)).setText(displayName);
        containerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                label.setText(certificateAuthority.getName());
                ((TextView) (((LinearLayout) label.getParent()).getChildAt(1))).setText(certificateAuthority.getName());
                expanded = false;
                ((FrameLayout) ((ScrollView) container.getParent()).getParent()).setVisibility(View.GONE);
                toggleView.setVisibility(View.GONE);
                ((LinearLayout) profileLabel.getParent()).setVisibility(View.GONE);
                fetchCertificateProfiles();
            }
        });
        container.addView(containerItem);
    }

    /**
     * Builds one item row for a profile; the same method serves certificate profiles (isSigning
     * false) and signing profiles (isSigning true). Choosing a row writes the display name to the
     * label and the profile code to the label row's second child, which is what the requests send.
     */
    private void addProfileOption(final ProfileInfo profile, final TextView label, final LinearLayout container, final Boolean isSigning) {
        LinearLayout containerItem = (LinearLayout) ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AppResources.LayoutIds.n1, null);
        ((TextView) containerItem.getChildAt(0)).setText(profile.getDisplayName());
        containerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only signing choices touch numberInput and confirm; a certificate profile choice
                // leaves the button as it is.
                if (isSigning) {
                    // A custom signing profile needs a number typed in before it can be confirmed
                    if (profile.getCode().equals("CUSTOM_PROFILE")) {
                        // onTextChanged in doTask enables confirm again once a positive number is
                        // typed.
                        numberInput.setVisibility(View.VISIBLE);
                        disableButtonBar();
                    } else {
                        numberInput.setVisibility(View.GONE);
                        enableButtonBar();
                    }
                }
                label.setText(profile.getDisplayName());
                ((TextView) ((LinearLayout) label.getParent()).getChildAt(1)).setText(profile.getCode());
                expanded = false;
                ((FrameLayout) ((ScrollView) container.getParent()).getParent()).setVisibility(View.GONE);
                toggleView.setVisibility(View.GONE);
            }
        });
        container.addView(containerItem);
    }

    /**
     * Preselects the first signing profile and then adds an option for every entry, the first
     * included. Callers must pass a non-empty list, since get(0) throws on an empty one. Unlike
     * showProfileList it does not clear the container first; doTask calls fetchSigningProfiles
     * once per dialog.
     */
    private void showSigningProfileList(List<ProfileInfo> profileList) {
        final FrameLayout signingFrame = (FrameLayout) ((ScrollView) signingContainer.getParent()).getParent();
        signingProfileLabel.setText(profileList.get(0).getDisplayName().toString());
        ((TextView) ((LinearLayout) signingProfileLabel.getParent()).getChildAt(1)).setText(profileList.get(0).getCode());

        for (final ProfileInfo signingProfileInfo : profileList) {
            addProfileOption(signingProfileInfo, signingProfileLabel, signingContainer, true);
        }

        signingProfileLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    signingFrame.setVisibility(View.GONE);
                    toggleView.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    signingFrame.setVisibility(View.VISIBLE);
                    toggleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Clears and refills the certificate profile list, so a reload after another authority is
     * picked replaces the old options instead of appending. Only profiles whose issuer code equals
     * the issuer of the logged-in certificate's profile, ignoring case, are offered, and the first
     * of them is preselected. With issuer "X" and profiles issued by Y, X, X, the second profile
     * is selected and two options appear. If none match, the label keeps its previous text and
     * code.
     */
    private void showProfileList(List<ProfileInfo> profileList) {
        final FrameLayout profileFrame = (FrameLayout) ((ScrollView) profileContainer.getParent()).getParent();
        profileContainer.removeAllViews();

        if (profileList != null) {
            boolean isFirst = true;

            for (final ProfileInfo profileInfo : profileList) {
                if (this.loginResponse.getCert().getCertificateProfile().getIssuer().equalsIgnoreCase(profileInfo.getIssuerCode())) {
                    if (isFirst) {
                        profileLabel.setText(profileInfo.getDisplayName().toString());
                        ((TextView) ((LinearLayout) profileLabel.getParent()).getChildAt(1)).setText(profileInfo.getCode());
                        isFirst = false;
                    }

                    addProfileOption(profileInfo, profileLabel, profileContainer, false);
                }
            }
        }

        profileLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    profileFrame.setVisibility(View.GONE);
                    toggleView.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    profileFrame.setVisibility(View.VISIBLE);
                    toggleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the upgrade for credentialId with signingFlag and with the profile code and signing
     * profile code read from the label rows at send time. The integer argument holds the digits of
     * numberInput only when the signing code equals CUSTOM_PROFILE ignoring case, otherwise it is
     * null; the four arguments before the token are null.
     */
    private void requestCredentialUpgradeAsync(final String credentialId) {
        logger.info("<credentialUpgradeRequest>");
        AsyncExecutor.getInstance(
                CertificateUpgradeDialog.this.activity
        ).submit(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    getLogger().info("<credentialUpgradeRequest><AsyncRequest>");

                    return AwsRequest.upgradeCredentialRequest(activity, credentialId, signingFlag,
                            ((TextView) ((LinearLayout) CertificateUpgradeDialog.this.profileLabel.getParent()).getChildAt(1)).getText().toString(),
                            ((TextView) ((LinearLayout) CertificateUpgradeDialog.this.signingProfileLabel.getParent()).getChildAt(1)).getText().toString(),
                            ((TextView) ((LinearLayout) CertificateUpgradeDialog.this.signingProfileLabel.getParent()).getChildAt(1)).getText().toString().equalsIgnoreCase("CUSTOM_PROFILE") ?
                                    Integer.parseInt(numberInput.getText().toString().replaceAll("[^0-9]", "")) :
                                    null,
                            null, null, null, null, getToken()
                    );
                } catch (Exception e) {
                    getLogger().error("<credentialUpgradeRequest><AsyncRequest>");
                    getLogger().error(e.getMessage(), e);
                    CertificateUpgradeDialog.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CertificateUpgradeDialog.this.showError(e.getMessage());
                        }
                    });
                    return null;
                }
            }
        }).then(new AsyncExecutor.ResultCallback() {
            @Override
            public void onComplete(boolean success, Response response) {
                // On success the profile row is shown and the callback gets the dialog and the
                // response; any other outcome cancels the dialog.
                if (Utils.isSuccessful(success, response)) {
                    ((LinearLayout) profileLabel.getParent()).setVisibility(View.VISIBLE);
                    getLogger().info("<credentialUpgradeRequest><AsyncGetResponse>");
                    callback.onResult(listener, response);
                } else {
                    CertificateUpgradeDialog.this.getListener().cancel();
                }
            }
        }).start();
    }

    /**
     * Follows the upgrade request without signingFlag. Here CUSTOM_PROFILE is matched with equals,
     * so the case must match exactly; the number argument and the four trailing nulls follow the
     * same pattern.
     */
    private void requestCredentialRenewAsync(final String credentialId) {
        logger.info("<credentialUpgradeRequest>");
        AsyncExecutor.getInstance(
                CertificateUpgradeDialog.this.activity
        ).submit(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    getLogger().info("<credentialsRenewRequest><AsyncRequest>");
                    return AwsRequest.renewCredentialRequest(activity, credentialId,
                            ((TextView) ((LinearLayout) CertificateUpgradeDialog.this.profileLabel.getParent()).getChildAt(1)).getText().toString(),
                            ((TextView) ((LinearLayout) CertificateUpgradeDialog.this.signingProfileLabel.getParent()).getChildAt(1)).getText().toString(),
                            ((TextView) ((LinearLayout) CertificateUpgradeDialog.this.signingProfileLabel.getParent()).getChildAt(1)).getText().toString().equals("CUSTOM_PROFILE") ?
                                    Integer.parseInt(numberInput.getText().toString().replaceAll("[^0-9]", "")) :
                                    null, null, null, null, null, getToken()
                    );
                } catch (Exception e) {
                    getLogger().error("<credentialsRenewRequest><AsyncRequest>");
                    getLogger().error(e.getMessage(), e);
                    CertificateUpgradeDialog.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CertificateUpgradeDialog.this.showError(e.getMessage());
                        }
                    });
                    return null;
                }
            }
        }).then(new AsyncExecutor.ResultCallback() {
            @Override
            public void onComplete(boolean success, Response response) {
                if (Utils.isSuccessful(success, response)) {
                    // Unlike the upgrade path, the profile row's visibility is left unchanged
                    // before the callback.
                    callback.onResult(listener, response);
                    getLogger().info("<credentialUpgradeRequest><AsyncGetResponse>");
                } else {
                    CertificateUpgradeDialog.this.getListener().cancel();
                }
            }
        }).start();
    }

    /**
     * Upgrade-mode starter that asks the server to initialize the upgrade for credentialId and
     * fills the profile list from its response, replacing the authority and profile fetches used
     * in renew mode.
     */
    private void initializeCredentialUpgradeAsync(final String credentialId) {

        logger.info("<credentialsUpgradeInitialize>");
        AsyncExecutor.getInstance(
                CertificateUpgradeDialog.this.activity
        ).submit(new AsyncExecutor.RequestProcessor() {
            @Override
            public Response process() {
                try {
                    getLogger().info("<credentialUpgradeRequest><AsyncRequest>");
                    return AwsRequest.upgradeCredentialInit(activity, credentialId, getToken());
                } catch (Exception e) {
                    getLogger().error("<credentialUpgradeRequest><AsyncRequest>");
                    getLogger().error(e.getMessage(), e);
                    CertificateUpgradeDialog.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CertificateUpgradeDialog.this.showError(e.getMessage());
                        }
                    });
                    return null;
                }
            }
        }).then(new AsyncExecutor.ResultCallback() {
            @Override
            public void onComplete(boolean success, Response response) {
                if (Utils.isSuccessful(success, response)) {
                    ((LinearLayout) profileLabel.getParent()).setVisibility(View.VISIBLE);
                    // A null profile list still installs the label's click handler but adds no
                    // options.
                    showProfileList(response.getProfiles());
                    getLogger().info("<credentialUpgradeRequest><AsyncGetResponse>");
                } else {
                    CertificateUpgradeDialog.this.getListener().cancel();
                }
            }
        }).start();
    }

    /**
     * Turns confirm off and sets the alternative backgrounds on its two neighbours; called while a
     * custom number is missing or when an authority has no profiles.
     */
    private void disableButtonBar() {
        ((Button) buttonBar.getChildAt(1)).setEnabled(false);
        buttonBar.getChildAt(0).setBackgroundResource(AppResources.ColorIds.k5);
        buttonBar.getChildAt(2).setBackgroundResource(AppResources.ColorIds.P4);
    }

    /**
     * Reverse of disableButtonBar; called when profiles load, when a non-custom signing profile is
     * chosen or when a positive number is typed.
     */
    private void enableButtonBar() {
        ((Button) buttonBar.getChildAt(1)).setEnabled(true);
        buttonBar.getChildAt(0).setBackgroundResource(AppResources.ColorIds.l5);
        buttonBar.getChildAt(2).setBackgroundResource(AppResources.ColorIds.Q4);
    }

    /**
     * Implemented by the caller to act on a successful upgrade or renew response; dialog receives
     * listener, which doTask creates as a BaseDialog.
     */
    public interface CertificateUpgradeCallback {
        void onResult(TseAlertDialog dialog, Response response);
    }
}
