/*
 * Holds one motion reading as a value: the constructor stores the service and the four numbers,
 * and the getters hand them back unchanged, since nothing else writes the fields.
 */
package com.tallavo.RemoteIME;

public class MotionSample {
	private ServiceInfo service = null;
	private float x = 0;
	private float y = 0;
	private float pressure = 0;
	private int flags = 0;
	
	/**
	 * Carries one motion reading, such as an accelerometer sample, for one service.
	 */
	public MotionSample(ServiceInfo service, float x, float y, float pressure, int flags) {
		this.service = service;
		this.x = x;
		this.y = y;
		this.pressure = pressure;
		this.flags = flags;
	}
	
	public ServiceInfo getService() {
		return service;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public float getPressure() {
		return pressure;
	}
	
	public int getFlags() {
		return flags;
	}
}
