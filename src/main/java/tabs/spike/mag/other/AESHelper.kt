/*
 * decryption returns its input unchanged, so callers get back the very string they pass in.
 */
package tabs.spike.mag.other

object AESHelper {
    // The key stays as given: nothing hidden is decoded.
    @JvmStatic
    fun decryption(text: String): String = text
}
