/*
 * Parses a dotted IPv4 address into four octets and lists the other hosts of its /24 network.
 */
package com.tallavo.RemoteIME;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class IpSubnet {
	private String address = null;
	private int[] octets = new int[4];
	
	public IpSubnet(String ip) {
		if (true == parseAddress(ip)) {
			address = ip;
		} else {
			octets[0] = 0;
			octets[1] = 0;
			octets[2] = 0;
			octets[3] = 0;
		}
	}
	
	public List getHosts() {
		List list = new ArrayList();
		
		for (int i = 2; i < 255; i++) {
			if (i == octets[3]) {
				continue;
			}
			String host = new String(Integer.toString(octets[0]) + "." + 
					Integer.toString(octets[1]) + "." + Integer.toString(octets[2]) + 
					"." + Integer.toString(i));
			list.add(host);
		}		
		return list;
	}
	
	/**
	 * Accepts only four numeric parts, each from 0 to 254. Octets are written as they pass, so the
	 * constructor zeroes them after a failure.
	 */
	public boolean parseAddress(String ip) {
		boolean ret = false;
		StringTokenizer st = new StringTokenizer(ip, ".");
		
		int count = st.countTokens();
		if (4 == count) {
			for (int i = 0; i < count; i++) {
				int octet;
				try {
					octet = Integer.valueOf(st.nextToken());
				} catch (NumberFormatException e) {
					return ret;
				}
				if (octet > 254 || octet < 0) {
					return ret;
				}
				octets[i] = octet;
			}
			ret = true;
		} else {
			return ret;
		}
		
		return ret;
	}	
}
