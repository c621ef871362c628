package com.briverio.game;

/**
 * Google Play Games for the game screen.
 */
public class GoogleGameHelp
{
	public void callSaveToCloud()
	{
	}
	
	public void inviteFriends()
	{
	}
}
