/*
 * Drives purchases and restores through NDKJavaLink on a set-up GameActivity, then checks what the
 * engine is told and what PurchaseDatabase lists.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.android.vending.billing.Consts;
import com.briverio.stubs.Engine;
import com.briverio.stubs.PlayBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	private GameActivity activity = Robolectric.setupActivity(GameActivity.class);
	
	private void buy(String sku, int marketPtr)
	{
		NDKJavaLinkTest.send(NDKJavaLink.CMD_INAPPPURCHASE, sku, marketPtr);
		// Advancing the main looper 200 ms lets the 100 ms billing poll run before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
	
	private String purchasedItems()
	{
		Cursor c = activity.purchaseDatabase.queryAllPurchasedItems();
		String items = "";
		// Each purchased row becomes product=count with a trailing space, so one gold purchase
		// reads gold=1.
		while(c.moveToNext())
			items += c.getString(0) + "=" + c.getInt(1) + " ";
		c.close();
		return items;
	}
	
	@Test
	public void unpaidPurchaseEndsUserCancelled()
	{
		// With the default billing, the test expects result 0 and no purchased row.
		buy("gold", 77);
		assertTrue(Engine.calls.contains("Utils.PurchaseResponse(77, gold, 0, 1)"));
		assertEquals("", purchasedItems());
	}
	
	@Test
	public void paidPurchaseIsRecordedAndReported()
	{
		// A billing that returns a PURCHASED order gives result 2 and one stored gold purchase.
		activity.billing = new PlayBilling()
		{
			@Override
			public Order purchase(String productId, String developerPayload)
			{
				return new Order("paid.1", productId, Consts.PurchaseState.PURCHASED, 1L, developerPayload);
			}
		};
		buy("gold", 78);
		assertTrue(Engine.calls.contains("Utils.PurchaseResponse(78, gold, 2, 1)"));
		assertEquals("gold=1 ", purchasedItems());
	}
	
	@Test
	public void restoreWhileUnpaidRestoresNone()
	{
		NDKJavaLinkTest.send(NDKJavaLink.CMD_RESTOREALL, null, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(Engine.calls.contains("Utils.PurchasesRestored(0)"));
	}
	
	@Test
	public void purchaseWithNoGameScreenFailsToItsOwnPointer()
	{
		// With no game screen, the test expects an immediate failure, result 1, carrying the
		// pointer sent (79) rather than the stored 5, with no looper idling.
		GameRenderer.cbMarketPtr = 5;
		GameActivity.selfreference = null;
		NDKJavaLinkTest.send(NDKJavaLink.CMD_INAPPPURCHASE, "gold", 79);
		assertTrue(Engine.calls.contains("Utils.PurchaseResponse(79, gold, 1, 1)"));
	}
}
