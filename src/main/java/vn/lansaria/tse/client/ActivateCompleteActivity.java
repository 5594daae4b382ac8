/*
 * Completes device activation: it fetches a Firebase messaging token, then registers this device
 * with the server in one of three modes chosen by the "sendDeviceMode" intent extra. Each mode
 * runs AwsRequest.sendDevice on AsyncExecutor, saves the activation data and checks the owner's
 * identity document, then shows a success or failure screen. The result screen's text change
 * starts a delayed jump to the main screen or back to activation login. State shared across the
 * steps lives in the fields filled in onCreate.
 */
package vn.lansaria.tse.client;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldezo.icao.exception.CheckIdException;
import com.taldezo.icao.exception.LicenseException;
import com.taldezo.icao.model.v2.request.DocumentType;
import com.taldezo.icao.model.v2.request.IdentityDocument;
import com.taldezo.v2.model.Identity;
import com.taldezo.v2.verifier.CheckIdVerifier;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.annotation.NonNull;

import app.storage.NetworkUtils2;
import app.storage.ActivationData;
import app.storage.ImageStore;
import app.storage.KeyStore;
import app.common.FeatureFlags;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.dialog.AsyncExecutor;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.utils.Utils;

public class ActivateCompleteActivity extends ActivateModuleActivity {
	
	/**
	 * Filled from the stored client UUID and sent as the user name in every sendDevice call.
	 */
	public String username;
	/**
	 * Falls back to "1" in onCreate when nothing is stored, so saveActivationData never receives
	 * null from this activity.
	 */
	public String deviceKey;
	
	public String errorMessage;
	public String successText;
	public String failureText;

	/**
	 * Values of the "sendDeviceMode" intent extra; any other value, including the default 0, sends
	 * nothing and leaves the screen as it is.
	 */
	public static final int SEND_MODE_NEW_DEVICE = 1;
	public static final int SEND_MODE_RECOVERY_CODE = 2;
	public static final int SEND_MODE_CHANGE_DEVICE = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_complete);
		logger = new TseLogger("ActivateCompleteActivity");
		
		// Stored image data is cleared before any request is made.
		ImageStore.clearImageData(getActivity());
		
		username = ActivationData.getClientUuid(getActivity());
		deviceKey = ActivationData.getDeviceKey(getActivity());
		errorMessage = getLocalizedString(R.string.activate_error_message);
		successText = getLocalizedString(R.string.activate_success_text);
		failureText = getLocalizedString(R.string.activate_failure_text);
		
		if (deviceKey == null) {
			deviceKey = "1";
		}
		
		try {
			// The token is fetched asynchronously, so registration starts only in the completion
			// listener, never directly in onCreate.
			FirebaseMessaging.getInstance().getToken()
			.addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(@NonNull Task<String> task) {
					if (!task.isSuccessful()) {
						// A failed token fetch still registers the device, with a null token,
						// through the same mode switch.
						handleFirebaseFailure();
						return;
					} else {
						// Get new FCM registration token
						String token = task.getResult();
						logger.info("[FirebaseApp] onSuccess");
						logger.info("[FirebaseApp]: " + token);
						
						switch (getIntent().getIntExtra("sendDeviceMode", 0)) {
						case SEND_MODE_NEW_DEVICE:
							sendNewDevice(token);
							break;
						case SEND_MODE_RECOVERY_CODE:
							sendNewDeviceWithRecoveryCode(token);
							break;
						case SEND_MODE_CHANGE_DEVICE:
							setChangeDevice(token);
							break;
						}
					}
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			finish();
		}
	}
	
	/**
	 * Mirrors the success branch of the token listener but passes null as the token.
	 */
	public final void handleFirebaseFailure() {
		logger.error("[FirebaseApp] onFailure");
		switch (getIntent().getIntExtra("sendDeviceMode", 0)) {
		case SEND_MODE_NEW_DEVICE:
			sendNewDevice(null);
			break;
		case SEND_MODE_RECOVERY_CODE:
			sendNewDeviceWithRecoveryCode(null);
			break;
		case SEND_MODE_CHANGE_DEVICE:
			setChangeDevice(null);
			break;
		}
	}
	
	
	// New Device
	public final void sendNewDevice(final String token) {
		AsyncExecutor.getInstance(getActivity())
		.submit(new AsyncExecutor.RequestProcessor() {
			@Override
			public Response process() {
				try {
					logger.info("<sendNewDevice><AsyncRequest>");
					// A new device sends its public key but no encrypted private key and no
					// recovery code.
					Response response = AwsRequest.sendDevice(getActivity(), language, username, "ANDROID", Build.VERSION.RELEASE, Build.MODEL, token, getIntent().getStringExtra("activationToken"),
							KeyStore.getPublicKey(getActivity()), null, null, getIntent().getStringExtra("signature"));
					// Any exception thrown from here down is caught below, so process returns null
					// and the failure screen is shown.
					checkResponseError(response);
					
					if (!saveActivationData(response, username, deviceKey)) {
						// A false save becomes an exception carrying the localized error message,
						// which ends in the failure path.
						throw new Exception(errorMessage);
					}
					processActivationResponse(response);
				
					// On success a new Response with error 0 is returned in place of the server
					// response, for Utils.isSuccess to judge in the callback.
					Response result = new Response();
					result.setError(0);
					return result;
				} catch (Exception e) {
					logger.error("<sendNewDevice><AsyncRequest>");
					logger.error(e.getMessage(), e);
				}
				return null;
			}
		})
		.then(new AsyncExecutor.ResultCallback() {
			@Override
			public void onResult(boolean success, Response response) {
				if ((!Utils.isSuccess(success, response))) {
					showFailureScreen();
					return;
				}
				showSuccessScreen();
			}
		})
		.execute();
	}
	
	// Recovery Code
	public final void sendNewDeviceWithRecoveryCode(final String token) {
		AsyncExecutor.getInstance(getActivity())
		.submit(new AsyncExecutor.RequestProcessor() {
			@Override
			public Response process() {
				try {
					logger.info("<sendNewDeviceWithRecoveryCode><AsyncRequest>");
					// The recovery code is forwarded only when "sendToEmail" equals 1; otherwise
					// null is sent alongside the encrypted private key.
					String recoveryCode = null;
					if (getIntent().getIntExtra("sendToEmail", 0) == 1) {
						recoveryCode = getIntent().getStringExtra("recoveryCode");
					}
					Response response = AwsRequest.sendDevice(getActivity(), language, username, "ANDROID", Build.VERSION.RELEASE, Build.MODEL, token,
							getIntent().getStringExtra("activationToken"), KeyStore.getPublicKey(getActivity()),
							getIntent().getStringExtra("privateEncryptedBase64"), recoveryCode, getIntent().getStringExtra("signature"));
					checkResponseError(response);
					
					if (!saveActivationData(response, username, deviceKey)) {
						throw new Exception(errorMessage);
					}
					processActivationResponse(response);
					
					Response result = new Response();
					result.setError(0);
					return result;
				} catch (Exception e) {
					logger.error("<sendNewDeviceWithRecoveryCode><AsyncRequest>");
					logger.error(e.getMessage(), e);
					
					// Unlike the new-device path, this path also shows the exception message on
					// the UI thread before the failure screen.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorMessage(e.getMessage());
						}
					});
				}
				return null;
			}
		})
		.then(new AsyncExecutor.ResultCallback() {
			@Override
			public void onResult(boolean success, Response response) {
				if (!Utils.isSuccess(success, response)) {
					showFailureScreen();
					return;
				}
				showSuccessScreen();
			}
		})
		.execute();
	}
	
	
	// Change - Device
	public final void setChangeDevice(final String token) {
		AsyncExecutor.getInstance(getActivity())
		.submit(new AsyncExecutor.RequestProcessor() {
			@Override
			public Response process() {
				try {
					logger.info("<setChangeDevice><AsyncRequest>");

					// Changing device sends no public key, encrypted private key or recovery code,
					// only the activation token and signature.
					Response response = AwsRequest.sendDevice(getActivity(), language, username, "ANDROID", Build.VERSION.RELEASE, Build.MODEL, token,
							getIntent().getStringExtra("activationToken"),
							null, null, null, getIntent().getStringExtra("signature"));
					checkResponseError(response);
					
					if (!saveActivationData(response, username, deviceKey)) {
						throw new Exception(errorMessage);
					}
					processActivationResponse(response);
					
					Response result = new Response();
					result.setError(0);
					return result;
				} catch (Exception e) {
					logger.error("<setChangeDevice><AsyncRequest>");
					logger.error(e.getMessage(), e);
					
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorMessage(e.getMessage());
						}
					});
				}
				return null;
			}
		})
		.then(new AsyncExecutor.ResultCallback() {
			@Override
			public void onResult(boolean success, Response response) {
				if ((!Utils.isSuccess(success, response))) {
					showFailureScreen();
					return;
				}
				showSuccessScreen();
			}
		})
		.execute();
	}
	
	public final void processActivationResponse(Response response) {
		checkUserIdentity(response);
	}
	
	/**
	 * Maps the owner's document type string to a DocumentType and asks CheckIdVerifier for a
	 * matching identity, storing whether one with information was found. Only license and check-id
	 * errors are caught and stored as unverified; any other exception reaches the caller's catch
	 * and fails the activation.
	 */
	public final void checkUserIdentity(Response response) {
		try {
			logger.info("<checkUserIdentity>");
			
			IdentityDocument document = null;
			
			// Any type string other than the three handled below keeps this CITIZEN_CARD default.
			DocumentType documentType = DocumentType.CITIZEN_CARD;
			
			switch (response.getOwnerInfo().getDocumentType()) {
			case "IDENTITYCARD":
				documentType = DocumentType.IDENTITY_CARD;
				break;
			case "PASSPORT":
				documentType = DocumentType.PASSPORT;
				break;
			case "CITIZENCARD":
				documentType = DocumentType.CITIZEN_CARD;
				break;
			}
			
			document = new IdentityDocument(documentType, response.getOwnerInfo().getDocumentNumber());
			CheckIdVerifier verifier = CheckIdVerifier.getInstance(getActivity());
			Identity identity = verifier.getIdentityByDocument(document);
			// The flag is true only when the returned identity carries non-null information.
			NetworkUtils2.setIdentityVerified(getActivity(), identity.getInformation() != null);
		} catch (LicenseException e) {
			logger.error("<checkUserIdentity>" + e.getMessage());
			NetworkUtils2.setIdentityVerified(getActivity(), false);
		} catch (CheckIdException e) {
			logger.error("<checkUserIdentity>" + e.getMessage());
			NetworkUtils2.setIdentityVerified(getActivity(), false);
		}
	}
	
	public final void showSuccessScreen() {
		// Reloads the layout, so views changed earlier are reset before the success state is
		// applied.
		setContentView(R.layout.activity_activate_complete);
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Sleeps on a new thread, so the result stays visible for 3 seconds before the
				// main screen opens without blocking the UI thread.
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (Exception e) {
							
						}
						
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						// The flags are distinct bits, so adding them equals OR-ing them; the
						// activation task is cleared and MainActivity starts in a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("first", false);
						startActivity(intent);
					}
				}.start();
			}
		};
		
		TextView t = findViewById(R.id.result_text);
		// The listener must be attached before setText, since the text change alone triggers the
		// navigation; reversing these two lines means the screen never leaves.
		t.addTextChangedListener(textWatcher);
		t.setText(successText);
		
		ImageView resultMessage = findViewById(R.id.result_image);
		resultMessage.setImageResource(R.drawable.ic_activate_success);
		
		ImageView tick = findViewById(R.id.result_tick);
		tick.setVisibility(View.VISIBLE);
		
		ImageView spinner = findViewById(R.id.result_spinner);
		
		// The spinner is hidden only while FeatureFlags reports an active session.
		if (FeatureFlags.isSessionActive()) {
			spinner.setVisibility(View.INVISIBLE);
		} else {
			spinner.setVisibility(View.VISIBLE);
		}
	}
	
	public final void showFailureScreen() {
		// Runs on the UI thread because it may be called after an error on a worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextWatcher textWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(3000);
								} catch (Exception e) {
									
								}
								// Goes back to activation login after the same 3-second delay,
								// with no "first" extra.
								Intent intent = new Intent(getApplicationContext(), ActivateLoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						}.start();
					}
				};
				
				TextView t = findViewById(R.id.result_text);
				t.addTextChangedListener(textWatcher);
				t.setText(failureText);
				
				ImageView resultMessage = findViewById(R.id.result_image);
				resultMessage.setImageResource(R.drawable.ic_activate_failure);
				
				ImageView tick = findViewById(R.id.result_tick);
				tick.setVisibility(View.VISIBLE);
				
				ImageView spinner = findViewById(R.id.result_spinner);
				// Unlike the success screen, the spinner is always visible here.
				spinner.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Only delegates to the parent.
	 */
	@Override
	public void applyLocalizedText() {
		super.applyLocalizedText();
	}
	
	/**
	 * Only delegates to the parent; this activity starts nothing for a result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
