package com.tallavo.RemoteIME;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives device replies, records each one in the store and reports it to the UI handler.
 */
public class ServiceScanThread extends Thread
{
	private RemoteConnection connection = null;
	private IpSubnet addressList = null;
	private ServiceDao serviceSink = null;
	
	private List services = null;

	private Handler uiHandler = null;
		
	public ServiceScanThread(RemoteConnection connection, IpSubnet addressList, ServiceDao sink, Handler handler)
	{
		this.connection = connection;
		this.addressList = addressList;
		this.serviceSink = sink;
		this.uiHandler = handler;
		
		// The UI thread clears this list while the scan thread adds to it.
		services = Collections.synchronizedList(new ArrayList());

	}
	
    private void postMessage(int message, int param1, int param2, Object object) {
    	if(uiHandler!=null) {
    		Message msg = Message.obtain();
    		
    		msg.what = message;
    		
    		msg.arg1 = param1;
    		msg.arg2 = param2;
    		msg.obj = object;
    		
    		uiHandler.sendMessage(msg);
    	}
    }
    
    /**
     * Empties the in-memory list only; the store is untouched.
     */
    public void clearServices()
    {
    	if(services!=null)
    		services.clear();    	
    }
    
    /**
     * The loop ends when the scan socket is closed. Each reply with an IP is added to the list and
     * the store, and the whole accumulated list, not just the new device, is posted with what 263.
     */
    public void run()
    {
		ServiceInfo service = null;

		service = connection.receiveDevice();
    	
    	// Stores and reports every device that answers the scan.
    	while(service!=null) {
    		
    		
    		if(service.getIp()!=null) {
    			
    				Map map = new HashMap();
    				map.put("service", service);
    				services.add(map);
    				
    				serviceSink.saveService(service);
    				
    				postMessage(263, 0, 0, services);
    			
    		}
    		
    		service = connection.receiveDevice();

    		    		
    	}
    	
    }
     
}
