/*
 * Drives a native game engine from a GLSurfaceView render thread. Until setup succeeds, each
 * onDrawFrame call retries init, which waits for GameActivity to report a nonzero expansion-file
 * mount state, loads the native library, creates the app and save folders and hands paths and the
 * surface size to the engine. After that, each frame checks for game controllers, drains the touch
 * and key queues that other threads fill under this object's lock, and then updates and renders.
 * onSurfaceChanged has to store the landscape size before init, because init passes that size to
 * the engine. Static fields also hold billing requests that other classes read.
 */
package com.briverio.game;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.storage.OnObbStateChangeListener;
import android.util.Log;
import android.view.InputDevice;

import com.briverio.game.natives.FileMgr;
import com.briverio.game.natives.Game;
import com.briverio.game.natives.InputMgr;
import com.briverio.game.natives.Utils;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{
	private AssetManager assetManager;
	private int         scrWidth;
	private int         scrHeight;
	/**
	 * Stays false until init completes; onDrawFrame uses it to choose between running a frame and
	 * calling init again.
	 */
	private boolean     initDone;
	
	/**
	 * FIFO queues filled by queueTouchEvent/queueKeyEvent and drained by onDrawFrame; every access
	 * goes through synchronized(this).
	 */
	private ArrayList<MyTouchEvent> myTouchEventQueue = new ArrayList<MyTouchEvent>();
	private ArrayList<MyKeyEvent>   myKeyEventQueue   = new ArrayList<MyKeyEvent>();
	
	// init
	public GameRenderer(AssetManager am)
	{
		assetManager = am;
		
		initDone = false;
	}
	
	// init
	public void init(AssetManager am)
	{
		// Zero means no mount result yet; the method then returns with initDone still false, so
		// the next frame tries again.
		if(GameActivity.JOBBLoaded() != 0)
		{
			Log.d("JOB", "Mount [" + GameActivity.JOBBLoaded() + "] succeeded in " + GameActivity.getObbPath());
			
			// Only a MOUNTED state adds an extra log line; any other nonzero state still goes on
			// with the full setup.
			switch(GameActivity.JOBBLoaded())
			{
				case OnObbStateChangeListener.MOUNTED:
				{
					Log.d("JOB", "Mount succeeded in " + GameActivity.getObbPath());
					break;
				}
				default:
				{
					break;
				}
			}
			
			Log.d("TAG", "INIT GAME RENDERER");
			
			// The library has to load before any native call below; lib_loaded then tells
			// onSurfaceCreated that there are textures to reload.
			System.loadLibrary("game");
			GameRenderer.lib_loaded = true;
			
			Utils.Register();
			Utils.InitAll();
			
			String pathApp = GameActivity.getObbPath();
			pathApp = pathApp + "/";
			
			// save path on external storage
			pathDoc = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/revo/brar/";
			Log.d("DOG", "Output folder " + pathDoc);
			
			// Both folders are created with any missing parents before their paths are handed to
			// FileMgr.
			File f = new File(pathApp);
			if(!f.exists())
				f.mkdirs();
			
			File f1 = new File(pathDoc);
			if(!f1.exists())
				f1.mkdirs();

			Log.e("REVOGT", "sending folders");

			Utils.SetDeviceLanguage(Utils.DevLocale);

			FileMgr.SetAppDir(pathApp);
			FileMgr.SetDocDir(pathDoc);
			FileMgr.SetApkPath(GameActivity.apkFilePath);
			// Uses the size last stored by onSurfaceChanged.
			Game.Init(scrWidth, scrHeight);

			initDone = true;
		}
	}
	
	/**
	 * Prints a tree of aFile and everything under it to standard output, indenting one space per
	 * level. spc_count starts at -1 and is raised on entry and lowered on exit, so the root prints
	 * with no indent and its children with one space. A directory whose listing comes back null is
	 * marked as access denied.
	 */
	static void Process(File aFile)
	{
		spc_count++;
		String spcs = "";
		for(int i = 0; i < spc_count; i++)
			spcs += " ";
		if(aFile.isFile())
		{
			System.out.println(spcs + "[FILE] " + aFile.getName());
		}
		else
		{
			if(aFile.isDirectory())
			{
				System.out.println(spcs + "[DIR] " + aFile.getName());
				File[] listOfFiles = aFile.listFiles();
				if(listOfFiles != null)
				{
					for(int i = 0; i < listOfFiles.length; i++)
						Process(listOfFiles[i]);
				}
				else
					System.out.println(spcs + " [ACCESS DENIED]");
			}
		}
		spc_count--;
	}
	
	static int spc_count       = -1;
	
	// the engine's doc folder, where its save files are
	static String pathDoc;
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		if(initDone)
		{
			// Rescanned every frame, so controllers added or removed mid-game are picked up; a
			// device counts if its sources include joystick or gamepad, unless it has one of the
			// two names skipped below.
			int numdevices = InputDevice.getDeviceIds().length;
			boolean _hasAvailableJoypad = false;
			for(int i = 0; i < numdevices; i++)
			{
				InputDevice dev_i = InputDevice.getDevice(InputDevice.getDeviceIds()[i]);
				if(dev_i != null)
				{
					if(((dev_i.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) || ((dev_i.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD))
					{
						if(dev_i.getName().equalsIgnoreCase("simple_remote_appkey") || dev_i.getName().equalsIgnoreCase("apq8064-tabla-snd-card Button Jack"))
							continue;
						_hasAvailableJoypad = true;
					}
				}
			}
			// The engine gets 1 when a controller is present and -1 otherwise, never 0.
			InputMgr.SetJoystickState(_hasAvailableJoypad ? 1 : -1);
			
			// Both queues are emptied in arrival order before Update. Each get call takes the lock
			// on its own, so an event added during the drain is also handled in this frame.
			while(true)
			{
				MyTouchEvent te = getTouchEvent();
				if(te == null)
					break;
				InputMgr.AddTouchEvent(te.x, te.y, te.type, te.id);
			}
			while(true)
			{
				MyKeyEvent ke = getKeyEvent();
				if(ke == null)
					break;
				InputMgr.AddKeyEvent(ke.keyCode, ke.type);
			}
			Game.Update();
			Game.Render();
		}
		else
			init(assetManager);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		
		// Portrait sizes are swapped, e.g. 720x1280 becomes width 1280, height 720.
		if(width < height)
		{
			int tmp = width;
			width = height;
			height = tmp;
		}// always use landscape dimensions
		
		scrWidth = width;
		scrHeight = height;
		
		// A few exact sizes are raised to fixed larger values, e.g. a height of 562 becomes 600;
		// all other sizes pass through unchanged.
		if(scrHeight == 562)
			scrHeight = 600;
		else if(scrHeight == 762)
			scrHeight = 800;
		else if(scrHeight == 986)
			scrHeight = 1024;
		else if(scrHeight == 580)
			scrHeight = 600;

		if(scrWidth == 562)
			scrWidth  = 600;
		else if(scrWidth == 762)
			scrWidth  = 800;
		
		Log.d("GL", "GL_RENDERER = " + gl.glGetString(GL10.GL_RENDERER));
		Log.d("GL", "GL_VENDOR = " + gl.glGetString(GL10.GL_VENDOR));
		Log.d("GL", "GL_VERSION = " + gl.glGetString(GL10.GL_VERSION));
		Log.i("GL", "GL_EXTENSIONS = " + gl.glGetString(GL10.GL_EXTENSIONS));
	}
		
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		System.out.println("On surface created called!");

		// On the first surface the library isn't loaded yet, so there is nothing to reload; later
		// surfaces, such as after the GL context is recreated, need the engine to rebuild its
		// textures.
		if(GameRenderer.lib_loaded) /* ONLY reload textures if lib_loaded returns true (i.e. application has been fully launched) */
			Game.ReloadTextures();
	}
	
	public boolean mustSwap()
	{
		return true;
	}
	
	// input methods
	public void queueTouchEvent(MyTouchEvent e)
	{
		// XXX: beware of timing problems
		synchronized(this)
		{
			myTouchEventQueue.add(e);
		}
	}
	
	public void queueKeyEvent(MyKeyEvent e)
	{
		// XXX: beware of timing problems
		synchronized(this)
		{
			myKeyEventQueue.add(e);
		}
	}
	
	public MyTouchEvent getTouchEvent()
	{
		// XXX: beware of timing problems
		synchronized(this)
		{
			MyTouchEvent e = null;
			if(myTouchEventQueue.size() > 0)
			{
				e = myTouchEventQueue.remove(0);
			}
			return e;
		}
	}
	
	public MyKeyEvent getKeyEvent()
	{
		// XXX: beware of timing problems
		synchronized(this)
		{
			MyKeyEvent e = null;
			if(myKeyEventQueue.size() > 0)
				e = myKeyEventQueue.remove(0);
			return e;
		}
	}
	
	public static boolean lib_loaded  = false;
	public static boolean called_init = false;

	//
	// billing stuff
	public static int         cbMarketPtr      = 0;
	public static String      billingProductId = null;
	public static String      billingDevPayload = null;
	/**
	 * Only records the request in static fields and starts no purchase. cbMarketPtr keeps the last
	 * marketPtr, so a later restore failure can be reported to it.
	 */
	public void               MakePurchase(String productId, String devPayload, int marketPtr)
	{
		System.out.println("[BILLING] >>>>> GameActivity::MakePurchase() : sku = " + productId + ", developerPayload = " + devPayload + ", marketPtr = " + marketPtr);
		
		cbMarketPtr = marketPtr;
		billingProductId = productId;
		billingDevPayload = devPayload;
	}
	
	public static  boolean restoreAllPurchases = false;
	/**
	 * Only sets the static flag; nothing in this class clears it.
	 */
	public void RestoreAllPurchases(){restoreAllPurchases = true;}

	/**
	 * Passes shutdown to the current GameActivity instance through its static selfreference.
	 */
	public static void appDestroy()
	{
		System.out.println("GameRenderer: appDestroy()");
		GameActivity.selfreference.quitApp();
	}
}
