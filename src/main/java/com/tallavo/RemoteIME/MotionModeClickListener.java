/*
 * Cycles the motion screen through three modes as its buttons are pressed. Each branch sets
 * ctl.mode, hides the pressed button and shows the next one, so the order is touch, mouse, gsensor
 * and back to touch. The mode, the buttons and the sensor registration are fields shared with
 * MotionCtl.
 */
package com.tallavo.RemoteIME;

import android.view.KeyEvent;
import android.view.View;

class MotionModeClickListener implements View.OnClickListener {
	final MotionCtl ctl;
	
	MotionModeClickListener(MotionCtl ctl) {
		this.ctl = ctl;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_touch_mode : {
			ctl.mode = 1;
			ctl.mouseModeButton.setVisibility(View.VISIBLE);
			ctl.touchModeButton.setVisibility(View.GONE);
			// The switch is sent as a down then up pair with REQUEST_CONTROL; this button sends
			// mode 1, and the mouse button sends mode 0.
			ServiceModeEvent event = new ServiceModeEvent(RemoteIME.selectedService,
					KeyEvent.ACTION_DOWN,
					ctl.getResources().getInteger(R.integer.keycode_mouse_switch),
					1);
			ctl.sendCommand(ControllerThread.REQUEST_CONTROL, 0, 0, event);
			ServiceModeEvent event1 = new ServiceModeEvent(RemoteIME.selectedService,
					KeyEvent.ACTION_UP,
					ctl.getResources().getInteger(R.integer.keycode_mouse_switch),
					1);
			ctl.sendCommand(ControllerThread.REQUEST_CONTROL, 0, 0, event1);
		}
		break;
		case R.id.button_mouse_mode : {
			ctl.mode = 2;
			ctl.gsensorModeButton.setVisibility(View.VISIBLE);
			ctl.mouseModeButton.setVisibility(View.GONE);
			ServiceModeEvent event = new ServiceModeEvent(RemoteIME.selectedService,
					KeyEvent.ACTION_DOWN,
					ctl.getResources().getInteger(R.integer.keycode_mouse_switch),
					0);
			ctl.sendCommand(ControllerThread.REQUEST_CONTROL, 0, 0, event);
			ServiceModeEvent event1 = new ServiceModeEvent(RemoteIME.selectedService,
					KeyEvent.ACTION_UP,
					ctl.getResources().getInteger(R.integer.keycode_mouse_switch),
					0);
			ctl.sendCommand(ControllerThread.REQUEST_CONTROL, 0, 0, event1);

			// sensorRegistered keeps the listener from being registered twice; the gsensor branch
			// clears it when it unregisters.
			if (ctl.sensorRegistered == false) {
				ctl.sensorRegistered = true;
				ctl.sensorManager.registerListener(ctl.sensorListener,
					ctl.sensor, ctl.sensorDelay);
			}
		}
		break;
		case R.id.button_gsensor_mode : {
			// This branch sends no control event; it only stops sensor readings and swaps the
			// buttons.
			ctl.mode = 0;
			
			if (ctl.sensorRegistered == true) {
				ctl.sensorRegistered = false;
				ctl.sensorManager.unregisterListener(ctl.sensorListener);
			}
			ctl.touchModeButton.setVisibility(View.VISIBLE);
			ctl.gsensorModeButton.setVisibility(View.GONE);
		}
		break;
		default:
    		break;
		}
		
	}

}
