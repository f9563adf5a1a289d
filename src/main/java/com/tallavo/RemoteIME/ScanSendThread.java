/*
 * Background sweep that sends a scan probe to each host address from IpSubnet, skipping null
 * entries. Replies are received elsewhere.
 */
package com.tallavo.RemoteIME;

import java.util.List;

public class ScanSendThread extends Thread
{
	private RemoteConnection connection = null;
	private List addresses = null;
	private int count = 0;
	
	/**
	 * Static, so a new thread resumes where an earlier one stopped. It restarts at 0 only after
	 * reaching count: with 254 hosts, a finished sweep leaves 254, which is reset to 0.
	 */
	private static int position = 0;
	
	private static String tag = "ScanSend";
	
	public ScanSendThread(RemoteConnection connection, IpSubnet addresses)
	{
		this.connection = connection;
		
		this.addresses = addresses.getHosts();
		
		count = this.addresses.size();
	}
	
    public void run()
    {
    	if(position>=count)
    		position = 0;
    	
    	while(position<count)
    	{
    		String address = (String) addresses.get(position);
    		
    		if(address!=null)
    			connection.sendScanTo(address);
    				    		
    		position++;
    	}
    }
     
}
