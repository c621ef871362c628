package com.briverio.stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the offers (placement) service, which can't be reached here: it prints what is
 * requested and dismissed, and keeps the placements whose content is shown.
 */
public class Offers
{
	public final List<String> shown = new ArrayList<String>();
	
	/** Fetches the placement's content and shows it. */
	public void requestAndShow(String placement)
	{
		System.out.println("offers: placement \"" + placement + "\" requested and shown");
		shown.add(placement);
	}
	
	public void dismissAll()
	{
		System.out.println("offers: dismissed " + shown);
		shown.clear();
	}
}
