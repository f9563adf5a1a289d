/*
 * Read-only holder pairing a service with an action code and a value.
 */
package com.tallavo.RemoteIME;

public class ServiceCommand {
	private ServiceInfo service;
	private int action;
	private int value;
	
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
