/*
 * Shows the signed-in user's name, project, area and post names, and handles three taps: change
 * password, privacy page and logout. initView registers the click targets and looks up the four
 * text views. initData fills those views from stored preferences and from UserSession, so it
 * relies on initView having run first. Logout only happens after the confirm dialog's positive
 * button is pressed.
 */
package com.rentevan.clean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.activity.user.ChangePasswordActivity;
import com.rentevan.clean.activity.user.LoginActivity;
import com.rentevan.clean.activity.user.UserPrivacyActivity;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.util.AccountManager;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.dialog.ConfirmDialog;

import java.util.List;

/**
 * 个人中心
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    private TextView positionText;
    private TextView nameText;
    private TextView projectText;
    private TextView areaText;

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; only the three ids registered in initView lead
        // anywhere, and any other id is ignored.
        int viewId = view.getId();
        if (viewId == R.id.layout_change_password) {

            startActivity(new Intent(activity, ChangePasswordActivity.class));

        } else if (viewId == R.id.layout_privacy) {
            startActivity(new Intent(activity, UserPrivacyActivity.class));

        } else if (viewId == R.id.text_logout) {

            ConfirmDialog.showDialog(activity, "\u662f\u5426\u786e\u8ba4\u9000\u51fa\u767b\u5f55\uff1f", "\u786e\u8ba4", "\u53d6\u6d88", new ConfirmDialog.DialogListener() {
                @Override
                public void onPositive() {
                    // Stored preferences are cleared before the account is logged out and the
                    // login screen opens, so the values initData reads are cleared before the
                    // login screen opens.
                    SharedPrefsUtils.clear();
                    AccountManager.logout();
                    startActivity(new Intent(activity, LoginActivity.class));
                }

                // Cancelling leaves the session and the stored preferences as they were.
                @Override
                public void onNegative() {

                }
            });

        }
    }

    @Override
    protected void initView() {
        findView(R.id.text_logout).setOnClickListener(this);
        findView(R.id.layout_privacy).setOnClickListener(this);
        findView(R.id.layout_change_password).setOnClickListener(this);
        positionText = findView(R.id.text_position);
        nameText = findView(R.id.text_name);
        projectText = findView(R.id.text_project);
        areaText = findView(R.id.text_area);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each stored value defaults to an empty string and still passes through nullToEmpty
        // before it is displayed.
        String name = (String) SharedPrefsUtils.get("employee_name", "");
        nameText.setText(StringUtil.nullToEmpty(name));

        String projectName = (String) SharedPrefsUtils.get("projectName", "");

        String areaName = (String) SharedPrefsUtils.get("projectAreaName", "");

        // Only the director post hides the project line; the area and post lines are shown for
        // every post.
        if (UserSession.getPost() != UserSession.POST_DIRECTOR) {
            projectText.setVisibility(View.VISIBLE);
            projectText.setText("\u6240\u5c5e\u9879\u76ee\uff1a" + StringUtil.nullToEmpty(projectName));
        } else {
            projectText.setVisibility(View.GONE);
        }
        areaText.setText("\u6240\u5c5e\u533a\u57df\uff1a" + StringUtil.nullToEmpty(areaName));
        List<String> posts = UserSession.getPostNames();
        // The post names are joined with a separator. For example, ["A", "B"] becomes "A", then
        // the separator, then "B". An empty list leaves this null, which nullToEmpty handles. If
        // the text so far is still empty, the next name replaces it instead of being appended.
        String postNames = null;
        for (String post : posts) {
            if (TextUtils.isEmpty(postNames)) {
                postNames = post;
            } else {
                postNames += "\uff0c" + post;
            }
        }
        positionText.setText("\u5c97\u4f4d\uff1a" + StringUtil.nullToEmpty(postNames));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }
}
