/*
 * Turns an encrypted, Base64-encoded server string back into readable UTF-8 text in one static
 * call, keeping no state between calls.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.util.Base64;

import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Question stems come from the backend AES-encrypted (ECB, PKCS5 padding) with the key
 * CodeConstant.MAIN_CODE_KEY, Base64-encoded.
 */
public class AESTool {

    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES needs the key's UTF-8 bytes to number 16, 24 or 32. Any other length makes init
            // throw, which ends up as IllegalArgumentException.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CodeConstant.MAIN_CODE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Example: 24 Base64 characters decode to 16 bytes, one AES block, which after padding
            // removal yields at most 15 bytes of text. Malformed Base64 throws
            // IllegalArgumentException straight from Base64.decode.
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
