/*
 * Shortcut screen whose key views send key presses for the selected service through the controller
 * thread. onCreate takes the controller thread's reply slot for this screen's handler and passes
 * that handler to PollingThread. Any touch that ends on the screen background closes it.
 */
package com.tallavo.RemoteIME;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class ShutcutView extends Activity {

    private PollingThread pollingThread = null;
    
    private Handler controllerHandler = null;
	private ControllerThread controllerThread = null;

	private Handler sendHandler = null;
	
    Handler eventHandler = new ShutcutHandler(this);
    
    /**
     * The first call made before a handler is available only fetches the handler, and that message
     * is not sent.
     */
    private void postMessage(int message, int param1, int param2, Object object)
    {
    	if(controllerHandler!=null)
    	{
	    	Message msg = Message.obtain();
			
			msg.what = message;
			
			msg.arg1 = param1;
			msg.arg2 = param2;
			msg.obj = object;
			
			controllerHandler.sendMessage(msg);
    	} else
    	{
    		controllerHandler = controllerThread.getHandler();
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shotcut_view);

        controllerThread = ControllerThread.getInstance();
        // Replaces the previous listener, such as RemoteIME's handler, until another activity sets
        // its own in onResume.
        controllerThread.setListener(eventHandler);
        controllerHandler = controllerThread.getHandler();
        
        pollingThread = PollingThread.getInstance();
        pollingThread.setHandlers(eventHandler, controllerThread);
        
    }
    
    
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Closes the screen when a touch on the background ends.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			finish();
		}
		
		return super.onTouchEvent(event);
	}
	
    
	/**
	 * Both the press and the release are forwarded as separate REQUEST_KEY messages carrying the
	 * raw MotionEvent action and the view's key code. Other actions, such as moves, are ignored.
	 */
	public void sendKey(View view, MotionEvent e)
	{
		KeyImageView btnView = (KeyImageView) view;
	
		switch (e.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_DOWN:
				postMessage(ControllerThread.REQUEST_KEY, 0, 0, new ServiceEvent(RemoteIME.selectedService, (e.getAction()), btnView.getKeyCode()));
				break;
			default:
				break;
		
		}
	
	}

}
