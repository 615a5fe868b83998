package com.welnevex.api;

import com.octo.android.robospice.persistence.exception.SpiceException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.impl.DeferredObject;

/**
 * Keeps one deferred per request; whoever completes the work resolves or rejects mDeferred.
 */
public abstract class OldRequest<T, API> {
    protected static List<Class> mInterfaceClass = new ArrayList<Class>();
    protected Class<API> mClass = null;
    /**
     * Public so outside code can resolve or reject it; promise() only hands out the read side.
     */
    public Deferred<T, SpiceException, Void> mDeferred = new DeferredObject<T, SpiceException, Void>();

    public OldRequest(Class<API> klass) {
        mClass = klass;
    }

    public org.jdeferred.Promise<T, SpiceException, Void> promise() {
        return mDeferred.promise();
    }

    public abstract T loadData(API service);

    public org.jdeferred.Promise<T, SpiceException, Void> exec() {
        return null;
    }

    /**
     * Returns null when no loadData method is found; the stack trace is printed and nothing is
     * thrown.
     */
    protected Class<T> getResultClass() {
        Class<T> thisClass = null;
        try {
            Method method = getClass().getMethod("loadData");
            thisClass = (Class<T>) method.getReturnType();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return thisClass;
    }
}
