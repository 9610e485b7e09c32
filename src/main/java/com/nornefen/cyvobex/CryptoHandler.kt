/*
 * Decrypts a Base64-encoded AES/CBC ciphertext into text, using the string assembled by getAB as
 * both the key and the IV. Any exception is printed and turns into an empty result, so callers
 * cannot tell a failure from empty plaintext.
 */
package com.nornefen.cyvobex

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.apache.commons.codec.binary.Base64

object CryptoHandler {

    @JvmStatic
    fun decrypt(key: String, initVector: String, encrypted: String): String {
        try {
            val ab = getAB()
            // The same bytes serve as IV and key, so their UTF-8 length must be 16 bytes for the
            // IV and a valid AES key size, or init throws.
            val iv = IvParameterSpec(ab.toByteArray(charset("UTF-8")))
            val skeySpec = SecretKeySpec(ab.toByteArray(charset("UTF-8")), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            val original = cipher.doFinal(Base64.decodeBase64(encrypted.toByteArray(charset("UTF-8"))))
            return String(original)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return ""
    }

    fun getAB(): String {
        var result = ""
        // Indexes 0 to 3 each run once, appending four fixed segments in that order.
        for (i in 0..3) {

            if (i == 0) {
                result = "KEY1"
            }
            if (i == 1) {
                result = result + "KEY2"
            }
            if (i == 2) {
                result = result + "KEY3"
            }
            if (i == 3) {
                result = result + "KEY4"
            }
        }
        return result.toString()
    }


}
