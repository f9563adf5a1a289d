package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

class ShutcutHandler extends Handler {
	final ShutcutView view;
	
	ShutcutHandler(ShutcutView view) {
		this.view = view;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	// PollingThread posts REPLY_EXIT after a failed read. The selected service is then saved as
    	// idle.
    	case ControllerThread.REPLY_EXIT:
    		RemoteIME.selectedService.setConnected("idle");
    		RemoteIME.serviceStore.updateService(RemoteIME.selectedService);
    		break;
    	default:
    		break;
    	}
    	super.handleMessage(msg);
    }
}
