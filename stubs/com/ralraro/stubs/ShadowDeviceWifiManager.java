package com.ralraro.stubs;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Stand-in for the device's wifi service, which Robolectric lacks for disconnect(): it drops the
 * current connection, leaving an empty, not-connected WifiInfo.
 */
@Implements(WifiManager.class)
public class ShadowDeviceWifiManager extends ShadowWifiManager {
	
	@Implementation
	protected boolean disconnect() {
		
		setConnectionInfo(ShadowWifiInfo.newInstance());
		return true;
		
	}
	
}
