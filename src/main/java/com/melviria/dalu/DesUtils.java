/*
 * Encrypts and decrypts with DES using the provider's default mode and padding for "DES". The key
 * is built from the first eight bytes of a string, padded with zero bytes. Ciphertext moves as
 * lowercase hex, two characters per byte, converted by the two static helpers.
 */
package com.melviria.dalu;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密工具，加密结果以十六进制字符串表示
 */
public class DesUtils {
    // 默认密钥
    private static String defaultSecretKey = "<des-secret-key>";
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    /**
     * 根据参数生成KEY
     */
    public DesUtils(String strKey) {
        // A failure here is only printed, so the ciphers stay null and later encrypt or decrypt
        // calls throw.
        try {
            Key key = getKey(strKey.getBytes());
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DesUtils() throws Exception {
        this(defaultSecretKey);
    }

    /**
     * 加密字符串
     */
    public String encrypt(String strIn) throws Exception {
        // The string is turned into bytes with the platform default charset; decrypt turns bytes
        // back into a string the same way.
        return byteArr2HexStr(encrypt(strIn.getBytes()));
    }

    /**
     * 加密字节数组
     */
    public byte[] encrypt(byte[] arrB) throws Exception {
        return encryptCipher.doFinal(arrB);
    }

    /**
     * 解密字符串
     */
    public String decrypt(String strIn) throws Exception {
        return new String(decrypt(hexStr2ByteArr(strIn)));
    }

    /**
     * 解密字节数组
     */
    public byte[] decrypt(byte[] arrB) throws Exception {
        return decryptCipher.doFinal(arrB);
    }

    /**
     * 字节数组转换成16进制字符串
     */
    public static String byteArr2HexStr(byte[] arrB) throws Exception {
        // Each byte becomes two hex digits: -1 becomes 255, giving "ff", and 10 becomes "0a".
        int iLen = arrB.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            int intTmp = arrB[i];
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    /**
     * 16进制字符串转换成字节数组
     */
    public static byte[] hexStr2ByteArr(String strIn) throws Exception {
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;
        // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        byte[] arrOut = new byte[iLen / 2];
        // The input must have an even length. An odd length makes the final two-character read run
        // past the end and throw. Example: "0aff" gives {10, -1}.
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }

    /**
     * Key bytes beyond the eighth are ignored, and shorter keys are padded with zeros. The result
     * is always exactly eight bytes, as DES requires.
     */
    private Key getKey(byte[] arrBTmp) throws Exception {
        // 创建一个空的8字节数组（默认值为0）
        byte[] arrB = new byte[8];
        // 取原始字节数组的前8个字节
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        // 生成密钥
        Key key = new SecretKeySpec(arrB, "DES");
        return key;
    }
}
