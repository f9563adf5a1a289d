/*
 * Delayed task posted by startScan that closes the scan progress dialog, if one is still open, and
 * removes any pending copies of itself.
 */
package com.tallavo.RemoteIME;

class ScanTimeoutTask implements Runnable	

{
	final RemoteIME ime;

	ScanTimeoutTask(RemoteIME remote)
	{
		ime = remote;
	}

	public void run()
	{
		if(ime.progressDialog!=null)
		{
			ime.progressDialog.cancel();
			
			ime.progressDialog = null;
		}
		
		ime.uiHandler.removeCallbacks(this);
	}
}
