package com.dornemex.re.housekeeper.wojia.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

/**
 * Service tab: five entries, each opening a web page with the user's access token.
 */
public class WJServiceFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wj_service, container, false);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mView.findViewById(R.id.ll_dianzan).setOnClickListener(this);
        mView.findViewById(R.id.ll_fangxing).setOnClickListener(this);
        mView.findViewById(R.id.ll_shenqin).setOnClickListener(this);
        mView.findViewById(R.id.ll_phone).setOnClickListener(this);
        mView.findViewById(R.id.ll_order).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initBundleData() {

    }

    @Override
    public void onClick(View v) {
        // An id that matches no entry leaves the URL empty, and that empty string is still passed
        // to TargetDetailUtil.start.
        String url = "";
        if (v.getId() == R.id.ll_dianzan) {
            url = getH5Url(0);
        } else if (v.getId() == R.id.ll_fangxing) {
            url = getH5Url(1);
        } else if (v.getId() == R.id.ll_shenqin) {
            url = getH5Url(2);
        } else if (v.getId() == R.id.ll_phone) {
            url = getH5Url(3);
        } else if (v.getId() == R.id.ll_order) {
            url = getH5Url(4);
        }
        TargetDetailUtil.start(mContext, url);
    }

    /**
     * The 0 to 4 indexes follow the order of the ids in onClick. Any other index returns an empty
     * string.
     */
    private String getH5Url(int index){
        String h5Url = "";
        switch (index){
            case 0:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/like",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
            case 1:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/release",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
            case 2:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/decoration",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
            case 3:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/phone",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
            case 4:
                h5Url = String.format(ConstantUtil.getWebNET_URL() + "/mobile/index.html?access_token=%s#/service/venue",
                        LoginStoreUtil.getAccessToken(mContext));
                break;
        }
        return h5Url;
    }
}
