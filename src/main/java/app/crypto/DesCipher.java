package app.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.log.ExceptionLogger;

/**
 * <p>描述：DES codec.
 *
 */
public class DesCipher {
    /**
     * 加密
     *
     * @param text           待加密的明文字符串
     * @param encryptionKey 加密密钥
     * @return 加密后的密文字符串
     */
    public static String encrypt(String text, String encryptionKey) {
        return desCrypt(Cipher.ENCRYPT_MODE, text, encryptionKey);
    }

    /**
     * 解密
     *
     * @param cipherText    待解密的密文字符串
     * @param decryptionKey 解密密钥
     * @return 解密后的明文字符串
     */
    public static String decrypt(String cipherText, String decryptionKey) {
        return desCrypt(Cipher.DECRYPT_MODE, cipherText, decryptionKey);
    }

    /**
     * 加密、解密
     *
     * @param mode 加密或解密模式
     * @param text 待加密或待解密的字符串
     * @param key  加密密钥或解密密钥
     * @return 加密或解密后的字符串
     */
    public static String desCrypt(int mode, String text, String key) {
        try {
            SecretKeySpec sKey = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(mode, sKey);

            // 解密时需要先对密文进行 Base64 解码，加密时直接取 UTF-8 字节
            byte[] data = (mode == Cipher.DECRYPT_MODE) ? Base64Coder.decode(text) : text.getBytes(StandardCharsets.UTF_8);

            byte[] result = cipher.doFinal(data);
            return (mode == Cipher.DECRYPT_MODE) ? new String(result) : Base64Coder.encode(result);
        } catch (Exception exception) {
            ExceptionLogger.log(exception);
            return null;
        }
    }
}
