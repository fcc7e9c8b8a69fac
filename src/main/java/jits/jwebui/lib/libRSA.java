/*
 * Encrypts and decrypts UTF-8 strings with AES-GCM, passing keys and results as Base64 text.
 * generateKey makes a random 256-bit key, encryptIV_GCM_api seals a string under it with a fresh
 * random 12-byte nonce, and decryptIV_GCM_api splits the blob back into ciphertext and nonce
 * before verifying and decrypting.
 */
package jits.jwebui.lib;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class libRSA {


    public static String encryptIV_GCM_api(String content, String strSecretKey) {
        String ENCRYPT_ALGO = "AES/GCM/NoPadding";
        final int IV_LENGTH_BYTE = 12;

        byte[] pKey = fromBase64(strSecretKey);
        SecretKeySpec eks = new SecretKeySpec(pKey, "AES");
        
        // A new nonce per call means the same text under the same key gives a different output
        // each time.
        byte[] iv = generateNonce();
		try {
			Cipher c = Cipher.getInstance(ENCRYPT_ALGO);
			// The 128-bit tag makes doFinal append 16 bytes, so "hi" (2 bytes) gives 18 bytes of
			// ciphertext, 30 with the IV, and 40 Base64 characters.
			c.init(Cipher.ENCRYPT_MODE, eks, new GCMParameterSpec(128, iv));
			byte[] es = c.doFinal(content.getBytes(StandardCharsets.UTF_8));
			// Output layout: ciphertext (with tag) followed by the IV
			byte[] os = new byte[IV_LENGTH_BYTE + es.length];
			System.arraycopy(es, 0, os, 0, es.length);
			System.arraycopy(iv, 0, os, es.length, iv.length);
			return toBase64(os);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
		}
        // Any listed crypto failure ends here with an empty string.
        return "";
    }

    public static String decryptIV_GCM_api(String encodeContent, String strSecretKey) {
        String ENCRYPT_ALGO = "AES/GCM/NoPadding";
        final int IV_LENGTH_BYTE = 12;

        // Malformed Base64 throws IllegalArgumentException, which the catch below does not cover.
        byte[] os = fromBase64(encodeContent);
        byte[] pKey = fromBase64(strSecretKey);

        // Must be longer than the 16-byte tag plus the 12-byte IV
        if(os.length > 28){
            byte[] es = Arrays.copyOfRange(os, 0, os.length-IV_LENGTH_BYTE);
            // The end index equals os.length, so for a 30-byte input es is bytes 0 to 18 and iv is
            // bytes 18 to 30.
            byte[] iv = Arrays.copyOfRange(os, os.length-IV_LENGTH_BYTE, es.length+IV_LENGTH_BYTE);

            SecretKeySpec dks = new SecretKeySpec(pKey, "AES");
            try {
                Cipher c = Cipher.getInstance(ENCRYPT_ALGO);
                c.init(Cipher.DECRYPT_MODE, dks, new GCMParameterSpec(128, iv));
                // A wrong key or altered bytes fail tag verification with a BadPaddingException
                // subtype, which is caught and yields "".
                return new String(c.doFinal(es), StandardCharsets.UTF_8);
            } catch (NoSuchAlgorithmException | BadPaddingException | NoSuchPaddingException | InvalidKeyException
                    | InvalidAlgorithmParameterException | IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private static byte[] generateNonce() {
        final int IV_LENGTH_BYTE = 12;
        try {
            SecureRandom r = SecureRandom.getInstance("SHA1PRNG");            
            byte[] iv = new byte[IV_LENGTH_BYTE];
            r.nextBytes(iv);
            return iv;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // 256 bits is 32 raw bytes, which encode to 44 Base64 characters.
            keyGenerator.init(256); // Key length for AES 256 bits
            SecretKey key = keyGenerator.generateKey();
            return toBase64(key.getEncoded());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String toBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] fromBase64(String base64) {
        return Base64.getDecoder().decode(base64);
    }
}
