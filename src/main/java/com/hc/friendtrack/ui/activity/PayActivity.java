/*
 * Starts a WeChat payment: the button asks MainViewModel for an order, the observer completes the
 * PayReq and hands it to the WeChat SDK, and a PaySuccessEvent on EventBus marks the user VIP and
 * closes the page.
 */
package com.hc.friendtrack.ui.activity;

import butterknife.OnClick;

import com.hc.friendtrack.*;
import com.hc.friendtrack.base.BaseActivity;
import com.hc.friendtrack.event.PaySuccessEvent;
import com.hc.friendtrack.ui.viewmodel.MainViewModel;
import com.hc.friendtrack.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;

public class PayActivity extends BaseActivity<MainViewModel> {

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViewModel() {
        viewModel.payOrderLiveData.observe(this, response -> {
            PayReq req = response.getData();
            // On failure req is not used, since data may be null.
            if (!response.isSuccess()) {
                ToastUtils.showToast(response.getMessage());
            } else if (!WXAPIFactory.createWXAPI(this, req.appId = APPConfig.getWXpayId()).sendReq(req)) {
                ToastUtils.showToast("请先安装微信");
            }
        });
    }

    @OnClick(R.id.btn_pay)
    void pay() {
        viewModel.payOrder();
    }

    /**
     * This subscriber is also what lets BaseActivity's EventBus registration succeed for this
     * page.
     */
    @Subscribe
    public void onPaySuccessEvent(PaySuccessEvent event) {
        APPConfig.setVip(true);
        finish();
    }
}
