/*
 * Retrofit declarations for account, favourites and saved-search endpoints. Their relative paths
 * resolve under the base URL that RentalsAPI picks, which includes the language prefix and API
 * version. Every endpoint except fetchUrl takes a Referer header from the caller; RentalsAPI keeps
 * a matching value in its static referer.
 */
package com.melmefen.network.apis;

import com.melmefen.models.requests.FilterRequest;
import com.melmefen.models.requests.SubscriptionRequest;
import com.melmefen.models.responses.alerts.AlertMultipleResponse;
import com.melmefen.models.responses.alerts.AlertSingleResponse;
import com.melmefen.models.responses.favourite.FavouriteMultipleResponse;
import com.melmefen.models.responses.user.UserResponse;
import com.melmefen.network.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UserAPI
{
    /**
     * Sends form-encoded fields and, through the scalars converter, returns the raw response text
     * instead of a parsed model.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<String> login(@Header("Referer") String referer, @FieldMap() Map<String, String> params);

    /**
     * Posts to the same path as subscribe, but form-encoded; subscribe sends a JSON body instead.
     */
    @FormUrlEncoded
    @POST("user")
    Call<UserResponse> editUser(@Header("Referer") String referer, @FieldMap() Map<String, String> params);

    @FormUrlEncoded
    @POST("user/change-password")
    Call<UserResponse> changePassword(@Header("Referer") String referer, @FieldMap() Map<String, String> params);

    @POST("user/logout")
    Call<BaseResponse> logout(@Header("Referer") String referer);

    @GET("user")
    Call<UserResponse> getUser(@Header("Referer") String referer);

    /**
     * The body is serialized with RentalsAPI's Gson, so Boolean fields go out as 1 or 0 and Dates
     * as epoch seconds.
     */
    @POST("user")
    Call<UserResponse> subscribe(@Header("Referer") String referer, @Body SubscriptionRequest subscriptionRequest);

    @GET("user/favourites")
    Call<FavouriteMultipleResponse> getFavourites(@Header("Referer") String referer);

    /**
     * Retrofit percent-encodes propertyId as a single path segment, so a slash in it cannot add
     * path levels.
     */
    @POST("user/favourites/{propertyId}")
    Call<BaseResponse> addFavourite(@Header("Referer") String referer, @Path("propertyId") String propertyId);

    @DELETE("user/favourites/{propertyId}")
    Call<BaseResponse> removeFavourite(@Header("Referer") String referer, @Path("propertyId") String propertyId);

    @POST("user/saved-searches")
    Call<AlertSingleResponse> createSavedSearch(@Header("Referer") String referer, @Body FilterRequest filter);

    @GET("user/saved-searches")
    Call<AlertMultipleResponse> getSavedSearches(@Header("Referer") String referer);

    @GET("user/saved-searches/{savedSearchId}")
    Call<AlertSingleResponse> getSavedSearch(@Header("Referer") String referer, @Path("savedSearchId") String savedSearchId, @Query("include-data") boolean includeData);

    @POST("user/saved-searches/{savedSearchId}")
    Call<BaseResponse> updateSavedSearch(@Header("Referer") String referer, @Path("savedSearchId") String savedSearchId, @Body FilterRequest filter);

    @POST("user/saved-searches/{savedSearchId}/reset")
    Call<BaseResponse> resetSavedSearch(@Header("Referer") String referer, @Path("savedSearchId") String savedSearchId);

    @DELETE("user/saved-searches/{savedSearchId}")
    Call<BaseResponse> deleteSavedSearch(@Header("Referer") String referer, @Path("savedSearchId") String savedSearchId);

    /**
     * An absolute URL replaces the base URL entirely, while a relative one resolves against it; no
     * Referer header is sent and the body comes back as raw text.
     */
    @GET
    Call<String> fetchUrl(@Url String url);
}
