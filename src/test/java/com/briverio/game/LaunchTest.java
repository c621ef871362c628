/*
 * Checks which activity StartupActivity launches. It expects the game when the main expansion file
 * has the expected size, and the downloader when the file is missing or of another size. It also
 * checks that the downloader shows the licence refusal.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.briverio.game.downloader.SampleDownloaderActivity;
import com.fenriro.breitlinggame2.R;
import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/** Makes the main expansion file at the place Helpers names, with size bytes. */
	static void expansionFile(long size) throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// Named as the main file for version 123, in the folder Helpers returns; parent folders
		// are made first.
		File f = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 123)));
		f.getParentFile().mkdirs();
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		// setLength gives the file its size without writing content.
		raf.setLength(size);
		raf.close();
	}
	
	private String launch()
	{
		StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
		// StartupActivity is expected to finish at once, and the class it started is returned.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
	
	@Test
	public void exactSizeFileStartsTheGame() throws Exception
	{
		// 224092220 bytes is the size this test expects to be accepted; the 1000-byte file below
		// is refused.
		expansionFile(224092220L);
		assertEquals(GameActivity.class.getName(), launch());
	}
	
	@Test
	public void missingFileStartsTheDownloader()
	{
		assertEquals(SampleDownloaderActivity.class.getName(), launch());
	}
	
	@Test
	public void wrongSizeFileStartsTheDownloader() throws Exception
	{
		expansionFile(1000L);
		assertEquals(SampleDownloaderActivity.class.getName(), launch());
	}
	
	@Test
	public void downloaderShowsTheLicenceRefusal()
	{
		SampleDownloaderActivity activity = Robolectric.setupActivity(SampleDownloaderActivity.class);
		assertEquals(activity.getString(R.string.state_failed_unlicensed), ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
	}
}
