/*
 * Pointer tab that maps touches on a key view to positions on the selected service's screen. The
 * mode field picks the behaviour. In modes 0 and 1, onTouch scales each touch point and sends it
 * as REQUEST_POINTER, and mode 1 also feeds touches to a GestureDetector. In mode 2, touches are
 * ignored and an accelerometer listener is registered on resume instead. A bright-screen wake lock
 * is held from onResume to onPause, and onResume also rebinds the ControllerThread and
 * PollingThread singletons like the other tabs.
 */
package com.tallavo.RemoteIME;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MotionCtl extends Activity {
	/**
	 * Set to 0 by the constructor; onTouch and onResume treat 1 as gesture detection and 2 as
	 * accelerometer input.
	 */
	int mode;
	SensorManager sensorManager;
	Sensor sensor;
	GSensorListener sensorListener;
	int sensorDelay;	
	/**
	 * Guards registration so onResume never registers the listener twice and onPause unregisters
	 * only what is registered.
	 */
	boolean sensorRegistered;

	private PowerManager.WakeLock wakeLock;
	private Handler sendCmdHandler = null;  //用于消息发送
	private ControllerThread handlerProvider = null; 
	private PollingThread pollingThread = null;

	private MotionGestureListener gestureListener = new MotionGestureListener(this);
	GestureDetector gestureDetector;
	ImageView mouseModeButton;
	ImageView touchModeButton;
	ImageView gsensorModeButton;

	/* 自己注册监听器 */
	View.OnClickListener clickListener = new MotionModeClickListener(this);

	Handler uiHandler = new MotionHandler(this);

	public MotionCtl() {
		mode = 0;
	}
	final void sendCommand(int cmdType, int paramA, int paramB, Object obj) {
		if (null != sendCmdHandler) {
			Message sendCmd = Message.obtain();
			sendCmd.what = cmdType;
			sendCmd.arg1 = paramA;
			sendCmd.arg2 = paramB;
			sendCmd.obj = obj;
			sendCmdHandler.sendMessage(sendCmd);
		} else {
			sendCmdHandler = handlerProvider.getHandler();
			Log.d("MotionCtl", "mSendCmdHandler is null!");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_touch);
		mouseModeButton = (ImageView)findViewById(R.id.button_mouse_mode);
		touchModeButton = (ImageView)findViewById(R.id.button_touch_mode);
		gsensorModeButton = (ImageView)findViewById(R.id.button_gsensor_mode);
		mouseModeButton.setOnClickListener(clickListener);
		touchModeButton.setOnClickListener(clickListener);
		gsensorModeButton.setOnClickListener(clickListener);

		sensorDelay = SensorManager.SENSOR_DELAY_GAME;
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorListener = new GSensorListener(this);
		gestureDetector = new GestureDetector(this, gestureListener);
		sensorRegistered = false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Releases the lock acquired by the latest onResume, which makes a new one each time.
		wakeLock.release();
		if (sensorRegistered) {
			sensorRegistered = false;
			sensorManager.unregisterListener(sensorListener);		
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on at full brightness while the tab is visible; ON_AFTER_RELEASE lets
		// it stay on a little longer after release.
		wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
				| PowerManager.ON_AFTER_RELEASE, "SensorActivity");
		wakeLock.acquire();
		handlerProvider = ControllerThread.getInstance();
		handlerProvider.setListener(uiHandler);
		sendCmdHandler = handlerProvider.getHandler();
		pollingThread = PollingThread.getInstance(); 
		pollingThread.setHandlers(uiHandler, handlerProvider);
		// Registers only in mode 2 and only once, at the game sensor rate chosen in onCreate.
		if ((false == sensorRegistered) && (2 == mode)) {
			sensorRegistered = true;
			sensorManager.registerListener(sensorListener, sensor, sensorDelay);
		}
	}
	
	// 把视图坐标按比例换算为对端屏幕坐标
	private int scale(int InputSize, int CurrentSize, int ServiceSize){		
		// Multiplies before dividing to keep precision, then truncates: a touch at x = 150 on a
		// 300-wide view with a 1280-wide remote gives 150 * 1280 / 300 = 640. A CurrentSize of 0,
		// as before layout, throws ArithmeticException.
		return (InputSize * ServiceSize)/CurrentSize;
	}
    public void onTouch(View theView, MotionEvent event) {
    	// Mode 2 returns before sending; mode 1 runs the gesture detector and still sends the
    	// pointer below; mode 0 sends only the pointer.
    	if (2 == mode) {
			return;
		} else if (1 == mode) {
			gestureDetector.onTouchEvent(event);
		}
    	KeyImageView keyView = (KeyImageView)theView;
    	int keyViewWidth, keyViewHeight,x,y;
    	keyViewWidth = keyView.getWidth();
    	keyViewHeight = keyView.getHeight();
		
		Log.d("MotionCtl", "onTouch:"+keyViewWidth+" "+keyViewHeight
				+" "+RemoteIME.selectedService.getWidth()+" "+RemoteIME.selectedService.getHeight());

		// Event coordinates are relative to the view, so dividing by the view's own size maps its
		// edges onto the remote's edges.
		x = scale((int)event.getX(),keyViewWidth,RemoteIME.selectedService.getWidth());
		y = scale((int)event.getY(),keyViewHeight,RemoteIME.selectedService.getHeight());
		// REQUEST_POINTER carries a PointerEvent in remote-screen coordinates, with the raw action.
		sendCommand(ControllerThread.REQUEST_POINTER, 0, 0,
				new PointerEvent(RemoteIME.selectedService, event.getAction(), x, y));

    }

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Touches that reach the activity itself go to the gesture detector only in mode 1.
		if (1 == mode) {
			return gestureDetector.onTouchEvent(evt);	
		} else {
			return super.onTouchEvent(evt);
		}
	}
	
    public void sendKey(View theView, MotionEvent event) {
    	
    	KeyImageView keyView = (KeyImageView)theView;
		ServiceEvent eventBuf = null;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			eventBuf = new ServiceEvent(RemoteIME.selectedService, event
					.getAction(), keyView.getKeyCode());
			sendCommand(ControllerThread.REQUEST_KEY, 0, 0, eventBuf);
			break;
		case MotionEvent.ACTION_UP:
			eventBuf = new ServiceEvent(RemoteIME.selectedService, event
					.getAction(), keyView.getKeyCode());
			sendCommand(ControllerThread.REQUEST_KEY, 0, 0, eventBuf);
			break;
		}
	
    }
}
