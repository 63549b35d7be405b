/*
 * Shows service categories as a three-column grid in a RecyclerView and opens a Weex page for the
 * one the user taps. The constructor wires the grid layout manager, the adapter, the spacing
 * decoration and the animator setting in one pass. refreshCategory makes the grid visible and
 * swaps in a new list, and hide sets it GONE. Each cell shows the category name and a Glide-loaded
 * background, falling back to a placeholder drawable chosen by position. A tap resolves the user's
 * selected park and builds the Weex path from the park id, the category id and the category name.
 */
package com.aldemex.weexframe.business.home.mvp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.DensityUtil;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.ServiceCategoryModel;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.aldemex.weexframe.widget.EqualRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoryViewPresenter {
    private static final String TAG = "ServiceCategoryViewPresenter";

    private static final int COLUMN_COUNT = 3;
    /**
     * Spacing constants are in dp and are converted to pixels with DensityUtil before being given
     * to the decoration.
     */
    private static final int COLUMN_SPACE = 8;
    private static final int ROW_SPACE = 8;
    private Context mContext;

    private RecyclerView mServiceCategoryView;

    private CategoryAdapter mCategoryAdapter;

    /**
     * Maps grid position to placeholder drawable; read through getPlaceHoldResIdForIndex while
     * binding.
     */
    private SparseIntArray mServiceCategoryPlaceHoldArray;

    public ServiceCategoryViewPresenter(Context context, RecyclerView serviceCategoryView) {
        mContext = context;
        // Must run before the adapter is attached, since binding reads the placeholder array.
        initPlaceHoldArray();
        mServiceCategoryView = serviceCategoryView;

        mServiceCategoryView.setLayoutManager(new GridLayoutManager(context, COLUMN_COUNT));
        mCategoryAdapter = new CategoryAdapter(context);

        mServiceCategoryView.setAdapter(mCategoryAdapter);

        mServiceCategoryView.addItemDecoration(new CategoryItemDecoration(DensityUtil.dip2px(context, COLUMN_SPACE),
                DensityUtil.dip2px(context, ROW_SPACE)));

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mServiceCategoryView.getItemAnimator();
        // getItemAnimator can be null if the animator was removed, so the flag is set only when
        // one exists.
        if (itemAnimator != null) {
            /** 去掉刷新动画 */
            itemAnimator.setSupportsChangeAnimations(false);
        }
    }

    /**
     * Covers positions 0 to 5; position 4 reuses placehold_2 and there is no placehold_5 entry.
     */
    private void initPlaceHoldArray() {
        mServiceCategoryPlaceHoldArray = new SparseIntArray();
        mServiceCategoryPlaceHoldArray.append(0, R.drawable.service_category_placehold_1);
        mServiceCategoryPlaceHoldArray.append(1, R.drawable.service_category_placehold_2);
        mServiceCategoryPlaceHoldArray.append(2, R.drawable.service_category_placehold_3);
        mServiceCategoryPlaceHoldArray.append(3, R.drawable.service_category_placehold_4);
        mServiceCategoryPlaceHoldArray.append(4, R.drawable.service_category_placehold_2);
        mServiceCategoryPlaceHoldArray.append(5, R.drawable.service_category_placehold_6);
    }

    public void hide() {
        mServiceCategoryView.setVisibility(View.GONE);
    }

    /**
     * The list's elements are copied into the adapter's own list; a null list would throw from
     * addAll.
     */
    public void refreshCategory(List<ServiceCategoryModel> serviceCategoryList) {
        mServiceCategoryView.setVisibility(View.VISIBLE);
        mCategoryAdapter.addAllCategory(serviceCategoryList);
    }

    private int getPlaceHoldResIdForIndex(int index) {
        int placeHoldResId = mServiceCategoryPlaceHoldArray.get(index);
        // SparseIntArray.get returns 0 for a missing key, so any position from 6 on, for example
        // 7, falls back to placehold_2.
        if (placeHoldResId == 0) {
            return R.drawable.service_category_placehold_2;
        }

        return placeHoldResId;
    }


    private class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> implements View.OnClickListener {
        private LayoutInflater mInflater;
        private List<ServiceCategoryModel> mServiceCategoryList;

        private RequestManager mRequestManager;

        private CategoryAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mServiceCategoryList = new ArrayList<>();
            mRequestManager = Glide.with(context);
        }

        /**
         * Replaces the whole contents and rebinds every cell, which is why change animations are
         * turned off in the constructor.
         */
        private void addAllCategory(List<ServiceCategoryModel> serviceCategoryList) {
            mServiceCategoryList.clear();
            mServiceCategoryList.addAll(serviceCategoryList);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryHolder(parent, mInflater);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            ServiceCategoryModel serviceCategory = mServiceCategoryList.get(position);
            // A null entry leaves the recycled holder showing whatever it was last bound to.
            if (serviceCategory == null) {
                return;
            }

            holder.mCategoryNameView.setText(serviceCategory.getCnName());

            String serviceCategoryUrl = serviceCategory.getBgImg();
            // The same position-based drawable serves as the image when there is no URL, and as
            // Glide's placeholder and error image.
            int placeHoldResId = getPlaceHoldResIdForIndex(position);
            if (TextUtils.isEmpty(serviceCategoryUrl)) {
                holder.mCategoryImageView.setImageResource(placeHoldResId);
            } else {
                mRequestManager.load(serviceCategoryUrl)
                        .apply(new RequestOptions().placeholder(placeHoldResId).error(placeHoldResId))
                        .into(holder.mCategoryImageView);
            }

            // One listener is shared by all cells; onClick finds the position from the clicked
            // view instead of capturing it here.
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return mServiceCategoryList.size();
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = mServiceCategoryView.getChildAdapterPosition(v);
            // getChildAdapterPosition returns NO_POSITION (-1) for a view not bound to a current
            // item, so the range check drops such taps.
            if (adapterPosition < 0 || adapterPosition > (getItemCount() - 1)) {
                return;
            }

            ServiceCategoryModel serviceCategory = mServiceCategoryList.get(adapterPosition);
            if (serviceCategory == null) {
                return;
            }

            ParkModule selectPark = ParkHelper.getSelectPark(UserHelper.getUserId());
            // With no selected park, or one with an empty id, the tap does nothing.
            if (selectPark == null || TextUtils.isEmpty(selectPark.getId())) {
                return;
            }

            String serviceCategoryPath = YCWeexJump.toServiceCategory(selectPark.getId(), serviceCategory.getId(),
                    serviceCategory.getCnName());
            Logger.t(TAG).d("serviceCategoryPath = " + serviceCategoryPath);
            // Requires the context given to the constructor to be an Activity, or this cast
            // throws.
            YCWeexJump.toWeexPage((Activity) mContext, serviceCategoryPath);
        }
    }

    private static class CategoryHolder extends RecyclerView.ViewHolder {
        private EqualRatioImageView mCategoryImageView;

        private TextView mCategoryNameView;

        private CategoryHolder(ViewGroup parent, LayoutInflater inflater) {
            super(inflater.inflate(R.layout.service_category_item_view, parent, false));
            mCategoryImageView = itemView.findViewById(R.id.category_img);
            mCategoryNameView = itemView.findViewById(R.id.category_name);
        }
    }

    /**
     * Gives each cell half the column gap on both sides: 8 dp becomes 4 dp left and 4 dp right, so
     * neighbouring cells sit 8 dp apart and the outer edges get 4 dp.
     */
    private static class CategoryItemDecoration extends RecyclerView.ItemDecoration {
        private final int mHalfSpace;
        private final int mRowSpace;


        private CategoryItemDecoration(int space, int rowSpace) {
            mHalfSpace = space / 2;
            mRowSpace = rowSpace;
        }

        public int getHalfSpace() {
            return mHalfSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The base call resets outRect to zero, so any side not set below stays 0.
            super.getItemOffsets(outRect, view, parent, state);

            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // Positions 0 to 2 form the first row and get no top gap; position 3 onward gets the
            // row space.
            if (childAdapterPosition >= COLUMN_COUNT) {
                outRect.top = mRowSpace;
            }

            outRect.left = mHalfSpace;
            outRect.right = mHalfSpace;
        }
    }

}
