/*
 * Shows the images passed in the imageItemList extra, one per page in a ViewPagerFixed; each page
 * is either loaded from a URL or decoded from a local path. The field location follows the
 * selected page and is the index used by delete, edit and the edit result, so the item list and
 * the page-view list must stay in the same order. Delete and send return the list with RESULT_OK.
 * Edit opens EditImageActivity, and its result replaces the current item's path and redraws that
 * page. When the canModify extra is false, send, delete and the bottom bar are hidden.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.widget.gallery.PhotoView;
import com.dornemex.re.housekeeper.widget.gallery.ViewPagerFixed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片放大编辑器
 */
public class GalleryActivityV3 extends AppCompatActivity {

    private MyPageAdapter adapter;

    /**
     * The same list object is changed by delete and edit, and it is what send and delete put back
     * in the result Intent.
     */
    private ArrayList<ImageItem> imageItemList;

    /**
     * Used only in the send button label as the maximum, for example "(3/9)".
     */
    private final static int MAX_NUM = 9;

    /**
     * Index of the selected page. It is set only in onPageSelected and read by delete, edit and
     * onActivityResult.
     */
    private int location = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, so this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
        initTitleButtonBar();
        initWindow();
    }

    private void initTitleButtonBar() {
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivityV3.this.finish();
            }
        });
    }
    public void initWindow() {
        imageItemList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("imageItemList");

        // With no images nothing below runs: no pages are built, and send, delete and edit get no
        // listeners.
        if (imageItemList == null || imageItemList.size() == 0)
            return;

        final Button sendBtn = (Button) findViewById(R.id.send_button);
        final Button deleteBtn = (Button) findViewById(R.id.btn_right);
        deleteBtn.setText(R.string.btn_delete);
        deleteBtn.setVisibility(View.VISIBLE);
        final TextView numTv = (TextView) findViewById(R.id.tv_title);
        // canModify defaults to true, so a caller must pass false to get a read-only viewer.
        boolean canModify = getIntent().getBooleanExtra("canModify",true);
        if(!canModify){
            sendBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }else{
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        }
        initSendBtn(sendBtn, imageItemList);
        final ArrayList<View> listViews = new ArrayList<View>();

        for (ImageItem v : imageItemList) {
            View view = View.inflate(this, R.layout.k_item_gallery, null);

            // An empty imgUrl means the item is local: its imagePath is decoded at once and the
            // loading overlay is hidden. A non-empty URL goes through renderPicIv instead.
            if (!"".equals(v.imgUrl)) {
                renderPicIv(v.imgUrl, view);
            }else{
                String path = v.imagePath;
                PhotoView picIv = (PhotoView)view.findViewById(R.id.pv_content);
                picIv.setBackgroundColor(Color.BLACK);
                int sample = 262144;
                Bitmap bitmap = new DecodeBitmapUtil().decodeBitmap(path,sample);
                picIv.setImageBitmap(bitmap);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                picIv.setLayoutParams(params);

                final View loadV = view.findViewById(R.id.lyt_default_load);
                loadV.setVisibility(View.GONE);
            }

            listViews.add(view);
        }
        adapter = new MyPageAdapter(listViews);
        ViewPagerFixed pager = (ViewPagerFixed) findViewById(R.id.vp_content);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                location = position;
                // Positions are zero-based, so the label adds one: page 0 of 3 shows "1/3".
                numTv.setText(position + 1 + "/" + imageItemList.size());
            }
        });
        pager.setAdapter(adapter);
        int pagerMargin = this.getResources().getDimensionPixelOffset(R.dimen.padding);
        pager.setPageMargin(pagerMargin);
        // The ID extra picks the starting page and defaults to 0. The pager only moves when ID is
        // below the list size, while the label is always set from ID.
        int id = getIntent().getIntExtra("ID", 0);
        numTv.setText(id + 1 + "/" + listViews.size());
        if (id < imageItemList.size()) {
            pager.setCurrentItem(id);
        }

        sendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("imageItemList", imageItemList);
                intent.putExtra("mIsAfter", getIntent().getBooleanExtra("mIsAfter", false));
                setResult(RESULT_OK, intent);
                GalleryActivityV3.this.finish();
            }

        });
        //普通的图片删除
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the only image clears the list and closes at once with the empty list
                // as the result, rather than leaving an empty pager.
                if (listViews.size() == 1) {
                    imageItemList.clear();
                    Intent intent = new Intent();
                    intent.putExtra("imageItemList", imageItemList);
                    intent.putExtra("mIsAfter", getIntent().getBooleanExtra("mIsAfter", false));
                    setResult(RESULT_OK, intent);
                    GalleryActivityV3.this.finish();
                } else {
                    // The item and its view are removed at the same index to keep both lists
                    // aligned. setListViews must follow because the adapter caches size, and
                    // notifyDataSetChanged then rebuilds the pages.
                    imageItemList.remove(location);
                    pager.removeAllViews();
                    listViews.remove(location);
                    adapter.setListViews(listViews);
                    sendBtn.setText(getString(R.string.finish)
                            + "(" + imageItemList.size()
                            + "/" + MAX_NUM + ")");
                    adapter.notifyDataSetChanged();
                }
                // The label is taken from the pager's current item after the update, not from
                // location.
                numTv.setText(pager.getCurrentItem() + 1 + "/"
                        + listViews.size());
                sendBtn.setText(getString(R.string.finish)
                        + "(" + imageItemList.size()
                        + "/" + MAX_NUM + ")");

                // Each delete is also announced by a broadcast with the action
                // data.broadcast.action.
                Intent intent = new Intent("data.broadcast.action");
                sendBroadcast(intent);
            }
        });

        Button editBtn = (Button) findViewById(R.id.edit_button);
        editBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GalleryActivityV3.this,EditImageActivity.class);
                // The current item goes to the editor as a Serializable extra, and the edited file
                // comes back as filePath in onActivityResult.
                intent.putExtra("pic", (Serializable) imageItemList.get(location));
                startActivityForResult(intent,ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY);
            }
        });
    }

    /**
     * Makes the loading overlay visible and tags the PhotoView with the MD5 of the URL plus
     * ".jpg", then asks AsyncImageLoader for the drawable. A cached drawable that is returned at
     * once is shown straight away; otherwise the view is cleared until the callback runs.
     */
    private void renderPicIv(final String url, final View photoV) {

        final View loadV = photoV.findViewById(R.id.lyt_default_load);
        loadV.setVisibility(View.VISIBLE);

        PhotoView picIv = (PhotoView)photoV.findViewById(R.id.pv_content);
        picIv.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        picIv.setLayoutParams(params);
        String picName = Md5Util.md5(url)+".jpg";
        picIv.setTag(picName);

        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        Drawable cacheImage =
                asyncImageLoader.loadDrawable(url, GalleryActivityV3.this, true, 2097152, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable icon, String imageUrl) {
                        // The callback looks up its target with findViewWithTag on the imageUrl it
                        // receives, within this page only. It changes no image when no view
                        // matches, and it hides the overlay in every case.
                        ImageView imageViewByTag = (ImageView)photoV.findViewWithTag(imageUrl);
                        if (imageViewByTag != null) {
                            if(icon != null){
                                imageViewByTag.setImageDrawable(icon);
                            }else{
                                imageViewByTag.setImageDrawable(null);
                            }
                        }
                        loadV.setVisibility(View.GONE);
                    }
                });
        if (cacheImage != null) {
            picIv.setImageDrawable(cacheImage);
            loadV.setVisibility(View.GONE);
        } else {
            picIv.setImageDrawable(null);
        }
    }

    /**
     * 初始化完成按钮
     **/
    public void initSendBtn(Button sendBtn, ArrayList<ImageItem> imageItemList) {
        // A non-empty list makes the send button clickable and green with a count label, for
        // example "(4/9)" for four images after the finish text. An empty list makes it gray and
        // unclickable without changing its text.
        if (imageItemList.size() > 0) {
            sendBtn.setText(getString(R.string.finish) + "(" + imageItemList.size() + "/" + MAX_NUM + ")");
            sendBtn.setPressed(true);
            sendBtn.setClickable(true);
            sendBtn.setTextColor(getResources().getColor(R.color.k_green));
            sendBtn.setBackgroundResource(R.drawable.corners_green_stroke_bg);

        } else {
            sendBtn.setPressed(false);
            sendBtn.setClickable(false);
            sendBtn.setTextColor(getResources().getColor(R.color.k_light_gray));
            sendBtn.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    // The edited file path is passed through getCompassPhotoPathNew before it is
                    // stored on the item at location. The page view at that same index is then
                    // redrawn from the new path.
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY:
                        String picPath = data.getStringExtra("filePath");
                        picPath = SdcardBitmapUtil.getCompassPhotoPathNew(picPath);
                        imageItemList.get(location).imagePath = picPath;
                        View curV = adapter.getPositionView(location);
                        PhotoView picIv = (PhotoView)curV.findViewById(R.id.pv_content);
                        picIv.setBackgroundColor(Color.BLACK);
                        int sample = 262144;
                        Bitmap bitmap = new DecodeBitmapUtil().decodeBitmap(picPath,sample);
                        picIv.setImageBitmap(bitmap);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                        picIv.setLayoutParams(params);
                        break;
                }
                break;
        }
    }

    /**
     * Pages are the prebuilt views themselves. size is cached and recomputed only in the
     * constructor and in setListViews, so changes to the list are seen only after setListViews is
     * called.
     */
    class MyPageAdapter extends PagerAdapter {
        private ArrayList<View> listViews;
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }
        public View getPositionView(int pos){
            return listViews.get(pos);
        }

        public void setListViews(ArrayList<View> listViews) {// 用来更新数据
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        /**
         * The position is taken modulo size when looking up the view to remove from the container.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(listViews.get(position % size));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView is swallowed, and the view is still returned as the page
            // key.
            try {
                ((ViewPagerFixed) container).addView(listViews.get(position % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(position % size);
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * 这个方法用来使得adapter.notifyDataSetChanged();有效果
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as gone, so notifyDataSetChanged destroys and
            // re-instantiates all of them instead of keeping the views from before a delete.
            return POSITION_NONE;
        }
    }
}
