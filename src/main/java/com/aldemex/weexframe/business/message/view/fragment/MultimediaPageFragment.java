/*
 * A fragment that pages through media items in a ViewPager, backed by four lists of paths, file
 * types, thumbnail URLs and messages. onCreate builds empty lists and the adapter, and
 * onCreateView attaches that adapter to the pager. setPhotos then refills the lists, passes them
 * to the adapter, refreshes the pager and jumps to a position. It must run only after both
 * onCreate and onCreateView, because it uses mPagerAdapter and mViewPager without null checks. The
 * getters return the fragment's own list instances, and onDestroy empties and drops them.
 */
package com.aldemex.weexframe.business.message.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.adapter.MultimediaPagerAdapter;
import com.aldemex.weexframe.business.message.model.messages.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来展示图片的碎片
 */

public class MultimediaPageFragment extends Fragment {

    public static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";
    public static final String ARG_PATH = "PATHS";

    private ViewPager mViewPager;
    private MultimediaPagerAdapter mPagerAdapter;
    /**
     * Position requested by setPhotos, and applied again in onCreateView if the view is built
     * later; 0 opens the first page.
     */
    private int currentItem = 0;

    private ArrayList<String> pathList;
    private List<String> pathTypeList;//文件类型
    private List<String> urlList;//文件缩略图Url
    private List<Message>  messageList;

    /**
     * Copies the caller's lists into the fields, so later changes to the caller's lists do not
     * reach the pager; a null argument fails in addAll. For example, itemCurrent 2 with five paths
     * opens the third page.
     */
    public void setPhotos(List<String> paths, int itemCurrent, List<String> pathTypes, List<String> urls, List<Message> messages, MultimediaPagerAdapter.ItemOnClick itemOnClick) {
        // The lists can be null here after onDestroy has run, so new ones are made before
        // refilling.
        if (null == pathList) {
            pathList = new ArrayList<>();
        }
        // Clearing first makes each call replace the contents: a call with three paths and then
        // one with two leaves two, not five.
        pathList.clear();
        pathList.addAll(paths);
        if (null == pathTypeList){
            pathTypeList = new ArrayList<>();
        }
        pathTypeList.clear();
        pathTypeList.addAll(pathTypes);

        if (null == urlList){
            urlList = new ArrayList<>();
        }
        urlList.clear();
        urlList.addAll(urls);

        if (null == messageList){
            messageList = new ArrayList<>();
        }
        messageList.clear();
        messageList.addAll(messages);

        currentItem = itemCurrent;
        // The lists are handed to the adapter again on every call, since they may be new instances
        // after onDestroy.
        mPagerAdapter.setItemOnClick(itemOnClick);
        mPagerAdapter.setPathTypeS(pathTypeList);
        mPagerAdapter.setPaths(pathList);
        mPagerAdapter.setUrlList(urlList);
        mPagerAdapter.setMessageList(messageList);
        // The pager is told of the refilled lists before the position is set, so its expected
        // count matches the adapter's.
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(currentItem);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The framework re-creates fragments through this no-argument constructor when restoring
     * state.
     */
    public MultimediaPageFragment() {
        //  需要一个空构造方法
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created before the adapter so that it receives the same instances
        // setPhotos later refills.
        pathList = new ArrayList<>();
        pathTypeList = new ArrayList<>();
        urlList = new ArrayList<>();
        messageList = new ArrayList<>();

        // Glide.with(this) ties image loading to this fragment's lifecycle.
        mPagerAdapter = new MultimediaPagerAdapter(Glide.with(this), pathList, pathTypeList, urlList,messageList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.image_picker_picker_fragment_image_pager, container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_photos);
        mViewPager.setAdapter(mPagerAdapter);
        // Applies a position stored by an earlier setPhotos, or 0.
        mViewPager.setCurrentItem(currentItem);
        // Keeps up to five pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(5);

        return rootView;
    }

    /**
     * 获取 ViewPager
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ArrayList<String> getPaths() {
        return pathList;
    }
    public List<String> getPathTypeS() {
        return pathTypeList;
    }
    public List<String> getUrlList() {
        return urlList;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    /**
     * Returns a new list holding at most one path, the one at the pager's live position, e.g. page
     * 1 of three gives [path 1]. It is empty when there are no paths or after onDestroy has nulled
     * pathList.
     */
    public ArrayList<String> getCurrentPath() {
        ArrayList<String> list = new ArrayList<>();
        int currentItem = mViewPager.getCurrentItem();
        if (pathList != null && pathList.size() > currentItem)
            list.add(pathList.get(currentItem));
        return list;
    }

    /**
     * Reads the pager's live position rather than the field, which only holds the last requested
     * one.
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After these steps the getters return null until setPhotos builds new lists.
        if (null != pathList) {
            pathList.clear();
            pathList = null;
        }
        if (null != pathTypeList) {
            pathTypeList.clear();
            pathTypeList = null;
        }
        if (null != urlList) {
            urlList.clear();
            urlList = null;
        }
        if (null != messageList) {
            messageList.clear();
            messageList = null;
        }


        // mViewPager is null if the view was never created.
        if (null != mViewPager) {
            mViewPager.setAdapter(null);
        }
    }
}
