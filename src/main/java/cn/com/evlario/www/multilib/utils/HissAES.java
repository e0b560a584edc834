/*
 * Encrypts and decrypts strings with a password. keyOf hashes the UTF-8 password with SHA-256 and
 * keeps the first 16 bytes as the AES key. MiniEncrypt turns the ciphertext into uppercase hex,
 * and MiniDecrypt reverses that path. Both methods catch every exception and return "". A caller
 * therefore cannot tell a failed decrypt from a decrypted empty string.
 */
package cn.com.evlario.www.multilib.utils;

import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地缓存用的轻量 AES：密钥由口令的 SHA-256 前 16 字节得到（AES-128/ECB/PKCS5），
 * 密文写成十六进制大写字符串。
 */
public class HissAES {

    private static final String TAG = "HissAES";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SecretKeySpec keyOf(String password) throws Exception {
        // The same password yields the same key on every call, so text encrypted earlier can be
        // decrypted later.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * 加密；失败得 ""
     */
    public static String MiniEncrypt(String content, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(password));
            return toHex(cipher.doFinal(content.getBytes(UTF8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密 MiniEncrypt 的结果；密文或口令不对时得 ""
     */
    public static String MiniDecrypt(String content, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(password));
            return new String(cipher.doFinal(fromHex(content)), UTF8);
        } catch (Exception e) {
            Log.e(TAG, "解密失败: " + e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff maps a negative byte into 0..255, so -1 becomes FF rather than a
            // sign-extended value.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // An odd length cannot be split into byte pairs. The exception lands in MiniDecrypt's
        // catch and yields "".
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair of hex digits becomes one byte: "FF" parses to 255 and the cast wraps it
            // to -1. Non-hex characters throw NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
