/*
 * Tests round trips through the app's DES, triple DES, RSA and gzip helpers using text that mixes
 * Chinese and ASCII. With DES and triple DES the result must differ from the text, decrypt back
 * with the same key and give null with another key. The RSA test encrypts with the helper and
 * decrypts with the standard JCE cipher, so it checks the helper's output format, and a key that
 * is not a public key must give null. Gzip must round-trip, and decompressing data that is not
 * gzip must throw IOException.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoTest {
    private static final String TEXT = "定位 location 2024-05-01 12:00, lat=30.5 lng=114.3";

    @Test
    public void desEncryptThenDecryptGivesTheTextBack() {
        String cipherText = DesCipher.encrypt(TEXT, "k3y-8byt");
        assertNotEquals(TEXT, cipherText);
        assertEquals(TEXT, DesCipher.decrypt(cipherText, "k3y-8byt"));
    }

    @Test
    public void desWithWrongKeyGivesNull() {
        String cipherText = DesCipher.encrypt(TEXT, "k3y-8byt");
        assertNull(DesCipher.decrypt(cipherText, "other-ky"));
        // DES keys are 8 bytes; a shorter one cannot be used at all
        assertNull(DesCipher.encrypt(TEXT, "short"));
    }

    @Test
    public void tripleDesEncryptThenDecryptGivesTheTextBack() {
        // 24 characters, the length of a three-key triple DES key.
        String key = "0123456789abcdefghijklmn";
        String cipherText = TripleDesUtils.encryptString(key, TEXT);
        assertNotEquals(TEXT, cipherText);
        assertEquals(TEXT, TripleDesUtils.decryptString(key, cipherText));
        // Reversing the key's characters keeps the length but changes the key, so decryption fails
        // and gives null.
        assertNull(TripleDesUtils.decryptString("nmlkjihgfedcba9876543210", cipherText));
    }

    @Test(timeout = 20000)
    public void rsaEncryptedChunksDecryptWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key makes every encrypted block 128 bytes long, and the decrypt loop below
        // depends on that.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        // longer than one 1024-bit PKCS#1 block (117 bytes), so it is encrypted in pieces
        String text = TEXT + TEXT + TEXT;

        byte[] encrypted = RsaUtils.rsaEncrypt(text, publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte block decrypts to one piece of the text, and joining the pieces in order
        // rebuilds the UTF-8 bytes.
        for (int i = 0; i < encrypted.length; i += 128) {
            plain.write(cipher.doFinal(Arrays.copyOfRange(encrypted, i, i + 128)));
        }
        assertEquals(text, new String(plain.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void rsaWithAKeyThatIsNoPublicKeyGivesNull() {
        assertNull(RsaUtils.rsaEncrypt(TEXT, Base64.encodeToString("not a key".getBytes(), Base64.NO_WRAP)));
    }

    @Test
    public void gzipCompressThenDecompressGivesTheBytesBack() throws IOException {
        byte[] data = (TEXT + TEXT + TEXT + TEXT).getBytes(StandardCharsets.UTF_8);
        byte[] packed = GzipUtils.compress(data);
        // The four repeats compress well, so a compress that returned its input unchanged would
        // fail this check.
        assertNotEquals(data.length, packed.length);
        assertArrayEquals(data, GzipUtils.decompress(packed));
        // The raw text has no gzip header, so decompress has to throw instead of returning bytes.
        assertThrows(IOException.class, () -> GzipUtils.decompress(data));
    }
}
