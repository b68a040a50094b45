/*
 * RSA key-pair generation, signing, signature checks, block-wise encryption and decryption, and
 * loading keys from files. Keys travel as Base64 text: private keys are read as PKCS#8 specs and
 * public keys as X.509 specs. Each encrypt or decrypt method feeds the input to its cipher in
 * fixed-size chunks, one doFinal per chunk, and joins the outputs. getPublicKey and getPrivateKey
 * read the map that genKeyPair fills. Algorithm, charset, map-key and default-path strings are
 * built from character arithmetic on first use and kept in static fields, which, with the logger,
 * are the only shared state.
 */
package com.galtenex.vccard.algorithm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.log4j.Logger;

/**
 * <p>
 * RSA安全编码组件
 * </p>
 */
public class RSAUtils {

    public static final String KEY_ALGORITHM = "RSA";

    public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    /**
     * Evaluates to 117, the largest plaintext chunk given to one doFinal call when encrypting.
     * With the 1024-bit keys genKeyPair makes, each such call yields a 128-byte ciphertext block,
     * the size MAX_DECRYPT_BLOCK expects back.
     */
    private static final int MAX_ENCRYPT_BLOCK = 0xF5 - 128;

    /**
     * Ciphertext is cut into chunks of this many bytes before decryption, so ciphertext must come
     * from keys whose encrypted block is 128 bytes long, such as the 1024-bit keys genKeyPair
     * makes.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    private static final String PUBLIC_KEY = "RSAPublicKey";

    private static final String PRIVATE_KEY = "RSAPrivateKey";

    // 以下字符串在首次使用时生成并缓存
    private static String privateKeyFilePath;

    /**
     * Each of these null-initialised strings is filled by exactly one method the first time it
     * runs. Two threads racing on the same field both compute identical characters, so a race only
     * repeats the work; intern makes the cached value the canonical String instance.
     */
    private static String privateKeyFileFactoryName;

    private static String privateKeyName;

    private static String privateKeyFactoryName;

    private static String publicKeyEncryptCheckFactoryName;

    private static String publicKeyDecryptFactoryName;

    private static String verifyKeyFactoryName;

    private static String privateKeyEncryptFactoryName;

    private static String verifySignatureAlgorithm;

    private static String publicKeyFilePath;

    private static String keyPairAlgorithm;

    private static String publicKeyName;

    private static String signSignatureAlgorithm;

    private static String publicKeyLookupName;

    private static String publicKeyEncryptFactoryName;

    private static String charsetName;

    private static String publicKeyCipherTransformation;

    private static String publicKeyFileFactoryName;

    private static String privateKeyLookupName;

    private static String signKeyFactoryName;

    /**
     * Used only to log the message of an exception before it is rethrown as a plain Exception.
     */
    private static Logger log = Logger.getLogger(RSAUtils.class);

    /**
     * <p>
     * 生成密钥对(公钥和私钥)
     * </p>
     * 
     * @return
     * @throws Exception
     */
    public static Map<String, Object> genKeyPair() throws Exception {
        // The generator's algorithm name is assembled once and cached. The casts below need the
        // generator to produce RSA keys, or they throw ClassCastException.
        if (keyPairAlgorithm == null) {
            char[] cs = new char[3];
            cs[2] = (char) (0x43a8 ^ 0x43e9);
            cs[1] = (char) (cs[2] ^ 0x12);
            cs[0] = (char) (cs[1] ^ 1);
            keyPairAlgorithm = new String(cs).intern();
        }
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(keyPairAlgorithm);
        // A 1024-bit modulus gives 128-byte ciphertext blocks, which is what the chunk sizes
        // MAX_ENCRYPT_BLOCK and MAX_DECRYPT_BLOCK assume.
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();

        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // The map holds the two key objects themselves, not their encodings; getPublicKey and
        // getPrivateKey do the Base64 encoding later.
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        // The map key for the public key is built once and cached. getPublicKey looks the key up
        // under the string it builds itself, so the two strings must be equal for the lookup to
        // succeed.
        if (publicKeyName == null) {
            char[] cs = new char[12];
            cs[8] = (char) (0x7a50 ^ 0x7a33);
            cs[7] = (char) (cs[8] ^ 0xa);
            cs[9] = (char) (cs[8] ^ 0x28);
            cs[3] = (char) (cs[8] ^ 0x33);
            cs[2] = (char) (cs[8] ^ 0x22);
            cs[4] = (char) (cs[8] ^ 0x16);
            cs[10] = (char) (cs[4] ^ 0x10);
            cs[0] = (char) (cs[3] ^ 2);
            cs[1] = (char) (cs[7] ^ 0x3a);
            cs[6] = (char) (cs[10] ^ 9);
            cs[11] = (char) (cs[9] ^ 0x32);
            cs[5] = (char) (cs[0] ^ 0x30);
            publicKeyName = new String(cs).intern();
        }
        keyMap.put(publicKeyName, publicKey);
        // Same lazy build for the private key's map key. getPrivateKey must build an equal string,
        // or its lookup returns null.
        if (privateKeyName == null) {
            char[] cs = new char[13];
            cs[6] = (char) (0x6f0d ^ 0x6f7b);
            cs[2] = (char) (cs[6] ^ 0x37);
            cs[10] = (char) (cs[6] ^ 0x3d);
            cs[5] = (char) (cs[2] ^ 0x28);
            cs[11] = (char) (cs[10] ^ 0x2e);
            cs[7] = (char) (cs[2] ^ 0x20);
            cs[1] = (char) (cs[2] ^ 0x12);
            cs[3] = (char) (cs[1] ^ 3);
            cs[9] = (char) (cs[10] ^ 0x2e);
            cs[0] = (char) (cs[7] ^ 0x33);
            cs[12] = (char) (cs[5] ^ 0x10);
            cs[4] = (char) (cs[0] ^ 0x20);
            cs[8] = (char) (cs[7] ^ 0x15);
            privateKeyName = new String(cs).intern();
        }
        keyMap.put(privateKeyName, privateKey);
        return keyMap;
    }

    /**
     * <p>
     * 用私钥对信息生成数字签名
     * </p>
     * 
     * @param data
     *            数据
     * @param privateKey
     *            私钥(BASE64编码)
     * 
     * @return
     * @throws Exception
     */
    public static String sign(byte[] data, String privateKey) throws Exception {
        // The private key arrives as Base64 text. The decoded bytes must be a DER PKCS#8
        // structure, or generatePrivate throws InvalidKeySpecException.
        byte[] keyBytes = Base64.decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        // The key-factory name is cached per method, so this field is separate from the factory
        // names used by the other methods.
        if (signKeyFactoryName == null) {
            char[] cs = new char[3];
            cs[0] = (char) (0xffffbaa9 ^ 0xffffbafb);
            cs[2] = (char) (cs[0] ^ 0x13);
            cs[1] = (char) (cs[2] ^ 0x12);
            signKeyFactoryName = new String(cs).intern();
        }
        KeyFactory keyFactory = KeyFactory.getInstance(signKeyFactoryName);
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        if (signSignatureAlgorithm == null) {
            char[] cs = new char[11];
            cs[1] = (char) (0x2159 ^ 0x2111);
            cs[5] = (char) (cs[1] ^ 0x21);
            cs[7] = (char) (cs[1] ^ 0x20);
            cs[2] = (char) (cs[7] ^ 0x29);
            cs[4] = (char) (cs[2] ^ 0x16);
            cs[10] = (char) (cs[4] ^ 0x16);
            cs[8] = (char) (cs[7] ^ 0x3a);
            cs[0] = (char) (cs[4] ^ 4);
            cs[9] = (char) (cs[8] ^ 1);
            cs[6] = (char) (cs[4] ^ 0x23);
            cs[3] = (char) (cs[10] ^ 0x70);
            signSignatureAlgorithm = new String(cs).intern();
        }
        // A new Signature object is created on every call, so concurrent calls share no signing
        // state. Only the cached algorithm name is shared.
        Signature signature = Signature.getInstance(signSignatureAlgorithm);
        signature.initSign(priKey);
        signature.update(data);
        // The raw signature bytes are Base64-encoded and then turned into a String by
        // newStringUtf8, so verify must Base64-decode the sign argument before checking it.
        return newStringUtf8(Base64.encode(signature.sign()));
    }

    /**
     * <p>
     * 字节转为字符串
     * </p>
     * 
     * @param base64
     * @return
     * @throws Exception
     */
    public static String newStringUtf8(byte[] base64) throws Exception {
        // A null input gives null rather than an exception, so Base64.encode results can be passed
        // straight through.
        if (base64 == null) {
            return null;
        } else {
            try {
                // The charset name is built once. Any JVM lacking that charset fails here with
                // UnsupportedEncodingException, handled below.
                if (charsetName == null) {
                    char[] cs = new char[5];
                    cs[3] = (char) (0x6c93 ^ 0x6cbe);
                    cs[0] = (char) (cs[3] ^ 0x78);
                    cs[2] = (char) (cs[0] ^ 0x13);
                    cs[1] = (char) (cs[3] ^ 0x79);
                    cs[4] = (char) (cs[0] ^ 0x6d);
                    charsetName = new String(cs).intern();
                }
                return new String(base64, charsetName);
            } catch (UnsupportedEncodingException e) {
                log.info(e.getMessage());
                // Only the message is kept; the original exception type and stack trace are not
                // attached to the new Exception.
                throw new Exception(e.getMessage());
            }
        }
    }

    /**
     * <p>
     * 校验数字签名
     * </p>
     * 
     * @param data
     *            数据
     * @param publicKey
     *            公钥(BASE64编码)
     * @param sign
     *            数字签名
     * @return
     * @throws Exception
     * 
     */
    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {

        // The public key text must decode to an X.509 SubjectPublicKeyInfo encoding, matching what
        // getPublicKey and getPublicKeyFromFile produce from key.getEncoded().
        byte[] keyBytes = Base64.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        if (verifyKeyFactoryName == null) {
            char[] cs = new char[3];
            cs[0] = (char) (0x74c2 ^ 0x7490);
            cs[2] = (char) (cs[0] ^ 0x13);
            cs[1] = (char) (cs[2] ^ 0x12);
            verifyKeyFactoryName = new String(cs).intern();
        }
        KeyFactory keyFactory = KeyFactory.getInstance(verifyKeyFactoryName);
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        // The verification algorithm name has its own cache field and is built independently of
        // the one sign uses.
        if (verifySignatureAlgorithm == null) {
            char[] cs = new char[11];
            cs[8] = (char) (0x74b5 ^ 0x74e7);
            cs[6] = (char) (cs[8] ^ 0x26);
            cs[1] = (char) (cs[6] ^ 0x3c);
            cs[0] = (char) (cs[6] ^ 0x27);
            cs[10] = (char) (cs[6] ^ 0x35);
            cs[4] = (char) (cs[8] ^ 5);
            cs[3] = (char) (cs[6] ^ 0x45);
            cs[7] = (char) (cs[3] ^ 0x59);
            cs[9] = (char) (cs[6] ^ 0x27);
            cs[5] = (char) (cs[7] ^ 1);
            cs[2] = (char) (cs[3] ^ 0x70);
            verifySignatureAlgorithm = new String(cs).intern();
        }
        Signature signature = Signature.getInstance(verifySignatureAlgorithm);
        signature.initVerify(pubKey);
        signature.update(data);
        // Returns false when the signature does not match. Malformed signature bytes can make
        // Signature.verify throw SignatureException instead.
        return signature.verify(Base64.decode(sign));
    }

    /**
     * <P>
     * 私钥解密
     * </p>
     * 
     * @param encryptedData
     *            已加密数据
     * @param privateKey
     *            私钥(BASE64编码)
     * @return
     * @throws Exception
     */
    public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey)
            throws Exception {
        // The private key is rebuilt from Base64 PKCS#8 text on every call; nothing about the key
        // is cached between calls.
        byte[] keyBytes = Base64.decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        if (privateKeyFactoryName == null) {
            char[] cs = new char[3];
            cs[1] = (char) (0x6735 ^ 0x6766);
            cs[2] = (char) (cs[1] ^ 0x12);
            cs[0] = (char) (cs[1] ^ 1);
            privateKeyFactoryName = new String(cs).intern();
        }
        KeyFactory keyFactory = KeyFactory.getInstance(privateKeyFactoryName);
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        // The cipher transformation is taken from the key factory's algorithm name, not from a
        // separately built string as in encryptByPublicKey(byte[], PublicKey).
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        // An empty encryptedData array skips the loop and returns an empty array. A null array
        // throws NullPointerException here.
        int inputLen = encryptedData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // Every chunk except possibly the last is exactly 128 bytes. Example: 384 bytes
            // decrypt as 128, 128, 128, while 300 bytes would be offered as 128, 128, 44, and the
            // short tail goes to doFinal as it stands.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                // doFinal resets the cipher to its initialised state after each call, so the same
                // cipher object can decrypt each independent block.
                cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // Recomputing from the chunk count gives the same result as adding MAX_DECRYPT_BLOCK,
            // because only the final chunk can be shorter. Example: after the third 128-byte
            // chunk, offSet is 384 and the loop ends for a 384-byte input.
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
        // toByteArray.
        out.close();
        return decryptedData;
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     * 
     * @param data
     *            源数据
     * @param publicKey
     *            公钥
     * @return
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidKeyException
     * @throws IOException
     */
    public static byte[] encryptByPublicKey(byte[] data, PublicKey publicKey)
            throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        // The key-factory lookup result is discarded. Its only effect is to throw
        // NoSuchAlgorithmException early if the named factory is unavailable.
        if (publicKeyEncryptCheckFactoryName == null) {
            char[] cs = new char[3];
            cs[1] = (char) (0xffffba8c ^ 0xffffbadf);
            cs[0] = (char) (cs[1] ^ 1);
            cs[2] = (char) (cs[1] ^ 0x12);
            publicKeyEncryptCheckFactoryName = new String(cs).intern();
        }
        KeyFactory.getInstance(publicKeyEncryptCheckFactoryName);
        if (publicKeyCipherTransformation == null) {
            char[] cs = new char[21];
            cs[0] = (char) (0x3791 ^ 0x37c3);
            cs[15] = (char) (cs[0] ^ 0x33);
            cs[13] = (char) (cs[0] ^ 0x63);
            cs[4] = (char) (cs[13] ^ 0x7f);
            cs[14] = (char) (cs[15] ^ 0x31);
            cs[8] = (char) (cs[14] ^ 0x7f);
            cs[1] = (char) (cs[15] ^ 0x32);
            cs[3] = (char) (cs[13] ^ 0x1e);
            cs[16] = (char) (cs[1] ^ 0x37);
            cs[7] = (char) (cs[4] ^ 0x2b);
            cs[10] = (char) (cs[14] ^ 0x1b);
            cs[6] = (char) (cs[15] ^ 0xf);
            cs[17] = (char) (cs[6] ^ 0xa);
            cs[20] = (char) (cs[7] ^ 2);
            cs[11] = (char) (cs[20] ^ 0x24);
            cs[18] = (char) (cs[7] ^ 0xc);
            cs[9] = (char) (cs[13] ^ 0x61);
            cs[12] = (char) (cs[11] ^ 0x10);
            cs[5] = (char) (cs[20] ^ 8);
            cs[2] = (char) (cs[4] ^ 0xf);
            cs[19] = (char) (cs[5] ^ 1);
            publicKeyCipherTransformation = new String(cs).intern();
        }
        // Unlike the string-key overload, this variant uses an explicitly built transformation
        // string rather than the key factory's algorithm name, so the two overloads can use
        // different cipher settings.
        Cipher cipher = Cipher.getInstance(publicKeyCipherTransformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // A zero-length input returns an empty array; a null input throws NullPointerException.
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // Worked example for 300 bytes: chunks of 117 (offset 0), 117 (offset 117) and 66
            // (offset 234), then offSet becomes 351 and the loop stops. With a 1024-bit key each
            // chunk becomes a 128-byte block, giving 384 bytes in all.
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // Each output block is independent, so the receiver must split the ciphertext back
            // into 128-byte pieces, as the decrypt methods do with MAX_DECRYPT_BLOCK.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * <p>
     * 公钥解密
     * </p>
     * 
     * @param encryptedData
     *            已加密数据
     * @param publicKey
     *            公钥
     * @return
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidKeyException
     */
    public static byte[] decryptByPublicKey(byte[] encryptedData, PublicKey publicKey)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        if (publicKeyDecryptFactoryName == null) {
            char[] cs = new char[3];
            cs[1] = (char) (0xffffc007 ^ 0xffffc054);
            cs[0] = (char) (cs[1] ^ 1);
            cs[2] = (char) (cs[1] ^ 0x12);
            publicKeyDecryptFactoryName = new String(cs).intern();
        }
        // This factory is used only to get an algorithm name for Cipher.getInstance; the caller
        // supplies the key object directly.
        KeyFactory keyFactory = KeyFactory.getInstance(publicKeyDecryptFactoryName);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        // Decrypting with a public key recovers data that encryptByPrivateKey encrypted with the
        // matching private key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        int inputLen = encryptedData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }

            // 去掉第一个0x00及其之前的字节；没有0x00时只去掉首字节
            byte[] tmp;
            int j;
            // j ends at the index of the first zero byte in the decrypted block, or at
            // cache.length if the block holds no zero.
            for (j = 0; j < cache.length; j++) {
                if (cache[j] == 0x00) {
                    break;
                }
            }
            // With no zero byte present, j is reset to 0 so that only the first byte is dropped.
            if (j >= cache.length) {
                j = 0;
            }
            // The kept part starts just after position j. Example: block {0x01, 0xFF, 0x00, 0x41,
            // 0x42} gives j = 2 and keeps {0x41, 0x42}; block {0x41, 0x42, 0x43} has no zero, so j
            // = 0 and {0x42, 0x43} is kept.
            tmp = new byte[cache.length - j - 1];
            // Byte-by-byte copy, equivalent to System.arraycopy(cache, j + 1, tmp, 0, tmp.length).
            for (int k = 0; k < cache.length - j - 1; k++) {
                tmp[k] = cache[j + 1 + k];
            }
            out.write(tmp, 0, tmp.length);

            i++;
            // Offsets advance by full 128-byte ciphertext chunks regardless of how many plaintext
            // bytes the block gave.
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     * 
     * @param data
     *            源数据
     * @param publicKey
     *            公钥(BASE64编码)
     * @return
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidKeyException
     * @throws IOException
     * @throws Exception
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        // The public key string must Base64-decode to an X.509 encoding; a bad encoding fails at
        // generatePublic with InvalidKeySpecException.
        byte[] keyBytes = Base64.decode(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        if (publicKeyEncryptFactoryName == null) {
            char[] cs = new char[3];
            cs[1] = (char) (0xfffff4b6 ^ 0xfffff4e5);
            cs[2] = (char) (cs[1] ^ 0x12);
            cs[0] = (char) (cs[2] ^ 0x13);
            publicKeyEncryptFactoryName = new String(cs).intern();
        }
        KeyFactory keyFactory = KeyFactory.getInstance(publicKeyEncryptFactoryName);
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        // The cipher is chosen by the key factory's algorithm name, so padding and mode are the
        // provider defaults for that name.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // Same 117-byte chunking as the PublicKey overload. Example: 117 bytes of input form
            // one chunk and one 128-byte block with a 1024-bit key, while 118 bytes form two
            // chunks and 256 bytes.
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * <p>
     * 私钥加密
     * </p>
     * 
     * @param data
     *            源数据
     * @param privateKey
     *            私钥(BASE64编码)
     * @return
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws InvalidKeyException
     * @throws IOException
     * @throws Exception
     */
    public static byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        // The private key is decoded from Base64 PKCS#8 text. The output is meant to be reversed
        // by decryptByPublicKey with the matching public key.
        byte[] keyBytes = Base64.decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        if (privateKeyEncryptFactoryName == null) {
            char[] cs = new char[3];
            cs[2] = (char) (0x2817 ^ 0x2856);
            cs[1] = (char) (cs[2] ^ 0x12);
            cs[0] = (char) (cs[2] ^ 0x13);
            privateKeyEncryptFactoryName = new String(cs).intern();
        }
        KeyFactory keyFactory = KeyFactory.getInstance(privateKeyEncryptFactoryName);
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        // Initialising a cipher in encrypt mode with a private key makes the output recoverable by
        // anyone holding the public key.
        cipher.init(Cipher.ENCRYPT_MODE, privateK);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // A null data array throws NullPointerException at data.length above. An empty one
            // returns an empty array without calling doFinal.
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * <p>
     * 获取私钥
     * </p>
     * 
     * @param keyMap
     *            密钥对
     * @return
     * @throws Exception
     */
    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        // The lookup string is built once and cached. It must equal the map key genKeyPair used
        // for the private key, or the get below returns null.
        if (privateKeyLookupName == null) {
            char[] cs = new char[13];
            cs[7] = (char) (0x1590 ^ 0x15f1);
            cs[9] = (char) (cs[7] ^ 4);
            cs[6] = (char) (cs[7] ^ 0x17);
            cs[8] = (char) (cs[7] ^ 0x15);
            cs[4] = (char) (cs[8] ^ 6);
            cs[1] = (char) (cs[7] ^ 0x32);
            cs[10] = (char) (cs[4] ^ 0x39);
            cs[5] = (char) (cs[8] ^ 0x1d);
            cs[3] = (char) (cs[6] ^ 0x26);
            cs[0] = (char) (cs[8] ^ 0x26);
            cs[11] = (char) (cs[8] ^ 0x11);
            cs[2] = (char) (cs[3] ^ 0x11);
            cs[12] = (char) (cs[7] ^ 0x18);
            privateKeyLookupName = new String(cs).intern();
        }
        // A missing entry gives a null key and a NullPointerException on getEncoded. A value of
        // another type throws ClassCastException.
        Key key = (Key) keyMap.get(privateKeyLookupName);
        // getEncoded on an RSA private key yields its PKCS#8 bytes, so the returned Base64 text is
        // accepted by sign, decryptByPrivateKey and encryptByPrivateKey.
        return newStringUtf8(Base64.encode(key.getEncoded()));
    }

    /**
     * <p>
     * 获取公钥
     * </p>
     * 
     * @param keyMap
     *            密钥对
     * @return
     * @throws Exception
     */
    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        // The public-key lookup string is built and cached the same way. It must match the map key
        // genKeyPair used for the public key.
        if (publicKeyLookupName == null) {
            char[] cs = new char[12];
            cs[4] = (char) (0x27cc ^ 0x27b9);
            cs[0] = (char) (cs[4] ^ 0x27);
            cs[11] = (char) (cs[4] ^ 0xc);
            cs[2] = (char) (cs[0] ^ 0x13);
            cs[7] = (char) (cs[2] ^ 0x28);
            cs[3] = (char) (cs[4] ^ 0x25);
            cs[1] = (char) (cs[3] ^ 3);
            cs[9] = (char) (cs[2] ^ 0xa);
            cs[8] = (char) (cs[9] ^ 0x28);
            cs[5] = (char) (cs[9] ^ 0x29);
            cs[10] = (char) (cs[2] ^ 0x24);
            cs[6] = (char) (cs[4] ^ 0x19);
            publicKeyLookupName = new String(cs).intern();
        }
        Key key = (Key) keyMap.get(publicKeyLookupName);
        // The X.509 encoding returned here is the form verify and encryptByPublicKey(byte[],
        // String) expect.
        return newStringUtf8(Base64.encode(key.getEncoded()));
    }

    /**
     * Reads a DER-encoded PKCS#8 private key file and returns it re-encoded as Base64 text in the
     * format the string-key methods accept. A null path falls back to a built-in default location.
     */
    public static String getPrivateKeyFromFile(String path) throws Exception {
        // Only a null path selects the default; an empty string is passed to File unchanged and
        // fails when the file is opened.
        if (path == null) {
            if (privateKeyFilePath == null) {
                char[] cs = new char[64];
                cs[22] = (char) (0xffff95a7 ^ 0xffff95c3);
                cs[24] = (char) (cs[22] ^ 1);
                cs[6] = (char) (cs[22] ^ 0xe);
                cs[46] = (char) (cs[6] ^ 0xf);
                cs[15] = (char) (cs[46] ^ 0x11);
                cs[11] = (char) (cs[22] ^ 0x4b);
                cs[36] = (char) (cs[24] ^ 0x26);
                cs[21] = (char) (cs[6] ^ 0x18);
                cs[9] = (char) (cs[21] ^ 6);
                cs[49] = (char) (cs[22] ^ 0x14);
                cs[53] = (char) (cs[24] ^ 4);
                cs[42] = (char) (cs[36] ^ 0x2a);
                cs[48] = (char) (cs[22] ^ 0x4b);
                cs[19] = (char) (cs[15] ^ 0x37);
                cs[26] = (char) (cs[42] ^ 6);
                cs[20] = (char) (cs[22] ^ 5);
                cs[10] = (char) (cs[48] ^ 0x5c);
                cs[17] = (char) (cs[26] ^ 0xe);
                cs[59] = (char) (cs[21] ^ 0xb);
                cs[28] = (char) (cs[42] ^ 0x3e);
                cs[25] = (char) (cs[9] ^ 0x19);
                cs[55] = (char) (cs[46] ^ 0);
                cs[2] = (char) (cs[17] ^ 0x4e);
                cs[3] = (char) (cs[17] ^ 0x11);
                cs[40] = (char) (cs[3] ^ 0x19);
                cs[47] = (char) (cs[26] ^ 0x1c);
                cs[13] = (char) (cs[26] ^ 6);
                cs[50] = (char) (cs[10] ^ 1);
                cs[1] = (char) (cs[11] ^ 0x15);
                cs[29] = (char) (cs[9] ^ 0x11);
                cs[39] = (char) (cs[15] ^ 0);
                cs[44] = (char) (cs[59] ^ 0x18);
                cs[58] = (char) (cs[59] ^ 0x1c);
                cs[35] = (char) (cs[47] ^ 0x5c);
                cs[12] = (char) (cs[47] ^ 0x25);
                cs[18] = (char) (cs[42] ^ 5);
                cs[5] = (char) (cs[17] ^ 0xe);
                cs[7] = (char) (cs[40] ^ 0xc);
                cs[61] = (char) (cs[48] ^ 0x4b);
                cs[14] = (char) (cs[12] ^ 0x24);
                cs[16] = (char) (cs[48] ^ 0x5a);
                cs[32] = (char) (cs[36] ^ 0x2c);
                cs[0] = (char) (cs[5] ^ 0x2b);
                cs[37] = (char) (cs[11] ^ 0x4a);
                cs[33] = (char) (cs[7] ^ 0xa);
                cs[43] = (char) (cs[19] ^ 0x20);
                cs[45] = (char) (cs[48] ^ 0x5b);
                cs[30] = (char) (cs[14] ^ 0x10);
                cs[60] = (char) (cs[44] ^ 0x4f);
                cs[23] = (char) (cs[9] ^ 0x30);
                cs[52] = (char) (cs[17] ^ 0x17);
                cs[41] = (char) (cs[29] ^ 3);
                cs[54] = (char) (cs[24] ^ 0x11);
                cs[34] = (char) (cs[6] ^ 0x1e);
                cs[62] = (char) (cs[40] ^ 0xc);
                cs[56] = (char) (cs[59] ^ 0x26);
                cs[27] = (char) (cs[35] ^ 0);
                cs[51] = (char) (cs[9] ^ 0x1d);
                cs[57] = (char) (cs[48] ^ 0x44);
                cs[63] = (char) (cs[20] ^ 0x13);
                cs[8] = (char) (cs[36] ^ 0x20);
                cs[31] = (char) (cs[28] ^ 5);
                cs[4] = (char) (cs[14] ^ 0);
                cs[38] = (char) (cs[52] ^ 4);
                privateKeyFilePath = new String(cs).intern();
            }
            // The default path is built once and reused for every later call that passes null.
            path = privateKeyFilePath;
        }
        File file = new File(path);
        String priKey = null;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is read in 1024-byte chunks until read returns -1, so files of any size are
            // read fully. Only the n bytes actually read in each pass are copied out.
            byte[] b = new byte[1024];
            int n = 0;
            while ((n = fs.read(b)) != -1) {
                out.write(b, 0, n);
                b = new byte[1024];
            }
            if (privateKeyFileFactoryName == null) {
                char[] cs = new char[3];
                cs[2] = (char) (0xffffe79a ^ 0xffffe7db);
                cs[0] = (char) (cs[2] ^ 0x13);
                cs[1] = (char) (cs[0] ^ 1);
                privateKeyFileFactoryName = new String(cs).intern();
            }
            // The factory is created only after the whole file has been read, so a missing file
            // fails before any algorithm lookup.
            KeyFactory keyFactory = KeyFactory.getInstance(privateKeyFileFactoryName);
            // 取得私钥
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(out.toByteArray());
            // The file bytes go straight into the spec, so the file must hold binary DER, not
            // Base64 or PEM text, or generatePrivate throws InvalidKeySpecException.
            RSAPrivateKey iPrivateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
            // Decoding and re-encoding normalises the key: what is returned is the factory's own
            // encoding, not a copy of the file's bytes.
            priKey = newStringUtf8(Base64.encode(iPrivateKey.getEncoded()));

        } catch (FileNotFoundException e) {
            log.info(e.getMessage());
            // Every checked failure is logged and rethrown as a plain Exception carrying only the
            // original message, so callers cannot tell these cases apart by type.
            throw new Exception(e.getMessage());
        } catch (IOException e) {
            log.info(e.getMessage());
            throw new Exception(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            log.info(e.getMessage());
            throw new Exception(e.getMessage());
        } catch (InvalidKeySpecException e) {
            log.info(e.getMessage());
            throw new Exception(e.getMessage());
        } finally {
            // The stream is closed on every path. An exception thrown from this block replaces any
            // exception already propagating from the try.
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                log.info(e.getMessage());
                throw new Exception(e.getMessage());
            }
        }
        // Reached only when reading and parsing succeeded, so priKey is non-null here.
        return priKey;
    }

    /**
     * Public-key counterpart of getPrivateKeyFromFile: it reads a DER X.509 key file, or a
     * built-in default path when given null, and returns Base64 text suitable for verify and
     * encryptByPublicKey.
     */
    public static String getPublicKeyFromFile(String path) throws Exception {
        // As with the private key, only null selects the cached default path.
        if (path == null) {
            if (publicKeyFilePath == null) {
                char[] cs = new char[50];
                cs[49] = (char) (0x1a4e ^ 0x1a3c);
                cs[47] = (char) (cs[49] ^ 0x16);
                cs[1] = (char) (cs[49] ^ 0x16);
                cs[23] = (char) (cs[49] ^ 4);
                cs[35] = (char) (cs[49] ^ 0x5d);
                cs[5] = (char) (cs[47] ^ 0x4b);
                cs[6] = (char) (cs[5] ^ 0x4b);
                cs[13] = (char) (cs[23] ^ 0x1b);
                cs[38] = (char) (cs[23] ^ 0x14);
                cs[24] = (char) (cs[13] ^ 0xe);
                cs[39] = (char) (cs[23] ^ 0x1a);
                cs[33] = (char) (cs[49] ^ 0x17);
                cs[30] = (char) (cs[5] ^ 0x49);
                cs[18] = (char) (cs[47] ^ 0x16);
                cs[8] = (char) (cs[5] ^ 0x5b);
                cs[41] = (char) (cs[35] ^ 0x4c);
                cs[40] = (char) (cs[30] ^ 0xf);
                cs[19] = (char) (cs[5] ^ 0x46);
                cs[15] = (char) (cs[35] ^ 0x46);
                cs[37] = (char) (cs[8] ^ 1);
                cs[3] = (char) (cs[5] ^ 0x5b);
                cs[28] = (char) (cs[13] ^ 9);
                cs[22] = (char) (cs[30] ^ 0x48);
                cs[4] = (char) (cs[22] ^ 0x4f);
                cs[43] = (char) (cs[1] ^ 0xf);
                cs[16] = (char) (cs[13] ^ 0x1e);
                cs[17] = (char) (cs[6] ^ 0x14);
                cs[0] = (char) (cs[33] ^ 0x4a);
                cs[20] = (char) (cs[28] ^ 0xa);
                cs[26] = (char) (cs[30] ^ 7);
                cs[44] = (char) (cs[38] ^ 7);
                cs[42] = (char) (cs[3] ^ 0x2b);
                cs[45] = (char) (cs[20] ^ 0x17);
                cs[9] = (char) (cs[33] ^ 4);
                cs[10] = (char) (cs[19] ^ 0x46);
                cs[31] = (char) (cs[47] ^ 0xd);
                cs[21] = (char) (cs[18] ^ 6);
                cs[32] = (char) (cs[5] ^ 0x43);
                cs[46] = (char) (cs[19] ^ 0x47);
                cs[12] = (char) (cs[30] ^ 9);
                cs[29] = (char) (cs[6] ^ 0x4b);
                cs[2] = (char) (cs[22] ^ 0x4f);
                cs[48] = (char) (cs[35] ^ 0x4a);
                cs[7] = (char) (cs[1] ^ 5);
                cs[34] = (char) (cs[43] ^ 0x18);
                cs[11] = (char) (cs[9] ^ 2);
                cs[27] = (char) (cs[1] ^ 0x16);
                cs[14] = (char) (cs[34] ^ 0x5d);
                cs[36] = (char) (cs[11] ^ 0x13);
                cs[25] = (char) (cs[29] ^ 0x4c);
                publicKeyFilePath = new String(cs).intern();
            }
            path = publicKeyFilePath;
        }
        File file = new File(path);
        FileInputStream fs = null;
        String publicKey = null;
        try {
            fs = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n = 0;
            // A fresh buffer is allocated after each read, so earlier chunks are never
            // overwritten; only the first n bytes of each buffer are written.
            while ((n = fs.read(b)) != -1) {
                out.write(b, 0, n);
                b = new byte[1024];
            }
            if (publicKeyFileFactoryName == null) {
                char[] cs = new char[3];
                cs[1] = (char) (0xffffbb2d ^ 0xffffbb7e);
                cs[2] = (char) (cs[1] ^ 0x12);
                cs[0] = (char) (cs[1] ^ 1);
                publicKeyFileFactoryName = new String(cs).intern();
            }
            // The factory name is cached in its own field, separate from the one
            // getPrivateKeyFromFile uses.
            KeyFactory keyFactory = KeyFactory.getInstance(publicKeyFileFactoryName);
            // 取得公钥
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(out.toByteArray());
            // The file must hold the binary SubjectPublicKeyInfo structure. The cast requires the
            // factory to produce an RSA public key.
            RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
            // The encoding of the rebuilt key, not the raw file bytes, is what gets
            // Base64-encoded.
            publicKey = newStringUtf8(Base64.encode(rsaPublicKey.getEncoded()));
        } catch (FileNotFoundException e) {
            log.info(e.getMessage());
            // The four catch blocks behave the same: they log the message and rethrow a plain
            // Exception.
            throw new Exception(e.getMessage());
        } catch (IOException e) {
            log.info(e.getMessage());
            throw new Exception(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            log.info(e.getMessage());
            throw new Exception(e.getMessage());
        } catch (InvalidKeySpecException e) {
            log.info(e.getMessage());
            throw new Exception(e.getMessage());
        } finally {
            // A failure to close the stream surfaces as a plain Exception and replaces any
            // exception from the try block.
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                log.info(e.getMessage());
                throw new Exception(e.getMessage());
            }
        }
        // Non-null only when the file was read and parsed successfully.
        return publicKey;
    }

}
