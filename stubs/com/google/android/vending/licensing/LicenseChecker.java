package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing server, which can't be reached here: every check is refused.
 */
public class LicenseChecker
{
	public static final int NOT_LICENSED = 0x0231;
	
	public void checkAccess(LicenseCheckerCallback callback)
	{
		System.out.println("licensing: access refused");
		callback.dontAllow(NOT_LICENSED);
	}
}
