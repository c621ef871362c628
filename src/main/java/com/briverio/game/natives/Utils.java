/*
 * Links Java and native code in both directions: it has static helpers for logging, network status
 * and starting HTTP requests, and native methods that pass events such as purchases, ads, Google
 * Play state and HTTP responses into native code. Network status and requests depend on the shared
 * GameView.game_context, so it must be set before they run.
 */
package com.briverio.game.natives;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.briverio.game.AsyncHttpRequest;
import com.briverio.game.GameView;

public class Utils
{
	public static String DevLocale =  null;
	public static String Android_ID = null;
	
	public static void Print(String Str)
	{
		System.out.println(Str);
	}
	/**
	 * Returns 2 when Wi-Fi is switched on, 1 when the phone reports a known mobile network type,
	 * and otherwise 0; Wi-Fi being enabled does not mean it is connected.
	 */
	public static int GetNetworkStatus()
	{
		WifiManager WiFi	= (WifiManager)GameView.game_context.getSystemService(Context.WIFI_SERVICE);
		
		if (WiFi.isWifiEnabled())
		{
		    return 2;
		}
		else
		{
			TelephonyManager  mgr = (TelephonyManager) GameView.game_context.getSystemService(Context.TELEPHONY_SERVICE); 
			// NETWORK_TYPE_UNKNOWN is 0, so any recognized cellular type gives 1.
			if (mgr.getNetworkType() > TelephonyManager.NETWORK_TYPE_UNKNOWN)
			{
				return 1;
			}
		}
		
		return 0;
	}
	
	public static void StartAsyncHttpRequest(String Url, int id)
	{
		System.out.println("got request for " + Url + " id=" + id);
		
		// Each call starts a separate thread that runs AsyncHttpRequest with the id, and the
		// method returns at once without waiting for the response.
		new Thread(new AsyncHttpRequest(Url, id)).start();
	}
	
	// implemented in native code
	public static native void SetResolution(int Width, int Height);
	public static native void InitAll();
	public static native void StopFMod();
	public static native void DestroyAll();
	public static native void SetDeviceLanguage(String DevLocale);
	public static native void SetDUID(String Android_ID);
	public static native void AdResponse(int Ret);
	public static native void PurchaseResponse(int Ret, String PackID, int Version, int OrderID);
	public static native void PurchasesRestored(int count);
	public static native void PurchasesRestoredFailed(int code);
	public static native void Register();
	public static native void GooglePlaySetLogged(int Error);
	public static native void GooglePlayJoinGame(String GameID,String Role);
	public static native void GooglePlayAddGPUID(String GPUID);
	public static native void GooglePlayCleanGPUIDs();
	public static native void GooglePlayCreateGame(String Users);
	public static native void GooglePlayStartGame();
	public static native void HttpResponse(int id, String Body);
	
}
