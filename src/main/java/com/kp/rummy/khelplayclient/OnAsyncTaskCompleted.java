/*
 * One callback that receives a background task's outcome as a single String.
 */
package com.kp.rummy.khelplayclient;

public interface OnAsyncTaskCompleted {
	public void onTaskCompleted(String result);
}
