package com.selrorex.crypt;

/**
 * Encrypts and decrypts the text exchanged with the server and kept in local storage.
 */
public interface ICrypt {

	/**
	 * @return the encrypted text, or null when it cannot be encrypted
	 */
	String encrypt(String data);

	/**
	 * May receive null (nothing stored yet).
	 *
	 * @return the decrypted text, or null when it cannot be decrypted
	 */
	String decrypt(String data);

}
