/*
 * Decodes Base64 text into raw bytes using Android's default flags.
 */
package uni.UNI3CF079B.uts

import android.util.Base64

object Base64Util {
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
