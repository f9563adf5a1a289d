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
    	// Message 4 follows a failed read. The service is saved as idle and the keyboard closes.
    	case 4:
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
