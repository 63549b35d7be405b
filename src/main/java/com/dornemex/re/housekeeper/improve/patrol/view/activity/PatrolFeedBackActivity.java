/*
 * Records a patrol line's abnormality. The screen shows the missing and extra counts, the opening
 * time, an abnormal type picked from a presenter-supplied list, a remark and up to 9 pictures.
 * show() passes a FeedbackBean and waits for a result. initBundleData reads the bean, and initData
 * asks the presenter for types and any saved feedback, which come back through
 * setPatrolAbnormalType, setFeedbackData and setPicData. mPatrolAbnormalTypes and selectedTypeID
 * are shared by the picker, the restore path and saveFeedback. saveFeedback validates, writes a
 * PatrolFeedbackEntity, flags the task line and returns RESULT_OK.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.patrol.bean.FeedbackBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolAbnormalBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolFeedbackContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.PatrolFeedbackPresenter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.dialog.RxDialogScaleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡更-反馈页面
 */
public class PatrolFeedBackActivity extends BaseActivity<PatrolFeedbackPresenter> implements PatrolFeedbackContract.View {

    // 反馈页面请求码
    public static final int REQ_TO_FEEDBACK = 1234;

    /**
     * Layout views are assigned by PatrolFeedBackActivity_ViewBinding through these layout ids and
     * set back to null when it unbinds.
     */
    @BindView(R.id.tv_feedback_err_detail)
    TextView mTvFeedbackErrDetail;
    @BindView(R.id.tv_feedback_time)
    TextView mTvFeedbackTime;
    @BindView(R.id.tv_feedback_type)
    TextView mTvFeedbackType;
    @BindView(R.id.ll_feedback_type)
    LinearLayout mLlFeedbackType;
    @BindView(R.id.et_feedback_remark)
    EditText mEtFeedbackRemark;
    @BindView(R.id.rv_feedback_pic)
    RecyclerView mRvFeedbackPic;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.iv_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar mCommonToolbar;
    /**
     * Holds the picture paths that saveFeedback stores; it is created in initListener and later
     * filled by setPicData and onActivityResult.
     */
    private PictureGridAdapter mAdapter;
    private RxDialogScaleView mRxDialogScaleView;
    private RxPermissions mRxPermissions;
    /**
     * One key is shared by show() and initBundleData for the FeedbackBean extra.
     */
    private static final String KEY_PATROL_LINE_TASK = "key_patrol_line_task";
    /**
     * This stays null when the extra is missing or of another type; the counts then stay 0, no
     * saved feedback is fetched, and saveFeedback shows an error and closes.
     */
    private FeedbackBean mFeedbackBean;
    /**
     * It is null until the presenter calls setPatrolAbnormalType; picker row indexes map
     * one-to-one onto this list.
     */
    private List<PatrolAbnormalBean> mPatrolAbnormalTypes;
    private OptionsPickerView<PatrolAbnormalBean> mPickerView;
    /**
     * It is set by the picker callback or by restored feedback; saveFeedback refuses to save while
     * it is empty.
     */
    private String selectedTypeID;
    /**
     * Copied from the bean in handleCount; they default to 0 when there is no bean.
     */
    private int missingCount, additionCount;

    /**
     * Starts the screen under REQ_TO_FEEDBACK, so the caller's onActivityResult receives RESULT_OK
     * after a successful save.
     */
    public static void show(Activity activity, FeedbackBean feedbackBean) {
        Intent intent = new Intent(activity, PatrolFeedBackActivity.class);
        intent.putExtra(KEY_PATROL_LINE_TASK, feedbackBean);
        activity.startActivityForResult(intent, REQ_TO_FEEDBACK);
    }

    @Override
    protected PatrolFeedbackPresenter getPresenter() {
        return new PatrolFeedbackPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_patrol_feedback;
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra(KEY_PATROL_LINE_TASK);
            // The instanceof check also rejects a null extra, leaving mFeedbackBean null.
            if (serializable instanceof FeedbackBean) {
                mFeedbackBean = (FeedbackBean) serializable;
            }
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, 0);
        setTitle(R.string.patrol_feedback_title);
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initListener() {
        // 图片列表Adapter绑定
        mAdapter = new PictureGridAdapter(this);
        // Caps the grid at 9 pictures, the same maximum toAddPicture passes to the album picker.
        mAdapter.setPicCount(9);
        mAdapter.setAddPictureListener(() -> {
            // Both permissions are requested together; toAddPicture runs only when the combined
            // result is granted, and otherwise a message asks for both.
            mRxPermissions.requestEachCombined("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(permission -> {
                        if (permission.granted) {
                            toAddPicture();
                        } else {
                            showMessage("请授予拍照权限,存储权限!");
                        }
                    });
        });
        // The picture grid has 4 columns.
        mRvFeedbackPic.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRvFeedbackPic.setAdapter(mAdapter);
        mAdapter.setItemClickListener((path, position) -> {
            // The zoom dialog is built on the first tap and reused for later taps.
            if (mRxDialogScaleView == null)
                mRxDialogScaleView = new RxDialogScaleView(PatrolFeedBackActivity.this);
            mRxDialogScaleView.setImage(path);
            mRxDialogScaleView.show();
        });

        // 反馈类型选择器绑定
        mPickerView = new OptionsPickerBuilder(PatrolFeedBackActivity.this, (options1, option2, options3, v) -> {
            // Ignores a selection made before the types arrived or one whose index falls outside
            // the list.
            if (mPatrolAbnormalTypes == null || options1 >= mPatrolAbnormalTypes.size())
                return;
            PatrolAbnormalBean patrolAbnormalType = mPatrolAbnormalTypes.get(options1);
            selectedTypeID = patrolAbnormalType.id;
            mTvFeedbackType.setText(patrolAbnormalType.name);
        })
                .setTitleText("选择异常类型")
                .setContentTextSize(18)
                .build();
    }

    // 添加图片
    private void toAddPicture() {
        // The current grid paths are wrapped as ImageItems and passed as the already-chosen set
        // with a limit of 9; the chosen list returns under PHOTO_PICKED_WITH_DATA.
        PictureUtil pictureUtil = new PictureUtil();
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        ArrayList<String> data = mAdapter.getData();
        for (String path : data) {
            ImageItem imageItem = new ImageItem();
            imageItem.imagePath = path;
            imageItems.add(imageItem);
        }
        pictureUtil.takeFromAlbum(PatrolFeedBackActivity.this, false, 9, imageItems);
    }

    @Override
    protected void initData() {
        // Runs before the fetches, so the count line shows even if the presenter never answers.
        handleCount();
        // The time is captured once when the screen opens, and saveFeedback reads this text as the
        // feedback time.
        mTvFeedbackTime.setText(CalendarTools.getCurrentHmsDate());
        mPresenter.fetchPatrolAbnormal();
        // Saved feedback can be looked up only by the bean's patrolLineID, so without a bean only
        // the types are fetched.
        if (mFeedbackBean != null)
            mPresenter.fetchTaskFeedback(mFeedbackBean.patrolLineID);
    }

    /**
     * 缺少和额外添加数量
     */
    private void handleCount() {
        if (mFeedbackBean != null) {
            missingCount = mFeedbackBean.missingCount;
            additionCount = mFeedbackBean.additionCount;
        }
        // Both counts fill the patrol_abnormal_count format; for example, 2 missing and 1 extra
        // give that string with 2 and 1 in place.
        mTvFeedbackErrDetail.setText(getString(R.string.patrol_abnormal_count, missingCount, additionCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The album picker result; a null or empty list adds nothing.
                case ConstantUtil.PHOTO_PICKED_WITH_DATA:    //接收选择的图片
                    // Each returned ImageItem is reduced to its imagePath before being handed to
                    // the adapter.
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                    ArrayList<String> imagePaths = new ArrayList<>();
                    if (!ListUtils.isEmpty(imageItems)) {
                        for (ImageItem imageItem : imageItems) {
                            imagePaths.add(imageItem.imagePath);
                        }
                    }
                    mAdapter.addNewData(imagePaths);
                    break;
            }
        }
    }

    @Override
    public void setPatrolAbnormalType(List<PatrolAbnormalBean> typeList) {
        // Only stores the list; the picker is reloaded from it on each click of the type row.
        mPatrolAbnormalTypes = typeList;
    }

    @Override
    public void setFeedbackData(PatrolFeedbackEntity entity) {
        // 填充文字
        mEtFeedbackRemark.setText(entity.content);
        // Places the cursor after the restored text.
        mEtFeedbackRemark.setSelection(entity.content.length());
        // 异常类型尚未获取时不做选中
        if (ListUtils.isEmpty(mPatrolAbnormalTypes))
            return;
        // 遍历寻找是哪个类型
        int idx = -1;
        // Linear search for the first type whose id equals the saved abnormalTypeID; with no match
        // the type stays unselected.
        for (int i = 0, len = mPatrolAbnormalTypes.size(); i < len; i++) {
            if (mPatrolAbnormalTypes.get(i).id.equals(entity.abnormalTypeID)) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            // Moves the picker's highlighted row to the restored type so reopening it starts
            // there.
            mPickerView.setSelectOptions(idx);
            selectedTypeID = mPatrolAbnormalTypes.get(idx).id;
            mTvFeedbackType.setText(mPatrolAbnormalTypes.get(idx).name);
        }
    }

    @Override
    public void setPicData(ArrayList<String> picData) {
        // Pictures of previously saved feedback are added to the grid.
        mAdapter.addNewData(picData);
    }

    @OnClick({R.id.ll_feedback_type, R.id.btn_save})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_feedback_type) {
            if (!ListUtils.isEmpty(mPatrolAbnormalTypes)) {
                // The current list is loaded each time, so types that arrive after initListener
                // still appear.
                mPickerView.setPicker(mPatrolAbnormalTypes);
                mPickerView.show();
            }
        } else if (id == R.id.btn_save) {
            saveFeedback();
        }
    }

    /**
     * 保存反馈
     */
    private void saveFeedback() {
        if (mFeedbackBean == null) {
            showMessage("出现未知错误,请稍后重试!");
            finish();
            return;
        }

        // The entity is built first, but each failed check below returns before anything is
        // written.
        PatrolFeedbackDao patrolFeedbackDao = new PatrolFeedbackDao();
        PatrolFeedbackEntity feedbackEntity = new PatrolFeedbackEntity();
        feedbackEntity.time = mTvFeedbackTime.getText().toString();
        feedbackEntity.content = mEtFeedbackRemark.getText().toString();
        feedbackEntity.taskID = mFeedbackBean.patrolLineID;

        // 异常类型必选
        if (TextUtils.isEmpty(selectedTypeID)) {
            showMessage(getString(R.string.patral_feedback_hint_select_abnormal_type));
            return;
        }
        // 内容不为空
        if (TextUtils.isEmpty(feedbackEntity.content)) {
            showMessage(getString(R.string.patral_feedback_hint_empty_content));
            return;
        }
        feedbackEntity.abnormalTypeID = selectedTypeID;

        // When isPictureUpload is "1", at least one picture is required.
        if ("1".equals(mFeedbackBean.isPictureUpload)
                && mAdapter.getData().isEmpty()) {
            showMessage(getString(R.string.common_hint_select_pic));
            return;
        }

        // getPathList joins the grid paths into the single imgPath value.
        feedbackEntity.imgPath = SdcardBitmapUtil.getPathList((List) mAdapter.getData());

        // The feedback row is written first; the task line is then flagged by its table id
        // (patrolLineTableID), which is a different field from the patrolLineID stored as taskID.
        patrolFeedbackDao.insertOrUpdate(feedbackEntity);
        PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
        patrolTaskLineDao.updateFeedbackByID(mFeedbackBean.patrolLineTableID);
        Toast.makeText(this, R.string.toast_save_suc, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
