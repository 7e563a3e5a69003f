/*
 * Retrofit declaration of the server endpoints: each method POSTs a form-encoded body led by the
 * current user name and returns a Call that MainViewModel executes on a worker thread. Paths are
 * relative and resolve against the base URL from APPConfig.
 */
package com.hc.friendtrack.net;

import com.hc.friendtrack.bean.*;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.*;

public interface Api {

    @FormUrlEncoded
    @POST("friend/check")
    Call<BaseResponse<CheckSendFriendBean>> checkSendFriend(@Field("userName") String userName, @Field("friendName") String friendName);

    @FormUrlEncoded
    @POST("friend/add")
    Call<BaseResponse<Object>> addFriend(@Field("userName") String userName, @Field("friendName") String friendName);

    @FormUrlEncoded
    @POST("friend/requests")
    Call<BaseResponse<List<String>>> friendRequests(@Field("userName") String userName);

    @FormUrlEncoded
    @POST("friend/deal")
    Call<BaseResponse<Object>> dealFriendRequest(@Field("userName") String userName, @Field("friendName") String friendName, @Field("agree") String agree);

    @FormUrlEncoded
    @POST("location/deal")
    Call<BaseResponse<Object>> dealLocationRequest(@Field("userName") String userName, @Field("friendName") String friendName, @Field("agree") String agree);

    @FormUrlEncoded
    @POST("pay/order")
    Call<BaseResponse<PayReq>> payOrder(@Field("userName") String userName);
}
