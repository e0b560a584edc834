/*
 * Encrypts strings with AES in CBC mode using PKCS5 padding, and converts bytes to and from hex
 * strings. The output of encrypt is a 16-byte random IV followed by the ciphertext, and decrypt
 * splits the same layout. The hex methods let the bytes be stored as text.
 */
package com.im.hiss.util.cryption;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存账号密码用的 AES 加解密(AES/CBC/PKCS5Padding，密钥取口令 SHA-256 的前 16 字节，
 * 随机 IV 放在密文前面)，以及字节与十六进制字符串的互转
 */
public class HissAES {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int IV_LENGTH = 16;

    private static SecretKeySpec keyOf(String password) throws GeneralSecurityException {
        // The key is the first 16 bytes of the SHA-256 hash of the passphrase, which gives
        // AES-128.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF8));
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, key.length);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * 加密 content(UTF-8)，返回 IV + 密文；失败时返回空数组
     */
    public static byte[] encrypt(String content, String password) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on each call means the same text and passphrase give different output every
            // time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(password), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(content.getBytes(UTF8));
            // Output layout: bytes 0 to 15 are the IV and the rest is ciphertext.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * 解密 encrypt 的结果，返回明文字节；数据为空、口令不对或数据损坏时返回空数组
     */
    public static byte[] decrypt(byte[] content, String password) {
        // 16 bytes or fewer leave no ciphertext after the IV.
        if (content == null || content.length <= IV_LENGTH) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(password), new IvParameterSpec(content, 0, IV_LENGTH));
            // Deciphers only the bytes after the IV. A wrong passphrase usually fails the padding
            // check and falls to the catch.
            return cipher.doFinal(content, IV_LENGTH, content.length - IV_LENGTH);
        } catch (Exception e) {
            // 口令不对或数据损坏
            return new byte[0];
        }
    }

    /**
     * 字节转大写十六进制字符串
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // The mask stops sign extension. Byte -1 becomes "ff", then "FF", instead of
            // "ffffffff".
            String hex = Integer.toHexString(b & 0xff);
            // Pads single digits, so 10 becomes "0A" and every byte takes two characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节；null、空串或不是合法的十六进制时返回空数组
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        // An odd length cannot split into byte pairs. An empty string passes and gives an empty
        // array.
        if (hexStr == null || hexStr.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] result = new byte[hexStr.length() / 2];
        try {
            for (int i = 0; i < result.length; i++) {
                // "FF" parses to 255, and the cast turns it into byte -1.
                result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return new byte[0];
        }
        return result;
    }
}
