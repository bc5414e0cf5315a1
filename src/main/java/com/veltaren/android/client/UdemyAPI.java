/*
 * Declares the version 1.1 endpoints as a Retrofit interface, whose implementation the module
 * builds. Methods that return a value block the calling thread until the response arrives, so they
 * belong in jobs and background tasks. getVisitHash instead returns at once and delivers its
 * result through the Callback.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.dao.model.Visit;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class UdemyAPI {

    public interface UdemyAPIClient {

        @GET("/api-1.1/users/me")
        User getMe();

        @GET("/api-1.1/visits")
        void getVisitHash(@Query("utm_id") String utmId, @Query("utm_source") String utmSource,
                          @Query("utm_term") String utmTerm, @Query("utm_medium") String utmMedium,
                          @Query("utm_matchtype") String utmMatchType, @Query("utm_content") String utmContent,
                          @Query("utm_name") String utmName, Callback<Visit> callback);

        @GET("/api-1.1/users/{id}/fraud")
        User checkFraudUser(@Path("id") Long userId);

        @GET("/api-1.1/courses/{id}")
        Course getCourse(@Path("id") Long courseId);

        /**
         * FormUrlEncoded sends the Field values as a form body, and Retrofit leaves out any field
         * whose value is null, such as an absent coupon code.
         */
        @FormUrlEncoded
        @POST("/api-1.1/courses/{id}/enroll")
        Course enrollPaidCourse(@Path("id") long courseId, @Field("receipt") String receipt,
                                @Field("checkout_id") long checkoutId, @Field("coupon_code") String couponCode,
                                @Field("payment_method") String paymentMethod,
                                @Field("local_price_amount") Float localPriceAmount,
                                @Field("local_price_currency_code") String localPriceCurrencyCode,
                                @Field("country_code") String countryCode, @Field("source_ref") String sourceRef);
    }
}
