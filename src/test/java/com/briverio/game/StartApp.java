package com.briverio.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.briverio.game.downloader.SampleDownloaderActivity;
import com.briverio.stubs.StandInGL;
import com.fenriro.breitlinggame2.R;
import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the app under Robolectric, the host here (see README): starts the launcher's activity,
 * follows each activity started, and on the game screen does the GL thread's part. The expansion
 * file, when one is given with -Dobb=FILE, is linked into the folder that Helpers names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void run() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		String obb = System.getProperty("obb");
		if(obb != null)
		{
			File link = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 123)));
			link.getParentFile().mkdirs();
			Files.createSymbolicLink(link.toPath(), Paths.get(obb).toAbsolutePath());
			System.out.println("start: " + obb + " linked as " + link);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while(intent != null)
		{
			System.out.println("start: " + intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			Activity activity = controller.get();
			if(activity instanceof SampleDownloaderActivity)
				System.out.println("start: status text: " + ((TextView) activity.findViewById(R.id.statusText)).getText());
			if(activity instanceof GameActivity)
				play(controller, (GameActivity) activity);
			System.out.println("start: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " finished" : " running"));
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
	
	/** The GL thread's part: a 720x1280 surface, then frames with a touch and a key between them. */
	private void play(ActivityController<? extends Activity> controller, GameActivity activity)
	{
		GameRenderer renderer = activity.gameView.mRenderer;
		GL10 gl = StandInGL.create();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 720, 1280);
		renderer.onDrawFrame(gl);
		renderer.onDrawFrame(gl);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 200, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		renderer.onDrawFrame(gl);
		renderer.onDrawFrame(gl);
		controller.pause().resume();
		activity.finish();
		controller.pause().stop().destroy();
	}
}
