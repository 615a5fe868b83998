package com.welnevex.http;

public interface HttpResListener
{
    /**
     * Runs on the thread that issued the request. s is null after a non-200 response or a failed
     * request.
     */
    public abstract void httpRes(String s);
    
    
}
