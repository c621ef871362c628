/*
 * Sets up GameActivity with the expansion file present and runs the renderer's surface callbacks
 * and one frame. It then checks the order of engine calls for input and for the lifecycle.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.briverio.stubs.Engine;
import com.briverio.stubs.StandInGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	private ActivityController<GameActivity> controller;
	private GameRenderer renderer;
	private GL10 gl = StandInGL.create();
	
	@Before
	public void startGame() throws Exception
	{
		// lib_loaded is static and may be left set by an earlier test, so it is reset before the
		// activity is built.
		GameRenderer.lib_loaded = false;
		LaunchTest.expansionFile(224092220L);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		renderer = controller.get().gameView.mRenderer;
		renderer.onSurfaceCreated(gl, null);
		// The surface is 720 by 1280; the first test expects Game.Init(1280, 720).
		renderer.onSurfaceChanged(gl, 720, 1280);
		renderer.onDrawFrame(gl);
	}
	
	@Test
	public void surfaceInitsTheEngineAndAFrameHandsInputInOrder()
	{
		assertEquals("Game.Init(1280, 720)", Engine.calls.get(Engine.calls.size() - 1));
		Engine.calls.clear();
		GameActivity activity = controller.get();
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 10, 20, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Queued input reaches the engine only on this frame: joystick state -1, the two touches,
		// key 82, then Update and Render.
		renderer.onDrawFrame(gl);
		assertEquals(Arrays.asList("InputMgr.SetJoystickState(-1)", "InputMgr.AddTouchEvent(10.0, 20.0, 0, 0)", "InputMgr.AddTouchEvent(10.0, 20.0, 1, 0)",
				"InputMgr.AddKeyEvent(82, 0)", "Game.Update()", "Game.Render()"), Engine.calls);
	}
	
	@Test
	public void lifecycleReachesTheEngine()
	{
		Engine.calls.clear();
		renderer.onSurfaceCreated(gl, null);
		// The second onSurfaceCreated adds ReloadTextures; stop adds no engine call, and destroy
		// adds three.
		controller.pause().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("Game.ReloadTextures()", "Game.Pause()", "Game.PauseAudio()", "Game.Resume()", "Game.ResumeAudio()",
				"Game.Pause()", "Game.PauseAudio()", "Game.Stop()", "Utils.StopFMod()", "Utils.DestroyAll()"), Engine.calls);
	}
}
