package com.briverio.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.briverio.game.natives.Utils;
import com.briverio.stubs.PlayGames;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play Games for the game screen: sign-in, the engine's cloud save and network games.
 */
public class GoogleGameHelp
{
	static final int RC_UNUSED         = 5001;
	static final int RC_SELECT_PLAYERS = 5002;
	
	private GameActivity activity;
	PlayGames            games = new PlayGames();
	
	public GoogleGameHelp(GameActivity activity)
	{
		this.activity = activity;
	}
	
	/** The engine gets GooglePlaySetLogged(0) once signed in, or the error code. */
	public void signIn()
	{
		Utils.GooglePlaySetLogged(games.signIn());
	}
	
	public void showScreen(String screen, String id)
	{
		activity.startActivityForResult(games.screenIntent(screen, id), RC_UNUSED);
	}
	
	/** Hands the engine's save files, those in its doc folder, to the cloud save. */
	public void callSaveToCloud()
	{
		File[] files = new File(GameRenderer.pathDoc).listFiles();
		if(files == null)
			return;
		for(File f : files)
		{
			try
			{
				if(f.isFile())
					games.saveToCloud(f.getName(), Files.readAllBytes(f.toPath()));
			}
			catch(Exception ex)
			{
				Log.e("GoogleGameHelp", "can't save " + f, ex);
			}
		}
	}
	
	/** Starts the player picker; onActivityResult takes up the players picked. */
	public void inviteFriends()
	{
		activity.startActivityForResult(games.screenIntent("SELECT_PLAYERS", null), RC_SELECT_PLAYERS);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode != RC_SELECT_PLAYERS || resultCode != Activity.RESULT_OK)
			return;
		final ArrayList<String> invitees = data.getStringArrayListExtra(PlayGames.EXTRA_PLAYER_IDS);
		games.createRoom(invitees, new PlayGames.RoomListener()
		{
			@Override
			public void onRoomConnected(List<String> participants)
			{
				Utils.GooglePlayCleanGPUIDs();
				for(String id : participants)
					Utils.GooglePlayAddGPUID(id);
				Utils.GooglePlayCreateGame(String.join(",", invitees));
				Utils.GooglePlayStartGame();
			}
		});
	}
}
