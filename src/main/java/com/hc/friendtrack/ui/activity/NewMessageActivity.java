/*
 * Lists pending friend requests and lets the user accept or refuse one. initData asks
 * MainViewModel for the names, the list observer shows them, tapping a row opens a dialog whose
 * buttons send the answer, and the answer observer reloads the list whatever the outcome, so a
 * handled request drops out.
 */
package com.hc.friendtrack.ui.activity;

import android.app.AlertDialog;
import android.widget.*;

import butterknife.*;

import com.hc.friendtrack.base.BaseActivity;
import com.hc.friendtrack.ui.viewmodel.MainViewModel;
import com.hc.friendtrack.utils.ToastUtils;

public class NewMessageActivity extends BaseActivity<MainViewModel> {

    @BindView(android.R.id.list)
    ListView lvMessage;

    @Override
    protected int layoutId() {
        // The platform layout list_content holds a ListView with id android.R.id.list, the view
        // bound above.
        return android.R.layout.list_content;
    }

    @Override
    protected void initData() {
        viewModel.getFriendRequests();
    }

    @Override
    protected void initViewModel() {
        viewModel.friendRequestsLiveData.observe(this, response -> {
            // On failure the old list stays and no toast is shown.
            if (response.isSuccess()) {
                lvMessage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, response.getData()));
            }
        });
        viewModel.dealFriendLiveData.observe(this, response -> {
            if (!response.isSuccess()) {
                ToastUtils.showToast(response.getMessage());
            }
            // Reloads even after a failed answer, so the list always matches the server.
            viewModel.getFriendRequests();
        });
    }

    @OnItemClick(android.R.id.list)
    void showDealFriendDialog(int position) {
        // Rows hold the plain name strings of the List<String> passed to the adapter.
        String name = (String) lvMessage.getItemAtPosition(position);
        // The accept button sends "0" and the refuse button "1".
        new AlertDialog.Builder(this).setMessage(name + "请求添加您为好友")
                .setPositiveButton("同意", (dialog, which) -> viewModel.dealFriendRequest(name, "0"))
                .setNegativeButton("拒绝", (dialog, which) -> viewModel.dealFriendRequest(name, "1")).show();
    }
}
