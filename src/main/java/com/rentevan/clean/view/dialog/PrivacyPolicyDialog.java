/*
 * Shows the privacy consent text in a themed Dialog and reports whether the user agrees or refuses
 * to a listener passed to the constructor. The layout and click wiring are set up in onCreate
 * through setupContent, and tapping the body text opens UserPrivacyActivity from the stored
 * Context.
 */
package com.rentevan.clean.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.activity.user.UserPrivacyActivity;

/**
 * 隐私弹窗
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    /**
     * Set by the constructor. onClick calls it without a null check, so it must be non-null before
     * either button is tapped.
     */
    PrivacyChoiceListener listener = null;
    private Context context;

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Each button notifies the listener first and then cancels the dialog, so the listener
        // runs while the dialog is still showing.
        switch (v.getId()) {
            case R.id.refuse: {
                listener.onRefuse();
                cancel();
            }
            break;
            case R.id.agree: {
                listener.onAgree();
                cancel();
            }
            break;
            default:
                break;
        }
    }

    public interface PrivacyChoiceListener {
        void onAgree();

        void onRefuse();
    }

    public PrivacyPolicyDialog(Context context, int theme, PrivacyChoiceListener listener) {
        super(context, theme);

        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_privacy_layout);
        setupContent();
    }

    @SuppressLint("SetTextI18n")
    public void setupContent() {
        findViewById(R.id.refuse).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);

        TextView textView = findViewById(R.id.content);
        // Html.fromHtml colours the bracket and title fragments. The embedded newlines and runs of
        // spaces are treated as HTML whitespace, not as line breaks.
        textView.setText(Html.fromHtml("请你务必审慎阅读，充分理解“隐私政策”和“服务协议”各条款。包括但不限于：为了向你提供图片查看上传，打卡等服务，我们需要访问你的手机相册、定位、发送推送信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读了解<font color='#008DF0'> << </font> <font color='#008DF0'> 隐私政策 </font> <font color='#008DF0'> >> </font>和<font color='#008DF0'> << </font> \n                <font color='#008DF0'> 服务协议 </font> \n                <font color='#008DF0'> >> </font>详细信息，在您点击“同意”按钮前，本APP不会读取收集您的任何信息，不会与云端有任何数据交互，若不同意请点击“拒绝”按钮退出本APP，若同意请点击“同意”开始接受我们的服务。"));
        // The whole text view is the tap target, not only the coloured titles.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserPrivacyActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
