package com.tallavo.RemoteIME;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class GSensorListener implements SensorEventListener {
	final MotionCtl ctl;
	GSensorListener(MotionCtl ctl) {
		this.ctl = ctl;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Every reading is sent at once as a MotionSample with REQUEST_MOTION and arg1 1. Nothing is
	 * filtered or throttled here.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		
			float x = -event.values[1]; // x and y axes swapped, x negated
			float y = event.values[0];
			float z = event.values[2];
			int accuracy = event.accuracy;
			MotionSample sample = new MotionSample(RemoteIME.selectedService, x, y, z, accuracy);
			ctl.sendCommand(ControllerThread.REQUEST_MOTION, 1, 0, sample);
	}

}
