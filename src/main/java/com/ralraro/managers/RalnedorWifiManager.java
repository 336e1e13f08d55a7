/*
 * Thin wrapper over the system WifiManager, which the constructor fetches once, passing wifi
 * on/off, disconnect, current connection info and saved-network removal straight through. The
 * WifiInfo getters read fields from an info object the caller supplies, such as the one
 * getWifiInfo returns.
 */
package com.ralraro.managers;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class RalnedorWifiManager {

	Context context;
	WifiManager wifiManager;
	
	public RalnedorWifiManager(Context context){
		this.context = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}
	
	public boolean isWIFIEnabled(){
		
		return wifiManager.isWifiEnabled();
		
	} 
 
	public boolean turnWIFIState(boolean wifiState){
		
		return wifiManager.setWifiEnabled(wifiState);
		
	}
	
	public boolean disconnect(){
		return wifiManager.disconnect();
		
	}
	
	
	public WifiInfo getWifiInfo(){
		
		return wifiManager.getConnectionInfo();
		
	}
	
	
	/**
	 * Takes a saved network id, such as one read by getNetworkID, and returns the system's success
	 * flag.
	 */
	public boolean remove(int id){
		return wifiManager.removeNetwork(id);
	}

	
	public String getSSID(WifiInfo wifiInfo){
		return wifiInfo.getSSID();
	}
	
	public String getBSSID(WifiInfo wifiInfo){
		return wifiInfo.getBSSID();
	}
	
	public int getNetworkID(WifiInfo wifiInfo){
		return wifiInfo.getNetworkId();
	}
	
	public String getMacAddress(WifiInfo wifiInfo){
		return wifiInfo.getMacAddress();
	}
	
}
