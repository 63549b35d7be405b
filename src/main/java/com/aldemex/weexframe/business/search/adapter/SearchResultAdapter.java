/*
 * Turns a list of search result groups into one flat RecyclerView list. Each adapter position is
 * mapped back to a group index and an index inside that group by walking the groups' display
 * counts. That same walk backs the item count, the view type choice, binding and click lookup. The
 * request type of each item picks one of eight view types. onCreateViewHolder builds the matching
 * holder and hands it the sizes and colour that the constructor resolved once from resources.
 * Clicks report the position and item looked up again at the moment of the click.
 */
package com.aldemex.weexframe.business.search.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.search.adapter.holder.SearchAdapterViewHolder;
import com.aldemex.weexframe.business.search.adapter.holder.SearchAdapterViewHolderImpl;
import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.util.ConversionUtil;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchAdapterViewHolder> {
    /**
     * View type 0 is not declared here; getItemViewType returns it for a null item or an unknown
     * request type, and onCreateViewHolder's default branch then builds a normal holder with the
     * normal margin.
     */
    private final int ITEM_VIEW_TYPE_TITLE = 1; // 标题的type
    private final int ITEM_VIEW_TYPE_MORE = 2; // 更多的type
    private final int ITEM_VIEW_TYPE_NORMAL = 3; // 通用的type
    private final int ITEM_VIEW_TYPE_CHAT_GROUP = 4; // 聊天群的type(由于其主内容字段长度不填满一行，需要大主内容前增加margin_left)
    private final int ITEM_VIEW_TYPE_COLLEAGUE = 5; // 同事
    private final int ITEM_VIEW_TYPE_NEIGHBOR_BUSINESS = 6; // 邻里 商家  头像以宫格显示
    private final int ITEM_VIEW_TYPE_NEIGHBOR_E_SHOP = 7; // e店
    private final int ITEM_VIEW_TYPE_NEIGHBOR_E_GOODS = 8; // e货

    // 成员变量
    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * Held by reference exactly as passed to setData; it is null until then, which getItemCount
     * treats as an empty list.
     */
    private List<SearchGroupModel> searchGroupModelList;
    /**
     * Optional; clicks do nothing while it is null.
     */
    private OnSearchResultClickListener listener;

    // 初始化后，不改变的数据，没必要都存到ViewHolder内，放在adapter内，通过参数tranport过去就可以了
    private int gridImageRadius; // 邻里 商家头像的圆角半径
    private int gridSpace; // 邻里 商家头像的宫格间距
    private int highlightColor; // 搜索关键字的高亮颜色
    private int normalMainContentMarginLeft; // 通用的类型的大字段的 margin_left(防止大字段太长把小字段遮住)
    private int chatGroupMainContentMarginLeft; // 聊天群的大字段的 margin_left(防止大字段太长把小字段遮住)
    private int eShopGoodsMainContentMarginLeft; // e店、e货 的大字段的 margin_left
    /**
     * Index 0 is the left margin and index 1 the right one; the same two values are handed to
     * every holder created.
     */
    private int[] itemMarginLeftRight; // 分割线的左右margin

    /**
     * Every size and colour is resolved once here, so holders receive them as arguments instead of
     * reading resources on each bind. getDimension returns pixels as a float, and each main
     * content margin is the icon size plus the icon's right margin, truncated once after adding;
     * for example 48.0 + 10.5 gives 58.
     */
    public SearchResultAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(this.mActivity);

        // The grid corner radius is 2dp and the spacing 5dp, converted to pixels for this
        // activity's density.
        this.gridImageRadius = ConversionUtil.dp2px(this.mActivity, 2);
        this.gridSpace = ConversionUtil.dp2px(this.mActivity, 5);

        Resources resources = this.mActivity.getResources();
        // 高亮颜色
        this.highlightColor = resources.getColor(R.color.search_item_title_highlight_color);
        // 设置大字段的 margin_left
        this.normalMainContentMarginLeft = (int) (resources.getDimension(R.dimen.search_item_icon_normal_size) +
                resources.getDimension(R.dimen.search_item_icon_margin_right));
        this.chatGroupMainContentMarginLeft = (int) (resources.getDimension(R.dimen.search_item_icon_chat_group_size) +
                resources.getDimension(R.dimen.search_item_icon_margin_right));
        this.eShopGoodsMainContentMarginLeft = (int) (resources.getDimension(R.dimen.search_item_icon_e_shop_goods_size) +
                resources.getDimension(R.dimen.search_item_icon_margin_right));

        // itemView 的 左右 margin
        this.itemMarginLeftRight = new int[2];
        this.itemMarginLeftRight[0] = (int) resources.getDimension(R.dimen.search_item_margin_left);
        this.itemMarginLeftRight[1] = (int) resources.getDimension(R.dimen.search_item_margin_right);

    }

    public List<SearchGroupModel> getData() {
        return searchGroupModelList;
    }

    /**
     * Keeps the caller's list itself, and notifyDataSetChanged rebinds every row, so later edits
     * to that list show only after another setData or notify call.
     */
    public void setData(List<SearchGroupModel> searchGroupModelList) {
        this.searchGroupModelList = searchGroupModelList;
        notifyDataSetChanged();
    }

    public void setOnSearchResultClickListener(OnSearchResultClickListener listener) {
        this.listener = listener;
    }

    /**
     * This total must match the walk in getGroupPosition, or positions past the last group will
     * resolve to group 0 item 0. A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        int ret = 0;
        if (searchGroupModelList == null) {
            return ret;
        }
        for (SearchGroupModel groupModel : searchGroupModelList) {
            ret += groupModel.getDisplayItemCount();
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        // The item is found through the group walk, and its title and more flags are checked
        // before its request type.
        SearchItemModel searchResultModel = getSearchResultModel(position);
        if (searchResultModel == null) {
            return 0;
        } else if (searchResultModel.isTitle()) {
            return this.ITEM_VIEW_TYPE_TITLE;
        } else if (searchResultModel.isMore()) {
            return this.ITEM_VIEW_TYPE_MORE;
        }
        // 根据原始请求类型，返回其对应的不同的viewType
        switch (searchResultModel.getSearchReqType()) {
            // getSearchReqType must not return null here, because a switch on a null String throws
            // NullPointerException.
            case "yc_contact": // 本地联系人
            case "imfriend": // 联系人
            case "company": // 企业
            case "provider": // 供应商
            case "activity": // 活动
            case "announce": // 公告
            case "account": // 账号
            case "service": // 服务
            case "park": // 园区
            case "groupMember": // 群成员
                return this.ITEM_VIEW_TYPE_NORMAL;

            case "business": // 商家
            case "neighbor": // 邻里
                return this.ITEM_VIEW_TYPE_NEIGHBOR_BUSINESS;

            case "group": // 聊天群
                return this.ITEM_VIEW_TYPE_CHAT_GROUP;

            case "address_book": // 通讯录
                return this.ITEM_VIEW_TYPE_COLLEAGUE;

            case "shop": // e店
                return this.ITEM_VIEW_TYPE_NEIGHBOR_E_SHOP;
            case "goods": // e货
                return this.ITEM_VIEW_TYPE_NEIGHBOR_E_GOODS;
            // Unlisted request types share type 0 with a null item.
            default:
                return 0;
        }
    }

    /**
     * 根据position，获取对应位置的 搜索返回的数据model
     */
    public SearchItemModel getSearchResultModel(int position) {
        // 先确定是在第几组数据中
        int[] pos = getGroupPosition(position);
        // 具体位置，在具体组
        SearchGroupModel searchGroupModel = searchGroupModelList.get(pos[0]);
        // A null entry in the group list yields null, which getItemViewType maps to type 0 and
        // onBindViewHolder skips.
        if (searchGroupModel != null) {
            return searchGroupModel.getDisplayItem(pos[1]);
        }
        return null;
    }

    /**
     * 根据adapter位置，计算出对应位于第几组数据，第几个数据
     */
    public int[] getGroupPosition(int position) {
        // The position is made 1-based so it can be compared with the running total of display
        // counts. With groups of 3 and 2 rows, position 4 becomes 5. Group 0 brings the total to 3
        // and group 1 to 5, so the result is group 1, item 5 - (5 - 2) - 1 = 1, the second row of
        // that group.
        position++;
        int groupPosCount = 0;
        int total = 0;
        int[] pos = new int[2];
        for (int i = 0; i < searchGroupModelList.size(); i++) {
            SearchGroupModel searchGroupModel = searchGroupModelList.get(i);
            groupPosCount = searchGroupModel.getDisplayItemCount();
            total += groupPosCount;
            // The first group whose running total reaches the position holds it, and that group
            // starts at the total minus its own count.
            if (total >= position) {
                pos[0] = i;
                pos[1] = position - (total - groupPosCount) - 1;
                break;
            }
        }
        return pos;
    }

    /**
     * 要注意，如果重写了getItemViewType()，在下面方法中，需要按条件创建不同的ViewHolder
     */
    @NonNull
    @Override
    public SearchAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchAdapterViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_NORMAL:
                holder = new SearchAdapterViewHolderImpl.SearchNormalViewHolder(mActivity, inflater.inflate(R.layout.search_item_normal, parent, false), highlightColor);
                break;
            case ITEM_VIEW_TYPE_TITLE:
                holder = new SearchAdapterViewHolderImpl.SearchTitleViewHolder(mActivity, inflater.inflate(R.layout.search_item_title, parent, false));
                break;
            case ITEM_VIEW_TYPE_MORE:
                holder = new SearchAdapterViewHolderImpl.SearchMoreViewHolder(mActivity, inflater.inflate(R.layout.search_item_more, parent, false));
                break;
            case ITEM_VIEW_TYPE_COLLEAGUE:
                holder = new SearchAdapterViewHolderImpl.SearchColleagueViewHolder(mActivity, inflater.inflate(R.layout.search_item_colleague, parent, false), highlightColor);
                break;
            case ITEM_VIEW_TYPE_CHAT_GROUP:
                holder = new SearchAdapterViewHolderImpl.SearchChatGroupViewHolder(mActivity, inflater.inflate(R.layout.search_item_chat_group, parent, false), highlightColor);
                break;
            case ITEM_VIEW_TYPE_NEIGHBOR_BUSINESS:
                SearchAdapterViewHolderImpl.SearchNeighborBusinessViewHolder neighborBusinessViewHolder =
                        new SearchAdapterViewHolderImpl.SearchNeighborBusinessViewHolder(mActivity, inflater.inflate(R.layout.search_item_neighbor_business, parent, false), highlightColor);
                // Only this holder type also gets the grid corner radius and spacing, through
                // initHolder after construction.
                neighborBusinessViewHolder.initHolder(mActivity, this.gridImageRadius, this.gridSpace);
                holder = neighborBusinessViewHolder;
                break;
            case ITEM_VIEW_TYPE_NEIGHBOR_E_SHOP:
                holder = new SearchAdapterViewHolderImpl.SearchShopViewHolder(mActivity, inflater.inflate(R.layout.search_item_e_shop, parent, false), highlightColor);
                break;
            case ITEM_VIEW_TYPE_NEIGHBOR_E_GOODS:
                holder = new SearchAdapterViewHolderImpl.SearchGoodsViewHolder(mActivity, inflater.inflate(R.layout.search_item_e_goods, parent, false), highlightColor);
                break;
            default:
                holder = new SearchAdapterViewHolderImpl.SearchNormalViewHolder(mActivity, inflater.inflate(R.layout.search_item_normal, parent, false), highlightColor);
                break;
        }
        // 为了让分割线上下有边距，需要将这个margin，设置给被分割线加上margin的子view
        holder.setLeftRightMargin(this.itemMarginLeftRight[0], this.itemMarginLeftRight[1]);
        // 设置大字段的 marginleft(防止主内容字段太长把小图标和下面的小字段遮盖)
        if (viewType == ITEM_VIEW_TYPE_CHAT_GROUP) { // 重点，不要忘记e店和e货也要设置
            holder.setMainContentViewMarginLeft(this.chatGroupMainContentMarginLeft);
        } else if (viewType == ITEM_VIEW_TYPE_NEIGHBOR_E_SHOP ||
                viewType == ITEM_VIEW_TYPE_NEIGHBOR_E_GOODS) {
            holder.setMainContentViewMarginLeft(this.eShopGoodsMainContentMarginLeft);
        } else {
            // Every other type, including title, more and the fallback type 0, gets the normal
            // icon-size offset.
            holder.setMainContentViewMarginLeft(this.normalMainContentMarginLeft);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAdapterViewHolder holder, int position) {
        // The model is fetched by position on each bind because holders are recycled across
        // positions.
        final SearchItemModel searchResultModel = getSearchResultModel(position);
        if (searchResultModel == null) {
            return;
        }
        holder.loadData(searchResultModel);
        // A new listener is set on every bind, replacing the one left from the item this holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read again at click time rather than captured at bind time,
                    // so rows moved by later changes report where they are now. A negative value,
                    // as while the row is being removed, is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition >= 0) {
                        SearchItemModel resultModel = getSearchResultModel(adapterPosition);
                        if (resultModel != null) {
                            listener.onSearchItemClick(adapterPosition, resultModel);
                        }
                    }

                }
            }
        });
    }

    /**
     * Receives the flat adapter position and the item model found there.
     */
    public interface OnSearchResultClickListener {
        void onSearchItemClick(int position, SearchItemModel searchResultModel);
    }

}
