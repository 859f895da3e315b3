/*
 * Tells a listener that rooms were added, removed or otherwise updated.
 */
package com.kp.rummy.khelplayclient;

public interface RoomListUpdateListner {
	public void onRoomAddDelete();
	public void onRoomListUpdate();
}
