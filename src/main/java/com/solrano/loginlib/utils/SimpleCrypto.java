/*
 * Encrypts and decrypts strings with AES under a 128-bit key derived from a seed string, writing
 * the ciphertext as lowercase hex. Both directions build their cipher through getCipher, so
 * decryption needs the same seed that was used to encrypt. Any failure is logged and returns null
 * instead of throwing.
 */
package com.solrano.loginlib.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码用的AES加解密，密钥由seed的SHA-256取前16字节，密文为十六进制串
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) {
		try {
			byte[] result = getCipher(seed, Cipher.ENCRYPT_MODE).doFinal(cleartext.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(result.length * 2);
			for (byte b : result) {
				// Masking with 0xff prints each byte unsigned as two hex digits; for example, byte
				// -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String seed, String encrypted) {
		try {
			// Two hex characters per byte. An odd-length input drops its last character, and a
			// non-hex pair throws into the catch.
			byte[] enc = new byte[encrypted.length() / 2];
			for (int i = 0; i < enc.length; i++) {
				// parseInt of "ff" gives 255, which the cast turns back into byte -1.
				enc[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
			}
			// A wrong seed or altered ciphertext normally fails the padding check, so null is
			// returned.
			return new String(getCipher(seed, Cipher.DECRYPT_MODE).doFinal(enc), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Cipher getCipher(String seed, int mode) throws Exception {
		byte[] key = new byte[16];
		// The key is the first 16 bytes of the SHA-256 digest of the seed's UTF-8 bytes.
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
