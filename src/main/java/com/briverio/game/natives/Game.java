/*
 * Declares the native game lifecycle calls: setup with a screen size, per-frame update and render,
 * texture reload, stop, pause and resume, including audio-only pause.
 */
package com.briverio.game.natives;

public class Game
{
	public static native void Init(int width, int height);
	public static native void Update();
	public static native void Render();
	public static native void ReloadTextures();
	public static native void Stop();
	public static native void Pause();
	public static native void Resume();
	public static native void PauseAudio();
	public static native void ResumeAudio();
}
