/*
 * Static helpers for save data: a running string checksum, and AES encryption whose output is the
 * 16-byte IV followed by the ciphertext, Base64-encoded. decrypt must receive the same key string
 * as encrypt, because both derive the AES key by hashing that string. getNewKey produces such a
 * string.
 */
package com.dalnenor.fw.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * セーブデータの暗号化とチェックサム。
 * encrypt / decrypt は AES（鍵は鍵文字列の SHA-256 の先頭 16 バイト、CBC、先頭に乱数の IV）で、
 * 結果は改行を含まない Base64 の 1 行。
 */
public class Cryptographer {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecureRandom random = new SecureRandom();

	/**
	 * checkSumAdd で加えた文字列の順序付きの和。使う側が 0 に戻してから積み上げる。
	 */
	public static int checkSum;

	/**
	 * s をチェックサムに加え、s をそのまま返す
	 */
	public static String checkSumAdd(String s) {
		// Order matters and int overflow wraps; starting from 0, adding "a" then "b" gives 97,
		// then 97 * 31 + 98 = 3105.
		checkSum = checkSum * 31 + s.hashCode();
		return s;
	}

	public static String encrypt(String key, String s) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV on each call makes identical text encrypt to different output each
			// time; decrypt reads the IV back from the first 16 bytes.
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(s.getBytes(StandardCharsets.UTF_8));

			byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, out, IV_LENGTH, body.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Any failure of cipher setup surfaces as the unchecked IllegalStateException, so
			// callers need no checked handling.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 壊れた入力や違う鍵では例外（IllegalArgumentException）を投げる
	 */
	public static String decrypt(String key, String s) {
		try {
			// Malformed Base64, or input shorter than 16 bytes, also ends in an
			// IllegalArgumentException, thrown here or when the IV is built.
			byte[] in = Base64.decode(s, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 新しい乱数の鍵文字列
	 */
	public static String getNewKey() {
		// 16 random bytes encode to a 24-character key string.
		byte[] key = new byte[16];
		random.nextBytes(key);
		return Base64.encodeToString(key, Base64.NO_WRAP);
	}

	private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		// SHA-256 yields 32 bytes; only the first 16 are used, which gives an AES-128 key.
		return new SecretKeySpec(hash, 0, 16, "AES");
	}
}
