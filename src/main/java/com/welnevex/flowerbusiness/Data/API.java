/*
 * Declares the merchant app's HTTP endpoints as a Retrofit interface and builds the one shared
 * client that serves them. Callers get the proxy from Config.GetService, which builds the
 * RestAdapter once, on first use, with a Gson converter, an OkHttp client that keeps cookies,
 * fixed request headers and an error handler, then reuses both for the life of the process.
 * Failures pass through that handler, which logs the body, posts a toast event when the network
 * fails and, for HTTP errors, turns the JSON body into a ResponseError whose message becomes the
 * exception returned in place of the RetrofitError. URL builds image addresses as plain strings,
 * outside this client.
 */
package com.welnevex.flowerbusiness.Data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welnevex.core.App;
import com.welnevex.core.PersistentCookieStore;
import com.welnevex.flowerbusiness.object.AllProduct;
import com.welnevex.flowerbusiness.object.AppraiseList;
import com.welnevex.flowerbusiness.object.FinanceList;
import com.welnevex.flowerbusiness.object.Flower;
import com.welnevex.flowerbusiness.object.Freight;
import com.welnevex.flowerbusiness.object.HomeCount;
import com.welnevex.flowerbusiness.object.MaterialList;
import com.welnevex.flowerbusiness.object.Merchant;
import com.welnevex.flowerbusiness.object.MyMessage;
import com.welnevex.flowerbusiness.object.NoticeList;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.flowerbusiness.object.OrderList;
import com.welnevex.flowerbusiness.object.Splash;
import com.welnevex.flowerbusiness.object.Version;
import com.welnevex.util.UtilitySystem;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public interface API {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/merchant/logging")
    public void login(@Field("mobile") String mobile, @Field("password") String password, @Field("device_id") String id, @Field("date") String date, Callback<Integer> cb);

    /**
     * 是否登录
     */
    @GET("/merchant/is-login")
    public Boolean isLogin(@Query("device_id") String id, @Query("date") String date);

    /**
     * 资料
     * @param cb
     */
    @GET("/merchant/merchantHome")
    public void home(Callback<Merchant> cb);

    /**
     * 订单列表
     * @param page
     * @param size
     * @param cb
     */
    @GET("/merchant/orders")
    public void orderList(@Query("page") int page, @Query("size") int size,@Query("status")String status, Callback<OrderList> cb);
    /**
     * 首页订单列表
     * @param states
     * @param date
     * @param cb
     */
    @GET("/merchant/orders")
    public void getNumWaitOrder(@Query("states") String states, @Query("date") String date, Callback<OrderList> cb);

    /**
     * 首页订单的数量
     * @param cb
     */
    @GET("/merchant/homeOrder")
    public void homeCount(Callback<HomeCount> cb);

    /**
     * 订单详情
     * @param orderId
     * @param cb
     */
    @GET("/merchant/orders/{order_id_fuck}")
    public void orderDetail(@Path("order_id_fuck") int orderId, Callback<Order> cb);

    /**
     * 商品信息
     * @param page
     * @param size
     * @param cb
     */
    @GET("/merchant/flowers")
    public void getAllProductMsg(@Query("page") int page, @Query("size") int size, Callback<AllProduct> cb);

    /**
     * 修改头像
     * @param pic
     * @param cb
     */
    @Multipart
    @POST("/merchant/upload-avatar")
    public void uploadFilePhoto(@Part("avatar") TypedFile pic, Callback<Boolean> cb);
    /**
     * 提交意见反馈
     * @param content
     * @param cb
     */
    @FormUrlEncoded
    @POST("/feedback")
    public void feedBack(@Field("content") String content,Callback<Boolean> cb);
    /**
     * 退出
     * @param id
     * @param cb
     */
    @GET("/merchant/loggingOut")
    public void exit(@Query("device_id") String id, Callback<Boolean> cb);
    /**
     * 更新信息
     * @param cb
     */
    @GET("/merchant/checkUpdate")
    public void getVersionMsg(Callback<Version> cb);

    /**
     * 获取首页广告信息
     * @param cb
     */
    @GET("/appset/startup/Seller")
    public void getSplashMsg(@Query("page") String page, Callback<Splash> cb);

    /**
     * 确认订单
     */
    @GET("/merchant/confirm-order")
    public void confirmOrder(@Query("id") int orderId,@Query("confirm") boolean force, Callback<Boolean> cb);
    /**
     * 确认完成
     */
    @GET("/merchant/delivery-completed")
    public void deliveryOrder(@Query("order_id") int orderId, Callback<Boolean> cb);
    /**
     * 获取订单消息
     * @param orderId
     * @param cb
     */
    @GET("/order/{order_id_fuck}/message")
    public void getMessage(@Path("order_id_fuck") int orderId, Callback<MyMessage> cb);
    /**
     * 获取鲜花详细
     * @param flower_id_fuck
     * @param cb
     */
    @GET("/merchant/flower/{flower_id_fuck}")
    public void getFlowerDetail(@Path("flower_id_fuck") int flower_id_fuck,Callback<Flower> cb);

    /**
     * 配送材料的列表详情数据
     * @param cb
     */
    @GET("/material")
    public void materialList(Callback<MaterialList> cb);
    /**
     * 获取配送费列表
     * @param cb
     */
    @GET("/freight")
    public void freight(Callback<List<Freight>> cb);
    /**
     * 保存配送费信息
     * @param freights
     * @param cb
     */
    @FormUrlEncoded
    @POST("/freight/setting")
    public void saveFreight(@Field("freights") String freights, Callback<Boolean> cb);

    /**
     * 保存配送材料的方法
     * @param materials
     * @param cb
     */
    @FormUrlEncoded
    @POST("/material/setting")
    public void saveMaterial(@Field("materials") String materials, Callback<Boolean> cb);

    /**
     * 通知列表
     * @param page
     * @param size
     * @param cb
     */
    @GET("/inform")
    public void noticeList(@Query("page") int page, @Query("size") int size, Callback<NoticeList> cb);

    /**
     * 结算列表
     * @param page
     * @param size
     * @param status
     * @param cb
     */
    @GET("/merchant/settle")
    public void FinanceList(@Query("page") int page, @Query("size") int size,@Query("status")String status, Callback<FinanceList> cb);

    /**
     * 评论列表
     * @param page
     * @param size
     * @param cb
     */
    @GET("/merchant/appraise")
    public void AppraiseList(@Query("page") int page, @Query("size") int size, Callback<AppraiseList> cb);


    /**
     * Body of an HTTP error response, decoded from JSON; message holds the server's text and is
     * also what toString returns.
     */
    class ResponseError {

        public String message;

        /**
         * Reads the response body through Config.getContent, which yields an empty string when
         * there is no body, and in that case the result is null.
         */
        public static ResponseError Creator(RetrofitError error) {
            return  Creator(Config.getContent(error));
        }

        public static ResponseError Creator(String content) {
            // Returns null for null or empty content and for any exception while decoding, so
            // callers must check for null.
            try {
                if (content != null && !content.isEmpty()) {
                    return App.json_decode(ResponseError.class, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        /**
         * Decodes message a second time as JSON for a Message, a map from keys to lists of
         * strings; for example {"a":["x","y"]} gives key a with two entries. Any parse failure is
         * swallowed and yields null.
         */
        public Message getMessage(){
            Message ms = null;
            try {
                ms = App.json_decode(Message.class, this.message);
            }catch (Exception e) {
            }
            return ms;
        }
        /**
         * A named subclass fixes the generic types in the class itself, so a decoder given only a
         * Class object can still see String keys and Messages values.
         */
        public static class Message extends HashMap<String, Messages> {
        }

        public static class Messages extends ArrayList<String> {
        }

        /**
         * Lets new Exception(error.toString()) carry the server's message; the result is null when
         * the JSON had no message field.
         */
        @Override
        public String toString() {
            return message;
        }

    }

    public static class Config {
        /**
         * Built on the first GetAdapter call and reused afterwards; nothing resets it, so the
         * endpoint and client settings stay fixed for the rest of the process.
         */
        protected static RestAdapter Adapter = null;
        /**
         * Proxy created from Adapter on the first GetService call and shared by every caller.
         */
        protected static API Service = null;

        public static RestAdapter GetAdapter() {
            if (Adapter == null) {
                // Date fields of response models are read and written with this pattern.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

                OkHttpClient client = new OkHttpClient();
                App app = App.GetInstance();
                // Cookies the server sets go into PersistentCookieStore and are sent back on later
                // requests from this client; ACCEPT_ALL keeps them from any host.
                client.setCookieHandler(new CookieManager(
                        new PersistentCookieStore(app),
                        CookiePolicy.ACCEPT_ALL));
                // Runs before every request, adding a JSON Accept header and a Keep-Alive header
                // of 0.
                RequestInterceptor intercept = new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Accept", "application/json");
                        request.addHeader("Keep-Alive", "0");
                    }
                };
                // A response may take up to one minute before the read times out.
                client.setReadTimeout(1, TimeUnit.MINUTES);

                // App.ServerAddress gets the built-in address and returns the endpoint; the value
                // is logged so the active server shows in logcat.
                String url = App.ServerAddress("http://app.bloomly.example:80");
                Log.e("URL",url);
                Adapter = new RestAdapter.Builder()
                        .setEndpoint(url)
                        .setRequestInterceptor(intercept)
                        .setConverter(new GsonConverter(gson))
                        .setClient(new OkClient(client))
                        // request bodies (login password) must not reach the log
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setLog(new AndroidLog("BLOOMLY API"))
                        .setErrorHandler(new ErrorHandler() {
                            @Override
                            public Throwable handleError(RetrofitError cause) {
                                // Whatever this returns replaces cause: a new Exception for a null
                                // cause or a decoded HTTP error, and otherwise the original
                                // RetrofitError.
                                Throwable ret = cause;
                                if (cause == null) {
                                    ret = new Exception("Null Exception");
                                } else {

                                    try {
                                        // The body is read here only for logging, and any failure
                                        // while reading it is ignored so that it can't hide the
                                        // original error.
                                        if (cause.getResponse() != null && cause.getResponse().getBody() != null) {
                                            String content = UtilitySystem.InputStreamToString(cause.getResponse().getBody().in(), "UTF-8");
                                            Log.e("API Error", "   " + (content == null ? "" : content));
                                        }
                                    } catch (Exception e) {}

                                    switch (cause.getKind()) {
                                        case NETWORK:
                                            // Network failures post a ToastMessage on the default
                                            // EventBus for a subscriber to show; the returned
                                            // Throwable stays the original cause.
                                            EventBus.getDefault().post(new App.ToastMessage("网络不给力，请稍后重试！"));
                                            Log.e("API", "NETWORK");
                                            break;
                                        case CONVERSION:
                                            // Retrofit reports CONVERSION only when the converter
                                            // throws, so the cause here is the ConversionException
                                            // from GsonConverter.
                                            ConversionException exception = (ConversionException)cause.getCause();
                                            Log.e("API", "JSON convert error" + exception.getMessage());
                                            break;
                                        case HTTP:
                                            Log.e("API", "HTTP error");
                                            // Example: an HTTP error body of {"message":"..."}
                                            // becomes new Exception("..."), while an empty or
                                            // unparsable body leaves ret as cause.
                                            ResponseError error = ResponseError.Creator(cause);
                                            if (error != null) {
                                                ret = new Exception(error.toString());
                                            }

                                            break;
                                        case UNEXPECTED:
                                            Log.e("API", "unexpected");
                                            break;
                                    }
                                }

                                return ret;
                            }
                        }).build();
            }

            return Adapter;
        }

        /**
         * Returns the error's body decoded as UTF-8, or an empty string when there is no response,
         * no body, or reading fails.
         */
        public static String getContent(RetrofitError error) {
            Response response = error.getResponse();
            if(response != null) {
                TypedInput body = response.getBody();
                if(body != null) {
                    try {
                        return UtilitySystem.InputStreamToString(body.in(), "UTF-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return "";
        }

        public static API GetService() {
            // App.enableStrictMode runs on every call, even when Service already exists.
            App.GetInstance().enableStrictMode();
            // The first call creates the proxy from GetAdapter; later calls return the same one.
            if (Service == null) {
                Service = GetAdapter().create(API.class);
            }

            return Service;
        }
    }

    /**
     * A class nested in an interface is implicitly static, so these helpers need no instance; they
     * only build strings and don't use the client, cookies or headers from Config.
     */
    public class URL {
        public static String getBase() {
            // Unlike the endpoint in GetAdapter, this base ends in a slash, so the argument to
            // getPath must not start with one.
            return App.ServerAddress("http://app.bloomly.example:80/");
        }

        public static String getPath(String path) {
            return getBase() + path;
        }

        public static String flowerCover(String flower_id_fuck) {
            // Example: flowerCover("12") gives the base followed by flower/12/cover.
            return getPath("flower/" + flower_id_fuck + "/cover");
        }

        public static  String getLoadImg(int w,int h){
            // Example: getLoadImg(720, 1280) gives the base followed by
            // Android/merchant/startup?width=720&height=1280.
            return getBase()+"Android/merchant/startup"+"?width="+w+"&height="+h;
        }

        public static String merchantCover(int id) {
            return getPath("merchant/"+id+"/avatar");
        }
    }

}
