/*
 * Shows the payment methods in a bottom dialog and reports the one the user picks. showPayWayList
 * copies the given items, records the index of the first one flagged selected in mSelectPosition,
 * and shows the dialog. The inner adapter draws each row from mPayWayList. The holder's click
 * handler moves the selected flag and calls the listener. The item objects are shared with the
 * caller, because selection is written straight onto them with setSelected. Each click ends by
 * dismissing the dialog, whichever path it takes.
 */
package com.aldemex.weexframe.business.home.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.utils.DensityUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.PayWayItemModel;
import com.aldemex.weexframe.dialog.BottomDialog;
import com.aldemex.weexframe.pay.cash.PayH5Activity;
import com.aldemex.weexframe.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择的底部弹窗
 */

public class PayWayDialog extends BottomDialog {
    private List<PayWayItemModel> mPayWayList;
    private PayWayAdapter mPayWayAdapter;
    private RecyclerView mPayWayListView;
    private OnPayWayListener mOnPayWayListener;
    /**
     * Index in mPayWayList of the selected item, or -1 when there is none. It is reset on each
     * showPayWayList call and updated on click.
     */
    private int mSelectPosition = -1;

    /**
     * Opacity for invalid rows. setAlpha also turns it into an image alpha of (int) (255 * 0.56) =
     * 142.
     */
    private static final float DISABLE_ALPHA = 0.56f;
    /**
     * List height in dp. initView converts it to pixels, so the list has a fixed height instead of
     * wrapping its rows.
     */
    private static final int PAYWAY_DIALOG_HEIGHT = 306;

    public interface OnPayWayListener {
        void onPayWaySelectChanged(PayWayItemModel item);
    }

    public PayWayDialog(@NonNull Context context) {
        super(context);
        setTitle(R.string.select_payway);
        initView();
    }

    private void initView() {
        mPayWayListView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mPayWayListView.setLayoutManager(layoutManager);
        mPayWayAdapter = new PayWayAdapter();
        mPayWayListView.setAdapter(mPayWayAdapter);
        mPayWayListView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), PAYWAY_DIALOG_HEIGHT)));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(createDividerDrawable());
        mPayWayListView.addItemDecoration(decoration);
        setContentView(mPayWayListView);
    }

    /**
     * Builds a divider 0.5 dp high with a 20 dp inset on the left and right, so the line stops
     * short of the dialog edges.
     */
    private Drawable createDividerDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(getContext(), R.color.divider_color));
        gd.setSize(0, DensityUtil.dip2px(getContext(), 0.5f));
        int insetLeft = DensityUtil.dip2px(getContext(), 20);
        int insetRight = DensityUtil.dip2px(getContext(), 20);
        return new InsetDrawable(gd, insetLeft, 0, insetRight, 0);
    }

    public void setOnPayWayListener(OnPayWayListener listener) {
        mOnPayWayListener = listener;
    }

    public void showPayWayList(List<PayWayItemModel> list) {
        // A call while the dialog is open is ignored, and the shown list is not refreshed.
        if (isShowing()) {
            return;
        }
        if (mPayWayList == null) {
            mPayWayList = new ArrayList<>();
        }
        mPayWayList.clear();
        // list must not be null, because addAll throws NullPointerException for a null collection.
        mPayWayList.addAll(list);
        mSelectPosition = -1;
        // Only the first item flagged selected is tracked. Any later flagged items keep their
        // check mark but are never cleared by a click.
        for (int i = 0; i < mPayWayList.size(); i++) {
            PayWayItemModel item = mPayWayList.get(i);
            if (item.isSelected()) {
                mSelectPosition = i;
                break;
            }
        }
        mPayWayAdapter.notifyDataSetChanged();
        super.show();
    }

    private class PayWayAdapter extends RecyclerView.Adapter<PayWayViewHolder> {
        @NonNull
        @Override
        public PayWayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.item_payway_layout, viewGroup, false);
            return new PayWayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PayWayViewHolder viewHolder, int i) {
            PayWayItemModel data = mPayWayList.get(i);
            if (data == null) {
                return;
            }
            String title = data.getName();
            // Shows a balance in the title when one is given. For example, name "Card" with
            // balance "12.50" gives "Card(￥12.50)".
            if (!TextUtils.isEmpty(data.getBalance())) {
                title = String.format("%s(￥%s)", title, data.getBalance());
            }
            viewHolder.paymentTitleView.setText(title);
            if (TextUtils.isEmpty(data.getSubtitle())) {
                viewHolder.paymentSubtitleView.setVisibility(View.GONE);
            } else {
                viewHolder.paymentSubtitleView.setText(data.getSubtitle());
                viewHolder.paymentSubtitleView.setVisibility(View.VISIBLE);
            }

            viewHolder.paywayCheckView.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);

            // The id stays 0 for every type except "PKCARDPAY". GlideUtil.loadImage receives the
            // same id in both of its last two arguments.
            int placeholderResId = 0;
            if ("PKCARDPAY".equals(data.getType())) {
                placeholderResId = R.drawable.icon_parkcard_pay;
            }
            GlideUtil.loadImage(getContext(), data.getIconUrl(), viewHolder.paymentIconView, placeholderResId, placeholderResId);
            // Both branches set the enabled state and alpha because holders are recycled. A holder
            // that last showed an invalid row must be restored for a valid one.
            if (!data.isValid()) {
                viewHolder.disableItem();
            }else{
                viewHolder.enableItem();
            }
        }

        @Override
        public int getItemCount() {
            return mPayWayList == null ? 0 : mPayWayList.size();
        }
    }

    private class PayWayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView paymentIconView;
        private TextView paymentTitleView;
        private TextView paymentSubtitleView;
        private ImageView paywayCheckView;

        PayWayViewHolder(@NonNull View itemView) {
            super(itemView);
            paymentIconView = itemView.findViewById(R.id.payment_icon);
            paymentTitleView = itemView.findViewById(R.id.payment_title);
            paymentSubtitleView = itemView.findViewById(R.id.payment_subtitle);
            paywayCheckView = itemView.findViewById(R.id.payway_check_flag);
            itemView.setOnClickListener(this);
        }

        void enableItem() {
            itemView.setEnabled(true);
            setAlpha(1.0f);
        }

        void disableItem() {
            itemView.setEnabled(false);
            setAlpha(DISABLE_ALPHA);
        }

        /**
         * The alpha goes on the row and again on its title, icon and check views. The icon takes
         * an integer image alpha from 0 to 255.
         */
        private void setAlpha(float alpha) {
            itemView.setAlpha(alpha);
            paymentTitleView.setAlpha(alpha);
            paymentIconView.setImageAlpha((int) (255 * alpha));
            paywayCheckView.setAlpha(alpha);
        }

        @Override
        public void onClick(View v) {
            try {
                // The position comes from the RecyclerView at click time, so it matches the
                // current index in mPayWayList.
                int adapterPosition = mPayWayListView.getChildAdapterPosition(v);
                PayWayItemModel dataItem = mPayWayList.get(adapterPosition);
                if (!dataItem.isValid()) {
                    return;
                }
                // The bind page receives source type 1 and the item's bind URL. Selection state
                // and the listener are left untouched on this path.
                if ("UNIONPAY".equals(dataItem.getType()) && !dataItem.isBind()) {
                    // 未绑定的银联支付先跳转绑定页
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SOURCE_TYPE", 1);
                    bundle.putString("KEY_SOURCE_DATA", dataItem.getBindUrl());
                    PayH5Activity.startActivity(getContext(), bundle);
                    return;
                }
                // Clicking the row that is already selected changes nothing, and the listener is
                // not called.
                if (dataItem.isSelected()) {
                    return;
                }
                // The bounds check skips the -1 'none' value. The old row is cleared and redrawn
                // before the new one is flagged, so only one check mark shows.
                if (mSelectPosition > -1 && mSelectPosition < mPayWayList.size()) {
                    PayWayItemModel selectItem = mPayWayList.get(mSelectPosition);
                    selectItem.setSelected(false);
                    mPayWayAdapter.notifyItemChanged(mSelectPosition);
                }
                dataItem.setSelected(true);
                mSelectPosition = adapterPosition;
                mPayWayAdapter.notifyItemChanged(mSelectPosition);
                // The listener is optional and is only called after a real change of selection.
                if (mOnPayWayListener != null) {
                    mOnPayWayListener.onPayWaySelectChanged(dataItem);
                }
            } finally {
                dismiss();
            }
        }
    }
}
