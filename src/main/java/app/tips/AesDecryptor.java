package app.tips;

import android.util.Base64;

import app.strings.EncodedStrings;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a payload made of Base64 ciphertext and a Base64 IV, joined by a decoded separator.
 */
public class AesDecryptor {

    //şifreleme anahtarı (pass) 16 karakter olmak zorunda
    //kısa ise sonuna dolgu karakteri eklenir, uzun ise 16 karaktere kesilir

    //veri, şifreli veri bloğu ve iv bloğu olarak parçalara ayrılır
    //hata durumunda null döner
    public static String decrypt(String pass, String dataFrame) {

        // Any failure, a null pass or dataFrame included, ends in the catch and yields null.
        try {
            // The key must be exactly 16 characters. A short key is padded with a decoded
            // character and a long one is cut down to its first 16.
            if (pass.length() < 16) {
                int count = 16 - pass.length();
                for (int i = 0; i < count; i++) pass += EncodedStrings.decode(-13538264791392L);
            } else if (pass.length() > 16)
                pass = pass.substring(0, 16);

            // parts[0] is the ciphertext and parts[1] is the IV. If the separator is missing, an
            // exception is thrown and the method returns null.
            String[] parts = dataFrame.split(EncodedStrings.decode(-13546854725984L));

            // Only parts[0] and parts[1] are read, so text after a second separator is ignored.
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(parts[1], Base64.DEFAULT)); //initialization vector
            // ISO-8859-1 maps each character to one byte, so 16 characters give a 16-byte key, but
            // only for characters in that charset.
            SecretKeySpec skeySpec = new SecretKeySpec(pass.getBytes(StandardCharsets.ISO_8859_1), EncodedStrings.decode(-13555444660576L)); //16lı byte (pass)
            Cipher cipher = Cipher.getInstance(EncodedStrings.decode(-13572624529760L));
            // A key or IV length that the cipher rejects throws here, and the catch turns that
            // into null.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decryptedData = cipher.doFinal(Base64.decode(parts[0], Base64.DEFAULT));
            // No charset is given, so the platform default is used, which on Android is UTF-8.
            return new String(decryptedData);
        } catch (Exception ex) {
            // The trace goes to standard error. Callers see only the null.
            ex.printStackTrace();
            return null;
        }
    }
}
