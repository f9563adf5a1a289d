/*
 * A ServiceEvent with an extra mode number; MotionModeClickListener sends it with mode 1 or 0.
 */
package com.tallavo.RemoteIME;

public class ServiceModeEvent extends ServiceEvent {
    private int mode = -1;
    /**
     * Adds a mode to a ServiceEvent.
     */
    public ServiceModeEvent(ServiceInfo service, int action, int value, int mode) {
	super(service, action, value);
	this.mode = mode;
    }

    public int getMode() {
	return mode;
    }
}
