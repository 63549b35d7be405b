/*
 * Lets the user tick up to a set number of gallery images in a three-column grid and hands their
 * paths back through the event bus. The intent extras num (default 3) and from (default 0) set the
 * limit and a tag copied into the result. ChosePicAdapter tracks the ticks and posts
 * PicNumChangeEvent, which updates the button label. The button then posts CompleteSelectPicEvent
 * with the paths and closes the screen. rightBtn and picGv are used in onCreate, so initView must
 * have set them by then.
 */
package com.dornemex.re.housekeeper.improve.photo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.circle.event.CompleteSelectPicEvent;
import com.dornemex.re.housekeeper.improve.photo.bean.PicItem;
import com.dornemex.re.housekeeper.improve.photo.event.PicNumChangeEvent;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * put extra  "num":表示最大能选取的张数
 * "from":来自哪一个地方
 */
public class ChosePicAct extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView picGv;
    private PicHelper helper;
    private List<PicItem> items;
    private ChosePicAdapter ad;
    private int mItemWidth;
    private Button rightBtn;
    private int maxNum;
    private int from;//标志这次拿照片的操作来自哪一个地方

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        maxNum = getIntent().getIntExtra("num", 3);
        // The label starts at zero of the limit, e.g. 完成(0/3) with the default.
        rightBtn.setText("完成(0/" + maxNum + ")");
        from = getIntent().getIntExtra("from", 0);
        getData();
    }

    @Override
    protected void initView() {
        picGv = (GridView) findViewById(R.id.gv_chose_pic);
        rightBtn = (Button) findViewById(R.id.btn_chose_pic_right);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {
        picGv.setOnItemClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    private void getData() {
        helper = PicHelper.getHelper();
        helper.init(this);
        items = helper.getImagesBucketList(false);
        // Three equal columns after subtracting 30dp from the screen width; e.g. 1080 px at
        // density 3 gives (1080 - 90) / 3 = 330 px.
        mItemWidth = (getResources().getDisplayMetrics().widthPixels - DipUtil.dip2px(this, 30f)) / 3;
        ad = new ChosePicAdapter(this, items, mItemWidth, maxNum);
        picGv.setAdapter(ad);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PreviewAct.class);
        // Tapping an image only opens a preview; ticking happens in the adapter's click area.
        intent.putExtra("url", "file://" + items.get(position).imagePath);
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(PicNumChangeEvent event) {
        rightBtn.setText("完成(" + event.getNum() + "/" + maxNum + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_act_chose_pic;
    }

    @Override
    public void onClick(View v) {
        SparseArray<String> tChecks = ad.getChecksPath();
        // SparseArray iterates in key order, so the paths are sent in grid order rather than in
        // the order they were ticked.
        if (tChecks.size() > 0) {
            ArrayList<String> chosePics = new ArrayList<>();
            for (int i = 0, size = tChecks.size(); i < size; i++) {
                chosePics.add(tChecks.valueAt(i));
            }
            // Subscribers such as BaseMultiPhotoActivity.onEvent receive the paths; from is passed
            // through unchanged.
            EventBus.getDefault().post(new CompleteSelectPicEvent(from, chosePics));
            finish();
        } else {
            // With nothing ticked, the screen stays open and only a toast is shown.
            ToastUtils.showToast(this, "您尚未选择照片！");
        }
    }

    public void goBack(View v) {
        finish();
    }
}
