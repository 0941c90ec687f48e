/*
 * Turns Base64 key text into RSA key objects, generates key pairs, and encrypts or decrypts byte
 * arrays and strings with a javax.crypto Cipher. Every method is static and reads two shared
 * settings, sTransform and sBase64Mode, which init replaces. Call init before parsing keys or
 * processing data if the default values are not wanted. Most byte-level paths go through
 * processData, which returns null on a caught crypto error, and the string wrappers turn that null
 * into null or "". The encryptWithRSA variants instead let exceptions propagate and always
 * Base64-encode twice with DEFAULT, whatever sBase64Mode holds.
 */
package com.belvalin.gcc.gccappface.tool;

import android.util.Base64;
import android.util.Log;

import com.belvalin.gcc.gccappface.util.Base64UtilApp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSATools {

    /**
     * 默认秘钥对（Base64 编码）
     */
    public static String privateKeyStr = "YOUR_PRIVATE_KEY";
    public static String publicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBj7OlL4NC+qPL9HcP7N/veIEepgIbnRWijpXu4ztUbQ8TEbczLHkQQD/9HdCW8QHG2GPHmMLWd0Vtc+gzyaGWlfFz5So9RnKC1oggqko/0HGCt4hR0NlqTJTRx+GnT0UMXoVrEvzOBFpT1c7y8LUPtVQDubtC9rn01hH7vK8hMQIDAQAB";

    /**
     * Read by the four Base64-string encrypt and decrypt paths and by keyStrToPublicKey and
     * keyStrToPrivate, but not by loadPublicKey or loadPrivateKey, which use Base64Utils, nor by
     * encryptWithRSA or encryptWithRSA1, which fix DEFAULT.
     */
    private static int sBase64Mode = Base64.DEFAULT;

    /**
     * Cipher 的转换方式
     */
    public static String sTransform = "RSA/ECB/PKCS1Padding";

    /**
     * Algorithm name passed to KeyPairGenerator and to KeyFactory in the load methods; the
     * keyStrTo methods pass the literal "RSA" instead.
     */
    private static String RSA = "RSA";

    /**
     * @param transform   Cipher 的转换方式，如 RSA/ECB/PKCS1Padding
     * @param base64Mode base64Util 内容转换方式可以是：Base64.DEFAULT 、Base64.NO_WRAP
     */
    public static void init(String transform, int base64Mode) {
        // A new Cipher is built on every call, so the new transform applies from the next call on;
        // key objects already parsed are not affected.
        sTransform = transform;
        sBase64Mode = base64Mode;
    }

    /**
     * 生成指定长度的秘钥对
     * 这方法比较耗时，建议预先调用，或保存成固定的秘钥
     */
    public static KeyPair generateRSAKeyPair(int keyLength) {
        // Stays null if no RSA provider exists, so callers must check the result before using it.
        KeyPair kp = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA);
            // keyLength is the modulus size in bits: with 1024, PKCS1Padding lets one doFinal
            // encrypt at most 128 - 11 = 117 bytes.
            kpg.initialize(keyLength);
            kp = kpg.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return kp;
    }

    /**
     * 得到公钥
     * @param publicKey 密钥字符串（经过base64编码）
     * */
    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        try {
            byte[] buffer = Base64Utils.decode(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            // The catches rethrow plain Exception with short Chinese messages, so callers get only
            // the message text, and empty-key data is reported through the NullPointerException
            // branch.
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * 从字符串中加载私钥
     * 加载时使用的是PKCS8EncodedKeySpec（PKCS#8编码的Key指令）。
     * @param privateKey 密钥字符串（经过base64编码）
     * */
    public static RSAPrivateKey loadPrivateKey(String privateKey) throws Exception {
        try {
            byte[] buffer = Base64Utils.decode(privateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            // A KeyFactory for RSA yields RSA private keys, which makes this cast hold for any
            // spec it accepts.
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    /**
     * Runs a single doFinal, so the input must fit in one RSA block: with a 1024-bit key and
     * PKCS1Padding, encryption accepts up to 117 bytes and decryption expects exactly 128. Larger
     * input raises IllegalBlockSizeException, which is caught and leads to null.
     */
    private static byte[] processData(byte[] srcData, Key key, int mode) {
        Cipher cipher;
        try {
            /**
             * Cipher负责完成加密或解密工作，按 sTransform 生成 Cipher 对象
             */
            cipher = Cipher.getInstance(sTransform);

            /**
             *  通过 cipher 初始化，设置 加密 或 解密 ，并载入 key（公钥或私钥）
             */
            cipher.init(mode, key);
            /**
             * 调用 doFinal 加密或解密
             */
            return cipher.doFinal(srcData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only through the five caught checked exceptions; unchecked exceptions are not
        // caught and propagate to the caller.
        return null;
    }

    /**
     * @param plaintext 明文
     * @param publicKey 公钥
     * @return 密文（两次 Base64 编码）
     */
    public static String encryptWithRSA(final String plaintext, PublicKey publicKey) throws Exception {
        // Rejects a null key with a clear message before Cipher.init is reached.
        if (publicKey == null) {
            throw new NullPointerException("encrypt PublicKey is null !");
        }
        byte[] cipherText = null;
        Cipher cipher = Cipher.getInstance(sTransform);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Plaintext is encoded as UTF-8; any crypto or encoding failure propagates, because this
        // method declares throws Exception.
        cipherText = cipher.doFinal(plaintext.getBytes("utf-8"));
        // The ciphertext is Base64-encoded, and then that Base64 text is encoded again, both times
        // with DEFAULT, which inserts line breaks. A 128-byte block becomes 172 characters before
        // line breaks, and the second pass grows that by about a third, so the receiver must
        // decode twice.
        byte[] bt= Base64.encode(cipherText,Base64.DEFAULT);
        return android.util.Base64.encodeToString(bt, android.util.Base64.DEFAULT);
    }

    /**
     * 用公钥加密，失败时返回 null
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {

        Cipher cipher;
        try {

            cipher = Cipher.getInstance(sTransform);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @param plaintext 明文
     * @param publicKey 公钥
     * @return 密文
     */
    public static String encryptWithRSA1(final String plaintext, PublicKey publicKey) throws Exception {
        if (publicKey == null) {
            throw new NullPointerException("encrypt PublicKey is null !");
        }
        byte[] cipherText = null;
        Cipher cipher = Cipher.getInstance(sTransform);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        cipherText = cipher.doFinal(plaintext.getBytes("utf-8"));
        byte[] bt= Base64.encode(cipherText,Base64.DEFAULT);
        String twiceEncoded = android.util.Base64.encodeToString(bt, android.util.Base64.DEFAULT);
        // The twice-encoded text goes through Base64UtilApp.CodeToString, so the final format also
        // depends on that method.
        return Base64UtilApp.CodeToString(twiceEncoded);
    }

    /**
     * 公钥加密
     */
    public static String encryptDataByPublicKey(final byte[] data, PublicKey publicKey) {
        byte[] encrypted = processData(data, publicKey, Cipher.ENCRYPT_MODE);
        // Encoded with sBase64Mode so that decryptDataByPrivate, which decodes with the same mode,
        // can read it back.
        return encrypted == null ? null : Base64.encodeToString(encrypted, sBase64Mode);
    }

    /**
     * 私钥解密
     */
    public static byte[] decryptDataByPrivate(final String data, PrivateKey privateKey) {
        // Data must be Base64 in the current sBase64Mode; malformed Base64 makes
        // android.util.Base64.decode throw IllegalArgumentException, which is not caught here.
        return processData(Base64.decode(data, sBase64Mode), privateKey, Cipher.DECRYPT_MODE);
    }

    public static String decryptedToStrByPrivate(final String data, PrivateKey privateKey) {
        // On success the decryption runs twice, once for this test and once for the returned
        // value.
        if (decryptDataByPrivate(data, privateKey) == null) {
            return "";
        } else {
            // Without a charset, String uses the platform default, which is UTF-8 on Android.
            return new String(decryptDataByPrivate(data, privateKey));
        }
    }

    /**
     * 私钥解密
     */
    public static String decryptedToStrByPrivate(final String data, PrivateKey privateKey, String charsetName){
        try {
            byte[] decrypted = decryptDataByPrivate(data, privateKey);
            Log.e("tag", "decryptedToStrByPrivate:====" + decrypted);
            // Null is returned both on a failed decryption and on an unknown charset name, so
            // callers cannot tell the two apart.
            return decrypted == null ? null : new String(decrypted, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 私钥加密
     */
    public static String encryptDataByPrivateKey(final byte[] data, final PrivateKey privateKey) {
        // Pairs with decryptDataByPublicKey, which reverses this with the matching public key and
        // the same sBase64Mode.
        byte[] encrypted = processData(data, privateKey, Cipher.ENCRYPT_MODE);
        return encrypted == null ? null : Base64.encodeToString(encrypted, sBase64Mode);
    }

    /**
     * 公钥解密
     */
    public static byte[] decryptDataByPublicKey(final String data, PublicKey publicKey) {
        return processData(Base64.decode(data, sBase64Mode), publicKey, Cipher.DECRYPT_MODE);
    }

    public static String decryptedToStrByPublicKey(final String data, final PublicKey publicKey) {
        // On failure this returns an empty string, as decryptedToStrByPrivate does.
        byte[] decrypted = decryptDataByPublicKey(data, publicKey);
        return decrypted == null ? "" : new String(decrypted);
    }

    public static String decryptedToStrByPublicKey(final String data, final PublicKey publicKey, String charsetName) {
        try {
            byte[] decrypted = decryptDataByPublicKey(data, publicKey);
            // As with the private-key variant, null covers both a failed decryption and an
            // unsupported charset name.
            return decrypted == null ? null : new String(decrypted, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将Base64编码后的公钥转换成PublicKey对象
     *
     * @param pubStr string 公钥
     * @return publicKey 公钥对象
     */
    public static PublicKey keyStrToPublicKey(String pubStr) {
        KeyFactory keyFactory;
        PublicKey publicKey = null;
        try {
            // Unlike loadPublicKey, which uses Base64Utils and throws, this decodes with
            // sBase64Mode and returns null on a bad algorithm or key spec.
            byte[] buffer = Base64.decode(pubStr, RSATools.sBase64Mode);
            //RSA加密算法
            keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * 将base64编码后的私钥转换成PrivateKey对象
     *
     * @param priStr string 私钥
     * @return 私钥对象
     */
    public static PrivateKey keyStrToPrivate(String priStr) {
        KeyFactory keyFactory;
        PrivateKey privateKey = null;
        try {
            byte[] buffer = Base64.decode(priStr, RSATools.sBase64Mode);
            //RSA加密算法
            keyFactory = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            // Returns null on failure, as keyStrToPublicKey does; the text must be PKCS#8 data
            // encoded in the current sBase64Mode.
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return privateKey;
    }
}
