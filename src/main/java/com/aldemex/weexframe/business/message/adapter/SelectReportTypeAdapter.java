/*
 * Shows ReportType items in a RecyclerView by overriding the two hooks of
 * BaseSimpleRecyclerAdapter. onCreate inflates one row layout and wraps it in a holder that finds
 * its text view once. onBindData receives the item for a position and writes its report content
 * into that cached view.
 */
package com.aldemex.weexframe.business.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseSimpleRecyclerAdapter;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.model.report.ReportType;

public class SelectReportTypeAdapter extends BaseSimpleRecyclerAdapter<ReportType> {

    private Context context;

    public SelectReportTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params,
        // while the RecyclerView itself decides when to attach the row.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_select_report_type_item, parent,false);
        return new SelectReportTypeViewHolder(view);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, int position, ReportType data) {
        ((SelectReportTypeViewHolder)viewHolder).textView.setText(data.getReportContent());
    }

    private static  class SelectReportTypeViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public SelectReportTypeViewHolder(View itemView) {
            super(itemView);
            // Looking the view up once here means binding each row needs no findViewById call.
            textView = itemView.findViewById(R.id.select_report_type_content);
        }
    }
}
