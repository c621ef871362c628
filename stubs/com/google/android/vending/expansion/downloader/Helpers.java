package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Replacement for the expansion-file downloader library's Helpers, which no registry serves: only
 * the members this app calls, written from their callers.
 */
public class Helpers
{
	/** "main." or "patch." + version + "." + package + ".obb" */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode)
	{
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}
	
	/** The file's place in the shared storage's obb folder of this package. */
	public static String generateSaveFileName(Context c, String fileName)
	{
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + "/" + fileName;
	}
	
	/** True only when the file has exactly fileSize bytes; a mismatching file is deleted when asked. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch)
	{
		File f = new File(generateSaveFileName(c, fileName));
		if(!f.exists())
			return false;
		if(f.length() == fileSize)
			return true;
		if(deleteFileOnMismatch)
			f.delete();
		return false;
	}
}
