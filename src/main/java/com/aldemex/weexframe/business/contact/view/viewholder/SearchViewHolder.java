/*
 * Holds the avatar and name views of one search result row, looked up once in the constructor so
 * binding can set them directly.
 */
package com.aldemex.weexframe.business.contact.view.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;

public class SearchViewHolder extends PageViewHolder {
    public CircleImageView ivHeader;
    public TextView tvName;


    public SearchViewHolder(View itemView) {
        super(itemView);

        ivHeader = (CircleImageView) itemView.findViewById(R.id.avatar);
        tvName = (TextView) itemView.findViewById(R.id.name);

    }
}
