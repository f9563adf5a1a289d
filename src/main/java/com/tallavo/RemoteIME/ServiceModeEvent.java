package com.tallavo.RemoteIME;

public class ServiceModeEvent extends ServiceEvent {
    private int mode = -1;
    /**
     * Adds a mode to a ServiceEvent; modifier is passed on as the action.
     */
    public ServiceModeEvent(ServiceInfo Service, int modifier, int value, int mode) {
	super(Service, modifier, value);
	this.mode = mode;
    }

    public int getMode() {
	return mode;
    }
}
