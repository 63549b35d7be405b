/*
 * Binds park company rows and shows a letter header on the first row of each initial-letter group.
 * convert looks up the group's first position with getPositionForSection and shows the header only
 * when the current row is that position, so the data must already be sorted by letter for each
 * group to get exactly one header.
 */
package com.aldemex.weexframe.business.serviceprovider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.utils.DensityUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.CompanyListItemInfoByPinYin;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 园区企业列表, 按名称拼音首字母分组; 每组第一行显示字母
 */
public class CompanyAdapter extends CommonAdapter<CompanyListItemInfoByPinYin> {

    public CompanyAdapter(Context context, List<CompanyListItemInfoByPinYin> datas) {
        super(context, R.layout.item_park_company, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CompanyListItemInfoByPinYin item, int position) {
        holder.setText(R.id.tv_company_name, TextUtils.isEmpty(item.getCnName()) ? "-" : item.getCnName());
        holder.setText(R.id.tv_company_address, TextUtils.isEmpty(item.getAddress()) ? "-" : item.getAddress());

        ImageView iconIv = holder.getView(R.id.icon_iv);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4))).error(R.drawable.ic_service_default_icon);
        Glide.with(mContext).load(item.getCompanyLogo()).apply(options).into(iconIv);

        TextView catalogView = holder.getView(R.id.catalog);
        String letter = item.getFirstLetter();
        // Example: with letters A, A, B, position 2 shows "B" since getPositionForSection("B")
        // returns 2, while position 1 hides its header because "A" first appears at 0.
        if (letter != null && position == getPositionForSection(letter)) {
            catalogView.setVisibility(View.VISIBLE);
            catalogView.setText(letter.toUpperCase());
        } else {
            catalogView.setVisibility(View.GONE);
        }
    }

    /**
     * 该字母分组的第一行, 没有时为 -1; "↑" 为列表顶部
     */
    public int getPositionForSection(String section) {
        if ("↑".equals(section)) {
            return 0;
        }
        // Linear, case-insensitive scan on every call, and convert calls it for each bound row
        // with a letter.
        for (int i = 0; i < getItemCount(); i++) {
            if (section.equalsIgnoreCase(mDatas.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }
}
