/*
 * Keeps one Server per API interface and lets callers build requests against it. Request is an
 * inner class, so each request reads its Server's interface class. exec wraps loadData in a
 * RoboSpice Retrofit request on a manager the caller supplies and returns a promise that the
 * listener settles. Each exec makes a new deferred, so unlike OldRequest one request object can be
 * executed repeatedly.
 */
package com.welnevex.api;

import com.welnevex.core.ISpiceManager;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.jdeferred.Deferred;
import org.jdeferred.impl.DeferredObject;

public class Server<API> {
    protected static HashMap<Class, Server> mClassList = new HashMap<Class, Server>();
    protected Class<API> mClass = null;

    protected Server(Class<API> mClass) {
        this.mClass = mClass;
    }

    public abstract class Request<T> {
        public abstract T loadData(API service);

        /**
         * Unwraps the holder's SpiceManager and takes the overload below.
         */
        public org.jdeferred.Promise<T, SpiceException, Void> exec(ISpiceManager manager) {
            return exec(manager.getSpiceManager());
        }

        public org.jdeferred.Promise<T, SpiceException, Void> exec(SpiceManager manager) {
            final Deferred<T, SpiceException, Void> deferred = new DeferredObject<T, SpiceException, Void>();
            RetrofitSpiceRequest<T, API> request = new RetrofitSpiceRequest<T, API>(getResultClass(),
                    mClass) {
                @Override
                public T loadDataFromNetwork() throws Exception {
                    return loadData(getService());
                }
            };
            RequestListener<T> listener = new RequestListener<T>() {
                @Override
                public void onRequestFailure(SpiceException ex) {
                    deferred.reject(ex);
                }

                @Override
                public void onRequestSuccess(T result) {
                    deferred.resolve(result);
                }
            };
            manager.execute(request, listener);
            return deferred.promise();
        }

        /**
         * Uses the same reflective lookup as OldRequest: the public loadData taking exactly
         * mClass, whose declared return type tells RoboSpice the result class. Returns null when
         * no such method is found.
         */
        protected Class<T> getResultClass() {
            Class<T> resultClass = null;
            try {
                @SuppressWarnings("unchecked")
                Method method = getClass().getMethod("loadData", mClass);
                resultClass = (Class<T>) method.getReturnType();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return resultClass;
        }
    }

    /**
     * Creates the Server on the first call for a class and returns that same instance afterwards;
     * because the map is raw, the returned type is unchecked.
     */
    public static <API> Server<API> Get(Class<API> apiClass) {
        if (!mClassList.containsKey(apiClass)) {
            mClassList.put(apiClass, new Server<>(apiClass));
        }
        return mClassList.get(apiClass);
    }
}
