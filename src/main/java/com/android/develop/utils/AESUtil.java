/*
 * Encrypts and decrypts strings with AES in CBC mode, using a fixed key and IV taken from
 * constants. Text is converted as UTF-8 and ciphertext as Base64. Null input returns null. Any
 * cipher, padding or Base64 failure is rethrown as an unchecked IllegalStateException, so callers
 * need no checked-exception handling.
 */
package com.android.develop.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密文为Base64（NO_WRAP）字符串。
 * 登录、找回密码、修改密码的密码字段与本地缓存的token、姓名都用它加密，服务端用同一密钥解密。
 */
public class AESUtil {

    private static final String KEY = "zjc@develop#2020";
    private static final String IV = "0102030405060708";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String content) {
        if (content == null) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 非法密文抛出异常，调用方自行处理
     */
    public static String decrypt(String content) {
        if (content == null) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // A fresh Cipher is built and initialised on every call, so no cipher state carries over
        // from one call to the next.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
