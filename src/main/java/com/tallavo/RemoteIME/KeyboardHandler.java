package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

class KeyboardHandler extends Handler {
	final RCKeyboard keyboard;
	
	KeyboardHandler(RCKeyboard keyboard) {
		this.keyboard = keyboard;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	// REPLY_EXIT follows a failed read. The service is saved as idle and the keyboard closes.
    	case ControllerThread.REPLY_EXIT:
    		RemoteIME.selectedService.setConnected("idle");
    		RemoteIME.serviceStore.updateService(RemoteIME.selectedService);
    		keyboard.finish();
    		break;
    	default:
    		break;
    	}
    	super.handleMessage(msg);
    }
}
