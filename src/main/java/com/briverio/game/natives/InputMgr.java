package com.briverio.game.natives;

/**
 * Static bridge into native code: hands input to the engine.
 */
public class InputMgr
{
	public static native void SetJoystickState(int State);
	public static native void AddTouchEvent(float X, float Y, int Type, int Id);
	public static native void AddKeyEvent(int KeyCode, int Type);
}
