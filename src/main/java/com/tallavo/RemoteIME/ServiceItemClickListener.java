/*
 * Handles taps on a service row by rebuilding a ServiceInfo from the row map. The row's icons are
 * mapped back to state strings: the connected drawable gives "connected", the used drawable
 * "used", and anything else "idle". In connect mode, every state leads to selectService. In mark
 * mode, the row's selection icon is flipped in place, the new mark is written through
 * updateSelection, and notifyListChanged redraws without rebuilding the adapter.
 */
package com.tallavo.RemoteIME;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ServiceItemClickListener implements AdapterView.OnItemClickListener
{
	final RemoteIME ime;

	ServiceItemClickListener(RemoteIME remote)
	{
		ime = remote;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Map map = (Map) parent.getItemAtPosition(position);
		ServiceInfo service = null;
		
		// The mark is read back from which drawable the row shows, not from a stored flag.
		boolean isMarked = map.get("item_sel").equals(R.drawable.item_img_sel);
		String ip = (String) map.get("item_name");
		String resolution = (String) map.get("item_resolution");
		
		if(ip!=null) 
		{
			String serviceState = null;
			
			if(map.get("item_connected").equals(R.drawable.service_connected))
			{
				serviceState = "connected";
			}
			else if(map.get("item_connected").equals(R.drawable.service_used))
			{
				serviceState = "used";
			}
			else
			{
				serviceState = "idle";
			}
			
			if(!ime.modeToggle.isChecked())
			{
				service = new ServiceInfo(ip, resolution, serviceState, isMarked?"true":"false");
					
				if(serviceState.equals("connected"))
				{
					ime.selectService(service);
				}
				else
						if(serviceState.equals("idle"))
						{
							ime.selectService(service);
						}
						else
							if(serviceState.equals("used"))
							{
								ime.selectService(service);
							}
			} else
			{
				// The row map is edited directly, so this tap takes effect in the visible list
				// once notifyListChanged runs.
				if(isMarked)
				{
					map.put("item_sel", R.drawable.item_img_unsel);	
					service = new ServiceInfo(ip, resolution, serviceState, "false");
				} else
				{
					map.put("item_sel", R.drawable.item_img_sel);
					service = new ServiceInfo(ip, resolution, serviceState, "true");
				}
				
				ime.updateSelection(service);
				ime.notifyListChanged();
			}
		}
	}	
}
