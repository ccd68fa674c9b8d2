/*
 * Encrypts strings with XXTEA into Base64 text marked by an optional prefix, and reverses that.
 * Empty or null input passes through unchanged, and a failed decryption yields null.
 */
package com.selrorex.crypt;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.xxtea.XXTEA;

/**
 * Data encrypting. This implementation uses base64 and XXTEA algorithm.
 */
public final class Crypt implements ICrypt {

	private final String key;

	private final String prefix;

	public Crypt() {
		this("YOUR_XXTEA_KEY", "x04R6");
	}

	public Crypt(@NonNull String key, @Nullable String prefix) {
		this.prefix = prefix;
		this.key = key;
	}

	@Override
	public String decrypt(String data) {
		if (TextUtils.isEmpty(data)) {
			return data;
		}
		String str = data;
		// The prefix is stripped only when it is present, so unprefixed ciphertext is still
		// decrypted as a whole.
		if (!TextUtils.isEmpty(prefix) && data.startsWith(prefix)) {
			str = data.substring(prefix.length());
		}
		try {
			data = XXTEA.decryptBase64StringToString(str, key);
		} catch (Exception e) {
			data = null;
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public String encrypt(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				data = XXTEA.encryptToBase64String(data, key);
			} catch (Exception e) {
				data = null;
				e.printStackTrace();
			}
			// The prefix is added after Base64 encoding, which matches the order in which decrypt
			// strips it.
			if (!TextUtils.isEmpty(prefix)) {
				data = prefix + data;
			}
		}
		return data;
	}

}
