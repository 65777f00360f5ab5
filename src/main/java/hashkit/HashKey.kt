package hashkit

import java.security.MessageDigest

/** The string's MD5 as lower-case hex (a cache key), or null when MD5 is not available. */
fun String.toHashKey(): String? = try {
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
} catch (e: Exception) {
    null
}
