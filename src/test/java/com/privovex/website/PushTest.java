/*
 * Robolectric tests of the push registration kept by GCMRegistrar across app launches. The first
 * launch only obtains a registration id. The second sends it to the stub server and sets the
 * on-server flag. A third launch with the server unreachable keeps both. With the server down from
 * the start, the second launch drops the id instead. API.BASE_URL is static, so a test that points
 * it at HomeTest.CLOSED must have it restored afterwards.
 */
package com.privovex.website;

import static com.privovex.website.HomeTest.app;
import static com.privovex.website.HomeTest.launch;
import static com.privovex.website.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;
import com.privovex.website.api.API;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// a phone always has an id; Robolectric's settings start without one
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07b6e58");
	}

	@After
	public void serverBack() {
		// Puts the static base URL back to the stub server, since a test that sets it to CLOSED
		// would otherwise leave it closed for every later test in the run.
		API.BASE_URL = StubServer.URL;
	}

	@Test
	public void firstStartGetsIdSecondRegistersItThirdSkipsTheServer() throws Exception {
		launch();
		String regId = GCMRegistrar.getRegistrationId(app());
		assertFalse(regId.equals(""));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app()));

		launch();
		// The flag is not yet set when launch returns, so the test polls for it rather than
		// asserting at once.
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(app()));
		assertEquals(regId, GCMRegistrar.getRegistrationId(app()));

		// a third start does not ask the server again, so a server that is down changes nothing
		API.BASE_URL = HomeTest.CLOSED;
		LandingActivity landing = launch();
		assertEquals(regId, GCMRegistrar.getRegistrationId(app()));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app()));

		// The landing activity must have a receiver for this action, and idling the main looper
		// delivers the broadcast before notifyMessage is read.
		landing.sendBroadcast(new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE").putExtra("message", "New seminar"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("New seminar", landing.notifyMessage);
	}

	@Test
	public void serverDownForgetsTheId() throws Exception {
		API.BASE_URL = HomeTest.CLOSED;
		launch();
		assertFalse(GCMRegistrar.getRegistrationId(app()).equals(""));
		launch();
		// The second launch cannot reach the server and ends with the id cleared, which the test
		// waits for.
		waitFor(() -> GCMRegistrar.getRegistrationId(app()).equals(""));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app()));
	}
}
