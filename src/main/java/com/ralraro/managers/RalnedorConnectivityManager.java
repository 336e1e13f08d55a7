/*
 * Wraps ConnectivityManager queries about network state and removes a saved wifi network by id.
 * Each query fetches the system service again, and they differ in scope. isConnected scans every
 * network for a CONNECTED state, and isConnecting accepts a wifi network that is connected or
 * still connecting. isWifiConnected needs wifi fully connected and returns false on any exception.
 * disconnect builds its own RalnedorWifiManager and stores its outcome in the removed and
 * wifiWasEnabled fields.
 */
package com.ralraro.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class RalnedorConnectivityManager { 
	

	Context context;
	private RalnedorWifiManager wifiManager;
	Thread removingThread;
	
	boolean removed = false;
	/**
	 * Starts true and is only ever cleared, by disconnect, when it finds wifi switched off.
	 */
	boolean wifiWasEnabled = true;
	
	public RalnedorConnectivityManager(Context context){
		
		this.context = context;
		
	}

	public boolean isConnected(){
		
		ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo[] networkInfo = connManager.getAllNetworkInfo();
		for(int i=0;i<networkInfo.length;i++){
			if(networkInfo[i].getState() == NetworkInfo.State.CONNECTED){
				return true;
			}
		}
		return false;
	}
	
	public boolean isConnecting(){
		
		ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi != null && mWifi.isConnectedOrConnecting()) {
			return true;
		}
		else { 
			return false;
		}
		
	}
	
	
	public boolean isWifiConnected(){
		
		try{
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(networkInfo != null && networkInfo.isConnected() ){
				// Connected, wifi up.
				return true;
			}
		
		}catch(Exception e){ Log.e("Conn Manager Helper" , "" + e); return false; }

		// Not connected.
		return false;
		
	}
	
	/**
	 * Removes the saved network with this id; wifi is switched on first if off, and
	 * wifiWasEnabled records that it was off.
	 */
	public void disconnect(final int id){
		
		try{
			
			wifiManager=new RalnedorWifiManager(context);
			if(!wifiManager.isWIFIEnabled()){
				wifiWasEnabled = false;
				wifiManager.turnWIFIState(true); 
			}
			
			// First call after turn on 
			removed = wifiManager.remove(id);
			
			// The removal is tried at once and then again on a background thread if wifi is
			// enabled by then; removed holds whichever result came last.
			removingThread = new Thread(new Runnable() {  
	            public void run() {
	            	if(wifiManager.isWIFIEnabled()){
	            			removed = wifiManager.remove(id);
	            		}
	            		removingThread.interrupt(); 
	            	}  
	            });
			
			removingThread.start();
		
		}catch(Exception e){ Log.e("Disconnect ID From Helper" , "" +e); }
		
	}
}
