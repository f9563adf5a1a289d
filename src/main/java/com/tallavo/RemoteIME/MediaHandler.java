package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

class MediaHandler extends Handler {
	final MediaActivity activity;
	
	MediaHandler(MediaActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	// REPLY_EXIT follows a failed read. The service is saved as idle and the activity closes.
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
