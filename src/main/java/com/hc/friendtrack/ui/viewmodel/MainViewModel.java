/*
 * Holds one LiveData per server call and runs each call on its own new thread. Public methods
 * build an Api call with the user name read from APPConfig at that moment, and request executes it
 * and posts the parsed reply, or a -1 network error, to the matching LiveData the activities
 * observe. Friend and location answers share dealFriendLiveData, so its observers cannot tell them
 * apart.
 */
package com.hc.friendtrack.ui.viewmodel;

import androidx.lifecycle.*;

import com.hc.friendtrack.APPConfig;
import com.hc.friendtrack.bean.*;
import com.hc.friendtrack.net.Api;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.util.List;

import retrofit2.*;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainViewModel extends ViewModel {

    public final MutableLiveData<BaseResponse<CheckSendFriendBean>> checkSendFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> addFriendLiveData = new MutableLiveData<>(),
            dealFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<List<String>>> friendRequestsLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<PayReq>> payOrderLiveData = new MutableLiveData<>();

    /**
     * The base URL is read once, when the ViewModel is created; a later change of server_url
     * reaches only a new ViewModel.
     */
    private final Api api = new Retrofit.Builder().baseUrl(APPConfig.getServerUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);

    public void checkSendFriendRequest(String friendName) {
        request(api.checkSendFriend(APPConfig.getUserName(), friendName), checkSendFriendLiveData);
    }

    public void addFriend(String friendName) {
        request(api.addFriend(APPConfig.getUserName(), friendName), addFriendLiveData);
    }

    /**
     * Posts into dealFriendLiveData, the same LiveData as friend answers.
     */
    public void dealFriendLocationRequest(String friendName, String agree) {
        request(api.dealLocationRequest(APPConfig.getUserName(), friendName, agree), dealFriendLiveData);
    }

    public void dealFriendRequest(String friendName, String agree) {
        request(api.dealFriendRequest(APPConfig.getUserName(), friendName, agree), dealFriendLiveData);
    }

    public void getFriendRequests() {
        request(api.friendRequests(APPConfig.getUserName()), friendRequestsLiveData);
    }

    public void payOrder() {
        request(api.payOrder(APPConfig.getUserName()), payOrderLiveData);
    }

    private <T> void request(Call<BaseResponse<T>> call, MutableLiveData<BaseResponse<T>> liveData) {
        // One new thread per call, with no ordering between calls running at the same time.
        new Thread(() -> {
            try {
                // execute blocks this worker thread; postValue hands the result to the main
                // thread, and if two values are posted before it runs only the last reaches
                // observers. body() is null for a non-2xx status and is posted as is.
                liveData.postValue(call.execute().body());
            } catch (IOException e) {
                // Code -1 makes isSuccess false, so observers show this message.
                liveData.postValue(new BaseResponse<>(-1, "网络错误"));
            }
        }).start();
    }
}
