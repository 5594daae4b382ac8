/*
 * Builds the login dialog's window on the UI thread, picks the new or legacy layout with
 * FeatureFlags.isSessionActive, and copies that layout's views into the LoginDialog's public
 * fields. It loads the remember-me flag and the stored username, then attaches listeners that call
 * back into the owner. The biometric trigger opens a SecurityDialog whose confirmation starts a
 * token LoginTask; the login button starts a device login, going through requestPreLogin when
 * remember-me is on. The fields must be assigned before refreshLoginState and updateButtonStates
 * run, because both read them.
 */
package vn.lansaria.tse.client.dialog;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.common.FeatureFlags;
import app.storage.ActivationData;
import app.storage.LoginStore;
import app.ui.binding.EditPanelBinding;
import app.ui.binding.FormBinding2;

import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.TermOfServiceActivity;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.utils.Utils;

public class LoginDialogInitializer implements Runnable {
	public final LoginDialog owner;

	public LoginDialogInitializer(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		/* start building and showing the dialog */
		owner.listener = new BaseDialog(owner.activity);
		owner.listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both bindings are inflated, but only the one chosen below becomes the content view.
		owner.legacyBinding = EditPanelBinding.inflate(owner.activity.getLayoutInflater());
		owner.binding = FormBinding2.inflate(owner.activity.getLayoutInflater());
		if (FeatureFlags.isSessionActive()) {
			owner.listener.setContentView(owner.binding.getRoot());
			owner.localizeViews(owner.binding.getRoot());
		} else {
			owner.listener.setContentView(owner.legacyBinding.getRoot());
			owner.localizeLegacyViews(owner.legacyBinding.getRoot());
			owner.legacyBinding.cancelButton.setSelected(true);
		}
		// Remember-me is stored as an int, and only 1 counts as on.
		owner.rememberMe = ActivationData.getRememberMeFlag(owner.activity) == 1;
		owner.username = ActivationData.getStoredUsername(owner.activity);
		
		if (FeatureFlags.isSessionActive()) {
			owner.messageView = owner.binding.errorText;
			owner.errorView = owner.binding.helperText;
			owner.usernameField = owner.binding.inputField;
			owner.buttonContainer = owner.binding.container;
			owner.forgotPasswordView = owner.binding.titleText;
		} else {
			owner.messageView = owner.legacyBinding.errorText;
			owner.errorView = owner.legacyBinding.helperText;
			owner.usernameField = owner.legacyBinding.inputField;
			owner.buttonContainer = owner.legacyBinding.inputContainer;
			owner.loginButton = owner.legacyBinding.cancelButton;
			owner.forgotPasswordView = owner.legacyBinding.titleText;
		}
		// Forgot-password is hidden when OTP or face verification is required; otherwise tapping
		// it opens the warning dialog.
		if (FeatureFlags.getOtpRequired() || FeatureFlags.getFaceRequired()) {
			owner.forgotPasswordView.setVisibility(View.GONE);
		} else {
			owner.forgotPasswordView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					owner.showWarningDialog();
				}
			});
		}
		owner.messageView.setText(owner.username);
		// The line count is known only after layout, hence post. If the username wraps, it is cut
		// at the start of line two minus three characters and "..." is appended; for example, a
		// first line of 20 characters keeps 17 plus "...".
		owner.messageView.post(new Runnable() {
			@Override
			public void run() {
				if (owner.messageView.getLineCount() > 1) {
					int offset = owner.messageView.getLayout().getLineStart(1);
					CharSequence ellipsis = owner.messageView.getText().subSequence(0, offset-3);
					owner.messageView.setText(ellipsis.toString() + "...");
				}
			}
		});
		// Has to come after the field assignments above, because it reads binding or loginButton.
		owner.refreshLoginState();
		// In the new layout the security dialog opens only when biometrics are enabled, while the
		// legacy path always opens it. Confirming sets inProgress, so LoginTask takes the
		// refresh-token path.
		View.OnClickListener confirmFunc = (v)->{
			if (FeatureFlags.isSessionActive()) {
				if (LoginStore.isBio(owner.activity)) {
					SecurityDialog.create(owner.activity, true).setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
						@Override
						public void onConfirm(TseAlertDialog dialog) {
							owner.inProgress = true;
							owner.new LoginTask(owner.usernameField.getText().toString(), null, "").execute();
						}
					}).setActionCallback(new DefaultTaskDialog.ActionCallback() {
						@Override
						public void process() {
						}
					}).doTask();
				}
			} else {
				SecurityDialog.create(owner.activity, true).setFailureCallback(new DefaultTaskDialog.TaskDialogListener() {
					@Override
					public void onConfirm(TseAlertDialog dialog) {
						owner.inProgress = true;
						owner.new LoginTask(owner.usernameField.getText().toString(), null, "").execute();
					}
				}).setActionCallback(new DefaultTaskDialog.ActionCallback() {
					@Override
					public void process() {
					}
				}).doTask();
			}
		};
		// Enter only hides the keyboard and consumes the key; it does not submit.
		owner.usernameField.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						Utils.hideKeyboard(owner.activity);
						return true;
					}
				}
				return false;
			}
		});
		if (FeatureFlags.isSessionActive()) {
			owner.binding.topDivider.setOnClickListener((v)->{
				Intent intent = new Intent(owner.activity, TermOfServiceActivity.class);
				// The {lang} placeholder in the FAQ URL is replaced with the lowercased locale
				// code.
				intent.putExtra("web", AwsRequest.getFaqUrl(owner.activity).replace("{lang}", AwsRequest.getLocaleCode(owner.activity).toLowerCase()));
				intent.putExtra("title", owner.getLocalizedString(AppResources.StringIds.termsOfService));
				owner.activity.startActivity(intent);
			});
			owner.binding.bottomDivider.setOnClickListener(confirmFunc);
			owner.buttonContainer.getChildAt(1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing inProgress makes LoginTask use the device login with the typed
					// value.
					owner.inProgress = false;

					if (owner.rememberMe) {
						owner.requestPreLogin();
					} else {
						owner.new LoginTask(owner.usernameField.getText().toString(), null, "").execute();
					}
				}
			});
			owner.usernameField.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The button is enabled only once the input has at least 6 characters, so 5
					// keeps it disabled.
					if (owner.usernameField.getText().toString().length() >= 6) {
						owner.buttonContainer.getChildAt(1).setEnabled(true);
					} else {
						owner.buttonContainer.getChildAt(1).setEnabled(false);
					}
				}
			});
		} else {
			owner.loginButton.setOnClickListener(confirmFunc);
			owner.buttonContainer.getChildAt(1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					owner.inProgress = false;

					if (owner.rememberMe) {
						owner.requestPreLogin();
					} else {
						owner.new LoginTask(owner.usernameField.getText().toString(), null, "").execute();
					}
				}
				
			});
			owner.usernameField.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void afterTextChanged(Editable arg0) {}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					if (owner.usernameField.getText().toString().length() >= 6) {

						owner.buttonContainer.getChildAt(1).setEnabled(true);
						owner.buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonEnabledBackground);
					} else {
						owner.buttonContainer.getChildAt(1).setEnabled(false);
						owner.buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonDisabledBackground);
					}
				}
			});
		}
		// The button starts disabled whatever text is already present, until the watcher sees a
		// change.
		owner.updateButtonStates(false);
		owner.usernameField.setVisibility(View.VISIBLE);
		owner.messageView.setVisibility(View.VISIBLE);
		// The helper view starts hidden.
		owner.errorView.setVisibility(View.GONE);
		if (FeatureFlags.isSessionActive()) {
			owner.listener.setView(owner.binding.getRoot());
		} else {
			owner.listener.setView(owner.legacyBinding.getRoot());
		}
		// Back cannot dismiss the dialog; it closes through listener.cancel in LoginTask after a
		// successful login.
		owner.listener.setCancelable(false);
		owner.listener.show();
	}
}
