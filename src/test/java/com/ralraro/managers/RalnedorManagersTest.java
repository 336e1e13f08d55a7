/*
 * Tests RalnedorConnectivityManager and RalnedorWifiManager against Robolectric's shadow
 * connectivity and wifi services. The states helper fixes mobile as disconnected and wifi at a
 * chosen state, then joins three flags into one string. Each expected string therefore reads as
 * isConnected, isConnecting and isWifiConnected, in that order. The wifi tests cover three cases:
 * disconnect by id re-enabling wifi and removing the saved network, reading fields of the current
 * WifiInfo, and remove sparing other saved networks.
 */
package com.ralraro.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class RalnedorManagersTest {
	
	Context context = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	RalnedorConnectivityManager connManager = new RalnedorConnectivityManager(context);
	RalnedorWifiManager wifiManager = new RalnedorWifiManager(context);
	
	private String states(NetworkInfo.State wifiState) {
		
		ShadowConnectivityManager conn = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Mobile is forced to DISCONNECTED so the flags depend on wifi alone; without this,
		// Robolectric's default mobile connection would make isConnected true.
		conn.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		conn.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifiState));
		return connManager.isConnected() + " " + connManager.isConnecting() + " " + connManager.isWifiConnected();
		
	}
	
	@Test
	public void connectivityReadsTheWifiState() {
		
		// Robolectric starts with mobile data connected and wifi not.
		assertTrue(connManager.isConnected());
		assertFalse(connManager.isWifiConnected());
		// The middle flag is true for both CONNECTED and CONNECTING, while the other two are true
		// only for CONNECTED. Example: CONNECTING gives "false true false".
		assertEquals("true true true", states(NetworkInfo.State.CONNECTED));
		assertEquals("false true false", states(NetworkInfo.State.CONNECTING));
		assertEquals("false false false", states(NetworkInfo.State.DISCONNECTED));
		
	}
	
	@Test
	public void disconnectTurnsWifiOnAndRemovesTheSavedNetwork() {
		
		int id = wifi.addNetwork(new WifiConfiguration());
		// Wifi is switched off first so the test can show that disconnect turns it back on.
		wifiManager.turnWIFIState(false);
		assertFalse(wifiManager.isWIFIEnabled());
		connManager.disconnect(id);
		assertTrue(wifiManager.isWIFIEnabled());
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
		
	}
	
	@Test
	public void readsTheCurrentConnectionAndDisconnectDropsIt() {
		
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(info).setBSSID("b");
		shadowOf(info).setNetworkId(7);
		shadowOf(info).setMacAddress("m");
		shadowOf(wifi).setConnectionInfo(info);
		WifiInfo now = wifiManager.getWifiInfo();
		// The SSID is expected wrapped in double quotes, while BSSID, network id and MAC come back
		// exactly as set.
		assertEquals("\"home\" b 7 m", wifiManager.getSSID(now) + " " + wifiManager.getBSSID(now) + " " + wifiManager.getNetworkID(now) + " " + wifiManager.getMacAddress(now));
		assertTrue(wifiManager.disconnect());
		// After disconnect reports true, a fresh read of the connection shows network id -1.
		assertEquals(-1, wifiManager.getNetworkID(wifiManager.getWifiInfo()));
		
	}
	
	@Test
	public void removeTakesOnlyTheNetworkWithThatId() {
		
		int first = wifi.addNetwork(new WifiConfiguration());
		int second = wifi.addNetwork(new WifiConfiguration());
		// Two networks with distinct ids are saved, so the check shows that only the one matching
		// the given id is removed.
		wifiManager.remove(first);
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertEquals(second, wifi.getConfiguredNetworks().get(0).networkId);
		
	}
	
}
