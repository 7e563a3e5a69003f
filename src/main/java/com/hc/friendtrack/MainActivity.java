/*
 * Hosts the home map fragment and drives the friend workflow: adding a friend by phone number, and
 * showing dialogs for friend and location events that arrive by push. An add goes through
 * addFriend, which stores the number and asks the view model to check it. The check observer then
 * either shows a result tip or calls viewModel.addFriend with the stored number, and a successful
 * add shows the success tip. Push events arrive as AddFriendEvent on the main thread and are sent
 * by title to the matching dialog. When the app is in paid mode and the user is not VIP, each add
 * path opens payment instead.
 */
package com.hc.friendtrack;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.hc.friendtrack.base.BaseActivity;
import com.hc.friendtrack.bean.ReplyViewFriendBean;
import com.hc.friendtrack.event.AddFriendEvent;
import com.hc.friendtrack.ui.fragment.HomeFragment;
import com.hc.friendtrack.ui.viewmodel.MainViewModel;
import com.hc.friendtrack.utils.Constant;
import com.hc.friendtrack.utils.JumpUtils;
import com.hc.friendtrack.utils.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.TipDialog;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainViewModel> {

    @BindView(R.id.content)
    FrameLayout content;

    /**
     * The single home fragment, added under the tag "map" in initData.
     */
    final HomeFragment mapFragment = HomeFragment.newInstance("", "");
    Fragment currentFragment = mapFragment;
    final FragmentManager fm = getSupportFragmentManager();

    private CustomDialog customDialog;
    /**
     * Number passed to the last addFriend call; the check observer reads it back when the server
     * answers with check value 2.
     */
    private String addFriendName;
    /**
     * Accepts exactly 11 digits whose first two digits are 13 through 19. A 10-digit string fails,
     * and so does one starting with 12.
     */
    private final Pattern phone_pattern = Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$");
    /**
     * Allows the help dialog to appear once per activity instance: set in initView and cleared
     * after the first showing.
     */
    private boolean isShowHelpDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isShowHelpDialog = true;
    }

    @Override
    protected void initData() {
        // Initializes push and sets the alias to the current user name, with sequence number 2, so
        // pushes can be aimed at this account.
        JPushInterface.init(getApplicationContext());
        JPushInterface.setAlias(this, 2, APPConfig.getUserName());
        // After a recreation the FragmentManager already holds the restored "map" fragment, and
        // this check keeps a second copy from being added on top of it.
        if (fm.findFragmentByTag("map") == null) {
            fm.beginTransaction().add(R.id.content, mapFragment, "map").commit();
        }
    }

    @Override
    protected void initViewModel() {
        viewModel.checkSendFriendLiveData.observe(this, checkSendFriendResponse -> {
            if (checkSendFriendResponse.isSuccess()) {
                // Check value 0 or 1 shows the matching result text and stops there. Value 2 goes
                // on to the real add request, using the number stored by addFriend. Any other
                // value is ignored.
                switch (checkSendFriendResponse.getData().getCheck()) {
                    case 0:
                        showAddFriendResultDialog(0);
                        break;
                    case 1:
                        showAddFriendResultDialog(1);
                        break;
                    case 2:
                        viewModel.addFriend(addFriendName);
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtils.showToast(checkSendFriendResponse.getMessage());
            }
        });

        viewModel.addFriendLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // Index 2 of the result strings is the success text; failures show the server
                // message instead.
                showAddFriendResultDialog(2);
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });

        // Only failures of a location-request reply are reported; a success shows nothing.
        viewModel.dealFriendLiveData.observe(this, response -> {
            if (!response.isSuccess()) {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so it can open dialogs directly. A
     * null event, or one with an empty title or message, does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendEvent(AddFriendEvent event) {
        if (event != null) {
            String title = event.getTitle();
            String message = event.getMessage();
            if (!TextUtils.isEmpty(title)) {
                switch (title) {
                    case "TITLE_ACCEPT_FRIEND_REQUEST":
                        if (!TextUtils.isEmpty(message)) {
                            String name;
                            boolean isAgree = false;
                            // The message is "name,flag". For "abc,0", split gives ["abc","0"] and
                            // isAgree is true. A message without a comma keeps the whole text as
                            // the name and counts as a refusal.
                            String[] split = message.split(",");
                            if (split.length == 2) {
                                if (split[1].equals("0")) {
                                    isAgree = true;
                                }
                            }
                            name = split[0];
                            showAddFriendResultDialog(name, isAgree);
                        }
                        break;
                    case "TITLE_ADD_FRIEND":
                        if (!TextUtils.isEmpty(message)) {
                            showAddFriendRequestDialog(message);
                        }
                        break;
                    case "TITLT_FRIEND_LOCATION_REQUEST":
                        if (!TextUtils.isEmpty(message)) {
                            showViewFriendLocationDialog(message);
                        }
                        break;
                    case "TITLE_ACCEPT_FRIEND_LOCATION_REQUEST":
                        if (!TextUtils.isEmpty(message)) {
                            String name;
                            boolean isAgree = false;
                            // The same "name,flag" parsing as for friend requests, where the flag
                            // "0" means the friend agreed.
                            String[] split = message.split(",");
                            if (split.length == 2) {
                                if (split[1].equals("0")) {
                                    isAgree = true;
                                }
                            }
                            name = split[0];
                            showFriendDealDialog(name, isAgree);
                            if (isAgree) { //同意
                                // Agreed names are added to the shared Constant.agreeList with no
                                // duplicate check, so the same friend can appear more than once.
                                ReplyViewFriendBean replyViewFriendBean = new ReplyViewFriendBean(split[0], isAgree);
                                Constant.agreeList.add(replyViewFriendBean);
                            }
                        }
                    default:
                        break;
                }
            }
        }
    }

    private void showViewFriendLocationDialog(String name) {
        // Each dialog shown by this activity replaces the previous reference in customDialog.
        customDialog = CustomDialog.show(this, R.layout.dialog_delete_friend, (dialog, v) -> {
            TextView prompt = v.findViewById(R.id.tv_add_friend_result);
            TextView comfirm = v.findViewById(R.id.tv_comfirm);
            TextView cancel = v.findViewById(R.id.tv_cancel);
            prompt.setText("您的好友" + name + "请求查看您的一次位置和历史轨迹信息");

            comfirm.setText("让他查看");
            cancel.setText("残忍拒绝");
            // Refusing sends "1" and allowing sends "0", matching the flag convention the incoming
            // push messages use.
            v.findViewById(R.id.tv_cancel).setOnClickListener((v2) -> {
                viewModel.dealFriendLocationRequest(name, "1");
                dialog.doDismiss();
            });
            v.findViewById(R.id.tv_comfirm).setOnClickListener((v2) -> {
                viewModel.dealFriendLocationRequest(name, "0");
                dialog.doDismiss();
            });

        });
    }

    public void showAddFriendDialog() {
        // Checked before the dialog opens and checked again on click, since the VIP state may
        // change while the dialog is showing.
        if (APPConfig.isToll() && !APPConfig.isVip()) {
            JumpUtils.goPay();
            return;
        }
        customDialog = CustomDialog.show(this, R.layout.dialog_add_friend, (dialog, v) -> {
            TextView title = v.findViewById(R.id.tv_title);
            TextView username = v.findViewById(R.id.et_name);
            TextView sure = v.findViewById(R.id.tv_add_friend);
            TextView prompt = v.findViewById(R.id.tv_add_friend_prompt);
            if (APPConfig.isToll()) {//判断是否收费
                prompt.setVisibility(View.GONE);
                sure.setText("定位");
                title.setText("通过手机号定位");
            } else {
                prompt.setVisibility(View.VISIBLE);
                sure.setText("添加");
                title.setText("输入手机号码发送授权");
            }
            // Validates the number here, then dismisses the dialog and hands it to addFriend,
            // which runs the same checks again before sending.
            sure.setOnClickListener((v1) -> {
                String phone = APPConfig.getUserName();
                addFriendName = username.getText().toString();
                if (!TextUtils.isEmpty(addFriendName) && isPhone(addFriendName)) {
                    if (addFriendName.equals(phone)) {
                        ToastUtils.showToast("不能添加自己好友");
                        return;
                    }
                    if (APPConfig.isToll() && !APPConfig.isVip()) {
                        JumpUtils.goPay();
                        return;
                    }
                    dialog.doDismiss();
                    addFriend(addFriendName);
                } else {
                    ToastUtils.showToast("请输入手机号码");
                }
            });
        });

    }

    /**
     * Public entry point for an add. It rejects an empty or malformed number with a toast, refuses
     * the user's own number, and opens payment when in paid mode without VIP. Only then does it
     * store the number and start the server check.
     */
    public void addFriend(String addFriendName){
        if (!TextUtils.isEmpty(addFriendName) && isPhone(addFriendName)) {
            String phone = APPConfig.getUserName();
            if (addFriendName.equals(phone)) {
                ToastUtils.showToast("不能添加自己好友");
                return;
            }
            if (APPConfig.isToll() && !APPConfig.isVip()) {
                JumpUtils.goPay();
                return;
            }
            // Stored before the request because the asynchronous check observer needs this number
            // when it answers with 2.
            this.addFriendName = addFriendName;
            viewModel.checkSendFriendRequest(addFriendName);
        } else {
            ToastUtils.showToast("请输入正确的手机号码");
        }
    }

    private void showAddFriendRequestDialog(String name) {
        customDialog = CustomDialog.show(this, R.layout.dialog_friend_request, (dialog, v) -> {
            TextView userName = v.findViewById(R.id.tv_name);
            userName.setText(name);
            v.findViewById(R.id.tv_comfirm).setOnClickListener((v2) -> {
                // Confirming opens the new-message screen, where the request itself is handled;
                // this dialog only announces it.
                JumpUtils.goNewMessage();
                dialog.doDismiss();
            });
        });
    }

    public void showReadHelpDialog() {

        // Never shown in paid mode, and shown at most once per activity instance because of
        // isShowHelpDialog.
        if (isShowHelpDialog && !APPConfig.isToll()) {
            customDialog = CustomDialog.show(this, R.layout.dialog_first_help, (dialog, v) -> {
                v.findViewById(R.id.tv_cancel).setOnClickListener((v2) -> {
                    // Declining the help closes this activity.
                    finish();
                    dialog.doDismiss();
                });
                v.findViewById(R.id.tv_comfirm).setOnClickListener((v2) -> dialog.doDismiss());
            });
            isShowHelpDialog = false;
        }
    }

    private void showFriendDealDialog(String name, boolean isAgree) {
        customDialog = CustomDialog.show(this, R.layout.dialog_health_remind, (dialog, v) -> {
            TextView okBtn = v.findViewById(R.id.tv_ok);
            TextView title = v.findViewById(R.id.dialog_title);
            TextView prompt = v.findViewById(R.id.dialog_prompt);
            title.setText("温馨提示");
            okBtn.setText("知道了");
            // The reply wording follows isAgree, so an unparsed flag shows as a refusal.
            String reply = "";
            if (isAgree) {
                reply = "同意";
            } else {
                reply = "拒绝";
            }
            prompt.setText(name + reply + "您的位置查看申请");
            okBtn.setOnClickListener(v2 -> dialog.doDismiss());
        });
    }

    private void showAddFriendResultDialog(String name, boolean isAgree) {
        customDialog = CustomDialog.show(this, R.layout.dialog_health_remind, (dialog, v) -> {
            TextView okBtn = v.findViewById(R.id.tv_ok);
            TextView title = v.findViewById(R.id.dialog_title);
            TextView prompt = v.findViewById(R.id.dialog_prompt);
            title.setText("好友提示");
            String reply = "";
            if (isAgree) {
                reply = "同意";
            } else {
                reply = "拒绝";
            }
            prompt.setText(name + reply + "您的好友添加申请");
            okBtn.setOnClickListener(v2 -> dialog.doDismiss());
        });
    }

    private void showAddFriendResultDialog(int result) {
        // The result index selects an entry from the add_friend_result string array, so the array
        // must hold at least three entries for indices 0 to 2.
        String[] results = getResources().getStringArray(R.array.add_friend_result);
        if (result == 2) {
            // Index 2 is the success case and differs from the others only in the last TipDialog
            // argument.
            TipDialog.show(this, results[result], 0, 2);
        } else {
            TipDialog.show(this, results[result], 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends the task to the background instead of finishing, so the activity and its state remain
     * when the user returns.
     */
    @Override
    public void onBackPressed() {//实现Home键效果
        moveTaskToBack(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public boolean isPhone(String str) {
        return phone_pattern.matcher(str).matches();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Toggles the soft keyboard, and only while the input method reports that it is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
