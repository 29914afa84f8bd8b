/*
 * Lets a signed-in user change their password. initViews wires three input fields and the submit
 * button, and a click on the button runs checkInput. checkInput stops at the first empty field or
 * mismatch with a toast; otherwise changePassword posts the old and new values. The reply is
 * parsed as JSON: a "code" of "200" shows success and closes the screen, and any other code shows
 * the server's "message". The loading dialog is shown before the request and dismissed first in
 * each callback.
 */
package com.rentevan.clean.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改密码
 */
public class ChangePasswordActivity extends BaseActivity implements TitleBarLayout.TitleBarListener, View.OnClickListener {

    private TitleBarLayout titleBarLayout;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        titleBarLayout = findViewById(R.id.ct_title);
        titleBarLayout.setTitleBarListener(this);
        oldPasswordEdit = findViewById(R.id.et_oldpassword);
        newPasswordEdit = findViewById(R.id.et_newpassword);
        // The third field holds the repeated new password. checkInput compares it with the second
        // field, and it is never sent to the server.
        confirmPasswordEdit = findViewById(R.id.et_newpassword1);
        // The submit button uses the btn_register id, which is the id onClick switches on.
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * 校验输入后修改密码
     */
    void checkInput() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // The checks run in a fixed order and return at the first failure, so only one toast
        // appears per tap. isEmpty rejects only zero-length text, so a password of spaces passes.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(this, "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(this, "请再次输入新密码");
            return;
        }
        // The comparison is exact with no trimming, so "abc" and "abc " count as different and the
        // request is not sent.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show(this, "两次输入的新密码不一致，请重新输入");
            return;
        }
        changePassword();
    }

    private void changePassword() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();


        // The old password goes under the key "password" and the new one under "newPassword".
        Map<String, String> map = new HashMap<>();
        map.put("password", oldPassword);
        map.put("newPassword", newPassword);
        LoadingDialog.show(this);
        OkHttpUtils.post().params(map).url(NetTools.EDIT_PASSWORD_CMD).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // org.json's getString coerces a numeric code to text, so both 200 and
                            // "200" match. A missing "code" key throws JSONException instead.
                            if ("200".equals(jsonObject.getString("code"))) {
                                ToastUtils.show(ChangePasswordActivity.this, "密码修改成功！");
                                finish();
                            } else {
                                ToastUtils.show(ChangePasswordActivity.this, jsonObject.getString("message"));
                            }


                        } catch (JSONException e) {
                            // A reply that is not JSON, or that has no "code" or "message", lands
                            // here. The dialog is already dismissed, no toast appears and the
                            // screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or HTTP failures show only a generic toast; the exception
                        // message goes to the log.
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", e.getMessage());
                        ToastUtils.show(ChangePasswordActivity.this, "请求失败，请检查网络连接");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                checkInput();
                break;
        }
    }
}
