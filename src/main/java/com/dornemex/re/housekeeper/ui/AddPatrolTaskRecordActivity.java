/*
 * Collects a patrol record for one task line, checks the form, and sends it or keeps it locally.
 * The submit button runs updateSubmitEntity to fill mSubmitEntity from the form. startUpload then
 * goes to imageUpload when photos are attached, or to sumbitData when there are none. Each stage
 * starts a worker thread that posts a Message to a Handler created on the UI thread. The handler
 * uses msg.what to continue, delete the pending row, or store the record through
 * DealPatrolSubmitDao and finish. Photos from the picker or camera arrive in onActivityResult and
 * go into the grid adapter, whose items become the record's image paths.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.SubmitImageResultEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.util.ArrayList;

public class AddPatrolTaskRecordActivity extends AppCompatActivity {

    /**
     * Image grid adapter made in renderData; its items are the record's photos, read in
     * updateSubmitEntity and changed in onActivityResult.
     */
    private ProjectImgEntryAdapter adapter;
    /**
     * Camera output path, set through setmPicturePath; the camera branch of onActivityResult turns
     * it into a new grid item.
     */
    private String mPicturePath = "";
    /**
     * Record being edited; it is created on the first submit and reused, so a later attempt
     * overwrites the same object.
     */
    private DealPatrolSubmitEntity mSubmitEntity;
    private String Intent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.k_activity_add_patrol_record);
        // The layout must be set first, because both init methods look up their views by id.
        initTitleButtonBar();
        initWindow();

    }

    private void initTitleButtonBar() {
        View btnBackView = findViewById(R.id.btn_back);
        btnBackView.setVisibility(View.VISIBLE);
        btnBackView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.add_patrol_record_hint));
    }

    private void initWindow() {
        // renderData must run before any click, because updateSubmitEntity reads the adapter it
        // creates.
        renderData();
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Nothing is sent when a required field is empty; updateSubmitEntity has already
                // shown the toast.
                if (updateSubmitEntity()) {
                    KeyboardUtil.hideSoftKeyboard(v);
                    ProgressBar submitPb = (ProgressBar) findViewById(R.id.pb_submit);
                    startUpload(v, submitPb, mSubmitEntity);
                }

            }
        });
    }

    private void renderData() {
        TextView patrol_time = (TextView) findViewById(R.id.tv_time);
        // The time shown here is taken once at start; the saved record gets a fresh time when it
        // is submitted.
        String currentHmsDate = CalendarTools.getCurrentHmsDate();
        patrol_time.setText(currentHmsDate);
        GridViewInScrollView mGrid = (GridViewInScrollView) findViewById(R.id.gv_img_id);
        // The adapter gets the grid in its constructor and is kept in a field so its image list
        // can be read and updated later.
        adapter = new ProjectImgEntryAdapter(this, mGrid, null, true, false, false);
    }

    /**
     * Stores the record as a pending submission and reports success to the caller. The key
     * idAddSubmitType joins the task id with a submitType that holds the current millisecond time,
     * so each call makes a new key. For example, task id 42 at time 123456 gives
     * 42PatrolRecordEntity_123456. RESULT_OK is set here because every caller follows this with
     * finish().
     */
    private void inserOrUpateToSubmitDb() {
        DealPatrolSubmitDao db = new DealPatrolSubmitDao();
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
        mSubmitEntity.submitType = "PatrolRecordEntity_" + System.currentTimeMillis();
        mSubmitEntity.idAddSubmitType = mSubmitEntity.taskId + mSubmitEntity.submitType;
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        db.insertOrUpdate(mSubmitEntity);
        setResult(Activity.RESULT_OK);
        Toast.makeText(this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }

    /**
     * 提交前更新提交实体数据
     */
    private boolean updateSubmitEntity() {
        // Created only on first use; after a failed check the same object is filled again on the
        // next tap.
        if (mSubmitEntity == null) {
            mSubmitEntity = new DealPatrolSubmitEntity();
        }
        // The launching intent must carry a PatrolTaskLineEntity under this key; its id becomes
        // the taskId that also forms the local storage key.
        PatrolTaskLineEntity mPatrolTaskLineEntity = (PatrolTaskLineEntity) getIntent().getSerializableExtra("PatrolTaskLineEntity");
        mSubmitEntity.taskId = mPatrolTaskLineEntity.id;
        String possitionName = ((EditText) findViewById(R.id.et_position)).getText().toString().trim();
        // Fields are checked in the order position, content, result. The first empty one stops the
        // check, but values set before it stay in the entity.
        if (TextUtil.isNull(possitionName)) {
            String hint = getString(R.string.patrol_record_position_hint);
            Toast.makeText(this, getString(R.string.can_not_null_header) + hint, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mSubmitEntity.possition = possitionName;
        }

        // The record time is taken at submit, not from the time shown on screen.
        String time = CalendarTools.getCurrentHmsDate();
        mSubmitEntity.time = time;

        String description = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
        if (TextUtil.isNull(description)) {
            String hint = getString(R.string.patrol_record_desc_hint);
            Toast.makeText(this, getString(R.string.can_not_null_header) + hint, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mSubmitEntity.content = description;
        }

        String creator = LoginStoreUtil.getUserName(this);
        mSubmitEntity.creator = creator;

        String result = ((EditText) findViewById(R.id.et_result)).getText().toString().trim();
        if (TextUtil.isNull(result)) {
            String hint = getString(R.string.patrol_record_result_hint);
            Toast.makeText(this, getString(R.string.can_not_null_header) + hint, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mSubmitEntity.result = result;
        }


        // Turns the grid items into one path string; startUpload treats null or empty as no
        // photos.
        mSubmitEntity.imgPathList = SdcardBitmapUtil.getPathList(adapter.getImageItems());
        return true;
    }

    /**
     * Entry point for both sending stages. The button stays disabled and the progress bar visible
     * until a handler restores them.
     */
    public void startUpload(final View submitBtn, final ProgressBar submitPb, final DealPatrolSubmitEntity submitEntity) {
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);
        final String mAutographPath = submitEntity.imgPathList;
        if (mAutographPath == null || mAutographPath.equals("")) {
            sumbitData(submitBtn, submitPb, submitEntity);
            return;
        }
        // With photos, the images go first so their ids can be attached before the record is sent.
        createFiles(submitBtn, submitPb, submitEntity, mAutographPath);
    }

    private void createFiles(final View submitBtn, final ProgressBar submitPb, final DealPatrolSubmitEntity submitEntity, String filePaths) {
        // Splits the combined path string back into a list for the image stage.
        final ArrayList<String> imagList = SdcardBitmapUtil.getPathList(filePaths);
        imageUpload(submitBtn, submitPb, submitEntity, imagList);
    }


    private void imageUpload(final View submitBtn, final ProgressBar submitPb, final DealPatrolSubmitEntity submitEntity,
                             final ArrayList<String> filePaths) {
        // Created on the UI thread, so handleMessage runs there and may touch views and start the
        // next stage.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult ret = new NetResult();
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);
                // what 2 carries a NetResult whose data is a SubmitImageResultEntity; any other
                // value is treated as a failure and the record is kept locally.
                switch (msg.what) {
                    case 2:
                        ret = (NetResult) msg.obj;
                        SubmitImageResultEntity entity = (SubmitImageResultEntity) ret.data;
                        // Code "1" means the images were accepted. Their ids go into imgDataList
                        // and the record itself is sent next.
                        if (entity.resultEntity.code.equals("1")) {
                            submitEntity.imgDataList = entity.idList;
                            sumbitData(submitBtn, submitPb, submitEntity);
                        } else {
                            inserOrUpateToSubmitDb();
                            finish();
                        }
                        break;
                    default:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                }
            }
        };

        // 开启一个线程来提交
        new Thread() {
            public void run() {
                // The message carries what 0, which the handler above has no case for, so its
                // default branch saves the record locally and closes the screen.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }.start();
    }

    // 提交
    public void sumbitData(final View submitBtn, final ProgressBar submitPb, final DealPatrolSubmitEntity submitEntity) {
        // Disabled again because this can follow imageUpload, whose handler has just re-enabled
        // the button.
        submitBtn.setClickable(false);
        submitPb.setVisibility(View.VISIBLE);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitBtn.setClickable(true);
                submitPb.setVisibility(View.GONE);

                NetResult ret = new NetResult();
                // what 0 keeps the record locally, and what 2 carries a NetResult with a
                // ResultEntity. Any other value only restores the button and leaves the screen
                // open.
                switch (msg.what) {
                    case 0:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                    case 2:
                        ret = (NetResult) msg.obj;
                        com.dornemex.re.housekeeper.model.BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) ret.data;
                        // Only the string "true" counts as success: the pending copy is removed
                        // from the local store and RESULT_OK is set. Otherwise the record is saved
                        // for a later attempt. The screen closes in both cases.
                        if ("true".equals(entity.success)) {
                            new DealPatrolSubmitDao().delete(submitEntity);
                            Toast.makeText(AddPatrolTaskRecordActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                        } else {
                            inserOrUpateToSubmitDb();
                        }
                        finish();
                        break;
                }
            }

        };
        // 开启一个线程来提交
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posts with what 0, so the handler takes its local-save case.
                handler.sendMessage(msg);
            }
        }.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only RESULT_OK reaches the request handling
        // below.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                // The album screen returns the full selection, which replaces the grid contents
                // rather than adding to them.
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                adapter.update(imageItems);
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                // A camera shot is added only while fewer than 9 images are shown; with 9 already
                // there the photo is not added to the grid.
                if (adapter.getImageItems().size() < 9) {
                    // 拍摄完了后自动回调
                    ImageItem imageItem = new ImageItem();
                    // mPicturePath must have been set through setmPicturePath before the camera
                    // was started.
                    imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                    adapter.getImageItems().add(imageItem);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Stores the camera output path that the PHOTO_PICKED_WITH_CAMERA branch reads.
     */
    public void setmPicturePath(String path) {
        this.mPicturePath = path;
    }
}
