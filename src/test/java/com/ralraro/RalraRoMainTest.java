/*
 * Runs RalraRoMain through its full setup lifecycle under Robolectric. It checks, by component
 * class name, that the next service the activity started is AvailabilityService.
 */
package com.ralraro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RalraRoMainTest {
	
	@Test
	public void launchStartsAvailabilityService() {
		
		RalraRoMain main = Robolectric.buildActivity(RalraRoMain.class).setup().get();
		assertEquals(AvailabilityService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		
	}
	
}
