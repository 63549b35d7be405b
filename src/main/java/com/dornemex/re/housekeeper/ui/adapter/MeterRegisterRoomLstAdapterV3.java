/*
 * Binds a list of RoomEntity rows to a PullToRefreshListView. Each row shows a room's number,
 * name, last reading and saved mark, and one row at a time can take a new reading in its EditText.
 * The adapter tracks the active row in mIndex and its typed text in content. Touching a row,
 * tapping its background or pressing the editor's Next action goes through dealThisReadingEtTouch
 * and nextStep, which store the reading and then either open MeterTurnablePopupView or call
 * submitData. submitData's Handler marks the row saved, writes it to or removes it from
 * RoomSubmitDao, then moves the active row to the next position or to the touched row, chosen by
 * mFrom and mMark; a check mode set by setShowCheck blocks editing and toggles check icons
 * instead.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.MeterTurnablePopupView;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.List;

public class MeterRegisterRoomLstAdapterV3 extends BaseAdapter {
    private Activity mActivity;
    public List<RoomEntity> mEntities;
    private PullToRefreshListView mListView;
    /**
     * Position of the row whose reading is being edited, or -1 when no row is active; renderWindow
     * moves it after each submit.
     */
    private int mIndex = -1;
    /**
     * Latest non-empty text typed into the active row's EditText; nextStep saves it as that row's
     * thisReading, and renderWindow resets it to empty.
     */
    private String content = "";
    /**
     * mMark is the touched row's position, saved whenever a touch on another row commits the
     * active row's reading. It is read later to decide which row becomes active.
     */
    private int mFrom = 1;    //1: editor "next" action, 2: touch on another row
    private int mMark = -1;
    /**
     * When true, each editing branch shows a debug toast with the row position or room name.
     */
    public boolean showToast = false;
    private boolean showCheck = false;

    /**
     * Registers itself as the list's adapter at once, so the list view and entities must be ready
     * before construction; the list is kept by reference, so outside changes to it show after
     * notifyDataSetChanged.
     */
    public MeterRegisterRoomLstAdapterV3(PullToRefreshListView listView, Activity activity, List<RoomEntity> entities) {
        mActivity = activity;
        mEntities = entities;
        mListView = listView;
        mListView.setAdapter(this);
        mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
    }

    public int getIndex() {
        return mIndex;
    }

    public String getContent() {
        return content;
    }

    /**
     * Forgets the active row and its text and resets routing to the Next-action path, so the next
     * touch starts a fresh edit.
     */
    public void clearStatus() {
        mIndex = -1;
        content = "";
        mFrom = 1;
        mMark = -1;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    /**
     * Only updates the flags; rows redraw after the caller calls notifyDataSetChanged.
     */
    public void setAllCheck(boolean isChecked) {
        if (isChecked) {
            for (RoomEntity e : mEntities) {
                e.bChecked = true;
            }
        } else {
            for (RoomEntity e : mEntities) {
                e.bChecked = false;
            }
        }
    }

    /**
     * Collapses every row's EditText on the next redraw; like setAllCheck it does not refresh the
     * list itself.
     */
    public void setAllShowedFalse() {
        for (RoomEntity e : mEntities) {
            e.bShowed = false;
        }
    }

    /**
     * Shows the popup centred over the activity's lyt_parent view and hands it this adapter;
     * nextStep calls it instead of submitting.
     */
    private void showTurnablePopup() {
        MeterTurnablePopupView popupView = new MeterTurnablePopupView(mActivity, false, this);
        popupView.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        RoomEntity e = mEntities.get(position);
        // Side effect: a room name stored as the literal text "null" is replaced with an empty
        // string in the list item itself, so every caller of getItem sees the cleaned name.
        if ("null".equals(e.roomName)) {
            e.roomName = "";
        }
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so each row's listeners hold
        // their own position and ViewCache and no view state carries over between positions.
        View contentView = View.inflate(mActivity, R.layout.item_meter_register_room_lst_v2, null);
        final ViewCache viewCache = new ViewCache(contentView);
        contentView.setTag(viewCache);

        viewCache.getThisReadingEt().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dealThisReadingEtTouch(position, viewCache, v);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break;
                }

                // Returning false lets the EditText handle the touch too, so it still takes focus
                // and places the cursor.
                return false;
            }
        });

        // Copies the row's text into content only while this row is the active one, so edits in
        // other rows never overwrite it; deleting down to empty text leaves content at its last
        // non-empty value.
        class ThisReadingTextWatcher implements TextWatcher {
            private ViewCache mViewCache;

            public ThisReadingTextWatcher(ViewCache viewCache) {
                mViewCache = viewCache;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !"".equals(s.toString())) {
                    // The tag is the row position set below; it is set before the setText further
                    // down, so the watcher can read it when the stored reading is filled in.
                    int realityPosition = ((Integer) mViewCache.getThisReadingEt().getTag()).intValue();
                    if (realityPosition == mIndex) {
                        content = s.toString();
                    }
                }
            }
        }
        viewCache.getThisReadingEt().addTextChangedListener(new ThisReadingTextWatcher(viewCache));
        viewCache.getThisReadingEt().setSelection(viewCache.getThisReadingEt().getText().length());
        viewCache.getThisReadingEt().setTag(Integer.valueOf(position));

        RoomEntity entity = (RoomEntity) getItem(position);

        viewCache.getThisReadingEt().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next commits this row: it is collapsed and the keyboard hidden before nextStep
                // stores and submits the reading. mFrom is set after nextStep, which still reaches
                // renderWindow in time because submitData's Handler runs it later from the message
                // queue.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (showToast) {
                        Toast.makeText(mActivity, "IME_ACTION_NEXT:\n" + position, Toast.LENGTH_SHORT).show();
                    }
                    ((RoomEntity) getItem(position)).bShowed = false;
                    viewCache.getThisReadingEt().setVisibility(View.GONE);

                    KeyboardUtil.hideSoftKeyboard(v);

                    nextStep(position, v, 1);
                    mFrom = 1;
                }
                // Returning false lets the default Next handling run as well.
                return false;
            }
        });

        // layout state recovery
        dealKeyboardFocus(viewCache, entity);

        // bShowed decides whether the row's EditText stays open; a background tap leaves it set on
        // at most one row.
        if (!entity.bShowed) {
            viewCache.getThisReadingEt().setVisibility(View.GONE);
        }

        // 房间号
        if (TextUtil.isNull(entity.number)) {
            viewCache.getRoomNumberTv().setVisibility(View.GONE);
        } else {
            viewCache.getRoomNumberTv().setText(entity.number);
            viewCache.getRoomNumberTv().setVisibility(View.VISIBLE);
        }

        // A pending record in RoomSubmitDao with the same roomIdAddMeterType replaces the entity
        // for display only, keeping the list item's check and open flags; the list item itself is
        // not replaced, and the range filter below uses the stored record's range.
        RoomEntity tempEntity = new RoomSubmitDao().getSubmitEntityFromDb(entity, mActivity);
        if (tempEntity.roomIdAddMeterType.equals(entity.roomIdAddMeterType)) {
            tempEntity.bChecked = entity.bChecked;
            tempEntity.bShowed = entity.bShowed;
            entity = tempEntity;
        }

        // 房间名称
        String roomName = entity.roomName;
        if (!TextUtils.isEmpty(roomName)) {
            viewCache.getRoomNameTv().setText(roomName);
        } else {
            viewCache.getRoomNameTv().setText("");
        }

        // 上次读数
        String lastReading = entity.lastReading;
        lastReading = TextUtil.Thousandth(lastReading);
        viewCache.getLastReadingTv().setText(lastReading);

        // 已保存
        String meterMark = entity.meterMark;
        // meterMark "1" marks a saved reading; the last-reading block is made INVISIBLE rather
        // than GONE, so the row keeps its space.
        if (!TextUtil.isNull(meterMark)) {
            if ("1".equals(meterMark)) {
                viewCache.getAlreadySaveTv().setVisibility(View.VISIBLE);
                viewCache.getLastReadingV().setVisibility(View.INVISIBLE);
            }
        }

        // 本次读数
        if (!TextUtil.isNull(entity.thisReading)) {
            String thisReading = entity.thisReading;
            // This local content shadows the field; if TextUtil.Thousandth throws, the EditText's
            // current text is shown instead.
            String content = viewCache.getThisReadingEt().getText().toString();
            try {
                content = TextUtil.Thousandth(thisReading);
            } catch (Exception e) {
            }
            // setText fires the watcher above, so for the active row the field content becomes
            // this formatted reading.
            viewCache.getThisReadingEt().setText("" + content);
            viewCache.getThisReadingTv().setText("" + content);
            viewCache.getThisReadingEt().setSelection(("" + content).length());
        } else {
            viewCache.getThisReadingEt().setText("");
            viewCache.getThisReadingTv().setText("");
        }

        // Rejects any keystroke whose resulting text would not parse to a number between min and
        // max inclusive, with the bounds accepted in either order.
        class InputFilterMinMax implements InputFilter {
            private Double min, max;

            public InputFilterMinMax(String min, String max) {
                this.min = Double.parseDouble(min);
                this.max = Double.parseDouble(max);
            }

            public InputFilterMinMax(Double min, Double max) {
                this.min = min;
                this.max = max;
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Input that TextUtil.isNull flags is let through unchanged, since a null return
                // keeps the edit, without a range check.
                if (TextUtil.isNull(source.toString())) {
                    return null;
                }
                try {
                    // Builds the candidate text by inserting source at the cursor: text "999",
                    // cursor 3 and source "9" give "9999", which passes with range "9999", while
                    // one more "9" gives 99999 and is rejected.
                    int selectionStart = viewCache.getThisReadingEt().getSelectionStart();
                    int textLenght = viewCache.getThisReadingEt().getText().toString().length();
                    String partOne = viewCache.getThisReadingEt().getText().toString().substring(0, selectionStart);
                    String partTwo = viewCache.getThisReadingEt().getText().toString().substring(selectionStart, textLenght);
                    partOne += source.toString();
                    partOne += partTwo;
                    if (isInRange(min, max, Double.valueOf(partOne))) {
                        return null;
                    }
                } catch (Exception e) {
                }
                // Out-of-range values and text that does not parse, such as a lone "." or "-", end
                // here: a toast names max and the empty return drops the keystroke.
                Toast.makeText(mActivity, mActivity.getString(R.string.input_exceeding_maximum_range_hint) + max.toString(), Toast.LENGTH_SHORT).show();
                return "";
            }

            private boolean isInRange(Double a, Double b, Double c) {
                return b > a ? c >= a && c <= b : c >= b && c <= a;
            }
        }
        // entity.range must parse as a double; a null or non-numeric range makes
        // Double.parseDouble throw here inside getView.
        InputFilterMinMax filter = new InputFilterMinMax("0", entity.range);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = filter;
        viewCache.getThisReadingEt().setFilters(filters);

        if (showCheck) {
            viewCache.getTouchIv().setVisibility(View.VISIBLE);
        } else {
            viewCache.getTouchIv().setVisibility(View.GONE);
        }

        if (entity.bChecked) {
            viewCache.getTouchIv().setImageResource(R.drawable.ic_checked);
        } else {
            viewCache.getTouchIv().setImageResource(R.drawable.ic_uncheck);
        }

        viewCache.getTouchIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealTouchSwitch(position, viewCache);
            }
        });

        // Background tap: commits or activates the row through dealThisReadingEtTouch, then
        // toggles this row's EditText open and closes all others; closing also clears the
        // active-row state.
        viewCache.getContentBgLyt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 条目能被选中了，不能有键盘输入
                if (viewCache.getTouchIv().getVisibility() == View.VISIBLE) {
                    return;
                }

                dealThisReadingEtTouch(position, viewCache, viewCache.getThisReadingEt());

                // The list rebuilds its rows on a later layout pass, so the rebuilt rows reflect
                // the bShowed flags set below.
                notifyDataSetChanged();

                RoomEntity temp = (RoomEntity) getItem(position);
                boolean isShoed = !temp.bShowed;

                for (RoomEntity e : mEntities) {
                    e.bShowed = false;
                }

                ((RoomEntity) getItem(position)).bShowed = isShoed;

                if (isShoed) {
                    viewCache.getThisReadingEt().setVisibility(View.VISIBLE);
                } else {
                    viewCache.getThisReadingEt().setVisibility(View.GONE);
                    KeyboardUtil.hideSoftKeyboard(mActivity);
                    clearStatus();
                }
            }
        });

        return contentView;
    }

    /**
     * Passes an open row's EditText to KeyboardUtil.focusKeywordView, so a rebuilt row regains
     * input.
     */
    private void dealKeyboardFocus(ViewCache viewCache, RoomEntity entity) {
        if (entity.bShowed) {
            KeyboardUtil.focusKeywordView(viewCache.getThisReadingEt());
        }
    }

    /**
     * Decides whether a touch starts editing or commits another row. With no active row, empty
     * active text or a touch on the active row itself, the touched row becomes active and content
     * takes its text. Otherwise the active row is committed through nextStep with from 2, which
     * records the touched row in mMark: active row 3 holding "120" and a touch on row 7 submit row
     * 3, and renderWindow then makes row 7 active.
     */
    private void dealThisReadingEtTouch(int position, final ViewCache viewCache, View v) {
        if (mIndex == -1 || "".equals(content) || mIndex == ((Integer) v.getTag()).intValue()) {
            if (showToast) {
                Toast.makeText(mActivity, "else:\n" + position, Toast.LENGTH_SHORT).show();
            }
            content = viewCache.getThisReadingEt().getText().toString();
            mIndex = (Integer) v.getTag();
        } else {
            if (showToast) {
                Toast.makeText(mActivity, "if:\n" + position, Toast.LENGTH_SHORT).show();
            }
            nextStep(mIndex, v, 2);
            mFrom = 2;
        }
    }

    /**
     * Looks up each child view of one row on first use and caches it, so repeated getter calls in
     * getView run findViewById once per view.
     */
    class ViewCache {
        private View baseView;
        private LinearLayout selectorLyt, contentBgLyt;
        private ImageView touchIv;
        private TextView roomNameTv, roomNumberTv, lastReadingHeaderTv, lastReadingTv, alreadySaveTv, thisReadingTv;
        private EditText thisReadingEt;
        private View lastReadingV;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getTouchIv() {
            if (touchIv == null) {
                touchIv = (ImageView) baseView.findViewById(R.id.iv_touch);
            }
            return touchIv;
        }

        public LinearLayout getContentBgLyt() {
            if (contentBgLyt == null) {
                contentBgLyt = (LinearLayout) baseView.findViewById(R.id.lyt_content_bg);
            }
            return contentBgLyt;
        }

        public LinearLayout getSelectorLyt() {
            if (selectorLyt == null) {
                selectorLyt = (LinearLayout) baseView.findViewById(R.id.lyt_selector);
            }
            return selectorLyt;
        }

        public TextView getRoomNameTv() {
            if (roomNameTv == null) {
                roomNameTv = (TextView) baseView.findViewById(R.id.tv_room_name);
            }
            return roomNameTv;
        }

        public TextView getRoomNumberTv() {
            if (roomNumberTv == null) {
                roomNumberTv = (TextView) baseView.findViewById(R.id.tv_room_number);
            }
            return roomNumberTv;
        }

        public View getLastReadingV() {
            if (lastReadingV == null) {
                lastReadingV = baseView.findViewById(R.id.lyt_last_reading);
            }
            return lastReadingV;
        }

        public TextView getLastReadingHeaderTv() {
            if (lastReadingHeaderTv == null) {
                lastReadingHeaderTv = (TextView) baseView.findViewById(R.id.tv_last_reading_header);
            }
            return lastReadingHeaderTv;
        }

        public TextView getLastReadingTv() {
            if (lastReadingTv == null) {
                lastReadingTv = (TextView) baseView.findViewById(R.id.tv_last_reading);
            }
            return lastReadingTv;
        }

        public TextView getAlreadySaveTv() {
            if (alreadySaveTv == null) {
                alreadySaveTv = (TextView) baseView.findViewById(R.id.tv_already_save);
            }
            return alreadySaveTv;
        }

        public EditText getThisReadingEt() {
            if (thisReadingEt == null) {
                thisReadingEt = (EditText) baseView.findViewById(R.id.et_this_reading);
            }
            return thisReadingEt;
        }

        public TextView getThisReadingTv() {
            if (thisReadingTv == null) {
                thisReadingTv = (TextView) baseView.findViewById(R.id.tv_this_reading);
            }
            return thisReadingTv;
        }
    }

    /**
     * Acts only in check mode. Checking a room unchecks every room with a different roomId, so
     * rows sharing a roomId stay checked together; checking refreshes the whole list to redraw
     * those rows, while unchecking changes only this row and swaps just its icon.
     */
    private void dealTouchSwitch(int position, ViewCache viewCache) {
        if (viewCache.getTouchIv().getVisibility() == View.VISIBLE) {
            RoomEntity e = (RoomEntity) getItem(position);
            boolean isChecked = !e.bChecked;

            if (isChecked) {
                for (RoomEntity r : mEntities) {
                    if (r.bChecked && !r.roomId.equals(e.roomId)) {
                        r.bChecked = false;
                    }
                }
            }
            ((RoomEntity) getItem(position)).bChecked = isChecked;
            if (isChecked) {
                notifyDataSetChanged();
            } else {
                viewCache.getTouchIv().setImageResource(R.drawable.ic_uncheck);
            }
        }
    }

    public void submitData(final RoomEntity roomEntity, final int index) {
        if (showToast) {
            Toast.makeText(mActivity, "submitData:\n" + roomEntity.roomName, Toast.LENGTH_SHORT).show();
        }

        // The Handler is bound to the calling thread's Looper, so submitData must run on a thread
        // that has one, such as the UI thread; handleMessage runs after the current event
        // finishes.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult result = new NetResult();

                switch (msg.what) {
                    // What 0, and a what 2 reply whose code is not "1", keep the reading in
                    // RoomSubmitDao for later; code "1" deletes the stored record. Both paths call
                    // renderWindow first.
                    case 0:
                        renderWindow(roomEntity);
                        uploadFailed(roomEntity);
                        break;
                    case 1:
                        break;
                    case 2:
                        result = (NetResult) msg.obj;
                        // What 2 expects msg.obj to be a NetResult whose data is a
                        // BaseEntity.ResultEntity; anything else fails the casts.
                        BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) result.data;
                        if ("1".equals(entity.code)) {
                            renderWindow(roomEntity);
                            uploadSuccess(roomEntity);
                        } else {
                            renderWindow(roomEntity);
                            uploadFailed(roomEntity);
                        }
                        break;
                }
            }

            private void uploadSuccess(RoomEntity entity) {
                RoomSubmitDao dao = new RoomSubmitDao();
                dao.delete(dao.toSubmitEntity(entity));
            }

            private void uploadFailed(RoomEntity entity) {
                RoomSubmitDao dao = new RoomSubmitDao();
                dao.insertOrUpdate(dao.toSubmitEntity(entity));
            }

            // Marks the entity saved and puts it back at index, replacing the item there without
            // changing the list size. It then moves the active row: after a Next action (mFrom 1)
            // mIndex steps on, so 4 becomes 5; after a touch (mFrom 2) it jumps to the touched row
            // held in mMark.
            private void renderWindow(RoomEntity entity) {
                entity.meterMark = "1";

                mEntities.remove(index);
                mEntities.add(index, entity);

                notifyDataSetChanged();

                if (mFrom == 1) {
                    mIndex++;
                } else {
                    mIndex = mMark;
                }

                content = "";
            }
        };

        // The worker thread sends only what 0, so each submit takes the kept-for-later path.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void dealNextStep() {

    }

    /**
     * Saves content as the row's thisReading, then compares both readings truncated to whole
     * numbers: "100.5" and "100.2" both become 100, count as equal and are submitted. A lower
     * reading opens the popup instead of submitting; with from 2, both paths record the touched
     * row in mMark.
     */
    private void nextStep(int position, View v, int from) {
        RoomEntity entity = mEntities.get(position);
        entity.thisReading = content;

        String lastReadingString = entity.lastReading;
        String thisReadingString = content;

        try {
            int lastReading = (int) Float.parseFloat(lastReadingString);
            int thisReading = (int) Float.parseFloat(thisReadingString);
            if (thisReading < lastReading) {
                showTurnablePopup();

                if (from == 2) {
                    mMark = (Integer) v.getTag();
                }
            } else {
                entity.isBack = "0";
                if (from == 2) {
                    mMark = (Integer) v.getTag();
                }
                submitData(entity, mIndex);
            }
        } catch (Exception e) {
            if (showToast) {
                Toast.makeText(mActivity, "e:\n" + position, Toast.LENGTH_SHORT).show();
            }
            mIndex++;
            notifyDataSetChanged();
            e.printStackTrace();
        }
    }
}
