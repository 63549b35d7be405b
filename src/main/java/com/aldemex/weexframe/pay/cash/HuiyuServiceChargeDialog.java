/*
 * Shows a full-width dialog pinned to the bottom of the screen that breaks a payment into order
 * amount, service charge and amount to pay, read from a parcelable stored in the fragment
 * arguments under "HUIYU_PAY_INFO". onCreateView inflates the layout, wires the close button and
 * fills four text views through helper methods. Each amount helper returns an empty string when
 * the info, its field or the context is missing. onStart then restyles the window.
 */
package com.aldemex.weexframe.pay.cash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.pay.module.HuiYuPayInfo;

public class HuiyuServiceChargeDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This only ignores outside touches; the back key can still cancel, since cancelability is
        // not changed here.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_huiyu_service_charge, null);
        view.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        TextView order_amount_value = view.findViewById(R.id.order_amount_value);
        TextView service_charge_value = view.findViewById(R.id.service_charge_value);
        TextView pay_amount_value = view.findViewById(R.id.pay_amount_value);
        TextView service_charge_name = view.findViewById(R.id.service_charge_name);

        Bundle bundle = getArguments();
        HuiYuPayInfo huiYuPayInfo = null;

        // Without arguments the info stays null, so all three amounts show blank and the rate
        // label falls back to its default text.
        if (bundle != null) {
            huiYuPayInfo = bundle.getParcelable("HUIYU_PAY_INFO");
        }

        order_amount_value.setText(getOrderPayAmount(huiYuPayInfo));
        service_charge_value.setText(getServiceChargeAmount(huiYuPayInfo));
        pay_amount_value.setText(getHuiyuPayAmount(huiYuPayInfo));
        service_charge_name.setText(getServiceChargeRate(huiYuPayInfo));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is restyled here, once the dialog has one: the transparent background lets
        // the layout's own shape show, and bottom gravity with the screen's pixel width gives a
        // full-width bottom panel.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.HuiyuServiceChargeBottomDialog);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(attributes);
        }
    }

    private String getOrderPayAmount(HuiYuPayInfo payInfo) {
        if (payInfo==null||TextUtils.isEmpty(payInfo.getOriginalPayAmount()) || getContext() == null) {
            return "";
        }
        // The amount string goes into the resource template exactly as it arrives, with no numeric
        // formatting.
        return String.format(YCResourcesUtil.getStringFromRes(R.string.pay_amount), payInfo.getOriginalPayAmount());
    }

    private String getServiceChargeAmount(HuiYuPayInfo payInfo) {
        if (payInfo==null||TextUtils.isEmpty(payInfo.getDisplayHuiyuPayServiceCharge()) || getContext() == null) {
            return "";
        }
        return String.format(YCResourcesUtil.getStringFromRes(R.string.pay_service_charge_amount), payInfo.getDisplayHuiyuPayServiceCharge());
    }

    private String getHuiyuPayAmount(HuiYuPayInfo payInfo) {
        if (payInfo==null||TextUtils.isEmpty(payInfo.getDisplayHuiyuPayAmount()) || getContext() == null) {
            return "";
        }
        return String.format(YCResourcesUtil.getStringFromRes(R.string.pay_huiyu_amount), payInfo.getDisplayHuiyuPayAmount());
    }

    private String getServiceChargeRate(HuiYuPayInfo payInfo) {
        if(getContext() == null){
            return "";
        }
        String defaultTip = YCResourcesUtil.getStringFromRes(R.string.pay_service_charge_label);
        // With a rate of "0.6%", the rate is placed directly in front of the label text, with no
        // separator; with no rate, only the label shows.
        if(payInfo!=null&&!TextUtils.isEmpty(payInfo.getHuiyuRate())){
            return payInfo.getHuiyuRate()+defaultTip;
        }else {
            return defaultTip;
        }
    }

    private void closeDialog(){
        dismiss();
    }
}
