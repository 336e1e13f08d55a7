/*
 * Exercises AvailabilityService and Availability under Robolectric. Before each test, connect
 * saves one network and makes it the current wifi connection. A test may then install the
 * com.ralnedor package and set the wifi state, start the service, and wait in real time for the
 * poll thread to act. With the package missing, the service is expected to remove the saved
 * network, and then either notify (on wifi) or stop itself (off wifi). With the package installed,
 * nothing changes. The last tests check that a restart or destroy ends the poll thread and that
 * destroy drops the current connection.
 */
package com.ralraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityServiceTest {
	
	Context context = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Network id of the network saved in connect. It is compared later with the connection's id
	 * once the service has stopped itself and been destroyed.
	 */
	int id;
	
	@Before
	public void connect() {
		
		// addNetwork returns the new network's id. The WifiInfo built next carries that id, so the
		// current connection points at this saved network.
		id = wifi.addNetwork(new WifiConfiguration());
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setNetworkId(id);
		shadowOf(wifi).setConnectionInfo(info);
		// Poll threads of services that earlier tests left running may post after Robolectric's reset.
		notifications.cancelAll();
		
	}
	
	/**
	 * Registers a package named com.ralnedor with the shadow package manager. Tests that skip this
	 * call leave the package absent.
	 */
	private void install() {
		
		PackageInfo info = new PackageInfo();
		info.packageName = "com.ralnedor";
		shadowOf(context.getPackageManager()).installPackage(info);
		
	}
	
	/**
	 * Changes only the wifi entry of the shadow ConnectivityManager, setting it to CONNECTED or
	 * DISCONNECTED as an available network with subtype 0.
	 */
	private void wifiConnected(boolean connected) {
		
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
		
	}
	
	/**
	 * Creates the service and sends one start command (flags 0, start id 1). It then rechecks done
	 * every 10 ms until it holds or 5 seconds of wall time pass. It returns in either case, so
	 * callers must assert the outcome themselves.
	 */
	private ServiceController<AvailabilityService> poll(Predicate<AvailabilityService> done) throws InterruptedException {
		
		ServiceController<AvailabilityService> controller = Robolectric.buildService(AvailabilityService.class).create().startCommand(0, 1);
		// Robolectric's SystemClock.sleep returns at once, so the poll thread spins; wait in real time.
		long deadline = System.currentTimeMillis() + 5000;
		while(!done.test(controller.get()) && System.currentTimeMillis() < deadline){
			Thread.sleep(10);
		}
		return controller;
		
	}
	
	/**
	 * Only an installed name matches; an unknown name or an empty string yields false.
	 */
	@Test
	public void appInstalledOrNotAsksThePackageManager() {
		
		install();
		Availability availability = new Availability(context);
		assertTrue(availability.appInstalledOrNot("com.ralnedor"));
		assertFalse(availability.appInstalledOrNot("com.unknown"));
		assertFalse(availability.appInstalledOrNot(""));
		
	}
	
	@Test
	public void missingAppOnWifiRemovesTheNetworkAndNotifies() throws Exception {
		
		wifiConnected(true);
		// Waits until both the removal and a notification with id 0 are visible, because either
		// may show up first.
		poll(service -> wifi.getConfiguredNetworks().isEmpty() && shadowOf(notifications).getNotification(0) != null);
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
		// The notification must have the fixed title and text, the ralnedor_icon small icon, the
		// auto-cancel flag, and a content intent aimed at RalraRoMain.
		Notification noti = shadowOf(notifications).getNotification(0);
		assertEquals("RalraRo", shadowOf(noti).getContentTitle());
		assertEquals("You don't have ralnedorApp , Please install it.", shadowOf(noti).getContentText());
		assertEquals(R.drawable.ralnedor_icon, noti.getSmallIcon().getResId());
		assertTrue((noti.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(RalraRoMain.class.getName(), shadowOf(noti.contentIntent).getSavedIntent().getComponent().getClassName());
		
	}
	
	@Test
	public void missingAppOffWifiRemovesTheNetworkAndStopsKeepingTheConnection() throws Exception {
		
		wifiConnected(false);
		// Off wifi, the expected result is a self-stop rather than a notification, so the wait
		// ends on isStoppedBySelf.
		ServiceController<AvailabilityService> controller = poll(service -> shadowOf(service).isStoppedBySelf());
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		assertNull(shadowOf(notifications).getNotification(0));
		// Once the service has stopped itself, destroy leaves the connection alone: its id still
		// equals the saved network's id. In destroyDropsTheCurrentConnection, by contrast, destroy
		// yields -1.
		controller.destroy();
		assertEquals(id, wifi.getConnectionInfo().getNetworkId());
		
	}
	
	@Test
	public void installedAppKeepsTheNetwork() throws Exception {
		
		install();
		wifiConnected(true);
		// This predicate never holds, so poll waits the full 5 seconds. That gives the service
		// time to remove the network before the test asserts that exactly one saved network
		// remains.
		poll(service -> false);
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertNull(shadowOf(notifications).getNotification(0));
		
	}
	
	@Test
	public void restartAndDestroyEndThePolling() throws Exception {
		
		install();
		ServiceController<AvailabilityService> controller = Robolectric.buildService(AvailabilityService.class).create().startCommand(0, 1);
		// poller holds the service's current poll thread. A second start command (start id 2) must
		// end the first thread within 5 seconds, and destroy must end the thread that replaced it.
		Thread first = controller.get().poller;
		controller.startCommand(0, 2);
		first.join(5000);
		assertFalse(first.isAlive());
		Thread second = controller.get().poller;
		controller.destroy();
		second.join(5000);
		assertFalse(second.isAlive());
		
	}
	
	@Test
	public void destroyDropsTheCurrentConnection() {
		
		// Creating and destroying the service, with no start command in between, is enough to
		// disconnect, leaving network id -1.
		Robolectric.buildService(AvailabilityService.class).create().destroy();
		assertEquals(-1, wifi.getConnectionInfo().getNetworkId());
		
	}
	
}
