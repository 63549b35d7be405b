/*
 * Shows a list of photo sources. Each row's string is loaded into the row's image view with Glide,
 * using the context given at construction.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;

public class FeedBackPhotoAdapter extends BaseSingleRecycleViewAdapter<String> {

    private Context context;

    public FeedBackPhotoAdapter(Context context) {
        this.context=context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.k_item_photo;
    }


    @Override
    protected void bindData(BaseViewHolder holder, int position) {

        ImageView imageView= (ImageView) holder.getView(R.id.iv_feed_back_phto);
        // Glide treats the string as a load source such as a path or URL.
        Glide.with(context).load(list.get(position)).into(imageView);

    }


}
