/*
 * Shows a contact's profile rows (name, alias, gender, email, phone) and opens a call dialog when
 * the phone row is tapped. newInstance parcels a ProfileInfo into the arguments, onAttach reads it
 * back into profileInfo, and onViewCreated finds the rows and calls refreshView. refreshView picks
 * which rows to show by whether the contact is a colleague. refreshRemarkName lets the host change
 * the stored remark and phone and redraw, so it needs onAttach to have run with a profile and the
 * views to exist.
 */
package com.aldemex.weexframe.business.contact.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelia.base.BaseFragment;
import com.bellelia.utils.Utils;
import com.bellelia.widget.CustomDialog;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.net.response.ProfileInfo;
import com.aldemex.weexframe.util.tencent.StringUtils;

public class ProfileInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String BUNDLE_KEY = "ProfileInfo";
    ProfileInfo profileInfo;
    private static final String IS_FRIEND = "isFriend";
    private static final String REMARK_NAME = "remarkName";
    private static final String NICK_NAME = "nickName";
    private static final String USER_NAME = "userName";
    private static final String MOBILIE_PHONE = "mobilePhone";
	private TextView tv_Email;
    private TextView tv_ProfileName;
    private TextView tv_AliasName;
    private TextView tv_Gender;
    private TextView tv_Phone;
    private View v_Email;
    private View v_ProfileName;
    private View v_AliasName;
    private View v_Gender;
    private View v_Phone;
    CustomDialog callDialog = null;


    /**
     * 通过用户信息生成一个Fragment
     */
    public static ProfileInfoFragment newInstance(ProfileInfo profileInfo) {
        Bundle bundle = new Bundle();
        // A null profile leaves the bundle empty; onAttach then reads null and refreshView draws
        // nothing.
        if (profileInfo != null) {
            bundle.putParcelable(BUNDLE_KEY, profileInfo);
        }
        ProfileInfoFragment fragment = new ProfileInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes arguments exist, as they always do when the fragment comes from newInstance.
        // Running in onAttach makes profileInfo ready before onViewCreated calls refreshView.
        profileInfo = getArguments().getParcelable(BUNDLE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not applied
        // against a container.
        return inflater.inflate(R.layout.fragment_profile_info, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        v_ProfileName = view.findViewById(R.id.profile_name_rl);
        v_AliasName = view.findViewById(R.id.alias_name_rl);
        v_Gender = view.findViewById(R.id.gender_rl);
        v_Email = view.findViewById(R.id.email_rl);
        v_Phone = view.findViewById(R.id.phone_rl);

        tv_ProfileName = (TextView) view.findViewById(R.id.user_name_tv);
        tv_AliasName = (TextView) view.findViewById(R.id.alias_name_tv);
        tv_Gender = (TextView) view.findViewById(R.id.gender_tv);
        tv_Email = (TextView) view.findViewById(R.id.email_tv);
        tv_Phone = (TextView) view.findViewById(R.id.phone_tv);

        // Only the phone row gets a click listener, so onClick handles just that id.
        v_Phone.setOnClickListener(this);

        // Must run after every view above is found, because refreshView writes to all of them.
        refreshView();
    }


    /**
     * 根据 ProfileInfo 刷新 view
     */
    private void refreshView() {
        if (profileInfo == null) {
            return;
        }

        // Colleagues see all five rows. Other contacts never see the name or email rows, and see
        // the phone row only when a number is present.
        if (profileInfo.getIsColleague()) {

            v_ProfileName.setVisibility(View.VISIBLE);
            tv_ProfileName.setText(StringUtils.checkValue(profileInfo.getUserName()));

            v_AliasName.setVisibility(View.VISIBLE);
            tv_AliasName.setText(StringUtils.checkValue(profileInfo.getAliasName()));

            v_Gender.setVisibility(View.VISIBLE);
            tv_Gender.setText(profileInfo.getGenderStr(getContext()));

            v_Email.setVisibility(View.VISIBLE);
            tv_Email.setText(StringUtils.checkValue(profileInfo.getEmail()));

            v_Phone.setVisibility(View.VISIBLE);
            tv_Phone.setText(StringUtils.checkValue(profileInfo.getMobilePhone()));
            // Returns so the non-colleague layout below does not override the rows just shown.
            return;
        }

        v_ProfileName.setVisibility(View.GONE);

        v_AliasName.setVisibility(View.VISIBLE);
        tv_AliasName.setText(StringUtils.checkValue(profileInfo.getAliasName()));

        v_Gender.setVisibility(View.VISIBLE);
        tv_Gender.setText(profileInfo.getGenderStr(getContext()));

        v_Email.setVisibility(View.GONE);

        // Hiding the row when the number is empty also means no call dialog can open with a blank
        // number.
        if (!TextUtils.isEmpty(profileInfo.getMobilePhone())) {
            v_Phone.setVisibility(View.VISIBLE);
            tv_Phone.setText(profileInfo.getMobilePhone());
        } else {
            v_Phone.setVisibility(View.GONE);
        }


    }

    /**
     * 刷新备注
     */
    public void refreshRemarkName(String remarkName, String remarkMobile) {
        // Writes both values onto the shared profile object, then redraws so the new phone number
        // shows. Needs a non-null profileInfo and created views.
        profileInfo.setRemark(remarkName);
        profileInfo.setMobilePhone(remarkMobile);
        refreshView();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_rl) {
            // The number comes from the shown text, trimmed, so the dialog title matches what the
            // user saw.
            showCallMobileDialog(tv_Phone.getText().toString().trim());
        }
    }
    private void showCallMobileDialog(final String phoneNumber) {
        // A detached fragment has no activity to build the dialog on, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(getActivity());
        // The number is the dialog title and the body message is empty.
        dialogBuilder.setTitle(phoneNumber).setConMsg("").setDialogCancelable(true)
                .isNegativeShow(true);
        // The call button dials the number captured when the dialog was built, even if the row
        // text changes later.
        dialogBuilder.setPositiveColor(null).setPositive(getString(R.string.im_call)).setPositiveClickListener(view -> Utils.callMobile(getActivity(), phoneNumber));
        dialogBuilder.setNegativeColor(null).setNegative(R.string.cancel);
        // The dialog is kept in callDialog after it is shown.
        callDialog = dialogBuilder.create();
        callDialog.show();
    }
}
