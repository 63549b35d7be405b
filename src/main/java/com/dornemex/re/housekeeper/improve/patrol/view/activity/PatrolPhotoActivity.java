/*
 * Attaches photos to one patrol point task. It shows the point name and sign-in time, and a 9-slot
 * grid that may be preloaded from an images extra. Photos are taken with the camera. On confirm,
 * the joined paths and photo count are written into the PatrolTaskEntity through PatrolTaskDao and
 * DealPatrolSubmitDao. The updated entity is returned with RESULT_OK. The screen has no presenter.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.improve.common.adapter.FullyGridLayoutManager;
import com.dornemex.re.housekeeper.improve.common.adapter.PictureGridAdapter;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.dialog.RxDialogScaleView;

import java.util.ArrayList;
import java.util.List;

public class PatrolPhotoActivity extends BaseActivity {

    @BindView(R.id.tv_patrol_name)
    TextView mTvPatrolName;
    @BindView(R.id.tv_patrol_time)
    TextView mTvPatrolTime;
    @BindView(R.id.rv_patrol_pic)
    RecyclerView mRvPatrolPic;
    /**
     * This is null when the extra is missing, and confirming then returns RESULT_CANCELED.
     */
    private PatrolTaskEntity mTaskEntity;
    private RxDialogScaleView mRxDialogScaleView;
    private RxPermissions mRxPermissions;
    private PictureGridAdapter mAdapter;
    /**
     * It is empty until the first capture, and is then kept for reading the camera result.
     */
    private String mPicturePath;
    /**
     * Paths passed in by the caller; a null or empty list leaves the grid empty.
     */
    private ArrayList<String> mImages;

    public static void show(Context context, PatrolTaskEntity data) {
        // Opens the screen with no preloaded pictures.
        show(context, data, null);
    }

    public static void show(Context context, PatrolTaskEntity data, ArrayList<String> images) {
        Intent intent = new Intent(context, PatrolPhotoActivity.class);
        // The "taskEntity" key is also read by initBundleData and reused for the entity in the
        // result intent.
        intent.putExtra("taskEntity", data);
        if (images != null) {
            intent.putStringArrayListExtra("images", images);
        }
        // Only an Activity can receive a result, under REQ_CODE_COMMON; any other Context just
        // starts the screen.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, Constants.REQ_CODE_COMMON);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_patrol_photo;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mTaskEntity = (PatrolTaskEntity) getIntent().getSerializableExtra("taskEntity");
            mImages = getIntent().getStringArrayListExtra("images");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        setTitle("点位照片");
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initListener() {
        // 图片列表Adapter绑定
        mAdapter = new PictureGridAdapter(this);
        // Up to 9 photos can be attached.
        mAdapter.setPicCount(9);
        mAdapter.setAddPictureListener(() -> {
            // The camera opens only when both permissions are granted together.
            mRxPermissions.requestEachCombined("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(permission -> {
                        if (permission.granted) {
                            toAddPicture();
                        } else {
                            showMessage("请授予拍照权限,存储权限!");
                        }
                    });
        });
        mRvPatrolPic.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRvPatrolPic.setAdapter(mAdapter);
        mAdapter.setItemClickListener((path, position) -> {
            if (mRxDialogScaleView == null)
                mRxDialogScaleView = new RxDialogScaleView(PatrolPhotoActivity.this);
            mRxDialogScaleView.setImage(path);
            mRxDialogScaleView.show();
        });
    }

    // 添加图片
    private void toAddPicture() {
        PictureUtil pictureUtil = new PictureUtil();
        // The capture path is created once and reused, so the camera result handler reads the same
        // path the camera wrote to.
        if (TextUtils.isEmpty(mPicturePath))
            mPicturePath = pictureUtil.getPicturePath();
        pictureUtil.takePicture(this, false, mPicturePath);
    }

    @Override
    protected void initData() {
        // Name and sign-in time are shown only when an entity arrived.
        if (mTaskEntity != null) {
            mTvPatrolName.setText(mTaskEntity.pointName);
            mTvPatrolTime.setText(mTaskEntity.signInTime);
        }
        // Preloaded paths go into the grid before the user adds more.
        if (!ListUtils.isEmpty(mImages))
            mAdapter.addNewData(mImages);
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        savePhoto();
    }

    private void savePhoto() {
        if (mTaskEntity == null) {
            showMessage("出现未知错误,请稍后重试!");
            // RESULT_CANCELED tells a caller using REQ_CODE_COMMON that nothing was saved.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // At least one picture is required; an empty grid keeps the screen open.
        ArrayList<String> list = mAdapter.getData();
        if (ListUtils.isEmpty(list)) {
            showMessage("至少选择一张图片!");
            return;
        }
        // The joined string goes into imgList and photoCount becomes the grid size, so 3 pictures
        // give 3.
        String pathList = SdcardBitmapUtil.getPathList((List) list);
        mTaskEntity.imgList = pathList;
        PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
        mTaskEntity.photoCount = list.size();
        // The task row is saved first, then the same path string is written to DealPatrolSubmitDao
        // under the entity's idAddPlanDate.
        patrolTaskDao.insertOrUpdate(mTaskEntity);
        new DealPatrolSubmitDao().updateImgList(mTaskEntity.idAddPlanDate, pathList);
        showMessage("保存成功");
        // The updated entity is sent back under the same key it arrived with.
        Intent intent = new Intent();
        intent.putExtra("taskEntity", mTaskEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ConstantUtil.PHOTO_PICKED_WITH_DATA:    //接收选择的图片
                    // Paths from an album result are pulled out of the returned ImageItems; a null
                    // or empty list adds nothing.
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                    ArrayList<String> imagePaths = new ArrayList<>();
                    if (!ListUtils.isEmpty(imageItems)) {
                        for (ImageItem imageItem : imageItems) {
                            imagePaths.add(imageItem.imagePath);
                        }
                    }
                    mAdapter.addNewData(imagePaths);
                    break;
                // The camera result: the photo at mPicturePath goes through getCompassPhotoPathNew
                // before being added.
                case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:    //接收拍摄的照片
                    String photoPath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                    mAdapter.addNewData(photoPath);
                    break;
            }
        }
    }

    @Override
    protected IPresenter getPresenter() {
        // There is no presenter, so BaseActivity receives null.
        return null;
    }
}
