/*
 * Runs one background thread that reads packets from the shared RemoteConnection forever and
 * reports results as Handler messages. A failed read disconnects and posts REPLY_EXIT, and a
 * packet whose first byte is 6 posts message 5. While disconnected, it checks again every 500 ms.
 */
package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

public class PollingThread extends Thread {
    private static PollingThread instance = null;
    private Handler handler = null;
    private ControllerThread listener = null;

    /**
     * The first call creates and starts the thread; later calls return that same instance.
     */
    public static PollingThread getInstance() {
	if (instance == null) {
	    instance = new PollingThread();
	    instance.start();
	}

	return instance;
    }

    private void postMessage(int messageType, int arg1, int arg2, Object o) {
	synchronized (this) {
	    // Until setHandlers supplies a handler, messages are dropped.
	    if (null != handler) {
		Message msg = Message.obtain();
		msg.what = messageType;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = o;

		handler.sendMessage(msg);
	    }
	}
    }

    public void setHandlers(Handler handler, ControllerThread listener) {
	this.handler = handler;
	this.listener = listener;
    }

    @Override
    public void run() {
	RemoteConnection rc = RemoteConnection.getInstance();
	byte[] ret = null;
	int result = 0;

	while (true) {
	    if (rc.isConnected()) {
		result = rc.readPacket();
		// readPacket returns 1 on success.
		if (result != 1) {
		    // read failed: drop the connection and notify the handler
		    rc.disconnect();
		    postMessage(ControllerThread.REPLY_EXIT, 0, 0, Integer.valueOf(0));
		} else {
		    ret = rc.getLastPacket();
		    if (ret != null && 6 == ret[0]) {
			postMessage(5, 0, 0,
				    Integer.valueOf(0));
		    }
		}
	    } else {
		try {
		    Thread.sleep(500);
		} catch (InterruptedException e) {
		    Thread.currentThread().interrupt();
		}
	    }
	}
    }
}
