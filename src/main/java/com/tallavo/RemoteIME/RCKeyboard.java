/*
 * On-screen keyboard tab with lowercase, uppercase and number layouts chosen by the static
 * keyboardMode. openButton switches layouts when a shift or number key is released and opens
 * ShutcutView for the panel key. sendKey sends key presses and wraps them in left shift while
 * uppercase is on. Unlike the other tabs, it fetches the ControllerThread and PollingThread
 * singletons once in onCreate and only rebinds its KeyboardHandler on each resume.
 */
package com.tallavo.RemoteIME;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class RCKeyboard extends Activity {
	/**
	 * 0 is lowercase, 1 uppercase and 2 numbers; the field is static, so a new instance in the
	 * same process keeps the last layout.
	 */
	private static int keyboardMode;
	private Handler sendCmdHandler = null;  //用于消息发送
	private ControllerThread handlerProvider = null; 
	private PollingThread pollingThread = null;
	static {
		keyboardMode = 0;
	}
	public RCKeyboard() {

	}
	

	 private void sendCommand(int cmdType, int paramA, int paramB, Object obj) {
	     	if (null != sendCmdHandler) {
	     		Message sendCmd = Message.obtain();
	     		sendCmd.what = cmdType;
	     		sendCmd.arg1 = paramA;
	     		sendCmd.arg2 = paramB;
	     		sendCmd.obj = obj;
	     		sendCmdHandler.sendMessage(sendCmd);
	     	} else {
	     		sendCmdHandler = handlerProvider.getHandler();
	     	}
	     } 

	     Handler uiHandler = new KeyboardHandler(this); 
	     
	 	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// onResume uses these fields, and onCreate always runs before the first onResume.
			handlerProvider = ControllerThread.getInstance();
			sendCmdHandler = handlerProvider.getHandler();
			pollingThread = PollingThread.getInstance(); 
		}
	 	
	    @Override
	    public void onPause() {
	        super.onPause();                      
	    }	
	    
	    @Override
	    protected void onResume() {
	        super.onResume();
	        // Bound on every resume like the other tabs, so replies come back here once the shortcut
	        // panel, which binds its own, has closed.
	        handlerProvider.setListener(uiHandler);
	        pollingThread.setHandlers(uiHandler, handlerProvider);

	        // The layout is set here rather than in onCreate so each resume shows the current
	        // mode; any other value leaves the view unchanged.
	        switch (keyboardMode) {
	        case 0:
				setContentView(R.layout.keyboard_abc);
				break;
	        case 1:
	        	setContentView(R.layout.keyboard_upper);
	        	break;
	        case 2:
	        	setContentView(R.layout.keyboard_num);
	        	break;
	        }
 	    }
	    
	    public void openButton(View theView, MotionEvent event) {
	    	KeyImageView keyView = (KeyImageView)theView;
	    	
	        // Acting only on release makes each tap toggle once, instead of on both press and
	        // release.
	        if (event.getAction() == MotionEvent.ACTION_UP) {	        
	        	// keyType comes from the view's type attribute; a view without one gives null and
	        	// throws here.
	        	if (keyView.getKeyType().equals("shift")) {
	        		
	        		// Shift has no effect in number mode.
	        		if (keyboardMode == 1) {
	        			keyboardMode = 0;
	        			setContentView(R.layout.keyboard_abc);
	        		} else if (keyboardMode == 0) {
	        			keyboardMode = 1;
	        			setContentView(R.layout.keyboard_upper);
	        		}
	        	} else if (keyView.getKeyType().equals("number")) {
	        		// Number toggles from any mode: 2 goes back to 0, and 0 or 1 go to 2.
	        		if (keyboardMode == 2) {
	        			keyboardMode = 0;
	        			setContentView(R.layout.keyboard_abc);
	        		} else {
	        			keyboardMode = 2;
	        			setContentView(R.layout.keyboard_num);
	        		}
	        	} else if (keyView.getKeyType().equals("panel")) {
	        		this.startActivity(new Intent(RCKeyboard.this, ShutcutView.class));	        		
	        	}


	        }   	
	    }
	    
	    public void sendKey(View theView, MotionEvent event) {
	    	
	    	KeyImageView keyView = (KeyImageView)theView;
			
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 大写模式下先按下左shift，再落入按键发送
				if (keyboardMode == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
					sendCommand(ControllerThread.REQUEST_KEY, 0, 0, new ServiceEvent(RemoteIME.selectedService, event.getAction(), getResources().getInteger(R.integer.keycode_shift_left)));			
				}
			// The missing break is needed. A press falls through to send the key's own press, and
			// a release sends the key and then, in uppercase, the shift release. This gives shift
			// down, key down, key up, shift up. Other actions send nothing.
			case MotionEvent.ACTION_UP:
				sendCommand(ControllerThread.REQUEST_KEY, 0, 0, new ServiceEvent(RemoteIME.selectedService, event.getAction(), keyView.getKeyCode()));
				if (keyboardMode == 1 && event.getAction() == MotionEvent.ACTION_UP) {
					sendCommand(ControllerThread.REQUEST_KEY, 0, 0, new ServiceEvent(RemoteIME.selectedService, event.getAction(), getResources().getInteger(R.integer.keycode_shift_left)));			
				}

				break;

			}	    	
	    }

}
