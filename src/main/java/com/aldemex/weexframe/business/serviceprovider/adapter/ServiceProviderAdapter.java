/*
 * Binds service provider entries grouped by pinyin first letter to item_park_company rows: name,
 * address, rounded icon and a letter header. As in the other letter-grouped adapters, the header
 * appears only on the row that getPositionForSection returns for that row's letter, which is the
 * first row of its group.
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
import com.aldemex.weexframe.business.contact.bean.ServiceProviderListItemInfoByPinYin;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ServiceProviderAdapter extends CommonAdapter<ServiceProviderListItemInfoByPinYin> {

    public ServiceProviderAdapter(Context context, List<ServiceProviderListItemInfoByPinYin> datas) {
        super(context, R.layout.item_park_company, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ServiceProviderListItemInfoByPinYin item, int position) {
        // An empty name or address is shown as "-" so the row keeps its layout.
        String title = TextUtils.isEmpty(item.getProviderName()) ? "-" : item.getProviderName();
        holder.setText(R.id.tv_company_name, title);

        String address = TextUtils.isEmpty(item.getProviderAddress()) ? "-" : item.getProviderAddress();
        holder.setText(R.id.tv_company_address, address);

        ImageView iconIv = holder.getView(R.id.icon_iv);
        // The icon gets 4 dp rounded corners in pixels and falls back to the default service icon
        // when loading fails.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4))).error(R.drawable.ic_service_default_icon);
        Glide.with(mContext).load(item.getProviderIconUrl()).apply(options).into(iconIv);


        String catalog = item.getFirstLetter();
        TextView catalogView = holder.getView(R.id.catalog);
        // Example: letters C, C, D put headers on rows 0 and 2 only. The data must be sorted for
        // each letter to appear once.
        int sectionPosition = getPositionForSection(catalog);
        if (position == sectionPosition) {
            catalogView.setVisibility(View.VISIBLE);
            catalogView.setText(item.getFirstLetter().toUpperCase());
        } else {
            catalogView.setVisibility(View.GONE);
        }
    }

    /**
     * "↑" means the top, so it returns 0. Other letters get a linear, case-insensitive search that
     * returns the first match or -1, and each bound row runs this search again.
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
