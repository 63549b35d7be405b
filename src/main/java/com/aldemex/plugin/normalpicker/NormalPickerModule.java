/*
 * Shows a single-column wheel picker in a bottom dialog for a list of strings sent from the page,
 * and reports the chosen entry through the callback. openPicker parses the JSON, answers res 0
 * when there is nothing to show or no context, then builds the wheel, wires the confirm and cancel
 * buttons and shows the dialog. The items list is captured by both the adapter and the confirm
 * handler, so they read the same entries.
 */
package com.aldemex.plugin.normalpicker;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.time.wheel.adapter.WheelAdapter;
import com.aldemex.plugin.time.wheel.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 单列选择器
 * {@code
 * {"items": ["选项一", "选项二"], "index": 0, "confirmText": "确定", "cancelText": "取消"}
 * }
 * 点确定后回调 {"res":1,"index":选中位置,"value":选中文字}；参数错误回调 {"res":0}
 */
public class NormalPickerModule extends WXModule {

    @JSMethod(uiThread = true)
    public void openPicker(String params, final JSCallback callback) {
        final List<String> items = new ArrayList<>();
        int index = 0;
        String confirmText = null;
        String cancelText = null;
        try {
            // A null params string or malformed JSON ends in the catch below, keeping any items
            // read before the failure and index 0.
            JSONObject json = JSON.parseObject(params);
            JSONArray array = json.getJSONArray("items");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    // Entries are read as strings, so numbers in the array arrive as their text
                    // form.
                    items.add(array.getString(i));
                }
            }
            // A missing index reads as 0.
            index = json.getIntValue("index");
            confirmText = json.getString("confirmText");
            cancelText = json.getString("cancelText");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list and an unusable instance both report res 0 with no further detail.
        if (items.isEmpty() || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            JSONObject result = new JSONObject();
            result.put("res", 0);
            if (callback != null) {
                callback.invoke(result);
            }
            return;
        }

        View contentView = LayoutInflater.from(mWXSDKInstance.getContext()).inflate(R.layout.plugins_wheel_picker, null);
        contentView.setBackgroundColor(0xFFFFFFFF);
        ViewGroup wheels = contentView.findViewById(R.id.plugins_wheel_picker_wheels);
        final WheelView wheelView = new WheelView(mWXSDKInstance.getContext());
        wheelView.setCyclic(false);
        wheelView.setTextColorCenter(0xFF00BDFF);
        wheelView.setTextColorOut(0xFFBEC0C8);
        wheelView.setDividerColor(0xFFE1E2E3);
        wheelView.setAdapter(new WheelAdapter<String>() {
            @Override
            public String getItem(int position) {
                // Positions outside the list show as empty text instead of throwing.
                return position >= 0 && position < items.size() ? items.get(position) : "";
            }

            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public int indexOf(String o) {
                return items.indexOf(o);
            }
        });
        wheelView.setCurrentItem(index);
        // Width 0 with weight 1 makes the wheel fill the row of the layout's wheel container.
        wheels.addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));

        final Dialog dialog = new Dialog(mWXSDKInstance.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Button submit = contentView.findViewById(R.id.plugins_wheel_picker_submit);
        Button cancel = contentView.findViewById(R.id.plugins_wheel_picker_cancel);
        if (!TextUtils.isEmpty(confirmText)) {
            submit.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel's current position is both the reported index and the key into items
                // for the reported value.
                int selected = wheelView.getCurrentItem();
                JSONObject result = new JSONObject();
                result.put("res", 1);
                result.put("index", selected);
                result.put("value", items.get(selected));
                if (callback != null) {
                    callback.invoke(result);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the page receives no callback for it.
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height places the dialog as a sheet along
            // the screen's lower edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
