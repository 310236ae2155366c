/*
 * IException that wraps a timeout; its message is the cause's string form.
 */
package com.zenritro.statistics.framework.exception;

/**
 * 连接或读取超时
 */
public class TimeoutException extends IException
{
    private static final long serialVersionUID = 1L;
    
    public TimeoutException(Throwable cause)
    {
        super(String.valueOf(cause), cause);
    }
}
