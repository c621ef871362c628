package com.briverio.game.natives;

/**
 * Static bridge into native code: tells the engine where its files are.
 */
public class FileMgr
{
	public static native void SetAppDir(String Path);
	public static native void SetDocDir(String Path);
	public static native void SetApkPath(String Path);
}
