/*
 * On click, switches the mode toggle off, reloads the stored services and starts a new scan.
 */
package com.tallavo.RemoteIME;

import android.view.View;

class ResetClickListener implements View.OnClickListener{

	final RemoteIME ime;
	
	ResetClickListener(RemoteIME ime){
		this.ime = ime;
	}
	
	@Override
	public void onClick(View view) {
		ime.modeToggle.setChecked(false);
		ime.loadServices();
		ime.startScan();
		
	}

}
