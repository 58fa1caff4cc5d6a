package com.zalberia.doorknowquestionbank.tool

import java.security.PrivateKey
import java.security.PublicKey

import javax.crypto.Cipher

object RSATool{
    /**
     * PKCS#1 v1.5 padding limits plaintext to the key size minus 11 bytes, e.g. 245 bytes for a
     * 2048-bit key. Longer data fails and returns null.
     */
    private const val CIPHER = "RSA/ECB/PKCS1Padding"
    private const val KEY_PAIR = "RSA"

    /**
     * Encrypt the specified data using the specified public key
     * @param data Data to encrypt
     * @param publicKey Key used to encrypt data
     * @return Encrypted data
     */
    fun encryptData(data: ByteArray, publicKey: PublicKey): ByteArray? {
        try {
            val cipher = Cipher.getInstance(CIPHER)
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            return cipher.doFinal(data)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }

    }

    /**
     * Decrypt the specified encrypted byte data
     * @param encryptedData Encrypted byte data
     * @param privateKey Key used to decrypt data
     * @return Decrypted data
     */
    fun decryptData(encryptedData: ByteArray, privateKey: PrivateKey): ByteArray? {
        // A wrong key, corrupt input or bad padding all return null, and no stack trace is
        // printed.
        try {
            val cipher = Cipher.getInstance(CIPHER)
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            return cipher.doFinal(encryptedData)
        } catch (ex: Exception) {
            return null
        }

    }


}
