/*
 * Lazily started singleton thread with its own Looper, where ControllerMessageHandler performs
 * connection requests for the activities. Requests go in through the handler from getHandler.
 * Replies come back through postMessage to the one Handler last given to setListener. getInstance
 * starts the thread and waits on the instance monitor until run has built the handler and
 * notified, so callers can use getHandler right away.
 */
package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

	public class ControllerThread extends Thread
	{
		/**
		 * Request codes are the what values sent to getHandler(). REPLY_EXIT and the echoed
		 * REQUEST_CONNECT travel the other way, to the listener.
		 */
		static public final int REQUEST_CONNECT = 0;
		static public final int REQUEST_KEY = 1;
		static public final int REQUEST_POINTER = 2;
		static public final int REQUEST_MOTION = 3;
		static public final int REPLY_EXIT = 4;
		static public final int REQUEST_SCROLL = 5;
		static public final int REQUEST_CONTROL = 6;
		static public final int REQUEST_TEXT = 7;
		
		private static ControllerThread instance = null;
		/**
		 * Volatile because run writes it on the new thread while getInstance's wait loop reads it
		 * on the calling thread.
		 */
		private volatile Handler looperHandler = null;
		
		/**
		 * A single slot: each setListener call replaces the previous handler, so only the activity
		 * that called it last receives replies.
		 */
		private Handler listener = null;

		public static ControllerThread getInstance()
		{
			if(instance==null)
			{
				instance = new ControllerThread();
				instance.start();
			
				synchronized(instance)
				{
					try
					{
						while(instance.looperHandler==null)
							instance.wait();
					} catch (InterruptedException ex)
					{
					
					}
				}
			}
			
			return instance;
		}
		
		/**
		 * When no listener has been set, the reply is not sent anywhere.
		 */
		final void postMessage(int message, int param1, int param2, Object object)
		{
			if(listener!=null)
			{
	    	Message msg = Message.obtain();
			
			msg.what = message;
			
			msg.arg1 = param1;
			msg.arg2 = param2;
			msg.obj = object;
			
			listener.sendMessage(msg);
			}
		}
		
    public void setListener(Handler handler)
    {
    	listener = handler;
    }
    
    public Handler getHandler()
    {
    	return looperHandler;
    }

	/**
	 * Looper.prepare must come before the handler is built so that the handler binds to this
	 * thread's queue. notifyAll releases getInstance, and loop then blocks for the life of the
	 * thread.
	 */
	public void run()
	{
		Looper.prepare();
		
		looperHandler = new ControllerMessageHandler(this);
	
		synchronized(this)
		{
			this.notifyAll();
		}
	
		Looper.loop();
	}
}
