/*
 * Sends a map of parameters as a UTF-8 application/x-www-form-urlencoded POST body over
 * HttpURLConnection and returns the status code with the response text. Socket timeouts become
 * TimeoutException and other I/O errors become NetworkException. A status of 400 or more is not
 * thrown but returned together with the error body, and the connection is disconnected in every
 * case.
 */
package com.zenritro.statistics.framework.http;

import com.zenritro.statistics.framework.exception.NetworkException;
import com.zenritro.statistics.framework.exception.TimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单 POST 提交参数
 */
public class HttpPostUtil
{
    /**
     * In milliseconds, used for both connecting and reading, so each step may take up to 30 s.
     */
    private static final int TIMEOUT = 30000;
    
    public HttpResult executeRequest(String url, Map<String, String> params)
        throws TimeoutException, NetworkException
    {
        HttpURLConnection conn = null;
        try
        {
            StringBuilder body = new StringBuilder();
            // Example: {a=1, b=x y} becomes a=1&b=x+y. Pairs follow the map's iteration order, and
            // a null value is sent as an empty string.
            for (Map.Entry<String, String> e : params.entrySet())
            {
                if (body.length() > 0)
                {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                body.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection)new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Error responses have no input stream, so the error stream is read instead. It may be
            // null, which leaves response null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String response = null;
            if (in != null)
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1;)
                {
                    bytes.write(buf, 0, n);
                }
                in.close();
                // The body is decoded as UTF-8 whatever charset the response declares.
                response = new String(bytes.toByteArray(), "UTF-8");
            }
            return new HttpResult(code, response);
        }
        catch (SocketTimeoutException e)
        {
            // This catch must come before the IOException one, because SocketTimeoutException is a
            // subclass of IOException.
            throw new TimeoutException(e);
        }
        catch (IOException e)
        {
            throw new NetworkException(e);
        }
        finally
        {
            if (conn != null)
            {
                // Runs on both success and failure, so the connection is always released.
                conn.disconnect();
            }
        }
    }
}
