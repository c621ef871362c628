package com.briverio.stubs;

import com.android.vending.billing.Consts;

import java.util.List;

/**
 * Stand-in for Play billing, which can't be reached here: nothing is ever paid. Each purchase ends
 * CANCELED, as when the user backs out, and no purchase is owned. It prints what reaches it.
 */
public class PlayBilling
{
	public static class Order
	{
		public final String               orderId;
		public final String               productId;
		public final Consts.PurchaseState state;
		public final long                 purchaseTime;
		public final String               developerPayload;
		
		public Order(String orderId, String productId, Consts.PurchaseState state, long purchaseTime, String developerPayload)
		{
			this.orderId = orderId;
			this.productId = productId;
			this.state = state;
			this.purchaseTime = purchaseTime;
			this.developerPayload = developerPayload;
		}
	}
	
	private int orders;
	
	public Order purchase(String productId, String developerPayload)
	{
		System.out.println("billing: purchase " + productId + " -> CANCELED (unpaid)");
		return new Order("standin." + (++orders), productId, Consts.PurchaseState.CANCELED, System.currentTimeMillis(), developerPayload);
	}
	
	/** Adds the owned purchases to owned; returns 0, or an error code. */
	public int queryOwnedPurchases(List<Order> owned)
	{
		System.out.println("billing: owned purchases -> none");
		return 0;
	}
}
