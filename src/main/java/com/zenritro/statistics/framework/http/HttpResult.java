/*
 * Immutable pair of an HTTP status code and the response text; isResponseNormal counts only status
 * 200 as normal, so other success codes such as 204 are reported as not normal.
 */
package com.zenritro.statistics.framework.http;

import java.net.HttpURLConnection;

/**
 * 一次请求的结果：状态码与返回的文字
 */
public class HttpResult
{
    private final int statusCode;
    
    private final String response;
    
    public HttpResult(int statusCode, String response)
    {
        this.statusCode = statusCode;
        this.response = response;
    }
    
    public int getStatusCode()
    {
        return statusCode;
    }
    
    public String getResponse()
    {
        return response;
    }
    
    /** 状态码为 200 */
    public boolean isResponseNormal()
    {
        return statusCode == HttpURLConnection.HTTP_OK;
    }
}
