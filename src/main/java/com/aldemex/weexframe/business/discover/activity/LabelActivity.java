/*
 * Edits the user's tag list on two grids: "my tags", which always starts with a fixed All entry,
 * and a recommended grid of the other tags. The tag data comes as a JSON string extra, is parsed
 * into a LabelBean and deduplicated, and then fullData fills both grids. In edit mode tags move
 * between the grids through adapter callbacks, and my tags can be dragged into a new order. Each
 * such change sets isChange. Tapping Done posts the edited list without All as YCEvent 16, and
 * every finish posts YCEvent 17.
 */
package com.aldemex.weexframe.business.discover.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.utils.Utils;
import com.aldemex.mcc.widget.util.DefaultItemCallback;
import com.aldemex.mcc.widget.util.DefaultItemTouchHelper;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.discover.adapter.CustomLabelAdapter;
import com.aldemex.weexframe.business.discover.bean.LabelBackBean;
import com.aldemex.weexframe.business.discover.bean.LabelBackDataBean;
import com.aldemex.weexframe.business.discover.bean.LabelBean;
import com.aldemex.weexframe.business.discover.bean.MyLabelBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签管理页面
 */
public class LabelActivity extends BaseActivity implements View.OnClickListener, CustomLabelAdapter.OnRemoveLabelClickListener {
    /*所有标签*/
    public final static String LABEL_ALL_ID = "-37569";
    private TextView mTvMyTag;
    private TextView mTvTagEdit;
    private TextView mTvRecommend;
    private TextView mTvRecommendTip;
    private CustomLabelAdapter customLabelAdapter;
    private CustomLabelAdapter allLabelAdapter;
    private LabelBean mLabelBean;
    private TextView pageTitleTextView;

    /*是否可编辑*/
    private boolean isEdit;
    /**
     * Drag callback for the my-tags grid, turned on only while in edit mode.
     */
    private DefaultItemCallback customMoveCallback;
    /*是否有改变*/
    private boolean isChange;
    /*全部栏目顺序*/
    private String[] allLabelIdOrder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        initView();
        initData();
        // Views are built first so the adapters exist. Without parsed data the page closes at once
        // and fullData, which needs mLabelBean, is skipped.
        if (mLabelBean == null) {
            finish();
            return;
        }
        fullData();
    }

    private void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        pageTitleTextView = (TextView) findViewById(R.id.titletext);
        mTvMyTag = (TextView) findViewById(R.id.tv_mytag);
        mTvTagEdit = (TextView) findViewById(R.id.tv_tag_edit);
        mTvRecommend = (TextView) findViewById(R.id.tv_recommend);
        mTvRecommendTip = (TextView) findViewById(R.id.tv_recommend_tip);

        initCustomView();

        // Recommended tags grid, four per row; it shows all labels, the pool that tags are added from.
        RecyclerView recommendTagRecyclerView = findViewById(R.id.recommendTag);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        recommendTagRecyclerView.setLayoutManager(gridLayoutManager);
        // Each grid uses a 20dp row gap and a 10dp column gap; see LabelItemDecoration.
        recommendTagRecyclerView.addItemDecoration(new LabelItemDecoration(Utils.dp2px(getApplicationContext(), 20), Utils.dp2px(getApplicationContext(), 10)));
        allLabelAdapter = new CustomLabelAdapter(this, CustomLabelAdapter.TYPE_ALL_LABEL);
        recommendTagRecyclerView.setAdapter(allLabelAdapter);
        // Both adapters report to this activity. Which callback fires, add or remove, is up to the
        // adapter type.
        allLabelAdapter.setOnRemoveLabelClickListener(this);


        mTvTagEdit.setOnClickListener(this);
    }

    private void initCustomView() {
        RecyclerView customTagRecyclerView = findViewById(R.id.myTag);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        customTagRecyclerView.setLayoutManager(gridLayoutManager);
        customTagRecyclerView.addItemDecoration(new LabelItemDecoration(Utils.dp2px(getApplicationContext(), 20), Utils.dp2px(getApplicationContext(), 10)));
        customLabelAdapter = new CustomLabelAdapter(this, CustomLabelAdapter.TYPE_CUSTOM_LABEL);
        customLabelAdapter.setOnRemoveLabelClickListener(this);
        // Only drag moves set isChange here; adds and removes set it in their own handlers.
        customLabelAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                isChange = true;
            }
        });
        customTagRecyclerView.setAdapter(customLabelAdapter);
        customMoveCallback = new DefaultItemCallback(customLabelAdapter);
        // Dragging starts off and is switched on with the edit button.
        customMoveCallback.canEdit(false);
        DefaultItemTouchHelper touchHelper = new DefaultItemTouchHelper(customMoveCallback);
        touchHelper.attachToRecyclerView(customTagRecyclerView);
    }

    private void initData() {
        /*获取传递进来的数据*/
        Intent intent = getIntent();
        // A missing intent or empty extra leaves mLabelBean null, so onCreate finishes the page.
        if (intent == null) return;
        String labelData = intent.getStringExtra("labelData");
        if (TextUtils.isEmpty(labelData)) return;

        try {
            // A parse failure leaves mLabelBean null and returns; onCreate then closes the page
            // without calling fullData.
            mLabelBean = JSON.toJavaObject(JSONObject.parseObject(labelData), LabelBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLabelBean == null) return;

        /*全部标签排序的顺序*/
        allLabelIdOrder = mLabelBean.getAllLabelIdOrder();
        /*去除数据中的重复数据*/
        mLabelBean.clearDuplicateData();
    }


    private void fullData() {
        pageTitleTextView.setText(mLabelBean.getTitle());

        // Assumes both channel objects are present in the parsed data.
        mTvMyTag.setText(mLabelBean.getMyChanneldata().getTitle());
        mTvRecommend.setText(mLabelBean.getAllChanneldata().getTitle());
        mTvRecommendTip.setText(mLabelBean.getAllChanneldata().getTip());

        List<MyLabelBean> myTagDataList = mLabelBean.getMyChanneldata().getData();
        /*构建一个全部标签，因为 allLabel 需要保持永远在用户标签的第一个*/
        List<MyLabelBean> myTagLabelList = new ArrayList<>(myTagDataList != null ? myTagDataList.size() + 1 : 1);
        // All always sits at index 0, and sendData relies on that when it drops the first item.
        myTagLabelList.add(new MyLabelBean(LABEL_ALL_ID, getString(R.string.label_tag_all), false));
        if (myTagDataList != null) {// 添加真实的用户标签数据
            myTagLabelList.addAll(myTagDataList);
        }
        customLabelAdapter.setDataList(myTagLabelList);

        List<MyLabelBean> allTagList = mLabelBean.getAllChanneldata().getData();
        List<MyLabelBean> allTagLabelList = new ArrayList<>(myTagDataList != null ? myTagDataList.size() : 0);
        // With no recommended list, the recommended grid gets no data.
        if (allTagList != null) {
            allTagLabelList.addAll(allTagList);
            allLabelAdapter.setDataList(allTagLabelList);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        } else if (v.getId() == R.id.tv_tag_edit) {//切换编辑与不编辑状态
            // Done turns editing off in both grids and posts the current list; Edit turns it on
            // and shows the tip text.
            if (isEdit) {
                isEdit = false;
                mTvTagEdit.setText(R.string.label_edit_button);
                allLabelAdapter.canEdit(isEdit);
                // The list passed on still starts with All; sendData strips it.
                sendData(customLabelAdapter.getDataList());/*点击完成状态，把数据回传*/
                mTvRecommendTip.setVisibility(View.GONE); //头部提示
                customMoveCallback.canEdit(false);
                customLabelAdapter.canEdit(false);
            } else {
                isEdit = true;
                mTvTagEdit.setText(R.string.done);
                allLabelAdapter.canEdit(isEdit);
                mTvRecommendTip.setVisibility(View.VISIBLE); //头部提示
                customMoveCallback.canEdit(true);
                customLabelAdapter.canEdit(true);
            }
        }
    }

    @Override
    public void finish() {
        // Posted on every close, including the early close in onCreate and the back button.
        EventBus.getDefault().post(new YCEvent(17));
        super.finish();
    }

    /**
     * 将编辑后的标签通过事件回传
     */
    private void sendData(List<MyLabelBean> dataList) {
        // 第一个是全部，去除全部
        List<MyLabelBean> healthyLabelList = new ArrayList<>(dataList != null && dataList.size() != 0 ? dataList.size() - 1 : 0);

        // 构建新的实体数据
        LabelBackBean backBean = new LabelBackBean();
        // The result always reports code "0" with a success message.
        backBean.setCode("0");
        backBean.setMsg(getString(R.string.label_edit_success));
        LabelBackDataBean backDataBean = new LabelBackDataBean();
        // Whether anything was moved, added or removed since the page opened.
        backDataBean.setHasChange(isChange);
        //去除 ‘全部’项目
        if (dataList != null && dataList.size() > 0) {
            healthyLabelList.addAll(dataList.subList(1, dataList.size()));
        }
        backDataBean.setData(healthyLabelList);
        backBean.setData(backDataBean);
        YCEvent metaData = new YCEvent(16);
        // The whole result goes out as a JSON string under the EDIT_LABEL_MENU key.
        metaData.addExtra("EDIT_LABEL_MENU", JSON.toJSONString(backBean));
        EventBus.getDefault().post(metaData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRemoveLabelClick(int position, MyLabelBean myTagBean) {
        removeLabelFromUser(position, myTagBean);
    }

    @Override
    public void onAddLabelClick(int position, MyLabelBean bean) {
        // The tapped tag goes to the end of my tags and leaves the recommended grid at its
        // position.
        if (bean == null) return;
        customLabelAdapter.addSingleData(bean);
        allLabelAdapter.removeSingleData(position);
        isChange = true;
    }

    /**
     * 将该标签从用户标签移回全部标签中
     *
     * @param myTagBean 标签数据
     */
    private void removeLabelFromUser(int position, MyLabelBean myTagBean) {
        if (myTagBean == null) return;
        // 获取插入位置
        int insertIndexByAllLabel = getInsertIndexByAllLabel(allLabelAdapter.getDataList(), myTagBean.getId());

        // 插入到全部集合中
        allLabelAdapter.addSingleData(insertIndexByAllLabel, myTagBean);
        customLabelAdapter.removeSingleData(position);
        isChange = true;
    }

    /**
     * Returns the tag's index in the original order. An id not in that order gets 0, the same rank
     * as the first tag.
     */
    private int getReadIndexByLabelId(String labelId) {
        for (int i = 0; i < allLabelIdOrder.length; i++) {
            if (allLabelIdOrder[i].equals(labelId)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 获取全部标签中的插入位置
     */
    private int getInsertIndexByAllLabel(List<MyLabelBean> datas, String labelId) {

        // The returned tag goes before the first grid item with a higher original rank. For
        // example, with order [a,b,c,d], grid [a,d] and c returning (rank 2): a has rank 0, d has
        // rank 3 > 2, so the index is 1 and the grid becomes [a,c,d].
        int readIndexByLabelId = getReadIndexByLabelId(labelId);

        int index = -1;
        int indexTemp;

        for (int i = 0, size = datas.size(); i < size; i++) {
            indexTemp = getReadIndexByLabelId(datas.get(i).getId());
            if (indexTemp > readIndexByLabelId) {
                index = i;
                break;
            }
        }
        // -1 means no item ranks higher, so the tag is appended at the end.
        if (index == -1 || index > datas.size()) index = datas.size();
        return index;
    }


    /**
     * 标签网格的间距
     */
    private static class LabelItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * rowSpace is the vertical gap below each row; columnSpace is the total horizontal gap
         * between neighbouring items.
         */
        private int rowSpace;
        private int columnSpace;

        private LabelItemDecoration(int rowSpace, int columnSpace) {
            this.rowSpace = rowSpace;
            this.columnSpace = columnSpace;
        }

        /**
         * Non-grid layout managers count as one column.
         */
        private int getSpanCount(RecyclerView parent) {
            int spanCount = 1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }

        /**
         * Tells whether a position is in the last row. For example, 10 items in 4 columns:
         * remainCount 2, totalRaw (10-2)/4+1 = 3, so position 8 is in row 3 (last) and position 7
         * is in row 2. With 8 items remainCount is 0, so the last row is a full 4 and totalRaw is
         * 2.
         */
        private boolean isLastRaw(int pos, int spanCount, int childCount) {
            if (spanCount == 1) {
                return pos + 1 == childCount;
            } else {
                int remainCount = childCount % spanCount;
                int lastRawSize = remainCount > 0 ? remainCount : spanCount;
                int raw = pos / spanCount + 1;
                int totalRaw = (childCount - lastRawSize) / spanCount + 1;
                return raw == totalRaw;
            }
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Each side gets half the column gap, so two neighbours together leave the full
            // columnSpace between them.
            outRect.right = outRect.left = this.columnSpace / 2;
            outRect.bottom = this.rowSpace;
            int itemPosition = parent.getChildLayoutPosition(view);
            int spanCount = getSpanCount(parent);
            // Uses the adapter's item count, not the number of laid-out children, so the last row
            // is found even when it is off screen.
            int childCount = parent.getAdapter().getItemCount();
            if (isLastRaw(itemPosition, spanCount, childCount)) {//如果是最后一行
                // The last row gets no bottom gap, so there is no extra space under the grid.
                outRect.bottom = 0;
            }


        }
    }
}
