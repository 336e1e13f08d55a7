/*
 * Reports whether a package is installed by asking the PackageManager for its info; a lookup that
 * throws NameNotFoundException counts as not installed.
 */
package com.ralraro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

@SuppressLint("SdCardPath")
public class Availability {
	
	Context context;
	
	public Availability(Context context) {
		
		this.context = context;
		
	}
	
	/**
	 * The GET_ACTIVITIES flag only widens what is fetched; the result depends solely on whether
	 * the lookup succeeds.
	 */
	public boolean appInstalledOrNot(String packageName) {
		
		PackageManager packageManager = context.getPackageManager();
		boolean app_installed = false;
		try {

			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;

		}
		catch (PackageManager.NameNotFoundException e) {	
	
		}
		return app_installed;
		
	}
	
}
