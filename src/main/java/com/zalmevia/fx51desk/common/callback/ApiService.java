/*
 * Retrofit interface for the server calls. Every method takes its target address through @Url, and
 * Retrofit resolves a relative one against the base URL set in RetrofitClient. Every method
 * returns Call<String>, so the raw response body comes back as text and the caller parses it.
 * Parameters are sent in one of three ways: GET methods use @Query, form POSTs pair
 * @FormUrlEncoded with @Field, and JSON POSTs send a prebuilt RequestBody with a fixed
 * Content-Type header. Instances come only from RetrofitClient.getApiService().
 */
package com.zalmevia.fx51desk.common.callback;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 网络接口定义
 */
public interface ApiService {

    @GET
    Call<String> getAreaList(@Url String url);

    @GET
    Call<String> requestDashboardShareUsers(@Url String url, @Query("id") String id);

    /**
     * There are no fields or body parameter, so the POST goes out with an empty body.
     */
    @POST
    Call<String> postEmpty(@Url String url);

    @GET
    Call<String> getIndustryList(@Url String url);


    @GET
    Call<String> getClueUserCols(@Url String url,@Query("app_id") int appId, @Query("ds_id") int dsId);

    @FormUrlEncoded
    @POST
    Call<String> deleteUserArea(@Url String url,@Field("id") String id);

    /**
     * All ids go in one form field, already joined by the caller, not as repeated fields.
     */
    @FormUrlEncoded
    @POST
    Call<String> deleteDashboard(@Url String url,@Field("ids") String ids);

    @FormUrlEncoded
    @POST
    Call<String> addDashboard(@Url String url, @Field("name") String name);

    @GET
    Call<String> getIndustryDetail(@Url String url, @Query("industry_id") String industryId);

    /**
     * 带有行业id、拓客类型id的get请求
     */
    @GET
    Call<String> getOrientSg(@Url String url, @Query("industry_id") String industryId,@Query("pz_id") String pzId);

    @GET
    Call<String> getUserIndustryList(@Url String url);

    @POST
    @FormUrlEncoded
    Call<String> deleteUserIndustry(@Url String url, @Field("pz_id") String pz_id);

    /**
     * 带有分页参数的get请求
     */
    @GET
    Call<String> getBiddingList(@Url String url, @Query("page") int page,@Query("size") int size);

    /**
     * The caller builds the JSON RequestBody. The header forces application/json on the request
     * whatever media type the body was given.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<String> postJson(@Url String url, @Body RequestBody body);
    @Headers("Content-Type:application/json")
    @POST
    Call<String> addClueUserCols(@Url String url, @Body RequestBody body);
    @Headers("Content-Type:application/json")
    @POST
    Call<String> commitOrientJob(@Url String url, @Body RequestBody body);

    @Headers("Content-Type:application/json")
    @POST
    Call<String> editChartSlicer(@Url String url,@Body RequestBody body);

    @Headers("Content-Type:application/json")
    @POST
    Call<String> editChartDrill(@Url String url,@Body RequestBody body);

    @FormUrlEncoded
    @POST
    Call<String> addUserArea(@Url String url,@Field("name") String name,@Field("ids") String ids);

    @GET
    Call<String> getDashboardList(@Url String url, @Query("name") String name,@Query("page") int page,@Query("size") int size,@Query("share_filter") int shareFilter);

    @GET
    Call<String> orientSearch(@Url String url);

    @GET
    Call<String> searchBiddingList(@Url String url, @Query("key_words") String name,@Query("page") int page,@Query("size") int size);

    /**
     * The same form call handles sharing and unsharing, and the int cancel chooses between them.
     */
    @FormUrlEncoded
    @POST
    Call<String> requestDashboardShare(@Url String url, @Field("id") String id,@Field("uids") String uids,@Field("cancel") int cancel);

    @FormUrlEncoded
    @POST
    Call<String> moveDashboardChart(@Url String url, @Field("id") String id,@Field("dashboard_id") String dashboardId);

    @FormUrlEncoded
    @POST
    Call<String> copyDashboardChart(@Url String url, @Field("id") String id,@Field("dashboard_id") String dashboardId);

    /**
     * Here id is an int, not a String as in the other dashboard calls, so it is always sent.
     */
    @FormUrlEncoded
    @POST
    Call<String> editDashboard(@Url String url, @Field("id") int id,@Field("name") String name);

}
