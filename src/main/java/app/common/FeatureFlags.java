/*
 * Holds process-wide login and verification state in static mutable flags, plus a block of
 * constant flags that are fixed when the class loads. applyAppStatus reads a status string from
 * the given Context and rewrites the mutable flags together, so the query methods only reflect
 * that status after it has run. Each query method combines the mutable flags with one or more
 * constants. Because the constants never change, only the mutable flags change what a query
 * returns.
 */
package app.common;

import android.content.Context;
import android.os.Build;

import vn.lansaria.tse.client.AppResources;

public class FeatureFlags {
	/**
	 * Shared by every caller. Each status case below sets all of these except testMode, which only
	 * the test case sets and nothing here resets.
	 */
	public static Boolean testMode 			= false;
	public static Boolean loggedIn 			= false;
	public static Boolean pinRequired 		= false;
	public static Boolean smsRequired 		= false;
	public static Boolean otpRequired 		= false;
	public static Boolean faceRequired 	= false;
	public static Boolean devicePinned 	= true;

	/**
	 * Every constant below copies an earlier one, so each resolves to one of two roots: chains
	 * ending at pinEnabled are false and chains ending at signEnabled are true. For example,
	 * getMinVersion goes through isUnlockable, canSignDocs, getCertEnabled, getPinEnabled,
	 * signAllowed, registerAllowed, biometricEnabled, fullyVerified and loginEnabled to
	 * pinEnabled, so it is false.
	 */
	public static final Boolean pinEnabled 				= false;
	public static final Boolean signEnabled 				= true;
	public static final Boolean loginEnabled 			= pinEnabled;
	public static final Boolean syncEnabled 				= signEnabled;
	public static final Boolean sessionEnabled 		= syncEnabled;
	public static final Boolean upgradeEnabled 		= sessionEnabled;
	public static final Boolean registerEnabled 		= upgradeEnabled;
	public static final Boolean renewEnabled 			= registerEnabled;
	public static final Boolean pairingEnabled 		= renewEnabled;
	public static final Boolean otpEnabled 				= pairingEnabled;
	public static final Boolean verifyEnabled 			= otpEnabled;
	public static final Boolean fullyVerified 			= loginEnabled;
	public static final Boolean biometricEnabled 	= fullyVerified;
	public static final Boolean registerAllowed 		= biometricEnabled;
	public static final Boolean signAllowed 				= registerAllowed;
	public static final Boolean approveAllowed 		= verifyEnabled;
	public static final Boolean certLimit 					= approveAllowed;
	public static final Boolean getPinEnabled 			= signAllowed;
	public static final Boolean getCertEnabled 		= getPinEnabled;
	public static final Boolean canSignDocs 				= getCertEnabled;
	public static final Boolean isBlocked 					= certLimit;
	public static final Boolean isUnlockable 			= canSignDocs;
	public static final Boolean isTestAccount 			= isBlocked;
	public static final Boolean getMinVersion 			= isUnlockable;
	/**
	 * Instance field, reachable only through getInstance; isDeviceSupported matches Build.MODEL
	 * against its own literal, not this array.
	 */
	public String[] supportedModels = { "G990E" };

	public static final int minVersion = 9;

	public static void applyAppStatus(Context status) {
		// The status comes from a string resource of the given Context. A status whose hash
		// matches no case leaves every flag unchanged.
		String appStatus = status.getString(AppResources.StringKeys.appStatusKey);
		// Status values are matched by the hash code of the status string
		switch (appStatus.hashCode()) {
			// These statuses share one outcome: not logged in, no extra verification step, device
			// pinned.
			case -1596578175:
			case -174244019:
			case 86785998:
			case 777320679:
			case 1689032680:
			case 2044887617:
				loggedIn = false;
				pinRequired = false;
				smsRequired = false;
				otpRequired = false;
				faceRequired = false;
				devicePinned = true;
				break;

			// The only case that sets loggedIn; it also clears devicePinned.
			case -410753806:
				loggedIn = true;
				otpRequired = false;
				pinRequired = false;
				smsRequired = false;
				faceRequired = false;
				devicePinned = false;
				break;

			// The next four cases each require exactly one step (OTP, face, SMS, PIN) while not
			// logged in and pinned.
			case -210926289:
				loggedIn = false;
				otpRequired = true;
				pinRequired = false;
				smsRequired = false;
				faceRequired = false;
				devicePinned = true;
				break;

			case 1960394787:
				loggedIn = false;
				otpRequired = false;
				pinRequired = false;
				smsRequired = false;
				faceRequired = true;
				devicePinned = true;
				break;

			case 1067004608:
				loggedIn = false;
				otpRequired = false;
				pinRequired = false;
				smsRequired = true;
				faceRequired = false;
				devicePinned = true;
				break;

			case 1963180168:
				loggedIn = false;
				otpRequired = false;
				pinRequired = true;
				smsRequired = false;
				faceRequired = false;
				devicePinned = true;
				break;

			// Sets testMode, which stays true after later calls, and clears devicePinned.
			case 1167342587:
				testMode = true;
				loggedIn = false;
				pinRequired = false;
				smsRequired = false;
				otpRequired = false;
				faceRequired = false;
				devicePinned = false;
				break;
		}
	}

	public static Boolean isLoggedIn() {
		return loggedIn;
	}
	public static Boolean getTestMode() {
		return testMode;
	}
	public static int getMinVersion() {
		return minVersion;
	}
	public static Boolean getOtpEnabled() {
		return otpEnabled;
	}
	public static Boolean getCertificateLimit() {
		// Returns the constant getMinVersion, which is false, not the int from getMinVersion().
		return getMinVersion;
	}
	public static Boolean getSignEnabled() {
		return signEnabled;
	}
	public static Boolean getPinEnabled() {
		return pinEnabled;
	}
	public static Boolean getCertEnabled() {
		// Returns the constant isUnlockable, which is false.
		return isUnlockable;
	}
	public static Boolean getPinRequired() {
		return pinRequired;
	}
	public static Boolean getSmsRequired() {
		return smsRequired;
	}
	public static Boolean getOtpRequired() {
		return otpRequired;
	}
	public static Boolean getFaceRequired() {
		return faceRequired;
	}

	public static Boolean isSessionActive() {
		return loggedIn;
	}
	public static Boolean isOfflineAllowed() {
		// upgradeEnabled is true, so this is loggedIn || !devicePinned; for example, it is true
		// after the login case or the test case.
		return loggedIn || (!devicePinned && upgradeEnabled);
	}
	public static Boolean isPinLocked() {
		// renewEnabled is true, so of the cases above only the test status makes this true; the
		// login case fails because loggedIn is true.
		return !loggedIn && !devicePinned && renewEnabled;
	}
	public static Boolean isDeviceSupported() {
		// Any model name containing the literal, ignoring case, passes. Otherwise signAllowed is
		// false, so the result is !loggedIn && devicePinned.
		if (Build.MODEL.toLowerCase().contains("G990E".toLowerCase())) {
			return true;
		}
		return !loggedIn && (devicePinned || signAllowed);
	}
	public static Boolean isUpgradeNeeded() {
		// loginEnabled is false, so this equals loggedIn.
		return loggedIn || loginEnabled;
	}
	public static Boolean isSignReady() {
		// Reads the constant field isBlocked, which is true, not the isBlocked() method, so the
		// result is loggedIn || testMode.
		return (loggedIn || testMode) && isBlocked;
	}
	public static Boolean isBlocked() {
		return otpRequired || faceRequired || smsRequired;
	}
	public static Boolean isSyncPending() {
		// registerEnabled is true, so this matches isOfflineAllowed.
		return loggedIn || (!devicePinned && registerEnabled);
	}
	public static Boolean isLoginPending() {
		// sessionEnabled is true, so this is !loggedIn.
		return !loggedIn && sessionEnabled;
	}
	public static Boolean isSessionValid() {
		// biometricEnabled is false, so devicePinned is needed: true after an SMS or PIN status,
		// false after an OTP or face status.
		return !loggedIn && !otpRequired && !faceRequired && (devicePinned || biometricEnabled);
	}
	public static Boolean isRenewRequired() {
		return loggedIn || (!devicePinned && fullyVerified);
	}
	public static Boolean isPairingPending() {
		// registerAllowed is false, so this is always false.
		return !devicePinned && registerAllowed;
	}
	public static Boolean isBiometricAllowed() {
		// pairingEnabled is true, so the test case makes this true as well.
		return otpRequired || faceRequired || (!loggedIn && !devicePinned && pairingEnabled);
	}
	public static Boolean isFullyVerifiedFlag() {
		return syncEnabled && !otpRequired && !faceRequired && !loggedIn;
	}
	public static Boolean isUnlockable() {
		// certLimit is true, so this is !otpRequired && !faceRequired.
		return !otpRequired && !faceRequired && certLimit;
	}
	public static Boolean isTestAccount() {
		// approveAllowed is true, so this equals testMode.
		return testMode && approveAllowed;
	}
	public static Boolean canRegister() {
		// canSignDocs here is the constant, which is false, so this equals loggedIn; canSign and
		// canApprove reduce the same way.
		return loggedIn || canSignDocs;
	}
	public static Boolean canSign() {
		return loggedIn || getCertEnabled;
	}
	public static Boolean canSignDocs() {
		// The constant isTestAccount is true, so this equals loggedIn.
		return loggedIn && isTestAccount;
	}
	public static Boolean canApprove() {
		return loggedIn || getPinEnabled;
	}
	public static Boolean needsVerify() {
		// verifyEnabled is true, so this is !loggedIn.
		return !loggedIn && verifyEnabled;
	}

	// Names the screens use for the flags above
	public static FeatureFlags getInstance() { return new FeatureFlags(); }
	public static Boolean isSignEnabled() { return getSignEnabled(); }
	public static Boolean isPrimaryVariant() { return otpRequired; }
	public static Boolean isSecondaryVariant() { return faceRequired; }
	public static Boolean isPasswordResetDisabled() { return pinRequired; }
	public static Boolean isSsoOnly() { return smsRequired; }
	public static Boolean isConfirmLayoutEnabled() { return isSessionValid(); }
	public static Boolean canAccessService() { return isSessionActive(); }
}
