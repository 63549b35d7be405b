/*
 * Shows a list of image URIs as equal squares, followed by one add cell while the list has fewer
 * than maxSize entries. The list is held by reference, so its owner changes it and then calls
 * notifyDataSetChanged; BaseMultiPhotoActivity passes its pics list this way.
 */
package com.dornemex.re.housekeeper.improve.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.DipUtil;

import java.util.List;

public class GridWbPicAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<String> data;
    private int maxSize = 3;
    private int numColumns = 3;
    private Context context;
    private int screenWidth, margin, padding, itemWidth;

    public GridWbPicAdapter(Context c, List<String> data) {
        this.data = data;
        inflater = LayoutInflater.from(c);
        this.context = c;
        screenWidth = Utils.getWidth();
        margin = DipUtil.dip2px(c,30f);
        padding = DipUtil.dip2px(c,3f);
        // Three items fill the width left after 30dp margins on both sides and 3dp padding twice;
        // e.g. 1080 px at density 3 gives (1080 - 180 - 18) / 3 = 294 px.
        itemWidth = (screenWidth - margin * 2 - padding * 2) / 3;
    }

    public GridWbPicAdapter(Context c, List<String> data, int picSize) {
        this(c, data);
        // picSize caps how many images the grid will take; without this constructor the limit
        // stays 3.
        maxSize = picSize;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // One extra cell for adding while below the limit: with maxSize 3, two images give 3
        // cells, and three images also give 3.
        int count = data.size();
        if (count < maxSize) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below data.size() hold an image; the add cell has no item behind it.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every position instead of reusing convertView, which is why
        // the ViewHolder lint check is suppressed.
        View view = inflater.inflate(R.layout.item_grid_wb_pic, parent, false);
        RelativeLayout add = (RelativeLayout) view.findViewById(R.id.rlAdd);
        ImageView pic = (ImageView) view.findViewById(R.id.iv_item_wb_content_pic);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,itemWidth);
        pic.setLayoutParams(params);
        add.setLayoutParams(params);
        int size = data.size();
        if (size < maxSize) {
            // The add cell is the position right after the last image, and it exists only while
            // the list is below the limit.
            if (position == size) {
                add.setVisibility(View.VISIBLE);
                pic.setVisibility(View.GONE);
            } else {
                add.setVisibility(View.GONE);
                pic.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position)).into(pic);
            }
        } else {
            add.setVisibility(View.GONE);
            pic.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position)).into(pic);
        }

        return view;
    }
}
