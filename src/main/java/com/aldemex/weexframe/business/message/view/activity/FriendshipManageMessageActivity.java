/*
 * Lists friend request log entries loaded by FriendshipManagerPresenter in a pull-to-refresh
 * RecyclerView, and shows an empty view when the result is empty, null or an error. Each row acts
 * on its status string: "dealing" rows can be accepted inline or opened in
 * FriendshipHandleActivity, "accept" rows open a C2C chat, and "refuse" rows open the profile. The
 * position of the opened row is saved in index, and onActivityResult applies the returned choice
 * to that row. FriendshipEvent ADD and DEL notifications reload the whole list. A long press saves
 * the row so the context menu can delete it over HTTP, and creating the screen also posts a
 * request whose result is ignored.
 */
package com.aldemex.weexframe.business.message.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.mvp.FriendshipManagerPresenter;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.event.FriendshipEvent;
import com.aldemex.weexframe.business.message.model.FriendRequestItem;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.view.inter.FriendshipMessageView;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerViewAdapter;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.aldemex.weexframe.widget.pullrefresh.PullRefreshFactory;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FriendshipManageMessageActivity extends BaseActivity implements FriendshipMessageView, Observer {
    private final String TAG = FriendshipManageMessageActivity.class.getSimpleName();

    /**
     * These two status values are kept as constants, while "dealing" and "delete" are compared as
     * literals in bindView and onItemClick.
     */
    private static final String KEY_ACCEPT = "accept";
    private static final String KEY_REFUSE = "refuse";
    /**
     * The request code used to start FriendshipHandleActivity and matched again in
     * onActivityResult.
     */
    private final int FRIENDSHIP_REQ = 100;
    private RecyclerView recyclerView;
    private LinearLayout contentLly;
    private LinearLayout emptyLly;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity; it only
     * delays hiding the progress after an inline accept.
     */
    private Handler handler = new Handler();
    private FriendshipManagerPresenter presenter;
    private int index;//选中修改记录的下标;
    /**
     * Set by onItemLongClick before the context menu opens, because onContextItemSelected gets no
     * row information of its own.
     */
    private FriendRequestItem longClickFriendFuture;
    private int longClickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_manage_message);
        this.contentLly = findViewById(R.id.content_lly);
        this.emptyLly = findViewById(R.id.empty_lly);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshHeader(PullRefreshFactory.createRefreshHeader(smartRefreshLayout));
        // Load-more is turned off, so only a pull-down refresh reloads the list.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // presenter is read when the refresh fires, not when the listener is registered,
                // so assigning it a few lines later still works.
                presenter.getFriendRequestLogList(FriendshipManageMessageActivity.this);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(null);
        this.recyclerView = findViewById(R.id.content_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // adapter is a field initialised at construction, so it already exists here.
        recyclerView.setAdapter(adapter);
        // Registering the list is what makes a long press open the menu built in
        // onCreateContextMenu.
        registerForContextMenu(recyclerView);
        presenter = new FriendshipManagerPresenter(this);
        // Removed again in onDestroy, so the shared FriendshipEvent holds no reference to this
        // activity after it is destroyed.
        FriendshipEvent.getInstance().addObserver(this);
        updateMsgIsRead();
        // The progress shown here is hidden by whichever of refreshFriendRequest or
        // loadFriendManageMessageError the load ends in.
        showLoadingProgress();
        presenter.getFriendRequestLogList(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FriendshipEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The single item has id 0, which onContextItemSelected matches to start a delete.
        menu.add(0, 0, 0, R.string.im_conversation_delete);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 0) {
            // Deletes the item saved at the last long press, whichever row that was.
            delFriendResult(longClickFriendFuture);
        }
        return super.onContextItemSelected(item);
    }

    private class ViewHolder extends PageViewHolder {
        ImageView avatar;
        TextView name;
        TextView des;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            // The avatar view is cast to CircleImageView, although the field is typed as a plain
            // ImageView.
            this.avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            this.name = itemView.findViewById(R.id.name);
            this.des = itemView.findViewById(R.id.description);
            this.status = itemView.findViewById(R.id.status);
        }
    }

    private PageRecyclerViewAdapter<FriendRequestItem, ViewHolder> adapter =
            new PageRecyclerViewAdapter<FriendRequestItem, ViewHolder>(R.layout.item_friend_ship_message) {
                @Override
                protected PageViewHolder getViewHolder(View item, int type) {
                    return new ViewHolder(item);
                }

                @Override
                protected void bindView(ViewHolder holder, FriendRequestItem data, int position, int type) {
                    // An empty URL shows the head_other drawable; otherwise GlideUtils loads the
                    // URL with head_me passed for both drawable arguments.
                    if (TextUtils.isEmpty(data.getHeadIconUrl())) {
                        holder.avatar.setImageResource(R.drawable.head_other);
                    } else {
                        GlideUtils.loadCircleImg(holder.avatar.getContext(), data.getHeadIconUrl(), holder.avatar, R.drawable.head_me, R.drawable.head_me);
                    }

                    holder.name.setText(data.getAliasName());
                    holder.des.setText(data.getAddWording());
                    // Colour and background are reset on every bind because only the "dealing"
                    // branch changes them, and recycled views would otherwise keep them.
                    holder.status.setTextColor(getResources().getColor(R.color.app_text_color_level3));
                    holder.status.setBackground(null);
                    // recycled views must not keep the accept listener of another item
                    holder.status.setOnClickListener(null);
                    // The status strings are compared with the constant first, so a null status
                    // matches no branch instead of throwing.
                    if (KEY_ACCEPT.equals(data.getLogStatus())) {
                        holder.status.setText(R.string.im_check_friend_accept);
                        holder.status.setOnClickListener(null);
                    } else if ("dealing".equals(data.getLogStatus())) {
                        holder.status.setText(R.string.im_check_friend_agree);
                        holder.status.setTextColor(getResources().getColor(R.color.app_blue_button_text_color));
                        holder.status.setBackground(getResources().getDrawable(R.drawable.gradient_profile_btn_left));
                        holder.status.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button is disabled so the same request cannot be sent twice
                                // while it is pending.
                                holder.status.setClickable(false);
                                showLoadingProgress();
                                // The call acts on the bound item itself, not on whatever item
                                // sits at the bind-time position when the result arrives.
                                FriendshipManagerPresenter.acceptFriendRequest(data.getSendIdentifyId(), new TIMValueCallBack<TIMFriendResult>() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        // On error the button is enabled again and the progress is
                                        // hidden, with no message to the user.
                                        holder.status.setClickable(true);
                                        hideLoadingProgress();
                                    }

                                    @Override
                                    public void onSuccess(TIMFriendResult timFriendResult) {
                                        // Sends the same two messages as FriendshipHandleActivity
                                        // does after it accepts a request.
                                        ConversationTools.sendCustomMessage(data.getSendIdentifyId(), data.getAliasName());
                                        ConversationTools.sendTextMessageToSystemInform(FriendshipManageMessageActivity.this,
                                                data.getAliasName());
                                        // The item is updated in place and its current position is
                                        // found again with indexOf, because the list may have been
                                        // reloaded since the bind. If the item is no longer there,
                                        // no row is redrawn.
                                        data.setLogStatus(KEY_ACCEPT);
                                        int currentPos = adapter.list().indexOf(data);
                                        if (currentPos >= 0) {
                                            adapter.notifyItemChanged(currentPos);
                                        }

                                        // The progress stays on screen for one more second after
                                        // the row changes.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoadingProgress();
                                            }
                                        }, 1000);
                                    }
                                });
                            }
                        });
                    } else if (KEY_REFUSE.equals(data.getLogStatus())) {
                        holder.status.setText(R.string.im_check_friend_disagree);
                    } else if ("delete".equals(data.getLogStatus())) {
                        holder.status.setText(R.string.im_check_friend_delete);
                    }
                }

                @Override
                protected void onItemClick(View view, FriendRequestItem data, int pos) {
                    // Taps that come too soon after the previous one are dropped here.
                    if (FastClickUtil.isFastClick()) {//快速连续两次点击
                        return;
                    }
                    super.onItemClick(view, data, pos);
                    // Rows with no status or no sender id do nothing when tapped.
                    if (data == null || TextUtils.isEmpty(data.getLogStatus()) || TextUtils.isEmpty(data.getSendIdentifyId())) {
                        return;
                    }
                    //点击后选择同意
                    if (data.getLogStatus().equals("dealing")) {
                        // The position is saved for onActivityResult, which checks it is still in
                        // range before using it.
                        index = pos;
                        Intent intent = new Intent(FriendshipManageMessageActivity.this, FriendshipHandleActivity.class);
                        intent.putExtra("id", data.getSendIdentifyId());
                        intent.putExtra("word", data.getAddWording());
                        intent.putExtra("name", data.getAliasName());
                        // A missing URL is sent as an empty string rather than null.
                        intent.putExtra("avatar", TextUtils.isEmpty(data.getHeadIconUrl()) ? "" : data.getHeadIconUrl());
                        startActivityForResult(intent, FRIENDSHIP_REQ);
                    } else if (data.getLogStatus().equals("accept")) {
                        YCNativeJump.jump2Chat(FriendshipManageMessageActivity.this, data.getSendIdentifyId(), TIMConversationType.C2C, "");
                    } else if (data.getLogStatus().equals(KEY_REFUSE)) {
                        ProfileActivityNew.navToProfile(FriendshipManageMessageActivity.this, data.getSendIdentifyId());
                    }
                }

                @Override
                protected void onItemLongClick(View view, FriendRequestItem data, int pos) {
                    super.onItemLongClick(view, data, pos);
                    // Saved here because the context menu that follows a long press does not
                    // receive the row.
                    longClickFriendFuture = data;
                    longClickPosition = pos;
                }
            };

    /**
     * 刷新列表
     */
    @Override
    public void refreshFriendRequest(List<FriendRequestItem> timFriendFutureItems) {
        hideLoadingProgress();
        if (smartRefreshLayout != null) {
            // Both the load-more and refresh indicators are stopped so that no spinner is left
            // running, whichever way the load started.
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        if (timFriendFutureItems != null) {
            if (timFriendFutureItems.size() > 0) {
                contentLly.setVisibility(View.VISIBLE);
                emptyLly.setVisibility(View.GONE);
                // Every reload, whether from a pull, from onCreate or from a FriendshipEvent,
                // passes through resetUI(false) before the new items are appended.
                adapter.resetUI(false);
                adapter.list().addAll(timFriendFutureItems);
                adapter.notifyDataSetChanged();
            } else {
                // An empty list only swaps in the empty view, while a null list, below, also shows
                // a data error toast.
                contentLly.setVisibility(View.GONE);
                emptyLly.setVisibility(View.VISIBLE);
            }
        } else {
            contentLly.setVisibility(View.GONE);
            emptyLly.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.response_data_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> list) {
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem item, long unreadCount) {
    }

    @Override
    public void loadFriendManageMessageError(String msg) {
        hideLoadingProgress();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
        contentLly.setVisibility(View.GONE);
        emptyLly.setVisibility(View.VISIBLE);
        // Shows the server's message, or loading_service_failed_hint when the message is empty.
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getResources().getString(R.string.loading_service_failed_hint) : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The saved index must still be in range. For example, index 3 with only 2 rows left skips
        // the update instead of throwing.
        if (requestCode == FRIENDSHIP_REQ && resultCode == RESULT_OK && index >= 0 && index < adapter.list().size()) {
            // Defaults to true; FriendshipHandleActivity always puts the extra before returning
            // RESULT_OK.
            boolean isAgree = intent.getBooleanExtra("operate", true);
            if (isAgree) {
                adapter.list().get(index).setLogStatus(KEY_ACCEPT);
            } else {
                adapter.list().get(index).setLogStatus(KEY_REFUSE);
            }
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * 更新事件
     */
    @Override
    public void update(final Observable observable, final Object data) {
        if (observable instanceof FriendshipEvent) {
            FriendshipEvent.NotifyCmd notify = (FriendshipEvent.NotifyCmd) data;
            // ADD and DEL both reload the whole list from the presenter; any other type is
            // ignored.
            switch (notify.type) {
                case ADD:
                    presenter.getFriendRequestLogList(FriendshipManageMessageActivity.this);
                    break;
                case DEL:
                    presenter.getFriendRequestLogList(FriendshipManageMessageActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

    private void delFriendResult(FriendRequestItem friendRequestItem) {
        // Posts a JSON body holding only friendId, the request's sender id.
        String url = "https://api.example/userservice/userFriend/deleteFriendRequest";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("friendId", friendRequestItem.getSendIdentifyId());
        HttpManager.RequestAsyncManager.requestPostString(this,
                url, jsonObject.toString(), String.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        // A reply can arrive yet report failure; only a success removes the row
                        // locally.
                        if (responseModel.isSuccess()) {
                            //删除后刷新列表
                            int pos = -1;
                            if (adapter.list().size() > 0) {
                                // The row is found again by sender id instead of the long-press
                                // position, because the list may have changed while the request
                                // was in flight. For a list A, B, C, deleting B finds position 1,
                                // and only the first match is removed.
                                for (int i = 0; i < adapter.list().size(); i++) {
                                    FriendRequestItem item = adapter.get(i);
                                    if (item.getSendIdentifyId().equals(friendRequestItem.getSendIdentifyId())) {
                                        pos = i;
                                        break;
                                    }
                                }
                            }
                            if (pos >= 0) {
                                adapter.list().remove(pos);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Logger.e("success:::failed:" + responseModel.getResMessage());
                            // Both failure paths show the same im_add_friend_fail string.
                            Toast.makeText(FriendshipManageMessageActivity.this, R.string.im_add_friend_fail, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        Logger.e("error::::" + responseModel.getErrorMessage());
                        Toast.makeText(FriendshipManageMessageActivity.this, R.string.im_add_friend_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 消息进来时，更改红点
     */
    private void updateMsgIsRead() {
        String url = "https://api.example/userservice/userFriend/updateToAlreadyRead";
        // Posts with a null map, and both callbacks are empty, so the outcome never reaches the
        // screen.
        HttpManager.RequestAsyncManager.requestPostMap(this,
                url, null,
                FriendRequestItem.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                    }
                });
    }
}
