package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing library (see LicenseChecker): the answer of a licence check.
 */
public interface LicenseCheckerCallback
{
	/** The server refused; reason is LicenseChecker.NOT_LICENSED. */
	void dontAllow(int reason);
}
