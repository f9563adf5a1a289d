/*
 * Runs on the controller thread's own Looper and turns each request code into a blocking call on
 * the shared RemoteConnection, so network I/O stays off the UI thread. A connect request always
 * returns the connection result to the listener under the same code, REQUEST_CONNECT. Every send
 * request posts REPLY_EXIT only when the send returns 0. Listeners such as ControllerHandler react
 * to that reply by ending the controller screen. Unknown codes, including REPLY_EXIT itself, fall
 * through the switch and are ignored.
 */
package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

class ControllerMessageHandler extends Handler
{
	final ControllerThread owner;

	ControllerMessageHandler(ControllerThread controller)
	{
		this.owner = controller;
	}

	public void handleMessage(Message msg)
	{
		ServiceInfo service = null;
		ServiceEvent event = null;
		PointerEvent pointer = null;
		MotionSample motion = null;
		ServiceModeEvent control = null;
		
		// Only motion and text requests use arg1, and it is narrowed to a byte, so values above
		// 127 wrap. For example, 300 becomes 300 - 256 = 44.
		byte param1 = (byte) msg.arg1;
		
		int result = 0;
		
		switch (msg.what)
		{
			case ControllerThread.REQUEST_CONNECT:
				service = (ServiceInfo) msg.obj;
				
				// The service returned by connect, not the one that was sent, is the one passed
				// back to the listener.
				service = RemoteConnection.getInstance().connect(service);
				
				owner.postMessage(msg.what, 0, 0, service);
				 
				break;
				
			case ControllerThread.REQUEST_POINTER:
				pointer = (PointerEvent) msg.obj;
				
				result = RemoteConnection.getInstance().sendPointer(pointer);
				
				// A send result of 0 is the only case that ends the session. Any other value posts
				// nothing.
				if(result==0)
					owner.postMessage(ControllerThread.REPLY_EXIT, 0, 0, new Integer(result));
				
				break;
				
			case ControllerThread.REQUEST_MOTION:
				motion = (MotionSample) msg.obj;
		    
				result = RemoteConnection.getInstance().sendMotion(param1, motion);
				
				if(result==0) 
					owner.postMessage(ControllerThread.REPLY_EXIT, 0, 0, new Integer(result));

				break;	
			case ControllerThread.REQUEST_CONTROL:
				control = (ServiceModeEvent) msg.obj;
			
				result = RemoteConnection.getInstance().sendControl(control);
				
				if(result==0) 
					owner.postMessage(ControllerThread.REPLY_EXIT, 0, 0, new Integer(result));

				break;	
			case ControllerThread.REQUEST_SCROLL:
				ServiceCommand scroll = (ServiceCommand) msg.obj;
			
				result = RemoteConnection.getInstance().sendScroll(scroll);
				
				if(result==0) 
					owner.postMessage(ControllerThread.REPLY_EXIT, 0, 0, new Integer(result));

				break;	
				
			case ControllerThread.REQUEST_TEXT:
				String text = (String) msg.obj;
			
				result = RemoteConnection.getInstance().sendText(param1, text);
				
				if(result==0) 
					owner.postMessage(ControllerThread.REPLY_EXIT, 0, 0, new Integer(result));

				break;	
				
				
			case ControllerThread.REQUEST_KEY:
				event = (ServiceEvent) msg.obj;
				
				result = RemoteConnection.getInstance().sendKey(event);
				
				if(result==0)
					owner.postMessage(ControllerThread.REPLY_EXIT, 0, 0, new Integer(result));	
				
				break;	
		}
	}
}
