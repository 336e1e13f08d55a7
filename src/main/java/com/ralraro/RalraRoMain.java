/*
 * Starts AvailabilityService each time the activity is created; the activity sets no layout and
 * keeps no state.
 */
package com.ralraro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RalraRoMain extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		startService(new Intent(this, AvailabilityService.class));
		
	}
	
}
