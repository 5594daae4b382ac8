package vn.lansaria.tse.client.dialog;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import app.common.FeatureFlags;

import java.util.LinkedHashMap;
import java.util.List;

import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.database.SettingData;

/**
 * Builds, fills and shows the confirmation dialog. It creates views, so it must run on the UI
 * thread. It also sets the owner's view fields that the owner's other methods rely on.
 */
class DialogSetupTask implements Runnable {
    final AddCertificateConfirmDialog owner;

    DialogSetupTask(final AddCertificateConfirmDialog deleg) {
        owner = deleg;
    }

    @Override
    public void run() {
        try {
            owner.listener = new BaseDialog(owner.activity);
            owner.listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
            owner.listener.setContentView(AppResources.LayoutIds.u0);

            LayoutInflater inflater = LayoutInflater.from(owner.activity);

            // Every field below points into this inflated rootView, which is later given to
            // setView. None of them point into the layout set by setContentView.
            owner.rootView = inflater.inflate(AppResources.LayoutIds.u0, null);
            if (FeatureFlags.isSessionActive()) {
                owner.rootView.findViewById(AppResources.ViewIds.pp).setVisibility(View.VISIBLE);
                owner.rootView.findViewById(AppResources.ViewIds.c2).setVisibility(View.GONE);
            } else {
                owner.rootView.findViewById(AppResources.ViewIds.pp).setVisibility(View.GONE);
                owner.rootView.findViewById(AppResources.ViewIds.c2).setVisibility(View.VISIBLE);
            }

            // Applies the texts before the option views are looked up and wired.
            owner.onViewReady(owner.rootView);

            owner.rootView.findViewById(AppResources.ViewIds.h7).setSelected(true);
            owner.rootView.findViewById(AppResources.ViewIds.O6).setSelected(true);
            owner.rootView.findViewById(AppResources.ViewIds.P6).setSelected(true);
            owner.rootView.findViewById(AppResources.ViewIds.Q6).setSelected(true);
            owner.rootView.findViewById(AppResources.ViewIds.R6).setSelected(true);

            owner.contentLayout = (LinearLayout) owner.rootView.findViewById(AppResources.ViewIds.b2);
            owner.webView = (WebView) owner.rootView.findViewById(AppResources.ViewIds.Dn);

            ProgressBar progress = (ProgressBar) owner.rootView.findViewById(AppResources.ViewIds.Y6);
            // The bar starts out full.
            progress.setProgress(100);
            progress.setMax(100);
            owner.progressContainer = (LinearLayout) progress.getParent();

            Button cancel = (Button) owner.rootView.findViewById(AppResources.ViewIds.U6);
            cancel.setOnClickListener(new CancelClickListener(this));

            // An ICCID marks the request as UICC-based, which changes the f7 background.
            if (owner.response.getIccid() != null) {
                ((FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.f7)).
                        getChildAt(0)
                        .setBackgroundResource(AppResources.ColorIds.t6);
            }

            owner.backContainer = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.V6);
            owner.backContainer.getChildAt(0).setOnClickListener(new BackClickListener(this));

            owner.secondaryPanel = (LinearLayout) owner.rootView.findViewById(AppResources.ViewIds.a7);
            owner.primaryPanel = (LinearLayout) owner.rootView.findViewById(AppResources.ViewIds.Z6);
            owner.statusText = (TextView) owner.rootView.findViewById(AppResources.ViewIds.d7);

            Resources resources = owner.activity.getResources();

            TableLayout subjectData = (TableLayout) owner.rootView.findViewById(AppResources.ViewIds.b7);
            if (owner.response.getSubject() != null) {
                // Works on a copy, because filterSubjectFields removes keys from the map it is
                // given.
                LinkedHashMap<String, List<String>> subjects = new LinkedHashMap(owner.response.getSubject());
                subjects = owner.filterSubjectFields(subjects);
                for (String subjectKey : subjects.keySet()) {
                    String resourceName = null;
                    String resourceKey = null;

                    try {
                        // The label key is the part before the first "-", in lower case. For
                        // example, "CN" in language L looks up "L_certificate_sb_cn". A missing
                        // resource gives id 0, getString then throws, and the raw subject key is
                        // shown instead.
                        if (subjectKey.contains("-")) {
                            String[] subjectKeys = subjectKey.split("-");
                            resourceKey = subjectKeys[0].toLowerCase();
                        } else {
                            resourceKey = subjectKey.toLowerCase();
                        }
                        String identifierName = String.format("%s_certificate_sb_%s", SettingData.getLanguage(this.owner.activity), resourceKey);

                        int resourceId = resources.getIdentifier(identifierName, "string", owner.activity.getPackageName());
                        resourceName = owner.activity.getResources().getString(resourceId);
                    } catch (Exception ex) {}
                    
                    try {
                    	// One row is added for each value of a field.
                    	for (String value : subjects.get(subjectKey)) {
                    		subjectData.addView(owner.newSubjectRow(resourceName != null ? resourceName : subjectKey, value, inflater));
                    	}
                    } catch (Exception ex) {
                    	AddCertificateConfirmDialog.logger.error("SUBJECT PARSING: " + subjectKey, ex);
                    }

				}
            }

            owner.securityOption = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.e7);
            owner.cardOption = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.X6);
            owner.rsspOption = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.c7);
			owner.faceOption = (FrameLayout) owner.rootView.findViewById(AppResources.ViewIds.W6);

            owner.securityLabel = owner.rootView.findViewById(AppResources.ViewIds.op);
            owner.cardLabel = owner.rootView.findViewById(AppResources.ViewIds.mp);
            owner.rsspLabel = owner.rootView.findViewById(AppResources.ViewIds.np);
            owner.faceLabel = owner.rootView.findViewById(AppResources.ViewIds.lp);

            owner.securityLabel.setOnClickListener(view -> owner.securityOption.getChildAt(3).performClick());
            owner.cardLabel.setOnClickListener(view -> owner.cardOption.getChildAt(3).performClick());
            owner.rsspLabel.setOnClickListener(view -> owner.rsspOption.getChildAt(3).performClick());
            owner.faceLabel.setOnClickListener(view -> owner.faceOption.getChildAt(3).performClick());

			// the user's confirmation mode decides which options are offered
			int mode = SettingData.getData(owner.activity).userSettings.mode;
			// The stored mode decides which options are offered. Any mode other than 0 or 1 skips
			// setupOptions, so no option gets a click handler.
			switch (mode) {
				case 1:
					owner.setupOptions(true, true, false, true);
					break;

				case 0:
					owner.setupOptions(false, false, true, false);
					break;
			}

            owner.rootView.setVisibility(View.VISIBLE);
            owner.listener.setView(owner.rootView);
            // The dialog cannot be dismissed by tapping outside or pressing back. It closes only
            // through the buttons and the status tasks.
            owner.listener.setCancelable(false);
            owner.listener.show();

        } catch (Throwable ignore) {
            AddCertificateConfirmDialog.logger.error("executeAsync", ignore);
            owner.activity.runOnUiThread(new ErrorRunnable(this));
        }
    }
}
