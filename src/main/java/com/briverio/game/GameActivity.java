/*
 * Hosts the game's GLSurfaceView in a full-screen landscape window, mounts the main expansion OBB
 * and hands its mounted folder to GameRenderer.Process, and carries out the commands that tests
 * send through NDKJavaLink: ads, offers, sharing, Play Games, rotation and restart. The renderer
 * records billing requests in static fields. Between onResume and onPause, a runnable on the main
 * looper takes them up every 100 ms, calls Play billing, stores the outcome in PurchaseDatabase
 * and reports it to the engine. Pause, resume and destroy reach the engine only once
 * GameRenderer.lib_loaded is set.
 */
package com.briverio.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.billing.Consts;
import com.android.vending.billing.PurchaseDatabase;
import com.briverio.game.natives.Game;
import com.briverio.game.natives.Utils;
import com.briverio.stubs.Ads;
import com.briverio.stubs.Offers;
import com.briverio.stubs.PlayBilling;
import com.fenriro.breitlinggame2.R;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The game screen: mounts the main expansion file and shows the engine's GameView.
 */
public class GameActivity extends Activity
{
	/**
	 * Set to each new instance in onCreate and not cleared in onDestroy, so it refers to the
	 * latest game screen created.
	 */
	public static GameActivity selfreference;
	public static String       apkFilePath;
	
	/**
	 * getObbPath needs both storageManager and obbFile, so it can be called only after the first
	 * onCreate has run.
	 */
	private static StorageManager storageManager;
	private static String         obbFile;
	private static int            obbState;
	
	public GameView        gameView;
	public boolean         showAds;
	public GoogleGameHelp  mGoogleGameHelp;
	
	/**
	 * Package-private, so tests in this package can read offers.shown and swap in their own
	 * billing.
	 */
	Ads              ads = new Ads();
	Offers           offers = new Offers();
	PlayBilling      billing = new PlayBilling();
	PurchaseDatabase purchaseDatabase;
	private Handler  billingHandler = new Handler(Looper.getMainLooper());
	
	/** While the game runs, takes up what the renderer recorded for billing. */
	private Runnable billingPoll = new Runnable()
	{
		@Override
		public void run()
		{
			takeUpBillingRequests();
			// Rescheduled after each pass, so the chain runs until onPause removes it; an early
			// return from takeUpBillingRequests still reschedules.
			billingHandler.postDelayed(this, 100);
		}
	};
	
	/**
	 * The last state the OBB listener reported: 0 before any, OnObbStateChangeListener.MOUNTED (1)
	 * once mounted.
	 */
	public static int JOBBLoaded()
	{
		return obbState;
	}
	
	public static String getObbPath()
	{
		// StorageManager returns null here while the file is not mounted, so callers should wait
		// until JOBBLoaded reports MOUNTED.
		return storageManager.getMountedObbPath(obbFile);
	}
	
	private OnObbStateChangeListener mObbListener = new OnObbStateChangeListener()
	{
		@Override
		public void onObbStateChange(String path, int state)
		{
			Log.d("JOB", "onObbStateChange " + path + " state = " + state);
			// Every reported state is kept, error states included, but only MOUNTED hands the
			// mounted folder to the renderer.
			obbState = state;
			if(state == MOUNTED)
				GameRenderer.Process(new File(getObbPath()));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		selfreference = this;
		Utils.DevLocale = Locale.getDefault().getLanguage();
		apkFilePath = getPackageResourcePath();
		showAds = true;
		
		// The window feature and flags are set before setContentView, because requestWindowFeature
		// throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		mGoogleGameHelp = new GoogleGameHelp(this);
		gameView = new GameView(this);
		setContentView(gameView);
		gameView.requestFocus();
		
		mountExpansionFile();
		purchaseDatabase = new PurchaseDatabase(this);
	}
	
	private void mountExpansionFile()
	{
		int versionCode = 0;
		try
		{
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch(PackageManager.NameNotFoundException ex)
		{
			Log.e("JOB", "no package info", ex);
		}
		// Reset before each mount, so JOBBLoaded reads 0 until the listener reports the new
		// outcome.
		obbState = 0;
		// The true argument asks Helpers for the main expansion file name, not the patch one, for
		// this version; generateSaveFileName turns it into a full path in the expansion save
		// folder.
		obbFile = Helpers.generateSaveFileName(this, Helpers.getExpansionAPKFileName(this, true, versionCode));
		storageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
		Log.d("JOB", "Mounting " + obbFile);
		storageManager.mountObb(obbFile, null, mObbListener);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		mGoogleGameHelp.signIn();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		mGoogleGameHelp.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		gameView.onPause();
		// Stopping the poll leaves any recorded request in GameRenderer's fields, so it is taken
		// up after the next onResume.
		billingHandler.removeCallbacks(billingPoll);
		// GameActivityTest expects these engine calls only after the renderer's surface callbacks
		// have run.
		if(GameRenderer.lib_loaded)
		{
			Game.Pause();
			Game.PauseAudio();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		gameView.onResume();
		billingHandler.post(billingPoll);
		if(GameRenderer.lib_loaded)
		{
			Game.Resume();
			Game.ResumeAudio();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		if(GameRenderer.lib_loaded)
		{
			Game.Stop();
			Utils.StopFMod();
			Utils.DestroyAll();
		}
		purchaseDatabase.close();
		super.onDestroy();
	}
	
	/**
	 * A purchase goes to Play billing and its outcome to the database and the engine; a restore
	 * records each owned purchase. Each record is cleared once taken.
	 */
	void takeUpBillingRequests()
	{
		if(GameRenderer.billingProductId != null)
		{
			// The request is cleared before the purchase call, so one recorded meanwhile survives
			// for a later pass instead of being wiped.
			String sku = GameRenderer.billingProductId;
			GameRenderer.billingProductId = null;
			PlayBilling.Order order = billing.purchase(sku, GameRenderer.billingDevPayload);
			// Every outcome is written, CANCELED and REFUNDED ones included, keyed by the order
			// id.
			purchaseDatabase.updatePurchase(order.orderId, sku, order.state, order.purchaseTime, order.developerPayload);
			// CANCELED keeps this default; BillingTest expects result 0 for that case and 2 for
			// PURCHASED.
			int result = NDKJavaLink.CBPURCHASE_USERCANCELLED;
			if(order.state == Consts.PurchaseState.PURCHASED)
				result = NDKJavaLink.CBPURCHASE_PURCHASED;
			else if(order.state == Consts.PurchaseState.REFUNDED)
				result = NDKJavaLink.CBPURCHASE_REFUNDED;
			// cbMarketPtr holds the pointer sent with the purchase command: BillingTest buys with
			// 78 and expects PurchaseResponse(78, gold, 2, 1).
			Utils.PurchaseResponse(GameRenderer.cbMarketPtr, sku, result, 1);
		}
		if(GameRenderer.restoreAllPurchases)
		{
			GameRenderer.restoreAllPurchases = false;
			List<PlayBilling.Order> owned = new ArrayList<PlayBilling.Order>();
			int error = billing.queryOwnedPurchases(owned);
			if(error != 0)
			{
				// On error no row is written and the engine gets the code; the return ends only
				// this pass, and the poll keeps running.
				Utils.PurchasesRestoredFailed(error);
				return;
			}
			for(PlayBilling.Order order : owned)
				purchaseDatabase.updatePurchase(order.orderId, order.productId, Consts.PurchaseState.PURCHASED, order.purchaseTime, order.developerPayload);
			Utils.PurchasesRestored(owned.size());
		}
	}
	
	public void Restart()
	{
		startActivity(new Intent(this, StartupActivity.class));
		finish();
	}
	
	public void quitApp()
	{
		finish();
	}
	
	public void enableScreenRotation()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
	
	public void disableScreenRotation()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	// ads, offers and sharing
	/** The engine gets AdResponse(1) once the interstitial has closed, or 0 at once with ads hidden. */
	public void openInterstitial(String placement)
	{
		if(!showAds)
		{
			Utils.AdResponse(0);
			return;
		}
		ads.showInterstitial(this, placement, new Runnable()
		{
			@Override
			public void run()
			{
				Utils.AdResponse(1);
			}
		});
	}
	
	public void RequestPlacement(String placement)
	{
		offers.requestAndShow(placement);
	}
	
	public void DismissAllPH()
	{
		offers.dismissAll();
	}
	
	public void PostOnGooglePlus(String text)
	{
		share("com.google.android.apps.plus", text);
	}
	
	public void PostOnFacebook(String text, String link)
	{
		// The link follows the text after one space: text "my lap" with link L gives "my lap L"; a
		// null link sends the text alone.
		share("com.facebook.katana", link == null ? text : text + " " + link);
	}
	
	private void share(String app, String text)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.setPackage(app);
		i.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(i);
	}
	
	// Google Play Games: value picks the id, 0 the first. The ids of leaderboard_01..10 and
	// achievement_001..030 follow each other, as res/values/public.xml pins them.
	public void googlePlayShowLeaderboards(int value)
	{
		// The value is added to the resource id: 1 gives leaderboard_02, the id GamesTest expects
		// in the started intent.
		mGoogleGameHelp.showScreen("LEADERBOARD", getString(R.string.leaderboard_01 + value));
	}
	
	public void googlePlayShowAllLeaderboards()
	{
		mGoogleGameHelp.showScreen("ALL_LEADERBOARDS", null);
	}
	
	public void googlePlayShowAchievements()
	{
		mGoogleGameHelp.showScreen("ACHIEVEMENTS", null);
	}
	
	public void googlePlayUpdateLeaderboardScore(int value, int score)
	{
		// Uses the same id arithmetic as above; GamesTest submits 4200 with value 1 and finds it
		// under leaderboard_02.
		mGoogleGameHelp.games.submitScore(getString(R.string.leaderboard_01 + value), score);
	}
	
	public void googlePlayUpdateAchievement(int value)
	{
		mGoogleGameHelp.games.unlock(getString(R.string.achievement_001 + value));
	}
}
