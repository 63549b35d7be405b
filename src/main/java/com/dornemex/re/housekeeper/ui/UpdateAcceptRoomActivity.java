/*
 * Shows a room handover (possession order) form for the room named by the intent extras, lets the
 * user edit the key count and meter readings, and saves the edit. Loading and saving each start a
 * background thread that posts one Message to a Handler created on the main thread, so all view
 * and database work happens in handleMessage. Loading fills the form and binds the submit button
 * to the order it shows. The submit click must run updateSubmitEntity before acceptRoom, because
 * the shared mSubmitEntity field is what inserOrUpateToSubmitDbV2 stores and propagates to the
 * room's check and possession records.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PossessionOrderDetailEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.PossessionOrderUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides mSubmitEntity; everything else is read from views or intent extras when
 * needed.
 */
public class UpdateAcceptRoomActivity extends Activity {
	
	/**
	 * Created on the first save click and reused on later clicks, so fields not overwritten keep
	 * earlier values; inserOrUpateToSubmitDbV2 dereferences it and relies on updateSubmitEntity
	 * having run.
	 */
	private DealRoomSubmitEntity mSubmitEntity;//для  提交

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_activity_accept_room);
		// These extras scope every database lookup and generated key below; getStringExtra yields
		// null for a missing extra.
		String checkBatchId = getIntent().getStringExtra("checkBatchId");
		String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
		String buildingId = getIntent().getStringExtra("buildingId");
		String roomId = getIntent().getStringExtra("roomId");
		String type = getIntent().getStringExtra("type");
		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		// Only relabels the button; its click handler is bound later by initBottomBar once an
		// order has been rendered.
		btnSubmit.setText(R.string.maintenance_registration_save);
		
		initTitleButtonBar();
		
		initWindow(checkBatchId,checkBuildingId,buildingId,roomId,type);
	}

	private void initWindow(String checkBatchId,String checkBuildingId,String buildingId,String roomId,String type) {
		getPossessionOrderDetail(checkBatchId,checkBuildingId,buildingId,roomId,type);
	}

	private void getPossessionOrderDetail(final String checkBatchID,final String checkBuildingId,final String buildingId,final String roomId,final String type) {
		final View loadAndReloadV = this.findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLyt = (LinearLayout) this.findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLyt = (LinearLayout) this
				.findViewById(R.id.lyt_default_reload);
		final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);
		final View dataV = this.findViewById(R.id.lyt_data);
		// A no-argument Handler binds to the calling thread's Looper, here the main thread, so
		// handleMessage may touch views even though the message comes from the worker thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Whatever the message, the loading and reload panels are hidden and the data
				// panel shown before the case is chosen.
				loadAndReloadV.setVisibility(View.GONE);
				loadLyt.setVisibility(View.GONE);
				reloadLyt.setVisibility(View.GONE);
				dataV.setVisibility(View.VISIBLE);
				NetResult result = new NetResult();
				switch (msg.what) {
				case 0: {
					// Falls back to the locally stored order and passes the error hint to show if
					// none is stored.
					renderWindowUseDbData(checkBatchID,buildingId,roomId,type,getString(R.string.check_possession_order_detail_error_hint));
					break;
				}

				case 2: {
					result = (NetResult) msg.obj;
					PossessionOrderDetailEntity entity = (PossessionOrderDetailEntity) result.data;
					renderData(entity.possessionOrder);
					initBottomBar(entity.possessionOrder);
					// The old rows for this batch, room, customer, project and type are removed
					// first, so the insert leaves one fresh copy of the order.
					deletePossessionOrderByRoomId(checkBatchID,roomId,type);
					insertPossessionOrderToDb(checkBatchID,checkBuildingId,buildingId,roomId,type,entity.possessionOrder);
					break;
				}
				}

			}
			private void deletePossessionOrderByRoomId(String checkBatchId,String roomId,String type) {
				PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
				possessionOrderDao.deleteAllByRoomId(checkBatchId,roomId, LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this),LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this),type);
			}

			private void insertPossessionOrderToDb(String checkBatchID,String checkBuildingId,String buildingId,String roomID,String type,
					PossessionOrderEntity possessionOrder) {
				// Stamps the order with the login scope and the extras so later lookups by room
				// and type can find it.
				possessionOrder.ecId =  LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this);
				possessionOrder.userId =  LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this);
				possessionOrder.projectId =  LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this);
				possessionOrder.checkBatchID = checkBatchID;
				possessionOrder.checkBuildingId = checkBuildingId;
				possessionOrder.buildingId = buildingId;
				possessionOrder.roomID = roomID;
				possessionOrder.type=type;
				// Composite key: batch B1, building 7, room 301, type 2 gives "B1_7_301__2", with
				// a double underscore before the type.
				possessionOrder._id = possessionOrder.checkBatchID + "_" + possessionOrder.buildingId + "_" + possessionOrder.roomID +"__"+type;
				PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
				possessionOrderDao.insertOrUpdate(possessionOrder);
			}
		};
		// Loading state while the worker runs; handleMessage reverses it.
		loadAndReloadV.setVisibility(View.VISIBLE);
		loadLyt.setVisibility(View.VISIBLE);
		reloadLyt.setVisibility(View.GONE);
		dataV.setVisibility(View.GONE);
		new Thread() {// Создаем новый поток даных
			public void run() {
				Message msg = new Message();
				try {
                    // The what value chosen here picks the handler case; 0 selects the local
                    // database path.
                    msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private void renderWindowUseDbData(String checkBatchId,String buildingId,String roomId,String type,String hint){
		String ecId = LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this);
		String customerId = LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this);
		String userName = LoginStoreUtil.getUserName(UpdateAcceptRoomActivity.this);
		String projectId =  LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this);
		PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
		PossessionOrderEntity possessionOrderEntity = possessionOrderDao.findByRoomId(checkBatchId, buildingId, roomId, ecId, customerId, userName, projectId,type);
    	// An empty roomID is treated as no stored order: the hint is shown, but the form and
    	// submit button are still set up from that entity.
    	if(TextUtil.isNull(possessionOrderEntity.roomID)){
    		Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
    	}
    	renderData(possessionOrderEntity);
    	initBottomBar(possessionOrderEntity);
	}

	private void renderData(final PossessionOrderEntity possessionOrder) {//  Заполнение регистр формы
		// Заполнение 钥匙包 與相對應的按钮按下事件
		final TextView keyNumberTv = (TextView) findViewById(R.id.tv_key_number);
		Button addKeyBtn = (Button) findViewById(R.id.btn_add_key_number);
		Button subKeyBtn = (Button) findViewById(R.id.btn_sub_key_number);
		addKeyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Integer.valueOf throws if the key count text is not a number; empty text counts
				// as zero. The count is set from possessionOrder.keyNumber in renderData.
				String keyNumberS = keyNumberTv.getText().toString().trim();
				int keyNumberV = keyNumberS.isEmpty() ? 0 : Integer.valueOf(keyNumberS);
				keyNumberV += 1;
				keyNumberTv.setText(String.valueOf(keyNumberV));
			}
		});
		subKeyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the same parsing as the add button; the count stops at zero, and with empty
				// text nothing is written, so the field stays empty.
				String keyNumberS = keyNumberTv.getText().toString().trim();
				int keyNumberV = keyNumberS.isEmpty() ? 0 : Integer.valueOf(keyNumberS);
				if (keyNumberV > 0) {
					keyNumberV -= 1;
					keyNumberTv.setText(String.valueOf(keyNumberV));
				}
			}
		});

		TextView roomNameTv = (TextView) findViewById(R.id.tv_room_name);// 房间名称
		TextView customerNameTv = (TextView) findViewById(R.id.tv_customer_name);// 业主名称
		TextView customerPhoneTv = (TextView) findViewById(R.id.tv_customer_phone);//业主电话
		TextView personTv = (TextView) findViewById(R.id.tv_persion);// 接管人
		TextView dateTv = (TextView) findViewById(R.id.tv_date);// 接收日期

		// Joined with dashes, e.g. "A", "2", "301" gives "A-2-301"; a null part shows as the text
		// null.
		roomNameTv.setText(possessionOrder.buildingName + "-"
				+ possessionOrder.buildUnitName + "-"
				+ possessionOrder.roomName);
		customerNameTv.setText(possessionOrder.customerName);//业主名称
		customerPhoneTv.setText(possessionOrder.customerPhone);//业主电话
		personTv.setText(possessionOrder.employeeName);
		dateTv.setText(possessionOrder.orderDate);

		ImageView imgIv = (ImageView) findViewById(R.id.iv_img_id);
		// A local image path wins over a remote URL; the image panel is hidden only when both are
		// empty.
		if (!TextUtil.isNull(possessionOrder.imgPathList)) {
			this.findViewById(R.id.lyt_img_id).setVisibility(
					View.VISIBLE);
			DecodeBitmapUtil decodeBitmapUtil = new DecodeBitmapUtil();
			Bitmap bitmap = decodeBitmapUtil.decodeBitmap(possessionOrder.imgPathList,
					16384);
			imgIv.setImageBitmap(bitmap);
		} else if (!TextUtil.isNull(possessionOrder.imgUrl)) {
			this.findViewById(R.id.lyt_img_id).setVisibility(
					View.VISIBLE);
			renderPicIv(possessionOrder.imgUrl, imgIv);
		} else if (TextUtil.isNull(possessionOrder.imgUrl)
				&& TextUtil.isNull(possessionOrder.imgPathList)) {
			this.findViewById(R.id.lyt_img_id).setVisibility(
					View.GONE);
		}
		// Opens the gallery for a single image, local path if set, else the URL; this listener is
		// attached even when the image panel is hidden.
		imgIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ImageItem> mImageItemList = new ArrayList<ImageItem>();
				ImageItem imageItem = new ImageItem();
				if (TextUtil.isNull(possessionOrder.imgPathList)) {
					imageItem.imgUrl = possessionOrder.imgUrl;
				} else if (!TextUtil.isNull(possessionOrder.imgPathList)) {
					imageItem.imagePath = possessionOrder.imgPathList;
				}
				mImageItemList.add(imageItem);
				Intent intent = new Intent(UpdateAcceptRoomActivity.this,
						GalleryActivityV3.class);
				intent.putExtra("ID", 0);
				intent.putExtra("canModify", false);
				intent.putExtra("imageItemList", mImageItemList);
				intent.putExtra("mIsAfter", false);
				// Request code 21 identifies this launch in any result returned to this activity.
				startActivityForResult(intent, 21);
			}
		});

		EditText descriptionEt = (EditText) findViewById(R.id.et_description);
		// Disabled, so the description later sent by updateSubmitEntity is whatever this field
		// holds, not new user input.
		descriptionEt.setEnabled(false);
		if (TextUtil.isNull(possessionOrder.description)) {
			descriptionEt.setVisibility(View.GONE);
		} else {
			descriptionEt.setVisibility(View.VISIBLE);
			descriptionEt.setText(possessionOrder.description);
		}

		final EditText waterNumberEt = (EditText) findViewById(R.id.et_water_degree_number);
		final EditText waterNumberV = (EditText) findViewById(R.id.et_water_degree);
		// Meter number and reading fields stay editable; updateSubmitEntity reads them back on
		// save.
		waterNumberEt.setText(possessionOrder.waterNumber);
		waterNumberV.setText(possessionOrder.waterDegree);

		final  EditText electricNumberEt = (EditText) findViewById(R.id.et_electric_degree_number);
		final  EditText electricNumberV = (EditText) findViewById(R.id.et_electric_degree);
		electricNumberEt.setText(possessionOrder.electricNumber);
		electricNumberV.setText(possessionOrder.electricDegree);

		final EditText gasNumberEt = (EditText) findViewById(R.id.et_gas_degree_number);
		final EditText gasNumberV = (EditText) findViewById(R.id.et_gas_degree);
		gasNumberEt.setText(possessionOrder.gasNumber);
		gasNumberV.setText(possessionOrder.gasDegree);

		// The listeners above read the text at click time, so setting the count last still gives
		// them the rendered value.
		keyNumberTv.setText(possessionOrder.keyNumber);
	}

	private void renderPicIv(String url, final ImageView imgIv) {
		// The tag is set before loading starts, so it is present when the callback fires.
		imgIv.setTag(Md5Util.md5(url) + ".jpg");
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// loadDrawable returns a cached drawable when one is available, otherwise null, and later
		// calls imageLoaded; a null image there keeps the loading placeholder.
		Drawable cachedImage = asyncImageLoader.loadDrawable(url, this, true,
				16384, new AsyncImageLoader.ImageCallback() {// Это обратный вызов
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							imgIv.setImageDrawable(imageDrawable);
						} else {
							imgIv.setImageResource(R.drawable.ic_pic_loading);
						}
					}
				});
		if (cachedImage != null) {
			imgIv.setImageDrawable(cachedImage);
		} else {
			imgIv.setImageResource(R.drawable.ic_pic_loading);
		}
	}

	private void initTitleButtonBar() {
		View backBtn = findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UpdateAcceptRoomActivity.this.finish();
			}
		});
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(getString(R.string.accept_room_submit));
	}
	
	private void initBottomBar(final PossessionOrderEntity possessionOrder){
		Button submitBtn = (Button) findViewById(R.id.btn_submit);
		// Binds to the order just rendered; each render replaces the listener, so the latest order
		// is the one submitted.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View submitBtn) {
				if(updateSubmitEntity(possessionOrder)){
					// Keyboard hiding and the progress bar happen only after the form passed
					// validation.
					KeyboardUtil.hideSoftKeyboard(submitBtn);
					ProgressBar loadPb = (ProgressBar)findViewById(R.id.pb_submit);
					acceptRoom(submitBtn,loadPb,mSubmitEntity,possessionOrder);
				}
			}

		});
	}
	
	/**
	 * Copies the form into mSubmitEntity and returns false, after a toast, when the order has no
	 * roomID; on false nothing is saved.
	 */
	private boolean updateSubmitEntity(PossessionOrderEntity item){
		if(mSubmitEntity==null){
			mSubmitEntity = new DealRoomSubmitEntity();
		}
		// id and keyNumber are written before the roomID check, so a rejected click still updates
		// them.
		mSubmitEntity.id = item.id;
		TextView keyNumberTv = (TextView) findViewById(R.id.tv_key_number);
		mSubmitEntity.keyNumber = keyNumberTv.getText().toString().trim();//钥匙包个数
    	if(TextUtil.isNull(item.roomID)){
    		Toast.makeText(this, getString(R.string.check_possession_order_detail_error_hint), Toast.LENGTH_SHORT).show();
    		return false;
    	}
    	mSubmitEntity.checkBatchID = item.checkBatchID;
		// Building ids come from the intent extras, not from the order entity.
		String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
		String buildingId = getIntent().getStringExtra("buildingId");
		mSubmitEntity.checkBuildingId = checkBuildingId;
		mSubmitEntity.buildingId = buildingId;
    	mSubmitEntity.roomId = item.roomID;
    	mSubmitEntity.customerID = item.customerID;
    	mSubmitEntity.customerName = item.customerName;
		mSubmitEntity.customerPhone = item.customerPhone;
		EditText descriptionEt = (EditText) findViewById(R.id.et_description);
		// All text values are trimmed, so whitespace-only input is stored as an empty string.
		mSubmitEntity.description = descriptionEt.getText().toString().trim();//备注信息
		TextUtil.isNull(mSubmitEntity.description);
		EditText waterNumberEt = (EditText) findViewById(R.id.et_water_degree_number);//水表号
		mSubmitEntity.waterNumber = waterNumberEt.getText().toString().trim();
		EditText waterNumberV = (EditText) findViewById(R.id.et_water_degree);//水表数
		mSubmitEntity.waterDegree = waterNumberV.getText().toString().trim();
		TextUtil.isNull(mSubmitEntity.waterDegree);
		EditText electricNumberEt = (EditText) findViewById(R.id.et_electric_degree_number);//电表号
		mSubmitEntity.electricNumber = electricNumberEt.getText().toString().trim();
		EditText electricNumberV = (EditText) findViewById(R.id.et_electric_degree);//电表数
		mSubmitEntity.electricDegree = electricNumberV.getText().toString().trim();
		TextUtil.isNull(mSubmitEntity.electricDegree);
		EditText gasNumberEt = (EditText) findViewById(R.id.et_gas_degree_number);//燃气表号
		mSubmitEntity.gasNumber = gasNumberEt.getText().toString().trim();
		EditText gasNumberV = (EditText) findViewById(R.id.et_gas_degree);//燃气表数
		mSubmitEntity.gasDegree = gasNumberV.getText().toString().trim();
		TextUtil.isNull(mSubmitEntity.gasDegree);
		
		return true;
	}
	
	
	private void acceptRoom(final View submitBtn,final ProgressBar loadPb,final DealRoomSubmitEntity submitEntity, final PossessionOrderEntity possessionOrder){
		
		// The button stays unclickable until the handler runs, which blocks a second save while
		// one is in progress.
		submitBtn.setClickable(false);
		loadPb.setVisibility(View.VISIBLE);
		final Handler handler = new Handler() {
			private void startESActivity(boolean isSov) {
			}

			public void handleMessage(Message msg) {
				// Re-enabled on every outcome before the activity finishes.
				submitBtn.setClickable(true);
				loadPb.setVisibility(View.GONE);

				NetResult result = new NetResult();
				switch (msg.what) {
				case 0: {
					// Stores the edit locally and closes the screen.
					inserOrUpateToSubmitDbV2(possessionOrder);
					startESActivity(true);
					finish();
					break;
				}
				case 2: {
					result = (NetResult) msg.obj;
					BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.data;
					// On a reported success the queued copy of this submission is removed;
					// otherwise it is stored locally like case 0. Both paths finish the activity.
					if (resultEntity.success.equals("true")) {
						DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
						dealRoomSubmitDao.delete(submitEntity);
						Toast.makeText(UpdateAcceptRoomActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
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

		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
                    // As in loading, this value routes the handler to case 0, the local save.
                    msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Saves the edit offline: marks every check room model and check room for this room and type
	 * with isPos "2", queues mSubmitEntity in DealRoomSubmitDao, applies it to each matching
	 * possession order, then reports RESULT_OK.
	 */
	private void inserOrUpateToSubmitDbV2(PossessionOrderEntity possessionOrder){
		mSubmitEntity.roomName = getIntent().getStringExtra("roomName");
		String checkBatchId = getIntent().getStringExtra("checkBatchId");
		String roomId = getIntent().getStringExtra("roomId");
		String type = getIntent().getStringExtra("type");

		//update checkroommodelentity
		CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
		List<CheckRoomModelEntity> checkRoomModelEntities = checkRoomModelDao.findByRoomIdNotCheckBatchID(roomId,
				LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this),
				LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this),
				"userName",
				LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this),type);
		// Each matching model row is rewritten with isPos "2"; an empty result list leaves the
		// table unchanged.
		for (CheckRoomModelEntity checkRoomModelEntity :
				checkRoomModelEntities) {
			checkRoomModelEntity.isPos = "2";
			checkRoomModelDao.insertOrUpdate(checkRoomModelEntity);
		}
		CheckRoomDao checkRoomDao = new CheckRoomDao();
		List<CheckRoomEntity> checkRoomEntities =
			checkRoomDao.findByRoomIdNotCheckBatchID(roomId,
					LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this),
					LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this),
					"userName",
					LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this),type);
		for (CheckRoomEntity checkRoomEntity :
					checkRoomEntities) {
				// Rows without an id are skipped, so they are neither rewritten nor passed to the
				// floor and unit updates.
				if(TextUtil.isNull(checkRoomEntity.id)){
					continue;
				}
				checkRoomEntity.isPos =  "2";
				checkRoomDao.insertOrUpdate(checkRoomEntity);
				CheckFloorAndUnitUtil checkFloorAndUnitUtil = new CheckFloorAndUnitUtil();
				// The floor and unit updates run after the room row is saved with isPos "2".
				checkFloorAndUnitUtil.addFloorEntityForIsPos2(checkRoomEntity);
				checkFloorAndUnitUtil.addUnitEntityForIsPos2(checkRoomEntity);
		}
		DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
		mSubmitEntity.ecId = LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this);
		mSubmitEntity.userId = LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this);
		mSubmitEntity.projectId = LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this);
		mSubmitEntity.submitType = "UpdateAcceptRoomSubmitEntity";
		// Room 301 at millisecond 1234 gives "301UpdateAcceptRoomSubmitEntity1234"; the timestamp
		// makes the value differ on each save unless two saves fall in the same millisecond.
		mSubmitEntity.idAddSubmitType = mSubmitEntity.roomId + mSubmitEntity.submitType+System.currentTimeMillis();
		mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		dealRoomSubmitDao.insertOrUpdate(mSubmitEntity);
		PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
		List<PossessionOrderEntity> possessionOrderEntities =
		possessionOrderDao.findByRoomIdNotCheckBatchID(roomId,
				LoginStoreUtil.getEcId(UpdateAcceptRoomActivity.this),
				LoginStoreUtil.getCustomerId(UpdateAcceptRoomActivity.this),
				"userName",
				LoginStoreUtil.getProjectId(UpdateAcceptRoomActivity.this),type);

		// Each possession order for the room is updated using its own batch and building ids, not
		// the ones from the intent.
		for (PossessionOrderEntity possessionOrderEntity :
				possessionOrderEntities) {
			PossessionOrderUtil.updatePossessionOrderEntity(UpdateAcceptRoomActivity.this,possessionOrderEntity, mSubmitEntity, possessionOrderEntity.checkBatchID, possessionOrderEntity.buildingId);
		}
		// Set here so the caller sees RESULT_OK after a local save, matching the success path in
		// acceptRoom.
		setResult(Activity.RESULT_OK);
		Toast.makeText(this,
				getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT)
				.show();
	}
	
}
