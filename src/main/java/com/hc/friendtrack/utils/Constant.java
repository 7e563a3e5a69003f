/*
 * One static ArrayList of ReplyViewFriendBean for the whole process; it lives until the process
 * ends and nothing here clears it.
 */
package com.hc.friendtrack.utils;

import com.hc.friendtrack.bean.ReplyViewFriendBean;

import java.util.*;

public class Constant {

    public static final List<ReplyViewFriendBean> agreeList = new ArrayList<>();
}
