/*
 * Pairs a service with a key action, such as down or up, and a key value, all set once by the
 * constructor.
 */
package com.tallavo.RemoteIME;

public class ServiceEvent {
	private ServiceInfo service = null;
	private int action = -1;
	private int value = -1;
	
	public ServiceEvent(ServiceInfo service, int action, int value) {
		this.service = service;
		this.action = action;
		this.value = value;
	}
	
	
	public ServiceInfo getService() {
		return service;
	}

	public int getAction() {
		return action;
	}
	
	public int getValue() {
		return value;
	}
}
