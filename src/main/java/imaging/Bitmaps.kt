/*
 * Decodes a Base64 image into a bitmap, and throws IllegalStateException when decoding returns
 * null.
 */
package imaging

import inputform.decodeBitmap

fun toBitmap(base64: String) = checkNotNull(base64.decodeBitmap())
