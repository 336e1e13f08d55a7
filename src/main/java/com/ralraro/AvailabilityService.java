/*
 * Background service that checks every two seconds whether the package com.ralnedor is installed
 * and whether wifi is connected. When the package is missing, it reads the current network id and
 * has RalnedorConnectivityManager remove that saved network. It then posts a notification leading
 * to RalraRoMain if wifi was connected, or stops itself if it was not. The volatile poller field
 * names the one thread allowed to keep looping: onStartCommand replaces it and onDestroy clears
 * it, so older threads exit when they next wake. The stoppedSelf flag tells onDestroy whether to
 * also drop the current wifi connection.
 */
package com.ralraro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.IBinder;
import android.os.SystemClock;

import com.ralraro.managers.RalnedorConnectivityManager;
import com.ralraro.managers.RalnedorWifiManager;

@SuppressLint("NewApi")
public class AvailabilityService extends Service {
	
	Availability availability;
	
	RalnedorConnectivityManager connManager;
	RalnedorWifiManager wifiManager;
	WifiInfo wifiInfo;
	
	/**
	 * Stays -1 until a WifiInfo is read; if none has been read yet, -1 is what gets passed to
	 * disconnect.
	 */
	int id = -1;
	/**
	 * Set just before stopSelf, so onDestroy skips its own wifi disconnect for a stop that check
	 * started.
	 */
	boolean stoppedSelf = false;
	volatile Thread poller;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Polls every two seconds until the service is destroyed or started again, when the new
		// thread takes over; an exception in one check is printed and polling continues.
		Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
            	while(true){
            		try {
						// Sleep for 2 sec
						SystemClock.sleep(2000);															
						// This test comes after the sleep, so a thread that was replaced or
						// cleared during the sleep exits without running check again.
						if(poller != Thread.currentThread()) break;
						check();
					} catch (Exception e) { e.printStackTrace();

					}
            		
            	}
            }
        });
		poller = t;
		t.start();
		return super.onStartCommand(intent, flags, startId);
		
	}

	
	private void check() {
		
		// The helpers are rebuilt on each check, so each poll reads fresh system state.
		availability = new Availability(AvailabilityService.this);
		connManager = new RalnedorConnectivityManager(AvailabilityService.this);
		boolean isConnected = connManager.isWifiConnected();
		boolean isInstalled = availability.appInstalledOrNot("com.ralnedor");
		
		// If not installed.
		if(!isInstalled){
			
			wifiManager = new RalnedorWifiManager(AvailabilityService.this);
			if(wifiManager != null){
				wifiInfo = wifiManager.getWifiInfo();
				if(wifiInfo != null){
					id = wifiManager.getNetworkID(wifiInfo);
				}
				// Runs whenever the package is missing, even when no WifiInfo was read, in which
				// case id keeps its earlier value.
				connManager.disconnect(id);
				
				try {
					if(isConnected){
						sendNotification();
					}
					else{
						stoppedSelf = true;
						stopSelf();
					}
				} catch (Exception e) { }
			}
		}
		
	}
	
	
	 private void sendNotification() {
         
         Notification noti;
         Intent intent = new Intent(this, RalraRoMain.class);
         PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
         noti = new Notification.Builder(this)
                         .setContentTitle("RalraRo")
                         .setContentText("You don't have ralnedorApp , Please install it.")
                         .setSmallIcon(R.drawable.ralnedor_icon)
                         .setContentIntent(pIntent).build();
         NotificationManager notificationManager =
           (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
         // Tapping opens RalraRoMain and dismisses the notification; the fixed id 0 makes
         // each post replace the last.
         noti.flags |= Notification.FLAG_AUTO_CANCEL;
         notificationManager.notify(0, noti); 

	 } 

	
	@Override
    public void onDestroy() { 

		poller = null;
		if(!stoppedSelf){
			
			wifiManager = new RalnedorWifiManager(AvailabilityService.this);
			if(wifiManager != null){
				wifiInfo = wifiManager.getWifiInfo();
				if(wifiInfo != null){
					id = wifiManager.getNetworkID(wifiInfo);
				}
				wifiManager.disconnect();
			}
		}
        super.onDestroy();
        
    }

	
}
