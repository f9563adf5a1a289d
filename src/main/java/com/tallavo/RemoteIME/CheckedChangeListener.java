/*
 * Copies a compound button's checked state onto the IME's mode toggle; when the toggle ends up
 * unchecked, it reloads the services and refreshes the displayed list.
 */
package com.tallavo.RemoteIME;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

	final RemoteIME ime;
	
	CheckedChangeListener(RemoteIME ime){
		this.ime = ime;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ime.modeToggle.setChecked(isChecked);
		if (ime.modeToggle.isChecked() != true){
			ime.loadServices();
			ime.refreshList();
		}		
	}

}
