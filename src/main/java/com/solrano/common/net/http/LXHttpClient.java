/*
 * Performs blocking HTTP GET and POST through Apache HttpClient and returns the whole response
 * body as one string. Each call builds its own client, reads the entity line by line and closes
 * the reader in finally; any failure is printed and the method returns null.
 */
package com.solrano.common.net.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class LXHttpClient
{

	public static String Get(String url)
	{
		BufferedReader br = null;
		String result = null;
		try
		{

			HttpClient client = new DefaultHttpClient();

			HttpGet getter = new HttpGet();

			// new URI throws on a malformed url; the catch below turns that into a null result.
			getter.setURI(new URI(url));

			HttpResponse res = client.execute(getter);
			br = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));

			StringBuffer strBuffer = new StringBuffer("");

			String line = "";

			// readLine strips line terminators and nothing re-adds them, so a body "a\nb" comes
			// back as "ab".
			while ((line = br.readLine()) != null)
			{
				strBuffer.append(line);
			}

			result = strBuffer.toString();

		}
		catch (Exception e)
		{
			// Any exception ends here with result still null, since it is only assigned after the
			// body has been fully read.
			e.printStackTrace();
		}
		finally
		{

			if(br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}

		}

		return result;

	}

	public static String Post(String url)
	{
		BufferedReader br = null;
		String result = null;
		try
		{

			HttpClient client = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost();

			httpPost.setURI(new URI(url));

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// The form body always carries this one fixed field; callers supply only the url.
			parameters.add(new BasicNameValuePair("token", "sampleuser"));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters);
			httpPost.setEntity(entity);

			HttpResponse res = client.execute(httpPost);
			br = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));

			StringBuffer strBuffer = new StringBuffer("");

			String line = "";

			while ((line = br.readLine()) != null)
			{
				strBuffer.append(line);
			}

			result = strBuffer.toString();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{

			// br is null when the request failed before a response arrived, so only an opened
			// reader is closed.
			if(br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

			}

		}

		return result;

	}

}
