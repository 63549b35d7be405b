/*
 * Concrete row holders for a search result list. Each one extends SearchAdapterViewHolder by
 * giving the view ids for its icon, main text and sub text. Those that override loadData call
 * super.loadData first, then fill their own extra views from the model's extra data, cast to the
 * type that row expects. When the extra data is null, those extra views are hidden or cleared, so
 * a recycled holder never keeps the previous row's values. Neighbor business rows also host a
 * nested three-column image grid backed by ImageGridAdapter. That grid must be set up through
 * initHolder before loadData can fill it, and tapping one of its images opens a photo preview.
 */
package com.aldemex.weexframe.business.search.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.plugin.image.media.PhotoPreview;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModelExtraData;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.widget.flow.SpacesItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class SearchAdapterViewHolderImpl {


    /**
     * Group header row. Only a main content view is named; the icon and sub-content ids are
     * returned as 0 rather than as resource ids, and the colour passed up is 0.
     */
    public static class SearchTitleViewHolder extends SearchAdapterViewHolder {

        public SearchTitleViewHolder(Context context, @NonNull View itemView) {
            super(context, itemView, 0);
        }

        @Override
        int getIconViewId() {
            return 0;
        }

        @Override
        int getMainContentViewId() {
            return R.id.search_group_title_view;
        }

        @Override
        int getSubContentViewId() {
            return 0;
        }
    }

    public static class SearchNormalViewHolder extends SearchAdapterViewHolder {

        public SearchNormalViewHolder(Context context, @NonNull View itemView, @ColorInt int color) {
            super(context, itemView, color);
        }

        /**
         * Runs the shared binding first and then adjusts opacity, so the dimming is applied on top
         * of whatever the base class has just set.
         */
        @Override
        public void loadData(SearchItemModel model) {
            super.loadData(model);
            setItemAlpha(model);
        }

        /**
         * Dims a disabled service row and restores full opacity otherwise, which matters because
         * holders are reused for other rows. Image alpha uses the 0–255 scale, so 0.3f on the text
         * corresponds to 76 (0.3 × 255 = 76.5, truncated). For a "service" row the extra data must
         * be a ServiceItemExtraData or null, or the cast throws ClassCastException. Null extra
         * data leaves the row fully opaque.
         */
        private void setItemAlpha(SearchItemModel model) {
            float alpha = 1.0f;
            int imageAlpha = 255;
            if ("service".equals(model.getSearchReqType())) {
                SearchItemModelExtraData.ServiceItemExtraData extraData = (SearchItemModelExtraData.ServiceItemExtraData) model.getExtraData();
                if (extraData != null && !extraData.isServiceEnable()) {
                    alpha = 0.3f;
                    imageAlpha = 76;
                }
            }
            // Each view is written only when its current value differs, and a missing view is
            // skipped.
            if (getIconView() != null && getIconView().getImageAlpha() != imageAlpha) {
                getIconView().setImageAlpha(imageAlpha);
            }
            if (getMainContentView() != null && getMainContentView().getAlpha() != alpha) {
                getMainContentView().setAlpha(alpha);
            }
        }

        @Override
        int getIconViewId() {
            return R.id.search_item_icon;
        }

        @Override
        int getMainContentViewId() {
            return R.id.result_content;
        }

        @Override
        int getSubContentViewId() {
            return R.id.sub_result_content;
        }
    }

    /**
     * "More" row. Like the title row, it has no icon or sub-content id.
     */
    public static class SearchMoreViewHolder extends SearchAdapterViewHolder {

        public SearchMoreViewHolder(Context context, @NonNull View itemView) {
            super(context, itemView, 0);
        }

        @Override
        public int[] getTopDividerMarginLeftRight(SearchItemModel model) {
            return leftRightMargin;
        }

        @Override
        int getIconViewId() {
            return 0;
        }

        @Override
        int getMainContentViewId() {
            return R.id.search_more_view;
        }

        @Override
        int getSubContentViewId() {
            return 0;
        }
    }

    public static class SearchChatGroupViewHolder extends SearchAdapterViewHolder {

        /**
         * Badge that marks a group's type; it is looked up once when the holder is built.
         */
        private View groupTypeIcon;

        public SearchChatGroupViewHolder(Context context, @NonNull View itemView, @ColorInt int color) {
            super(context, itemView, color);
            initView(itemView);
        }

        private void initView(View itemView) {
            groupTypeIcon = itemView.findViewById(R.id.group_type_icon);
        }


        /**
         * The extra data must be a ChatGroupExtraData or null. The badge is visible only when the
         * group type is exactly "company". A null group type or null extra data hides it, because
         * "company".equals(null) is false.
         */
        @Override
        public void loadData(SearchItemModel model) {
            super.loadData(model);
            SearchItemModelExtraData.ChatGroupExtraData extraData = (SearchItemModelExtraData.ChatGroupExtraData) model.getExtraData();
            if (extraData != null) {
                groupTypeIcon.setVisibility("company".equals(extraData.getGroupType()) ? View.VISIBLE : View.GONE);
            } else {
                groupTypeIcon.setVisibility(View.GONE);
            }

        }

        @Override
        int getIconViewId() {
            return R.id.search_item_icon;
        }

        @Override
        int getMainContentViewId() {
            return R.id.result_content;
        }

        @Override
        int getSubContentViewId() {
            return R.id.sub_result_content;
        }
    }
    /**
     * Colleague row. Job title and department have their own text views, besides the inherited
     * name and sub-content views.
     */
    public static class SearchColleagueViewHolder extends SearchAdapterViewHolder {

        private TextView jobView;
        private TextView departmentView;

        public SearchColleagueViewHolder(Context context, @NonNull View itemView, @ColorInt int color) {
            super(context, itemView, color);
            initView(itemView);
        }

        private void initView(View itemView) {
            jobView = (TextView) itemView.findViewById(R.id.job_colleague_content);
            departmentView = (TextView) itemView.findViewById(R.id.department_colleague_content);
        }

        /**
         * Job title and department are checked independently: each view is shown only when its own
         * string is non-empty. For example, a colleague with a job title but an empty department
         * shows one line and hides the other. Null extra data hides both. The cast requires
         * ColleagueExtraData or null.
         */
        @Override
        public void loadData(SearchItemModel model) {
            super.loadData(model);
            SearchItemModelExtraData.ColleagueExtraData extraData = (SearchItemModelExtraData.ColleagueExtraData) model.getExtraData();
            if (extraData != null && !TextUtils.isEmpty(extraData.getJobTitle())) {
                jobView.setVisibility(View.VISIBLE);
                jobView.setText(extraData.getJobTitle());
            } else {
                jobView.setVisibility(View.GONE);
            }

            if (extraData != null && !TextUtils.isEmpty(extraData.getDepartmentName())) {
                departmentView.setVisibility(View.VISIBLE);
                departmentView.setText(extraData.getDepartmentName());
            } else {
                departmentView.setVisibility(View.GONE);
            }

        }

        @Override
        int getIconViewId() {
            return R.id.search_item_icon;
        }

        @Override
        int getMainContentViewId() {
            return R.id.colleague_name_content;
        }

        @Override
        int getSubContentViewId() {
            return R.id.sub_colleague_content;
        }
    }

    public static class SearchGoodsViewHolder extends SearchAdapterViewHolder {

        private TextView salesAmountPointView;
        private TextView priceView;

        public SearchGoodsViewHolder(Context context, @NonNull View itemView, @ColorInt int color) {
            super(context, itemView, color);
            initView(itemView);
        }

        private void initView(View itemView) {
            salesAmountPointView = (TextView) itemView.findViewById(R.id.sales_amount_point);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
        }

        @Override
        public void loadData(SearchItemModel model) {
            // Both goods views are shown or hidden together, keyed only on whether extra data
            // exists. Their text comes from String.format on string resources.
            super.loadData(model);
            SearchItemModelExtraData.GoodsExtraData extraData = (SearchItemModelExtraData.GoodsExtraData) model.getExtraData();
            if (extraData != null) {
                salesAmountPointView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
                // The search_great_point pattern receives two arguments, sales count then rating,
                // in that order; the pattern must have matching placeholders or String.format
                // throws.
                salesAmountPointView.setText(String.format(YCResourcesUtil.getStringFromRes(R.string.search_great_point), extraData.getSalesNum(), extraData.getGreatPoint()));
                priceView.setText(String.format(YCResourcesUtil.getStringFromRes(R.string.search_price), extraData.getPrice()));
            } else {
                salesAmountPointView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
            }

        }

        @Override
        int getIconViewId() {
            return R.id.search_item_icon;
        }

        @Override
        int getMainContentViewId() {
            return R.id.result_content;
        }

        @Override
        int getSubContentViewId() {
            return R.id.sub_result_content;
        }
    }

    public static class SearchShopViewHolder extends SearchAdapterViewHolder {

        private TextView scoreView;
        private TextView salesView;
        private TextView distanceView;

        public SearchShopViewHolder(Context context, @NonNull View itemView, @ColorInt int color) {
            super(context, itemView, color);
            initView(itemView);
        }

        private void initView(View itemView) {
            scoreView = (TextView) itemView.findViewById(R.id.score_view);
            salesView = (TextView) itemView.findViewById(R.id.sales_amount);
            distanceView = (TextView) itemView.findViewById(R.id.distance_view);
        }

        /**
         * Score and monthly sales follow the presence of extra data. Distance has its own test, so
         * a shop with extra data but an empty distance shows score and sales and hides the
         * distance. The cast requires ShopExtraData or null.
         */
        @Override
        public void loadData(SearchItemModel model) {
            super.loadData(model);
            SearchItemModelExtraData.ShopExtraData extraData = (SearchItemModelExtraData.ShopExtraData) model.getExtraData();
            if (extraData != null) {
                scoreView.setVisibility(View.VISIBLE);
                salesView.setVisibility(View.VISIBLE);
                // The score is set directly as text, with no formatting; the sales figure is
                // formatted through the search_sale pattern.
                scoreView.setText(extraData.getScore());
                salesView.setText(String.format(YCResourcesUtil.getStringFromRes(R.string.search_sale), extraData.getThisMonthSales()));
            } else {
                scoreView.setVisibility(View.GONE);
                salesView.setVisibility(View.GONE);
            }
            if (extraData == null || TextUtils.isEmpty(extraData.getDistance())) {
                distanceView.setVisibility(View.GONE);
            } else {
                distanceView.setVisibility(View.VISIBLE);
                distanceView.setText(extraData.getDistance());
            }
        }

        @Override
        int getIconViewId() {
            return R.id.search_item_icon;
        }

        @Override
        int getMainContentViewId() {
            return R.id.result_content;
        }

        @Override
        int getSubContentViewId() {
            return R.id.sub_result_content;
        }
    }

    /**
     * Neighbor business row. Besides the inherited views, it shows relation text, a time
     * description and a grid of images.
     */
    public static class SearchNeighborBusinessViewHolder extends SearchAdapterViewHolder {

        private TextView relationView;
        private TextView timeView;
        private RecyclerView recyclerView;
        /**
         * Stays null until initHolder runs. While it is null, loadData binds the text but skips
         * the image grid.
         */
        private ImageGridAdapter neighborBusinessAdapter;
        public SearchNeighborBusinessViewHolder(Context context, @NonNull View itemView, @ColorInt int color) {
            super(context, itemView, color);
            initView(itemView);
        }

        /**
         * Wires the image grid: it sets equal horizontal and vertical spacing, three columns, and
         * an adapter holding both the activity and the corner radius. Each call adds one more
         * SpacesItemDecoration to the same RecyclerView and builds a new adapter. The layout
         * manager uses the inherited context, while the adapter uses the activity for inflating,
         * image loading and the preview.
         */
        public void initHolder(Activity activity, int gridImageRadius, int gridImageSpacingPx) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(gridImageSpacingPx, gridImageSpacingPx));
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            neighborBusinessAdapter = new ImageGridAdapter(activity, gridImageRadius);
            neighborBusinessAdapter.setActivity(activity);
            recyclerView.setAdapter(neighborBusinessAdapter);
        }

        private void initView(View itemView) {
            relationView = (TextView) itemView.findViewById(R.id.relation_view);
            timeView = (TextView) itemView.findViewById(R.id.time_view);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.image_grid_view);
        }

        /**
         * Relation and time are set to an empty string, rather than hidden, when there is no
         * value. Their views stay in the layout, and old text from a recycled row is overwritten.
         */
        @Override
        public void loadData(SearchItemModel model) {
            super.loadData(model);
            SearchItemModelExtraData.NeighborBusinessExtraData extraData = (SearchItemModelExtraData.NeighborBusinessExtraData) model.getExtraData();
            String relationContent = "";
            if (extraData != null && !TextUtils.isEmpty(extraData.getRelation())) {
                relationContent = extraData.getRelation();
            }
            relationView.setText(relationContent);

            String timeViewContent = "";
            if (extraData != null && !TextUtils.isEmpty(extraData.getDateExplain())) {
                timeViewContent = extraData.getDateExplain();
            }
            timeView.setText(timeViewContent);
            // When extraData is null the grid is cleared, so images from the previous row
            // bound to this holder do not stay visible.
            if (neighborBusinessAdapter != null) {
                neighborBusinessAdapter.updateImageList(extraData != null ? extraData.getExtraImageList() : null);
            }

        }

        @Override
        int getIconViewId() {
            return R.id.search_item_icon;
        }

        @Override
        int getMainContentViewId() {
            return R.id.friend_name;
        }

        @Override
        int getSubContentViewId() {
            return R.id.content_view;
        }
    }

    /**
     * Adapter for the neighbor business image grid. It keeps its own copy of the path list and
     * binds one rounded image per path.
     */
    private static class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {

        /**
         * Used for inflating item layouts and for Glide loading.
         */
        private Context context;
        /**
         * Held weakly, so the adapter does not keep the activity alive; clicks do nothing once it
         * has been collected.
         */
        private WeakReference<Activity> mActivity;
        private List<String> imagesPath;
        private int gridImageRadius;

        ImageGridAdapter(Context context, int gridImageRadius) {
            this.context = context;
            this.gridImageRadius = gridImageRadius;
        }

        void setActivity(Activity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        /**
         * Copies the given paths into the adapter's own list, so later changes to the caller's
         * list are not seen. A null list empties the grid. The list is created on first use, sized
         * to the input, and afterwards cleared and refilled. notifyDataSetChanged then redraws
         * every cell, since no finer change information is kept.
         */
        void updateImageList(List<String> pathList) {
            if (imagesPath == null) {
                imagesPath = new ArrayList<>(pathList == null ? 0 : pathList.size());
            } else {
                imagesPath.clear();
            }

            if (pathList != null) {
                imagesPath.addAll(pathList);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, as RecyclerView attaches item views
            // itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
            return new ImageHolder(itemView);
        }

        /**
         * Loads the path as a rounded image with the configured radius, passing
         * ic_service_default_icon for both drawable arguments. The click listener is replaced on
         * every bind and captures this position's path, so a recycled cell always opens its
         * current image.
         */
        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            String path = imagesPath.get(position);
            GlideUtils.loadRoundImg(context, path, holder.imageView,R.drawable.ic_service_default_icon,R.drawable.ic_service_default_icon, gridImageRadius, null);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity may have been collected, or setActivity may never have been
                    // called; in both cases the tap is ignored.
                    if (mActivity == null || mActivity.get() == null) {
                        return;
                    }
                    // The preview gets a one-element list with only the tapped image, shown
                    // without a delete button.
                    ArrayList<String> photoPathList = new ArrayList<>(0);
                    photoPathList.add(path);
                    PhotoPreview.builder()
                            .setPhotos(photoPathList)
                            .setShowDeleteButton(false)
                            .start(mActivity.get());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 until updateImageList has run once and created the list.
            return imagesPath == null ? 0 : imagesPath.size();
        }

        /**
         * Non-static inner class, so each holder keeps a reference to its adapter.
         */
        class ImageHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            private ImageHolder(View itemView) {
                super(itemView);
                // The image view is looked up once here, so each bind avoids a view search.
                imageView = (ImageView) itemView.findViewById(R.id.image_view);
            }

        }
    }

}
