/*
 * Checks the Play Games commands on a set-up GameActivity against the games object GoogleGameHelp
 * holds: sign-in, leaderboard and achievement ids, cloud save and the player picker.
 */
package com.briverio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.briverio.stubs.Engine;
import com.briverio.stubs.PlayGames;
import com.briverio.stubs.StandInGL;
import com.fenriro.breitlinggame2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GamesTest
{
	private GameActivity activity = Robolectric.setupActivity(GameActivity.class);
	
	private PlayGames games()
	{
		return activity.mGoogleGameHelp.games;
	}
	
	@Test
	public void signInReachesTheEngine()
	{
		// Setting up the activity runs onStart, whose sign-in reports 0 to the engine.
		assertTrue(Engine.calls.contains("Utils.GooglePlaySetLogged(0)"));
	}
	
	@Test
	public void leaderboardAndAchievementFollowTheValue()
	{
		String id = activity.getString(R.string.leaderboard_02);
		// Value 1 selects leaderboard_02; the show, the score of 4200 and the achievement_003 for
		// value 2 all follow the same offset.
		NDKJavaLinkTest.send(NDKJavaLink.CMD_GP_SHOW_LEADERBOARD, null, 1);
		assertEquals(id, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(PlayGames.EXTRA_ID));
		NDKJavaLink.SendCommand(NDKJavaLink.CMD_GP_UPDATE_SCORE, null, null, null, 1, 4200, 0, 0, 0, 0);
		assertEquals(Long.valueOf(4200), games().scores.get(id));
		NDKJavaLinkTest.send(NDKJavaLink.CMD_GP_UPDATE_ACHIEVEMENT, null, 2);
		assertEquals(Collections.singleton(activity.getString(R.string.achievement_003)), games().unlocked);
	}
	
	@Test
	public void cloudSaveTakesTheEngineSaveFiles() throws Exception
	{
		LaunchTest.expansionFile(224092220L);
		activity = Robolectric.setupActivity(GameActivity.class);
		// The surface callbacks and a frame run before the test writes into GameRenderer.pathDoc.
		activity.gameView.mRenderer.onSurfaceChanged(StandInGL.create(), 720, 1280);
		activity.gameView.mRenderer.onDrawFrame(StandInGL.create());
		Files.write(new File(GameRenderer.pathDoc, "save.dat").toPath(), new byte[] {1, 2, 3});
		NDKJavaLinkTest.send(NDKJavaLink.CMD_SAVE_DATA_TO_CLOUD, null, 0);
		// The saved bytes are keyed by the file's name.
		assertArrayEquals(new byte[] {1, 2, 3}, games().saved.get("save.dat"));
	}
	
	/**
	 * Clears the log, sends the network-game command, and answers the player picker it starts with
	 * the given result and player ids.
	 */
	private void pickPlayers(int result, String... players)
	{
		Engine.calls.clear();
		NDKJavaLinkTest.send(NDKJavaLink.CMD_GP_STARTNETWORK_GAME, null, 0);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent data = new Intent().putStringArrayListExtra(PlayGames.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList(players)));
		shadowOf(activity).receiveResult(picker, result, data);
	}
	
	@Test
	public void pickedPlayersStartANetworkGame()
	{
		pickPlayers(Activity.RESULT_OK, "p1", "p2");
		// Participants come with local_player first, then the picked ids, and the game is created
		// with those ids joined by commas.
		assertEquals(Arrays.asList("Utils.GooglePlayCleanGPUIDs()", "Utils.GooglePlayAddGPUID(local_player)", "Utils.GooglePlayAddGPUID(p1)",
				"Utils.GooglePlayAddGPUID(p2)", "Utils.GooglePlayCreateGame(p1,p2)", "Utils.GooglePlayStartGame()"), Engine.calls);
		// A cancelled picker leaves the engine untouched.
		pickPlayers(Activity.RESULT_CANCELED);
		assertEquals(Collections.emptyList(), Engine.calls);
	}
}
