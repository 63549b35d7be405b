/*
 * Shows one text field, plus a phone field for non-colleague friend remarks, and hands the trimmed
 * values to a caller-supplied YCChatCommonEditInterface when the user taps done. The interface
 * sits in a static field set by navToEdit and is cleared in onDestroy once the screen is
 * finishing, so each opening needs a fresh navToEdit call. Only when that interface reports
 * success is RESULT_OK returned with the text and phone; on error the screen stays open and shows
 * a toast. A positive maxLength caps the input and drives the count label.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelia.base.BaseActivity;
import com.bellelia.utils.KeyBoardUtil;
import com.tencent.imsdk.TIMCallBack;
import com.aldemex.weexframe.R;

/**
 * 通用的编辑页：修改好友备注(type 1，非同事还可填备注电话)、群名称(type 2)、群昵称(type 3)；
 * 保存时交给调用方的 YCChatCommonEditInterface 提交，成功后把结果 result、mobilePhone 返回
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DEFAULT_TEXT = "defaultText";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_IS_COLLEAGUE = "isColleague";
    private static final String KEY_MAX_LENGTH = "maxLength";

    /**
     * Only the remark and group-name types change behaviour here; any other value, such as 3, gets
     * no phone field and allows empty text.
     */
    static final int TYPE_REMARK = 1;
    static final int TYPE_GROUP_NAME = 2;

    /**
     * 提交方式不能放进 Intent，由打开页面的调用方设置
     */
    private static YCChatCommonEditInterface editInterface;

    private EditText editEt;
    private EditText phoneEt;
    private TextView countTv;
    private int type;
    private int maxLength;

    public static void navToEdit(Activity activity, int type, String title, String defaultText, int requestCode,
                                 YCChatCommonEditInterface editInterface, int maxLength) {
        // The short form passes no phone and marks the friend as a colleague, so the phone field
        // stays hidden.
        navToEdit(activity, type, title, defaultText, null, true, requestCode, editInterface, maxLength);
    }

    public static void navToEdit(Activity activity, int type, String title, String defaultText, String phone,
                                 boolean isColleague, int requestCode, YCChatCommonEditInterface editInterface, int maxLength) {
        // Set before the screen starts so it can submit through it; a later call replaces the
        // interface in use.
        EditActivity.editInterface = editInterface;
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DEFAULT_TEXT, defaultText);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_IS_COLLEAGUE, isColleague);
        intent.putExtra(KEY_MAX_LENGTH, maxLength);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_edit);
        // A missing type defaults to remark, and a missing maxLength to 0, which means no length
        // cap and an empty counter.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_REMARK);
        maxLength = getIntent().getIntExtra(KEY_MAX_LENGTH, 0);
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(getIntent().getStringExtra(KEY_TITLE));
        editEt = findViewById(R.id.edit_et);
        countTv = findViewById(R.id.count_tv);
        phoneEt = findViewById(R.id.phone_et);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_over).setOnClickListener(this);
        findViewById(R.id.clear_iv).setOnClickListener(this);

        if (maxLength > 0) {
            // The filter also applies to text set in code, so a default longer than the cap is
            // cut, e.g. 25 characters with maxLength 20 keeps the first 20.
            editEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter in step with every change, including the one made by the clear
                // button.
                showCount();
            }
        });
        String defaultText = getIntent().getStringExtra(KEY_DEFAULT_TEXT);
        // Null becomes empty text so that setSelection below gets a valid length.
        editEt.setText(TextUtils.isEmpty(defaultText) ? "" : defaultText);
        // Puts the cursor after the default text.
        editEt.setSelection(editEt.getText().length());
        showCount();

        // 备注电话只有非同事的好友备注才可修改
        boolean showPhone = type == TYPE_REMARK && !getIntent().getBooleanExtra(KEY_IS_COLLEAGUE, true);
        findViewById(R.id.phone_ll).setVisibility(showPhone ? View.VISIBLE : View.GONE);
        if (showPhone) {
            String phone = getIntent().getStringExtra(KEY_PHONE);
            phoneEt.setText(TextUtils.isEmpty(phone) ? "" : phone);
        }
    }

    private void showCount() {
        if (maxLength > 0) {
            // For example, 5 characters with maxLength 20 shows 5/20.
            countTv.setText(editEt.getText().length() + "/" + maxLength);
        } else {
            countTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            KeyBoardUtil.hide(this);
            finish();
        } else if (id == R.id.clear_iv) {
            editEt.setText("");
        } else if (id == R.id.tv_over) {
            save();
        }
    }

    private void save() {
        // Both values are trimmed, and the phone field is read even when its row is hidden.
        final String text = editEt.getText().toString().trim();
        final String phone = phoneEt.getText().toString().trim();
        // Only a group name must be non-empty; a remark may be cleared.
        if (type == TYPE_GROUP_NAME && TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.im_edit_group_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // With no interface there is nowhere to save, so the screen closes without setting a
        // result and the caller gets RESULT_CANCELED.
        if (editInterface == null) {
            finish();
            return;
        }
        showLoadingProgress();
        editInterface.onEdit(text, phone, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                hideLoadingProgress();
                // Shows the callback's message when it has one, otherwise a generic failure text;
                // the screen stays open so the user can try again.
                Toast.makeText(EditActivity.this, TextUtils.isEmpty(desc) ? getString(R.string.im_edit_save_fail) : desc,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                hideLoadingProgress();
                KeyBoardUtil.hide(EditActivity.this);
                Intent intent = new Intent();
                // Callers read the values back under the result and mobilePhone keys.
                intent.putExtra("result", text);
                intent.putExtra("mobilePhone", phone);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the screen is really finishing, so a configuration change that
        // destroys and recreates it keeps the interface.
        if (isFinishing()) {
            editInterface = null;
        }
    }

    /**
     * 保存编辑内容的方式，完成后调用 callBack
     */
    public interface YCChatCommonEditInterface {
        void onEdit(String text, String phone, TIMCallBack callBack);
    }
}
