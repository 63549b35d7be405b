/*
 * Shows a fixed-height card in one of three displays: a network-error panel, a prompt to open the
 * card, or a QR-code pass with a bottom payment bar. Each panel sits in a ViewStub that is
 * inflated only on first use, by setupNetworkError or setupParkCard. showQrCodeTip, showPayment
 * and updateQRCode do nothing until one of the show methods has inflated the enabled panel. Call
 * setParkCardStateTip before showPayment, because showPayment copies the cached tip text into the
 * tip view. All clicks go through one shared listener that forwards them to the
 * OnParkCardListener.
 */
package com.aldemex.weexframe.business.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.PayWayItemModel;
import com.aldemex.weexframe.qrcode.HomeQrcodeInfo;
import com.aldemex.weexframe.util.GlideUtil;
import com.aldemex.weexframe.util.TimeUtil;

public class ParkCardView extends RelativeLayout {

    /**
     * Maps card state codes to tip string resources. States 3 and 7 share the passcode-only tip.
     * Any unmapped code, such as 4, reads back as 0 in setParkCardStateTip.
     */
    private static final SparseIntArray PARK_CARD_STATE_TIP_ARRAY = new SparseIntArray(8);

    static {
        PARK_CARD_STATE_TIP_ARRAY.append(1, R.string.park_card_no_open_tip);
        PARK_CARD_STATE_TIP_ARRAY.append(2, R.string.park_card_no_open_only_park_tip);
        PARK_CARD_STATE_TIP_ARRAY.append(3, R.string.park_card_only_passcode_tip);
        PARK_CARD_STATE_TIP_ARRAY.append(7, R.string.park_card_only_passcode_tip);
        PARK_CARD_STATE_TIP_ARRAY.append(5, R.string.park_card_open_tip);
        PARK_CARD_STATE_TIP_ARRAY.append(6, R.string.park_card_open_only_park_tip);
    }

    private ViewStub mNetworkErrorStub;
    private ViewStub mParkCardEnableStub;
    private TextView mParkCardRetryView;
    private ImageView mParkCardQrCodeIv;
    private ViewGroup mParkCardEnableLayout;
    private ViewGroup mParkCardNetworkError;
    private ViewGroup mParkCardQrCodeLayout;

    private ImageView mQrCodeRefreshView;

    private ViewGroup mQrCodeTipLayout;
    private TextView mQrCodeTipTv;

    private TextView mQrCodeValidTimeTv;
    private Button mParkCardOpenBtn;
    private Button mRechargeButton;

    private ViewGroup mBottomPaymentLayout;
    private ImageView mPaymentIconView;
    private TextView mPaymentTitleView;
    private TextView mPaymentSubtitleView;

    private ImageView mOpenParkCarTipImg;

    private OnParkCardListener mOnParkCardListener;

    /**
     * Read once from resources in the constructor; onMeasure forces this as the exact height.
     */
    private int mParkCardHeight;

    /**
     * Filled by setParkCardStateTip and read by showPayment; it stays null until
     * setParkCardStateTip is called.
     */
    private String mParkCardStateText;

    public ParkCardView(Context context) {
        this(context, null);
    }

    public ParkCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParkCardHeight = getResources().getDimensionPixelOffset(R.dimen.park_card_height);
        inflate(context, R.layout.park_card_layout, this);

        mNetworkErrorStub = (ViewStub) findViewById(R.id.park_card_network_stub);
        mParkCardEnableStub = (ViewStub) findViewById(R.id.park_card_enable_stub);
        // mutate() gives this view its own drawable state, so changes to this background do not
        // affect other drawables loaded from the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.bg_park_card).mutate();
        setBackground(drawable);

    }

    /**
     * The null check keeps the stub from being inflated twice; after the first inflate the
     * ViewStub is no longer in the hierarchy and cannot inflate again. The layout reference is
     * then looked up by id, and the child views are found inside the inflated panel.
     */
    private void setupParkCard() {
        if (null == mParkCardEnableLayout) {
            mParkCardEnableLayout = (ViewGroup) mParkCardEnableStub.inflate();
            mParkCardEnableLayout = (ViewGroup) findViewById(R.id.park_card_enable_rly);
            mParkCardQrCodeIv = (ImageView) findViewById(R.id.park_card_qrcode_iv);
            mParkCardQrCodeLayout = (ViewGroup) findViewById(R.id.park_card_qrcode_group);

            mQrCodeTipLayout = (ViewGroup) findViewById(R.id.park_card_qrcode_tip_lly);

            mQrCodeValidTimeTv = (TextView) findViewById(R.id.park_card_qrcode_valid_time_tv);
            mQrCodeRefreshView = (ImageView) findViewById(R.id.park_card_refresh_iv);
            mQrCodeTipTv = (TextView) findViewById(R.id.park_card_qrcode_tip_tv);
            mParkCardOpenBtn = (Button) findViewById(R.id.park_card_open_btn);
            mOpenParkCarTipImg = (ImageView) findViewById(R.id.open_parkcard_tip_img);

            mQrCodeRefreshView.setOnClickListener(mOnClickListener);
            mParkCardOpenBtn.setOnClickListener(mOnClickListener);

            // The payment bar views live inside the inflated panel, so they can only be found
            // after the stub has been inflated.
            setupBottomPayment();
        }

    }

    /**
     * Must run only after the enable stub is inflated; earlier, findViewById returns null and
     * setOnClickListener throws.
     */
    private void setupBottomPayment() {
        mBottomPaymentLayout = (ViewGroup) findViewById(R.id.bottom_payment);
        mRechargeButton = (Button) findViewById(R.id.recharge_btn);
        mPaymentIconView = (ImageView) findViewById(R.id.payment_icon);
        mPaymentTitleView = (TextView) findViewById(R.id.payment_title);
        mPaymentSubtitleView = (TextView) findViewById(R.id.payment_subtitle);
        mBottomPaymentLayout.setOnClickListener(mOnClickListener);
        mRechargeButton.setOnClickListener(mOnClickListener);
    }

    /**
     * Inflates the error stub once and wires the retry button. The null check plays the same role
     * as in setupParkCard.
     */
    private void setupNetworkError() {
        if (null == mParkCardNetworkError) {
            mParkCardNetworkError = (ViewGroup) mNetworkErrorStub.inflate();
            mParkCardNetworkError = (ViewGroup) findViewById(R.id.park_card_network_rly);
            mParkCardRetryView = (TextView) findViewById(R.id.park_card_retry_btn);
            mParkCardRetryView.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: the height is always exactly mParkCardHeight, and
        // only the width spec passes through.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mParkCardHeight, MeasureSpec.EXACTLY));
    }

    public void setParkCardStateTip(int parkCardState) {
        // Example: state 7 gives the passcode-only tip, while state 4 gives 0, so the cached text
        // becomes an empty string.
        int strId = PARK_CARD_STATE_TIP_ARRAY.get(parkCardState, 0);
        if (strId != 0) {
            mParkCardStateText = getResources().getString(strId);
        } else {
            mParkCardStateText = "";
        }
    }

    /**
     * No-op before the enabled panel has been inflated.
     */
    public void showQrCodeTip() {
        if (null == mParkCardEnableLayout) {
            return;
        }
        mParkCardQrCodeLayout.setVisibility(VISIBLE);
        mQrCodeTipLayout.setVisibility(VISIBLE);
    }

    /**
     * Inflates the error panel if needed, shows it, and hides the enabled panel if that panel
     * exists. The show methods below do the reverse by calling hideNetworkError.
     */
    public void showParkCardNetworkError() {
        setVisibility(VISIBLE);
        setupNetworkError();
        mParkCardNetworkError.setVisibility(VISIBLE);
        hideEnableState();
    }

    private void hideNetworkError() {
        if (null != mParkCardNetworkError)
            mParkCardNetworkError.setVisibility(GONE);
    }

    private void hideEnableState() {
        if (null != mParkCardEnableLayout)
            mParkCardEnableLayout.setVisibility(GONE);
    }

    /**
     * Card not yet opened: shows the open button and tip image, and hides the payment bar,
     * recharge button, QR group and QR tip.
     */
    public void showParkCardOpenRemind() {
        setVisibility(View.VISIBLE);
        hideNetworkError();
        setupParkCard();
        mParkCardEnableLayout.setVisibility(View.VISIBLE);

        mOpenParkCarTipImg.setVisibility(View.VISIBLE);

        mParkCardOpenBtn.setVisibility(VISIBLE);


        mBottomPaymentLayout.setVisibility(View.GONE);
        hideRechargeButton();

        mParkCardQrCodeLayout.setVisibility(GONE);
        mQrCodeTipLayout.setVisibility(GONE);
    }

    private void hideRechargeButton() {
        mRechargeButton.setVisibility(GONE);
    }

    /**
     * Card enabled: shows the QR group, tip and recharge button, and hides the open button and tip
     * image. The payment bar's visibility is left untouched; showPayment controls it.
     */
    public void showParkCardEnable() {
        setVisibility(View.VISIBLE);
        hideNetworkError();
        setupParkCard();
        mParkCardEnableLayout.setVisibility(View.VISIBLE);
        mQrCodeTipLayout.setVisibility(VISIBLE);
        mParkCardQrCodeLayout.setVisibility(VISIBLE);
        mRechargeButton.setVisibility(View.VISIBLE);
        mParkCardOpenBtn.setVisibility(GONE);
        mOpenParkCarTipImg.setVisibility(View.GONE);
    }

    /**
     * Passcode-only mode: the QR code and tip are shown and the recharge button is hidden. The
     * open button is visible only when hasOpened is true.
     */
    public void onlyShowPassCard(boolean hasOpened) {
        setVisibility(View.VISIBLE);
        hideNetworkError();
        setupParkCard();
        mParkCardEnableLayout.setVisibility(View.VISIBLE);
        mParkCardQrCodeLayout.setVisibility(View.VISIBLE);
        mQrCodeTipLayout.setVisibility(View.VISIBLE);
        hideRechargeButton();
        mOpenParkCarTipImg.setVisibility(View.GONE);
        if (hasOpened) {
            mParkCardOpenBtn.setVisibility(View.VISIBLE);
        } else {
            mParkCardOpenBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the enabled panel exists. With a model, it shows the bar, the name, and
     * the subtitle, hiding the subtitle when it is empty. With null, it shows the state tip and
     * hides the bar, leaving the recharge button as it was.
     */
    public void showPayment(PayWayItemModel paymentModel) {
        if (null == mParkCardEnableLayout) {
            return;
        }
        if (null != paymentModel) {
            mBottomPaymentLayout.setVisibility(VISIBLE);
            mPaymentTitleView.setText(paymentModel.getName());

            if (TextUtils.isEmpty(paymentModel.getSubtitle())) {
                mPaymentSubtitleView.setVisibility(GONE);
            } else {
                mPaymentSubtitleView.setVisibility(VISIBLE);
                mPaymentSubtitleView.setText(paymentModel.getSubtitle());
            }

            // The type "PKCARDPAY" uses the cached card-state tip and shows recharge. Any other
            // type shows the UnionPay tip and hides recharge.
            if ("PKCARDPAY".equals(paymentModel.getType())) {
                mQrCodeTipTv.setText(mParkCardStateText);
                mRechargeButton.setVisibility(VISIBLE);
            } else {
                mQrCodeTipTv.setText(R.string.unionpay_qrcode_tip);
                mRechargeButton.setVisibility(GONE);
            }

            // The same drawable is passed for both trailing image arguments.
            GlideUtil.loadImage(getContext(), paymentModel.getIconUrl(), mPaymentIconView, R.drawable.ic_park_card_pay, R.drawable.ic_park_card_pay);
        } else {
            mQrCodeTipTv.setText(mParkCardStateText);
            mBottomPaymentLayout.setVisibility(GONE);
        }
    }

    /**
     * Delegates to showPayment(null), so it also resets the tip text to the cached state tip.
     */
    public void hidePayment() {
        showPayment(null);
    }


    /**
     * True only when this view, the enabled panel and the QR group are all visible. The null check
     * short-circuits before mParkCardQrCodeLayout is read.
     */
    public boolean isQrCodeShowing() {
        return getVisibility() == VISIBLE
                && null != mParkCardEnableLayout
                && mParkCardEnableLayout.getVisibility() == VISIBLE
                && mParkCardQrCodeLayout.getVisibility() == VISIBLE;
    }

    /**
     * Returns null until the enabled panel has been inflated.
     */
    public ImageView getQrCodeView() {
        return mParkCardQrCodeIv;
    }

    /**
     * Skips the update when the panel is not inflated, the info is null, or the QR string is
     * empty.
     */
    public void updateQRCode(HomeQrcodeInfo qrCodeInfo) {
        if (null == mParkCardEnableLayout) {
            return;
        }
        if (null != qrCodeInfo &&
                !TextUtils.isEmpty(qrCodeInfo.getQrcode())) {
            // 更新二维码图片
            Bitmap mParkCardQrCodeBitmap = qrCodeInfo.getQrcodeBitmap();
            // A null bitmap leaves the previous QR image in place.
            if (null != mParkCardQrCodeBitmap) {
                mParkCardQrCodeIv.setImageBitmap(mParkCardQrCodeBitmap);
            }
            if (!TextUtils.isEmpty(qrCodeInfo.getValidate())) {
                // Long.parseLong throws NumberFormatException if the validity string is not
                // numeric.
                long validTime = Long.parseLong(qrCodeInfo.getValidate());
                mQrCodeValidTimeTv.setText(formatQrCodeValidTime(validTime));
                // Shown here but never hidden, so an earlier valid time stays visible when a later
                // update has no validity value.
                mQrCodeValidTimeTv.setVisibility(VISIBLE);
            }
        }
    }

    private String formatQrCodeValidTime(long time) {
        // Formats the time with the "yyyy/MM/dd HH:mm" pattern and inserts it into the
        // qrcode_valid_time string.
        return getResources().getString(R.string.qrcode_valid_time, TimeUtil.getTimeWithFormat(time, "yyyy/MM/dd HH:mm"));
    }


    public void setOnParkCardListener(OnParkCardListener onParkCardListener) {
        this.mOnParkCardListener = onParkCardListener;
    }

    /**
     * Dispatches by view id. Every branch checks for a listener, so clicks made before
     * setOnParkCardListener are dropped.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.park_card_retry_btn:
                    if (null != mOnParkCardListener)
                        mOnParkCardListener.onRetryClick(ParkCardView.this);
                    break;
                case R.id.park_card_refresh_iv:
                    if (null != mOnParkCardListener)
                        mOnParkCardListener.onRefreshQRCode(ParkCardView.this);
                    break;
                case R.id.park_card_open_btn:
                    if (null != mOnParkCardListener)
                        mOnParkCardListener.onOpenParkCardClick(ParkCardView.this);
                    break;
                case R.id.bottom_payment:
                    if (null != mOnParkCardListener)
                        mOnParkCardListener.onPayWayClick(ParkCardView.this);
                    break;
                case R.id.recharge_btn:
                    if (null != mOnParkCardListener)
                        mOnParkCardListener.onRechargeClick(ParkCardView.this);
                    break;
            }
        }
    };


    /**
     * Each callback receives this view, so one listener can tell several cards apart.
     */
    public interface OnParkCardListener {
        void onRetryClick(ParkCardView parkCardView);

        void onRefreshQRCode(ParkCardView parkCardView);

        void onOpenParkCardClick(ParkCardView parkCardView);

        void onPayWayClick(ParkCardView parkCardView);

        void onRechargeClick(ParkCardView parkCardView);
    }
}
