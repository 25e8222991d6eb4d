/*
 * Encrypts UTF-8 text with an RSA public key given as Base64 X.509 text, splitting it into blocks
 * small enough for PKCS#1 v1.5 padding and concatenating the ciphertext blocks. loadPublicKey
 * turns the key text into the PublicKey that rsaEncrypt uses; any failure there or during
 * encryption is logged and the result is null.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.log.ExceptionLogger;

/**
 * <p>描述： RSA 加密工具类
 * <p>
 * 明文按密钥模长减去 PKCS1 填充开销的长度分段加密，各段密文依次拼接。
 *
 */
public class RsaUtils {
    /**
     * 加密算法及填充方式
     */
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * RSA加密方法,字符串形式
     *
     * @param data 待加密的数据，注意是UTF-8
     * @param keys RSA加密秘钥
     * @return 数据加密结果
     */
    public static byte[] rsaEncrypt(String data, String keys) {
        ByteArrayOutputStream outStream = null;
        byte[] result = null;
        try {
            PublicKey publicK = loadPublicKey("RSA", keys);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicK);
            byte[] dataReturn;
            byte[] bufData = null;
            int i = 0;
            byte[] buf = data.getBytes("UTF-8");
            // Largest plaintext per block: the modulus length in bytes minus the 11 bytes PKCS#1
            // v1.5 padding needs. With a 1024-bit key that is 128 - 11 = 117, so 300 input bytes
            // go out as blocks of 117, 117 and 66, giving 3 × 128 = 384 bytes.
            int bufOne = (((RSAPublicKey) publicK).getModulus().bitLength() + 7) / 8 - 11;
            outStream = new ByteArrayOutputStream();
            while (i < buf.length) {
                // Each doFinal encrypts one block on its own; the last block takes only the bytes
                // left. Empty input skips the loop and yields an empty array.
                bufData = cipher.doFinal(buf, i, (buf.length - i) < bufOne ? (buf.length - i) : bufOne);
                outStream.write(bufData);
                i += bufOne;
            }
            dataReturn = outStream.toByteArray();
            result = dataReturn;
        } catch (Exception e) {
            ExceptionLogger.log(e);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                ExceptionLogger.log(e);
            }
        }
        return result;
    }

    /**
     * 加载公钥
     *
     * @param algorithm 秘钥算法，一般都是RSA
     * @param key       公钥
     * @return 秘钥对象
     */
    public static PublicKey loadPublicKey(String algorithm, String key) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64Coder.decode(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(algorithm);
        return factory.generatePublic(keySpec);
    }
}
