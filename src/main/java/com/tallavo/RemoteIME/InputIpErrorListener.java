/*
 * Confirm listener for the invalid-address dialog (id 8); it reopens the IP input dialog (id 7).
 */
package com.tallavo.RemoteIME;

import android.content.DialogInterface;

class InputIpErrorListener implements android.content.DialogInterface.OnClickListener {

	final RemoteIME ime;

	InputIpErrorListener(RemoteIME remote)
	{
		ime = remote;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		ime.showDialog(7);
	}
}
