/*
 * Static helpers the screens call directly; besides the shared logger and the date-pattern list,
 * no fields. Most groups have one working method and several other names that only forward to it,
 * so a change belongs in that method: isSuccess, isNetworkAvailable, formatOtpInput, extractOtp,
 * saveOtpPreferences, loadOtpConfig, formatCountdown, checkPassphraseComplexity. The text-watcher
 * helpers rewrite their EditText and rely on an equality check to stop re-entering themselves.
 * Dates from the server are read as UTC through a fixed list of patterns. OTP delays and
 * passphrase rules are kept by OtpDelayStore and PassphraseRulesLoader; loadImage is the only
 * method here that starts a thread.
 */
package vn.lansaria.tse.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.countrypicker.OtpConfig;
import app.storage.OtpDelayStore;
import app.storage.PassphraseRulesLoader;
import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.connector.PassphraseComplexity;
import vn.lansaria.tse.connector.Response;
import vn.lansaria.tse.cryptography.CryptoUtils;

/**
 * Shared helpers of the screens: reply checks, network state, OTP input, formatting and input
 * rules. Where the screens use several names for one job, the other names hand on to one.
 */
public class Utils {
    /**
     * Shared by every helper here; public and not final, so another class may replace it.
     */
    public static TseLogger logger = new TseLogger("Utils");

    // ---- reply check: the task finished and the server answered error 0
    public static boolean isSuccess(boolean done, Response response) {
        // The null checks come before the comparison, because getError gives a boxed value that
        // would fail to unbox when null; done false wins over any response.
        return done && response != null && response.getError() != null && response.getError() == 0;
    }
    /**
     * Seven further names for isSuccess follow; each only forwards.
     */
    public static boolean isSuccessful(boolean done, Response response) { return isSuccess(done, response); }
    public static boolean isValidResponse(boolean done, Response response) { return isSuccess(done, response); }
    public static boolean isSuccessResponse(boolean done, Response response) { return isSuccess(done, response); }
    public static boolean isOk(boolean done, Response response) { return isSuccess(done, response); }
    public static boolean checkResponse(boolean done, Response response) { return isSuccess(done, response); }
    public static boolean isResponseValid(boolean done, Response response) { return isSuccess(done, response); }
    public static boolean isResponseOk(boolean done, Response response) { return isSuccess(done, response); }

    // ---- network and device
    public static boolean isNetworkAvailable(Context context) {
        // Only the active network counts, and it must be connected now: a network still connecting
        // reads as unavailable.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }
    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }

    /**
     * The device IMEI, or null where the system does not give it (without READ_PHONE_STATE, and
     * from Android 10 on).
     */
    public static String getImei(Activity activity) {
        try {
            TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // From API 26 the system offers getImei, below that getDeviceId; a missing permission
            // or refused read surfaces as an exception, which is logged and turned into null.
            return Build.VERSION.SDK_INT >= 26 ? telephony.getImei() : telephony.getDeviceId();
        } catch (Exception e) {
            logger.info("IMEI not available: " + e);
            return null;
        }
    }

    /**
     * The SIM's own number, or "" where the system does not give it.
     */
    public static String getPhoneNumber(Context context) {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            // Callers always get a string: a null from the system and any exception both become
            // empty text.
            return number != null ? number : "";
        } catch (Exception e) {
            logger.info("Phone number not available: " + e);
            return "";
        }
    }

    // ---- OTP codes with an optional separator, e.g. "123-456"
    /**
     * Re-groups the digits typed into input in threes joined by separator, when hasSeparator.
     */
    public static void formatOtpInput(EditText input, CharSequence s, int start, int before, int count, Boolean hasSeparator, String separator) {
        // Does nothing unless hasSeparator is exactly TRUE (null counts as off) and a non-empty
        // separator is given.
        if (!Boolean.TRUE.equals(hasSeparator) || separator == null || separator.isEmpty() || s == null) return;
        // Every separator is removed first, so typing or deleting in the middle regroups the whole
        // code: "12-3456" becomes "123456" and then "123-456".
        String digits = s.toString().replace(separator, "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A separator goes before every third character counted from the start, so the last
            // group may be short: "1234567" gives "123-456-7".
            if (i > 0 && i % 3 == 0) grouped.append(separator);
            grouped.append(digits.charAt(i));
        }
        // Setting text fires the input's text watcher again; that second call finds the text
        // already grouped and stops here, which keeps the rewrite from looping. The cursor is then
        // put at the end.
        if (!grouped.toString().equals(s.toString())) {
            input.setText(grouped);
            input.setSelection(grouped.length());
        }
    }
    /**
     * Five further names that only forward to formatOtpInput.
     */
    public static void formatInputText(EditText input, CharSequence s, int start, int before, int count, Boolean hasSeparator, String separator) { formatOtpInput(input, s, start, before, count, hasSeparator, separator); }
    public static void formatCodeInput(EditText input, CharSequence s, int start, int before, int count, Boolean hasSeparator, String separator) { formatOtpInput(input, s, start, before, count, hasSeparator, separator); }
    public static void formatWithSeparator(EditText input, CharSequence s, int start, int before, int count, Boolean hasSeparator, String separator) { formatOtpInput(input, s, start, before, count, hasSeparator, separator); }
    public static void validateInput(EditText input, CharSequence s, int start, int before, int count, Boolean hasSeparator, String separator) { formatOtpInput(input, s, start, before, count, hasSeparator, separator); }
    public static void applyMask(EditText input, CharSequence s, int start, int before, int count, Boolean hasSeparator, String separator) { formatOtpInput(input, s, start, before, count, hasSeparator, separator); }

    /**
     * The code in an SMS: the first group of digits (joined by separator when hasSeparator), or "".
     */
    public static String extractOtp(String sms, Boolean hasSeparator, String separator) {
        if (sms == null) return "";
        // With a separator, the code must hold at least two digit groups joined by it, so a bare
        // run of digits is not taken; Pattern.quote makes a separator such as "." match literally.
        // Without one, the first run of four or more digits is taken, so a three-digit number
        // earlier in the SMS is skipped.
        String regex = Boolean.TRUE.equals(hasSeparator) && separator != null && !separator.isEmpty()
                ? "\\d+(?:" + Pattern.quote(separator) + "\\d+)+" : "\\d{4,}";
        Matcher matcher = Pattern.compile(regex).matcher(sms);
        return matcher.find() ? matcher.group() : "";
    }
    /**
     * Another name that only forwards to extractOtp.
     */
    public static String maskText(String sms, Boolean hasSeparator, String separator) { return extractOtp(sms, hasSeparator, separator); }

    /**
     * A new random code in the form of mask: each '#' becomes a digit.
     */
    public static String formatMask(String mask) {
        // SecureRandom draws each digit from 0 to 9; other characters of mask are copied, so
        // "##-##" gives something like "40-17".
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (char c : mask.toCharArray()) code.append(c == '#' ? (char) ('0' + random.nextInt(10)) : c);
        return code.toString();
    }

    /**
     * Groups the digits typed into input by thousands with ','.
     */
    public static void formatNumberInput(EditText input, CharSequence s, int start, int before, int count) {
        if (s == null) return;
        // Every non-digit is dropped, commas included, so the text is rebuilt from digits alone on
        // each change.
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A comma goes where the digits still to come are a multiple of three: for "1234567"
            // (length 7), six remain at i = 1 and three at i = 4, giving "1,234,567".
            if (i > 0 && (digits.length() - i) % 3 == 0) grouped.append(',');
            grouped.append(digits.charAt(i));
        }
        // As in formatOtpInput, the equality check stops the rewrite from re-entering itself
        // through the text watcher.
        if (!grouped.toString().equals(s.toString())) {
            input.setText(grouped);
            input.setSelection(grouped.length());
        }
    }

    // ---- OTP resend delay, kept by OtpDelayStore (a separator flag is stored as "1" or "0")
    public static boolean saveOtpPreferences(Context context, String key, long time, Boolean hasSeparator, String separator, String format, String data) {
        // A null or false hasSeparator is stored as "0"; the result is whatever OtpDelayStore
        // reports.
        return OtpDelayStore.saveOtpPreferences(context, key, time, Boolean.TRUE.equals(hasSeparator) ? "1" : "0", separator, format, data);
    }
    /**
     * Two further names that only forward to saveOtpPreferences.
     */
    public static boolean saveOtpState(Context context, String key, long time, Boolean hasSeparator, String separator, String format, String data) { return saveOtpPreferences(context, key, time, hasSeparator, separator, format, data); }
    public static boolean saveOtpDelay(Context context, String key, long time, Boolean hasSeparator, String separator, String format, String data) { return saveOtpPreferences(context, key, time, hasSeparator, separator, format, data); }

    public static OtpConfig loadOtpConfig(Context context, String key) {
        // What OtpDelayStore holds for key, as an OtpConfig.
        return OtpDelayStore.getUserOtpPreferences(context, key);
    }
    /**
     * Three further names that only forward to loadOtpConfig.
     */
    public static OtpConfig loadOtpDelay(Context context, String key) { return loadOtpConfig(context, key); }
    public static OtpConfig getOtpPreferences(Context context, String key) { return loadOtpConfig(context, key); }
    public static OtpConfig getConfigValue(Context context, String key) { return loadOtpConfig(context, key); }

    // ---- formatting
    /**
     * A duration in seconds as "m:ss" (or "h:mm:ss"); less than 0 counts as 0.
     */
    public static String formatCountdown(Context context, long seconds) {
        // Negative input is clamped, so a countdown past its end shows "0:00".
        if (seconds < 0) seconds = 0;
        // An hour or more switches to the hour form; below that, minutes are not capped. For
        // example, 3725 gives "1:02:05", 3599 gives "59:59" and 125 gives "2:05". Locale.US keeps
        // the digits ASCII.
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
    /** The same, where null counts as 0. */
    public static String formatDuration(Context context, Integer seconds) { return formatCountdown(context, seconds == null ? 0 : seconds); }
    /**
     * Another name that only forwards to formatDuration.
     */
    public static String formatRetryTime(Context context, Integer seconds) { return formatDuration(context, seconds); }

    /**
     * Tried in this order, longest first: DateFormat.parse(String) accepts extra characters after
     * a match, so a short pattern placed earlier would read a full timestamp and drop its time.
     */
    public static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd"};

    /**
     * Epoch milliseconds of a server date (ISO-8601, or UTC as "yyyyMMddHHmmss", "yyyy-MM-dd
     * HH:mm:ss" or "dd/MM/yyyy HH:mm:ss", or epoch milliseconds); 0 when it cannot be read.
     */
    public static long parseTime(String text) {
        // Null gives 0, the same value as unreadable text.
        if (text == null) return 0;
        for (String pattern : DATE_PATTERNS) {
            try {
                // A fresh formatter for each try, non-lenient so a field out of range, such as
                // month 13, fails instead of rolling over. Patterns without an offset are read as
                // UTC.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (Exception ignored) {
                // next pattern
            }
        }
        // Reached only when no pattern fits: ten or more digits are read as epoch milliseconds. A
        // 14-digit text that is a valid date is caught by "yyyyMMddHHmmss" first; one that is not
        // falls through to here.
        return text.matches("\\d{10,}") ? Long.parseLong(text) : 0;
    }

    /**
     * A server date as "dd/MM/yyyy"; text that is not a date is given back as it is.
     */
    public static String formatDate(Context context, String text) {
        // Unreadable text (parseTime gives 0) comes back unchanged, null included; a readable time
        // is shown in the device's default time zone, though it was parsed as UTC.
        long time = parseTime(text);
        return time == 0 ? text : new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(time);
    }

    /**
     * Same rule as formatDate, with hours and minutes first.
     */
    public static String formatDateTime(Context context, String text) {
        long time = parseTime(text);
        return time == 0 ? text : new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.US).format(time);
    }

    public static String bytesToHex(byte[] bytes) {
        // The hex form comes from AwsRequest.toHex.
        return AwsRequest.toHex(bytes);
    }
    /**
     * Another name that only forwards to bytesToHex.
     */
    public static String bytesToString(byte[] bytes) { return bytesToHex(bytes); }

    public static String base64Encode(byte[] data) {
        // NO_WRAP gives one line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    // ---- input rules
    public static boolean isValidEmail(String text) {
        // Surrounding spaces are trimmed before matching Android's EMAIL_ADDRESS pattern; null is
        // invalid.
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /**
     * A Vietnamese phone number: 0 or 84 (with or without +) and 9 digits.
     */
    public static boolean isValidPhone(String text) {
        // Spaces, dots and dashes are removed first, so grouped input passes. The match then needs
        // 10 digits with a leading 0, or 84 (with an optional +) followed by 9 digits.
        return text != null && text.replaceAll("[\\s.-]", "").matches("(\\+?84|0)\\d{9}");
    }
    public static boolean isValidPhoneNumber(String text) { return isValidPhone(text); }

    public static boolean isValidUsername(String text) {
        // 3 to 64 ASCII letters, digits or . _ @ -, with no trimming, so a trailing space fails.
        return text != null && text.matches("[A-Za-z0-9._@-]{3,64}");
    }

    /**
     * An identity card (9 or 12 digits) or passport (a letter and 7 or 8 digits) number.
     */
    public static boolean isValidDocumentId(String text) {
        // Trimmed first; a letter plus 7 or 8 digits makes 8 or 9 characters.
        return text != null && text.trim().matches("\\d{9}|\\d{12}|[A-Za-z]\\d{7,8}");
    }

    /**
     * The number in international form: digits only, a leading 0 replaced by 84.
     */
    public static String phoneFilter84(Context context, String phone) {
        // Null becomes "", and all non-digits go, so input starting "+84" keeps its 84 and loses
        // only the plus.
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        // Only one leading 0 is replaced: a 10-digit local number becomes 11 digits starting with
        // 84.
        return digits.startsWith("0") ? "84" + digits.substring(1) : digits;
    }

    public static void checkPassphraseComplexity(Context context, PassphraseComplexity complexity, String passphrase, Callback<Boolean> callback) {
        // Null counts as length 0, and both bounds are inclusive. The callback runs at once on the
        // caller's thread and is never given onFailure.
        int length = passphrase == null ? 0 : passphrase.length();
        callback.onSuccess(length >= complexity.getMinLength() && length <= complexity.getMaxLength());
    }
    /**
     * Another name that only forwards to checkPassphraseComplexity.
     */
    public static void validatePassphraseComplexity(Context context, PassphraseComplexity complexity, String passphrase, Callback<Boolean> callback) { checkPassphraseComplexity(context, complexity, passphrase, callback); }

    /**
     * Checks against the rules PassphraseRulesLoader gives (or its defaults).
     */
    public static void checkPassphraseStrength(Context context, String passphrase, Callback<Boolean> callback) {
        // The rules are fetched from PassphraseRulesLoader on each call and then checked as above.
        checkPassphraseComplexity(context, PassphraseRulesLoader.getComplexity(context), passphrase, callback);
    }
    /**
     * This and checkPassword below only forward to checkPassphraseStrength.
     */
    public static void validatePassphrase(Context context, String passphrase, Callback<Boolean> callback) { checkPassphraseStrength(context, passphrase, callback); }

    public static void checkPassword(Context context, String password, Callback<Boolean> callback) { checkPassphraseStrength(context, password, callback); }

    /**
     * These three fetch texts from PassphraseRulesLoader under fixed keys, which must match the
     * keys the loader stores them under.
     */
    public static void getPassphraseRules(Context context, Callback<String> callback) { PassphraseRulesLoader.getText(context, "passphraseRules", callback); }
    public static void loadPassphraseHint(Context context, Callback<String> callback) { PassphraseRulesLoader.getText(context, "passphraseHint", callback); }
    public static void loadFooterText(Context context, Callback<String> callback) { PassphraseRulesLoader.getText(context, "passwordFooter", callback); }

    // ---- misc
    public static int dpToPx(Context context, int dp) {
        // Scales dp by the display density and rounds to the nearest pixel: 16 dp at density 2
        // gives 32.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives a window token to hide the keyboard
        // from.
        if (view == null) view = activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showToast(Context context, String message) {
        // Always uses the long duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    /**
     * Another name that only forwards to showToast.
     */
    public static void showMessage(Context context, String message) { showToast(context, message); }

    /**
     * Fetches an image off the calling thread; the callback gets the bitmap or the failure.
     */
    public static void loadImage(Context context, String url, Callback<Bitmap> callback) {
        // Both callbacks run on this new thread, not the UI thread, so a caller that touches views
        // must post back to the UI thread itself.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Ten seconds each to connect and to read; a timeout arrives as onFailure.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A response that decodes to no bitmap becomes a failure, so onSuccess never
                    // gets null.
                    if (bitmap == null) throw new Exception("Not an image: " + url);
                    callback.onSuccess(bitmap);
                }
            } catch (Exception e) {
                callback.onFailure(e);
            }
        }).start();
    }

    public static List<String> shuffle(List<String> values) {
        List<String> copy = new ArrayList<>(values);
        // Shuffles a copy, leaving the caller's list untouched, with SecureRandom as the source.
        Collections.shuffle(copy, new SecureRandom());
        return copy;
    }

    public static void log(String message) {
        logger.info(message);
    }

    /**
     * An AES key from a shared text: its SHA-256.
     */
    public static byte[] deriveKey(String text) throws Exception {
        // The digest is always 32 bytes, the size of an AES-256 key; the text is read as UTF-8.
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key) throws Exception {
        // Hands the key first and the data second to CryptoUtils.encrypt; any exception from there
        // passes on to the caller.
        return CryptoUtils.encrypt(key, data);
    }
}
