package com.briverio.game;

/**
 * One touch pointer, queued for the engine. type is Android's action code: down 0, up 1, move 2.
 */
public class MyTouchEvent
{
	public float x;
	public float y;
	public int   type;
	public int   id;
	
	public MyTouchEvent(float x, float y, int type, int id)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		this.id = id;
	}
}
