/*
 * Confirm listener for the server-in-use dialog (id 2); its click handler does nothing beyond
 * closing the dialog.
 */
package com.tallavo.RemoteIME;

import android.content.DialogInterface;

class ServerUsedDialogListener implements android.content.DialogInterface.OnClickListener

{	
	final RemoteIME ime;

	ServerUsedDialogListener(RemoteIME remote)
	{
		ime = remote;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		
	}
}
