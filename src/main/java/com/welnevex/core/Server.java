/*
 * Ties RoboSpice requests to a Retrofit API interface given as APIClass. A subclass of the inner
 * Request implements loadDataFromNetwork, and its constructor wraps that method in a SpiceRequest
 * whose network call comes back to it; getService exposes the Retrofit service for the subclass to
 * call. Service supplies the base URL from manifest meta-data.
 */
package com.welnevex.core;

import android.os.Bundle;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import java.lang.reflect.Method;

public class Server<APIClass> {
    private Class<APIClass> mClass = null;

    public Server(Class<APIClass> c) {
        mClass = c;
        Log.i("SMH","Server Constructor function");
    }

    public abstract class Request<T> {
        protected Class<T> mClass = null;
        protected SpiceRequest<T> mSpiceRequest = null;

        public Request() {
            try {
                // The result class is read by reflection from the return type of the concrete
                // subclass's loadDataFromNetwork, so a subclass that declares, say, a User return
                // type makes User the class RoboSpice expects.
                Method method = this.getClass().getMethod("loadDataFromNetwork");
                mClass = (Class<T>) method.getReturnType();

                // The anonymous request only forwards to this Request, so RoboSpice runs the
                // subclass's own loading code.
                mSpiceRequest = new SpiceRequest<T>(mClass) {
                    @Override
                    public T loadDataFromNetwork() throws Exception {
                        return Request.this.loadDataFromNetwork();
                    }
                };

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }

        /*
        *抽象方法,子类实现,用于加载数据,实现获取API数据逻辑
         */
        public abstract T loadDataFromNetwork();

        //获取REST Service 用于发送网络请求
        public APIClass getService() {
            return mSpiceRequest.getService();
        }

        public SpiceRequest<T> getSpiceRequest() {
            return mSpiceRequest;
        }
    }

    public static class Service extends RetrofitGsonSpiceService {
        @Override
        protected String getServerUrl() {
            // The base URL comes from manifest meta-data under "com.welnevex.flower.SERVER".
            // Without meta-data the spice service throws.
            Bundle bundle = App.GetMeta();
            if (bundle == null) {
                throw new RuntimeException("Can't read meta data");
            }
            return App.ServerAddress(bundle.getString("com.welnevex.flower.SERVER"));
        }
    }

    abstract class SpiceRequest<T> extends
            RetrofitSpiceRequest<T, APIClass> {

        public SpiceRequest(Class<T> clazz) {
            // Inside SpiceRequest, mClass is Server's API class; the result-class field named
            // mClass in Request hides it only within Request.
            super(clazz, mClass);
        }
    }
}
