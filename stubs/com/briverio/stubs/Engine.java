/*
 * Records the shadowed native engine calls instead of running them: each shadow method does
 * nothing but pass its own name and arguments to call, which prints the formatted call and appends
 * it to calls, so no engine work or state change happens. Nothing in this class clears calls, so
 * it keeps every call made since the class loaded.
 */
package com.briverio.stubs;

import com.briverio.game.natives.FileMgr;
import com.briverio.game.natives.Game;
import com.briverio.game.natives.InputMgr;
import com.briverio.game.natives.Utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native engine (the C++ library "game"), which is not built here: Robolectric
 * shadows of the natives that the Java side calls. Each call is printed ("engine: Game.Init(1280,
 * 720)") and kept in calls, in the order it came.
 */
public class Engine
{
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	
	static void call(String name, Object... args)
	{
		StringBuilder c = new StringBuilder(name).append('(');
		for(int i = 0; i < args.length; i++)
			c.append(i > 0 ? ", " : "").append(args[i]);
		c.append(')');
		System.out.println("engine: " + c);
		calls.add(c.toString());
	}
	
	@Implements(Game.class)
	public static class ShadowGame
	{
		@Implementation protected static void Init(int width, int height) { call("Game.Init", width, height); }
		@Implementation protected static void Update() { call("Game.Update"); }
		@Implementation protected static void Render() { call("Game.Render"); }
		@Implementation protected static void ReloadTextures() { call("Game.ReloadTextures"); }
		@Implementation protected static void Stop() { call("Game.Stop"); }
		@Implementation protected static void Pause() { call("Game.Pause"); }
		@Implementation protected static void Resume() { call("Game.Resume"); }
		@Implementation protected static void PauseAudio() { call("Game.PauseAudio"); }
		@Implementation protected static void ResumeAudio() { call("Game.ResumeAudio"); }
	}
	
	@Implements(Utils.class)
	public static class ShadowUtils
	{
		@Implementation protected static void InitAll() { call("Utils.InitAll"); }
		@Implementation protected static void StopFMod() { call("Utils.StopFMod"); }
		@Implementation protected static void DestroyAll() { call("Utils.DestroyAll"); }
		@Implementation protected static void SetDeviceLanguage(String locale) { call("Utils.SetDeviceLanguage", locale); }
		@Implementation protected static void AdResponse(int ret) { call("Utils.AdResponse", ret); }
		@Implementation protected static void PurchaseResponse(int ret, String packId, int version, int orderId) { call("Utils.PurchaseResponse", ret, packId, version, orderId); }
		@Implementation protected static void PurchasesRestored(int count) { call("Utils.PurchasesRestored", count); }
		@Implementation protected static void PurchasesRestoredFailed(int code) { call("Utils.PurchasesRestoredFailed", code); }
		@Implementation protected static void Register() { call("Utils.Register"); }
		@Implementation protected static void GooglePlaySetLogged(int error) { call("Utils.GooglePlaySetLogged", error); }
		@Implementation protected static void GooglePlayAddGPUID(String id) { call("Utils.GooglePlayAddGPUID", id); }
		@Implementation protected static void GooglePlayCleanGPUIDs() { call("Utils.GooglePlayCleanGPUIDs"); }
		@Implementation protected static void GooglePlayCreateGame(String users) { call("Utils.GooglePlayCreateGame", users); }
		@Implementation protected static void GooglePlayStartGame() { call("Utils.GooglePlayStartGame"); }
		@Implementation protected static void HttpResponse(int id, String body) { call("Utils.HttpResponse", id, body); }
	}
	
	@Implements(FileMgr.class)
	public static class ShadowFileMgr
	{
		@Implementation protected static void SetAppDir(String path) { call("FileMgr.SetAppDir", path); }
		@Implementation protected static void SetDocDir(String path) { call("FileMgr.SetDocDir", path); }
		@Implementation protected static void SetApkPath(String path) { call("FileMgr.SetApkPath", path); }
	}
	
	@Implements(InputMgr.class)
	public static class ShadowInputMgr
	{
		@Implementation protected static void SetJoystickState(int state) { call("InputMgr.SetJoystickState", state); }
		@Implementation protected static void AddTouchEvent(float x, float y, int type, int id) { call("InputMgr.AddTouchEvent", x, y, type, id); }
		@Implementation protected static void AddKeyEvent(int keyCode, int type) { call("InputMgr.AddKeyEvent", keyCode, type); }
	}
}
