/*
 * Broadcasts the upload state of a sub-task and shows that state in a progress view. Every
 * sendDownloadedProgressBroadcast overload sends the same action with the URL and state key. They
 * differ only in the extra they add: an error message, a switch flag, a switch flag with an upload
 * type, or a switch flag with a message. switchButtons maps a state key onto four text views and a
 * progress layout. sendFinishBroadcast tells the parent page that a sub-task finished.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;

/**
 * Function: 小任务--》小任务:上传进度广播
 */
public class UploadSubmitBarUtil {
    /**
     * 子任务：发送上传状态广播（附带错误信息）
     */
    public static void sendDownloadedProgressBroadcast(Context context,
                                                       String url, String keyState, String msg) {
        Intent intent = new Intent();
        // All five overloads share this action string, so receivers read the url and state extras
        // to learn which upload changed and how.
        intent.setAction("cn.dns.intent.action.bookshelf.upload.update");
        intent.putExtra("download_url", url);
        intent.putExtra("upload.book.zip.state.key", keyState);
        intent.putExtra("upload.book.zip.state.error.msg", msg);
        context.sendBroadcast(intent);
    }

    /**
     * 子任务：发送上传状态广播（附带开关状态）
     */
    public static void sendDownloadedProgressBroadcast(Context context,
                                                       String url, String keyState, boolean sSwitch) {
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.upload.update");
        intent.putExtra("download_url", url);
        intent.putExtra("upload.book.zip.state.key", keyState);
        // Only this overload and the next two add the switch flag. A receiver reading it from the
        // other broadcasts gets the default it passes to getBooleanExtra.
        intent.putExtra("switch.download.state", sSwitch);
        context.sendBroadcast(intent);
    }

    /**
     * 子任务：发送上传状态广播（附带开关状态和上传类型）
     */
    public static void sendDownloadedProgressBroadcast(Context context,
                                                       String url, String keyState, boolean sSwitch, int type) {
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.upload.update");
        intent.putExtra("download_url", url);
        intent.putExtra("upload.book.zip.state.key", keyState);
        intent.putExtra("switch.download.state", sSwitch);
        // The upload type is sent as an int, so receivers must read it with getIntExtra under the
        // same key.
        intent.putExtra("key_upload_type", type);
        context.sendBroadcast(intent);
    }

    /**
     * 子任务：发送上传状态广播（附带开关状态和消息）
     */
    public static void sendDownloadedProgressBroadcast(Context context,
                                                       String url, String keyState, boolean sSwitch, String msg) {
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.upload.update");
        intent.putExtra("download_url", url);
        intent.putExtra("upload.book.zip.state.key", keyState);
        intent.putExtra("switch.download.state", sSwitch);
        intent.putExtra("message", msg);
        context.sendBroadcast(intent);
    }

    /**
     * 子任务：发送上传状态广播
     */
    public static void sendDownloadedProgressBroadcast(Context context,
                                                       String url, String keyState) {
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.upload.update");
        intent.putExtra("download_url", url);
        intent.putExtra("upload.book.zip.state.key", keyState);
        context.sendBroadcast(intent);
    }

    /**
     * Function: 上传状态view的数据设置
     */
    public static void switchButtons(Context context, View mView, String keyState) {
        // Passes "" as failText. A done state then keeps its default text, and a fail state shows
        // the network-error text.
        switchButtons(context, mView, keyState, "");
    }

    /**
     * Function: 上传状态view的数据设置
     */
    public static void switchButtons(Context context, View mView, String keyState, String failText) {
        TextView tvTipsV = (TextView) mView.findViewById(R.id.tv_loading_tips);
        TextView tvWaitingV = (TextView) mView.findViewById(R.id.tv_loading_waiting);
        TextView tvSuccessV = (TextView) mView.findViewById(R.id.tv_loading_success);
        TextView tvFailedV = (TextView) mView.findViewById(R.id.tv_loading_failed);
        View pBarLayout = mView.findViewById(R.id.pb_loading_tips);
        // An empty keyState is treated the same as waiting. An unrecognised key leaves every
        // visibility as it was. keyState must be non-null.
        if (keyState.equals("") || keyState.equals("book.zip.state.download.waiting")) {
            tvTipsV.setVisibility(View.GONE);
            tvWaitingV.setVisibility(View.VISIBLE);
            tvSuccessV.setVisibility(View.GONE);
            tvFailedV.setVisibility(View.GONE);
            pBarLayout.setVisibility(View.GONE);
        } else if (keyState.equals("book.zip.state.download.ing")) {
            tvTipsV.setVisibility(View.VISIBLE);
            tvWaitingV.setVisibility(View.GONE);
            tvSuccessV.setVisibility(View.GONE);
            tvFailedV.setVisibility(View.GONE);
            // Only the in-progress state shows the progress layout.
            pBarLayout.setVisibility(View.VISIBLE);
        } else if (keyState.equals("book.zip.state.download.done")) {
            tvTipsV.setVisibility(View.GONE);
            tvWaitingV.setVisibility(View.GONE);
            tvSuccessV.setVisibility(View.VISIBLE);
            tvFailedV.setVisibility(View.GONE);
            pBarLayout.setVisibility(View.GONE);
            // TextUtil.isNull decides here, so a failText of "null" or "{}" leaves the success
            // text untouched. The fail branch below uses TextUtils.isEmpty instead, which would
            // format such a value into the message.
            if (!TextUtil.isNull(failText)) {
                // The success view reuses the failure hint template, with failText as its format
                // argument.
                tvSuccessV.setText(String.format(context.getResources().getString(R.string.uploading_failed_hint), failText));
            }
        } else if (keyState.equals("book.zip.state.download.fail")) {
            String errorText = context.getResources().getString(R.string.uploading_failed_hint);
            if (!TextUtils.isEmpty(failText)) {
                errorText = String.format(errorText, failText);
            } else {
                // Without a failText, the net_error_hint string fills the template's argument.
                errorText = String.format(errorText, context.getResources().getString(R.string.net_error_hint));
            }
            tvFailedV.setText(errorText);
            tvTipsV.setVisibility(View.GONE);
            tvWaitingV.setVisibility(View.GONE);
            tvSuccessV.setVisibility(View.GONE);
            tvFailedV.setVisibility(View.VISIBLE);
            pBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 子任务提交成功-》父页面状态变化
     */
    public static void sendFinishBroadcast(Context context, String from, TaskType taskType) {
        Intent intent = new Intent();
        intent.setAction("action_child_task_finish");
        Bundle bundle = new Bundle();
        // TaskType goes in as a Serializable, so receivers must read it back with
        // getSerializableExtra under this key.
        bundle.putSerializable("key_task_type", taskType);
        intent.putExtras(bundle);
        intent.putExtra("from_url", from);
        context.sendBroadcast(intent);
    }
}
