/*
 * Turns incoming messages into IME UI updates on the handler's thread: a connect result, scan
 * completion, and a request to show dialog 10.
 */
package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

class UiMessageHandler extends Handler{
	
	final RemoteIME ime;	
	
	UiMessageHandler(RemoteIME ime){		
		this.ime = ime;
		
	}
	
	@Override
	public void handleMessage(Message message){
		switch(message.what){
		case ControllerThread.REQUEST_CONNECT:
			ServiceInfo connected = (ServiceInfo)message.obj;
			
			ime.updateServiceStatus(connected);
			// A "connected" status opens the home view; any other status refreshes the list and
			// shows dialog 3.
			if (connected.getConnected().equals("connected"))
			{			
				ime.openHome();
			} 
			
			else
			{				
				ime.refreshList();
				ime.showDialog(3);
			}
			
			break;
			
		case 263:
						
			// Cancels and clears the progress dialog only when one is set.
			if(ime.progressDialog != null)
			{
				ime.progressDialog.cancel();
				ime.progressDialog = null;				
			}
			
			// The store, where the scan thread saved the reply, also holds the boxes listed before.
			ime.services = RemoteIME.serviceStore.getAllServices();
			ime.refreshList();
			
			break;
			
		case 10:
			
			ime.showDialog(10);
			break;
			
		default:
			break;
		}
		
		super.handleMessage(message);
	}
}
