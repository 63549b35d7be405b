/*
 * Lists friend-request entries in a ListView, each showing a name, a message and a status text
 * whose wording and color depend on its TIMFutureFriendType. Rows are recycled through a
 * ViewHolder kept in the view's tag. For an incoming request the status text acts as an accept
 * button. On success it marks the entry as decided, redraws the list and sends a custom message to
 * the new friend. On failure it shows the error description, or a generic server-error text when
 * the description is empty.
 */
package com.aldemex.weexframe.business.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.mvp.FriendshipManagerPresenter;
import com.aldemex.weexframe.business.message.model.FriendFuture;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;

import java.util.List;

public class FriendManageMessageAdapter extends ArrayAdapter<FriendFuture> {

    /**
     * Layout passed to the constructor and inflated for each new row.
     */
    private int resourceId;
    /**
     * These two fields are overwritten on each getView call and only hold the row being built by
     * that call.
     */
    private View view;
    private ViewHolder viewHolder;
    public FriendManageMessageAdapter(Context context, int resource, List<FriendFuture> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag. Only new rows inflate the
        // layout and look up their child views.
        if (convertView != null){
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }else {
            view = LayoutInflater.from(getContext()).inflate(resourceId ,null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.des = (TextView) view.findViewById(R.id.description);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            view.setTag(viewHolder);
        }
        Resources resources = getContext().getResources();
        final FriendFuture data = getItem(position);
        // Every row shows the same default avatar. No per-entry image is loaded here.
        viewHolder.avatar.setImageResource(R.drawable.head_other);
        viewHolder.name.setText(data.getName());
        viewHolder.des.setText(data.getMessage());
        // Gray is the default. Only the incoming case switches to the brand color, so resetting it
        // here keeps a recycled row from carrying that color over.
        viewHolder.status.setTextColor(resources.getColor(R.color.text_gray1));

        // Only the incoming-request case sets a click listener; it is cleared first so that a
        // recycled row does not keep a listener from another entry.
        viewHolder.status.setOnClickListener(null);
        switch (data.getType()){

            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE://收到的好友申请

                viewHolder.status.setText(R.string.im_check_friend_agree);
                viewHolder.status.setTextColor(resources.getColor(R.color.app_color_brand));
                viewHolder.status.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FriendshipManagerPresenter.acceptFriendRequest(data.getIdentify(), new TIMValueCallBack<TIMFriendResult>() {
                            @Override
                            public void onError(int code, String desc) {

                                // An empty description falls back to the generic connection-error
                                // string.
                                Toast.makeText(getContext(), TextUtils.isEmpty(desc) ?
                                                getContext().getResources().getString(R.string.connect_server_error) : desc,
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(TIMFriendResult result) {
                                // Changing the entry's type makes the next getView render it as
                                // handled, and notifyDataSetChanged triggers that redraw.
                                data.setType(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
                                notifyDataSetChanged();
                                ConversationTools.sendCustomMessage(data.getIdentify(), data.getName());//发送系统通知
                            }
                        });
                    }
                });
                break;
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE://发出的好友申请
                viewHolder.status.setText(R.string.im_check_friend_verifying);
                break;
            case TIM_FUTURE_FRIEND_DECIDE_TYPE://已处理
                viewHolder.status.setText(R.string.im_check_friend_accept);
                break;
        }
        return view;
    }

    public class ViewHolder{
        ImageView avatar;
        TextView name;
        TextView des;
        TextView status;
    }

}
