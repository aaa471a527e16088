/*
 * Declares the Retrofit HTTP endpoints used by the SDK. They cover update checks, log upload,
 * login and token refresh, the user profile, departments and employees, platform auth info, server
 * and network configuration, contact groups, and meeting rooms and meetings. Nearly every method
 * takes its full target as an @Url argument, so the address comes from the caller rather than the
 * interface. Header maps have the same shape as those BaseRepository.createHeaders returns.
 * Responses are mostly Rx Observables that send the request when subscribed, usually wrapped in
 * BaseResponse.
 */
package com.drabefen.sdk.repository;

import com.bravodex.clientcommon.beans.DepartmentInfo;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.CloudRoomInfo;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.GroupInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.NetCharacteristic;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.RoomInfo;
import com.drabefen.sdk.repository.bean.ScheduleMeetingInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.repository.bean.UpdateResultDto;
import com.drabefen.sdk.repository.request.ConfigLocalRequestDto;
import com.drabefen.sdk.repository.request.ConfigNetRequestDto;
import com.drabefen.sdk.repository.request.ServerAddressRequestDto;
import com.drabefen.sdk.repository.request.UpdateRequestDto;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NetApi {

    /**
     * 检查更新，表单 post
     *
     * @param api     接口地址，建议传常量名
     * @param content 内容
     * @return Observable<UpdateResultDto>
     */
    @FormUrlEncoded
    @POST
    Observable<UpdateResultDto> checkUpdate(@Url String api, @Field("content") String content);

    /**
     * 检查更新，body post
     *
     * @param api 接口地址，建议传常量名
     * @param body 参数
     * @return Observable<UpdateResultDto>
     */
    @POST
    Observable<UpdateResultDto> checkUpdateBody(@Url String api, @Body UpdateRequestDto body);

    /**
     * 一键上报
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> reportLogInfo(@Url String api, @HeaderMap Map<String, String> headers,
                                           @FieldMap Map<String, String> params);

    /**
     * Sends each entry of params as a form field, so the field names come entirely from the
     * caller.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginInfo> yshLogin(@Url String api, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * Form login with grant_type, username and password fields, the OAuth2 password-grant layout.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginInfo> login(@Url String api, @Field("grant_type") String grantType, @Field("username") String username,
            @Field("password") String password, @HeaderMap Map<String, String> headers);

    /**
     * Both values go into the query string, so they appear in the URL.
     */
    @GET
    Observable<BaseResponse<Object>> checkMobile(@Url String api, @Query("mobile") String mobile, @Query("type") String type, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse<Object>> getVerifyCode(@Url String api, @Field("mobile") String mobile, @Field("sendType") String sendType, @HeaderMap Map<String, String> headers);

    /**
     * Overload of login that serializes the map as the request body instead of as form fields.
     * Retrofit picks the encoding from the annotations, not from the method name.
     */
    @POST
    Observable<LoginInfo> login(@Url String api, @Body HashMap<String, String> map, @HeaderMap Map<String, String> headers);

    /**
     * Form request carrying grant_type and refresh_token that returns a new LoginInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginInfo> refreshToken(@Url String api, @Field("grant_type") String grantType, @Field("refresh_token") String refreshToken,
            @HeaderMap Map<String, String> headers);

    @GET
    Observable<BaseResponse<CurrentUserInfo>> getUserInfo(@Url String api, @HeaderMap Map<String, String> headers);

    /**
     * PUT with a single nickName form field; the reply carries the user info.
     */
    @FormUrlEncoded
    @PUT
    Observable<BaseResponse<CurrentUserInfo>> updateUserInfo(@Url String api, @HeaderMap Map<String, String> headers, @Field("nickName") String nickName);

    @GET
    Observable<BaseResponse<List<String>>> functions(@Url String api, @HeaderMap Map<String, String> headers);

    /**
     * Unlike its neighbours, this uses a fixed path resolved against the Retrofit base URL, and
     * sends userId as a query parameter.
     */
    @GET("/open/paasAuthInfo")
    Observable<BaseResponse<PaasAuthInfo>> paasAuthInfo(@Query("userId") long userId, @HeaderMap Map<String, String> headers);

    @GET
    Observable<BaseResponse<DepartmentInfo>> departments(@Url String api, @HeaderMap Map<String, String> headers);

    @GET
    Observable<BaseResponse<List<CompanyUserInfo>>> employee(@Url String api, @HeaderMap Map<String, String> headers);

    /**
     * Paged overload of employee: currentPage and pageSize are added as query parameters, and the
     * reply is a PageResult instead of a full list.
     */
    @GET
    Observable<BaseResponse<PageResult<CompanyUserInfo>>> employee(@Url String api, @HeaderMap Map<String, String> headers,
            @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET
    Observable<BaseResponse<PaasAuthInfo>> paasOauth(@Url String api, @HeaderMap Map<String, String> headers);

    /**
     * Same reply type as paasOauth, but userId is passed as a string query parameter.
     */
    @GET
    Observable<BaseResponse<PaasAuthInfo>> openPaasOauth(@Url String api, @Query("userId") String userId, @HeaderMap Map<String, String> headers);

    @POST
    Observable<BaseResponse<List<ServerAddress>>> configAddress(@Url String api, @Body ServerAddressRequestDto body,
            @HeaderMap Map<String, String> headers);

    /**
     * PUT whose map is serialized as the request body.
     */
    @PUT
    Observable<BaseResponse<Object>> loadToServer(@Url String api, @Body HashMap<String, String> map, @HeaderMap Map<String, String> headers);

    @POST
    Observable<BaseResponse<List<NetCharacteristic>>> netConfig(@Url String api, @Body ConfigNetRequestDto body,
            @HeaderMap Map<String, String> headers);

    @POST
    Observable<BaseResponse<ConfigLocalDto>> localConfig(@Url String api, @Body ConfigLocalRequestDto body,
            @HeaderMap Map<String, String> headers);

    /**
     * Returns the raw ResponseBody, so the caller reads and parses it itself.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> roomInfo(@Url String api, @Field("roomId") long roomId, @HeaderMap Map<String, String> headers);

    @GET
    Observable<BaseResponse<PaasAuthInfo>> passAuthInfo(@HeaderMap Map<String, String> headers);

    @GET
    Observable<BaseResponse<List<CompanyUserInfo>>> queryGroupUsers(@Url String api, @HeaderMap Map<String, String> headers);

    /**
     * type is sent as a query parameter alongside the caller's URL.
     */
    @GET
    Observable<BaseResponse<List<GroupInfo>>> queryGroups(@Url String api, @HeaderMap Map<String, String> headers, @Query("type") String type);

    @DELETE
    Observable<BaseResponse<Object>> deleteGroup(@Url String api, @HeaderMap Map<String, String> headers);

    /**
     * The body map is serialized as given; this declaration fixes none of its keys.
     */
    @PUT
    Observable<BaseResponse<Object>> updateGroup(@Url String api, @HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    /**
     * The list of ids is serialized as the request body.
     */
    @POST
    Observable<BaseResponse<Object>> addUser(@Url String api, @HeaderMap Map<String, String> headers, @Body List<Long> groups);

    @DELETE
    Observable<BaseResponse<Object>> deleteUser(@Url String api, @HeaderMap Map<String, String> headers, @Body List<Long> groups);

    @POST
    Observable<BaseResponse<Integer>> addGroup(@Url String api, @HeaderMap Map<String, String> headers, @Body Map<String, Object> groupMap);

    @POST
    Observable<BaseResponse<Object>> invite(@Url String api, @HeaderMap Map<String, String> headers, @Body List<Long> invites);

    /**
     * The paging values and typeStatus go as form fields; the reply is a list of rooms for that
     * page.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<List<CloudRoomInfo>>> cloudMeetingRooms(@Url String api, @Field("curPage") int curPage, @Field("pageSize") int pageSize,
            @Field("typeStatus") int typeStatus, @HeaderMap Map<String, String> headers);

    /**
     * Returns a Flowable rather than an Observable, so it plugs into Flowable chains.
     */
    @POST
    Flowable<BaseResponse<InstantMeetingInfo>> createInstantMeeting(@Url String api, @HeaderMap Map<String, String> headers,
            @Body HashMap<String, Object> params);

    /**
     * This overload and the short one below send the same meetingType query parameter, because
     * Retrofit turns each value into its decimal string. The static type of the caller's argument
     * decides which overload is chosen.
     */
    @GET
    Observable<BaseResponse<List<InstantMeetingInfo>>> instantMeetings(@Url String api,
            @Query("meetingType") byte meetingType, @HeaderMap Map<String, String> headers);

    @GET
    Observable<BaseResponse<List<InstantMeetingInfo>>> instantMeetings(@Url String api,
            @Query("meetingType") short meetingType, @HeaderMap Map<String, String> headers);

    /**
     * The filter map goes in the body, and the reply is wrapped in a PageResponse.
     */
    @POST
    Observable<BaseResponse<PageResponse<ScheduleMeetingInfo>>> meetingSchedule(@Url String api,
            @Body Map<String, Object> map, @HeaderMap Map<String, String> headers);

    @POST
    Observable<BaseResponse<ArrayList<RoomInfo>>> getRoomInfo(@Url String api, @HeaderMap Map<String, String> headers);

    /**
     * Returns a Call and takes no header map, so it can be executed synchronously or enqueued
     * outside an Rx chain.
     */
    @FormUrlEncoded
    @POST
    Call<LoginInfo> refreshToken(@Url String api, @Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);

    /**
     * The map is serialized as the request body by the configured converter.
     */
    @POST
    Observable<BaseResponse<ActiveDeviceModel>>  deviceActive(@Url String api, @Body HashMap<String,String> map,
            @HeaderMap Map<String, String> headers);
}
