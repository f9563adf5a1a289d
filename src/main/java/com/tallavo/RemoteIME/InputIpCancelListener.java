/*
 * Cancel listener for the IP input dialog; its click handler does nothing beyond the dialog's own
 * dismissal.
 */
package com.tallavo.RemoteIME;

import android.content.DialogInterface;

class InputIpCancelListener implements android.content.DialogInterface.OnClickListener {

	final RemoteIME ime;

	InputIpCancelListener(RemoteIME remote)
	{
		ime = remote;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	
	}
}
