/*
 * A popup with six choices that report a number of months, from 1 to 6, to a listener and then
 * close. ButterKnife binds the click handler to the inflated content view.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornemex.re.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

public class MonthPopup extends BasePopupWindow {
    private OnMonthSelected mListener;
    private ConfirmDialog mConfirmDialog;

    public MonthPopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_select_month);
        // Binding here, on the view just inflated, is what connects the six ids to onViewClicked.
        ButterKnife.bind(this, view);
        return view;
    }

    public void setOnOnMonthSelected(OnMonthSelected selected) {
        this.mListener = selected;
    }

    @OnClick({R.id.tv_one_month, R.id.tv_two_month, R.id.tv_three_month, R.id.tv_fourth_month,
            R.id.tv_five_month, R.id.tv_six_month})
    public void onViewClicked(View view) {
        // The listener is called without a null check, so it has to be set before any choice is
        // tapped. Any other id only closes the popup.
        switch (view.getId()) {
            case R.id.tv_one_month:
                mListener.onSelected(1);
                break;
            case R.id.tv_two_month:
                mListener.onSelected(2);
                break;
            case R.id.tv_three_month:
                mListener.onSelected(3);
                break;
            case R.id.tv_fourth_month:
                mListener.onSelected(4);
                break;
            case R.id.tv_five_month:
                mListener.onSelected(5);
                break;
            case R.id.tv_six_month:
                mListener.onSelected(6);
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface OnMonthSelected {
        void onSelected(int month);
    }
}
