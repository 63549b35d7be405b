/*
 * Shows entries that each have a name and a short number in a pull-to-refresh list, with paging
 * handled by the base adapter and a reload on pull. After each successful load, the handler's
 * callback wires the activity's quick index bar. Dragging over a letter then shows that letter in
 * a centre prompt and jumps the list to the first entry whose firstCharAt matches. Tapping a row
 * hides the keyboard, returns that row's cnName and shortNumber to the caller as an OK result, and
 * finishes the activity.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.IDD_Dialling_CodeListEntity;
import com.dornemex.re.housekeeper.ui.handler.DefaultBaseListHandler;
import com.dornemex.re.housekeeper.ui.handler.IDD_Dialling_CodeLstHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractPageableAdapter;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.quickactionbar.ui.QuickIndexBar;

public class IDD_Dialling_CodeLstAdapter extends
        AbstractPageableAdapter<BaseEntity> implements
        PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView mListView;
    private Activity mActivity;
    private View mConvertView;
    private IDD_Dialling_CodeLstHandler mHandler;

    public IDD_Dialling_CodeLstAdapter(PullToRefreshListView listView, Activity activity, View convertView,
            int begin, int pageSize, AbstractDataLoaderHandler<BaseEntity> handler) {
        super(listView, activity, begin, pageSize, handler);
        mListView = listView;
        mActivity = activity;
        mConvertView = convertView;
        // The handler passed in must be an IDD_Dialling_CodeLstHandler, or this cast throws
        // ClassCastException during construction.
        mHandler = (IDD_Dialling_CodeLstHandler) handler;


        // This adapter serves as the list's adapter, its refresh listener and its scroll listener,
        // so the base adapter must itself implement the scroll listener.
        mListView.setAdapter(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(activity.getResources().getDrawable(
                R.drawable.ic_driver));

        // The index bar is set up on every successful request, and each call replaces the bar's
        // listener; a failed request leaves the bar unchanged.
        mHandler.setOnRequestFinishListener(new DefaultBaseListHandler.OnRequestFinishListener() {
            @Override
            public void requestSuccess() {
                initQuickIndexBar(mActivity, mListView);
            }

            @Override
            public void requestFailed() {

            }

        });

    }

    /**
     * Both views are looked up in the activity's layout rather than the row, so the activity must
     * contain tv_center and qib_bar or setListener throws a NullPointerException.
     */
    private void initQuickIndexBar(final Activity activity, final PullToRefreshListView dataLv) {
        final TextView tvPromt = (TextView) activity.findViewById(R.id.tv_center);
        QuickIndexBar quickIndexBar = (QuickIndexBar) activity.findViewById(R.id.qib_bar);
        quickIndexBar.setListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                //1.显示当前字母。
                tvPromt.setVisibility(View.VISIBLE);
                tvPromt.setText(letter);

                //2.把listview定位到该字母对应的第一个item。
                //思想：只要知道letter在集合中的位置即可。根据letter,遍历集合。
                for (int i = 0; i < getmList().size(); i++) {
                    // Every item in the list must be an IDD_Dialling_CodeEntity for this cast to
                    // succeed.
                    IDD_Dialling_CodeListEntity.IDD_Dialling_CodeEntity country = (IDD_Dialling_CodeListEntity.IDD_Dialling_CodeEntity) getItem(i);
                    String firstCharAt = country.firstCharAt;

                    if (TextUtils.equals(letter, firstCharAt)) {
                        //匹配--定位到item
                        dataLv.setSelection(i + 1);
                        break;
                    }
                }
            }

            @Override
            public void onFinished() {
                //4.隐藏字母。
                tvPromt.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // Row views are recycled: a new row is inflated only when none is offered, and its
        // ViewCache travels with it in the view tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity,
                    R.layout.item_idd_dialling_code_with_index_lst_type2, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }

        final IDD_Dialling_CodeListEntity.IDD_Dialling_CodeEntity entity = (IDD_Dialling_CodeListEntity.IDD_Dialling_CodeEntity) getItem(position);

        // The index header appears only on rows whose firstCharAt passes TextUtil.isNull.
        if(!TextUtil.isNull(entity.firstCharAt)){
            viewCache.getIndexTv().setVisibility(View.VISIBLE);
            viewCache.getIndexTv().setText(entity.firstCharAt);
            viewCache.getIndexTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }else{
            // This must be hidden explicitly because a recycled row may still show the header from
            // a previous row.
            viewCache.getIndexTv().setVisibility(View.GONE);
        }

        viewCache.getArrowIv().setVisibility(View.GONE);
        viewCache.getNameTv().setText(entity.cnName);
        viewCache.getCodeTv().setText(entity.shortNumber);

        // The listener is set again on each bind so that it captures this position's entity, not
        // the entity of the row the view was recycled from.
        viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideSoftKeyboard(view);

                Intent intent = new Intent();
                intent.putExtra("cnName", entity.cnName);
                intent.putExtra("shortNumber", entity.shortNumber);

                // The extras keyed cnName and shortNumber reach the starting activity's
                // onActivityResult together with RESULT_OK.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });

        return convertView;
    }

    /**
     * Finds each child view on first access and keeps it, so later binds of the same row skip
     * findViewById.
     */
    class ViewCache {
        private View baseView;
        private LinearLayout selectorLyt;
        private TextView indexTv;
        private TextView nameTv;
        private TextView codeTv;
        private View arrowIv;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                selectorLyt = (LinearLayout) baseView
                        .findViewById(R.id.lyt_selector);
            }
            return selectorLyt;
        }

        public TextView getIndexTv() {
            if (indexTv == null) {
                indexTv = (TextView) baseView.findViewById(R.id.tv_index);
            }
            return indexTv;
        }

        public TextView getNameTv() {
            if (nameTv == null) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_title);
            }
            return nameTv;
        }

        public TextView getCodeTv() {
            if (codeTv == null) {
                codeTv = (TextView) baseView.findViewById(R.id.tv_code);
            }
            return codeTv;
        }

        public View getArrowIv() {
            if (arrowIv == null) {
                arrowIv = baseView.findViewById(R.id.iv_arrow);
            }
            return arrowIv;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh asks the handler to reload from the top and passes the current time in
        // milliseconds.
        mHandler.refreshTop(System.currentTimeMillis());
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids are not stable across reloads.
        return position;
    }

}
