/*
 * Base for the app's activities: onCreate sets the layout, binds ButterKnife views, registers with
 * EventBus, builds the ViewModel of the class's type argument, then calls initView, initViewModel
 * and initData in that order, so LiveData observers exist before initData starts requests.
 */
package com.hc.friendtrack.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.*;

import butterknife.ButterKnife;

import java.lang.reflect.*;

import org.greenrobot.eventbus.*;

public abstract class BaseActivity<VM extends ViewModel> extends FragmentActivity {

    protected VM viewModel;

    protected abstract int layoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected abstract void initViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        // EventBus throws EventBusException when the class has no @Subscribe method; it is
        // swallowed so such pages still open, just unregistered.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {//页面没有订阅事件
        }
        // The type is read from the direct superclass, so a concrete activity must extend
        // BaseActivity itself with a class argument, as in BaseActivity<MainViewModel>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        viewModel = new ViewModelProvider(this).get((Class<VM>) type);
        initView(savedInstanceState);
        initViewModel();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
