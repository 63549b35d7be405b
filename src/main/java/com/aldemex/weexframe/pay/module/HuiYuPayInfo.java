/*
 * Turns server HuiYu data into values ready for display and for decisions. It keeps each amount
 * both as the server string for display and as a parsed double. It also keeps three flags: whether
 * the data is valid, whether HuiYu can pay, and whether to show a service charge. Any parse
 * failure marks the info invalid and unusable. The object is Parcelable, with a fixed field order
 * shared by the Parcel constructor and writeToParcel.
 */
package com.aldemex.weexframe.pay.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 汇友支付对象信息
 */
public class HuiYuPayInfo implements Parcelable {
    private boolean huiyuPayValid;               //汇友支付信息是否有效

    private String displayHuiyuPayAmount;         //实际支付金额(UI显示使用)
    private double huiyuPayAmount;              //实际支付金额

    private String huiyuRate;                    //汇友服务费率
    private String displayHuiyuPayServiceCharge; //服务费
    private String originalPayAmount;            //原支付金额(原订单价格)
    private boolean isDisplayServiceCharge;      //是否展示服务费
    private boolean ablePay;                     //是否可以使用汇友支付
    private double huiyuBalance;                //汇友账户余额
    private String displayHuiyuBalance;         //汇友账户余额的String形式,用于页面展示


    /**
     * With null input, all three flags are false, every string stays null and both doubles stay
     * 0.0.
     */
    public HuiYuPayInfo(ServerHuiyuInfo serverHuiyuInfo) {
        if (serverHuiyuInfo == null) {
            huiyuPayValid = false;
            isDisplayServiceCharge = false;
            ablePay = false;
            return;
        }
        try {
            // Valid is set first, and the catch block turns it back off if any later step throws.
            huiyuPayValid = true;
            isDisplayServiceCharge = serverHuiyuInfo.isDisplayServiceCharge();
            ablePay = serverHuiyuInfo.isAblePay();
            displayHuiyuPayAmount = serverHuiyuInfo.getHuiyuPayAmount();
            // parseDouble throws on null or non-numeric text, which lands in the catch. For
            // example, "12.50" gives 12.5 and "abc" marks the info invalid.
            huiyuPayAmount = Double.parseDouble(displayHuiyuPayAmount);
            // An empty rate or the literal text "null" blanks both the rate and the charge. It
            // also hides the service charge, even when the server asked to show it.
            if (TextUtils.isEmpty(serverHuiyuInfo.getHuiyuRate()) ||
                    "null".equals(serverHuiyuInfo.getHuiyuRate())) {
                huiyuRate = "";
                displayHuiyuPayServiceCharge = "";
                isDisplayServiceCharge = false;
            }else {
                // Adds a percent sign to the server rate, e.g. "0.6" becomes "0.6%".
                huiyuRate = serverHuiyuInfo.getHuiyuRate()+"%";
                displayHuiyuPayServiceCharge = serverHuiyuInfo.getHuiyuPayServiceCharge();
            }
            originalPayAmount = serverHuiyuInfo.getOriginalPayAmount();
            displayHuiyuBalance = serverHuiyuInfo.getHuiyuBalance();
            huiyuBalance = Double.parseDouble(displayHuiyuBalance);
        } catch (Exception ex) {
            ex.printStackTrace();
            huiyuPayValid = false;
            isDisplayServiceCharge = false;
            ablePay = false;
        }
    }

    public boolean isHuiyuPayValid() {
        return huiyuPayValid;
    }

    public String getDisplayHuiyuPayAmount() {
        return displayHuiyuPayAmount;
    }

    public double getHuiyuPayAmount() {
        return huiyuPayAmount;
    }

    public String getHuiyuRate() {
        return huiyuRate;
    }

    public String getDisplayHuiyuPayServiceCharge() {
        return displayHuiyuPayServiceCharge;
    }

    public String getOriginalPayAmount() {
        return originalPayAmount;
    }

    public boolean isDisplayServiceCharge() {
        return isDisplayServiceCharge;
    }

    public boolean isAblePay() {
        return ablePay;
    }

    public double getHuiyuBalance() {
        return huiyuBalance;
    }

    public String getDisplayHuiyuBalance() {
        return displayHuiyuBalance;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("HuiYuPayInfo{");
        sb.append("huiyuPayValid=").append(huiyuPayValid);
        sb.append(", isDisplayServiceCharge=").append(isDisplayServiceCharge);
        sb.append(", ablePay=").append(ablePay);
        sb.append(", displayHuiyuPayAmount='").append(displayHuiyuPayAmount).append('\'');
        sb.append(", huiyuPayAmount=").append(huiyuPayAmount);
        sb.append(", huiyuRate='").append(huiyuRate).append('\'');
        sb.append(", displayHuiyuPayServiceCharge='").append(displayHuiyuPayServiceCharge).append('\'');
        sb.append(", originalPayAmount='").append(originalPayAmount).append('\'');
        sb.append(", huiyuBalance=").append(huiyuBalance);
        sb.append(", displayHuiyuBalance='").append(displayHuiyuBalance).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans stored as one
     * byte each (1 or 0). Changing the order on one side alone corrupts every later field.
     */
    protected HuiYuPayInfo(Parcel in) {
        huiyuPayValid = in.readByte() != 0;
        isDisplayServiceCharge = in.readByte() != 0;
        ablePay = in.readByte() != 0;
        displayHuiyuPayAmount = in.readString();
        huiyuPayAmount = in.readDouble();
        huiyuRate = in.readString();
        displayHuiyuPayServiceCharge = in.readString();
        originalPayAmount = in.readString();
        huiyuBalance = in.readDouble();
        displayHuiyuBalance = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (huiyuPayValid ? 1 : 0));
        dest.writeByte((byte) (isDisplayServiceCharge ? 1 : 0));
        dest.writeByte((byte) (ablePay ? 1 : 0));
        dest.writeString(displayHuiyuPayAmount);
        dest.writeDouble(huiyuPayAmount);
        dest.writeString(huiyuRate);
        dest.writeString(displayHuiyuPayServiceCharge);
        dest.writeString(originalPayAmount);
        dest.writeDouble(huiyuBalance);
        dest.writeString(displayHuiyuBalance);
    }

    public static final Creator<HuiYuPayInfo> CREATOR = new Creator<HuiYuPayInfo>() {
        @Override
        public HuiYuPayInfo createFromParcel(Parcel source) {
            return new HuiYuPayInfo(source);
        }

        @Override
        public HuiYuPayInfo[] newArray(int size) {
            return new HuiYuPayInfo[size];
        }
    };
}
