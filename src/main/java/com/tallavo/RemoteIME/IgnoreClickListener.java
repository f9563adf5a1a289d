/*
 * Click listener with an empty handler, so clicks on its view change nothing.
 */
package com.tallavo.RemoteIME;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener{

	final RemoteIME ime;
	
	IgnoreClickListener(RemoteIME ime){
		this.ime = ime;
	}

	@Override
	public void onClick(View view) {
		
	}
	
}
