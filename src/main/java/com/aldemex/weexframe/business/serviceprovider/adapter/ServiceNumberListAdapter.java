/*
 * Binds service number entries grouped by pinyin first letter to item_service_number rows: title,
 * rounded icon and a letter header. The header is shown only on the first row of each letter
 * group. getPositionForSection finds that row for convert and for callers that scroll to a letter.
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
import com.aldemex.weexframe.business.contact.bean.ServiceNumberInfoByPinYin;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ServiceNumberListAdapter extends CommonAdapter<ServiceNumberInfoByPinYin> {

    public ServiceNumberListAdapter(Context context, List<ServiceNumberInfoByPinYin> datas) {
        super(context, R.layout.item_service_number, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ServiceNumberInfoByPinYin item, int position) {
        // An empty or null name is shown as "-".
        String title = TextUtils.isEmpty(item.getImName()) ? "-" : item.getImName();
        holder.setText(R.id.title_tv, title);

        ImageView iconIv = (ImageView) holder.getView(R.id.icon_iv);
        // A 4 dp corner radius, converted to pixels. The default icon is shown when loading fails.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4))).error(R.drawable.ic_service_default_icon);
        Glide.with(mContext).load(item.getHeadUrl()).apply(options).into(iconIv);

        String catalog = item.getFirstLetter();
        TextView catalogView = (TextView) holder.getView(R.id.index_tv);
        // With first letters A, A, B at positions 0–2, row 1 finds section 0 and hides its header,
        // while row 2 finds 2 and shows "B". Headers are only right when equal letters sit next to
        // each other.
        int sectionPosition = getPositionForSection(catalog);
        if (position == sectionPosition) {
            catalogView.setVisibility(View.VISIBLE);
            catalogView.setText(item.getFirstLetter().toUpperCase());
        } else {
            catalogView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps "↑" to the top row. Otherwise it scans from the start for the first row whose letter
     * matches, ignoring case, and returns -1 when none does.
     */
    public int getPositionForSection(String section) {
        if(section.equals("↑")){
            return 0;
        }
        for (int i = 0; i < this.getItemCount(); i++) {
            String sortStr = mDatas.get(i).getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }
}
