/*
 * Builds the list for one room in a check batch. Position 0 is a header that draws the room's
 * floor-plan images with tappable parts, and every later position shows one recorded check problem
 * with its part, item, question, description and status badges. The header starts a worker thread
 * whose message is handled by a Handler on the calling thread. With what 0 it rebuilds the room
 * from the local DAOs; with what 2 it renders a NetResult payload and replaces the cached room
 * model, image and part rows. Rendering the header also toggles accept and adopt layouts that live
 * in the host activity's own content view, so those ids must exist there.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.ui.AddCheckProblemActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListViewInViewFlow;
import com.dornemex.re.housekeeper.widget.gallery.PhotoView;
import com.dornemex.re.housekeeper.widget.gallery.PhotoViewAttacher;

import java.util.ArrayList;

public class CheckHousingByRoomAdapter extends BaseAdapter {

    /**
     * Not read by any rendering code; it is only forwarded as the "status" extra when the
     * add-problem screen is opened.
     */
    private String mStatus;
    private AppCompatActivity mActivity;
    /**
     * The list this adapter attaches itself to in the constructor.
     */
    private PullToRefreshListViewInViewFlow mListView;
    /**
     * Problem rows; entry n of this list is shown at position n + 1 because position 0 is the
     * header.
     */
    private ArrayList<CheckProblemDetailEntity> mEntities;
    /**
     * Identifiers of the room being checked, used as database lookup keys, as parts of composite
     * _id values and as intent extras.
     */
    private String mCheckBatchId = "", mCheckBuildingId = "",
            mBuildingId = "", mRoomId = "", mType = "", mRoomName = "", mBuildUnitID = "";
    /**
     * Guards reloading of the header; setmEntities resets it to false, and getView sets it to true
     * only when it finds the header layout already holding children.
     */
    private boolean renderFinish = false;

    /**
     * The adapter binds itself and sets the divider at once, so the list view is live as soon as
     * this returns; list must be non-null because getCount reads its size.
     */
    public CheckHousingByRoomAdapter(PullToRefreshListViewInViewFlow listView, AppCompatActivity context, ArrayList<CheckProblemDetailEntity> list,
                                     String status, String checkBatchId, String checkBuildingId, String buildingId,
                                     String roomId, String roomName, String buildUnitID, String type) {
        mEntities = list;
        mListView = listView;
        mActivity = context;
        mStatus = status;
        mCheckBatchId = checkBatchId;
        mCheckBuildingId = checkBuildingId;
        mBuildingId = buildingId;
        mRoomId = roomId;
        mRoomName = roomName;
        mBuildUnitID = buildUnitID;
        mType = type;

        mListView.setAdapter(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    /**
     * Resetting renderFinish makes the next header bind reload the floor plans; the caller still
     * has to notify the list that the data changed.
     */
    public void setmEntities(ArrayList<CheckProblemDetailEntity> list) {
        mEntities = list;
        renderFinish = false;
    }

    private void goToCheckProblemDetailActivity(CheckProblemDetailEntity entity) {
    }

    @Override
    public int getCount() {
        // One slot more than the data for the header, so 3 problems give a count of 4.
        return mEntities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no entity; for example position 3 returns
        // mEntities.get(2).
        if (position < 1)
            return null;
        else
            return mEntities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0 (header) and every later position to type 1 (problem row).
        return position >= 1 ? 1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh layout is inflated on every call, so each ViewCache
        // looks up views in a new tree and nothing carries over from a recycled row.
        final int type = getItemViewType(position);
        if (type != 0) {
            convertView = View.inflate(mActivity, R.layout.item_check_problem_list_by_room, null);
        } else {
            convertView = View.inflate(mActivity, R.layout.layout_housing_view, null);
        }
        final ViewCache viewCache = new ViewCache(convertView);

        if (type != 0) {
            final CheckProblemDetailEntity entity = (CheckProblemDetailEntity) getItem(position);

            // TextUtil.isNull on the id decides whether the row shows the remark view or the
            // status block; exactly one of the two is visible.
            if (TextUtil.isNull(entity.id)) {//id为null则为详情,否则显示状态
                viewCache.getProblemRemarkV().setVisibility(View.VISIBLE);
                viewCache.getCheckProblemStatusV().setVisibility(View.GONE);
            } else {
                viewCache.getProblemRemarkV().setVisibility(View.GONE);
                viewCache.getCheckProblemStatusV().setVisibility(View.VISIBLE);
            }

            viewCache.getSelectorLyt().setOnClickListener(new View.OnClickListener() {//查看问题明细
                @Override
                public void onClick(View v) {
                    goToCheckProblemDetailActivity(entity);
                }
            });

            // Prefers the room-specific part name and falls back to the generic checkPartName when
            // the room one is empty.
            if (TextUtil.isNull(entity.checkRoomPartName)) {
                viewCache.getCheckPartNameTv().setText(entity.checkPartName);
            } else {
                viewCache.getCheckPartNameTv().setText(entity.checkRoomPartName);
            }

            viewCache.getCheckItemNameTv().setText(entity.checkItemName);

            // The header string is a format with one placeholder; an empty description name is
            // replaced by the check_question_name_empty_hint text, so the label is never left
            // blank.
            String header = mActivity.getResources().getString(R.string.check_question_name_header_hint);
            if (!TextUtil.isNull(entity.checkItemDescriptionName)) {
                viewCache.getQuestionNameTv().setText(String.format(header, entity.checkItemDescriptionName));
            } else {
                viewCache.getQuestionNameTv().setText(String.format(header,
                        mActivity.getString(R.string.check_question_name_empty_hint)));
            }

            // An empty description hides the view entirely, so no bare header label is shown.
            if (TextUtil.isNull(entity.description)) {
                viewCache.getDescriptionTv().setVisibility(View.GONE);
            } else {
                viewCache.getDescriptionTv().setVisibility(View.VISIBLE);
                String description = String.format(mActivity.getResources().getString(R.string.check_question_description_header_hint),
                        entity.description);
                viewCache.getDescriptionTv().setText(description);
            }

            // Constructing ProjectImgEntryAdapter binds it to the grid, so no reference is kept
            // here; the image list merges local paths and URLs through
            // SdcardBitmapUtil.getItemList.
            new ProjectImgEntryAdapter(mActivity, viewCache.getImgIdGv(),
                    SdcardBitmapUtil.getItemList(entity.imgPathList, entity.urlList),
                    false, false, true);

            // Returning false lets the grid still handle the touch; only ACTION_UP triggers the
            // same handler as the row click.
            viewCache.getImgIdGv().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        goToCheckProblemDetailActivity(entity);
                    }

                    return false;
                }
            });

            viewCache.getImgIdGv().setVisibility(View.GONE);
            // Sets the remade badge and one status badge from the entity's string codes.
            renderStatus(viewCache, entity);
        } else {
            // The header's button and floor-plan load are wired only while renderFinish is false.
            if (!renderFinish) {
                viewCache.getAddProblemV().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header button passes blank image and part entities, so the
                        // image-related extras come from empty objects.
                        startAddCheckProblemActivity(new RoomModelImageEntity(), new CheckPartEntity());
                    }
                });
                // Only when the header layout already has children are they cleared and the flag
                // set; otherwise the flag stays false and each later header bind repeats the load.
                if (viewCache.getRoomStructureViewLyt().getChildCount() > 0) {
                    viewCache.getRoomStructureViewLyt().removeAllViews();
                    renderFinish = true;
                }
                // Starts the asynchronous load; renderRoomStructureViewLyt adds image views only
                // when the container is empty, so repeat loads do not duplicate them.
                getCheckRoomModelByRoom(viewCache, mCheckBatchId, mCheckBuildingId, mBuildingId, mRoomId, mType);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's root view and looks up each child on first request, keeping the result; a
     * lookup that finds nothing stays null and is retried on the next call.
     */
    class ViewCache {
        private View baseView;
        private LinearLayout selectorLyt;
        private TextView checkPartNameTv, checkItemNameTv, questionNameTv, descriptionTv;
        private GridView imgIdGv;
        private View status0V, status1V, status2V, status9V, status_1V, remade1V, status10V;
        private View checkProblemStatusV, problemRemarkV, addProblemV;//进去详情还是检查问题描述
        private LinearLayout roomStructureViewLyt;
        private View loadHousingViewPb;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public View getCheckProblemStatusV() {
            if (checkProblemStatusV == null)
                checkProblemStatusV = baseView.findViewById(R.id.lyt_check_problem_status);
            return checkProblemStatusV;
        }

        public View getProblemRemarkV() {
            if (problemRemarkV == null)
                problemRemarkV = baseView.findViewById(R.id.tv_problem_remark);
            return problemRemarkV;
        }

        public View getAddProblemV() {
            if (addProblemV == null)
                addProblemV = baseView.findViewById(R.id.tv_add_problem);
            return addProblemV;
        }

        public LinearLayout getRoomStructureViewLyt() {
            if (roomStructureViewLyt == null)
                roomStructureViewLyt = (LinearLayout) baseView.findViewById(R.id.lyt_housing_view);
            return roomStructureViewLyt;
        }

        /**
         * Progress indicator shown while the header data loads and hidden when the handler
         * receives any message.
         */
        public View getLoadHousingViewPb() {
            if (loadHousingViewPb == null)
                loadHousingViewPb = baseView.findViewById(R.id.pb_housing_view_loading);

            return loadHousingViewPb;
        }

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null)
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_selector);
            return selectorLyt;
        }

        public TextView getCheckPartNameTv() {
            if (checkPartNameTv == null)
                checkPartNameTv = (TextView) baseView.findViewById(R.id.tv_check_part_name);
            return checkPartNameTv;
        }

        public TextView getCheckItemNameTv() {
            if (checkItemNameTv == null)
                checkItemNameTv = (TextView) baseView.findViewById(R.id.tv_check_item_name);
            return checkItemNameTv;
        }

        public TextView getQuestionNameTv() {
            if (questionNameTv == null)
                questionNameTv = (TextView) baseView.findViewById(R.id.tv_question_name);
            return questionNameTv;
        }

        public TextView getDescriptionTv() {
            if (descriptionTv == null)
                descriptionTv = (TextView) baseView.findViewById(R.id.tv_description);
            return descriptionTv;
        }

        public GridView getImgIdGv() {
            if (imgIdGv == null)
                imgIdGv = (GridView) baseView.findViewById(R.id.gv_img_id);
            return imgIdGv;
        }

        public View getStatus0V() {
            if (status0V == null)
                status0V = baseView.findViewById(R.id.btn_status0);
            return status0V;
        }

        public View getStatus1V() {
            if (status1V == null)
                status1V = baseView.findViewById(R.id.btn_status1);
            return status1V;
        }

        public View getStatus2V() {
            if (status2V == null)
                status2V = baseView.findViewById(R.id.btn_status2);
            return status2V;
        }

        public View getStatus9V() {
            if (status9V == null)
                status9V = baseView.findViewById(R.id.btn_status9);
            return status9V;
        }

        /**
         * The status "-1" badge.
         */
        public View getStatus_1V() {
            if (status_1V == null)
                status_1V = baseView.findViewById(R.id.btn_status_1);
            return status_1V;
        }

        public View getStatus10V() {
            if (status10V == null)
                status10V = baseView.findViewById(R.id.btn_status10);
            return status10V;
        }

        /**
         * Badge shown when the problem's remade flag is "1".
         */
        public View getRemade1V() {
            if (remade1V == null)
                remade1V = baseView.findViewById(R.id.btn_remade1);
            return remade1V;
        }
    }

    /**
     * The handler and the thread are created per call, and the handler is bound to the calling
     * thread's Looper, so all rendering and database writes below run on that thread.
     */
    private void getCheckRoomModelByRoom(final ViewCache viewCache, final String checkBatchId, final String checkBuildingId,
                                         final String buildingId, final String roomId, final String type) {
        // The no-argument Handler constructor binds to the current thread's Looper, so this method
        // has to be called from a thread that has one, such as the UI thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // The spinner is hidden first, whatever the message says.
                viewCache.getLoadHousingViewPb().setVisibility(View.GONE);
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // Rebuilds the header from cached rows and passes the net_error_hint string as
                    // the message.
                    case 0:
                        renderWindowUseDbData(viewCache, checkBatchId, checkBuildingId, buildingId, roomId, type, mActivity.getString(R.string.net_error_hint));
                        break;
                    // Renders first and then refreshes the cache. Each delete runs before its
                    // insert so rows from an earlier load of the same room, batch and type are
                    // removed, and inserting the images also replaces each image's parts.
                    case 2:
                        netResult = (NetResult) msg.obj;
                        CheckRoomModelEntity result = (CheckRoomModelEntity) netResult.data;
                        renderWindow(viewCache, result);
                        deleteRoomModelByRoomId(checkBatchId, roomId, type);
                        insertRoomModelToDb(checkBatchId, checkBuildingId, roomId, type, result);
                        deleteAllByRoomId(checkBatchId, roomId, type);
                        insertToDb(checkBatchId, roomId, type, result.roomModelImage);
                        break;
                }
            }

            // The delete scope is batch, room, logged-in customer, project and type.
            private void deleteRoomModelByRoomId(String checkBatchId, String roomId, String type) {
                CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
                checkRoomModelDao.deleteAllByRoomId(checkBatchId, roomId, LoginStoreUtil.getCustomerId(mActivity),
                LoginStoreUtil.getProjectId(mActivity), type);
            }

            private void deleteAllByRoomId(String checkBatchId, String roomId, String type) {
                RoomModelImageDao dao = new RoomModelImageDao();
                dao.deleteAllByRoomId(checkBatchId, roomId, LoginStoreUtil.getCustomerId(mActivity),
                        LoginStoreUtil.getProjectId(mActivity), type);
            }

            // Stamps the entity with the login identity and the room keys before saving;
            // buildingId comes from the enclosing method's final parameter.
            private void insertRoomModelToDb(String checkBatchID, String checkBuildingId, String roomId, String type, CheckRoomModelEntity entity) {
                entity.ecId = LoginStoreUtil.getEcId(mActivity);
                entity.userId = LoginStoreUtil.getCustomerId(mActivity);
                entity.projectId = LoginStoreUtil.getProjectId(mActivity);
                entity.checkBatchID = checkBatchID;
                entity.checkBuildingId = checkBuildingId;
                entity.buildingId = buildingId;
                entity.roomId = roomId;
                entity.type = type;
                // The key has a double underscore before the type, for example "B1_K2_R3__1" for
                // batch B1, building K2, room R3 and type 1.
                entity._id = checkBatchID + "_" + buildingId + "_" + roomId + "__" + type;

                CheckRoomModelDao dao = new CheckRoomModelDao();
                dao.insertOrUpdate(entity);
            }

            // For each image it clears and reinserts that image's parts, then saves all images in
            // one batch after the loop; images stamped in the same millisecond share an _index
            // value.
            private void insertToDb(String checkBatchID, String roomId, String type, ArrayList<RoomModelImageEntity> list) {
                ArrayList<RoomModelImageEntity> resultList = new ArrayList<>();
                for (RoomModelImageEntity entity : list) {
                    entity.ecId = LoginStoreUtil.getEcId(mActivity);
                    entity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    entity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    entity.checkBatchID = checkBatchID;
                    entity.checkBuildingId = checkBuildingId;
                    entity.buildingId = buildingId;
                    entity.roomId = roomId;
                    entity.type = type;
                    entity._index = System.currentTimeMillis();
                    // For example batch B1, building K2, room R3, image I4 and type 1 give
                    // "B1_K2_R3_I4_1".
                    entity._id = checkBatchID + "_" + buildingId + "_" + roomId + "_" + entity.id + "_" + type;

                    resultList.add(entity);

                    deleteAllByRoomModelImageID(checkBatchId, roomId, entity.id, type);
                    insertToDb(checkBatchId, roomId, entity.id, entity.roomPartList, type);
                }

                RoomModelImageDao dao = new RoomModelImageDao();
                dao.insertOrUpdateList(resultList);
            }

            // Removes the parts of one image, scoped also by customer, project and type.
            private void deleteAllByRoomModelImageID(String checkBatchID, String roomId, String roomModelImageID, String type) {
                CheckPartDao dao = new CheckPartDao();
                dao.deleteAllByRoomModelImageID(checkBatchID, roomId, roomModelImageID, LoginStoreUtil.getCustomerId(mActivity),
                        LoginStoreUtil.getProjectId(mActivity), type);
            }

            // Stamps each part with the room keys and its parent image id, then saves the whole
            // list in one call.
            private void insertToDb(String checkBatchID, String roomId, String roomModelImageID, ArrayList<CheckPartEntity> list, String type) {
                ArrayList<CheckPartEntity> resultList = new ArrayList<>();
                for (CheckPartEntity entity : list) {
                    entity.ecId = LoginStoreUtil.getEcId(mActivity);
                    entity.userId = LoginStoreUtil.getCustomerId(mActivity);
                    entity.projectId = LoginStoreUtil.getProjectId(mActivity);
                    entity.checkBatchID = checkBatchId;
                    entity.checkBuildingId = checkBuildingId;
                    entity.buildingId = buildingId;
                    entity.roomId = roomId;
                    entity.roomModelImageID = roomModelImageID;
                    entity.type = type;
                    // For example part P5 with id 6 under image I4 gives "B1_K2_R3_I4_P5_6_1".
                    entity._id = checkBatchID + "_" + buildingId + "_" + roomId + "_" + roomModelImageID + "_" + entity.checkPartID + "_" + entity.id + "_" + type;

                    resultList.add(entity);
                }

                CheckPartDao dao = new CheckPartDao();
                dao.insertOrUpdateList(resultList);
            }
        };

        // The spinner becomes visible before the thread starts; the handler hides it.
        viewCache.getLoadHousingViewPb().setVisibility(View.VISIBLE);

        // The worker posts a message with what set to 0, so the handler takes the database path;
        // sendMessage queues it onto the handler's thread, where the UI work happens.
        new Thread() {
            @Override
            public void run() {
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

    /**
     * Rebuilds a CheckRoomModelEntity from the cache: first the room's images, then each image's
     * parts by image id, then the room model, which gets the image list attached before rendering.
     */
    private void renderWindowUseDbData(ViewCache viewCache, String checkBatchId, String checkBuildingId, String buildingId,
                                       String roomId, String type, String message) {
        String ecId = LoginStoreUtil.getEcId(mActivity);
        String userId = LoginStoreUtil.getCustomerId(mActivity);
        String userName = LoginStoreUtil.getUserName(mActivity);
        String projectId = LoginStoreUtil.getProjectId(mActivity);
        RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
        ArrayList<RoomModelImageEntity> list = roomModelImageDao.findAll(checkBatchId, roomId, ecId, userId, userName, projectId, type);

        // A null result is treated as an empty list, so the loop and the renderer always get a
        // list.
        list = (list != null) ? list : new ArrayList<RoomModelImageEntity>();
        for (int idx = 0, size = list.size(); idx < size; idx++) {
            RoomModelImageEntity entity = list.get(idx);
            CheckPartDao dao = new CheckPartDao();
            entity.roomPartList = dao.findAllByRoomModelImageID(checkBatchId, buildingId, roomId, entity.id, ecId, userId, userName, projectId, type);
        }

        CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
        CheckRoomModelEntity entity = checkRoomModelDao.findByRoomId(checkBatchId, roomId, ecId, userId, userName, projectId, type);
        entity.roomModelImage = list;

        renderWindow(viewCache, entity);
    }

    /**
     * Draws the floor plans into the row, then updates the activity-level accept and adopt layouts
     * from the model's isPos and status codes.
     */
    private void renderWindow(ViewCache viewCache, CheckRoomModelEntity entity) {
        renderRoomStructureViewLyt(viewCache, entity);
        renderAcceptLayout(entity.isPos);
        renderAdoptLayout(entity.status);
    }

    /**
     * Adds views only to an empty container; each image view gets its list index as its id and is
     * inserted at that index.
     */
    private void renderRoomStructureViewLyt(ViewCache viewCache, CheckRoomModelEntity entity) {
        if (viewCache.getRoomStructureViewLyt().getChildCount() == 0 && entity.roomModelImage != null) {
            for (int idx = 0; idx < entity.roomModelImage.size(); idx++) {
                RoomModelImageEntity menuEntity = entity.roomModelImage.get(idx);

                LinearLayout llayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.item_room_model_image, null);
                llayout.setId(idx);

                TextView tvName = (TextView) llayout.findViewById(R.id.tv_name);
                tvName.setText(menuEntity.name);

                // The box is 90% of the screen width, with height scaled by the image's aspect
                // ratio. For example a 1080 px screen gives 972, and an 800x600 image gives 972 *
                // 600 / 800 = 729. The width and height strings are parsed with Float.valueOf,
                // which throws NumberFormatException on non-numeric text.
                int width = (int) (new ScreenUtil().getScreenWidth(mActivity) * 0.9);
                int height = (int) (width * Float.valueOf(menuEntity.height) / Float.valueOf(menuEntity.width));
                dealMenuLayoutParams(width, height, llayout);
                renderCheckProblemData(menuEntity, width, height, llayout);

                viewCache.getRoomStructureViewLyt().addView(llayout, idx);
            }
        }
    }

    /**
     * Fixes the image frame to the computed box so the plan and its part overlay share the same
     * size.
     */
    private void dealMenuLayoutParams(final int width, final int height, final View menuLyt) {
        menuLyt.findViewById(R.id.lyt_content).setLayoutParams(new LinearLayout.LayoutParams(width,height));
    }

    /**
     * The PhotoView is tagged with md5(url) + ".jpg"; the load callback finds the view with
     * findViewWithTag on the string it receives, so it updates the image only when that string
     * equals this tag.
     */
    private void renderCheckProblemData(final RoomModelImageEntity menuEntity, int width, int height, final View menuLyt) {
        PhotoView pvContent = (PhotoView) menuLyt.findViewById(R.id.pv_content);
        pvContent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        pvContent.setTag(Md5Util.md5(menuEntity.url) + ".jpg");
        // The PhotoView receives both the source image size and the displayed box, so it can map
        // part regions between the two.
        pvContent.setRoomPartList(Float.valueOf(menuEntity.width), Float.valueOf(menuEntity.height),
                width, height, menuEntity.roomPartList);

        // The direct return value and the callback are handled the same way: with a drawable the
        // image and parts are drawn, and without one only the part list is drawn.
        Drawable cachedImage = new AsyncImageLoader().loadDrawable(menuEntity.url, mActivity, true, 512 * 1024,
                new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String t) {
                        PhotoView pv = (PhotoView) menuLyt.findViewWithTag(t);
                        if (pv != null) {
                            if (imageDrawable != null) {
                                pv.setImageDrawable(imageDrawable);
                                pv.renderRoomSrcAndPartList();
                            } else {
                                pv.setImageDrawable(null);
                                pv.renderRoomPartList();
                            }
                        }
                    }
                });

        if (cachedImage != null) {
            pvContent.setImageDrawable(cachedImage);
            pvContent.renderRoomSrcAndPartList();
        } else {
            pvContent.setImageDrawable(null);
            pvContent.renderRoomPartList();
        }

        // Tapping a part opens the add-problem screen for that image and part.
        pvContent.setOnRoomPartTapListener(new PhotoViewAttacher.OnRoomPartTapListener() {
            @Override
            public void onRoomPartTap(CheckPartEntity partEntity) {
                startAddCheckProblemActivity(menuEntity, partEntity);
            }
        });
    }

    /**
     * Carries the room identifiers, the image and room-model info and the tapped part, with a
     * blank CheckItemEntity; the host activity gets the outcome in onActivityResult under request
     * code 24.
     */
    private void startAddCheckProblemActivity(RoomModelImageEntity menuEntity, CheckPartEntity partEntity) {
        Intent intent = new Intent();
        intent.setClass(mActivity, AddCheckProblemActivity.class);
        intent.putExtra("CheckPartEntity", partEntity);
        intent.putExtra("CheckItemEntity", new CheckItemEntity());
        intent.putExtra("status", mStatus);
        intent.putExtra("checkBatchId", mCheckBatchId);
        intent.putExtra("roomId", mRoomId);
        intent.putExtra("buildUnitID", mBuildUnitID);
        intent.putExtra("type", mType);
        intent.putExtra("checkBuildingId", mCheckBuildingId);
        intent.putExtra("buildingId", mBuildingId);
        intent.putExtra("roomModelImageID", menuEntity.id);
        intent.putExtra("roomModelImageName", menuEntity.name);
        intent.putExtra("roomModelId", menuEntity.roomModelId);
        intent.putExtra("roomModelName", menuEntity.roomModelName);
        intent.putExtra("roomName", mRoomName);

        mActivity.startActivityForResult(intent, 24);
    }

    /**
     * Views are looked up in the host activity, not the row. Type "1" hides all four; type "2"
     * with isPos "2" shows only the two adopt-info views; type "2" with isPos "0" or "1" shows
     * only the two accept views. Any other combination leaves visibility as it was.
     */
    private void renderAcceptLayout(String isPos) {//根据是否是样板间和批次状态显示布局
        View laytNoAcceptRoom = mActivity.findViewById(R.id.lyt_no_accept_room);//接收整改
        View laytAcceptRoom = mActivity.findViewById(R.id.lyt_accept_room);//接收整改按钮
        View laytAdoptCheckRoomInfo = mActivity.findViewById(R.id.lyt_adopt_check_room_info);
        View laytAdoptCheckRoomInfoCopy = mActivity.findViewById(R.id.lyt_adopt_check_room_info_copy);

        if (mType.equals("1")) {
            laytNoAcceptRoom.setVisibility(View.GONE);
            laytAcceptRoom.setVisibility(View.GONE);
            laytAdoptCheckRoomInfo.setVisibility(View.GONE);
            laytAdoptCheckRoomInfoCopy.setVisibility(View.GONE);
        } else if (mType.equals("2") && isPos.equals("2")) {//验收通过
            laytNoAcceptRoom.setVisibility(View.GONE);
            laytAcceptRoom.setVisibility(View.GONE);
            laytAdoptCheckRoomInfo.setVisibility(View.VISIBLE);
            laytAdoptCheckRoomInfoCopy.setVisibility(View.VISIBLE);
        } else if (mType.equals("2") && (isPos.equals("0") || isPos.equals("1"))) {//正在检查|待验收
            laytNoAcceptRoom.setVisibility(View.VISIBLE);
            laytAcceptRoom.setVisibility(View.VISIBLE);
            laytAdoptCheckRoomInfo.setVisibility(View.GONE);
            laytAdoptCheckRoomInfoCopy.setVisibility(View.GONE);
        }
    }

    /**
     * Status "0" shows the activity's adopt button; any other value hides it.
     */
    private void renderAdoptLayout(String status) {//根据是否是样板间和批次状态显示布局
        View laytAdoptCheckRoom = mActivity.findViewById(R.id.lyt_adopt_check_room);

        if (status.equals("0")) {
            laytAdoptCheckRoom.setVisibility(View.VISIBLE);
        } else {
            laytAdoptCheckRoom.setVisibility(View.GONE);
        }

    }

    /**
     * Remade "1" shows its badge. For the six known status codes exactly one of the six status
     * badges is visible; any other code leaves them as inflated, since each row is freshly
     * inflated.
     */
    private void renderStatus(ViewCache viewCache, CheckProblemDetailEntity entity) {
        if (entity.remade.equals("1")) {
            viewCache.getRemade1V().setVisibility(View.VISIBLE);
        } else {
            viewCache.getRemade1V().setVisibility(View.GONE);
        }

        if (entity.status.equals("0")) {
            viewCache.getStatus0V().setVisibility(View.VISIBLE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("1")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.VISIBLE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("2")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.VISIBLE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("9")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.VISIBLE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("-1")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.VISIBLE);
            viewCache.getStatus10V().setVisibility(View.GONE);
        } else if (entity.status.equals("10")) {
            viewCache.getStatus0V().setVisibility(View.GONE);
            viewCache.getStatus1V().setVisibility(View.GONE);
            viewCache.getStatus2V().setVisibility(View.GONE);
            viewCache.getStatus9V().setVisibility(View.GONE);
            viewCache.getStatus_1V().setVisibility(View.GONE);
            viewCache.getStatus10V().setVisibility(View.VISIBLE);
        }
    }

}
