/*
 * Generates and prints a random key, then prints each command-line argument's encryption beside
 * its decryption.
 */
import jits.jwebui.lib.libRSA;

public class Example {

    public static void main(String[] args) {
        String key = libRSA.generateKey();
        System.out.println("key: " + key);
        for (String text : args) {
            String encoded = libRSA.encryptIV_GCM_api(text, key);
            System.out.println(encoded + " -> " + libRSA.decryptIV_GCM_api(encoded, key));
        }
    }
}
