/*
 * Shows the check parts of one room, loaded from the local database. onCreate sets up the back
 * button and title, then reads the batch, building and room identifiers and a CheckPartEntity from
 * the launching intent and starts the load. The load shows the loading layout and starts a
 * background thread that only posts a message. A Handler created on the main thread receives that
 * message, queries CheckPartDao and hands the merged list to a new CheckPartLstAdapter kept in
 * mAdapter.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckPartLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public class CheckPartActivity extends Activity {
	/**
	 * Only assigned in renderWindow, so each load replaces the previous adapter.
	 */
	private CheckPartLstAdapter mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_part);

		this.initTitleButtonBar();

		this.initWindow();
	}

	private void initTitleButtonBar() {
		View backBtn = this.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CheckPartActivity.this.finish();
			}
		});
		TextView titleTv = (TextView) this.findViewById(R.id.tv_title);
		titleTv.setText(this.getString(R.string.check_part_title));
	}

	private void initWindow() {
		// Extras the caller did not put come back null and are passed on unchanged; status travels
		// along but no shown query uses it.
		String status = getIntent().getStringExtra("status");
		String roomId = getIntent().getStringExtra("roomId");
		String checkBatchID = getIntent().getStringExtra("checkBatchID");
		String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
		String buildingId = getIntent().getStringExtra("buildingId");
		String roomModelImageID = getIntent().getStringExtra("roomModelImageID");
		String type = getIntent().getStringExtra("type");

		// Passed through untouched to the adapter along with the list.
		CheckPartEntity entity = (CheckPartEntity)getIntent().getSerializableExtra("CheckPartEntity");
		getCheckPartList(status, checkBatchID, checkBuildingId, buildingId, roomId, roomModelImageID, type, entity);
	}


	public void getCheckPartList(final String status, final String checkBatchID, final String checkBuildingId, final String buildingId,
	    								final String roomId, final String roomModelImageID, final String type, final CheckPartEntity currentEntity) {
		final View loadAndReloadV = this.findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLyt = (LinearLayout)this.findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLyt = (LinearLayout)this.findViewById(R.id.lyt_default_reload);
		Button reloadBtn = (Button)this.findViewById(R.id.btn_default_reload);
		final PullToRefreshListView dataLv = (PullToRefreshListView)this.findViewById(R.id.lst_default_list);

		// Built with the no-arg constructor while onCreate runs, so it is bound to the main looper
		// and handleMessage may touch views and run the DAO queries on the UI thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg){
				// Every message first hides the loading and reload layouts and shows the list,
				// whichever branch follows.
				loadAndReloadV.setVisibility(View.GONE);
				loadLyt.setVisibility(View.GONE);
				reloadLyt.setVisibility(View.GONE);
				dataLv.setVisibility(View.VISIBLE);

				NetResult netResult = new NetResult();
				switch(msg.what){
					// Local path: merges room rows and typeless rows from CheckPartDao;
					// net_error_hint is only toasted if that merge is empty.
					case 0://db
						CheckPartActivity.this.renderWindowUseDbData(dataLv, getString(R.string.net_error_hint),currentEntity, checkBatchID, checkBuildingId, buildingId, roomId, roomModelImageID, type);
						break;

					case 2:
						// Expects msg.obj to be a NetResult whose data is a CheckPartListEntity.
						netResult = (NetResult)msg.obj;
						CheckPartListEntity data = (CheckPartListEntity)netResult.data;
						CheckPartActivity.this.renderWindow(dataLv, data.rows, currentEntity);
						break;
				}
			}
		};

		// Loading state stays visible until the handler's first message arrives.
		loadAndReloadV.setVisibility(View.VISIBLE);
		loadLyt.setVisibility(View.VISIBLE);
		reloadLyt.setVisibility(View.GONE);
		dataLv.setVisibility(View.GONE);

		// The thread only sets what to 0, so the handler takes the database branch; the message is
		// sent even if the try block throws.
		new Thread(){
			public void run(){
				Message msg = new Message();
	      try{
	          msg.what = 0;
	      }catch (Exception e) {
	          e.printStackTrace();
	       }

	      handler.sendMessage(msg);
			 }
		}.start();
	}

	private void renderWindow(PullToRefreshListView dataLv, ArrayList<CheckPartEntity> elist, CheckPartEntity currentEntity) {
		mAdapter = new CheckPartLstAdapter(dataLv, this, elist, currentEntity);
	}

	private void renderWindowUseDbData(PullToRefreshListView dataLv, String errMsg, CheckPartEntity currentEntity, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomModelImageID, String type) {
		// The stored login values scope both DAO queries to the current account and project.
		String ecId = LoginStoreUtil.getEcId(this);
		String customerId = LoginStoreUtil.getCustomerId(this);
		String userId = LoginStoreUtil.getUserName(this);
		String projectId = LoginStoreUtil.getProjectId(this);;

		CheckPartDao dao = new CheckPartDao();
		ArrayList<CheckPartEntity> elist = dao.findAllByRoomId(checkBatchID, buildingId, roomId, roomModelImageID, ecId, customerId, userId, projectId, type);

		// This second query takes only the login identifiers, not the room arguments.
		ArrayList<CheckPartEntity> elist1 = dao.findAllByRoomIdAndTypeNull(ecId, customerId, userId);

		// A null result becomes an empty list so the flag loop and addAll below still work.
		if (elist == null) {
			elist = new ArrayList<CheckPartEntity>();
		}
		// Flags only the room-specific rows, and runs before addAll so rows from elist1 keep their
		// own isDefault; e.g. 3 room rows plus 2 typeless rows give 5 items, the first 3 set to
		// "1".
		for (CheckPartEntity checkPartEntity : elist) {
			checkPartEntity.isDefault = "1";
		}
		if (elist1 != null) {
			elist.addAll(elist1);
		}
		// An empty merge still renders, just with an empty adapter, after the toast.
		if (elist.size() == 0) {
			Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
		}
		this.renderWindow(dataLv, elist, currentEntity);
	}
}
