/*
 * Static in-memory cache of the user's token, post and post names, loaded lazily from the
 * shared-preference keys TOKEN, POST and POSTS. getPost uses a stored POST when present and
 * otherwise derives one from the comma-separated POSTS text, then saves it. clearSession resets
 * only the memory copies, so the next getter reads the preferences again.
 */
package com.rentevan.clean.util;

import android.text.TextUtils;

import com.rentevan.clean.util.prefs.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSession {

    /**
     * These codes are the digits searched for in the POSTS text.
     */
    public static int POST_SUPERVISOR = 2;
    public static int POST_LEADER = 3;
    public static int POST_DIRECTOR = 4;
    public static int POST_NONE = -1;

    private static String token;
    private static int post = POST_NONE;
    private static List<String> postNames;

    public static void setPost(int post) {
        SharedPrefsUtils.put("POST", post);
        UserSession.post = post;
    }

    public static int getPost() {
        if (post == POST_NONE) {
            int internalPost = (int) SharedPrefsUtils.get("POST", POST_NONE);
            // A stored value is returned without being cached in the field, so preferences are
            // read again on each call until setPost runs.
            if (internalPost != POST_NONE) {
                return internalPost;
            }
            String posts = (String) SharedPrefsUtils.get("POSTS", "0");
            // The checks use substrings, with director taking precedence over supervisor and
            // supervisor over leader, whatever the order: "3,2" gives POST_SUPERVISOR. The default
            // "0" matches none and gives POST_NONE.
            if (posts.contains("4")) {
                post = POST_DIRECTOR;
            } else if (posts.contains("2")) {
                post = POST_SUPERVISOR;
            } else if (posts.contains("3")) {
                post = POST_LEADER;
            } else {
                post = POST_NONE;
            }
            // POST_NONE (-1) is saved as well.
            SharedPrefsUtils.put("POST", post);
        }
        return post;
    }

    public static List<String> getPostNames() {
        if (postNames == null) {
            postNames = new ArrayList<>();
        }
        // Built once and cached; when POSTS yields no names, the empty list is rebuilt on every
        // call. For example, "4,2" gives the director name followed by the supervisor name.
        if (postNames.size() <= 0) {
            String posts = (String) SharedPrefsUtils.get("POSTS", "0");
            LogUtil.debug("fufufu", "mPost  " + posts);
            for (String s : posts.split(",")) {
                LogUtil.debug("fufufu", "s  " + s);
                if (s.contains("4")) {
                    postNames.add("督导");
                } else if (s.contains("2")) {
                    postNames.add("主管");
                } else if (s.contains("3")) {
                    postNames.add("领班");
                }
            }
        }
        return postNames;
    }

    public static String getToken() {
        // An empty cached token is reloaded from preferences on every call until one is stored.
        if (TextUtils.isEmpty(token)) {
            token = (String) SharedPrefsUtils.get("TOKEN", "");
        }
        return token;
    }

    /**
     * Preferences are left untouched; only the in-memory values are reset.
     */
    public static void clearSession() {
        token = null;
        post = POST_NONE;
        postNames = null;
    }
}
