package com.tallavo.RemoteIME;

public class PointerEvent {
	private ServiceInfo service = null;
	private int pointerId = -1;
	private int x = 0;
	private int y = 0;
	
	/**
	 * Carries one touch point, in the remote screen's coordinates, for one service.
	 */
	public PointerEvent(ServiceInfo service, int pointerId, int x, int y) {
		this.service = service;
		this.pointerId = pointerId;
		this.x = x;
		this.y = y;
	}
	
	public ServiceInfo getService() {
		return service;
	}
	
	public int getPointerId() {
		return pointerId;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
}
