/*
 * Exercises libRSA with JUnit 5: key generation, encryption length and randomness, non-ASCII round
 * trips, the Base64 helpers, and the empty string each failure returns. Each test makes its own
 * keys, so tests share no state.
 */
package jits.jwebui.lib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class libRSATest {

    @Test
    public void generateKey() {
        String key = libRSA.generateKey();
        // A generated key is Base64 text for 32 bytes.
        assertEquals(32, libRSA.fromBase64(key).length);
        assertNotEquals(key, libRSA.generateKey());
    }

    @Test
    public void encrypt() {
        String key = libRSA.generateKey();
        String encoded = libRSA.encryptIV_GCM_api("hello", key);
        // An empty text encodes to 28 bytes, so the five bytes of "hello" give 33, which Base64
        // writes as 44 characters.
        assertEquals(44, encoded.length());
        // The same text and key must encrypt differently each call.
        assertNotEquals(encoded, libRSA.encryptIV_GCM_api("hello", key));
    }

    @Test
    public void decrypt() {
        String key = libRSA.generateKey();
        String text = "grüße, 世界";
        assertEquals(text, libRSA.decryptIV_GCM_api(libRSA.encryptIV_GCM_api(text, key), key));
    }

    @Test
    public void base64() {
        assertEquals("aGVsbG8=", libRSA.toBase64("hello".getBytes()));
        assertArrayEquals("hello".getBytes(), libRSA.fromBase64("aGVsbG8="));
    }

    @Test
    public void failuresGiveEmpty() {
        String key = libRSA.generateKey();
        String encoded = libRSA.encryptIV_GCM_api("hello", key);
        // another key
        assertEquals("", libRSA.decryptIV_GCM_api(encoded, libRSA.generateKey()));
        // one altered byte
        byte[] os = libRSA.fromBase64(encoded);
        // Flipping one bit must make decryption fail.
        os[0] ^= 1;
        assertEquals("", libRSA.decryptIV_GCM_api(libRSA.toBase64(os), key));
        // a 3-byte key
        assertEquals("", libRSA.encryptIV_GCM_api("hello", libRSA.toBase64(new byte[3])));
        // an empty text is 28 bytes, too short to decrypt
        assertEquals("", libRSA.decryptIV_GCM_api(libRSA.encryptIV_GCM_api("", key), key));
    }
}
