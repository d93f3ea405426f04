package com.drametia.wifi.hpdz.signboard.sdk8266;

import java.net.InetAddress;

/**
 * It stands a Esptouch's result object
 * {@link IEsptouchResult}
 * 
 */
public interface IEsptouchResult {
	/**
	 * Indicates the esptouch task is executed like what expected.
	 * 
	 * @return true mean to get expect Esptouch result</br> false otherwise
	 */
	public boolean isSuc();

	/**
	 * The device's BSSID, reported alongside its network address below.
	 */
	public String getBssid();

	public InetAddress getInetAddress();

	public boolean isCancelled();
}
