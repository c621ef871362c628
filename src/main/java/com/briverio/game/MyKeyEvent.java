package com.briverio.game;

/**
 * One key, queued for the engine. type is Android's action code: down 0, up 1.
 */
public class MyKeyEvent
{
	public int keyCode;
	public int type;
	
	public MyKeyEvent(int keyCode, int type)
	{
		this.keyCode = keyCode;
		this.type = type;
	}
}
