/*
 * Bridges commands from native code to Android and to GameActivity. SendCommand maps an integer
 * command to an action and reads only the arguments that action uses. It returns a result for
 * query and purchase commands and -1 otherwise. Purchase and restore requests go to the renderer's
 * billing fields, and failures are reported back through Utils.PurchaseResponse with the
 * CBPURCHASE codes. Most UI actions go through GameActivity.selfreference, so they need a live
 * activity when called.
 */
package com.briverio.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.briverio.game.natives.Utils;

import java.util.HashMap;
import java.util.Map;

public class NDKJavaLink
{
	/**
	 * Command numbers shared with native code; a number without a case in SendCommand does nothing
	 * and returns -1.
	 */
	static final int CMD_INAPPPURCHASE            = 1;
	static final int CMD_OF_ACHIEVUNLOCK          = 2;
	static final int CMD_OF_LEADERBOARDPUBLISH    = 3;
	static final int CMD_OF_SHOWDASH              = 4;
	static final int CMD_OF_SHOWLEADERBOARDS      = 5;
	static final int CMD_OF_SHOWACHIEVEMENTS      = 6;
	static final int CMD_OF_LOGGEDIN              = 7;
	static final int CMD_NETWORKSTATUS            = 8;
	static final int CMD_OPENLINK                 = 9;
	
	static final int CMD_FLURRY_EVENT             = 10;
	static final int CMD_SHOW_OFGF                = 11;
	static final int CMD_HIDE_OFGF                = 12;
	static final int CMD_SHOW_NAB                 = 13;
	static final int CMD_HIDE_NAB                 = 14;
	static final int CMD_TMOB_IAP_VALIDATE        = 15;
	static final int CMD_SHOW_MNG                 = 16;

	static final int CMD_SET_KEEPSCREENON         = 17;
	
	static final int CMD_RESTART                  = 18;
	static final int CMD_SHOW_INTERSTITIALAD      = 19;
	
	static final int CMD_RESTOREALL               = 20;
	
	static final int CMD_ENABLE_SCREEN_ROTATION = 21;
	static final int CMD_DISABLE_SCREEN_ROTATION = 22;
    static final int CMD_POST_GOOGLE_PLUS = 23;
	static final int CMD_POST_FACEBOOK = 24;
	static final int CMD_GP_SHOW_LEADERBOARD = 25;
    static final int CMD_GP_SHOW_ACHIEVEMENTS = 26;
    static final int CMD_GP_UPDATE_SCORE = 27;
    static final int CMD_GP_UPDATE_ACHIEVEMENT = 28;
    static final int CMD_SAVE_DATA_TO_CLOUD = 29;
    static final int CMD_GP_STARTNETWORK_GAME = 30;
    static final int CMD_GP_SHOW_ALLLEADERBOARDS = 31;
	
	static final int CMD_PLAYHAVEN_REQUEST_PLACEMENT = 32;
	static final int CMD_PLAYHAVEN_CANCEL_ALL = 33;

	// for Utils.PurchaseResponse()
	static public int CBPURCHASE_USERCANCELLED = 0;
	static public int CBPURCHASE_FAILED        = 1;
	static public int CBPURCHASE_PURCHASED     = 2;
	static public int CBPURCHASE_REFUNDED      = 3;
	
	// C++ calling area
	public static int     SendCommand(int command, String message, String displayMessage, String message2, int value, int score, int extraInt, float lat, float lon, float acc)
	{
		// Returns the command's own result for purchase (0), restore (0), logged-in (1 or 0) and
		// network status (0 to 2). Every other case breaks out and returns -1, and so do unknown
		// commands.
		switch(command)
		{
			case CMD_INAPPPURCHASE:
			{
				return MakeInAppPurchase(value, message);
			}
			case CMD_OF_ACHIEVUNLOCK:
			{
				// A value of 1 asks for the unlock animation; any other value doesn't.
				OFUnlockAchievement(message, value == 1);
				break;
			}
			case CMD_OF_LEADERBOARDPUBLISH:
			{
				// The three-argument form is used only when a display string is supplied.
				if(displayMessage != null)
					OFReportScore(value, displayMessage, message);
				else
					OFReportScore(value, message);
				break;
			}
			case CMD_OF_SHOWLEADERBOARDS:
			{
				ShowOFLeaderboard();
				break;
			}
			case CMD_OF_SHOWACHIEVEMENTS:
			{
				ShowOFAchievements();
				break;
			}
			case CMD_OF_LOGGEDIN:
			{
				return OFLoggedInStatus() ? 1 : 0;
			}
			case CMD_NETWORKSTATUS:
			{
				return GetNetworkStatus();
			}
			case CMD_OPENLINK:
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
			    // message is parsed as a URI and opened with an ACTION_VIEW intent started from
			    // the activity.
			    i.setData(Uri.parse(message));
			    GameActivity.selfreference.startActivity(i);
				break;
			}
			case CMD_HIDE_NAB:
			{
				GameActivity.selfreference.showAds = false;
				break;
			}
			case CMD_SET_KEEPSCREENON:
			{
				// Only 0 turns keep-screen-on off; any other value turns it on.
				if(value == 0)
				{
					System.out.println("###########################################################");
					System.out.println("###########    setKeepScreenOn(false)    ##################");
					System.out.println("###########################################################");
					GameActivity.selfreference.gameView.setKeepScreenOn(false);
				}
				else
				{
					System.out.println("###########################################################");
					System.out.println("###########    setKeepScreenOn(true)    ##################");
					System.out.println("###########################################################");
					GameActivity.selfreference.gameView.setKeepScreenOn(true);
				}
				break;
			}
			case CMD_RESTART:
			{
				GameActivity.selfreference.Restart();
				break;
			}
			case CMD_SHOW_INTERSTITIALAD:
			{
				GameActivity.selfreference.openInterstitial("Online Multiplayer Access Gate");
				break;
			}
			case CMD_RESTOREALL:
			{
				return RestoreAllInAppPurchases();
			}
			case CMD_ENABLE_SCREEN_ROTATION:
			{
				GameActivity.selfreference.enableScreenRotation();
				break;
			}
			case CMD_DISABLE_SCREEN_ROTATION:
			{
				GameActivity.selfreference.disableScreenRotation();
				break;
			}
			case CMD_POST_GOOGLE_PLUS:
			{
				// The two post commands read message2 instead of message, and the second one also
				// reads displayMessage.
				GameActivity.selfreference.PostOnGooglePlus(message2);
				break;
			}
			case CMD_POST_FACEBOOK:
			{
				GameActivity.selfreference.PostOnFacebook(message2, displayMessage);
				break;
			}
			case CMD_GP_SHOW_LEADERBOARD:
			{
				GameActivity.selfreference.googlePlayShowLeaderboards(value);
				break;
			}
			case CMD_GP_SHOW_ACHIEVEMENTS:
			{
				GameActivity.selfreference.googlePlayShowAchievements();
				break;
			}
			case CMD_GP_UPDATE_SCORE:
			{
				// Passes both value and score; this is the only case that reads score.
				GameActivity.selfreference.googlePlayUpdateLeaderboardScore(value,score);
				break;
			}
			case CMD_GP_UPDATE_ACHIEVEMENT:
			{
				GameActivity.selfreference.googlePlayUpdateAchievement(value);
				break;
			}
			case CMD_SAVE_DATA_TO_CLOUD:
			{
				GameActivity.selfreference.mGoogleGameHelp.callSaveToCloud();
				break;
			}
			case CMD_GP_STARTNETWORK_GAME:
			{
				GameActivity.selfreference.mGoogleGameHelp.inviteFriends();
				break;
			}
			case CMD_GP_SHOW_ALLLEADERBOARDS:
			{
				GameActivity.selfreference.googlePlayShowAllLeaderboards();
				break;
			}
			case CMD_PLAYHAVEN_REQUEST_PLACEMENT:
			{
				GameActivity.selfreference.RequestPlacement(message);
				break;
			}
			case CMD_PLAYHAVEN_CANCEL_ALL:
			{
				GameActivity.selfreference.DismissAllPH();
				break;
			}
		}
		
		return -1;
	}
	
	/**
	 * argcount limits how many key/value pairs are read, and a null key skips its pair, e.g.
	 * argcount 2 with key2 null gives a map with only key1's entry. A repeated key keeps the later
	 * value.
	 */
	public static void FlurryLogEvent(String msg, int argcount, String key1, String key2, String key3, String key4, String val1, String val2, String val3, String val4) 
	{
		// parameters are collected but not sent anywhere
		Map<String, String> dict = new HashMap<String, String>();
		
		if(argcount > 0)
			if(key1 != null)
				dict.put(key1, val1);
		if(argcount > 1)
			if(key2 != null)
				dict.put(key2, val2);
		if(argcount > 2)
			if(key3 != null)
				dict.put(key3, val3);
		if(argcount > 3)
			if(key4 != null)
				dict.put(key4, val4);
	}
	
	/**
	 * Always returns 0, because the outcome is reported later through Utils.PurchaseResponse. If
	 * the call throws, failure is reported at once to this request's mptr.
	 */
	public static int     MakeInAppPurchase(int mptr, String product_id)
	{
		Log.d("REVO", "[BILLING] >>>>> NDKJavaLink.Java::MakeInAppPurchase(): marketptr = " + mptr + ", sku = " + product_id);
		try
		{
	        // A null selfreference, gameView or renderer throws here, and the catch reports that
	        // as a failed purchase to mptr.
	        GameActivity.selfreference.gameView.mRenderer.MakePurchase(product_id, "DEVPAYLOAD", mptr);
		}
		catch(Exception ex)
		{
	        Utils.PurchaseResponse(mptr, product_id, CBPURCHASE_FAILED, 1);
		}
		return 0;
	}
	
	public static int     RestoreAllInAppPurchases()
	{
		Log.d("REVO", "[BILLING] >>>>> NDKJavaLink.Java::RestoreAllInAppPurchases()");
		
		try
		{
			GameActivity.selfreference.gameView.mRenderer.RestoreAllPurchases();
		}
		catch(Exception ex)
		{
	        // A restore has no request pointer of its own, so failure goes to the pointer saved by
	        // the last MakePurchase call, or to 0 if there has been none, with an empty product
	        // id.
	        Utils.PurchaseResponse(GameRenderer.cbMarketPtr, "", CBPURCHASE_FAILED, 1);
		}
		return 0;
	}
	
	public static void    ShowOFDashBoard()
	{
	}
	
	public static int     GetNetworkStatus()
	{
		// Returns 2 when Wi-Fi is switched on; otherwise 1 if the telephony service reports a
		// known network type; otherwise 0.
		final WifiManager wm = (WifiManager) GameView.game_context.getSystemService(Context.WIFI_SERVICE);
		int               result = 0;
		if(wm.isWifiEnabled())
			result = 2;
		else
		{
			final TelephonyManager tm = (TelephonyManager) GameView.game_context.getSystemService(Context.TELEPHONY_SERVICE);
			// NETWORK_TYPE_UNKNOWN is 0, so any reported type counts as a mobile network.
			if(tm.getNetworkType() > TelephonyManager.NETWORK_TYPE_UNKNOWN)
				result = 1;
		}
		return result;
	}
	
	public static void	  OFReportScore(int Value, String LeaderBoardID)
	{
	}
	
	public static void	  OFReportScore(int Value, String Display, String LeaderBoardID)
	{
	}
	
	public static void    ShowOFLeaderboard()
	{
	}
	
	public static void    ShowOFAchievements()
	{
	}
	
	/**
	 * Always false, so CMD_OF_LOGGEDIN always returns 0.
	 */
	public static boolean OFLoggedInStatus()
	{
		return false;
	}
	
	public static void	  OFUnlockAchievement(String idAchivement, boolean show_of_anim)
	{
	}
}
