/*
 * Data of the friend/check reply: one int read by Gson, 0 when absent.
 */
package com.hc.friendtrack.bean;

public class CheckSendFriendBean {

    private int check;

    public int getCheck() {
        return check;
    }
}
