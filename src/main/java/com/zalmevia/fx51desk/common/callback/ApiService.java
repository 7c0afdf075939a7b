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
    Call<String> getByUrl(@Url String url);

    @GET
    Call<String> getById(@Url String url, @Query("id") String id);

    @POST
    Call<String> postEmpty(@Url String url);

    @GET
    Call<String> getAll(@Url String url);


    /**
     * Primitive int parameters are always sent; there is no way to leave them out.
     */
    @GET
    Call<String> getByAppAndDs(@Url String url,@Query("app_id") int appId, @Query("ds_id") int dsId);

    @FormUrlEncoded
    @POST
    Call<String> postById(@Url String url,@Field("id") String id);

    @FormUrlEncoded
    @POST
    Call<String> deleteByIds(@Url String url,@Field("ids") String ids);

    @FormUrlEncoded
    @POST
    Call<String> createByName(@Url String url, @Field("name") String name);

    @GET
    Call<String> getByIndustry(@Url String url, @Query("industry_id") String industryId);

    /**
     * 带有行业id、拓客类型id的get请求
     */
    @GET
    Call<String> getByIndustryAndPz(@Url String url, @Query("industry_id") String industryId,@Query("pz_id") String pzId);

    @GET
    Call<String> getResource(@Url String url);

    @POST
    @FormUrlEncoded
    Call<String> postPzId(@Url String url, @Field("pz_id") String pz_id);

    /**
     * 带有分页参数的get请求
     */
    @GET
    Call<String> getPagedList(@Url String url, @Query("page") int page,@Query("size") int size);

    /**
     * The fixed Content-Type replaces whatever media type the RequestBody was created with.
     */
    @Headers("Content-Type:application/json")
    @POST
    Call<String> postJsonAction(@Url String url, @Body RequestBody body);
    @Headers("Content-Type:application/json")
    @POST
    Call<String> postJsonBody(@Url String url, @Body RequestBody body);
    @Headers("Content-Type:application/json")
    @POST
    Call<String> postJsonQuery(@Url String url, @Body RequestBody body);

    @Headers("Content-Type:application/json")
    @POST
    Call<String> postJsonUpdate(@Url String url,@Body RequestBody body);

    @Headers("Content-Type:application/json")
    @POST
    Call<String> postJsonPayload(@Url String url,@Body RequestBody body);

    @FormUrlEncoded
    @POST
    Call<String> updateName(@Url String url,@Field("name") String name,@Field("ids") String ids);

    @GET
    Call<String> searchByNameShared(@Url String url, @Query("name") String name,@Query("page") int page,@Query("size") int size,@Query("share_filter") int shareFilter);

    @GET
    Call<String> fetchEntry(@Url String url);

    @GET
    Call<String> searchByKeyWords(@Url String url, @Query("key_words") String name,@Query("page") int page,@Query("size") int size);

    @FormUrlEncoded
    @POST
    Call<String> shareWithUsers(@Url String url, @Field("id") String id,@Field("uids") String uids,@Field("cancel") int cancel);

    @FormUrlEncoded
    @POST
    Call<String> linkDashboard(@Url String url, @Field("id") String id,@Field("dashboard_id") String dashboardId);

    @FormUrlEncoded
    @POST
    Call<String> unlinkDashboard(@Url String url, @Field("id") String id,@Field("dashboard_id") String dashboardId);

    @FormUrlEncoded
    @POST
    Call<String> renameItem(@Url String url, @Field("id") int id,@Field("name") String name);

}
