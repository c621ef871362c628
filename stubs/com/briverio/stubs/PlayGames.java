package com.briverio.stubs;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games, a sign-in and game service that can't be reached here. It signs
 * a local player in at once, keeps scores, unlocks and saved data in memory and prints them, gives
 * plain Intents for its screens (an action naming the screen, the id as an extra), and connects a
 * room at once with the local player and the picked ones.
 */
public class PlayGames
{
	public static final String EXTRA_ID         = "playgames.id";
	public static final String EXTRA_PLAYER_IDS = "playgames.players";
	public static final String LOCAL_PLAYER     = "local_player";
	
	public final Map<String, Long>   scores   = new HashMap<String, Long>();
	public final Set<String>         unlocked = new HashSet<String>();
	public final Map<String, byte[]> saved    = new HashMap<String, byte[]>();
	
	public interface RoomListener
	{
		void onRoomConnected(List<String> participants);
	}
	
	/** Returns 0 once signed in, or an error code. */
	public int signIn()
	{
		System.out.println("playgames: " + LOCAL_PLAYER + " signed in");
		return 0;
	}
	
	public Intent screenIntent(String screen, String id)
	{
		return new Intent("playgames." + screen).putExtra(EXTRA_ID, id);
	}
	
	public void submitScore(String leaderboardId, long score)
	{
		System.out.println("playgames: score " + score + " on " + leaderboardId);
		scores.put(leaderboardId, score);
	}
	
	public void unlock(String achievementId)
	{
		System.out.println("playgames: unlocked " + achievementId);
		unlocked.add(achievementId);
	}
	
	public void saveToCloud(String name, byte[] data)
	{
		System.out.println("playgames: saved " + name + " (" + data.length + " bytes)");
		saved.put(name, data);
	}
	
	public void createRoom(List<String> invitees, RoomListener listener)
	{
		List<String> participants = new ArrayList<String>();
		participants.add(LOCAL_PLAYER);
		participants.addAll(invitees);
		System.out.println("playgames: room connected with " + participants);
		listener.onRoomConnected(participants);
	}
}
