package com.briverio.stubs;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL thread's GL10, which Robolectric has no EGL for: glGetString names this
 * stand-in, every other call does nothing.
 */
public class StandInGL
{
	public static GL10 create()
	{
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> method.getName().equals("glGetString") ? "GL stand-in" : null);
	}
}
