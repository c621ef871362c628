/*
 * Runs at launch to decide what to open. If the app's task already holds other activities, it only
 * finishes, which returns the user to the running game. Otherwise it starts the downloader screen
 * when the expansion file is missing, or GameActivity when the file is present. In every case the
 * activity finishes itself at the end of onCreate.
 */
package com.briverio.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;
import com.briverio.game.downloader.SampleDownloaderActivity;

import java.io.File;
import java.util.List;

public class StartupActivity extends Activity
{
	/**
	 * Looks for each expected expansion file first where the downloader Helpers expect it, then in
	 * a fixed list of storage folders under this package's name. A file counts only if its length
	 * equals mFileSize exactly. Returns false once a file is found nowhere, and true as soon as
	 * any fallback copy matches; with one entry in xAPKS, that single file decides.
	 */
	boolean expansionFilesDelivered()
	{
		for(XAPKFile xf : xAPKS)
		{
			String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain, xf.mFileVersion);
			Log.d("DEBUG", "The file name is " + fileName);
			Log.d("DEBUG", "The save file name is " + Helpers.generateSaveFileName(this, fileName));
			if(!Helpers.doesFileExist(this, fileName, xf.mFileSize, false))
			{
				// check for other known locations!
				
				Log.d("DEBUG", "check for other known locations!");
				
				String[] paths = new String[] {"/mnt/shell/emulated/obb/", "/mnt/sdcard/", "/mnt/sdcard/Android/obb/", "/sdcard/Android/obb/", "/sdcard0/Android/obb/", "/mnt/sdcard0/Android/obb/", "/storage/sdcard0/Android/obb/", "/storage/emulated/0/Android/obb/", "/mnt/external_sd/Android/obb/"};
				
				for(String folderPath : paths)
				{
					String obbPath = folderPath + getPackageName() + "/" + fileName;
					
					File f = new File(obbPath);
					
					Log.d("DEBUG", "obbPath = " + obbPath + " / size = " + f.length());
					
					if(f.exists() && f.length() == xf.mFileSize)
					{
						return true;
					}
				}
				
				Log.d("DEBUG", "check for other known locations! returns false");
				
				return false;
			}
		}
		Log.d("DEBUG", "expansionFilesDelivered! returns true");
		
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(needStartApp())
		{
			Log.i("StartupActivity", "oncreate()");

			if(!expansionFilesDelivered())
			{
				// if your files are not yet delivered, then force SampleDownloaderActivity
				Intent i = new Intent(this, SampleDownloaderActivity.class);
				startActivity(i);
			}
			else
			{
				// xapk present, use it
				Intent i = new Intent(this, GameActivity.class);
				startActivity(i);
			}
		}
		
		// Called on every path, so this screen never stays on the back stack.
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Returns true when no running task's base activity comes from this package, or when that task
	 * holds only this activity; the first matching task decides. A matching task with more
	 * activities means the game is already open.
	 */
	private boolean needStartApp()
	{
		
		boolean result = true;
		ActivityManager ams = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningTaskInfo> tasksInfo = ams.getRunningTasks(1024);
		
		if(!tasksInfo.isEmpty())
		{
			String ourAppPackageName = getPackageName();
			
			for(int i = 0, size = tasksInfo.size(); i < size; i++)
			{
				
				ActivityManager.RunningTaskInfo taskInfo = tasksInfo.get(i);
				
				if(ourAppPackageName.equals(taskInfo.baseActivity.getPackageName()))
				{
					result = taskInfo.numActivities == 1;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * One expected expansion file: whether it is the main or the patch file, its version code, and
	 * its exact byte size. The first two build the file name and the size checks the file's
	 * length.
	 */
	private static class XAPKFile
	{
		public final boolean mIsMain;
		public final int     mFileVersion;
		public final long    mFileSize;
		
		XAPKFile(boolean isMain, int fileVersion, long fileSize)
		{
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}
	
	// expansion files expected by this build
	private static final XAPKFile[] xAPKS  = { new XAPKFile(true, 123, 224092220L)};
	
}
