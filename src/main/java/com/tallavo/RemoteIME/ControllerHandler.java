/*
 * Handles replies from the controller thread for ControllerActivity. On REPLY_EXIT it marks the
 * shared selected service "idle", writes that state to the shared store and closes the activity.
 * Every other reply code is ignored.
 */
package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler {

	final ControllerActivity activity;

	
	ControllerHandler(ControllerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case ControllerThread.REPLY_EXIT:
			RemoteIME.selectedService.setConnected("idle");
			RemoteIME.serviceStore.updateService(RemoteIME.selectedService);
			activity.finish();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
