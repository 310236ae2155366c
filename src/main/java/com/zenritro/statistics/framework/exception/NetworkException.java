/*
 * IException that carries an HTTP status. The int constructor keeps the server's code in the
 * message, while the Throwable constructor wraps a connection error and sets the code to -1.
 */
package com.zenritro.statistics.framework.exception;

/**
 * 网络异常：连接失败或服务器返回的状态码不正常
 */
public class NetworkException extends IException
{
    private static final long serialVersionUID = 1L;
    
    /** 服务器返回的状态码，连接失败时为 -1 */
    private final int statusCode;
    
    public NetworkException(int statusCode)
    {
        super("statusCode = " + statusCode);
        this.statusCode = statusCode;
    }
    
    public NetworkException(Throwable cause)
    {
        super(String.valueOf(cause), cause);
        this.statusCode = -1;
    }
    
    public int getStatusCode()
    {
        return statusCode;
    }
}
