/*
 * Chainable step whose invoke consumes a From and either passes a To onward through invokeNext or
 * reports through invokeError. The next method links the following step.
 */
package com.welnevex.core;

public interface INextCallback<From, To>
{
    void invoke(From from);

    void invokeNext(To to);

    /**
     * 在错误回调中调用，并且可以传参数改变错误状态
     *
     * @param from 错误回调的参数
     * @param data 自定义传递的参数
     */
    void invokeError(From from, Object... data);

    <T> INextCallback next(INextCallback<To, T> nextCallback);

    <T> INextCallback next(INextCallback<To, T> nextCallback, INextErrorCallback<From, To> errorCallback);

    interface INextErrorCallback<From, To>
    {
        public void onError(From data, Object... errorState);
    }
}
