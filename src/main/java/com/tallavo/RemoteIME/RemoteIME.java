/*
 * Activity that lists remote services found on the local network, keeps their state in a shared
 * store and hands a chosen service to the controller thread. onCreate opens the scan socket,
 * starts a receiving thread and, if the store is empty, sweeps the subnet. onResume attaches this
 * activity's handler to the controller thread and rebuilds the list. Rows are maps holding a
 * ServiceInfo under "service". Click listeners call back into selectService, updateSelection and
 * notifyListChanged, and the two static fields are read by other classes.
 */
package com.tallavo.RemoteIME;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RemoteIME extends Activity{

	/**
	 * Static so that ControllerHandler and the item listener can write service state. It stays
	 * null when onCreate returns early for lack of network, which onResume checks.
	 */
	public static ServiceDao serviceStore = null;
	
	/**
	 * Set by selectService just before a connect request. ShutcutView addresses key events to it,
	 * and ControllerHandler marks it idle on exit.
	 */
	public static ServiceInfo selectedService = null;
	
	AlertDialog editDialog = null;
	/**
	 * Held so that InputIpConfirmListener can read ipInput and dismiss this dialog.
	 */
	AlertDialog inputIpDialog = null;
	EditText ipInput = null;
	
    /**
     * Non-null only while a scan progress dialog is open. The back key and ScanTimeoutTask cancel
     * it and reset it to null.
     */
    ProgressDialog progressDialog = null;
    
    RemoteConnection connection = null;
    /**
     * Built from the local IP. ScanSendThread takes its host list, and InputIpConfirmListener
     * validates typed addresses with it.
     */
    IpSubnet ipValidator = null;
	
	/**
	 * Handler of the controller thread's Looper; every request from this activity is sent there.
	 */
	private Handler controllerHandler = null;
	private ControllerThread controllerThread = null;
	
	/**
	 * List of maps, each holding a ServiceInfo under key "service", as returned by getAllServices.
	 * It is the source for both the adapter rows and the update methods.
	 */
	List services = null;
	
	private ListView serviceList = null;
	private Button scanButton = null;
	/**
	 * Package-visible so that ServiceItemClickListener can tell mark mode (checked) from connect
	 * mode.
	 */
	ToggleButton modeToggle = null;
	private Button sortButton = null;
	private Button editButton = null;
	private Button helpButton = null;
	private Button closeButton = null;

	/**
	 * Becomes true only at the end of onCreate, so onPause and onDestroy skip work on fields that
	 * stay null when there is no network.
	 */
	private boolean initialized = false;
	
	private long lastBackPress = 0;
		
	/**
	 * Receives controller replies and scan results. It is created with the field, so it exists
	 * before onCreate runs.
	 */
	Handler uiHandler = new UiMessageHandler(this);
	
	ServiceScanThread serviceScanner = null;

    /**
     * The key array and the view-id array are matched by position, so key i fills view i in each
     * dialog row.
     */
    private SimpleAdapter createDialogAdapter(int type)
    {
        return new SimpleAdapter(this,
                           createDialogItems(type),
                           R.layout.dialog_item,
                           new String[] {"item_type", "item_name", "item_sel"},
                           new int[] {R.id.dialog_item_type,
				                      R.id.dialog_item_name,
				                      R.id.dialog_item_sel});
    }
    
    /**
     * "item_resolution" is stored in each row but not bound to a view. ServiceItemClickListener
     * reads it back from the row map.
     */
    private SimpleAdapter createServiceAdapter(List list)
    {
        return new SimpleAdapter(this,
        				   createServiceItems(list),
                           R.layout.list_item,
                           new String[] {"item_type", "item_name", "item_connected", "item_sel"},
		                   new int[] {R.id.item_type,
					                  R.id.item_name,
					                  R.id.item_connected,
					                  R.id.item_sel});
    }
    
    /**
     * When no handler is held yet, this call only fetches it from the controller thread. The
     * message itself is not sent, and later calls use the fetched handler.
     */
    private void postMessage(int message, int param1, int param2, Object object)
    {
    	if(controllerHandler!=null)
    	{
	    	Message msg = Message.obtain();
			
			msg.what = message;
			
			msg.arg1 = param1;
			msg.arg2 = param2;
			msg.obj = object;
			
			controllerHandler.sendMessage(msg);
    	} else if(controllerThread!=null)
    	{
    		controllerHandler = controllerThread.getHandler();
    	}
    }
    
    /**
     * Type 4, the edit dialog, yields two rows, add and delete, both unselected. Any other type
     * yields an empty list.
     */
    private List createDialogItems(int type)
    {
        List items = new ArrayList();
        switch (type)
        {
            case 4:
            {
                Map map = new HashMap();
                map.put("item_type", R.drawable.dialog_item_type_add);
                map.put("item_name", getText(R.string.edit_dialog_add_str));
                map.put("item_sel", R.drawable.dialog_item_img_unsel);
                items.add(map);
                map = new HashMap();
                map.put("item_type", R.drawable.dialog_item_type_delete);
                map.put("item_name", getText(R.string.edit_dialog_delete_str));
                map.put("item_sel", R.drawable.dialog_item_img_unsel);
                items.add(map);
                break;
            }
            default:
                break;
        }

        return items;
    }
    
    /**
     * Converts each stored ServiceInfo into a display row. "connected" and "used" get their own
     * icons, and any other state, such as "idle", gets the idle icon. An exception ends the loop
     * and returns the rows built so far.
     */
    private List createServiceItems(List list)
    {
        List items = new ArrayList();
        
        try{

	        Iterator p = list.iterator();
	        
        	while(p.hasNext())
        	{
        		Map map1 = (Map) p.next();
        		
        		ServiceInfo si = (ServiceInfo)map1.get("service");
        		
            	Map map = new HashMap();
            	
            	map.put("item_type", R.drawable.item_type_networkip);
            	map.put("item_name",si.getIp());
            	
            	String connected = si.getConnected();
            	
            	if (connected.equals("connected"))
            	{
            		map.put("item_connected", R.drawable.service_connected);
            	}
            	else if (connected.equals("used"))
            	{
            		map.put("item_connected", R.drawable.service_used);
            	}
            	else
            	{
            		map.put("item_connected", R.drawable.service_idle);
            	}
            	
            	map.put("item_resolution",si.getResolution());
            	
            	if(si.isMark())
                {
            		map.put("item_sel", R.drawable.item_img_sel);
                }
            	else
                {
            		map.put("item_sel", R.drawable.item_img_unsel);
                }

                items.add(map);
        	}
	        
        }catch(Exception ex){
        	
        }
        
        return items;
    }

    /**
     * Must run after setupList, because findViewById only finds these buttons once the
     * browser_list layout is the content view.
     */
    private void initButtons()
    {
        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(new ResetClickListener(this));

        modeToggle = (ToggleButton) findViewById(R.id.butn_mode);
        // Starts unchecked, so item clicks connect instead of toggling marks.
        modeToggle.setChecked(false);
        modeToggle.setOnCheckedChangeListener(new CheckedChangeListener(this));

        editButton = (Button) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(new DialogClickListener(this));

        sortButton = (Button) findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(new IgnoreClickListener(this));

        helpButton = (Button) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(new BlankClickListener(this));

        closeButton = (Button) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }
    
    /**
     * The static field must be set before posting, because the reply and later screens read
     * selectedService.
     */
    final void selectService(ServiceInfo service)
    {
    	selectedService = service;
    	postMessage(ControllerThread.REQUEST_CONNECT, 0, 0, selectedService);
    }
    
    /**
     * Sets the content view and builds the adapter from the current services list.
     */
    private void setupList()
    {
        setContentView(R.layout.browser_list);
        
        serviceList = (ListView) findViewById(R.id.listview);
                
        serviceList.setAdapter(createServiceAdapter(services));
        serviceList.setOnItemClickListener(new ServiceItemClickListener(this));
    }
        
    /**
     * Clears both the in-memory list and the store before probing the subnet again. A second call
     * while the progress dialog is open reuses that dialog.
     */
    final void startScan()
    {
		services.clear();
		serviceStore.clearServices();

    	if(progressDialog==null)
    	{
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setTitle(getResources().getString(R.string.searching));
	        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
	        progressDialog.setCancelable(false);
	        progressDialog.show();
    	}
    	
		ScanSendThread scanSender = new ScanSendThread(connection, ipValidator);
		scanSender.start();
	 	
		// After 8000 ms, ScanTimeoutTask closes the progress dialog whether or not any device has
		// answered.
		uiHandler.postDelayed(new ScanTimeoutTask(this), 8000);
    }
    
    /**
     * Opens HomeActivity and closes this screen.
     */
    final void openHome()
    {
    	Intent intent = new Intent();
    	intent.setClass(this, HomeActivity.class);
    	
    	startActivity(intent);
    	finish();
    }
    
    /**
     * Builds a new adapter from services. Use it after services has been replaced.
     */
    final void refreshList()
    {
    	if(serviceList!=null)
    	{
    		serviceList.setAdapter(createServiceAdapter(services));
    	}
    }
    
    /**
     * Only redraws the rows already in the adapter. It suits edits made in place to a row map, as
     * ServiceItemClickListener does.
     */
    final void notifyListChanged()
    {
    	if(serviceList!=null)
    	{
    		((BaseAdapter)serviceList.getAdapter()).notifyDataSetChanged();
    	}
    }
        
    /**
     * Writes every marked service back to the store with its mark set to "false", then reloads
     * services. Marks therefore do not survive a pause.
     */
    public void loadServices()
    {
		List sl = serviceStore.getMarkedServices();
		
		int size = 0;
		
		if(sl!=null)
		{
			size = sl.size();
			
			for(int i=0;i<size;i++)
			{
				ServiceInfo item = (ServiceInfo)(sl.get(i));
				
				// The ServiceInfo argument order is ip, resolution, connected state, and mark as a
				// "true"/"false" string.
				ServiceInfo newItem = new ServiceInfo(item.getIp(), item.getResolution(), item.getConnected(), "false");
				serviceStore.updateService(newItem);
			}
		}
		
		services= serviceStore.getAllServices();
    }
    
    
	
	/**
	 * The entry whose IP matches takes the new state, and any other "connected" entry becomes
	 * "idle". For example, if A is connected and B now reports connected, A becomes idle and B
	 * connected. Only the matched IP can stay connected.
	 */
	public void updateServiceStatus(ServiceInfo service)
	{
		Iterator p = services.iterator();
		
		while(p.hasNext())
		{
			Map map = (Map) p.next();
			
			ServiceInfo si = (ServiceInfo)map.get("service");
			
			if(service.getIp().equals(si.getIp()))
			{
				ServiceInfo newItem = new ServiceInfo(si.getIp(), si.getResolution(), service.getConnected(), si.isMark()?"true":"false");
				serviceStore.updateService(newItem);
				
				map.put("service", newItem);
			}
			else
			{
				String connected = si.getConnected();
				
				if(connected.equals("connected"))
				{
					ServiceInfo newItem = new ServiceInfo(si.getIp(), si.getResolution(), "idle", si.isMark()?"true":"false");
					serviceStore.updateService(newItem);
					
					map.put("service", newItem);
				}
			}
		}
	}
	
	/**
	 * Reloads from the store and writes every "connected" service back as "idle" and unmarked. The
	 * row maps themselves are left as they are.
	 */
	public void resetConnections()
	{
		services = serviceStore.getAllServices();
		
		Iterator p = services.iterator();
		
		while(p.hasNext())
		{
			Map map = (Map) p.next();

			ServiceInfo si = (ServiceInfo)map.get("service");
			
			String c = si.getConnected();
			
			if(c.equals("connected"))
			{
				ServiceInfo newItem = new ServiceInfo(si.getIp(), si.getResolution(), "idle", "false");
				serviceStore.updateService(newItem);
			}
		}
	}
	
	/**
	 * Changes only the mark of the matching service, both in the store and in its row map. Its
	 * connected state is kept.
	 */
	public void updateSelection(ServiceInfo service)
	{

		Iterator p = services.iterator();
		
		while(p.hasNext())
		{
			Map map = (Map) p.next();

			ServiceInfo si = (ServiceInfo)map.get("service");
			
			if(service.getIp().equals(si.getIp()))
			{
				ServiceInfo newItem = new ServiceInfo(si.getIp(), si.getResolution(), si.getConnected(), service.isMark()?"true":"false");
				serviceStore.updateService(newItem);
				
				map.put("service", newItem);
			}
		}
	}
	
	/**
	 * The order matters: the scan socket is opened before ServiceScanThread starts reading replies
	 * from it. The store is read before deciding whether an initial scan is needed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = cm.getActiveNetworkInfo();
		
		// With no active network, dialog 1 is shown, and its confirm button exits. Returning here
		// leaves initialized false and serviceStore null.
		if(info==null)
		{
			showDialog(1);
			
			return;
		}		
		

		connection = RemoteConnection.getInstance();
        
        String localIp = connection.getLocalIp();
        
        ipValidator = new IpSubnet(localIp);
		serviceStore = new ServiceDao(this);
		
		connection.startScan();
		
		serviceScanner = new ServiceScanThread(connection, ipValidator, serviceStore, uiHandler);
		
		serviceScanner.start();
		
		services = serviceStore.getAllServices();
		
        // An empty store triggers an automatic subnet sweep. Otherwise the saved services are
        // shown straight away.
        if(services.size()<=0)
        {
        	startScan();
        }
		
        setupList();
        initButtons();

        initialized = true;
	}
	
	/**
	 * Dialogs are built once per id by showDialog. The listeners for 8, 9 and 10 all lead back to
	 * 7, the IP input dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch(id)
		{
			case 1:
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.network_not_ready)
				.setPositiveButton(R.string.confirm, new ExitDialogListener(this))
				.create();
				break;
			case 2:
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.server_used)
				.setPositiveButton(R.string.confirm, new ServerUsedDialogListener(this))
				.create();
				break;
			case 3:
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.server_not_ready)
				.setPositiveButton(R.string.confirm, new ServerNotReadyDialogListener(this))
				.create();
				break;
			case 4:
			{
				LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);

				View layout = inflater.inflate(R.layout.edit_dialog_layout,
				(ViewGroup) this.findViewById(R.id.layout_root_edit));

				editDialog = new AlertDialog.Builder(this)
						.setView(layout)
						.create();

				dialog = editDialog;
			}
			break;
			case 7:
			{
				LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);

				View layout = inflater.inflate(R.layout.inputip_dialog_layout,
				(ViewGroup) this.findViewById(R.id.layout_root_inputip));

				// Kept as a field so that the confirm listener can read the typed address.
				ipInput = (EditText) layout.findViewById(R.id.inputip);
				
				inputIpDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.input)
				.setView(layout)
				.setPositiveButton(R.string.confirm, new InputIpConfirmListener(this))
				.setNegativeButton(R.string.cancel, new InputIpCancelListener(this))
				.create();

				dialog = inputIpDialog;
			}
			break;
			case 8:	
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.input_ip_error)
				.setPositiveButton(R.string.confirm, new InputIpErrorListener(this))
				.create();
				break;
			case 9:
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.same_ip)
				.setPositiveButton(R.string.confirm, new SameIpDialogListener(this))
				.create();
				break;
			case 10:
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.ip_no_exist)
				.setPositiveButton(R.string.confirm, new IpNotExistDialogListener(this))
				.create();
				break;
			default:
				dialog = null;
				break;
		}
		
		return dialog;
	}
    
	/**
	 * Closes the scan socket if onCreate got far enough to open it. Connection states are reset
	 * only after a full initialization.
	 */
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	if(connection!=null)
    		connection.closeScan();
    	
     	if(initialized)
     		resetConnections();
    }    
 
    /**
     * Only a back-key down press is handled here. It first closes any scan progress dialog, then
     * applies a two-press exit rule. Other keys go to the default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean finished = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
			if(progressDialog!=null)
			{
				progressDialog.cancel();
				progressDialog = null;
			}
			
            // Presses more than 2000 ms apart only show the toast. For example, presses at 10000
            // ms and 11500 ms are 1500 ms apart, so the second one finishes the activity and exits
            // the process.
            if(System.currentTimeMillis() - lastBackPress > 2000) 
		 	{
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.exit_prompt), Toast.LENGTH_SHORT);
				
				toast.show();

				lastBackPress = System.currentTimeMillis();		
		 	} 
            else
		 	{
				finish();
				System.exit(0);
		 	}
        }
        else
        {
        	finished = super.onKeyDown(keyCode, event);
        }
		
		return finished;
	}
    
    /**
     * Turns mark mode off and clears all marks, so the list returns in connect mode.
     */
    @Override
    public void onPause()
    {
    	super.onPause();
    	
    	if(initialized)
    	{
			modeToggle.setChecked(false);
			
			loadServices();
    	}
    	
    }

	/**
	 * Runs every time dialog 4 is shown, so its adapter and click listeners are attached again on
	 * each showing. Nothing is done for other ids.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch(id)
		{
			case 4:
			{
				ListView editListView = null;		
		
				editListView = (ListView) editDialog.getWindow().findViewById(R.id.edit_listview);
				editListView.setAdapter(createDialogAdapter(4));
				editListView.setOnItemClickListener(new ScanItemClickListener(this));
				
				Button dialogExitButton = (Button) editDialog.getWindow().findViewById(R.id.edit_btn_close);
				dialogExitButton.setOnClickListener(new DismissClickListener(this));		    

			}
			default:
				break;
		}
	}
    
    /**
     * Claims the controller thread's replies for this activity, because setListener keeps only the
     * last handler. getInstance may block until the thread's handler exists. The list is reloaded
     * only when the store was created.
     */
    @Override
    public void onResume()
    {
    	super.onResume();

        controllerThread = ControllerThread.getInstance();
        controllerThread.setListener(uiHandler);
        
        controllerHandler = controllerThread.getHandler();
        
        if(serviceStore!=null)
        {
        	services = serviceStore.getAllServices();
        }
        
        refreshList();
     }
   
    
}
