/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, and Config.getClient().create
 * turns it into an implementation whose methods each return a Call for callers to enqueue or
 * execute. Paths are relative to the client's base URL. @Query arguments become URL query
 * parameters, and @Body objects are serialized as the request body by the client's converter.
 * Several response wrappers are shared across endpoints; for example, Hall_response serves halls,
 * favourites and filtering, and Verification_Model serves reservations and phone verification.
 */
package com.velleren.user.lyali.network;

import com.velleren.user.lyali.pojos.About_response;
import com.velleren.user.lyali.pojos.Comments_Response;
import com.velleren.user.lyali.pojos.Contact_Response;
import com.velleren.user.lyali.pojos.Delivery_Response;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Parent_Category_Model;
import com.velleren.user.lyali.pojos.Payment_result;
import com.velleren.user.lyali.pojos.Phone_Num;
import com.velleren.user.lyali.pojos.Regions_response;
import com.velleren.user.lyali.pojos.Reservation_Model;
import com.velleren.user.lyali.pojos.Reservation_post;
import com.velleren.user.lyali.pojos.Shops_Response;
import com.velleren.user.lyali.pojos.Sub_Cat_Images_Model;
import com.velleren.user.lyali.pojos.Sub_Cat_Response;
import com.velleren.user.lyali.pojos.Terms_Respose;
import com.velleren.user.lyali.pojos.Times_response;
import com.velleren.user.lyali.pojos.User_Model;
import com.velleren.user.lyali.pojos.Verification_Model;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * No method keeps state; each call builds a fresh request. A Retrofit Call can run only once, so
 * it must be cloned to retry.
 */
public interface Api_Service {

    /**
     * check_user and login post the same User_Model.User body, but check_user replies with the
     * generic About_response while login returns a User_Model.
     */
    @POST("check-number-exist.php")
    Call<About_response> check_user(@Body User_Model.User user);

    @POST("login.php?")
    Call<User_Model> login(@Body User_Model.User user);

    /**
     * get_rules and get_Terms hit the same path. get_Terms adds a lang parameter and maps the
     * reply to Terms_Respose, while get_rules sends no parameter and maps it to About_response.
     */
    @GET("get-rules.php")
    Call<About_response> get_rules();

    @GET("get-about.php?")
    Call<About_response> about();

    @GET("get-payment-methods.php?")
    Call<Delivery_Response> get_payment();

    @GET("get-parent-categories.php")
    Call<Parent_Category_Model> get_parent_categories();

    /**
     * layaly_cat_id selects sub-categories by parent category, and get_Shops_by_catId uses the
     * same key.
     */
    @GET("get-sub-categories.php?")
    Call<Sub_Cat_Response> get_sub__categories(@Query("layaly_cat_id") String layaly_cat_id);

    @GET("get-shops.php")
    Call<Shops_Response> get_Shops();

    @GET("get-layaly_sub_cats-times.php?")
    Call<Times_response> get_Sub_times(@Query("layaly_sub_cat_id") String layaly_sub_cat_id);

    @GET("get-client-reservations.php?")
    Call<Reservation_Model> get_reservations(@Query("client_id") String client_id);

    @GET("get-shops-by-cat-id.php?")
    Call<Shops_Response> get_Shops_by_catId(@Query("layaly_cat_id") String layaly_cat_id);

    @GET("get-rules.php")
    Call<Terms_Respose> get_Terms(@Query("lang") String lang);

    @GET("get-contact.php?")
    Call<Contact_Response> get_Contact();

    @POST("add-reservations.php?")
    Call<Verification_Model> add_reservation(@Body Reservation_post reservation);

    @POST("add-offers_reservations.php")
    Call<Verification_Model> add_reservation_offer(@Body Reservation_post reservation);

    /**
     * Posts a Reservation_Model.Reservation_Mode and reads back the same wrapper type that
     * get_reservations returns.
     */
    @POST("check-hall-reservation.php?")
    Call<Reservation_Model> check_reservation(@Body Reservation_Model.Reservation_Mode reservation);

    @GET("get-client-fav.php?")
    Call<Hall_response> get_fav(@Query("client_id") String client_id);

    /**
     * Adding and removing favourites are both GET requests carrying client_id and hall_id, and
     * both reply with Hall_response, as get_fav does.
     */
    @GET("add-fav.php?")
    Call<Hall_response> add_fav(@Query("client_id") String client_id, @Query("hall_id") String hall_id);

    @GET("delete-fav.php?")
    Call<Hall_response> remove_fav(@Query("client_id") String client_id, @Query("hall_id") String hall_id);

    /**
     * Records a payment through five string query parameters. Retrofit leaves any null argument
     * out of the URL.
     */
    @GET("add-payment.php?")
    Call<Sub_Cat_Images_Model> add_payment(@Query("client_id") String client_id, @Query("order_id") String order_id, @Query("value") String value, @Query("result") String result, @Query("payment_id") String payment_id);


    @GET("get-halls.php?")
    Call<Hall_response> get_halls(@Query("client_id") String client_id);

    /**
     * Filtering posts a Regions_response.Regions body as its criteria instead of query parameters,
     * unlike get_halls, which takes only client_id.
     */
    @POST("get-halls-filter.php?")
    Call<Hall_response> get_filter(@Body Regions_response.Regions criteria);


    @GET("get-regions.php")
    Call<Regions_response> get_regions();

    @POST("add-comment.php?")
    Call<Comments_Response> add_comment(@Body Comments_Response.Comments_Model comments_model);
    /**
     * edit_comment posts the same Comments_Model as add_comment. delete_comment instead sends only
     * comment_id as a GET query and returns About_response.
     */
    @POST("edit-comment.php?")
    Call<Comments_Response> edit_comment(@Body Comments_Response.Comments_Model comments_model);
    @GET("delete-comment.php?")
    Call<About_response> delete_comment(@Query("comment_id") String comment_id);

    @GET("get-hall-comments.php?")
    Call<Comments_Response> get_hall_comments(@Query("hall_id") String hall_id);

    /**
     * Looks up a payment by client and session identifiers and maps the reply to Payment_result.
     */
    @GET("payment-result.php?")
    Call<Payment_result> check_payment_result(@Query("client_id") String client_id, @Query("session_id") String session_id);

    /**
     * The only path under a subdirectory; it posts a Phone_Num body and reuses Verification_Model
     * for the reply.
     */
    @POST("sms/send.php")
    Call<Verification_Model> verify_phone(@Body Phone_Num phone_num);

}
