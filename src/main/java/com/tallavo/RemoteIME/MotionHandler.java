package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

class MotionHandler extends Handler {
	final MotionCtl ctl;
	
	MotionHandler(MotionCtl ctl){
		this.ctl = ctl;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	// REPLY_EXIT follows a failed read. The service is saved as idle and this screen closes.
    	case ControllerThread.REPLY_EXIT:
    		RemoteIME.selectedService.setConnected("idle");
    		RemoteIME.serviceStore.updateService(RemoteIME.selectedService);
    		ctl.finish();
    		break;
    	default:
    		break;
    	}
    	super.handleMessage(msg);
    }

}
