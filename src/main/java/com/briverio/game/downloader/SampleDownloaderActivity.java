package com.briverio.game.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenriro.breitlinggame2.R;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Shown while the expansion files are missing. They may be downloaded only once the Play licensing
 * server allows it, so the licence is checked first and the outcome is shown in the status text.
 */
public class SampleDownloaderActivity extends Activity
{
	private TextView mStatusText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloader_main);
		mStatusText = findViewById(R.id.statusText);
		
		new LicenseChecker().checkAccess(new LicenseCheckerCallback()
		{
			@Override
			public void dontAllow(int reason)
			{
				mStatusText.setText(R.string.state_failed_unlicensed);
			}
		});
	}
}
