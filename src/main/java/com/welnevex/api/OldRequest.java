/*
 * Runs one call against a Retrofit interface through RoboSpice and reports its outcome through a
 * jdeferred promise. A subclass implements loadData with the service proxy. exec starts the shared
 * manager if needed and submits a request whose worker calls loadData, and the listener then
 * settles this instance's deferred. Because that deferred is created with the instance and settles
 * once, each instance serves one exec.
 */
package com.welnevex.api;

import com.welnevex.core.App;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.impl.DeferredObject;

/**
 * Keeps one deferred per request; exec() runs the request and resolves or rejects mDeferred.
 */
public abstract class OldRequest<T, API> {
    protected static List<Class> mInterfaceClass = new ArrayList<Class>();
    protected static SpiceManager mSpiceManager = null;
    protected Class<API> mClass = null;
    public Deferred<T, SpiceException, Void> mDeferred = new DeferredObject<T, SpiceException, Void>();

    public OldRequest(Class<API> klass) {
        mClass = klass;
    }

    public org.jdeferred.Promise<T, SpiceException, Void> promise() {
        return mDeferred.promise();
    }

    public abstract T loadData(API service);

    /**
     * Runs loadData on RoboSpice's worker through api.Service and settles mDeferred with its
     * result. All old requests share one manager, started on the application at the first exec.
     */
    public org.jdeferred.Promise<T, SpiceException, Void> exec() {
        // Created and started lazily on the first exec, then reused; nothing in this class stops
        // it.
        if (mSpiceManager == null) {
            mSpiceManager = new SpiceManager(Service.class);
            mSpiceManager.start(App.GetInstance());
        }
        mSpiceManager.execute(new RetrofitSpiceRequest<T, API>(getResultClass(), mClass) {
            @Override
            public T loadDataFromNetwork() throws Exception {
                // getService() yields the Retrofit proxy for mClass; this runs on RoboSpice's
                // worker, not on the caller's thread.
                return loadData(getService());
            }
        }, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException ex) {
                mDeferred.reject(ex);
            }

            @Override
            public void onRequestSuccess(T result) {
                mDeferred.resolve(result);
            }
        });
        return promise();
    }

    /**
     * Takes the return type of the subclass's public loadData declared with parameter type mClass,
     * e.g. Member loadData(Consumer) gives Member.class. When no such method is found, it prints
     * the trace and returns null.
     */
    protected Class<T> getResultClass() {
        Class<T> resultClass = null;
        try {
            Method method = getClass().getMethod("loadData", mClass);
            resultClass = (Class<T>) method.getReturnType();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return resultClass;
    }
}
