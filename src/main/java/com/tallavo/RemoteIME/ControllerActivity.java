/*
 * Turns touches on the control tab's key views into key commands for the selected service. On each
 * resume it takes the ControllerThread singleton, registers this tab's ControllerHandler as its
 * listener, caches that thread's send handler, and passes both handlers to the PollingThread
 * singleton. sendKey wraps a press or release in a ServiceEvent, and sendCommand queues it on the
 * cached handler as a REQUEST_KEY message.
 */
package com.tallavo.RemoteIME;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ControllerActivity extends Activity {
	private PollingThread pollingThread = null;  // 连接的对端的信息
	private Handler sendCmdHandler = null;  // 发送命令的Handler
	private ControllerThread handlerProvider = null;  // 控制类
    /*
     * 把命令信息放到发送命令handler的消息队列中；
     * handler尚未获取时重新获取，本次命令丢弃
     * */
    private void sendCommand(int cmdType, int paramA, int paramB, Object obj) {
    	if (null != sendCmdHandler) {
    		Message sendCmd = Message.obtain();
    		sendCmd.what = cmdType;
    		sendCmd.arg1 = paramA;
    		sendCmd.arg2 = paramB;
    		sendCmd.obj = obj;
    		sendCmdHandler.sendMessage(sendCmd);  // 放入消息队列
    	} else {
    		// handlerProvider is only assigned in onResume, so this path needs onResume to have
    		// run first.
    		sendCmdHandler = handlerProvider.getHandler();
    		Log.d("ControllerActivity", "mSendCmdHandler is null!");
    	}
    } 

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_control);
	}
    @Override
    protected void onResume() {
        super.onResume();
        // Rebound on every resume because the other tabs bind the same singletons to their own
        // handlers; without this, replies would keep going to whichever tab resumed last.
        handlerProvider = ControllerThread.getInstance();  // 获取控制单例类的对象
        handlerProvider.setListener(uiHandler);
        sendCmdHandler = handlerProvider.getHandler();
        pollingThread = PollingThread.getInstance();  //  获取连接的对象
        pollingThread.setHandlers(uiHandler, handlerProvider);
    }	
	
	
    /*
     * 界面UI的Handler，处理接收进来的消息
     * */
    Handler uiHandler = new ControllerHandler(this);

    public void sendKey(View theView, MotionEvent event) {
    	
    	KeyImageView keyView = (KeyImageView)theView;
		ServiceEvent eventBuf = null;
		
		// Only ACTION_DOWN and ACTION_UP send anything, and moves and cancels are ignored; the raw
		// action goes into the event so the receiver can tell a press from a release.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			eventBuf = new ServiceEvent(RemoteIME.selectedService, event
					.getAction(), keyView.getKeyCode());
			// REQUEST_KEY carries a key ServiceEvent; arg1 and arg2 are unused.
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
