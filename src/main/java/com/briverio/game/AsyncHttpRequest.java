package com.briverio.game;

import com.briverio.game.natives.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET of url on its own thread. The engine gets id and the body through Utils.HttpResponse, or a
 * null body when the request fails.
 */
public class AsyncHttpRequest implements Runnable
{
	private String url;
	private int    id;
	
	public AsyncHttpRequest(String url, int id)
	{
		this.url = url;
		this.id = id;
	}
	
	@Override
	public void run()
	{
		String body = null;
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try
			{
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
				in.close();
				body = out.toString("UTF-8");
			}
			finally
			{
				conn.disconnect();
			}
		}
		catch(Exception ex)
		{
			System.out.println("request " + id + " failed: " + ex);
		}
		Utils.HttpResponse(id, body);
	}
}
