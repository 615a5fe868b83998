/*
 * Declares the Retrofit 1 endpoints the app calls for member login and profile, SMS codes and
 * passwords, orders, flowers and their prices, scenes, areas, contacts, feedback and merchants.
 * Each method blocks until the response arrives and returns the decoded body, so the calls run off
 * the main thread, as in OldRequest and Server.Request. Form methods send their @Field values as a
 * URL-encoded body. @Body methods serialize the given object. @Path values fill the braces in the
 * route, and @Query values go into the query string.
 */
package com.welnevex.api;

import com.welnevex.core.Pagination;
import com.welnevex.models.Area;
import com.welnevex.models.AreaPrice;
import com.welnevex.models.Contact;
import com.welnevex.models.Feedback;
import com.welnevex.models.Flower;
import com.welnevex.models.Member;
import com.welnevex.models.Merchant;
import com.welnevex.models.Order;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface Consumer {
    /**
     * Interface fields are implicitly static and final, so this one handle, built from
     * Consumer.class, is shared by every caller.
     */
    public static final com.welnevex.core.Server<Consumer> Server = new com.welnevex.core.Server<>(Consumer.class);

    @POST("/member/logging")
    @FormUrlEncoded
    public Member login(@Field("mobile") String mobile,
                        @Field("password") String password);

    @POST("/sms")
    @FormUrlEncoded
    public boolean requestVerifyCode(@Field("mobile") String mobile,
                                     @Field("type") String type);

    @POST("/member-center/editPassword")
    @FormUrlEncoded
    public boolean changePassword(@Field("mobile") String mobile,
                                  @Field("old_password") String old_password,
                                  @Field("new_password") String new_password);

    /**
     * The Java parameter new_password is sent under the form name "password", next to the SMS
     * code.
     */
    @POST("/member-center/forgetPassword")
    @FormUrlEncoded
    public boolean changePasswordByCode(@Field("mobile") String mobile,
                                        @Field("password") String new_password,
                                        @Field("code") String code);

    public boolean cancelOrder();
    @GET("/order/{id}")
    public Order order(@Path("id") int order_id);

    @POST("/order")
    public boolean createOrder(@Body Order order);

    @GET("/flower")
    public Pagination<Flower> flowers(@Query("page") int page);

    @GET("/flower/{id}")
    public Flower flower(@Path("id") int flowerId);

    @GET("/scene")
    public Pagination<Object> scene();

    @GET("/scene/{id}/flowers")
    public Pagination<Flower> sceneFlowers(@Path("id") int scene_id);

    /**
     * The area and the from/to bounds are sent as int query parameters, e.g. id 5, area 2, from 1,
     * to 3 gives /flower/5/prices?area_id=2&from=1&to=3.
     */
    @GET("/flower/{id}/prices")
    public List<Float> flowerPrices(@Path("id") int id, @Query("area_id") int area_id, @Query("from") int from, @Query("to") int to);

    @GET("/area")
    public List<Area> area();

    @GET("/area/{id}/prices")
    public List<AreaPrice> areaPrices(@Path("id") int area_id);

    @GET("/member-center")
    public Member member();

    @PUT("/member-center/{id}")
    public Member updateMember(@Path("id") int id, @Body Member member);

    @GET("/member/{id}/contacts")
    public Pagination<Contact> contacts(@Path("id") int member_id);

    @PUT("/contacts/{id}")
    public boolean updateContact(@Path("id") int id, @Body Contact contact);

    @POST("/contacts")
    public boolean createContact(@Body Contact contact);

    @DELETE("/contacts/{id}")
    public boolean deleteContact(@Path("id") int id);

    @POST("/feedbacks")
    public boolean createFeedback(@Body Feedback feedback);

    /**
     * The ids string goes out exactly as given as one query parameter, so the caller builds the
     * list format itself.
     */
    @GET("/merchants")
    public List<Merchant> merchants(@Query("ids") String ids);
}
