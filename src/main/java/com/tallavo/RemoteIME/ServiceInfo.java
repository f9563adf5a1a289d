/*
 * Describes one remote service: its ip, its connection state text, a mark flag, and a resolution
 * kept both as a "WxH" string and as width and height. Both constructors keep the two forms
 * matching and fall back to 800x600 for unusable input. Mark is true only for the text "true".
 */
package com.tallavo.RemoteIME;

import java.util.StringTokenizer;

public class ServiceInfo {
	// service ip
	private String ip = null;
	// screen resolution
	private String resolution = null;
	// connection state
	private String connected = null;
	// marked flag, stored as "true"/"false"
	private boolean mark = false;
	
	private int width = 0;
	private int height = 0;
	
	public ServiceInfo(String ip, int width, int height, String connected, String mark) {
		this.ip = ip;
		// Both sizes must be positive: (1024, 0) becomes 800 by 600 and the string "800x600".
		if (width > 0 && height > 0) {
			this.width = width;
			this.height = height;
		} else {
			this.width = 800;
			this.height = 600;
		}
		resolution = new String(Integer.toString(this.width) + "x" + Integer.toString(this.height));
		this.connected = connected;
	    this.mark = mark.equals("true") ? true : false;
	}
	
	public ServiceInfo(String ip, String resolution, String connected, String mark) {
	    this.ip = ip;	
	    this.connected = connected;
	    // Example: "1280x720" sets 1280 by 720 and keeps the string, while "1280" or "0x720" falls
	    // back to 800x600.
	    if (true == parseResolution(resolution) && width > 0 && height > 0) {
	        this.resolution = resolution;
	    } else {
	   	this.width = 800;
            this.height = 600;
            this.resolution = new String(
		Integer.toString(this.width) + "x" + Integer.toString(this.height));
	    }
	    this.mark = mark.equals("true") ? true : false;
	}
	
	public String getIp() {
		return ip;
	}
	
	public boolean parseResolution(String res) {
		boolean ret = true;
		StringTokenizer st = new StringTokenizer(res, "x");
		
		int count = st.countTokens();
		if (2 != count) {
			ret = false;
		} else {
			// A part that isn't an integer makes Integer.valueOf throw NumberFormatException,
			// which reaches the caller.
			width = Integer.valueOf(st.nextToken());
			height = Integer.valueOf(st.nextToken());
			ret = true;
		}
		
		return ret;
	}
	
	public String getResolution() {
		return resolution;
	}
	
	/**
	 * The only setter; handlers store "idle" here after a failed read.
	 */
	public void setConnected(String con) {
		this.connected = con;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public String getConnected() {
		return connected;
	}
	
	public boolean isMark() {
		return mark;
	}
	
	@Override
	public String toString() {
		return "Service [ip=" + ip
				+ ", resolution="
				+ resolution + ", connected=" + connected  +
				", mark=" + mark + ", width=" + width + ", height=" + height + "]";
	}	
}
