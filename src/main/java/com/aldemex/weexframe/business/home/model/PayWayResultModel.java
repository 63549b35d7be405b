/*
 * Carries the payment ways list together with a flag that says whether to show it.
 */
package com.aldemex.weexframe.business.home.model;

import java.util.List;

public class PayWayResultModel {
    private boolean isShowPaymentWay;
    private List<PayWayItemModel> paymentWays;

    public boolean isShowPaymentWay() {
        return isShowPaymentWay;
    }

    public void setShowPaymentWay(boolean showPaymentWay) {
        isShowPaymentWay = showPaymentWay;
    }

    public List<PayWayItemModel> getPaymentWays() {
        return paymentWays;
    }

    public void setPaymentWays(List<PayWayItemModel> paymentWays) {
        this.paymentWays = paymentWays;
    }

    /**
     * Returns the first item flagged selected. It returns null when the list is null or empty, or
     * when no item is flagged.
     */
    public PayWayItemModel getSelectPayWay(){
        if (paymentWays != null && paymentWays.size() > 0) {
            for (PayWayItemModel item : paymentWays) {
                if (item.isSelected()) {
                    return item;
                }
            }
        }
        return null;
    }
}
