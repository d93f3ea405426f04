package com.drametia.wifi.hpdz.signboard.sdk8266;

/**
 * Offers the same code both as raw bytes and as char values.
 */
public interface ICodeData {

	/**
	 * get the code bytes
	 * 
	 * @return the bytes
	 */
	public byte[] getBytes();

	/**
	 * get the convert 'char' value for the bytes
	 * 
	 * @return the u8s
	 */
	public char[] getU8s();

}
