package com.drametia.wifi.hpdz.signboard.sdk8266;

/**
 * This class will generate all kinds of guide codes and data codes for esptouch
 * 
 */
public interface IEsptouchGenerator {
	/**
	 * get all the guide code
	 * 
	 * @return the guide code
	 */
	public byte[][] getGCBytes2();

	/**
	 * get all the data code
	 * 
	 * @return the data code
	 */
	public byte[][] getDCBytes2();
}
