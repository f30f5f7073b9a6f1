/*
 * Produces an encrypted Base64 token. A plain key made of the company id, the current timestamp
 * and the client id, joined by "&", is AES/CBC encrypted with a shared secret. The timestamp is
 * read anew on every access, so each read of encryptedToken can give a different value.
 */
package cr.legend.renascenca.utils

import android.util.Base64

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptionUtils {

    companion object {
        const val COMPANY_UID = "YOUR_COMPANY_UID"
        const val CLIENT_UID = "YOUR_CLIENT_UID"
        const val RR_KEY = "YOUR_RR_KEY"

        /**
         * Sixteen bytes matches the AES block size that a CBC IV requires.
         */
        private val initVector = ByteArray(16)

        /**
        *   Encrypted Key Info
        *   Private key to be used on Algorithm: COMPANYUID&DATETIME&CLIENTUID
        *
        *   CLIENTUID: Valor específico de cliente
        *   DATETIME:
        *   Data e hora atual no padrão dd/MM/yyyy hh:mm:ss
        * */
        fun getKey(companyId: String, clientId: String): String {
            // Uses the same layout as plainKey but with ids supplied by the caller, and the result
            // is returned without encryption.
            return "$companyId&$date&$clientId"
        }

        /**
         * Encrypts the message's ASCII bytes in a single doFinal. With Base64.DEFAULT the encoded
         * result gets line breaks in long output and a trailing newline.
         */
        fun encryptMessage(message: String, secret: String): String {
            val cipher = getCipherInstance(secret)

            val bytesToEncrypt = message.toByteArray(Charsets.US_ASCII)

            return Base64.encodeToString(cipher.doFinal(bytesToEncrypt), Base64.DEFAULT)
        }

        private fun getCipherInstance(secret: String): Cipher {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

            // The secret's ASCII bytes are used directly as the AES key, so the secret must be 16,
            // 24 or 32 characters long, or init throws.
            val key = SecretKeySpec(secret.toByteArray(Charsets.US_ASCII), "AES")
            val iv = IvParameterSpec(initVector)

            cipher.init(Cipher.ENCRYPT_MODE, key, iv)

            return cipher
        }

        val encryptedToken: String
            get() = encryptMessage(plainKey, RR_KEY)

        private val plainKey: String
            get() = "$COMPANY_UID&$date&$CLIENT_UID"

        private val date: String
            get() {
                val formatter = SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault())
                return String.format(formatter.format(Date()), Date())
            }
    }

}
