/*
 * Records the handover of a room. It loads the possession order for the room from the local
 * database, shows the room, customer, inspector and date, and lets the user adjust the key count
 * and enter a description and meter readings. On submit it saves everything locally and opens the
 * electronic signature screen. The intent extras checkBatchId, checkBuildingId, buildingId,
 * roomId, type and roomName identify the room and are read again at several steps. Loading and
 * submitting each start a thread that posts a result code to a main-thread Handler: code 0 takes
 * the local-database path and code 2 unpacks a NetResult. mSubmitEntity is filled by
 * updateSubmitEntity before acceptRoom runs and is written to the database by
 * inserOrUpateToSubmitDbV2.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderDetailEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.PossessionOrderUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.List;
import java.util.UUID;

public class AcceptRoomActivity extends Activity {
    /**
     * Created lazily on the first submit and reused on later ones. Each submit overwrites its
     * fields and gives it a fresh record id.
     */
    private DealRoomSubmitEntity mSubmitEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_accept_room);

        String checkBatchID = this.getIntent().getStringExtra("checkBatchId");
        String checkBuildId = this.getIntent().getStringExtra("checkBuildingId");
        String buildingId = this.getIntent().getStringExtra("buildingId");
        String roomID = this.getIntent().getStringExtra("roomId");
        // The type extra narrows every DAO lookup, becomes part of the stored order id and is
        // passed on to the signature screen.
        String type = getIntent().getStringExtra("type");
        initTitleButtonBar();
        // The title bar is set up before loading starts, so the back button works while the
        // loading panel is shown.
        initWindow(checkBatchID, checkBuildId, buildingId, roomID, type);
    }

    private void initWindow(String checkBatchId, String checkBuildingId, String buildingId, String roomId, String type) {
        getPossessionOrderDetail(checkBatchId, checkBuildingId, buildingId, roomId, type);

    }

    private void getPossessionOrderDetail(final String checkBatchID, final String checkBuildingId, final String buildingId, final String roomId, final String type) {
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
        final View dataV = findViewById(R.id.lyt_data);
        // The no-argument Handler binds to the Looper of the thread that creates it, here the UI
        // thread in onCreate, so handleMessage may touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Every result code first hides the loading and reload panels and shows the data
                // panel, whatever is rendered next.
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataV.setVisibility(View.VISIBLE);
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0: {
                        // The hint is passed along but shown only when no stored order matches the
                        // room.
                        renderWindowUseDbData(checkBatchID, buildingId, roomId, type, getString(R.string.check_possession_order_detail_error_hint));
                        break;
                    }
                    case 2: {
                        netResult = (NetResult) msg.obj;
                        PossessionOrderDetailEntity detailEntity = (PossessionOrderDetailEntity) netResult.data;
                        PossessionOrderEntity entity = detailEntity.possessionOrder;
                        renderData(entity);
                        initBottomBar(entity);
                        // 删除原有，插入最新
                        deletePossessionOrderByRoomId(checkBatchID, roomId, type);
                        insertPossessionOrderToDb(checkBatchID, checkBuildingId, buildingId, roomId, type, entity);
                        break;
                    }
                }
            }

            private void deletePossessionOrderByRoomId(String checkBatchId, String roomId, String type) {
                PossessionOrderDao dao = new PossessionOrderDao();
                // The delete is keyed by the logged-in customer and project as well as batch, room
                // and type, so rows belonging to other users or projects stay.
                dao.deleteAllByRoomId(checkBatchId, roomId, LoginStoreUtil.getCustomerId(AcceptRoomActivity.this), LoginStoreUtil.getProjectId(AcceptRoomActivity.this), type);

            }

            private void insertPossessionOrderToDb(String checkBatchID, String checkBuildingId, String buildingId, String roomID, String type, PossessionOrderEntity entity) {
                entity.ecId = LoginStoreUtil.getEcId(AcceptRoomActivity.this);
                entity.userId = LoginStoreUtil.getCustomerId(AcceptRoomActivity.this);
                entity.projectId = LoginStoreUtil.getProjectId(AcceptRoomActivity.this);
                entity.checkBatchID = checkBatchID;
                entity.checkBuildingId = checkBuildingId;
                entity.buildingId = buildingId;
                entity.roomID = roomID;
                entity.type = type;
                // With batch "B1", building "G2", room "R3" and type "A", the id becomes
                // "B1_G2_R3__A". There is a double underscore before the type, so another key
                // built for the same row must match that format.
                entity._id = checkBatchID + "_" + buildingId + "_" + roomID + "__" + type;
                PossessionOrderDao dao = new PossessionOrderDao();
                dao.insertOrUpdate(entity);
            }

        };
        // The loading state is set before the thread starts, so the handler's later switch back to
        // the data panel cannot be overtaken.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                // 结果码 0：使用本地数据
                Message msg = new Message();
                try {
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // sendMessage queues the message on the UI thread's Handler, which is the only
                // route from this worker thread back to the views.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Reads the stored order for batch, building, room and type under the current login. An order
     * with an empty roomID counts as no match: the toast appears, but the order is still rendered
     * and bound to submit, and updateSubmitEntity later refuses it.
     */
    private void renderWindowUseDbData(String checkBatchId, String buildingId, String roomId, String type, String tipMessage) {
        PossessionOrderDao dao = new PossessionOrderDao();
        String ecId = LoginStoreUtil.getEcId(this);
        String userId = LoginStoreUtil.getCustomerId(this);
        String userName = LoginStoreUtil.getUserName(this);
        String prjectId = LoginStoreUtil.getProjectId(this);
        PossessionOrderEntity entity = dao.findByRoomId(checkBatchId, buildingId, roomId, ecId, userId, userName, prjectId, type);
        if (TextUtil.isNull(entity.roomID)) {
            Toast.makeText(this, tipMessage, Toast.LENGTH_SHORT).show();
        }
        renderData(entity);

        initBottomBar(entity);
    }

    /**
     * Both key buttons read the count from the text view on each click, so the displayed text is
     * the only place the count is kept. The entity does not set a starting value, so the count
     * starts from whatever the layout holds.
     */
    private void renderData(final PossessionOrderEntity entity) { // 钥匙数量
        final TextView keyNumberTv = (TextView) findViewById(R.id.tv_key_number);
        final Button addKeyNumberBtn = (Button) findViewById(R.id.btn_add_key_number);
        final Button subKeyNumberBtn = (Button) findViewById(R.id.btn_sub_key_number);
        addKeyNumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int keyNumber = Integer.valueOf(keyNumberTv.getText().toString().trim());
                keyNumber++;
                keyNumberTv.setText(String.valueOf(keyNumber));
            }
        });
        subKeyNumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int keyNumber = Integer.valueOf(keyNumberTv.getText().toString().trim());
                // Decrementing stops at zero: from "1" one press gives "0", and further presses
                // leave it at "0".
                if (keyNumber > 0) {
                    keyNumber--;
                    keyNumberTv.setText(String.valueOf(keyNumber));
                }
            }
        });

        // 房间名称
        TextView roomNameTv = (TextView) findViewById(R.id.tv_room_name);
        // 客户名称
        TextView customerNameTv = (TextView) findViewById(R.id.tv_customer_name);
        // 客户电话
        TextView customerPhoneTv = (TextView) findViewById(R.id.tv_customer_phone);
        // 验房人员
        TextView userNameTv = (TextView) findViewById(R.id.tv_persion);
        // 验房日期
        TextView orderDateTv = (TextView) findViewById(R.id.tv_date);

        // A building "A", unit "2" and room "301" show as "A-2-301".
        roomNameTv.setText(entity.buildingName + "-" + entity.buildUnitName + "-" + entity.roomName);
        customerNameTv.setText(entity.customerName); // 客户名称
        customerPhoneTv.setText(entity.customerPhone);// 客户电话

        userNameTv.setText(entity.employeeName); // 验房人员
        orderDateTv.setText(entity.orderDate); // 验房日期
    }

    private void renderPicIv(String picFileName, final ImageView imgIv) {
        // The tag is the MD5 of the file name plus ".jpg". It lets a view be matched with the
        // image it asked for.
        imgIv.setTag(Md5Util.md5(picFileName) + ".jpg");
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        String filePath = picFileName;
        Drawable cacheImage = asyncImageLoader.loadDrawable(filePath, this, true, 16384, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                if (imageDrawable != null) {
                    imgIv.setImageDrawable(imageDrawable);
                } else {
                    imgIv.setImageResource(R.drawable.ic_pic_loading);
                }
            }
        });
        // A cached drawable is shown at once. Otherwise the placeholder stays until the callback
        // supplies the image, or keeps the placeholder when loading yields null.
        if (cacheImage != null) {
            imgIv.setImageDrawable(cacheImage);
        } else {
            imgIv.setImageResource(R.drawable.ic_pic_loading);
        }
    }

    private void initTitleButtonBar() { // 返回按钮
        View btn = findViewById(R.id.btn_back);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcceptRoomActivity.this.finish();
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.accept_room_submit));
    }

    /**
     * Each render calls this again and replaces the click listener, so submit always uses the most
     * recently rendered order.
     */
    private void initBottomBar(final PossessionOrderEntity possessionOrder) {
        View btn = findViewById(R.id.btn_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is submitted unless the fill succeeds. The keyboard is hidden before the
                // progress bar appears.
                boolean validateFlag = updateSubmitEntity(possessionOrder);
                if (validateFlag) {
                    KeyboardUtil.hideSoftKeyboard(v);
                    ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_submit);
                    acceptRoom(v, loadPb, mSubmitEntity, possessionOrder);
                }
            }
        });
    }

    /**
     * Copies the order's ids and customer data, the key count, the description and the water,
     * electric and gas readings into mSubmitEntity. It returns false only when the order has no
     * roomID, after showing a toast. The id, record id and key count are already overwritten by
     * then.
     */
    private boolean updateSubmitEntity(PossessionOrderEntity possessionOrder) {
        if (mSubmitEntity == null) {
            mSubmitEntity = new DealRoomSubmitEntity();
        }
        mSubmitEntity.id = possessionOrder.id;
        // A UUID with hyphens removed gives a 32-character hex id. It is new on every submit and
        // reaches the signature screen as possessionOrderRecordId.
        mSubmitEntity.possessionOrderRecordId = UUID.randomUUID().toString().replaceAll("-", "");

        // 获取钥匙数量
        TextView keyNumberTv = (TextView) findViewById(R.id.tv_key_number);
        mSubmitEntity.keyNumber = keyNumberTv.getText().toString().trim();


        if (TextUtil.isNull(possessionOrder.roomID)) {
            Toast.makeText(this, getString(R.string.check_possession_order_detail_error_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        mSubmitEntity.checkBatchID = possessionOrder.checkBatchID;
        // Building ids come from the intent, not from the order, so they match the ids the screen
        // was opened with.
        String checkBuildingId = this.getIntent().getStringExtra("checkBuildingId");
        String buildingId = this.getIntent().getStringExtra("buildingId");
        mSubmitEntity.checkBuildingId = checkBuildingId;
        mSubmitEntity.buildingId = buildingId;
        mSubmitEntity.roomId = possessionOrder.roomID;

        mSubmitEntity.customerID = possessionOrder.customerID;
        mSubmitEntity.customerName = possessionOrder.customerName;
        mSubmitEntity.customerPhone = possessionOrder.customerPhone;

        // 备注
        EditText descriptionEt = (EditText) findViewById(R.id.et_description);
        mSubmitEntity.description = descriptionEt.getText().toString().trim();
        if (TextUtil.isNull(mSubmitEntity.description)) {
        }

        // 水数
        EditText waterDegreeNumberEt = (EditText) findViewById(R.id.et_water_degree_number);
        mSubmitEntity.waterNumber = waterDegreeNumberEt.getText().toString().trim();

        EditText waterDegreeEt = (EditText) findViewById(R.id.et_water_degree);
        mSubmitEntity.waterDegree = waterDegreeEt.getText().toString().trim();
        if (TextUtil.isNull(mSubmitEntity.waterDegree)) {
        }


        // 电数
        EditText electricDegreeNumberEt = (EditText) findViewById(R.id.et_electric_degree_number);
        mSubmitEntity.electricNumber = electricDegreeNumberEt.getText().toString().trim();

        EditText electricDegreeEt = (EditText) findViewById(R.id.et_electric_degree);
        mSubmitEntity.electricDegree = electricDegreeEt.getText().toString().trim();
        if (TextUtil.isNull(mSubmitEntity.electricDegree)) {
        }

        // 煤气数
        EditText gasDegreeNumberEt = (EditText) findViewById(R.id.et_gas_degree_number);
        mSubmitEntity.gasNumber = gasDegreeNumberEt.getText().toString().trim();

        EditText gasDegreeEt = (EditText) findViewById(R.id.et_gas_degree);
        mSubmitEntity.gasDegree = gasDegreeEt.getText().toString().trim();
        if (TextUtil.isNull(mSubmitEntity.gasDegree)) {
        }


        return true;
    }

    /**
     * The button stays disabled and the progress bar visible until the handler runs. On code 0 the
     * submission is stored locally, the signature screen opens with just_local true, and the
     * activity finishes. On code 2 a success value of "true" deletes the pending submit row and
     * opens the screen with just_local false; any other value falls back to the local save.
     */
    private void acceptRoom(final View submitBtn, final ProgressBar loadPb, final DealRoomSubmitEntity
            submitEntity, final PossessionOrderEntity possessionOrder) {
        // Disabling the button stops a second tap from starting another thread and another record
        // id while this one is pending.
        submitBtn.setClickable(false);
        loadPb.setVisibility(View.VISIBLE);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                submitBtn.setClickable(true);
                loadPb.setVisibility(View.GONE);
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0: {
                        // The local rows are written before the signature screen starts, and
                        // finish closes this screen after it is launched.
                        inserOrUpateToSubmitDbV2(possessionOrder);
                        startESActivity(true);
                        finish();
                        break;
                    }
                    case 2: {
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) netResult.data;
                        // Success is the string "true" compared as text.
                        if (entity.success.equals("true")) {
                            DealRoomSubmitDao dao = new DealRoomSubmitDao();
                            dao.delete(submitEntity);
                            Toast.makeText(AcceptRoomActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            startESActivity(false);
                        } else {
                            inserOrUpateToSubmitDbV2(possessionOrder);
                            startESActivity(true);
                        }
                        finish();
                        break;
                    }
                }
            }

            // The record id and room data come from the submit entity captured for this call, and
            // type is reread from this activity's intent.
            private void startESActivity(boolean justLocalFlag) {
                Intent intent = new Intent();
                intent.setClass(AcceptRoomActivity.this, ElectronicSignatureActivity.class);
                intent.putExtra("possessionOrderRecordId", submitEntity.possessionOrderRecordId);
                intent.putExtra("checkBatchId", submitEntity.checkBatchID);
                intent.putExtra("roomId", submitEntity.roomId);
                intent.putExtra("roomName", submitEntity.roomName);
                intent.putExtra("just_local", justLocalFlag);
                intent.putExtra("PossessionOrderEntity", possessionOrder);
                String type = AcceptRoomActivity.this.getIntent().getStringExtra("type");
                intent.putExtra("type", type);
                AcceptRoomActivity.this.startActivity(intent);
            }

        };
        new Thread() {
            @Override
            public void run() {
                // 结果码 0：保存到本地
                Message msg = new Message();
                try {
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    // 状态变更
    private void inserOrUpateToSubmitDbV2(final PossessionOrderEntity possessionOrder) {
        mSubmitEntity.roomName = this.getIntent().getStringExtra("roomName");
        this.getIntent().getStringExtra("checkBatchId");
        String roomID = this.getIntent().getStringExtra("roomId");

        String type = getIntent().getStringExtra("type");
        CheckRoomModelDao modelDao = new CheckRoomModelDao();
        // The lookup passes room, login ids, project and type but no batch, so matching rows from
        // every batch are updated.
        List<CheckRoomModelEntity> roomModelEntities = modelDao.findByRoomIdNotCheckBatchID(roomID, LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), "userName", LoginStoreUtil.getProjectId(this), type);
        for (CheckRoomModelEntity entity : roomModelEntities) {
            entity.isPos = "2";
            modelDao.insertOrUpdate(entity);
        }

        CheckRoomDao checkRoomDao = new CheckRoomDao();
        List<CheckRoomEntity> roomEntities = checkRoomDao.findByRoomIdNotCheckBatchID(roomID, LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), "userName", LoginStoreUtil.getProjectId(this), type);
        for (CheckRoomEntity entity : roomEntities) {
            // Check-room rows with an empty id are skipped. For each marked row, the floor and
            // unit records are updated too.
            if (!TextUtil.isNull(entity.id)) {
                entity.isPos = "2";
                checkRoomDao.insertOrUpdate(entity);

                CheckFloorAndUnitUtil floorAndUnitUtil = new CheckFloorAndUnitUtil();
                floorAndUnitUtil.addFloorEntityForIsPos2(entity);
                floorAndUnitUtil.addUnitEntityForIsPos2(entity);
            }
        }

        DealRoomSubmitDao dao = new DealRoomSubmitDao();
        mSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);

        mSubmitEntity.submitType = "AcceptRoomSubmitEntity";
        // Room "R3" saved at millis 1700000000000 gives "R3AcceptRoomSubmitEntity1700000000000",
        // so two saves for the same room get different keys.
        mSubmitEntity.idAddSubmitType = mSubmitEntity.roomId + mSubmitEntity.submitType + System.currentTimeMillis();
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        dao.insertOrUpdate(mSubmitEntity);

        //接房单
        PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
        List<PossessionOrderEntity> possessionOrderEntityList = possessionOrderDao.findByRoomIdNotCheckBatchID(roomID, LoginStoreUtil.getEcId(AcceptRoomActivity.this), LoginStoreUtil.getCustomerId(AcceptRoomActivity.this), "userName", LoginStoreUtil.getProjectId(AcceptRoomActivity.this), type);
        for (PossessionOrderEntity entity : possessionOrderEntityList) {
            // Each order is updated with its own batch and building ids, not this screen's.
            PossessionOrderUtil.updatePossessionOrderEntity(this, entity, mSubmitEntity, entity.checkBatchID, entity.buildingId);
        }
        // RESULT_OK is set on this local path as well as on remote success, so the caller sees OK
        // either way.
        this.setResult(Activity.RESULT_OK);
        Toast.makeText(AcceptRoomActivity.this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();

    }

}
