/*
 * Lets the user report a one-to-one or group conversation. The intent carries the target id,
 * conversation type and display name; onCreate reads these once, and submitReport later sends
 * them. The screen fetches the report types from the server into a list, and tapping a type asks
 * for confirmation before posting the chosen type together with the target. Each network callback
 * hides the loading indicator before changing any view, and a successful submit closes the screen.
 */
package com.aldemex.weexframe.business.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.constants.URLConstants;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.widget.CustomDialog;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.adapter.SelectReportTypeAdapter;
import com.aldemex.weexframe.business.message.model.report.ReportServerResult;
import com.aldemex.weexframe.business.message.model.report.ReportType;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报用户或群聊：选择举报类型，确认后提交
 */
public class SelectReportTypeActivity extends BaseActivity {

    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_CONVERSATION_TYPE = "conversationType";
    private static final String KEY_NAME = "name";

    private String sessionId;
    private TIMConversationType conversationType;
    private String name;
    private SelectReportTypeAdapter adapter;
    private TextView emptyTv;
    private TextView noticeTv;

    /**
     * The extras set here under the KEY_ constants are the only source of sessionId,
     * conversationType and name.
     */
    public static void toSelectReportTypeActivity(Activity activity, String sessionId, TIMConversationType type, String name) {
        Intent intent = new Intent(activity, SelectReportTypeActivity.class);
        intent.putExtra(KEY_SESSION_ID, sessionId);
        intent.putExtra(KEY_CONVERSATION_TYPE, type);
        intent.putExtra(KEY_NAME, name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_select_report_type);
        sessionId = getIntent().getStringExtra(KEY_SESSION_ID);
        // The conversation type travels as a Serializable extra, so it is cast back; if the extra
        // is missing, the value is null.
        conversationType = (TIMConversationType) getIntent().getSerializableExtra(KEY_CONVERSATION_TYPE);
        name = getIntent().getStringExtra(KEY_NAME);

        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_report_title);
        TextView targetTv = findViewById(R.id.report_target_tv);
        // A missing name shows as an empty target rather than the text null.
        targetTv.setText(getString(R.string.im_report_target, TextUtils.isEmpty(name) ? "" : name));
        emptyTv = findViewById(R.id.empty_tv);
        noticeTv = findViewById(R.id.report_notice_tv);

        RecyclerView recyclerView = findViewById(R.id.report_type_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectReportTypeAdapter(this);
        // Tapping a type does not submit at once; it opens the confirmation dialog first.
        adapter.setOnItemClickListener((position, item) -> confirmReport(item));
        recyclerView.setAdapter(adapter);
        // The request starts only after the empty text, notice view and adapter exist, because the
        // callback writes into them.
        loadReportTypes();
    }

    private void loadReportTypes() {
        showLoadingProgress();
        // Posts with no parameters and asks for the body to be parsed as ReportServerResult.
        HttpManager.RequestAsyncManager.requestPostMap(this, URLConstants.GET_REPORT_TYPE_URL, null, ReportServerResult.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        hideLoadingProgress();
                        ReportServerResult result = (ReportServerResult) model.getBody();
                        // A failed response, a missing body or an empty list all show the
                        // empty-state text and leave the list and the notice untouched.
                        if (!model.isSuccess() || result == null || result.getReportTypeList() == null
                                || result.getReportTypeList().isEmpty()) {
                            emptyTv.setVisibility(View.VISIBLE);
                            return;
                        }
                        emptyTv.setVisibility(View.GONE);
                        adapter.setDataList(result.getReportTypeList());
                        // The notice is checked only after a non-empty list has arrived.
                        showNotice(result);
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        // A network error shows the same empty state as an empty list.
                        hideLoadingProgress();
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showNotice(ReportServerResult result) {
        // The notice link appears only when the server both enables it and supplies a URL;
        // otherwise it stays hidden.
        if (!result.isShowNotice() || TextUtils.isEmpty(result.getNoticeURl())) {
            noticeTv.setVisibility(View.GONE);
            return;
        }
        noticeTv.setVisibility(View.VISIBLE);
        // Opens the notice URL in the in-app web page and passes empty strings for the other
        // arguments.
        noticeTv.setOnClickListener(v -> WebViewActivity.newInstance(this, "", result.getNoticeURl(), "", "", "", ""));
    }

    private void confirmReport(final ReportType reportType) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle(reportType.getReportContent())
                .setConMsg(TextUtils.isEmpty(reportType.getReportAlert()) ? getString(R.string.im_report_confirm) : reportType.getReportAlert())
                .isNegativeShow(true)
                .setDialogCancelable(true)
                .setPositiveClickListener(v -> submitReport(reportType))
                .create();
        dialog.show();
    }

    private void submitReport(ReportType reportType) {
        showLoadingProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("reportId", reportType.getReportId());
        params.put("targetId", sessionId);
        // Any type other than Group, including a null type from a missing extra, is sent as C2C.
        params.put("targetType", conversationType == TIMConversationType.Group ? "GROUP" : "C2C");
        params.put("targetName", name);
        // No response class is given because only the success flag and the message are read.
        HttpManager.RequestAsyncManager.requestPostMap(this, URLConstants.SUBMIT_REPORT_URL, params, null,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        hideLoadingProgress();
                        // Success shows a toast and closes the screen; failure keeps the screen
                        // open so the user can try again.
                        if (model.isSuccess()) {
                            Toast.makeText(SelectReportTypeActivity.this, R.string.im_report_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Shows the server's message when there is one and falls back to the
                            // generic failure text when it is empty.
                            Toast.makeText(SelectReportTypeActivity.this, TextUtils.isEmpty(model.getResMessage())
                                    ? getString(R.string.im_report_fail) : model.getResMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        hideLoadingProgress();
                        Toast.makeText(SelectReportTypeActivity.this, R.string.im_report_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
