/*
 * Shows three kinds of audit dialog over an Activity and, when a button is tapped, posts an audit
 * decision for one record id to a URL the caller supplies. showRemarkDialog sends a JSON body with
 * a remark that must not be empty. showEditDialog sends form fields with an optional remark, and
 * showConfirmDialog sends form fields with no text. Each show method stores its dialog in the
 * static currentDialog field, and the shared response handling dismisses whatever that field holds
 * once the server replies with success. On a code of 200 the host Activity gets result code 2 and
 * is finished; any other code toasts the server message and leaves the dialog open.
 */
package com.rentevan.clean.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditDialogHelper {
    /**
     * Holds the most recently shown audit dialog. Every show method overwrites it, and each
     * dialog's dismiss listener sets it back to null without checking which dialog is current.
     */
    public static AlertDialog currentDialog;

    /**
     * Builds the remark dialog with an editable field. Both buttons refuse to submit while the
     * field is empty and toast the hint instead. Otherwise they send JSON: state "2" for the right
     * button and "1" for the left one. id and url are captured by the click listeners.
     */
    public static void showRemarkDialog(final Activity context, String title, final String hint, String left, String right, String url, long id) {
        currentDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        currentDialog.show();
        // Set after show() because AlertDialog installs its own layout when it is first shown, so
        // content set earlier would be replaced.
        currentDialog.getWindow().setContentView(R.layout.dialog_remark);
        // Runs on any close, whether the user cancels or a submit succeeds, and resets the shared
        // field so a later success does not dismiss a closed dialog.
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentDialog = null;
            }
        });
        final Window window = currentDialog.getWindow();
        // allow the EditText to bring up the soft keyboard
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText tvContent = window.findViewById(R.id.tv_content);
        TextView rejectBtn = window.findViewById(R.id.reject_btn);
        ((TextView) window.findViewById(R.id.tv_title)).setText(title);
        final TextView confirmBtn2 = window.findViewById(R.id.confirm_btn2);
        confirmBtn2.setText(right);
        tvContent.setHint(hint);
        // Places the text at the top-left instead of centred and caps the field's height at 10
        // lines.
        tvContent.setGravity(Gravity.NO_GRAVITY);
        tvContent.setMaxLines(10);
        rejectBtn.setText(left);
        confirmBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the remark is whatever the field holds when the button is
                // pressed. A tap with an empty field sends no request.
                String remark = tvContent.getText().toString();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.show(context, hint);
                    return;
                }
                // The dialog stays open while the request runs; only a successful reply closes it.
                submitAuditJson(context, "2", id, remark, url);
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = tvContent.getText().toString();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.show(context, hint);
                    return;
                }
                submitAuditJson(context, "1", id, remark, url);
            }
        });
    }
    /**
     * Same layout and setup as showRemarkDialog, but the remark is optional and is sent as form
     * fields. The right button posts status "3" and the left one "2". An empty field is still
     * submitted, just without a statusRemarks parameter.
     */
    public static void showEditDialog(final Activity context, String title, final String hint, String left, String right, String url, long id) {
        currentDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        currentDialog.show();
        currentDialog.getWindow().setContentView(R.layout.dialog_remark);
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentDialog = null;
            }
        });
        final Window window = currentDialog.getWindow();
        // allow the EditText to bring up the soft keyboard
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText tvContent = window.findViewById(R.id.tv_content);
        TextView rejectBtn = window.findViewById(R.id.reject_btn);
        ((TextView) window.findViewById(R.id.tv_title)).setText(title);
        final TextView confirmBtn2 = window.findViewById(R.id.confirm_btn2);
        confirmBtn2.setText(right);
        tvContent.setHint(hint);
        tvContent.setGravity(Gravity.NO_GRAVITY);
        tvContent.setMaxLines(10);
        rejectBtn.setText(left);
        confirmBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = tvContent.getText().toString();
                submitAuditForm(context, "3", id, remark, url);
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = tvContent.getText().toString();
                submitAuditForm(context, "2", id, remark, url);
            }
        });
    }

    /**
     * Uses the confirm layout with read-only content text instead of an input field. The right
     * button posts status "3" and the left one "2" for the id, with no remark.
     */
    public static void showConfirmDialog(final Activity context, String title, final String content, String left, String right, String url, long id) {
        currentDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        currentDialog.show();
        currentDialog.getWindow().setContentView(R.layout.dialog_cleaning_confirm);
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentDialog = null;
            }
        });
        final Window window = currentDialog.getWindow();
        TextView tvContent = window.findViewById(R.id.tv_content);
        TextView rejectBtn = window.findViewById(R.id.reject_btn);
        ((TextView) window.findViewById(R.id.tv_title)).setText(title);
        final TextView confirmBtn2 = window.findViewById(R.id.confirm_btn2);
        confirmBtn2.setText(right);
        tvContent.setText(content);
        rejectBtn.setText(left);
        confirmBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuditStatus(context, "3", id, url);
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuditStatus(context, "2", id, url);
            }
        });
    }
    /**
     * Posts id and status as form parameters, and adds statusRemarks only when it is non-empty.
     * The id becomes text through string concatenation, so 42 is sent as "42". A loading indicator
     * covers the request and is removed first in both callbacks.
     */
    private static void submitAuditForm(final Activity context, String status, long id, String statusRemarks, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("status", status);
        if (!TextUtils.isEmpty(statusRemarks)) {
            params.put("statusRemarks", statusRemarks);
        }
        LoadingDialog.show(context);
        OkHttpUtils.post().url(url).params(params).build()
                .execute(new JsonCallback<BaseModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(context, "请求失败，请检查网络连接");
                    }

                    @Override
                    public void onResponse(BaseModel response, int id) {
                        LoadingDialog.dismiss();
                        // Only code 200 counts as success. The shared dialog is dismissed before
                        // the Activity finishes with result code 2, which is the value a caller
                        // that started it for a result receives.
                        if (response.getCode() == 200) {
                            ToastUtils.show(context, "审核提交成功");
                            if (currentDialog != null) {
                                currentDialog.dismiss();
                            }
                            context.setResult(2);
                            context.finish();
                        } else {
                            // Any other code shows the server's message, and the dialog and
                            // Activity stay as they are.
                            ToastUtils.show(context, response.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds a JSON body in which id is a number and state and remark are strings. With these
     * literal keys and non-null values, put does not throw, so all three fields reach the request.
     */
    private static void submitAuditJson(final Activity context, String state, long id, String remark, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("state", state);
            jsonObject.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingDialog.show(context);
        // Posts the JSON text as the raw body with a UTF-8 JSON media type, unlike the form posts
        // of the other two submit methods; the response handling is the same.
        OkHttpUtils
                .postString()
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url)
                .build()
                .execute(new JsonCallback<BaseModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(context, "请求失败，请检查网络连接");
                    }

                    @Override
                    public void onResponse(BaseModel response, int id) {
                        LoadingDialog.dismiss();
                        if (response.getCode() == 200) {
                            ToastUtils.show(context, "审核提交成功");
                            if (currentDialog != null) {
                                currentDialog.dismiss();
                            }
                            context.setResult(2);
                            context.finish();
                        } else {
                            ToastUtils.show(context, response.getMessage());
                        }
                    }
                });
    }

    /**
     * Same form post and response handling as submitAuditForm, but with only id and status.
     */
    private static void submitAuditStatus(final Activity context, String status, long id, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("status", status);

        LoadingDialog.show(context);
        OkHttpUtils.post()
                .params(params)
                .url(url)
                .build()
                .execute(new JsonCallback<BaseModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(context, "请求失败，请检查网络连接");
                    }

                    @Override
                    public void onResponse(BaseModel response, int id) {
                        LoadingDialog.dismiss();
                        // Success closes the shared dialog and finishes the Activity with result
                        // code 2, exactly as in the other submit methods.
                        if (response.getCode() == 200) {
                            ToastUtils.show(context, "审核提交成功");
                            if (currentDialog != null) {
                                currentDialog.dismiss();
                            }
                            context.setResult(2);
                            context.finish();
                        } else {
                            ToastUtils.show(context, response.getMessage());
                        }
                    }
                });
    }

}
