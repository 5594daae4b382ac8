package com.taldezo.icao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Keep;

import com.taldezo.core.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.jnbis.WsqDecoder;

/**
 * <p>Converts Input types to another Type. Such as: byte[] to Base64 String, byte to String(Hex),
 * String to Bitmap.</p>
 */
@Keep
public class ConvertUtils {

  /**
   * String format date
   *
   * @param date date to convert
   * @return string formatted date as YYMMDD
   */
  public static String convertDate(Date date) {
    if (date == null) {
      return "";
    }
    // Like the String overload, this formats with Locale.US. 5
    // March 2031 gives "310305".
    return new SimpleDateFormat("yyMMdd", Locale.US).format(date);
  }

  /**
   * Reformat date string to a format
   *
   * @param dateString string date (DD-MM-YYYY)
   * @return string formatted date as YYMMDD
   */
  public static String convertDate(String dateString) {
    if (dateString == null) {
      return "";
    }
    try {
      // Parsing is lenient by default, so an out-of-range day rolls over instead of failing:
      // "32-01-2020" reads as 1 February 2020. Any parse error returns "" rather than throwing.
      Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(dateString);
      if (date == null) {
        return "";
      }
      return new SimpleDateFormat("yyMMdd", Locale.US).format(date);
    } catch (Exception e) {
      return "";
    }
  }

  private ConvertUtils() {
  }

  /**
   * @param arr1 first byte array
   * @param arr2 second byte array
   * @return byte array consisting of the concatenation of {@code arr1} and
   * {@code arr2}
   */
  public static byte[] addAll(byte[] arr1, byte[] arr2) {
    // The copy of arr1 is zero-padded to the combined length, then arr2 fills the tail: [1,2] and
    // [3] give [1,2,3]. Neither array may be null.
    byte[] all = Arrays.copyOf(arr1, arr1.length + arr2.length);
    System.arraycopy(arr2, 0, all, arr1.length, arr2.length);
    return all;
  }

  /**
   * Convert a byte array to a string (with padding)
   *
   * @param source The byte array to be converted.
   * @return The Base64-encoded string, which has type of {@code String}
   */
  public static String byteArrayToBase64(byte[] source) {
    if (source == null) {
      return "";
    }
    // DEFAULT wraps lines at 76 characters and ends with a newline. Use byteArrayToBase64NoWrap
    // for single-line output.
    return Base64.encodeToString(source, Base64.DEFAULT);
  }

  /**
   * Convert a byte array to a string (without line breaks)
   *
   * @param source The byte array to be converted.
   * @return The Base64-encoded string, which has type of {@code String}
   */
  public static String byteArrayToBase64NoWrap(byte[] source) {
    if (source == null) {
      return "";
    }
    return Base64.encodeToString(source, Base64.NO_WRAP);
  }

  /**
   * Convert a byte to a hex string
   *
   * @param bytes byte array to convert
   * @return String Hex format
   */
  public static String bytesToHex(byte[] bytes) {
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // The mask keeps negative bytes from sign-extending, so byte -1 becomes 0xFF and prints
      // "FF". Output is upper-case, two characters per byte.
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = HEX_ARRAY[v >>> 4];
      hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
    }
    return new String(hexChars);
  }

  private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

  /**
   * Compute byte array to sha1 byte array
   *
   * @param bytes byte array to convert
   * @return byte array convert by sha1 method
   * @throws NoSuchAlgorithmException exception
   */
  public static byte[] computeSha1(byte[] bytes) throws NoSuchAlgorithmException {
    // Each call uses its own MessageDigest, so no state is shared between calls. The result is 20
    // bytes.
    MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
    messageDigest.update(bytes);
    return messageDigest.digest();
  }

  /**
   * base64 from bitmap
   *
   * @param bitmap bitmap to convert
   * @return base64 string of the JPEG-compressed bitmap
   */
  public static String convertToBase64(Bitmap bitmap) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
    byte[] byteArray = byteArrayOutputStream.toByteArray();
    return Base64.encodeToString(byteArray, Base64.DEFAULT);
  }

  /**
   * base64 from bitmap
   *
   * @param bitmap bitmap to convert
   * @return base64 string of the PNG-compressed bitmap
   */
  public static String convertToBase64PNG(Bitmap bitmap) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument has no effect here.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    byte[] byteArray = byteArrayOutputStream.toByteArray();
    return Base64.encodeToString(byteArray, Base64.DEFAULT);
  }

  public static Bitmap convertToBitmap(String source) {
    // Everything up to and including the first comma is dropped, so a data URI prefix such as
    // "data:image/png;base64," is ignored. With no comma, indexOf returns -1 and the whole string
    // is decoded. A null source throws, and bytes that are not an image give a null Bitmap.
    final byte[] decodedString = Base64.decode(source.substring(source.indexOf(",") + 1),
      Base64.NO_WRAP);
    return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
  }

  /**
   * decodeBase64
   *
   * @param base64Str base64 encoded string
   * @return byte array as {@code  byte[]}
   */
  public static byte[] decodeBase64(String base64Str) {
    // Empty input returns an empty array, but null input throws.
    if (base64Str.isEmpty()) {
      return new byte[0];
    }
    return Base64.decode(base64Str, Base64.DEFAULT);
  }

  /**
   * decodeBase64
   *
   * @param base64Str base64 encoded string
   * @return byte array as {@code  byte[]}
   */
  public static byte[] decodeBase64NoWrap(String base64Str) {
    if (base64Str.isEmpty()) {
      return new byte[0];
    }
    return Base64.decode(base64Str, Base64.NO_WRAP);
  }

  /**
   * Decode WSQ
   *
   * @param inputStream wsq bitmap input stream
   * @return decoded bitmap as {@code  Bitmap}
   * @throws IOException exception
   */
  public static Bitmap decodeWSQ(InputStream inputStream) throws IOException {

    final WsqDecoder decoder = new WsqDecoder();
    final org.jnbis.Bitmap wsq = decoder.decode(inputStream);
    byte[] pixels = wsq.getPixels();
    int[] raw = new int[pixels.length];
    int gray;
    for (int i = 0; i < pixels.length; i++) {
      gray = pixels[i] & 0xFF;
      // Each 8-bit gray sample is copied into red, green and blue with full alpha, for example
      // 0x80 becomes 0xFF808080. The stride equals the width because pixels are row-major with no
      // padding.
      raw[i] = 0xFF000000 | (gray << 16) | (gray << 8) | gray;
    }
    return Bitmap
      .createBitmap(raw, 0, wsq.getWidth(), wsq.getWidth(), wsq.getHeight(), Bitmap.Config.ARGB_8888);
  }

  /**
   * Format date as strng
   *
   * @param value   value to format
   * @param format1 input format
   * @param format2 output format
   * @return string of formatted date
   * @throws Exception exception
   */
  public static String formatDate(String value, String format1, String format2) throws Exception {
    if (value == null) {
      throw new IllegalArgumentException("Input is null");
    }
    String new_date = "";

    // Input that does not match format1 throws ParseException from parse. "05-03-2031" read as
    // dd-MM-yyyy and written as yyMMdd gives "310305".
    Date date = new SimpleDateFormat(format1, Locale.US).parse(value);
    if (date != null) {
      new_date = new SimpleDateFormat(format2, Locale.US).format(date);
    } else {
      throw new IllegalArgumentException();
    }
    return new_date;
  }

  public static String inputStreamToBase64(InputStream inputStream) throws IOException {
    // The whole stream is read into memory before encoding, and the result has no line breaks.
    return byteArrayToBase64NoWrap(StreamUtils.readAll(inputStream));
  }

}
