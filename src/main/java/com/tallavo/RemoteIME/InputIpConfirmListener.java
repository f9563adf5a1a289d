package com.tallavo.RemoteIME;

import android.content.DialogInterface;

class InputIpConfirmListener implements android.content.DialogInterface.OnClickListener {

	final RemoteIME ime;

	InputIpConfirmListener(RemoteIME remote)
	{
		ime = remote;
	}

	/**
	 * A bad address shows dialog 8 and a known one shows dialog 9. Only a new, valid address gets
	 * a scan probe, whose reply arrives like any other; a probe that cannot be sent shows dialog 10.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
	
		String input = ime.ipInput.getText().toString();
		
		ime.inputIpDialog.dismiss();
		
		if(input==null)
		{
			ime.showDialog(8);
			
		} else if(!ime.ipValidator.parseAddress(input))
		{
			ime.showDialog(8);
			
		} else
		{
			ServiceInfo service = RemoteIME.serviceStore.getService(input);
			
			if(service!=null)
			{
				ime.showDialog(9);
				
			} else if(!ime.connection.sendScanTo(input))
			{
				ime.uiHandler.sendEmptyMessage(10);
			}
		}
		
		ime.inputIpDialog.dismiss();
	}
}
