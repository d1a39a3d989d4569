/*
 * Encrypts a byte array with AES in CBC mode with PKCS5 padding, using an IV and raw key bytes
 * supplied by the caller. Any cryptography failure is passed back to the caller as a checked
 * exception.
 */
package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	@SuppressLint("TrulyRandom")
	public static byte[] encrypt(byte[] ivBytes, byte[] keyBytes, byte[] textBytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
		SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
		// PKCS5 padding adds between 1 and 16 bytes, so a 20-byte input yields 32 bytes and a
		// 16-byte input also yields 32.
		return cipher.doFinal(textBytes);
	}
}
