/*
 * Confirm listener for the no-network dialog: it finishes the activity and then ends the whole
 * process with System.exit.
 */
package com.tallavo.RemoteIME;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

	final RemoteIME ime;

	ExitDialogListener(RemoteIME remote)
	{
		ime = remote;
	}

	public void onClick(DialogInterface dialog, int which)
	{

		ime.finish();

		System.exit(0);
	}
	
}
