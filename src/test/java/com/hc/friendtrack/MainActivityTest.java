/*
 * Robolectric tests driving MainActivity end to end against a FriendServer started in the test
 * process. setUp points the config prefs at that server as user ME with toll off, then starts the
 * activity. Helpers click dialog views, send push broadcasts, wait for worker-thread replies by
 * idling the main looper, and open the next started activity. The tests cover the help dialog,
 * pushed friend and location requests and answers, and the paid path through PayActivity and the
 * WeChat result callback.
 */
package com.hc.friendtrack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.widget.*;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.guardta.wxapi.WXPayEntryActivity;
import com.hc.friendtrack.ui.activity.*;
import com.hc.friendtrack.ui.fragment.HomeFragment;
import com.hc.friendtrack.utils.Constant;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import server.FriendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The two users the server knows.
     */
    static final String ME = "13800000001", FRIEND = "13800000002";

    /**
     * Same file and mode APPConfig reads, so writes here steer the app.
     */
    final SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    FriendServer server;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new FriendServer(ME, FRIEND);
        // commit writes synchronously, so the URL is in place before the activity creates its
        // ViewModel; toll false lets add-friend skip PayActivity, as the paid test shows by
        // removing it.
        config.edit().putString("server_url", server.url()).putString("user_name", ME).putBoolean("toll", false).commit();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so the activity is removed from it before the
        // next one.
        EventBus.getDefault().unregister(main);
        server.stop();
    }

    static TextView view(int id) {
        // Finds a view in whichever dialog was shown last.
        return getLatestDialog().findViewById(id);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about 3 s, idling the main looper each round so
        // values posted from worker threads reach observers.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void await(String text) throws InterruptedException {
        // A result may show as a toast or as an AlertDialog message, so either counts.
        await(() -> text.equals(getTextOfLatestToast()) || getLatestDialog() instanceof AlertDialog
                && text.equals(shadowOf((AlertDialog) getLatestDialog()).getMessage().toString()));
    }

    void addFriend(String number) {
        // Opens the add-friend dialog, types the number and submits it.
        main.findViewById(R.id.btn_add_friend).performClick();
        view(R.id.et_name).setText(number);
        view(R.id.tv_add_friend).performClick();
    }

    void push(String title, String message) {
        // Sent as an ordinary broadcast with the JPush message action; idling then runs the
        // delivered broadcast and what it posts on the main thread.
        main.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T opened(Class<T> page) {
        // getNextStartedActivity takes the intent off the queue; Robolectric does not launch it,
        // so it is built here with that intent.
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void startShowsHomeOnceHelpIsAgreedAndBackKeepsApp() {
        // Home is in R.id.content, and the push alias was set to the user name.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        assertEquals(ME, JPushInterface.alias);
        view(R.id.tv_comfirm).performClick();
        // Once help is agreed a second call shows nothing new.
        main.showReadHelpDialog();
        assertFalse(getLatestDialog().isShowing());
        // Back sends the task to the background instead of finishing.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack() && !main.isFinishing());
    }

    @Test
    public void refusingHelpClosesApp() {
        view(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushedRequestsAndAnswersAreHandled() throws Exception {
        // Title selects the kind of push; "name,0" is an agreement and adds one agreeList entry.
        push("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", FRIEND + ",0");
        assertEquals(1, Constant.agreeList.size());
        // "1" is a refusal and shows a prompt dialog.
        push("TITLE_ACCEPT_FRIEND_REQUEST", FRIEND + ",1");
        assertEquals(FRIEND + "拒绝您的好友添加申请", view(R.id.dialog_prompt).getText().toString());

        // Switches to FRIEND so the request goes from FRIEND to ME; the user name is read per
        // call.
        config.edit().putString("user_name", FRIEND).commit();
        main.addFriend(ME);
        await("好友申请已发送");
        config.edit().putString("user_name", ME).commit();
        // This push shows a dialog whose confirm opens NewMessageActivity.
        push("TITLE_ADD_FRIEND", FRIEND);
        view(R.id.tv_comfirm).performClick();
        ListView list = opened(NewMessageActivity.class).findViewById(android.R.id.list);
        await(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        ((AlertDialog) getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting reloads the list, now empty, and makes the two friends.
        await(() -> list.getCount() == 0);
        push("TITLT_FRIEND_LOCATION_REQUEST", FRIEND);
        view(R.id.tv_cancel).performClick();
        // The server stores a location answer only for friends, so this relies on the accept
        // above; cancel answers "1".
        await(() -> "1".equals(server.locationAnswers.get(ME + "," + FRIEND)));
    }

    @Test
    public void paidModeAddsFriendOnlyAfterWeChatPays() throws Exception {
        // Without toll the default true applies, so add-friend opens PayActivity.
        config.edit().remove("toll").commit();
        main.findViewById(R.id.btn_add_friend).performClick();
        PayActivity pay = opened(PayActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        // No WeChat app exists under Robolectric, so sendReq fails and the page stays open.
        await("请先安装微信");
        assertFalse(pay.isFinishing() || APPConfig.isVip());
        // The WeChat result activity handling a PayResp must end in a PaySuccessEvent: PayActivity
        // finishes and VIP is set.
        Robolectric.setupActivity(WXPayEntryActivity.class).onResp(new PayResp());
        assertTrue(pay.isFinishing() && APPConfig.isVip());
        // As VIP, adding a friend now goes straight to the server.
        addFriend(FRIEND);
        await("好友申请已发送");
    }
}
