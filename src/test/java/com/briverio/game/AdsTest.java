/*
 * Sends ad, offer and sharing commands through NDKJavaLink to a set-up GameActivity, then checks
 * the engine's replies, the offers list and the started share intents.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briverio.stubs.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	private GameActivity activity = Robolectric.setupActivity(GameActivity.class);
	
	@Test
	public void interstitialShowsUntilAdsAreHidden()
	{
		// Engine.calls is a static log shared by all tests, so it is cleared first.
		Engine.calls.clear();
		NDKJavaLinkTest.send(NDKJavaLink.CMD_SHOW_INTERSTITIALAD, null, 0);
		NDKJavaLinkTest.send(NDKJavaLink.CMD_HIDE_NAB, null, 0);
		NDKJavaLinkTest.send(NDKJavaLink.CMD_SHOW_INTERSTITIALAD, null, 0);
		// Ads start on, so the first interstitial replies 1 when closed; after the hide command
		// the second replies 0 at once.
		assertEquals(Arrays.asList("Utils.AdResponse(1)", "Utils.AdResponse(0)"), Engine.calls);
	}
	
	@Test
	public void placementIsShownUntilDismissed()
	{
		NDKJavaLinkTest.send(NDKJavaLink.CMD_PLAYHAVEN_REQUEST_PLACEMENT, "level_end", 0);
		assertEquals(Collections.singletonList("level_end"), activity.offers.shown);
		NDKJavaLinkTest.send(NDKJavaLink.CMD_PLAYHAVEN_CANCEL_ALL, null, 0);
		assertEquals(Collections.emptyList(), activity.offers.shown);
	}
	
	@Test
	public void postsShareTheTextWithTheirApps()
	{
		// The share text is the fourth argument and the link the third; a null link sends the text
		// alone.
		NDKJavaLink.SendCommand(NDKJavaLink.CMD_POST_GOOGLE_PLUS, null, null, "my lap", 0, 0, 0, 0, 0, 0);
		NDKJavaLink.SendCommand(NDKJavaLink.CMD_POST_FACEBOOK, null, "http://x.test/lap", "my lap", 0, 0, 0, 0, 0, 0);
		// The test expects the later share intent back first.
		Intent facebook = shadowOf(activity).getNextStartedActivity();
		Intent plus = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, plus.getAction());
		assertEquals("text/plain", plus.getType());
		assertEquals("com.google.android.apps.plus", plus.getPackage());
		assertEquals("my lap", plus.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals("my lap http://x.test/lap", facebook.getStringExtra(Intent.EXTRA_TEXT));
	}
}
