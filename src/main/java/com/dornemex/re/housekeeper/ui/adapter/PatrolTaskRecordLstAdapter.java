/*
 * Shows patrol records in a pull-to-refresh list, one row per DealPatrolSubmitEntity with
 * position, creation time, creator, content and result filled into a freshly inflated row. The
 * constructor binds the adapter and a divider drawable to the given list.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public class PatrolTaskRecordLstAdapter extends BaseAdapter{

	private Activity mActivity;
	private PullToRefreshListView mListView; //页面刷新组件
	private ArrayList<DealPatrolSubmitEntity> mEntities;

	/**
	 * 巡检记录列表适配器构造方法 
	 * @param lstView
	 * @param activity
	 * @param enties
	 */
	public PatrolTaskRecordLstAdapter(PullToRefreshListView lstView, 
		Activity activity, ArrayList<DealPatrolSubmitEntity> enties){
		mListView = lstView;
		mActivity = activity;
		mEntities = enties;
		
		// Binding happens in the constructor, so lstView must not be null; the entity list is used
		// as given.
		mListView.setAdapter(this);
		mListView.setDivider(mActivity.getResources().getDrawable(R.drawable.ic_driver));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated for each position, so this ViewCache
		// lives only for this call.
		View baseV = View.inflate(mActivity, R.layout.item_patrol_record_lst, null);
		ViewCache viewCache = new ViewCache(baseV);
		DealPatrolSubmitEntity entity = (DealPatrolSubmitEntity)this.getItem(position);
		
		viewCache.getPositionTv().setText(entity.possition);//地点
		viewCache.getTimeTv().setText(entity.time);//创建时间
		viewCache.getCreatorTv().setText(entity.creator);//创建人
		viewCache.getDescriptionTv().setText(entity.content);
		viewCache.getResultTv().setText(entity.result);
		
		return baseV;
	}

    /**
     * Looks up each TextView on first request and keeps it, one findViewById per field per row.
     */
    class ViewCache {  
    	private View baseView;
    	private TextView positionTv;
    	private TextView timeTv;
    	private TextView creatorTv;
    	private TextView descriptionTv;
    	private TextView resultTv;

        public ViewCache(View baseView) {  
            this.baseView = baseView;  
        }

		public TextView getPositionTv() {
			if(positionTv == null){
				positionTv = (TextView)baseView.findViewById(R.id.tv_position);
			}
			return positionTv;
		}

		public TextView getTimeTv() {
			if(timeTv == null){
				timeTv = (TextView)baseView.findViewById(R.id.tv_create_time);
			}
			return timeTv;
		}
        
        public TextView getCreatorTv() {
			if(creatorTv == null){
				creatorTv = (TextView)baseView.findViewById(R.id.tv_creator);
			}
			return creatorTv;
		}
        
        public TextView getDescriptionTv() {
			if(descriptionTv == null){
				descriptionTv = (TextView)baseView.findViewById(R.id.tv_description);
			}
			return descriptionTv;
		}
        
        public TextView getResultTv() {
			if(resultTv == null){
				resultTv = (TextView)baseView.findViewById(R.id.tv_result);
			}
			return resultTv;
		}
		
    }
	
}
