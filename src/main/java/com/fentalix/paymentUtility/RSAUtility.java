package com.fentalix.paymentUtility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts with the merchant's RSA public key (X.509, Base64) for the payment gateway.
 */
public class RSAUtility {

	/**
	 * Returns the RSA/ECB/PKCS1Padding ciphertext as Base64 (no line breaks), or null on error.
	 */
	public static String encrypt(String plainText, String publicKeyBase64) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64.trim(), Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			System.out.println("RSA encryption error :: " + e);
			return null;
		}
	}
}
