/*
 * Shows a certificate approval dialog and carries out the confirmation the user picks: security
 * key, card PIN, SMS or face scan. Each option ends in startConfirm. With isUpgrade true,
 * startConfirm takes one of three routes: a UICC-generated signed request, a BIPCAT approval with
 * the stored SIM pin, or an RSSP approval. With isUpgrade false it sends an upgrade/renew response
 * instead. Server calls run through AsyncExecutor, with a process step that sends and an onResult
 * step that reacts. On success, onResult notifies resultListener and failureCallback, and then
 * StatusResultTask switches panels and closes the dialog after a delay. The view fields are set by
 * DialogSetupTask, so every path that touches them must run after doTask has shown the dialog.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import vn.lansaria.tse.connector.HttpCall;

import app.common.FeatureFlags;
import app.common.OneClickListener;

import app.storage.ActivationData;
import app.storage.DocumentTypes;
import app.storage.NetworkUtils2;

import com.taldezo.icao.exception.LicenseStatus;
import com.taldezo.icao.model.FaceResult;
import com.taldezo.icao.model.TransactionInfo;
import com.taldezo.icao.utils.FaceMethod;
import com.taldezo.v2.face.FaceException;
import com.taldezo.v2.face.FaceListener;
import com.taldezo.v2.face.FaceScanOptions;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.util.encoders.Base64;

import tse.uicc.UiccData2;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.client.OrdersProfilesActivity;
import vn.lansaria.tse.client.register.cid.CidFaceHelper;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.HashAlgorithmOID;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.database.SettingData;
import vn.lansaria.tse.utils.CertificateUtils;
import vn.lansaria.tse.utils.Utils;
import vn.lansaria.uicc.UiccTerminalService;
import vn.lansaria.uicc.UiccTerminalService.Task;
import vn.lansaria.uicc.WaitingDialogUICC;

/**
 * Holds the pending server Response and the views that DialogSetupTask assigns. The view fields
 * stay null until that task has run on the UI thread.
 */
public class AddCertificateConfirmDialog extends DefaultTaskDialog {
	/**
	 * The caller's dialog. It is cancelled by hideDialogContent on every panel switch, and when a
	 * confirm attempt fails without handing over to the authorize-key step.
	 */
	TseAlertDialog taskHandle;
	/**
	 * Boxed, and unboxed in startConfirm, so it must be non-null by the time any confirmation
	 * option is used.
	 */
	Boolean isUpgrade;
	/**
	 * The request being confirmed. Its iccid, certRequestInfo, keyID, subject and auth data choose
	 * the route and feed the requests. Callbacks declare their own local variables named response,
	 * hence the qualified AddCertificateConfirmDialog.this.response where this field is meant.
	 */
	Response response;

    public LinearLayout contentLayout;

    /**
     * Option containers: setupOptions marks child 0 as selected and puts the click handler on
     * child 3, and the matching label forwards its clicks to that same child 3.
     */
    public FrameLayout securityOption;
    public FrameLayout cardOption;
    public FrameLayout rsspOption;
    public FrameLayout faceOption;

    /**
     * Labels whose parent LinearLayout is shown or hidden together with the matching option
     * container.
     */
    public View securityLabel;
    public View cardLabel;
    public View rsspLabel;
    public View faceLabel;

    /**
     * StatusResultTask swaps between primaryPanel and secondaryPanel, and showErrorStatus writes
     * its message into statusText.
     */
    public LinearLayout primaryPanel;
    public TextView statusText;
    public WebView webView;
    
    /**
     * Static, so DialogSetupTask logs through the same logger.
     */
    public static TseLogger logger = new TseLogger("AddCertificateConfirmDialog");
    public LinearLayout progressContainer;
    public FrameLayout backContainer;
    public LinearLayout secondaryPanel;

    /**
     * Filled from the JWT of a successful face scan, just before startConfirm is called.
     */
    private String jwtToken;
    private HttpCall dataHolder;
    public View rootView = null;
    /**
     * No-op default, so the success paths can call onResponse even when setResultListener was
     * never used.
     */
    ConfirmListener resultListener = new ConfirmListener() {
        @Override
        public void onResponse(TseAlertDialog listener, Response response) {

        }
    };
    
	/**
	 * Only stores the arguments; no view exists until doTask runs.
	 */
	public static AddCertificateConfirmDialog create(Activity activity, TseAlertDialog taskHandle, Response response, Boolean isUpgrade) {
		return new AddCertificateConfirmDialog(activity, taskHandle, response, isUpgrade);
	}

	/**
	 * Stores the inputs only, because building the views needs the UI thread and happens in
	 * DialogSetupTask.
	 */
	public AddCertificateConfirmDialog(Activity activity, TseAlertDialog taskHandle, Response response, Boolean isUpgrade) {
		super(activity);
		
		this.taskHandle = taskHandle;
		this.response = response;
		this.isUpgrade = isUpgrade;
	}
	
	/**
	 * Returns this so it can be chained between create and doTask.
	 */
	public AddCertificateConfirmDialog setResultListener(ConfirmListener resultListener) {
		this.resultListener = resultListener;
		return this;
	}

	@Override
	public void doTask() {
		// runOnUiThread runs the setup at once when already on the UI thread, and queues it
		// otherwise.
		activity.runOnUiThread(new DialogSetupTask(this));
	}

    /**
     * Clears the dialog content before a result panel is shown. Any exception, such as rootView
     * still being null, is only logged, so the caller's panel change still happens.
     */
    private void hideDialogContent() {
    	activity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			try {
					rootView.findViewById(AppResources.ViewIds.pp).setVisibility(View.GONE);
					rootView.findViewById(AppResources.ViewIds.c2).setVisibility(View.GONE);
	                // INVISIBLE rather than GONE keeps the progress area's space, so the layout
	                // does not shift.
	                progressContainer.setVisibility(View.INVISIBLE);
					// Child 0 is the back button that DialogSetupTask wired to BackClickListener;
					// disabling it stops a return to the certificate view after a result.
					backContainer.getChildAt(0).setEnabled(false);
	                taskHandle.cancel();
    			} catch (Exception e) {
    			    logger.error("<hide>",e);
    			}
    		}
    	});
	}

    private void showPrimaryPanel() {
    	activity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
				// This runnable is already on the UI thread, so the nested runOnUiThread inside
				// hideDialogContent runs its body immediately, before primaryPanel is made
				// visible.
				hideDialogContent();
    			primaryPanel.setVisibility(View.VISIBLE);
    		}
    	});
    }

    private void showSecondaryPanel() {
    	activity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
				hideDialogContent();
                secondaryPanel.setVisibility(View.VISIBLE);
    		}
    	});
    }

	/**
	 * Error status: the same cleared content as showPrimaryPanel, with the localized status
	 * message written into statusText.
	 */
	private void showErrorStatus() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideDialogContent();
				primaryPanel.setVisibility(View.VISIBLE);
				statusText.setText(getLocalizedString(AppResources.StringIds.Ge));
			}
		});
	}
	
	@Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        applyLayout(view, AppResources.ViewIds.h7, AppResources.StringIds.I7);
        applyLayout(view, AppResources.ViewIds.U6, AppResources.StringIds.i1);
        applyLayout(view, AppResources.ViewIds.N6, AppResources.StringIds.D3);
        
        applyLayout(view, AppResources.ViewIds.sp, AppResources.StringIds.Di);
        applyLayout(view, AppResources.ViewIds.qp, AppResources.StringIds.Ei);
        applyLayout(view, AppResources.ViewIds.tp, AppResources.StringIds.Ci);
        applyLayout(view, AppResources.ViewIds.rp, AppResources.StringIds.Fi);

		applyLayout(view, AppResources.ViewIds.wp, AppResources.StringIds.j1);
		applyLayout(view, AppResources.ViewIds.O6, AppResources.StringIds.k1);
		applyLayout(view, AppResources.ViewIds.P6, AppResources.StringIds.m1);
		applyLayout(view, AppResources.ViewIds.Q6, AppResources.StringIds.n1);
		applyLayout(view, AppResources.ViewIds.R6, AppResources.StringIds.d0);
		applyLayout(view, AppResources.ViewIds.d7, AppResources.StringIds.Ee);
		applyLayout(view, AppResources.ViewIds.i7, AppResources.StringIds.Fe);
    }
    
    /**
     * Example routes: isUpgrade true with an iccid but no certRequestInfo goes to approveBipcat;
     * isUpgrade true without an iccid goes to approveRssp; isUpgrade false ignores both and goes
     * to confirmUpgradeRenew.
     */
    private void startConfirm() {
    	if (isUpgrade) {
			if (response.getIccid() != null) {
				// UICC
				if (response.getCertRequestInfo() != null) {
					logger.info("Uicc");
					generateCertificateRequest();
        		} else {
        			logger.info("BIPCAT");
					approveBipcat();
				}
        	} else {
				logger.info("Rssp");
        		approveRssp();
        	}
    	} else {
    		confirmUpgradeRenew();
        }
    }

	/**
	 * Starts a VERIFY face scan. Only a non-null result with FaceResult.OK stores the JWT and
	 * moves on to startConfirm; any other result, and a license failure, leave the dialog as it
	 * is.
	 */
	private void startFaceScan() {
		CidFaceHelper.setAppStatus(AwsRequest.appStatusTag);
		CidFaceHelper.setLanguage(SettingData.getLanguage(activity));

		FaceScanOptions.Builder builder = new FaceScanOptions.Builder(FaceMethod.VERIFY);
		ActivationData activationData = ActivationData.load(activity);
		// Stays null when no activation data is stored, and is passed to the builder either way.
		String cardNumber = null;
		if (activationData != null) {
			cardNumber = activationData.getCardNumber();

			// getDocumentType must be non-null here. CITIZENCARD sets no document type on the
			// builder; any other name is mapped through DocumentTypes.fromName.
			if (!activationData.getDocumentType().equalsIgnoreCase("CITIZENCARD")) {
				builder.setDocumentType(DocumentTypes.fromName(activationData.getDocumentType()));
			}
		}

		builder.setTitle(getResourceId("prompt_e_identity_title"));
		DocumentTypes.putPref(activity, "title", getLocalizedString(AppResources.StringIds.L9));

		builder.setCardNumber(cardNumber);

		CidFaceHelper.startScan(activity, builder.build(), new FaceListener() {
			@Override
			public void onFailure(FaceException exception) {
				handleFaceException(logger, exception);
			}

			@Override
			public void onLicenseFailure(LicenseStatus licenseStatus) {

			}

			@Override
			public void onResult(TransactionInfo info, File file, Bitmap bitmap) {
				// info is null-checked first, so a scan that returns no transaction ends here
				// quietly.
				if (info != null && info.getFaceResult() == FaceResult.OK) {
					jwtToken = info.getJWT();

					startConfirm();
				}
			}
		});
	}

	/**
	 * Each option is shown only when its flag is true and its extra condition holds. Otherwise
	 * both the container and its label's parent row are hidden. The Boolean arguments are unboxed,
	 * so null values throw.
	 */
	public void setupOptions(Boolean enableSecurityKey, Boolean enablePin, Boolean enableSMS, Boolean enableFace) {
		// The security key needs both the mode flag and isSecurityAvailable().
		if (enableSecurityKey && isSecurityAvailable()) {
			//Security
			securityOption.getChildAt(3).setOnClickListener(new OneClickListener() {
				@Override
				public void onSingleClick(View v) {
					// The security dialog is opened with startConfirm as its failure callback,
					// which is how this option continues into confirmation.
					SecurityDialog
							.create(activity, true)
							.setFailureCallback(new FailureCallback() {
								@Override
								public void onFailure(TseAlertDialog listener) {
									startConfirm();
								}
							})
							.doTask();
				}
			});
			securityOption.getChildAt(0).setSelected(true);
			securityOption.setVisibility(View.VISIBLE);
			((LinearLayout) securityLabel.getParent()).setVisibility(View.VISIBLE);
		} else {
			securityOption.setVisibility(View.GONE);
			((LinearLayout) securityLabel.getParent()).setVisibility(View.GONE);
		}

		// A pending pairing hides the card option whatever enablePin says.
		if (FeatureFlags.isPairingPending()) {
			cardOption.setVisibility(View.GONE);
			((LinearLayout) cardLabel.getParent()).setVisibility(View.GONE);
		} else {
			if (enablePin) {
				//PIN
				cardOption.getChildAt(3).setOnClickListener(new OneClickListener() {
					@Override
					public void onSingleClick(View v) {
						// As with the security key, startConfirm is reached through the PIN
						// dialog's failure callback.
						PinDialog2.newChangePinDialog(activity, true).setFailureCallback(new FailureCallback() {
							@Override
							public void onFailure(TseAlertDialog listener) {
								startConfirm();
							}
						}).doTask();
					}
				});
				cardOption.getChildAt(0).setSelected(true);
				cardOption.setVisibility(View.VISIBLE);
				((LinearLayout) cardLabel.getParent()).setVisibility(View.VISIBLE);
			} else {
				cardOption.setVisibility(View.GONE);
				((LinearLayout) cardLabel.getParent()).setVisibility(View.GONE);
			}
		}

		// The SMS option goes straight to startConfirm, with no extra dialog.
		if (enableSMS) {
			rsspOption.getChildAt(3).setOnClickListener(new OneClickListener() {
				@Override
				public void onSingleClick(View v) {
					startConfirm();
				}
			});
			rsspOption.getChildAt(0).setSelected(true);
			rsspOption.setVisibility(View.VISIBLE);
			((LinearLayout) rsspLabel.getParent()).setVisibility(View.VISIBLE);
		} else {
			rsspOption.setVisibility(View.GONE);
			((LinearLayout) rsspLabel.getParent()).setVisibility(View.GONE);
		}

		// The face option is hidden when a renewal is required or the device is offline,
		// regardless of enableFace.
		if (FeatureFlags.isRenewRequired() || !NetworkUtils2.isOnline(activity)) {
			faceOption.setVisibility(View.GONE);
			((LinearLayout) faceLabel.getParent()).setVisibility(View.GONE);
		} else {
			if (enableFace) {
				faceOption.getChildAt(3).setOnClickListener(new OneClickListener() {
					@Override
					public void onSingleClick(View v) {
						startFaceScan();
					}
				});
				faceOption.getChildAt(0).setSelected(true);
				faceOption.setVisibility(View.VISIBLE);
				((LinearLayout) faceLabel.getParent()).setVisibility(View.VISIBLE);
			} else {
				faceOption.setVisibility(View.GONE);
				((LinearLayout) faceLabel.getParent()).setVisibility(View.GONE);
			}
		}
	}
    
    /**
     * Approves with the stored SIM pin alone; no signature, request or key serial is sent. If no
     * pin is stored, a message is shown and the server is not called.
     */
    private void approveBipcat() {
        try {
            // Any exception while reading the pin or starting the request is shown as a localized
            // message instead of propagating.
            final String pinActive = UiccData2.getPin(activity);
            if (pinActive != null) {
                requestConfirm(null, null, null, pinActive);
            } else {
            	activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
						showError(getLocalizedString(AppResources.StringIds.z5));
                    }
                });
            }
        } catch (Exception ex) {
            logger.error("approveRssp", ex);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
    				showError(getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }
    }
    
    /**
     * The serial from the assign-key data is sent as keyID when that data is present; otherwise
     * keyID is null.
     */
    private void approveRssp() {
        try {
        	ActivationData sign = null;
			if (response.getAssignKeyData() != null) {
				sign = ActivationData.create(activity, response.getAssignKeyData());
			}
			requestConfirm(null, null, sign != null ? sign.getSerial() : null, null);
        } catch (Exception ex) {
            logger.error("approveRssp", ex);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					showError(getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }
    }
    
    /**
     * Wraps credentialsUpgradeResponse so that an exception thrown while the request is being set
     * up becomes a message instead of propagating.
     */
    private void confirmUpgradeRenew() {
        try {
        	credentialsUpgradeResponse();
        } catch (Exception ex) {
            logger.error("fonfirmUpgradeRenew", ex);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
    				showError(getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }
    }
    
    /**
     * Without dataToSign, a key pair is produced: either generated on the device and the private
     * key installed on the UICC, or generated on the UICC itself. The request info for the subject
     * and public key is then encoded and hashed, signed on the UICC by signAndRequest, and sent as
     * p10. With dataToSign present, that data is signed on the UICC directly and the first
     * signature is sent as uiccSign.
     */
    public void generateCertificateRequest() {
        try {
        	if(response.getCertRequestInfo().getDataToSign() == null) {
        		// A null result from fromOid leads to the error branch further down; a null oid is
        		// only logged before that check.
        		HashAlgorithmOID hashAlgorithmOID = HashAlgorithmOID.fromOid(response.getCertRequestInfo().getOid());
        		if(response.getCertRequestInfo().getOid() == null) {
                    logger.error("<hashAlgorithmOID> CertificateRequestInfo,"+ response.getCertRequestInfo().getOid());
        		}
        		if(hashAlgorithmOID != null) {
        			// A missing pin stops this route before any key work and shows a message.
        			final String pin = UiccData2.getPin(activity);
        			if(pin != null) {
        				// Joins every key=value pair in map order, one pair per list value,
        				// separated by commas, then drops the trailing comma. Example: {CN:[A],
        				// C:[VN]} gives "CN=A,C=VN". An empty map leaves "", where substring(0,
        				// -1) throws and the outer catch shows a message.
        				String subject ="";
	    	    		Map<String, List<String>> subjectList = response.getSubject();
	    	    		for (String key : subjectList.keySet()) {
	    	    			List<String> values = subjectList.get(key);
	    	    			for (String value : values) {
	    	    				subject += key + "=" + value + ",";
							}
						}
		    	        subject = subject.substring(0, subject.length() - 1);

	    	    		final X500Name subjectName = new X500Name(subject);
	    	            // Final locals like this one, subjectName and pin are captured by the UICC
	    	            // callbacks below.
	    	            final String keyID = response.getKeyID();
	    	            
	    	            // When true, an RSA key of getKeySize bits is generated on the device and
	    	            // its private key is installed on the UICC. Otherwise the UICC generates
	    	            // the key and returns only the public key.
	    	            if(response.getCertRequestInfo().isGenerateKey() ) {
	    	            	KeyPairGenerator  keyGen = KeyPairGenerator.getInstance("RSA");
	    		        	keyGen.initialize(response.getCertRequestInfo().getKeySize());
	    		        	KeyPair keyPair = keyGen.generateKeyPair();
	    		             
	    		    		final PublicKey publicKey = keyPair.getPublic();
	    		    		 
	    		        	final PrivateKey privateKey = keyPair.getPrivate();  
	    		        	
	    		    		UiccTerminalService.installKey(activity, new Task() {
	    							
	    							@Override
	    							public void onComplete(final boolean success, Object result) {
	    								if (success) {
											// A successful install whose result string is "missing
											// SIM-PIN" is treated as a pin problem; any other
											// result continues with the public key held in memory.
											if (((String) result).equals("missing SIM-PIN")) {
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														showError(getLocalizedString(AppResources.StringIds.z5));
													}
												});
											} else {
												try {
													byte[] certInfo = CertificateUtils.encodeCertRequestInfo(subjectName, publicKey);
													// The digest and the sign algorithm passed on are
													// both taken from hashAlgorithmOID, and the same
													// certInfo bytes are later wrapped with the
													// signature.
													byte[] hash = MessageDigest.getInstance(hashAlgorithmOID.getDigestName()).digest(certInfo);
													List<String> hashes = new ArrayList<>();
													// The hash is sent Base64-encoded, as a one-element
													// list.
													hashes.add(Base64.toBase64String(hash));
													signAndRequest(certInfo, pin, hashes, hashAlgorithmOID.getSignAlgorithm(), keyID);
												} catch (Exception ex) {
													logger.error("Can't generate public key", ex);
													activity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															showError(getLocalizedString(AppResources.StringIds.d5));
														}
													});
												}
											}
	    	    						} else {
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													showError(getLocalizedString(AppResources.StringIds.d5));
												}
											});
	    	    						}
	    							}
	    						}, privateKey, keyID, UiccData2.getPin(activity), WaitingDialogUICC.getDialog(activity, AppResources.StyleIds.v, AppResources.LayoutIds.M0));
	    	            } else {
	    	            	UiccTerminalService.genKey(activity, new Task() {
								@Override
								public void onComplete(final boolean success, Object result) {
									if (success) {
										try {
											// On success the result is cast to the UICC's
											// PublicKey; any other type throws ClassCastException,
											// which the catch below turns into a message.
											PublicKey publicKey = (PublicKey) result;
											byte[] csrInfo = CertificateUtils.encodeCertRequestInfo(subjectName, publicKey);

											byte[] hash = MessageDigest.getInstance(hashAlgorithmOID.getDigestName()).digest(csrInfo);
											List<String> hashes = new ArrayList<>();
											hashes.add(Base64.toBase64String(hash));
											signAndRequest(csrInfo, pin, hashes, hashAlgorithmOID.getSignAlgorithm(), keyID);
										} catch (Exception ex) {
											logger.error("Can't generate public key", ex);
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													showError(getLocalizedString(AppResources.StringIds.d5));
												}
											});
										}
									} else {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showError(getLocalizedString(AppResources.StringIds.d5));
											}
										});
									}
								}

							}, keyID, false, response.getCertRequestInfo().getKeySize(), response.getCertRequestInfo().getKeyType(), pin, WaitingDialogUICC.getDialog(activity, AppResources.StyleIds.v, AppResources.LayoutIds.M0));
	    	            }
        			} else {
                        logger.error("<UICC> pin not found");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	showError(getLocalizedString(AppResources.StringIds.z5));
                            }
                        });
        			}
        		}
        		else {
                    logger.error("<hashAlgorithmOID> Genkey,"+ response.getCertRequestInfo().getOid()+ " not found");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	showError(getLocalizedString(AppResources.StringIds.d5));
                        }
                    });
        		}
        	}
        	else {
        		HashAlgorithmOID hashAlgorithmOID = HashAlgorithmOID.fromOid(response.getCertRequestInfo().getHashAlgorithm());
                logger.error("<hashAlgorithmOID> Genkey,"+response.getCertRequestInfo().getHashAlgorithm());
                // Wrapped as a one-element list because the UICC sign call takes a list.
                List<String> dataToSign = Collections.singletonList(response.getCertRequestInfo().getDataToSign());
                //Connecting UICC sign
            	if(hashAlgorithmOID != null) {
    	        	final String pin = UiccData2.getPin(activity);
    	        	if(pin != null) {
    	                UiccTerminalService.sign(activity, new Task() {
    						@Override
    						public void onComplete(boolean success, Object result) {
    							if (success) {
                                    // On success the result is taken as a list of Base64
                                    // signatures, and only the first one is forwarded as uiccSign.
                                    List<String> hashSigns = (List<String>) result;
    								requestConfirm(hashSigns.get(0), null, null, null);
    							} else {
    								showError(getLocalizedString(AppResources.StringIds.d5));
    							}
    						}
    					}, pin, false, dataToSign, hashAlgorithmOID.getSignAlgorithm(), response.getKeyID(), WaitingDialogUICC.getDialog(activity, AppResources.StyleIds.v, AppResources.LayoutIds.M0));
    	        	}
    	        	else {
                        logger.error("<UICC> pin not found");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
            					showError(getLocalizedString(AppResources.StringIds.z5));
                            }
                        });
    	        	}
            	}
            	else {
                    logger.error("<hashAlgorithmOID> "+response.getDocumentDigests().getLabel() +" not found");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
    						showError(getLocalizedString(AppResources.StringIds.d5));
                        }
                    });
            	}
        	}
        } catch (final Exception ex) {
            logger.error(ex.getMessage(), ex);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					showError(getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }
    }

	/**
	 * Signs the hash list on the UICC, then combines the unsigned request info, the request's oid
	 * and the decoded first signature through encodeSigningInfo. The result is sent Base64-encoded
	 * as p10. data must be the exact bytes whose hash is in dataToSign.
	 */
	private void signAndRequest(byte[] data, String pin, List<String> dataToSign, String signAlgorithm, String keyID) {
		UiccTerminalService.sign(activity, new Task() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success) {
                	// On success the result is either the pin-error string or the signature list,
                	// so the type is checked before the string comparison.
                	if ((result instanceof String) && ((String) result).equals("missing SIM-PIN")) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showError(getLocalizedString(AppResources.StringIds.z5));
							}
						});
					} else {
						try {
							List<String> signature = (List<String>) result;

							logger.error("signature " + signature.get(0));
							logger.error("oid " + response.getCertRequestInfo().getOid());
							byte[] csr = CertificateUtils.encodeSigningInfo(data, response.getCertRequestInfo().getOid(), Base64.decode(signature.get(0)));
							logger.error("csr " + Base64.toBase64String(csr));

							requestConfirm(null, Base64.toBase64String(csr), null, null);
						} catch (Exception ex) {
							logger.error("Can't create signature", ex);
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showError(getLocalizedString(AppResources.StringIds.d5));
								}
							});
						}
					}
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							showError(getLocalizedString(AppResources.StringIds.d5));
                        }
                    });
                }
            }
        }, pin, false, dataToSign, signAlgorithm, keyID, WaitingDialogUICC.getDialog(activity, AppResources.StyleIds.v, AppResources.LayoutIds.M0));
	}

    /**
     * Sends the approval with the serial and key from the auth data, the token, and whichever of
     * uiccSign, p10, keyID and pin the caller supplied; the other arguments are null. Example:
     * approveBipcat passes only pin, and signAndRequest passes only p10.
     */
    public void requestConfirm(final String uiccSign, final String p10, final String keyID, final String pin) {
    	// Built before the request starts, on the caller's thread.
    	final ActivationData userInfo = ActivationData.create(activity, response.getAuthData());
    	// A one-element array so the anonymous classes can set and read it. It marks a failed
    	// result that came from handing over to sendAuthorizeKey, so onResult must not close the
    	// dialogs then.
    	final boolean[] authorizeKeyStarted = {false};
    	AsyncExecutor.get(activity).withProcessor(new AsyncExecutor.RequestProcessor() {
			@Override
			public Response process() {
				try {
                    logger.info("<getConfirmResponse><AsyncRequest>");
					Response response = AwsRequest.approveCredential(activity, AddCertificateConfirmDialog.this.response.getResponseID(), userInfo.getSerial(), userInfo.getKey(), uiccSign, p10, pin, null, keyID, getToken());
					// Error 3243 hands over to sendAuthorizeKey, which reports its own outcome.
					// Returning null makes this result invalid, and the flag keeps onResult from
					// cancelling the dialogs.
					if (response.getError() == 3243) {
                    	authorizeKeyStarted[0] = true;
                    	sendAuthorizeKey(response);
                    	return null;
                    }
					// For 3063 the orders screen is opened, and the response is still returned to
					// onResult.
					if (response.getError() == 3063) {
						openOrdersActivity(response.getOrderUUID());
                    }
					return response;
                } catch (final Exception e) {
                    logger.error("<getConfirmResponse><AsyncRequest>");
                    logger.error(e.getMessage(), e);
                    activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            showError(e.getMessage());
						}
					});
                }
                return null;
			}
		}).withCallback(new AsyncExecutor.ResultCallback() {
			@Override
			public void onResult(final boolean success, final Response response) {
				// Without an iccid the valid response is final. With an iccid, the first returned
				// certificate must also be stored for the iccid and keyID. When certRequestInfo is
				// present, it is installed on the UICC first.
				if (Utils.isValidResponse(success, response)) {
					if (AddCertificateConfirmDialog.this.response.getIccid() == null) {
						resultListener.onResponse(listener, response);
						failureCallback.fire(listener);

						new StatusResultTask(StatusResult.Confirmed).execute();
					} else {
						if (AddCertificateConfirmDialog.this.response.getCertRequestInfo() != null) {
                            try {
								UiccTerminalService.installCertificate(activity,
										new Task() {
											@Override
											public void onComplete(final boolean success, Object result) {
												if (success) {
													try {
														// A false result from updateCertificate is raised as
														// an exception so it reaches the same message path
														// as other failures.
														if (UiccData2.updateCertificate(activity, AddCertificateConfirmDialog.this.response.getIccid(), AddCertificateConfirmDialog.this.response.getKeyID(), response.getCertificates().get(0))) {
															resultListener.onResponse(listener, response);
															failureCallback.fire(listener);
															new StatusResultTask(StatusResult.Confirmed).execute();
														} else {
															throw new Exception("Can't update certficate to iccid");
														}
													} catch (final Exception ex) {
														logger.error("getConfirmResponse onComplete", ex);
														activity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																showError(getLocalizedString(AppResources.StringIds.d5));
															}
														});
													}
												} else {
													activity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															showError(getLocalizedString(AppResources.StringIds.d5));
														}
													});
												}
											}
										},
										AddCertificateConfirmDialog.this.response.getKeyID(), response.getCertificates().get(0), UiccData2.getPin(activity), WaitingDialogUICC.getDialog(activity, AppResources.StyleIds.v, AppResources.LayoutIds.M0));

								logger.info("<forgetPassphraseResponse><AsyncGetResponse>");
                            } catch (Exception e) {
								logger.error("getConfirmResponse onComplete", e);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
                                        showError(getLocalizedString(AppResources.StringIds.d5));
									}
								});
							}
						} else {
							try {
								// Here no install on the UICC is needed, so the certificate is
								// only stored for the iccid and keyID.
								if (UiccData2.updateCertificate(activity, AddCertificateConfirmDialog.this.response.getIccid(), AddCertificateConfirmDialog.this.response.getKeyID(), response.getCertificates().get(0))) {
									resultListener.onResponse(listener, response);
									failureCallback.fire(listener);
									new StatusResultTask(StatusResult.Confirmed).execute();
								} else {
									throw new Exception("Can't update certficate to iccid");
								}
							} catch (final Exception ex) {
								logger.error("getConfirmResponse onComplete", ex);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showError(getLocalizedString(AppResources.StringIds.d5));
									}
								});
							}
						}
					}
				} else if (!authorizeKeyStarted[0]) {
					// A failed result without the authorize-key handover closes both the caller's
					// dialog and this one.
					taskHandle.cancel();

					listener.cancel();
				}
			}
		}).start();
    }

	/**
	 * Passes the order UUID to OrdersProfilesActivity under the extra key "OrderUUID".
	 */
	private void openOrdersActivity(String orderUUID) {
		Intent intent = new Intent(activity, OrdersProfilesActivity.class);
		intent.putExtra("OrderUUID", orderUUID);
		activity.startActivity(intent);
	}

	/**
	 * Sends the upgrade response with the auth serial and key, the assign-key serial when present,
	 * and the token. Of the valid responses, only error 0 counts as confirmed; any other shows the
	 * error status. An invalid result leaves the dialog open.
	 */
	private void credentialsUpgradeResponse() {
        final ActivationData userInfo = ActivationData.create(activity, response.getAuthData());
		ActivationData keyInfo = null;
		if (response.getAssignKeyData() != null){
			keyInfo = ActivationData.create(activity, response.getAssignKeyData());
		}
		// keyInfo is reassigned above, so this final copy is what the anonymous processor
		// captures.
		final ActivationData finalKeyInfo = keyInfo;
		logger.info("<credentialsUpgradeResponse>");
		AsyncExecutor.get(activity).withProcessor(new AsyncExecutor.RequestProcessor() {
			@Override
			public Response process() {
				try {
                    logger.info("<credentialsUpgradeResponse><AsyncRequest>");
					Response response = AwsRequest.upgradeCredentialResponse(activity, AddCertificateConfirmDialog.this.response.getResponseID(), userInfo.getSerial(), userInfo.getKey(), finalKeyInfo != null ? finalKeyInfo.getSerial() : null, getToken());
					// As in requestConfirm, 3243 hands over to sendAuthorizeKey and returns null.
					if (response.getError() == 3243) {
						sendAuthorizeKey(response);
						return null;
					}
					if (response.getError() == 3063) {
						openOrdersActivity(response.getOrderUUID());
					}
					return response;
                } catch (final Exception e) {
                    logger.error("<credentialsUpgradeResponse><AsyncRequest>");
                    logger.error(e.getMessage(), e);
                    activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            showError(e.getMessage());
						}
					});
                }
                return null;
            }
		}).withCallback(new AsyncExecutor.ResultCallback() {
			@Override
			public void onResult(final boolean success, final Response response) {
				if (Utils.isValidResponse(success, response)) {
                    logger.info("<credentialsUpgradeResponse><AsyncGetResponse>");
                    if (response.getError() == 0) {
                    	resultListener.onResponse(listener, response);
                    	failureCallback.fire(listener);
						new StatusResultTask(StatusResult.Confirmed).execute();
                    }
                    else {
						new StatusResultTask(StatusResult.Error).execute();
                    }
                }
			}
		}).start();
    }

	/**
	 * Sends the authorize-key signature under the given response's ID, with the serial and key
	 * from its authorize-key data. Error 0 returns the response; 3063 opens the orders screen and
	 * returns null; any other error throws with its description, which the catch shows. Every
	 * invalid result ends in the Error status.
	 */
	public void sendAuthorizeKey(final Response respponse){
        try {
			final ActivationData userInfo = ActivationData.create(activity, respponse.getAuthorizeKeyData());
        	AsyncExecutor.get(activity).withProcessor(new AsyncExecutor.RequestProcessor() {
				@Override
				public Response process() {
					try {
						logger.info("<tse_credentials_sendAuthorizeKeySignature><AsyncRequest>");
						Response response = AwsRequest.sendAuthorizeKeySignature(activity, respponse.getResponseID(), userInfo.getSerial(), userInfo.getKey(), getToken());
                        if (response.getError() == 0) {
                        	return response;
                        }
                        else if (response.getError() == 3063){
							openOrdersActivity(response.getOrderUUID());
                        } else {
                            // Thrown so the catch below shows the server's error description to
                            // the user.
                            throw new Exception(response.getErrorDescription());
                        }
					} catch (final Exception e) {
						logger.error("<tse_credentials_sendAuthorizeKeySignature><AsyncRequest>");
						logger.error(e.getMessage(), e);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								logger.error(e.getMessage());
								showError(e.getMessage());
							}
						});
					}
					return null;
				}
			}).withCallback(new AsyncExecutor.ResultCallback() {
				@Override
				public void onResult(final boolean success, final Response response) {
					if (Utils.isValidResponse(success, response)) {
						resultListener.onResponse(listener, response);
						failureCallback.fire(listener);

						new StatusResultTask(StatusResult.Confirmed).execute();
					} else {
						new StatusResultTask(StatusResult.Error).execute();
					}
				}
			}).start();
        } catch (final Exception ex) {
            logger.error("sendAuthorizeKeySignature", ex);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showError(getLocalizedString(AppResources.StringIds.d5));
                }
            });
        }
	}

    /**
     * Inflates one table row. A null key leaves both texts as inflated, and a null value leaves
     * only the data text unset.
     */
    public TableRow newSubjectRow(String key, String value, LayoutInflater inflater) {
        TableRow row = (TableRow) inflater.inflate(AppResources.LayoutIds.C1, null);
        TextView header = row.findViewById(AppResources.ViewIds.Kd);
        TextView data = row.findViewById(AppResources.ViewIds.jp);
        if (key != null) {
            header.setText(key);
            if (value != null) {
                data.setText(value);
            }
        }
        return row;
    }

    /**
     * The constructor switches panels through the UI thread; doInBackground waits 3 seconds;
     * onPostExecute then closes this dialog. Example: Confirmed shows the secondary panel, and the
     * dialog closes about 3 seconds after execute.
     */
    public class StatusResultTask extends AsyncTask<Void, Integer, Void> {
        public StatusResultTask(final StatusResult result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch(result) {
                        case Confirmed: {
                            showSecondaryPanel();
                            break;
                        }

                        case Cancels: {
                            showPrimaryPanel();
                            break;
                        }

                        case Error: {
							showErrorStatus();
                            break;
                        }
                    }
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption ends the wait early and is ignored, so the dialog still closes.
                Thread.sleep(3000);
            } catch (Exception ex) {}

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
			// Closes the BaseDialog that DialogSetupTask stored in listener.
			listener.cancel();
        }
    }

    /**
     * Returns only the listed fields, in the fixed order of the fields array rather than input
     * order, and removes each kept key from subjectData, so the argument is changed. Keys are
     * compared exactly. Example: {C, CN, X} gives {CN, C} and leaves {X} in subjectData.
     */
    public LinkedHashMap<String, List<String>> filterSubjectFields(LinkedHashMap<String, List<String>> subjectData) {
    	String[] fields = {"UID", "CN", "T", "E", "telephoneNumber", "OU", "O", "L", "ST", "C"};
    	LinkedHashMap<String, List<String>> filteredMap = new LinkedHashMap<String, List<String>>();

        for (int i = 0; i < fields.length; i++) {
        	String fieldName = fields[i];

            Set<String> keySet = subjectData.keySet();
    		Iterator<String> keySetIterator = keySet.iterator();
    		while(keySetIterator.hasNext()) {
    			String key = keySetIterator.next();
    			try {
                    if (key.equals(fieldName)) {
                        filteredMap.put(key, subjectData.get(key));
                    }
    			} catch(Exception ex) {
                    logger.error(ex);
    			}
    		}

    		// Removes every key copied so far on each pass; keys already removed on earlier passes
    		// are absent, and remove does nothing for them.
    		Iterator<String> filterSetIter = filteredMap.keySet().iterator();
    		while(filterSetIter.hasNext()) {
    			subjectData.remove(filterSetIter.next());
    		}
    	}
    	return filteredMap;
    }

    /**
     * all() returns a new array of the three values each time, in declaration order.
     */
    public static enum StatusResult {
    	Confirmed, Cancels, Error;

    	public static StatusResult[] all() {
            return new StatusResult[] {Confirmed, Cancels, Error};
        }
    }

	/**
	 * Called on success with this dialog's BaseDialog and the server response.
	 */
	public static interface ConfirmListener {
        void onResponse(final TseAlertDialog listener, final Response response);
    }
}
