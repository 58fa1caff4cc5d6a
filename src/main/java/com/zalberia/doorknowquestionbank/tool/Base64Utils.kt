/*
 * Wraps Android's Base64 with NO_WRAP. A 256-byte RSA block encodes to 344 characters on a single
 * line.
 */
package com.zalberia.doorknowquestionbank.tool

import android.util.Base64

/**
 * Base64 without line breaks, for the RSA-encrypted values sent to the server.
 */
object Base64Utils {
    fun encode(data: ByteArray?): String = Base64.encodeToString(data, Base64.NO_WRAP)

    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
