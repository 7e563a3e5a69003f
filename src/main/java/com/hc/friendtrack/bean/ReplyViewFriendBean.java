/*
 * Immutable name and agree flag, the element type of Constant.agreeList; it has no getters.
 */
package com.hc.friendtrack.bean;

public class ReplyViewFriendBean {

    private final String name;
    private final boolean agree;

    public ReplyViewFriendBean(String name, boolean agree) {
        this.name = name;
        this.agree = agree;
    }
}
