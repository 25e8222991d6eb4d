package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.log.ExceptionLogger;

/**
 * <p>描述：3Des 编码解码.
 *
 */
public class TripleDesUtils {
    /**
     * 加密算法-转换
     */
    public static String transformation = "DESede/CBC/PKCS5Padding";

    /**
     * 加密方法 - 字符串返回
     *
     * @param keys 密钥
     * @param data 待加密的字符串
     * @return 加密结果（Base64 编码的字符串）
     */
    public static String encryptString(String keys, String data) {
        String retStr = null;
        try {
            byte[] ret = encryptBytes(keys, data.getBytes());
            retStr = Base64Coder.encode(ret);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return retStr;
    }

    /**
     * 加密方法 - 字节数组返回
     *
     * @param keys 密钥
     * @param data 待加密的数据
     * @return 字节数组
     */
    public static byte[] encryptBytes(String keys, byte[] data) {
        byte[] ret = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(keys.getBytes(), "DESede");
            byte[] ivBytes = new byte[8];
            //IV是初始向量，用于CBC模式的加解密
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            //创建密码器
            Cipher cipher = Cipher.getInstance(transformation);

            /*本例中的操作模式，填充方式是CBC/PKCS5Padding*/
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            ret = cipher.doFinal(data);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return ret;
    }

    /**
     * 解密方法 - String返回【注意，这里对st参数做了base64的解码的】
     *
     * @param keys 密钥
     * @param st   base64后的加密的字符串
     * @return 字符串形式
     */
    public static String decryptString(String keys, String st) {
        String res = null;
        try {
            //在做解密操作前，对st做base64的解码操作
            byte[] ret = decryptBytes(keys, Base64Coder.decode(st));
            res = new String(ret);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return res;
    }

    /**
     * 解密方法 - 字节数组返回
     *
     * @param keys 密钥
     * @param st   字节数组
     * @return 字节数组形式
     */
    public static byte[] decryptBytes(String keys, byte[] st) {
        byte[] ret = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keys.getBytes(), "DESede");
            //IV是初始向量，用于CBC模式的加解密
            byte[] ivBytes = new byte[8];
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            // 创建密码器
            Cipher cipher = Cipher.getInstance(transformation);
            // 本例中的操作模式，填充方式是CBC/PKCS5Padding
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            ret = cipher.doFinal(st);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return ret;
    }

}
