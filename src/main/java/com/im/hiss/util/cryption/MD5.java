/*
 * Turns a string into the lowercase hex form of the MD5 digest of its UTF-8 bytes, two characters
 * per digest byte, so 16 bytes give 32 characters.
 */
package com.im.hiss.util.cryption;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：服务端下发的验证码是验证码的 MD5，用它比对用户输入
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串(UTF-8)的 MD5，32 位小写十六进制
     */
    public static String GetMD5Code(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble goes first. The mask is needed because bytes are signed: for
                // 0xAB the shift gives -6 and masking gives 10 ('a'), then the low nibble 11 gives
                // 'b'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
