/*
 * Weex component that shows a place's name and coordinates in a TextView and, when tapped, opens
 * an amapuri route-planning intent to that place. The location prop updates the fields that
 * openAMap reads at tap time.
 */
package com.aldemex.ibp.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 地图位置：显示地点名称和坐标，点击用高德地图导航到该地点
 * 属性 location：{"latitude":..,"longitude":..,"name":".."}
 */
public class IBPWXAMapView extends WXComponent<TextView> {

    /**
     * Primitive fields default to 0.0, so a tap before any location is set plans a route to 0, 0.
     */
    private double latitude;
    private double longitude;
    private String name;

    public IBPWXAMapView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(@NonNull final Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        textView.setBackgroundColor(0xFFEFF3F6);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Context captured here is the one the view was created with.
                openAMap(context);
            }
        });
        return textView;
    }

    @WXComponentProp(name = "location")
    public void setLocation(String location) {
        try {
            JSONObject json = JSONObject.parseObject(location);
            // getDoubleValue yields 0.0 for missing keys, so a location without coordinates shows
            // 0.0, 0.0.
            latitude = json.getDoubleValue("latitude");
            longitude = json.getDoubleValue("longitude");
            name = json.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure leaves the previous location and text unchanged.
            return;
        }
        if (getHostView() != null) {
            // Shows the name on its own line when present, for example "Office\n31.2, 121.4",
            // otherwise only the coordinates.
            getHostView().setText((TextUtils.isEmpty(name) ? "" : name + "\n") + latitude + ", " + longitude);
        }
    }

    private void openAMap(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat=" + latitude
                + "&dlon=" + longitude + "&dname=" + (name == null ? "" : Uri.encode(name)) + "&dev=0&t=0"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the start succeed even when the captured context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the amapuri scheme; the tap then does nothing.
            e.printStackTrace();
        }
    }
}
