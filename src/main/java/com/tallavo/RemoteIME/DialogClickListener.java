/*
 * On any click, asks the IME to show the dialog with id 4.
 */
package com.tallavo.RemoteIME;

import android.view.View;

class DialogClickListener implements View.OnClickListener{

	final RemoteIME ime;
	
	DialogClickListener(RemoteIME ime){
		this.ime = ime;
	}

	@Override
	public void onClick(View view) {
		ime.showDialog(4);
		
	}
	
}
