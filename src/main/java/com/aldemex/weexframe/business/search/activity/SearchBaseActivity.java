/*
 * Shared base for the search screens. It meets the search view contract by sending loading, toast
 * and dialog calls to the inherited activity helpers. It turns a tap on a result row into a
 * presenter call, chosen by the item's request type string. The presenter comes from the inherited
 * mPresent field, cast to HomeSearchPresenterImpl, and onDestroy tears it down before the
 * superclass does.
 */
package com.aldemex.weexframe.business.search.activity;

import android.widget.Toast;

import com.bellelia.base.MvpBaseActivity;
import com.bellelia.dialog.YCCustomDialogType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.search.adapter.SearchResultAdapter;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.business.search.mvp.HomeSearchContract;
import com.aldemex.weexframe.business.search.mvp.HomeSearchPresenterImpl;

public abstract class SearchBaseActivity extends MvpBaseActivity implements HomeSearchContract.View, SearchResultAdapter.OnSearchResultClickListener {


    @Override
    public HomeSearchPresenterImpl getPresenter() {
        // The cast throws ClassCastException if mPresent holds any other presenter type; a null
        // value passes through and fails later at its first use.
        return (HomeSearchPresenterImpl) mPresent;
    }


    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendSMSResult(boolean isSuccess, String desc) {
        // desc is ignored here; only the success flag picks one of two fixed string resources for
        // the toast.
        Toast.makeText(this, isSuccess ? R.string.invitation_registration_success : R.string.invitation_registration_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showParkDisableDialog() {
        showCustomDialog(YCCustomDialogType.CUSTOM_DIALOG_TYPE_ALERT, getString(R.string.search_park_not_online));
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy(); a null presenter makes this line throw.
        getPresenter().onDestroy();
        super.onDestroy();
    }

    /**
     * 搜索结果列表点击
     */
    @Override
    public void onSearchItemClick(int position, SearchItemModel bean) {
        // This is a switch on a String, so a null request type throws NullPointerException. A type
        // that is not listed matches no case, and the tap then does nothing. Each case passes this
        // activity to the presenter handler as its context.
        switch (bean.getSearchReqType()) {
            case "account"://公众号
                getPresenter().onServiceAccountClick(this,bean);
                break;
            case "activity"://活动
                getPresenter().onActiveClick(this,bean);
                break;
            case "announce"://公告
                getPresenter().onNoticeClick(this,bean);
                break;
            case "business"://业务
                getPresenter().onBusinessClick(this,bean);
                break;
            case "company"://公司
                getPresenter().onCompanyItemClick(this,bean);
                break;
            case "yc_contact"://服务中心联系人
                getPresenter().onContactClick(this,bean);
                break;
            case "address_book"://同事录
                getPresenter().onColleagueClick(this,bean);
                break;
            case "neighbor"://邻居
                getPresenter().onNeighborClick(this,bean);
                break;
            case "park"://园区
                getPresenter().onParkClick(this,bean);
                break;
            case "provider"://服务机构
                getPresenter().onServiceProviderClick(this,bean);
                break;
            case "service"://服务
                getPresenter().onWidgetClick(this,bean);
                break;
            case "imfriend"://好友
                getPresenter().onIMFriendClick(this,bean);
                break;
            case "group"://IM群组
                getPresenter().onIMGroupClick(this,bean);
                break;
            case "groupMember"://群成员
                getPresenter().onGroupMemberClick(this,bean);
                break;
            // goods and shop fall through to the same shop handler.
            case "goods":
            case "shop":
                getPresenter().onShopGoodsClick(this,bean);
                break;

        }
    }



}
