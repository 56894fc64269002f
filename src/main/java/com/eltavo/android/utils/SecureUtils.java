/*
 * Encrypts strings with AES and returns the ciphertext as Base64 text, and decrypts that text
 * back. Both directions rebuild the same key from a fixed constant, so decryption reverses text
 * produced by encryption here.
 */
package com.eltavo.android.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class SecureUtils {
	private static final String MAGIC_NUM = "13";
	// AES 키는 고정 문자열의 MD5 해시로 만든다
	private static SecretKey getKeySpec(Context context) throws NoSuchAlgorithmException {
		// The 16-byte MD5 digest serves directly as a 128-bit AES key.
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(MAGIC_NUM.getBytes());
		return new SecretKeySpec(md.digest(), "AES");
	}
	
	/**
	 * @param context
	 * @param dataToString
	 * @return Base64로 인코딩된 암호문
	 */
	public static String encryption(Context context, String dataToString) throws Exception {
		SecretKey skeySpec = getKeySpec(context);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// getBytes here and new String in decryption use the platform default charset, so text
		// round-trips only where both sides share it.
		byte[] plaintext = dataToString.getBytes();
		byte[] ciphertext = cipher.doFinal(plaintext);
	    return new String(Base64.encodeBase64(ciphertext));
	}
	
	public static String decryption(Context context, String dataToString) throws Exception {
		SecretKey skeySpec = getKeySpec(context);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		// Input that is not valid ciphertext for this key makes doFinal throw, and the exception
		// reaches the caller.
		byte[] plaintext = cipher.doFinal(Base64.decodeBase64(dataToString.getBytes()));
	    return new String(plaintext);
	}
}
