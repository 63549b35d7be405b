/*
 * Weex component that feeds the data prop's JSON to an IBPReportFormView as two day counts.
 */
package com.aldemex.ibp.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.ibp.widget.IBPReportFormView;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 租期报表：圆环显示剩余天数占比
 * 属性 data：{"remainingDay":30,"alreadyUseDay":10}
 */
public class IBPReportFormComponent extends WXComponent<IBPReportFormView> {

    public IBPReportFormComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected IBPReportFormView initComponentHostView(@NonNull Context context) {
        return new IBPReportFormView(context);
    }

    @WXComponentProp(name = "data")
    public void setData(String data) {
        try {
            JSONObject json = JSONObject.parseObject(data);
            // fastjson's getIntValue gives 0 for a missing key. With
            // {"remainingDay":30,"alreadyUseDay":10} the view gets 30 and 10.
            getHostView().setData(json.getIntValue("remainingDay"), json.getIntValue("alreadyUseDay"));
        } catch (Exception e) {
            // Bad JSON, a null parse result or a missing host view lands here, and the view keeps
            // its previous data.
            e.printStackTrace();
        }
    }
}
