/*
 * Confirm listener for the address-not-found dialog (id 10); it reopens the IP input dialog (id 7)
 * to allow another try.
 */
package com.tallavo.RemoteIME;

import android.content.DialogInterface;

class IpNotExistDialogListener implements android.content.DialogInterface.OnClickListener {

	final RemoteIME ime;

	IpNotExistDialogListener(RemoteIME remote)
	{
		ime = remote;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		
		ime.showDialog(7);
	}
}
