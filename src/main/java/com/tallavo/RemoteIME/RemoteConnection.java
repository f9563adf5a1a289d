package com.tallavo.RemoteIME;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Connection to remote device
 */
public class RemoteConnection {

	private static RemoteConnection rc = null;
	
	private Socket clientSocket;
	private BufferedOutputStream bos;
	private BufferedInputStream bis;
	private ServiceInfo currentService;
	private int currentState;
	private boolean connected;
	private boolean stopFlag;
	private byte[] packetBuffer;
	private DatagramSocket scannerSocket;
	private DatagramPacket scanPacket;
	private DatagramPacket recvPacket;
	
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTED = 1;
	private static final int STATE_CONNECTING = 2;
	
	/**
	 * Instantiates a new remote connection
	 */
	private RemoteConnection(){
		clientSocket = null;
		bos = null;
		bis = null;
		currentService = null;
		currentState = STATE_DISCONNECTED;
		connected = false;
		stopFlag = false;
		packetBuffer = null;
		scanPacket = null;
		recvPacket = null;
	}
	
	/**
	 * Gets the remote connection singleton instance
	 * 
	 * @return the instance
	 */
	public static RemoteConnection getInstance(){
		if(rc == null){
			rc = new RemoteConnection();
		}
		return rc;
	}
	
	/**
	 * Starts a new scanner
	 */
	public void startScan(){
		try {
			scannerSocket = new DatagramSocket();
			scannerSocket.setReuseAddress(true);
		} catch (SocketException e) {}

		scanPacket = new DatagramPacket("amlogic-client-scan".getBytes(), "amlogic-client-scan".length());
		scanPacket.setPort(7001);
		
		recvPacket = new DatagramPacket(new byte[128], 128);	
	}
	
	/**
	 * Closes the scanner
	 */
	public void closeScan(){
		if(scannerSocket != null){
			scannerSocket.close();
			scannerSocket = null;
		}
	}
	
	/**
	 * Scan to specified IP address
	 * 
	 * @param address The IP address
	 * @return true sending success, false otherwise
	 */
	public boolean sendScanTo(String address){
		if(scannerSocket != null){
			try {
				InetAddress addr = InetAddress.getByName(address);
				scanPacket.setAddress(addr);
				scannerSocket.send(scanPacket);
				return true;
			} catch (UnknownHostException e) {
			} catch (IOException e) {
			}
		}
		return false;
	}
	
	/**
	 * Receives a device and information from a scan packet
	 * 
	 * @return the information about the service
	 */
	public ServiceInfo receiveDevice(){
		if(scannerSocket != null){
			try {
				scannerSocket.receive(recvPacket);
			} catch (IOException e) {
				return null;
			}
			
			byte[] packetArray = recvPacket.getData();	
			String address = null;
			if(recvPacket.getAddress() != null){
				address = recvPacket.getAddress().getHostAddress();
			}
		
			if(packetArray != null){
				int width = combineBytes(packetArray[0], packetArray[1]);
				int height = combineBytes(packetArray[2], packetArray[3]);
				int status = packetArray[4];
				String statusString = "used";
				if(status == 0){
					statusString = "idle";
				}
				
				return new ServiceInfo(address, width, height, statusString, "false");
			}
		}
		return null;
	}
	
	/**
	 * Connects the connection to a remote device
	 * 
	 * @param theDevice The device information
	 */
	public ServiceInfo connect(ServiceInfo theDevice){
		if(currentService != null){
			if(theDevice.getIp().equals(currentService.getIp()) && theDevice.getConnected().equals("connected")){
				return theDevice;
			}else{				
				disconnect();
			}
		}
		
		currentState = STATE_CONNECTED;
		
		if(currentState == STATE_CONNECTING || currentState == STATE_CONNECTED){
			
			connected = openSocket(theDevice.getIp());
			
			
			if(connected){
				theDevice.setConnected("connected"); 
				currentService = theDevice;
			}
			else{
				disconnect();				
			}
		
		}
		return theDevice;
	}
	
	/**
	 * Disconnect from the service
	 */
	public void disconnect(){
		currentService = null;
		
		closeStreams();
		
		currentState = STATE_DISCONNECTED;
		connected = false;
	}
	
	/**
	 * Combine two bytes into an integer
	 * 
	 * @param first The first byte
	 * @param second The second byte
	 * @return The integer
	 */
	private int combineBytes(byte first, byte second){
		int result;
		result = ((first & 0xFF) << 8); 
		result += ((second & 0xFF));
		return result;
	}
	
	/**
	 * Consumes the stop flag
	 * 
	 * @return The state of the flag
	 */
	private boolean consumeInterrupt(){
		boolean result = false;
		
		if(stopFlag){
			stopFlag = false;
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Opens a connection to an IP address
	 * 
	 * @param ip The IP address
	 * @return true connected, false otherwise
	 */
	public boolean openSocket(String ip){
		try{
			clientSocket = new Socket(InetAddress.getByName(ip),7002);

			if(clientSocket == null){
				return false;
			}

			bos = new BufferedOutputStream(clientSocket.getOutputStream());

			if(bos == null){
				return false;
			}

			bis = new BufferedInputStream(clientSocket.getInputStream());

			if(bis == null){
				return false;
			}
	
			return true;

			}catch(Exception ex){return false;}
	}	
	
	/**
	 * Closes the streams and the socket
	 */
	public void closeStreams(){
		try {
			stopFlag = true;
			
			if(bis != null){
				bis.close();
				bis = null;
			}
			
			if(bos != null){
				bos.close();
				bos = null;
			}
			
			if(clientSocket != null){
				clientSocket.close();
				clientSocket = null;
			}
		} catch (IOException e) {}
		
		connected = false;
	}
	
	/**
	 * Checks if the connection is used
	 * 
	 * @return true connection in use, false otherwise
	 */
	public boolean isConnected(){
		return currentService != null;
	}
	
	/**
	 * Read a packet from the socket
	 * 
	 * @return 1 to continue, 0 on error
	 */
	public int readPacket(){
		try {
			if(bis != null){						
				byte[] packetLength = new byte[4];
				// The header may arrive in pieces: read until all 4 bytes are in or the stream ends.
				int headerLength = 0;
				int readLength = 0;
				while(headerLength<4 && (readLength = bis.read(packetLength, headerLength, 4 - headerLength)) > 0){
					headerLength += readLength;
				}

				if(headerLength<4){
					
					if(!consumeInterrupt()){
						return 0;
					}
				} else {
					int size = bytesToInt(packetLength);
					if(size < 0){
						return 0;
					}

					ByteArrayOutputStream content = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];

					while(size>0){
						int contentLength;
						contentLength = bis.read(chunk, 0, Math.min(size, chunk.length));
						// end of stream before the whole packet arrived
						if(contentLength < 0){
							return 0;
						}
						content.write(chunk, 0, contentLength);
						size-=contentLength;
					}

					packetBuffer = content.toByteArray();
				}
			}
			else{
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} catch (IOException e) {
			if(!consumeInterrupt()){
				return 0;
			}
		}
		
		return 1;
	}
	
	/**
	 * Takes the passed byte array from a packet and puts it into a int.
	 * @param b - array of bytes from a packet that should be converted to an integer.
	 * @return - the int that the input array was encoding.
	 */
	private int bytesToInt(byte[] b) {
		int result = 0;

		for (int i = 0; i < 4; i++) {
			result += (b[i] & 0xFF) << (8 * i);
		}

		return result;
	}
	
	/**
	 * Writes the data, preceded by its length, to the output stream.
	 * @param data - the packet content
	 * @return - false if the data is null or writing failed, true otherwise.
	 */
	private boolean sendPacket(byte[] data){
		if(data == null){
			return false;
		}
		
		try {
			if(bos != null){
				byte[] packetLength = new byte[4];
				
				packetLength[0] = (byte)((data.length >> 24) &0xFF);
		        packetLength[1] = (byte)((data.length >> 16) &0xFF);
		        packetLength[2] = (byte)((data.length >> 8) &0xFF);
		        packetLength[3] = (byte)(data.length &0xFF);
		        
				bos.write(packetLength, 0, packetLength.length);
				bos.write(data, 0, data.length);
				bos.flush();		
				
			}
		} catch (IOException e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Send a control message
	 * 
	 * @param ev The event
	 * @return 1 if success, 0 if not connected, -1 if error
	 */
	public int sendControl(ServiceModeEvent ev){
		if(ev == null){
			return -1;
		}
		else{
			byte[] message = new byte[4];
			boolean success = false;
			ServiceInfo theService = ev.getService();
			int action = ev.getAction();
			int code = ev.getValue();
			int mode = ev.getMode();
				
			if(currentService == null){
				connect(theService);
			}
			else if(!currentService.getIp().equals(theService.getIp())){
				connect(theService);
			}
			
			if(currentState == STATE_CONNECTED && connected){
			
				success = true;
				message[0] = 7;
				message[1] = (byte)action;
				message[2] = (byte)code;
				message[3] = (byte)mode;
			}
			else{
				return 0;
			}
			
			if(success){
				return sendPacket(message) ? 1 : 0;
			}
			else{
				return 0;
			}
		}
	}
	
	/**
	 * Sends a key event
	 * 
	 * @param ev The event
	 * @return 1 if success, error code otherwise
	 */
	public int sendKey(ServiceEvent ev){
		if(ev == null){
			return -1;
		}
		else{
			byte[] message = new byte[4];
			boolean success = false;
			ServiceInfo theService = ev.getService();
			int action = ev.getAction();
			int code = ev.getValue();
				
			if(currentService == null){
				connect(theService);
			}
			else if(!currentService.getIp().equals(theService.getIp())){
				connect(theService);
			}
			
			if(currentState == STATE_CONNECTED && connected){
			
				success = true;
				message[0] = 1;
				message[1] = (byte)action;
				message[2] = (byte)code;
			}
			else{
				return 0;
			}
			
			if(success){
				return sendPacket(message) ? 1 : 0;
			}
			else{
				return 0;
			}
		}
	}
	
	/**
	 * Sends a pointer event
	 * 
	 * @param ev The event
	 * @return 1 if success, 0 if not connected, -1 if error
	 */
	public int sendPointer(PointerEvent ev){
		if(ev == null){
			return -1;
		}
		else{
			byte[] message = new byte[6];
			boolean success = false;
			ServiceInfo theService = ev.getService();
			int pointer = ev.getPointerId();
			int x = ev.getX();
			int y = ev.getY();
				
			if(currentService == null){
				connect(theService);
			}
			else if(!currentService.getIp().equals(theService.getIp())){
				connect(theService);
			}
			
			if(currentState == STATE_CONNECTED && connected){
			
				success = true;
				message[0] = 2;
				message[1] = (byte)pointer;
				message[2] = (byte)((x >> 8) & 0xFF);
				message[3] = (byte)((x) & 0xFF);
				message[4] = (byte)((y >> 8) & 0xFF);
				message[5] = (byte)((y) & 0xFF);
			}
			else{
				return 0;
			}
			
			if(success){
				return sendPacket(message) ? 1 : 0;
			}
			else{
				return 0;
			}
		}
	}
	
	/**
	 * Sends scroll data to the server
	 * 
	 * @param data The data
	 * @return 1 if success, 0 otherwise
	 */
	public int sendScroll(ServiceCommand data){
		byte[] message = new byte[5];
		boolean success = false;
		ServiceInfo theService = data.getService();
			
		if(currentService == null){
			connect(theService);
		}
		else if(!currentService.getIp().equals(theService.getIp())){	
			connect(theService);
		}
			
		if(currentState == STATE_CONNECTED && connected){
		
			success = true;
			message[0] = 6;
			message[1] = (byte)((data.getAction() >> 8) & 0xFF);
			message[2] = (byte)((data.getAction()) & 0xFF);
			message[3] = (byte)((data.getValue() >> 8) & 0xFF);
			message[4] = (byte)((data.getValue()) & 0xFF);
		}
		else{
			return 0;
		}
			
		if(success){
			return sendPacket(message) ? 1 : 0;
		}
		else{
			return 0;
		}
	}
	
	/**
	 * Sends a motion event
	 * 
	 * @param mode The gesture
	 * @param ev The event
	 * @return 1 if success, 0 if not connected, -1 if error
	 */
	public int sendMotion(byte mode, MotionSample ev){
		if(ev == null){
			return -1;
		}
		else{
			byte[] message = new byte[18];
			boolean success = false;
			ServiceInfo theService = ev.getService();
			float x = ev.getX();
			float y = ev.getY();
			float pressure = ev.getPressure();
			int flags = ev.getFlags();
				
			if(currentService == null){
				connect(theService);
			}
			else if(!currentService.getIp().equals(theService.getIp())){
				connect(theService);
			}
			
			if(currentState == STATE_CONNECTED && connected){
				int xloc = Float.floatToIntBits(x);
				int yloc = Float.floatToIntBits(y);
				int pres = Float.floatToIntBits(pressure);
				
				success = true;
				message[0] = 4;
				message[1] = mode;
				message[2] = (byte)((xloc >> 24) & 0xFF);
				message[3] = (byte)((xloc >> 16) & 0xFF);
				message[4] = (byte)((xloc >> 8) & 0xFF);
				message[5] = (byte)((xloc) & 0xFF);
				message[6] = (byte)((yloc >> 24) & 0xFF);
				message[7] = (byte)((yloc >> 16) & 0xFF);
				message[8] = (byte)((yloc >> 8) & 0xFF);
				message[9] = (byte)((yloc) & 0xFF);
				message[10] = (byte)((pres >> 24) & 0xFF);
				message[11] = (byte)((pres >> 16) & 0xFF);
				message[12] = (byte)((pres >> 8) & 0xFF);
				message[13] = (byte)((pres) & 0xFF);
				message[14] = (byte)((flags >> 24) & 0xFF);
				message[15] = (byte)((flags >> 16) & 0xFF);
				message[16] = (byte)((flags >> 8) & 0xFF);
				message[17] = (byte)((flags) & 0xFF);
			}
			else{
				return 0;
			}
			
			if(success){
				return sendPacket(message) ? 1 : 0;
			}
			else{
				return 0;
			}
		}
	}
	
	/**
	 * Sends text to the server
	 * 
	 * @param mode The mode
	 * @param data The data
	 * @return 1 if success, 0 if not connected, -1 if error
	 */
	public int sendText(byte mode, String data){
		boolean success = false;
		
		if(data == null){
			return -1;
		}
		else{
			byte[] text = data.getBytes();
			byte[] message = new byte[2 + text.length];
			
			if(currentState == STATE_CONNECTED && connected){
			
				success = true;
				message[0] = 8;
				message[1] = mode;
				System.arraycopy(text, 0, message, 2, text.length);
			}
			else{
				return 0;
			}
			
			if(success){
				return sendPacket(message) ? 1 : 0;
			}
			else{
				return 0;
			}
		}
	}
	
	/**
	 * Gets the last packet
	 * 
	 * @return The packet buffer
	 */
	public byte[] getLastPacket(){
		return packetBuffer;
	}
	
	/**
	 * Gets the local IP address
	 * 
	 * @return Local IP address
	 */
	public String getLocalIp ()
    {
		try
        {
                Enumeration<NetworkInterface> netInterfaces =
                        NetworkInterface.getNetworkInterfaces ();

                while (netInterfaces.hasMoreElements ())
                {
                        Enumeration<InetAddress> addresses =
                                netInterfaces.nextElement ().getInetAddresses ();

                        while (addresses.hasMoreElements ())
                        {
                                InetAddress ip =  addresses.nextElement ();
                                if (!ip.isLoopbackAddress () && !ip.isAnyLocalAddress ()
                                                && !ip.isLinkLocalAddress ())
                                        return ip.getHostAddress ();
                        }
                }

        } catch (final SocketException e){  }
        return null;
    }
	
}
