/*
 * Captures a handwritten signature on a PaintView sized from the screen width, saves it as a
 * bitmap on the SD card and attaches it to the room record named by the intent extras. A save
 * fills mSubmitEntity with the intent ids and the image path. When just_local is set, the entity
 * goes straight to the local submit table. Otherwise the image is uploaded, the server paths are
 * attached and the record is submitted on a background thread. A failed or unsuccessful submit
 * falls back to the same local save, so updateSubmitEntity must run before either path reads
 * mSubmitEntity.
 */
package com.dornemex.re.housekeeper.module.lzshow.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.module.lzshow.view.PaintView;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.PossessionOrderUtil;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.ESCancelPopupView;
import com.dornemex.re.housekeeper.widget.ESConfirmPopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ElectronicSignatureActivity extends Activity {

    private PaintView mView;//签名绘制view

    /**
     * Created on the first save and reused by later saves; the submit paths and the local save
     * read it, so updateSubmitEntity must fill it first.
     */
    private DealRoomSubmitEntity mSubmitEntity;

    /**
     * Read from the just_local extra in onCreate; when true, a save only writes to the local
     * database and no upload or network submit happens.
     */
    private boolean mBJustLocal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_signature);
        mBJustLocal = getIntent().getBooleanExtra("just_local", false);
        // The click handlers set up here use mView only when clicked, and initWindow creates mView
        // on the next line, before any click can be delivered.
        initTitleButtonBar();
        initWindow();
    }

    /**
     * Writes the bitmap into the cache folder under DEFAULT_ROOT_PATH and hides the given progress
     * view in both branches; a null bitmap only shows the empty-signature hint.
     */
    public void saveBitmap(Bitmap bitmap, View progress) {
        if (bitmap != null) {
            SdcardBitmapUtil sdcardBitmapPathHelper = new SdcardBitmapUtil();
            sdcardBitmapPathHelper.saveBitmap(bitmap, ConstantUtil.DEFAULT_ROOT_PATH, "/com/dornemex/housekeeper/cache/");
            progress.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.electronic_signature_save_success_hint), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.electronic_signature_is_empty_hint), Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
        }
    }

    private void initTitleButtonBar() {
        View layoutBcak = findViewById(R.id.btn_back);
        layoutBcak.setVisibility(View.VISIBLE);
        layoutBcak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElectronicSignatureActivity.this.finish();
            }
        });

        TextView textTitle = (TextView) findViewById(R.id.tv_title);
        textTitle.setText(getString(R.string.electronic_signature_title));
        // Skip does not leave directly; it opens the cancel popup centred over lyt_parent.
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出取消确认框
                ESCancelPopupView mMenuView = new ESCancelPopupView(ElectronicSignatureActivity.this, false);
                // 显示窗口
                mMenuView.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {//清除
            @Override
            public void onClick(View v) {
                mView.clear();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty canvas is caught here, before the confirm popup, using the same cached
                // bitmap that saveAndUploadImg reads later.
                if (mView.getCachebBitmap() == null) {
                    Toast.makeText(ElectronicSignatureActivity.this, getString(R.string.electronic_signature_is_empty_hint), Toast.LENGTH_SHORT).show();
                } else {
                    //弹出确认框
                    ESConfirmPopupView mMenuView = new ESConfirmPopupView(ElectronicSignatureActivity.this, false);
                    // 显示窗口
                    mMenuView.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                }
            }
        });
    }

    /**
     * Reads the drawn bitmap and turns it three times by 90 degrees, 270 in total. If
     * updateSubmitEntity accepts it, this either starts the upload chain or saves locally and
     * closes, depending on mBJustLocal.
     */
    public void saveAndUploadImg() {
        View view = findViewById(R.id.btn_save);
        Bitmap bitmap = mView.getCachebBitmap();
        bitmap = DecodeBitmapUtil.adjustPhotoRotation(bitmap, 90);
        bitmap = DecodeBitmapUtil.adjustPhotoRotation(bitmap, 90);
        bitmap = DecodeBitmapUtil.adjustPhotoRotation(bitmap, 90);
        if (updateSubmitEntity(bitmap)) {
            KeyboardUtil.hideSoftKeyboard(view);
            ProgressBar pb = (ProgressBar) ElectronicSignatureActivity.this.findViewById(R.id.pb_save);
            if (!mBJustLocal) {
                startUpload(view, pb, mSubmitEntity);
            } else {
                //保存图片列表到数据库
                inserOrUpateToSubmitDb();
                // Finishing right after the local save hands back the RESULT_OK set inside
                // inserOrUpateToSubmitDb.
                finish();
            }
        }
    }

    private void initWindow() {
        ScreenUtil screenUtil = new ScreenUtil();
        // The canvas is the screen width less 66dp, and its height is five thirds of that width.
        // For example, on a 1080px screen where 66dp comes to 198px, the width is 882 and the
        // height is 882*5/3 = 1470 pixels.
        int view_width = screenUtil.getScreenWidth(this) - DipUtil.dipToPx(this, 66);
        int view_height = view_width * 5 / 3;
        mView = new PaintView(this, view_width, view_height);
        FrameLayout lyt = (FrameLayout) findViewById(R.id.lyt_content);
        lyt.addView(mView);
        mView.requestFocus();
        //修改布局尺寸参数
        dealMenuLayoutParams(lyt, view_width, view_height);
    }

    /**
     * Resizes lyt_content to the canvas size so the frame matches the PaintView added to it.
     */
    private void dealMenuLayoutParams(FrameLayout lyt, int view_width, int view_height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view_width, view_height);
        lyt.setLayoutParams(lp);
    }

    /**
     * Only an initial back press returns true, so it is consumed and the activity stays open.
     * Repeated back events and all other keys return false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }


    /**
     * Copies possessionOrderRecordId, checkBatchId and roomId from the intent on every call, so a
     * repeated save refreshes them. A non-null bitmap is written to the cache folder and the
     * returned path is stored as imgPathList. A null bitmap shows the empty hint and returns
     * false, so the caller stops.
     */
    private boolean updateSubmitEntity(Bitmap bitmap) {
        if (mSubmitEntity == null) {
            mSubmitEntity = new DealRoomSubmitEntity();
        }
        mSubmitEntity.possessionOrderRecordId = getIntent().getStringExtra("possessionOrderRecordId");
        mSubmitEntity.checkBatchID = getIntent().getStringExtra("checkBatchId");
        mSubmitEntity.roomId = getIntent().getStringExtra("roomId");
        if (bitmap != null) {
            SdcardBitmapUtil sdcardBitmapPathHelper = new SdcardBitmapUtil();
            String sdcardFilePath = sdcardBitmapPathHelper.saveBitmap(bitmap, ConstantUtil.DEFAULT_ROOT_PATH,
                    "/com/dornemex/housekeeper/cache/");
            mSubmitEntity.imgPathList = sdcardFilePath;
            return true;
        } else {
            Toast.makeText(this, getString(R.string.electronic_signature_is_empty_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /***
     * 发送交房确认图片
     */
    public void startUpload(View btnSave, ProgressBar pbSave, DealRoomSubmitEntity submitEntity) {
        // The save button is locked and progress shown before either branch; a null or empty
        // imgPathList skips the image upload and submits the record at once.
        btnSave.setClickable(false);
        pbSave.setVisibility(View.VISIBLE);
        String imgPathList = submitEntity.imgPathList;
        if (imgPathList == null || imgPathList.equals("")) {
            /**无需保存照片*/
            sumbitData(btnSave, pbSave, submitEntity);
        } else {
            /**先上传照片*/
            createFiles(btnSave, pbSave, submitEntity, imgPathList);
        }
    }

    private void createFiles(View btnSave, ProgressBar pbSave, DealRoomSubmitEntity submitEntity, String imgPathList) {
        if (TextUtil.isNull(imgPathList)) {
            sumbitData(btnSave, pbSave, submitEntity);
        } else {
            // imgPathList is split by getPathList into local paths, and each is wrapped as a File
            // in the same order for the upload.
            ArrayList<String> localPathList = SdcardBitmapUtil.getPathList(imgPathList);
            File[] files = new File[localPathList.size()];
            for (int i = 0; i < localPathList.size(); i++) {
                File file = new File(localPathList.get(i));
                files[i] = file;
            }
            // On success, the uploaded paths replace imgDataList before submitting. On error, the
            // record is still submitted with imgDataList left as it was, so a failed upload never
            // blocks the submit.
            KDUploadUtils.uploadImageFiles((o, imgDataPathList) -> {
                submitEntity.imgDataList = SdcardBitmapUtil.getPathList((List) imgDataPathList);
                sumbitData(btnSave, pbSave, submitEntity);
            }, throwable -> {
                sumbitData(btnSave, pbSave, submitEntity);
            }, files);
        }
    }

    /**
     * Runs acceptRoomImg on a new thread and handles the outcome in the Handler. A NetResult whose
     * ResultEntity success is "true" deletes the stored submit row and sets RESULT_OK; anything
     * else saves the entity locally, and both branches finish the activity.
     */
    private void sumbitData(View btnSave, ProgressBar pbSave, DealRoomSubmitEntity submitEntity) {
        btnSave.setClickable(false);
        pbSave.setVisibility(View.VISIBLE);
        // new Handler() binds to the looper of the thread that calls sumbitData, so the button,
        // progress and toast calls in handleMessage run on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                btnSave.setClickable(true);
                pbSave.setVisibility(View.GONE);
                NetResult nr = new NetResult();
                // A what value other than 2 or 0 matches neither case, leaving the button
                // re-enabled and the activity open.
                switch (msg.what) {
                    case 2:
                        /**成功：直接删除数据库数据*/
                        nr = (NetResult) msg.obj;
                        BaseEntity.ResultEntity data = ((BaseEntity.ResultEntity) nr.data);
                        if (data.success.equals("true")) {
                            new DealRoomSubmitDao().delete(submitEntity);
                            Toast.makeText(ElectronicSignatureActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            /**失败：保存到临时数据表*/
                            inserOrUpateToSubmitDb();
                        }
                        finish();
                        break;
                    case 0:
                        /**失败：保存到临时数据表*/
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetResult nr = new NetController(ElectronicSignatureActivity.this)
                            .acceptRoomImg(submitEntity.possessionOrderRecordId, submitEntity.checkBatchID,
                                    submitEntity.roomId, submitEntity.imgDataList);
                    // A success status is passed on as what, with the NetResult as obj; any other
                    // status becomes 0.
                    if (nr.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = nr.status;
                        msg.obj = nr;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Stamps the entity with the logged-in ec, customer and project ids, a fixed submit type and
     * the current time, then stores it. It then writes imgPathList onto every possession order
     * found for the room of the PossessionOrderEntity extra, so that extra must be present.
     */
    private void inserOrUpateToSubmitDb() {
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        mSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
        mSubmitEntity.submitType = "AcceptRoomImgSubmitEntity";
        // The key joins roomId, submit type and epoch milliseconds; for example, roomId R1 gives
        // R1AcceptRoomImgSubmitEntity followed by the millis, so the key differs on each call.
        mSubmitEntity.idAddSubmitType = mSubmitEntity.roomId + mSubmitEntity.submitType + System.currentTimeMillis();
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        dealRoomSubmitDao.insertOrUpdate(mSubmitEntity);
        PossessionOrderEntity poe = (PossessionOrderEntity) getIntent().getSerializableExtra("PossessionOrderEntity");
        PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
        List<PossessionOrderEntity> possessionOrderEntityList = possessionOrderDao
                .findByRoomIdNotCheckBatchID(poe.roomID,
                        LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), "userName",
                        LoginStoreUtil.getProjectId(this), getIntent().getStringExtra("type"));
        for (PossessionOrderEntity possessionOrderEntity : possessionOrderEntityList) {
            PossessionOrderUtil.updatePossessionOrderImgPathList(this, possessionOrderEntity, mSubmitEntity.imgPathList);
        }
        // RESULT_OK is set on this fallback path as well, so the caller sees the same result
        // whether the data was submitted or only kept locally.
        setResult(RESULT_OK);
        Toast.makeText(this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }


}
