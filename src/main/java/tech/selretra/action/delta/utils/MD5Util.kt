/*
 * Hashes a string's UTF-8 bytes with MD5 through Okio and returns 32 uppercase hex characters.
 */
package tech.selretra.action.delta.utils

import okio.ByteString.Companion.encodeUtf8

object MD5Util {
    fun getMD5(string: String?): String? {
        // Null input returns a fixed marker string. Null comes back only when hashing throws.
        if (string == null) {
            return "emptyorerror"
        }
        return try {
            string.encodeUtf8().md5().hex().uppercase()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
