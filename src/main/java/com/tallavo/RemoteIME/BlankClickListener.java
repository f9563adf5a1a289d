/*
 * Click listener whose handler does nothing, so clicks on its view have no effect.
 */
package com.tallavo.RemoteIME;

import android.view.View;

class BlankClickListener implements View.OnClickListener{

	final RemoteIME ime;
	
	BlankClickListener(RemoteIME ime){
		this.ime = ime;
	}
	
	@Override
	public void onClick(View view) {
		//Intentionally blank		
	}

}
