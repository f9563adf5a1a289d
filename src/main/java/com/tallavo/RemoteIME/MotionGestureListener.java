package com.tallavo.RemoteIME;

import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

/*
 * GestureListener - sends back on double tap and select on single tap
 */
class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MotionCtl ctl;
	
	MotionGestureListener(MotionCtl ctl) {
		this.ctl = ctl;
	}
	
	/*
	 *  back
	 *  (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.d("MotionCtl","onDoubleTap");
		// Back is sent as a down then up pair with REQUEST_KEY, so the remote side sees a whole key
		// press.
		ServiceEvent event0 =
			new ServiceEvent(RemoteIME.selectedService,
				KeyEvent.ACTION_DOWN,
				ctl.getResources().getInteger(R.integer.keycode_back));
		ctl.sendCommand(ControllerThread.REQUEST_KEY, 0, 0, event0);
		
		ServiceEvent event =
			new ServiceEvent(RemoteIME.selectedService,
				KeyEvent.ACTION_UP,
				ctl.getResources().getInteger(R.integer.keycode_back));

		ctl.sendCommand(ControllerThread.REQUEST_KEY, 0, 0, event);
		// Returning false reports the double tap as not consumed.
		return false;
	}
	
	/*
	 * select
	 * 
	 * (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("MotionCtl","onSingleTapUp");
		// A single tap sends the mouse-select key the same way, as a down then up pair.
		ServiceEvent event0 =
			new ServiceEvent(RemoteIME.selectedService,
				KeyEvent.ACTION_DOWN,
				ctl.getResources().getInteger(R.integer.keycode_mouse_select));
		ctl.sendCommand(ControllerThread.REQUEST_KEY, 0, 0, event0);
		
		ServiceEvent event =
			new ServiceEvent(RemoteIME.selectedService,
				KeyEvent.ACTION_UP,
				ctl.getResources().getInteger(R.integer.keycode_mouse_select));

		ctl.sendCommand(ControllerThread.REQUEST_KEY, 0, 0, event);
		return false;
	}
}
