/*
 * Retrofit request declarations for the content API. Each call is a GET to api/v3.0 with a fixed
 * action parameter, with the arguments added as query parameters. Each result arrives as an
 * Observable of a BaseResponse that wraps the payload. Retrofit leaves out a query parameter whose
 * value is null, so passing null for an argument of getNumberList drops that filter.
 */
package com.renmerel.android.data;

import com.renmerel.android.model.bean.BaseResponse;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.VersionResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService2 {

    /**
     * 获取电子版内容
     */
    @GET("api/v3.0?action=get_content")
    Observable<BaseResponse<ShuduNumberItem>> getContent(@Query("post_id") int postId);

    /**
     * 获取归档列表
     */
    @GET("api/v3.0?action=get_number_archives")
    Observable<BaseResponse<HashMap<Integer, HashMap<Integer, Integer>>>> getNumberArchives(@Query("year") Integer year);

    /**
     * 获取版本信息
     */
    @GET("api/v3.0?action=get_app_info")
    Observable<BaseResponse<VersionResponse>> getAppInfo(@Query("version") String appVersion);

    /**
     * 获取数字版列表
     */
    @GET("api/v3.0?action=get_number_list")
    Observable<BaseResponse<List<ShuduNumberItem>>> getNumberList(
            @Query("order") String order,
            @Query("orderby") String orderBy,
            @Query("page") Integer page,
            @Query("keyword") String keyword,
            @Query("year") Integer year,
            @Query("monthnum") Integer month
    );

}
