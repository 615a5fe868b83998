package com.welnevex.http;

public interface HttpResListener
{
    /**
     * Runs on the thread that issued the request. s may be null after a non-200 response, or ""
     * after a failed request.
     */
    public abstract void httpRes(String s);
    
    
}
