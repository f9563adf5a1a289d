/*
 * Media tab that turns button clicks into remote media key presses. onClick maps the clicked
 * view's id to an Android media key code and sends a press and then a release as two REQUEST_KEY
 * messages through the ControllerThread send handler. Like the control tab, onResume rebinds the
 * ControllerThread and PollingThread singletons to this tab's MediaHandler, and sendKey forwards
 * presses and releases from touched key views.
 */
package com.tallavo.RemoteIME;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MediaActivity extends Activity implements View.OnClickListener {
	private Handler sendCmdHandler = null;  //用于消息发送
	private ControllerThread handlerProvider = null; 
	private PollingThread pollingThread = null; 
    
    Handler uiHandler = new MediaHandler(this);
    
    /**
     * Queues the same way as the other tabs: with a null handler the command is dropped and the
     * handler is fetched again for the next call.
     */
    private void sendCommand(int cmdType, int paramA, int paramB, Object obj) {
    	if (null != sendCmdHandler) {
    		Log.d("MediaActivity", "send msg!");
    		Message sendCmd = Message.obtain();
    		sendCmd.what = cmdType;
    		sendCmd.arg1 = paramA;
    		sendCmd.arg2 = paramB;
    		sendCmd.obj = obj;
    		sendCmdHandler.sendMessage(sendCmd);
    	} else {
    		sendCmdHandler = handlerProvider.getHandler();
    		Log.d("MediaActivity", "mSendCmdHandler is null!");
    	}
    }
    /* Activity实现OnClickListener类，多个按钮使用同一个监听器注册 */
	@Override
	public void onClick(View v) {
		// 0 means no key: an id not listed in the switch leaves it at 0, and nothing is sent.
		int keyCode = 0;
		
		switch (v.getId()) {
		case R.id.button_play_pause:
			keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
			break;
		case R.id.button_previous:
			keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
			break;
		case R.id.button_next:
			keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
			break;
		case R.id.button_fb:
			keyCode = KeyEvent.KEYCODE_MEDIA_REWIND;
			break;
		case R.id.button_ff:
			keyCode = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
			break;
		default:
			break;
   		}
		if (0 != keyCode) {
			// A click is a single event, so it becomes a press followed by a release, and both go
			// onto the same handler queue in that order.
			sendCommand(ControllerThread.REQUEST_KEY, 0, 0, new ServiceEvent(RemoteIME.selectedService, MotionEvent.ACTION_DOWN, keyCode));
			sendCommand(ControllerThread.REQUEST_KEY, 0, 0, new ServiceEvent(RemoteIME.selectedService, MotionEvent.ACTION_UP, keyCode));
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_media);
		// Each id must exist in tab_media, since the results are used without a null check.
		ImageView buttonVolumePlus = (ImageView)findViewById(R.id.button_sound_add);
		ImageView buttonVolumeMinus = (ImageView)findViewById(R.id.button_sound_minus);
		ImageView buttonNext = (ImageView)findViewById(R.id.button_next);
		ImageView buttonPrevious = (ImageView)findViewById(R.id.button_previous);
		ImageView buttonFastforward = (ImageView)findViewById(R.id.button_ff);
		ImageView buttonRewind = (ImageView)findViewById(R.id.button_fb);
		ImageView buttonPlayPause = (ImageView)findViewById(R.id.button_play_pause);
		buttonVolumePlus.setOnClickListener(this);
		buttonVolumeMinus.setOnClickListener(this);
		buttonNext.setOnClickListener(this);
		buttonPrevious.setOnClickListener(this);
		buttonFastforward.setOnClickListener(this);
		buttonRewind.setOnClickListener(this);
		buttonPlayPause.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redone on each resume so replies reach this tab's handler after another tab has bound
		// the singletons.
		handlerProvider = ControllerThread.getInstance();
		handlerProvider.setListener(uiHandler);
		sendCmdHandler = handlerProvider.getHandler();
		pollingThread = PollingThread.getInstance(); 
		pollingThread.setHandlers(uiHandler, handlerProvider);

	}

    public void sendKey(View theView, MotionEvent event) {
    	
    	KeyImageView keyView = (KeyImageView)theView;
		ServiceEvent eventBuf = null;
		
		// As in the control tab, only a press or a release produces a command.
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
