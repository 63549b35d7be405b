/*
 * Shows acceptance parameters as rows where the user records a result, and writes that result back
 * into the caller's InsCheckParamsEntity objects. Each row shows content and standard text, plus a
 * help icon that opens one shared popup with the parameter's guide and rules. The type picks the
 * input: 0 takes a number checked against limits by validateValue, 1 a number that must equal
 * checkStandValue, and 2 offers normal and abnormal radio buttons. Input sets score and status (0
 * normal, 1 abnormal), and the isChange flag keeps getView's own text updates from counting as
 * input.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;

import java.util.List;

/**
 * @ClassName CheckParamsAdapter
 * @Description 验收参数
 */
public class CheckParamsAdapter extends BaseAdapter {

    /**
     * The caller's list itself; recorded scores and statuses land in its entities, not in copies.
     */
    private List<InsCheckParamsEntity> mCheckParams;
    /**
     * One popup serves all rows; each help tap shows it and fills in that row's guide and rules.
     */
    private final GuidePopup mPopupWindow;
    /**
     * True only while getView puts a saved score into the field, so the text watchers skip that
     * change. It starts true and is false after each getView returns.
     */
    private boolean isChange = true;

    @Override
    public int getCount() {
        return mCheckParams.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        @BindView(R.id.tv_check_content)
        TextView mTvCheckContent;
        @BindView(R.id.iv_help_check)
        ImageView mIvHelpCheck;
        @BindView(R.id.tv_check_standard)
        TextView mTvCheckStandard;
        @BindView(R.id.et_check_value)
        EditText mEtCheckValue;
        /**
         * 验收标准判断是否合格
         */
        @BindView(R.id.tv_check_status)
        TextView mTvCheckStatus;
        @BindView(R.id.rb_check_normal)
        RadioButton mRbCheckNormal;
        @BindView(R.id.rb_check_abnormal)
        RadioButton mRbCheckAbnormal;
        @BindView(R.id.rg_check_status)
        RadioGroup mRgCheckStatus;
        /**
         * The watcher currently attached to mEtCheckValue, kept so the next bind of this row can
         * remove it.
         */
        TextWatcher mWatcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public CheckParamsAdapter(Context context, List<InsCheckParamsEntity> checkParams) {
        mCheckParams = checkParams;
        // Created once here and reused by every row.
        mPopupWindow = new GuidePopup(context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated with the parent for layout params but are not attached to it;
        // recycled rows carry their ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.k_item_check_params, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final InsCheckParamsEntity bean = mCheckParams.get(position);
        if (viewHolder.mWatcher != null) {
            viewHolder.mEtCheckValue.removeTextChangedListener(viewHolder.mWatcher);
            viewHolder.mWatcher = null;
        }
        viewHolder.mTvCheckContent.setText(bean.content);
        // Offsets the popup 10 by 5 pixels from the help icon and fills it with this row's guide
        // and rules.
        viewHolder.mIvHelpCheck.setOnClickListener(v -> {
            mPopupWindow.showAsDropDown(viewHolder.mIvHelpCheck, 10, 5);
            mPopupWindow.mTvCheckGuide.setText(bean.checkGuide);
            mPopupWindow.mTvCheckRules.setText(bean.checkRules);
        });
        viewHolder.mTvCheckStandard.setText(bean.checkStand);
        final int type = bean.type;
        // Hidden by default; only type 2 shows the radio group again.
        viewHolder.mRgCheckStatus.setVisibility(View.GONE);
        // 小数点后最多两位
        viewHolder.mEtCheckValue.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (source.equals(".") && dest.toString().length() == 0) {
                return "0.";
            }
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                int mlength = dest.toString().substring(index).length();
                if (mlength == 3) {
                    return "";
                }

            }
            return null;

        }});
        // Types other than 0, 1 and 2 leave the field and the status label with whatever
        // visibility the recycled row had.
        switch (type) {
            case 0://数值
                viewHolder.mTvCheckStatus.setVisibility(View.INVISIBLE);
                viewHolder.mEtCheckValue.setVisibility(View.VISIBLE);
                // Each bind removes the previous watcher before adding this one,
                // so a recycled field updates only its current bean.
                viewHolder.mEtCheckValue.addTextChangedListener(viewHolder.mWatcher = new SimpleTextWahtcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reacts only to user edits; while isChange is true the write-back is
                        // skipped.
                        if (!isChange) {
                            bean.score = s.toString();
                            // Also writes through the list at the bound position; while the list
                            // is unchanged this is the same entity as bean.
                            mCheckParams.get(position).score = s.toString();
                            // Clearing the field hides the label but leaves status at its previous
                            // value.
                            if (TextUtils.isEmpty(s)) {
                                viewHolder.mTvCheckStatus.setVisibility(View.INVISIBLE);
                            } else {
                                // A value within limits sets status 0 and a green normal label;
                                // otherwise status becomes 1 with a red abnormal label.
                                // Unparseable text counts as outside the limits.
                                if (validateValue(bean, s.toString())) {
                                    setNormalState(viewHolder, true);
                                    bean.status = 0;
                                } else {
                                    setNormalState(viewHolder, false);
                                    bean.status = 1;
                                }
                            }

                        }
                    }


                });
                break;
            case 1:
                viewHolder.mTvCheckStatus.setVisibility(View.INVISIBLE);
                viewHolder.mEtCheckValue.setVisibility(View.VISIBLE);
                viewHolder.mEtCheckValue.addTextChangedListener(viewHolder.mWatcher = new SimpleTextWahtcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!isChange) {
                            bean.score = s.toString();
                            if (TextUtils.isEmpty(s)) {
                                viewHolder.mTvCheckStatus.setVisibility(View.INVISIBLE);
                            } else {
                                // Uses exact float equality: with checkStandValue 5, "5", "5.0"
                                // and "5.00" are normal and "5.01" is abnormal.
                                if (isEqual(s.toString(), bean.checkStandValue)) {
                                    setNormalState(viewHolder, true);
                                    bean.status = 0;
                                } else {
                                    setNormalState(viewHolder, false);
                                    bean.status = 1;
                                }
                            }

                        }
                    }


                    // Returns false when num does not parse as a float; the exception is only
                    // printed.
                    boolean isEqual(String num, float checkStandValue) {
                        try {
                            float value = Float.parseFloat(num);
                            if (checkStandValue == value) {
                                return true;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
                break;
            case 2://勾选
                viewHolder.mRgCheckStatus.setVisibility(View.VISIBLE);
                // The listener is replaced before check() below, so a recycled row cannot write
                // into the bean it showed earlier. check() may fire this listener and write the
                // shown state back; for example, a status of 2 is shown as abnormal and becomes 1
                // if the checked button changes.
                viewHolder.mRgCheckStatus.setOnCheckedChangeListener((group, checkedId) -> {
                    if (checkedId == R.id.rb_check_normal) {
                        bean.status = 0;
                    } else if (checkedId == R.id.rb_check_abnormal) {
                        bean.status = 1;
                    }
                });
                viewHolder.mEtCheckValue.setVisibility(View.GONE);
                viewHolder.mTvCheckStatus.setVisibility(View.GONE);
                if (bean.status == 0) {
                    viewHolder.mRgCheckStatus.check(R.id.rb_check_normal);
                } else {
                    viewHolder.mRgCheckStatus.check(R.id.rb_check_abnormal);
                }
                break;
            default:
                break;
        }
        // The saved score, or empty text, is set while isChange is true, so the watcher just added
        // ignores it. Without this, a recycled field would keep the previous row's text. Type 2
        // rows also get this text, in their hidden field.
        isChange = true;
        //防止出现数据错乱
        if (!TextUtils.isEmpty(bean.score)) {
            viewHolder.mEtCheckValue.setText(bean.score);
        } else {
            viewHolder.mEtCheckValue.setText("");
        }
        isChange = false;
        return convertView;
    }

    /**
     * Shows the status label in both cases: normal text on a green background, or abnormal text on
     * a red one.
     */
    private void setNormalState(ViewHolder viewHolder, boolean state) {
        if (state) {
            viewHolder.mTvCheckStatus.setVisibility(View.VISIBLE);
            viewHolder.mTvCheckStatus.setText(R.string.devices_ins_normal);
            viewHolder.mTvCheckStatus.setBackgroundResource(R.drawable.corners_green_bg);
        } else {
            viewHolder.mTvCheckStatus.setVisibility(View.VISIBLE);
            viewHolder.mTvCheckStatus.setText(R.string.devices_ins_abnormal);
            viewHolder.mTvCheckStatus.setBackgroundResource(R.drawable.corners_red_bg);
        }
    }

    /**
     * Parses score and checks it against the entity's limits; any exception, such as unparseable
     * text, gives false. When both signs are set, the value must lie between lower and upper, and
     * the checks below decide the edges. For example, with limits 10 and 20, 15 passes. 10 fails
     * if the lower sign is the one paired with > in the one-sided branch, and 20 fails if the
     * upper sign is the one paired with <.
     */
    public boolean validateValue(InsCheckParamsEntity bean, String score) {
        try {
            float lowerLimitValue = bean.lowerLimitValue;
            float upperLimitValue = bean.upperLimitValue;
            String lowerLimitSign = bean.lowerLimitSign;
            String upperLimitSign = bean.upperLimitSign;
            float scoreNum = Float.parseFloat(score);
            boolean isScopeLimit = !TextUtils.isEmpty(lowerLimitSign) && !TextUtils.isEmpty(upperLimitSign);
            if (isScopeLimit) {
                if (scoreNum < lowerLimitValue) {
                    return false;
                }
                if (scoreNum > upperLimitValue) {
                    return false;
                }
                if ("\u2265".equals(lowerLimitSign) && scoreNum == lowerLimitValue) {
                    return true;
                }
                if ("\uff1e".equals(lowerLimitSign) && scoreNum == lowerLimitValue) {
                    return false;
                }
                if ("\u2264".equals(upperLimitSign) && scoreNum == lowerLimitValue) {
                    return true;
                }
                if ("\uff1c".equals(upperLimitSign) && scoreNum == upperLimitValue) {
                    return false;
                }
                return true;
            } else {
                if ("\u2265".equals(lowerLimitSign) && scoreNum >= lowerLimitValue) {
                    return true;
                }
                if ("\uff1e".equals(lowerLimitSign) && scoreNum > lowerLimitValue) {
                    return true;
                }
                if ("\u2264".equals(upperLimitSign) && scoreNum <= upperLimitValue) {
                    return true;
                }
                return "\uff1c".equals(upperLimitSign) && scoreNum < upperLimitValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void saveAllData() {

    }

    /**
     * Help popup whose two text views are filled by the row's help-icon listener; a non-null
     * background with outside touch enabled lets a tap outside the popup dismiss it.
     */
    class GuidePopup extends PopupWindow {
        final TextView mTvCheckRules;
        final TextView mTvCheckGuide;

        GuidePopup(Context context) {
            super(context);
            View view = View.inflate(context, R.layout.popup_check_params_help, null);
            mTvCheckRules = view.findViewById(R.id.tv_check_rules);
            mTvCheckGuide = view.findViewById(R.id.tv_check_guides);
            setContentView(view);
            setBackgroundDrawable(new ColorDrawable());
            setOutsideTouchable(true);
        }
    }
}
