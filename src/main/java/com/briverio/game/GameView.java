package com.briverio.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game's surface. Touches and keys are queued on the renderer, which hands them to the engine
 * on the next frame.
 */
public class GameView extends GLSurfaceView
{
	public static Context game_context;
	public GameRenderer   mRenderer;
	
	public GameView(Context context)
	{
		super(context);
		game_context = context;
		mRenderer = new GameRenderer(context.getAssets());
		setRenderer(mRenderer);
		setFocusableInTouchMode(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP reach the engine as down and up of that
		// pointer alone; every other action goes with each pointer.
		if(action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
		{
			int i = event.getActionIndex();
			int type = action == MotionEvent.ACTION_POINTER_DOWN ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
			mRenderer.queueTouchEvent(new MyTouchEvent(event.getX(i), event.getY(i), type, event.getPointerId(i)));
		}
		else
		{
			for(int i = 0; i < event.getPointerCount(); i++)
				mRenderer.queueTouchEvent(new MyTouchEvent(event.getX(i), event.getY(i), action, event.getPointerId(i)));
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		mRenderer.queueKeyEvent(new MyKeyEvent(keyCode, KeyEvent.ACTION_DOWN));
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		mRenderer.queueKeyEvent(new MyKeyEvent(keyCode, KeyEvent.ACTION_UP));
		return true;
	}
}
