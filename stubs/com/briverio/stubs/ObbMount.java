package com.briverio.stubs;

import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's OBB mount (a Robolectric shadow of StorageManager): an existing file is
 * "mounted" on an empty folder of its own and MOUNTED is reported to the listener; a missing one
 * gets ERROR_COULD_NOT_MOUNT. Nothing of the file's contents is read.
 */
@Implements(StorageManager.class)
public class ObbMount
{
	private final Map<String, String> mounted = new HashMap<String, String>();
	
	@Implementation
	protected boolean mountObb(String rawPath, String key, OnObbStateChangeListener listener)
	{
		int state = OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT;
		if(new File(rawPath).isFile())
		{
			try
			{
				mounted.put(rawPath, Files.createTempDirectory("obb").toString());
				state = OnObbStateChangeListener.MOUNTED;
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
		}
		System.out.println("obb: mountObb(" + rawPath + ") -> " + state);
		listener.onObbStateChange(rawPath, state);
		return true;
	}
	
	@Implementation
	protected String getMountedObbPath(String rawPath)
	{
		return mounted.get(rawPath);
	}
}
