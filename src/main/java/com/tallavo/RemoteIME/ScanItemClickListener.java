package com.tallavo.RemoteIME;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ScanItemClickListener implements AdapterView.OnItemClickListener{

	final RemoteIME ime;
	
	ScanItemClickListener(RemoteIME ime){
		this.ime = ime;		
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
				
		if(position == 0)
		{		
			ime.showDialog(7);
		}
		
		else if (position == 1)
			{				
				if (ime.modeToggle.isChecked() == true)
				{
					List<ServiceInfo> mList = RemoteIME.serviceStore.getMarkedServices();

					//deleting the marked services from the store
					for (ServiceInfo s1 : mList)
					{
						RemoteIME.serviceStore.deleteWhere("ip", s1.getIp());
						ime.serviceScanner.clearServices();
					}

					if (mList.size() > 0)
					{
						ime.services = RemoteIME.serviceStore.getAllServices(); // fetching all the services from the store into the list
						ime.refreshList(); // update the list
					}
				}			
			}
			ime.editDialog.dismiss(); // dismiss the dialog
		}
}
