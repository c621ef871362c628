/*
 * Sends single commands through NDKJavaLink.SendCommand to a set-up GameActivity and checks their
 * effect: network status, links, keep-screen-on, restart, rotation and appDestroy.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NDKJavaLinkTest
{
	private GameActivity activity;
	
	@Before
	public void startGame()
	{
		activity = Robolectric.setupActivity(GameActivity.class);
	}
	
	/**
	 * Passes null for the two other strings and 0 for the five trailing ints, and returns what
	 * SendCommand returns.
	 */
	static int send(int command, String message, int value)
	{
		return NDKJavaLink.SendCommand(command, message, null, null, value, 0, 0, 0, 0, 0);
	}
	
	@Test
	public void networkStatusIsWifiThenMobileThenNone()
	{
		// The test expects 2 with Wi-Fi on, 0 once Wi-Fi is off, and 1 when the telephony network
		// type is LTE.
		assertEquals(2, send(NDKJavaLink.CMD_NETWORKSTATUS, null, 0));
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		assertEquals(0, send(NDKJavaLink.CMD_NETWORKSTATUS, null, 0));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(1, send(NDKJavaLink.CMD_NETWORKSTATUS, null, 0));
	}
	
	@Test
	public void openLinkViewsTheUrl()
	{
		// The message becomes the data of an ACTION_VIEW intent.
		send(NDKJavaLink.CMD_OPENLINK, "http://example.com/news", 0);
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://example.com/news", i.getDataString());
	}
	
	@Test
	public void keepScreenOnFollowsTheValue()
	{
		// Value 1 sets keep-screen-on on the game view and 0 clears it.
		send(NDKJavaLink.CMD_SET_KEEPSCREENON, null, 1);
		assertTrue(activity.gameView.getKeepScreenOn());
		send(NDKJavaLink.CMD_SET_KEEPSCREENON, null, 0);
		assertFalse(activity.gameView.getKeepScreenOn());
	}
	
	@Test
	public void restartStartsAnewAndFinishesTheGame()
	{
		// Restart starts StartupActivity and finishes the game screen.
		send(NDKJavaLink.CMD_RESTART, null, 0);
		assertEquals(StartupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void screenRotationFollowsTheCommands()
	{
		// Enabling gives sensor landscape; disabling gives fixed landscape.
		send(NDKJavaLink.CMD_ENABLE_SCREEN_ROTATION, null, 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		send(NDKJavaLink.CMD_DISABLE_SCREEN_ROTATION, null, 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}
	
	@Test
	public void appDestroyFinishesTheGame()
	{
		// A static call, yet it finishes the set-up activity.
		GameRenderer.appDestroy();
		assertTrue(activity.isFinishing());
	}
}
