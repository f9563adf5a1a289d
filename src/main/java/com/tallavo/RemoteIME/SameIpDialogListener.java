/*
 * Confirm listener for the already-known-address dialog (id 9); it reopens the IP input dialog (id
 * 7).
 */
package com.tallavo.RemoteIME;

import android.content.DialogInterface;

class SameIpDialogListener implements android.content.DialogInterface.OnClickListener {

	final RemoteIME ime;

	SameIpDialogListener(RemoteIME remote)
	{
		ime = remote;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		
		ime.showDialog(7);
	}
}
