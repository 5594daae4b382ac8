/*
 * Builds and runs a login dialog that signs the user in either with a stored refresh token or with
 * a device login request, which may be preceded by a pre-login check. doTask marks the session
 * invalid and passes the setup to LoginDialogInitializer on the UI thread, which fills this
 * class's public view fields and wires listeners back to its methods. Each login attempt runs in
 * the LoginTask background task, which stores tokens through LoginStore, sets the static
 * sessionValid flag, and shows errors on the UI thread through showError.
 * FeatureFlags.isSessionActive chooses between the FormBinding2 layout and the legacy
 * EditPanelBinding layout, and several methods expect the initializer to have set that layout's
 * fields first.
 */
package vn.lansaria.tse.client.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.common.FeatureFlags;
import app.storage.ActivationData;
import app.storage.LoginStore;
import app.ui.binding.EditPanelBinding;
import app.ui.binding.FormBinding2;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.RegisterActivity;
import vn.lansaria.tse.client.ResetPasswordActivity;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.Callback;
import vn.lansaria.tse.utils.Utils;

public class LoginDialog extends DefaultTaskDialog {

    public static TseLogger logger = new TseLogger("LoginDialog");

	/**
	 * Shared by all instances; cleared when the dialog starts and during a device login, and set
	 * back to true only after a login has stored its tokens.
	 */
	public static Boolean sessionValid = true;
    public EditPanelBinding legacyBinding = null;
    public FormBinding2 binding = null;

	/**
	 * Chooses the LoginTask path: true (set when the security dialog is confirmed) means
	 * refresh-token login, false means device login with the typed value.
	 */
	public boolean inProgress = false;
    /**
     * Keeps the pre-login response so that an SSO-enabled result can be handed to LoginTask.
     */
    public Response loginResponse;
	/**
	 * Assigned only for the legacy layout, and read only on the legacy branches of
	 * refreshLoginState and the initializer.
	 */
	public Button loginButton;
	public TextView messageView;
	public TextView errorView;
    /**
     * Child 0 gets the enabled or disabled background and child 1 is the view that is enabled, so
     * both layouts must keep this child order.
     */
    public FrameLayout buttonContainer;
    /**
     * Cleared when the pre-login response reports SSO as disabled.
     */
    public Boolean preLoginDone = true;
    /**
     * Filled from the stored remember-me flag; when true, the login button runs requestPreLogin
     * before any LoginTask.
     */
    public Boolean rememberMe;
    
	public EditText usernameField;
	
	public TextView forgotPasswordView;
	
	/** The username. */
	public String username;

	/**
	 * Field initializers run after the superclass constructor returns, so this reads whatever
	 * activity that constructor has stored.
	 */
	public ActivationData preferences = ActivationData.getInstance(activity);

	/**
	 * Instantiates a new login dialog.
	 *
	 * @param mainActivity the main activity
	 */
	public static LoginDialog create(Activity mainActivity) {
		return new LoginDialog(mainActivity);
	}

	/**
	 * Instantiates a new login dialog.
	 *
	 * @param activity the activity
	 */
	public LoginDialog(Activity activity) {
		super(activity);
	}

	public static Boolean getSessionValid() {
		return sessionValid;
	}
	public static void setSessionValid(Boolean sessionValid1) {
		sessionValid = sessionValid1;
	}

	/* (non-Javadoc)
	 * @see vn.lansaria.tse.client.dialog.DefaultTaskDialog#doTask()
	 */
	@Override
	public void doTask() {
		// The session is invalidated before the dialog is built; only a successful LoginTask sets
		// it back to true.
		sessionValid = false;
		// Inflating views and attaching listeners have to happen on the UI thread, so the whole
		// setup is posted to the initializer.
		activity.runOnUiThread(new LoginDialogInitializer(this));
	}
	
	public final void showWarningDialog() {
		// The negative button moves on to the reset-password confirmation, and the neutral button
		// only closes the warning; both check the handle for null before cancelling it.
		NotificationDialog.create(activity, SettingData.getLanguage(activity)).setNegativeListener(new NotificationDialog.NotificationActionListener() {
			@Override
			public void onClick(final TseAlertDialog handle, View argument) {
				showConfirmDialog();
				if (handle != null) handle.cancel();
			}
		}).setNeutralListener(new NotificationDialog.NotificationCancelListener() {
			
			@Override
			public void onClick(final TseAlertDialog handle, View argument) {
				if (handle != null) handle.cancel();
			}
		}).setTitleAlignment(View.TEXT_ALIGNMENT_CENTER).setTitle(getLocalizedString(AppResources.StringIds.forgotPasswordWarning)).doTask();
	}

	/**
	 * Requires API level 29 because BiometricManager and BIOMETRIC_SERVICE are only available from
	 * that level.
	 */
	@SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.Q)
	public final void checkBiometricAvailability() {
		BiometricManager biometricManager = (BiometricManager) activity.getSystemService(Context.BIOMETRIC_SERVICE);
		biometricManager.canAuthenticate();
	}

	/**
	 * Biometric login is offered only when biometrics are enabled and the password has not been
	 * flagged as changed. The new layout enables and recolours the hint and the bottom divider
	 * (the biometric trigger); the legacy layout shows or removes the login button's parent.
	 */
	public final void refreshLoginState() {
		if (FeatureFlags.isSessionActive()) {
			if (LoginStore.isBio(activity) && !LoginStore.isPasswordChanged(activity)) {
				binding.hintText.setEnabled(true);
				binding.bottomDivider.setEnabled(true);
				binding.bottomDivider.setBackgroundResource(AppResources.ColorIds.biometricEnabledBackground);
			} else {
				binding.hintText.setEnabled(false);
				binding.bottomDivider.setEnabled(false);
				binding.bottomDivider.setBackgroundResource(AppResources.ColorIds.biometricDisabledBackground);
			}
		} else {
			if (LoginStore.isBio(activity) && !LoginStore.isPasswordChanged(activity)) {
				((FrameLayout)loginButton.getParent()).setVisibility(View.VISIBLE);
			} else {
				((FrameLayout)loginButton.getParent()).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The result callback is registered before the activity starts; only a true result marks the
	 * password as changed and refreshes the biometric controls.
	 */
	public final void startResetPassword() {
		ResetPasswordActivity.RESULT_CALLBACK.setCallback(new Callback<Boolean>() {
			@Override
			public void onSuccess(Boolean isPasswordChanged) {
				if (isPasswordChanged) {
					LoginStore.setPasswordChanged(activity, true);
					refreshLoginState();
				}
			}

			@Override
			public void onFailure(Exception e) {

			}
		});

		Intent intent = new Intent(activity, ResetPasswordActivity.class);
		// The reset screen receives the stored username, not the text typed in the field. The
		// result comes back under request code 1001.
		intent.putExtra("username", ActivationData.getStoredUsername(activity));
		intent.putExtra("language", language);
		activity.startActivityForResult(intent, 1001);
	}
	/**
	 * The positive button starts the reset flow, and the dialog can be cancelled to back out.
	 */
	public final void showConfirmDialog() {
		NotificationDialog.create(activity, SettingData.getLanguage(activity))
				.setCancelable(true)
				.setPositiveListener(new NotificationDialog.NotificationActionListener() {
					@Override
					public void onClick(final TseAlertDialog handle, View argument) {
						startResetPassword();
						if (handle != null) handle.cancel();
					}
				}).setTitle(getLocalizedString(AppResources.StringIds.resetPasswordConfirm)).setTitleAlignment(View.TEXT_ALIGNMENT_CENTER).doTask();
	}
	/**
	 * Request pre login.
	 */
	public final void requestPreLogin() {
		// process runs off the UI thread; on an exception it shows the error on the UI thread and
		// returns null, which then is expected to reject.
		AsyncExecutor.create(activity).request(new AsyncExecutor.RequestProcessor() {
			@Override
			public Response process() {
				try {
					logger.info("<preLogin><AsyncRequest>");
					return AwsRequest.preLogin(activity, null, true, username);
				} catch (final Exception e) {
					logger.error("<preLogin><AsyncRequest>");
					logger.error(e.getMessage(), e);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showError(e.getMessage());
						}
					});
					return null;
				}
			}
		}).then(new AsyncExecutor.ResultCallback() {
			@Override
			public void onResult(boolean done, Response res) {
				// Continues only when Utils accepts the response. With SSO enabled, the pre-login
				// response is forwarded so LoginTask uses loginWithDevice and its state; otherwise
				// preLoginDone is cleared and LoginTask falls back to loginBasicDevice.
				if (Utils.isValidResponse(done, res)) {
					sessionValid = false;
					loginResponse = res;
					if (res.getSsoEnabled()) {
						new LoginTask(usernameField.getText().toString(),loginResponse,"").execute();
					} else {
						preLoginDone = false;
						new LoginTask(usernameField.getText().toString(),null,"").execute();
					}
				}
			}
		}).doTask();
	}

	public static TseLogger getLogger() {
		return logger;
	}

	/**
	 * Runs one login attempt in the background. The path it takes depends on the dialog's
	 * inProgress flag as read when doInBackground runs, not on the constructor arguments.
	 */
	public class LoginTask extends WaitingTask {

		public String username;
		public Response response;
		public String secret;
		/* (non-Javadoc)
         * @see vn.lansaria.tse.client.dialog.DefaultTaskDialog.WaitingTask#doInBackground(java.lang.Void[])
         */
        @Override
        public Void doInBackground(Void... args) {
        	getLogger().info("[CheckLoginTask] doInBackground");
        	Exception exception = null;

			// Token path: signs in again with the stored refresh token and the device id.
			if (inProgress) {
				try {
					String refreshToken;
					try {
						// A missing token and a failed read both end in the same localized
						// refresh-token error.
						refreshToken = LoginStore.getRefreshTokenUnchecked(activity);
						if (refreshToken == null) {
							throw new Exception("Token is null");
						}
					} catch (Exception e) {
						getLogger().databaseError("Get refresh token", e);
						throw new Exception(getLocalizedString(AppResources.StringIds.refreshTokenError));
					}
					String device = preferences.getDeviceId();
					Response loginResponse;
					loginResponse = AwsRequest.loginWithToken(activity, null, refreshToken, device);
					// Code 0 means success: the login is marked active, the password-changed flag
					// is cleared, and the new access token is stored with its lifetime.
					if (loginResponse.getCode() == 0) {
						LoginStore.updateLoginStatus(activity, true);
						LoginStore.setPasswordChanged(activity, false);
						LoginStore.updateAccessToken(activity, loginResponse.getAccessToken(), loginResponse.getExpiresIn());
						sessionValid = true;
						// On success the dialog's failureCallback is fired with the dialog and the
						// dialog is cancelled; the early return skips the error reporting below.
						LoginDialog.this.failureCallback.fire(LoginDialog.this.listener);
						LoginDialog.this.listener.cancel();
						return null;
					} else {
						getLogger().httpError(loginResponse.getMessage());

						// Codes 3208 to 3210 lead to the session-expired error. Codes 3211 to 3213
						// wipe the activation and open registration, then lead to that same error.
						// Any other code shows the server message.
						switch (loginResponse.getCode()) {
							case 3208:
							case 3209:
							case 3210:
								break;
							case 3211:
							case 3212:
							case 3213:
								clearActivation(activity, ActivationData.getStoredSecret(activity));
								openRegisterActivity();
								break;
							default:
								throw new Exception(loginResponse.getMessage());
						}
						throw new Exception(getLocalizedString(AppResources.StringIds.sessionExpired));
					}
				} catch (final Exception e) {
					exception = e;
				}
				// Only reached on failure, because success returns early, so error is never null
				// here.
				final Exception error = exception;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getLogger().error(error.getMessage());
						showError(error.getMessage());
					}
				});
			} else {
				try {
					// Device path: refused at once when the stored number of remaining attempts is
					// zero.
					if (preferences.getRemainingAttempts() == 0) throw new Exception(getLocalizedString(AppResources.StringIds.noAttemptsLeft));
					Response loginResponse;
					// The SSO login with the pre-login state is used only when an SSO-enabled
					// pre-login response was passed in; otherwise a basic device login is made.
					if (response != null && response.getSsoEnabled()) {
						loginResponse = AwsRequest.loginWithDevice(activity, username, AwsRequest.language, preferences.getAccountId(), preferences.getDeviceId(), null, response.getState());
					} else {
						loginResponse = AwsRequest.loginBasicDevice(activity, null, preferences.getAccountId(), username, preferences.getDeviceId());
					}
					switch (loginResponse.getCode()) {
						case 0:
							sessionValid = false;
							String newUsername;
							try {
                                // Any exception while reading the user info falls back to the
                                // stored username.
                                newUsername = loginResponse.getUserInfo().getUsername();
                            } catch (Exception ex) {
                                newUsername = ActivationData.getStoredUsername(activity);
							}
                            // Missing lifetimes default to 7200 for the refresh token and 1800 for
                            // the access token. If storing fails, the attempt is reported as a
                            // save failure and sessionValid stays false.
                            if (!LoginStore.createLogin(activity, loginResponse.getRefreshToken(), newUsername, loginResponse.getAccessToken(),
                            		loginResponse.getRefreshExpiresIn() != null ?  loginResponse.getRefreshExpiresIn() : 7200,
									loginResponse.getExpiresIn() != null ? loginResponse.getExpiresIn() : 1800)) {
                                throw new Exception(getLocalizedString(AppResources.StringIds.saveLoginFailed));
                            }
							sessionValid = true;
							LoginStore.updateLoginStatus(activity, true);
							LoginStore.setPasswordChanged(activity, false);

							LoginDialog.this.failureCallback.fire(LoginDialog.this.listener);
							LoginDialog.this.listener.cancel();
							break;
						case 3000:
							if (loginResponse.getRemainingRetries() != null) {
								// Wrong credentials: the server message is followed by the
								// remaining-retries text, where for example 2 retries turns
								// "[text]" into "2".
								throw new Exception(loginResponse.getMessage() + "\n" + getLocalizedString(AppResources.StringIds.remainingAttempts).replace("[text]", "" + loginResponse.getRemainingRetries()));
							} else {
								throw new Exception(loginResponse.getMessage());
							}
						case 3002:
							// Locked account: the lock time, formatted by Utils.formatDuration,
							// replaces "[text]".
							throw new Exception(getLocalizedString(AppResources.StringIds.accountLocked).replace("[text]", "" + Utils.formatDuration(activity, loginResponse.getLockTime())));
						case 3211:
						case 3212:
						case 3213:
							// After clearing the activation and opening registration, control
							// falls through to default and still throws the server message.
							clearActivation(activity, ActivationData.getStoredSecret(activity));
							openRegisterActivity();
						default:
							throw new Exception(loginResponse.getMessage());
					}
				} catch (final Exception e) {
					// Every failure on this path is logged with its stack trace and then shown on
					// the UI thread.
					getLogger().error(e.toString(), e);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getLogger().error(e.getMessage());
							showError(e.getMessage());
						}
					});
				}
			}
			
            return null;
        }
        
        public final String getString2(int id) {
        	return activity.getResources().getString(id);
        }
        
        /**
         * Appends the unit string found by resource name, so 30 becomes "30" followed by that
         * unit; null gives an empty string.
         */
        public final String formatWithUnit(Integer seconds) {
        	if (seconds != null)
        		return seconds + getString2(getResourceId("result_temp_unit"));
        	else
        		return "";
        }
        
        public LoginTask(String username, Response response, String secret) {
			super();
			this.username = username;
			this.response = response;
			this.secret = secret;
		}
        
        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
    	public void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		getLogger().info("[CheckLoginTask] onPostExecute");
			// Runs after both paths, whether they succeeded or failed: it closes the waiting
			// dialog and then clears the input field.
			dialog.cancel();
						
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					usernameField.setText("");
				}
			});
    	}

		/**
		 * CLEAR_TASK takes effect only together with NEW_TASK, so registration replaces the whole
		 * existing task.
		 */
		public void openRegisterActivity() {
			Intent intent = new Intent(activity, RegisterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
    }

    /**
     * Localizes the legacy layout; the password hint goes through applyStyle, while the other
     * labels use applyLayout.
     */
    public void localizeLegacyViews(View layout) {
		applyLayout(layout, AppResources.ViewIds.legacyTitleView, AppResources.StringIds.legacyTitle);
		applyStyle(layout, AppResources.ViewIds.passwordView, AppResources.StringIds.passwordHint);
        applyLayout(layout, AppResources.ViewIds.loginLabelView, AppResources.StringIds.loginLabel);
		applyLayout(layout, AppResources.ViewIds.legacyBiometricView, AppResources.StringIds.biometricLabel);
		applyLayout(layout, AppResources.ViewIds.legacyForgotPasswordView, AppResources.StringIds.forgotPasswordLabel);
	}

    /**
     * Localizes the new layout, which also has a terms-of-service label that the legacy layout
     * lacks.
     */
    public void localizeViews(View layout) {
    	applyStyle(layout, AppResources.ViewIds.passwordView, AppResources.StringIds.passwordHint);
        applyLayout(layout, AppResources.ViewIds.titleView, AppResources.StringIds.loginTitle);
		applyLayout(layout, AppResources.ViewIds.forgotPasswordView, AppResources.StringIds.forgotPasswordLabel);
		applyLayout(layout, AppResources.ViewIds.loginLabelView, AppResources.StringIds.loginLabel);
		applyLayout(layout, AppResources.ViewIds.biometricView, AppResources.StringIds.biometricLabel);
		applyLayout(layout, AppResources.ViewIds.termsOfServiceView, AppResources.StringIds.termsOfService);
	}

    /**
     * Same rule as the initializer's text watchers: child 1 is enabled or disabled, and the legacy
     * layout also switches child 0's background. The initializer calls it with false so the button
     * starts out disabled.
     */
    public final void updateButtonStates(Boolean active) {
		if (FeatureFlags.isSessionActive()) {
			if (active) {

				buttonContainer.getChildAt(1).setEnabled(true);
			} else {
				buttonContainer.getChildAt(1).setEnabled(false);
			}
		} else {
			if (active) {
				buttonContainer.getChildAt(1).setEnabled(true);
				buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonEnabledBackground);
			} else {
				buttonContainer.getChildAt(1).setEnabled(false);
				buttonContainer.getChildAt(0).setBackgroundResource(AppResources.ColorIds.buttonDisabledBackground);
			}
		}
    }
}
