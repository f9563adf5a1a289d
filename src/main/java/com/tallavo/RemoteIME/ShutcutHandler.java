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
    	// PollingThread posts message 4 after a failed read. The selected service is then saved as
    	// idle.
    	case 4:
    		RemoteIME.selectedService.setConnected("idle");
    		RemoteIME.serviceStore.updateService(RemoteIME.selectedService);
    		break;
    	default:
    		break;
    	}
    	super.handleMessage(msg);
    }
}
