package com.drametia.wifi.hpdz.signboard.sdk8266;

/**
 * the listener to invoke by any one who want to check the
 * {@link IEsptouchResult } when calling
 * {@link IEsptouchTask#executeForResults(int)}, the listener will be notified with
 * {@link #onEsptouchResultAdded} when each
 * {@link IEsptouchResult } </br> is just generated.</br> </br> It is
 * useful especially when you want to know the {@link IEsptouchResult} as soon as
 * possible
 * 
 */
public interface IEsptouchListener {
	/**
	 * Called once for each result as soon as it is produced, so callers need not wait for the full
	 * list.
	 */
	public void onEsptouchResultAdded(IEsptouchResult result);
}
