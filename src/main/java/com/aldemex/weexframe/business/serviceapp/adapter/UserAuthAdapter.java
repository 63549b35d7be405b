/*
 * Displays a list of plain strings as bullet rows, one TextView per entry. setDataList replaces
 * the list and redraws every row, and binding puts a dot and two spaces in front of each string.
 */
package com.aldemex.weexframe.business.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.R;

import java.util.ArrayList;
import java.util.List;

public class UserAuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so binding works before setDataList is called; a null passed later is treated
     * as empty by getItemCount.
     */
    private List<String> dataList = new ArrayList<>();
    private Context mContext;

    public List<String> getDataList() {
        return dataList;
    }


    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public UserAuthAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_user_auth, null);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        String model = dataList.get(position);
        ItemViewHolder myViewHolder = (ItemViewHolder) viewHolder;
        // The prefix is added only for display, so getDataList still returns the bare strings.
        myViewHolder.setTitle("·  " + model);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;


        ItemViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
        }


        void setTitle(String title) {
            titleTv.setText(title);
        }

    }
}
