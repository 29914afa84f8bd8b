/*
 * Signs a user in once they have agreed to the privacy policy. initData shows the policy dialog
 * until agreement is stored. The login button needs the agreement checkbox ticked and a non-empty
 * account and password, then posts them and gets a LoginDataModel back. On code 200 the old
 * session is cleared, the token and employee and project fields are stored in shared preferences,
 * MainActivity starts and this screen finishes. Any other outcome shows a toast and keeps the user
 * here.
 */
package com.rentevan.clean.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.activity.MainActivity;
import com.rentevan.clean.model.user.LoginDataModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.ActivityUtils;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.dialog.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * This checkbox is separate from the stored "is_xieyi" flag. login tests only the checkbox, so
     * a user who agreed in the dialog must still tick it.
     */
    private CheckBox agreementCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        ActivityUtils.initStatusBar(this);
        usernameEdit = findViewById(R.id.et_login);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_register).setOnClickListener(this);
        // tv_yinsi reopens the policy dialog on demand, even after agreement has been stored.
        findViewById(R.id.tv_yinsi).setOnClickListener(this);
        agreementCheckBox = findViewById(R.id.agreement_rb);
    }

    @Override
    public void initData() {
        // "is_xieyi" is written only by the dialog's onAgree callback. Until then, the privacy
        // dialog opens on every visit to this screen. A missing or null value counts as not set.
        Boolean privacyAgreed = (Boolean) SharedPrefsUtils.get("is_xieyi", false);
        if (privacyAgreed == null || !privacyAgreed) {
            showPrivacyDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yinsi:
                showPrivacyDialog();
                break;
            case R.id.btn_register:
                login();
                break;
        }
    }

    private void login() {
        // The checkbox is tested before the fields are read, so an unticked box blocks login even
        // when both fields are filled.
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.show(this, "请勾选用户隐私政策后再登录");
            return;
        }
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(this, "请输入帐号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        // The dialog is dismissed at the start of onResponse and at the end of onError, so each
        // outcome closes it.
        LoadingDialog.show(this);
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        OkHttpUtils.post().url(NetTools.LOGIN_CMD)
                .params(map).build()
                .execute(new JsonCallback<LoginDataModel>() {
                    @Override
                    public void onResponse(LoginDataModel dataModel, int id) {
                        LoadingDialog.dismiss();
                        if (dataModel.getCode() == 200) {
                            ToastUtils.show(LoginActivity.this, "登录成功");
                            // The session is cleared before the writes below. With the order
                            // reversed, the clear could wipe the values just stored.
                            UserSession.clearSession();
                            SharedPrefsUtils.put("is_login", true);
                            // The authorization value from the reply is kept under the key
                            // "TOKEN".
                            SharedPrefsUtils.put("TOKEN", dataModel.getData().getAuthorization());
                            SharedPrefsUtils.put("POSTS", dataModel.getData().getPost());
                            SharedPrefsUtils.put("employee_name", dataModel.getData().getEmployeeName());
                            SharedPrefsUtils.put("projectId", dataModel.getData().getProjectId());
                            SharedPrefsUtils.put("projectName", dataModel.getData().getProjectName());
                            SharedPrefsUtils.put("projectAreaName", dataModel.getData().getProjectAreaName());
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish removes the login screen from the back stack, so pressing
                            // back in MainActivity does not return here.
                            finish();
                        } else {
                            ToastUtils.show(LoginActivity.this, dataModel.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        // A 401 is recognised only by matching this exact exception message. Any
                        // other wording, including other HTTP errors, falls through to the generic
                        // failure toast.
                        if ("request failed , reponse's code is : 401".equals(e.getMessage())) {
                            ToastUtils.show(LoginActivity.this, "帐号密码错误");
                        } else {
                            ToastUtils.show(LoginActivity.this, "登录失败");
                        }
                        LoadingDialog.dismiss();
                    }
                });
    }

    private void showPrivacyDialog() {
        // onRefuse ends the whole process. Only onAgree stores the flag that stops the dialog from
        // showing again.
        Dialog dialog = new PrivacyPolicyDialog(this, R.style.LoginDialog, new PrivacyPolicyDialog.PrivacyChoiceListener() {
            @Override
            public void onAgree() {
                SharedPrefsUtils.put("is_xieyi", true);
            }

            @Override
            public void onRefuse() {
                System.exit(0);
            }
        });
        // An exception from show() is swallowed. The screen then carries on with no dialog, and
        // because "is_xieyi" stays unset, the dialog is tried again on the next visit.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
