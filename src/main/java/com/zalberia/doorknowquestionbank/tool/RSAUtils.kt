package com.zalberia.doorknowquestionbank.tool

import android.util.Base64
import java.io.InputStream
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

object RSAUtils{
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
    fun decryptData(encryptedData: ByteArray, privateKey: PrivateKey): ByteArray {
        // A wrong key, corrupt input or bad padding throw, as decrypt() in BaseActivity declares.
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return cipher.doFinal(encryptedData)
    }

    /** Reads a PEM public key (X.509), such as the asset rsa_public_key.pem. */
    fun loadPublicKey(input: InputStream): PublicKey =
        KeyFactory.getInstance(KEY_PAIR).generatePublic(X509EncodedKeySpec(pemBody(input)))

    /** Reads a PEM private key (PKCS#8). */
    fun loadPrivateKey(input: InputStream): PrivateKey =
        KeyFactory.getInstance(KEY_PAIR).generatePrivate(PKCS8EncodedKeySpec(pemBody(input)))

    private fun pemBody(input: InputStream): ByteArray {
        val body = input.bufferedReader().use { it.readLines() }.filterNot { it.startsWith("-----") }.joinToString("")
        return Base64.decode(body, Base64.DEFAULT)
    }


}
