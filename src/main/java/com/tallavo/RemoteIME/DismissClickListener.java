/*
 * On click, dismisses the IME's edit dialog, which must already exist when the click arrives.
 */
package com.tallavo.RemoteIME;

import android.view.View;

class DismissClickListener implements View.OnClickListener{

	final RemoteIME ime;
	
	DismissClickListener(RemoteIME ime){
		this.ime = ime;
	}

	@Override
	public void onClick(View view) {
		ime.editDialog.dismiss();
		
	}
	
}
