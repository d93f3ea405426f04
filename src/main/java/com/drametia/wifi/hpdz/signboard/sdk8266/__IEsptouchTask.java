package com.drametia.wifi.hpdz.signboard.sdk8266;

import java.util.List;

/**
 * Has the same methods as IEsptouchTask, plus a DEBUG constant. DEBUG is implicitly public static
 * final, and as a compile-time constant it is inlined into every class that reads it, so changing
 * it means rebuilding those classes.
 */
public interface __IEsptouchTask {

	// change the DEBUG to true if you want to save more debug info
	boolean DEBUG = true;

	/**
	 * set the listener to be notified
	 * {@link IEsptouchListener}
	 * 
	 * @param listener
	 */
	public void setEsptouchListener(IEsptouchListener listener);

	/**
	 * interrupt immediately
	 */
	public void interrupt();

	/**
	 * Execute the task and get the only one Esptouch result </br>
	 * This method is similar to method
	 * {@link #executeForResults(int)},but IEsptouchTask will get only one IEsptouchResult which is in
	 * expection.</br> In other words. When this __IEsptouchTask is running, and
	 * the IEsptouchResult is just received, the other IEsptouchResult will be
	 * ignored.</br> This method is suggested when you give the bssid and
	 * password parameter exactly</br>
	 * 
	 * @return the only one Esptouch result which has not been received in the
	 *         task default timeout
	 */
	public IEsptouchResult executeForResult() throws RuntimeException;

	/**
	 * Execute the task by giving the max expect result count and then get the
	 * result count you want </br>This method is similar to method
	 * {@link #executeForResult()},but IEsptouchTask will receive all
	 * Esptouch result until task finished even if the result which is not
	 * expecting has been received</br>This method is suggested when you just
	 * give the parameter bssid and you cannot get the target device clearly</br>
	 * 
	 * @param expectTaskResultCount
	 *            Indicates the expected number of results
	 * @return IEsptouchResult list which size is the parameter you give or
	 *         empty list if the task have not been completed
	 */
	public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException;

	/**
	 * Same meaning as IEsptouchTask.isCancelled.
	 */
	public boolean isCancelled();
}
