/*
 * Shows a list of service numbers, each row with a title, a round icon and a follow button, and
 * handles following one from that button. The caller passes the rows in through setDataList; until
 * then the list counts as empty. A tap on the row is passed to the listener. A tap on the follow
 * button posts a follow request, and on success it updates the item and, if the row still shows
 * it, the row. The follow button's view tag links each holder to the item it was last bound to,
 * and followService relies on that link when its answer arrives.
 */
package com.aldemex.weexframe.business.serviceprovider.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.ServiceNumberInfo;
import com.aldemex.weexframe.listener.OnServiceNumerItemClickListener;
import com.aldemex.weexframe.util.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, resolve strings and colors, load icons through GlideUtil and show
     * toasts.
     */
    private Context context;
    /**
     * Null until setDataList is called. followService changes the follow state on items in this
     * list.
     */
    private List<ServiceNumberInfo> dataList;
    /**
     * May be null, in which case rows get no click handler.
     */
    private OnServiceNumerItemClickListener listener;

    public ServiceNumberAdapter(Context context, OnServiceNumerItemClickListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void setDataList(List<ServiceNumberInfo> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_provider_service_number,null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        final ItemViewHolder holder = (ItemViewHolder)viewHolder;
        final ServiceNumberInfo info = dataList.get(position);
        holder.setTitle(info.getImName());
        GlideUtil.loadRoundImage(context,info.getHeadUrl(),holder.iconIv);
        if(listener!=null){
            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemClick(position,info);
                        }
                    }
            );
        }



        Resources resources = context.getResources();
        // The follow layout's background must be a GradientDrawable or this cast throws; each
        // state below recolors it.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.followLayout.getBackground();

        // Followed: the follow icon is hidden and the text reads "already followed" in the hint
        // color. Not followed: the icon shows and the text uses the service-provider like color,
        // on a different background.
        if(info.isUserFollow()){
            holder.followImgView.setVisibility(View.GONE);
            holder.likeTv.setText(context.getString(R.string.service_number_already_follow));
            holder.likeTv.setTextColor(context.getResources().getColor(R.color.text_hint));
            gradientDrawable.setColor(resources.getColor(R.color.color_F4F5F7));
        }else {
            holder.followImgView.setVisibility(View.VISIBLE);
            holder.likeTv.setText(context.getString(R.string.service_number_follow));
            holder.likeTv.setTextColor(context.getResources().getColor(R.color.color_service_provider_like));
            gradientDrawable.setColor(resources.getColor(R.color.color_F4F7FE));
        }
        // The tag names the item this holder now shows. The button handler reads the item from it,
        // and followService compares against it before redrawing.
        holder.followLayout.setTag(info);
        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceNumberInfo info = (ServiceNumberInfo) view.getTag();
                // Only items not yet followed send a request, and the only call passes true, so a
                // tap on a followed item does nothing.
                if(!info.isUserFollow()){
                    followService(true,info.getId(),holder,position);
                }
            }
        });
    }

   /**
    * Takes the item at position from dataList when the call is made and posts serviceId under the
    * key "serviceIMId". isFollow picks between the follow and unfollow endpoints, and the same
    * flag decides which state is drawn on success.
    */
   private void followService(final boolean isFollow, int serviceId, final ItemViewHolder itemViewHolder, final int position){
      final ServiceNumberInfo item = dataList.get(position);
      Map<String,Object> map = new HashMap<>();
      map.put("serviceIMId",serviceId);
      String url = isFollow ? "https://service.example/openservice/serviceImInfo/followServiceIM"
              : "https://service.example/openservice/serviceImInfo/unfollowServiceIM";
       // The callback keeps references to the holder and the item. The holder is only redrawn
       // while its tag still holds that item, so a recycled holder keeps its current row.
       HttpManager.RequestAsyncManager.requestPostMap(context, url, map, null, new HttpManager.HttpCallback() {
           @Override
           public void onSuccess(ResponseModel response) {
                   if (response.isSuccess()) {
                       GradientDrawable gradientDrawable = (GradientDrawable) itemViewHolder.followLayout.getBackground();

                       if (isFollow) {
                           if (itemViewHolder.followLayout.getTag() == item) {
                               itemViewHolder.followImgView.setVisibility(View.GONE);
                               itemViewHolder.likeTv.setText(context.getString(R.string.service_number_already_follow));
                               itemViewHolder.likeTv.setTextColor(context.getResources().getColor(R.color.text_hint));
                               gradientDrawable.setColor(context.getResources().getColor(R.color.color_F4F5F7));
                           }
                           // The item is updated even when the holder has been recycled, so the
                           // stored state matches the server either way.
                           item.setIsFollow("yes");
                           Toast.makeText(context, R.string.follow_service_number_success, Toast.LENGTH_LONG).show();

                       } else {
                           if (itemViewHolder.followLayout.getTag() == item) {
                               itemViewHolder.followImgView.setVisibility(View.VISIBLE);
                               itemViewHolder.likeTv.setText(context.getString(R.string.service_number_follow));
                               itemViewHolder.likeTv.setTextColor(context.getResources().getColor(R.color.color_service_provider_like));
                               gradientDrawable.setColor(context.getResources().getColor(R.color.color_F4F7FE));
                           }
                           item.setIsFollow("no");
                       }
                   }else {
                       // A response that arrives but is not a success shows the server's message
                       // and changes nothing.
                       Toast.makeText(context, response.getResMessage(), Toast.LENGTH_SHORT).show();
                   }

           }

           @Override
           public void onError(ResponseModel resultModel) {
               // A transport or parse failure only shows a toast; the button keeps its look, so
               // the user can tap it again.
               Toast.makeText(context, resultModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
           }
       });
   }

    @Override
    public int getItemCount() {
        // Returns 0 while setDataList has not been called.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up its views once, when the row is created, so binding only sets their content.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconIv,followImgView;
        private TextView titleTv,likeTv;
        private ViewGroup followLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            iconIv = itemView.findViewById(R.id.icon_iv);
            likeTv = itemView.findViewById(R.id.like_tv);
            followLayout = itemView.findViewById(R.id.follow_layout);
            // follow_layout, follow_img and like_tv together make up the follow button.
            followImgView = itemView.findViewById(R.id.follow_img);
        }

        void setTitle(String title){
            titleTv.setText(title);
        }
    }
}
