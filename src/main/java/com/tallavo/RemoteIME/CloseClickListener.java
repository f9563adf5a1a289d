/*
 * Click listener that closes the RemoteIME activity when its view is tapped.
 */
package com.tallavo.RemoteIME;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final RemoteIME ime;

	CloseClickListener(RemoteIME remote)
	{
		ime = remote;
	}

	public void onClick(View view)
	{
		ime.finish();
	}

}
