/*
 * Checked base exception for background task failures; BaseController catches it and passes it to
 * the callback's onException.
 */
package com.zenritro.statistics.framework.exception;

/**
 * 后台任务中出现的异常的基类，交给回调的 onException 处理
 */
public class IException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    public IException(String message)
    {
        super(message);
    }
    
    public IException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
