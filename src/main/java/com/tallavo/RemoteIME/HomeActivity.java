/*
 * Hosts the app's five screens as icon-only tabs of one TabHost: controller, media, motion,
 * keyboard and settings, in that order. Each tab runs its own activity inside this ActivityGroup,
 * so all five live under the group's local activity manager.
 */
package com.tallavo.RemoteIME;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.TabHost;

public class HomeActivity extends ActivityGroup{

    private TabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must come before setContentView, because Android throws if a window feature is requested
	    // after content has been added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);	
		setupTabs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added leaves the options menu empty.
		return true;
	}
	
	private void setupTabs() {
		TabHost.TabSpec spec;
		Intent intent;
		
        tabHost = (TabHost)findViewById(R.id.tabhost);
        // Tabs whose content is an Intent need setup with the local activity manager before
        // addTab, which otherwise throws.
        tabHost.setup(getLocalActivityManager());
        
        intent = new Intent(this, ControllerActivity.class);
		// A null label leaves only the drawable as the indicator, and the tag string names the
		// tab.
		spec = tabHost.newTabSpec("controller").setIndicator(null,
						getResources().getDrawable(R.drawable.tab_control)).setContent(intent);
		tabHost.addTab(spec);      

        intent = new Intent(this, MediaActivity.class);
        spec = tabHost.newTabSpec("media").setIndicator(null,
        		getResources().getDrawable(R.drawable.tab_media)).setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent(this, MotionCtl.class);
        spec = tabHost.newTabSpec("motionctl").setIndicator(null,
        		getResources().getDrawable(R.drawable.tab_touch)).setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent(this, RCKeyboard.class);
        spec = tabHost.newTabSpec("keyboard").setIndicator(null,
        		getResources().getDrawable(R.drawable.tab_keyboard)).setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent(this, RemoteIME.class);
        spec = tabHost.newTabSpec("settings").setIndicator(null,
        		getResources().getDrawable(R.drawable.tab_setting)).setContent(intent);
        tabHost.addTab(spec);
    }

}
