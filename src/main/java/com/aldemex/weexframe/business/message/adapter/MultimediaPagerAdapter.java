/*
 * Pages through images and videos in a ViewPager using four lists indexed by the same position:
 * local or http paths, type strings, playable URLs, and the chat messages they came from. Each
 * page loads its path with Glide. A play button on video pages opens VideoCacheActivity with the
 * URL and hands it the message. A long press opens a bottom sheet whose items pass the page's
 * message or position to an ItemOnClick callback. Pages are built fresh in instantiateItem and
 * cleared from Glide in destroyItem. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page after the setters replace the lists.
 */
package com.aldemex.weexframe.business.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.logger.Logger;
import com.aldemex.plugin.image.media.internal.utils.AndroidLifecycleUtils;
import com.aldemex.plugin.image.widget.CustomTouchImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.VideoCacheActivity;
import com.aldemex.weexframe.business.message.model.messages.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片或多媒体Adapter
 */

public class MultimediaPagerAdapter extends PagerAdapter {
    private final String TAG = MultimediaPagerAdapter.class.getSimpleName();
    /**
     * Created on the first long press and reused afterwards. Its three text views are looked up
     * only once.
     */
    private BottomSheetDialog bottomSheetDialog;
    private TextView moreCancelTv;
    private TextView moreDeleteTv;
    private TextView moreDismissTv;
    /**
     * The page count follows paths. pathTypeS, urlList and messageList are read at the same index,
     * so each needs an entry for every page that reaches that code.
     */
    private List<String> paths = new ArrayList<>();
    private List<String> pathTypeS = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    private List<Message> messageList = new ArrayList<>();
    private RequestManager mGlide;
    private ItemOnClick itemOnClick;

    /**
     * The lists are stored as given, not copied, so later changes by the caller show up in the
     * pages.
     */
    public MultimediaPagerAdapter(RequestManager mGlide, List<String> currentData, List<String> currentType, List<String> urlList, List<Message> messageList) {
        paths = currentData;
        pathTypeS = currentType;
        this.urlList = urlList;
        this.mGlide = mGlide;
        this.messageList = messageList;
    }

    /**
     * The setters only swap references. A caller must call notifyDataSetChanged to rebuild the
     * pages.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setPathTypeS(List<String> pathTypeS) {
        this.pathTypeS = pathTypeS;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.image_picker_picker_item_pager, container, false);

        //加载图片
        CustomTouchImageView pagerIv = (CustomTouchImageView) itemView.findViewById(R.id.pager_iv);
        final ImageView playVideoIv = (ImageView) itemView.findViewById(R.id.play_video_iv);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_pb);

        //得到每个位置对应的figure
        String figure = paths.get(position);
        // Stays null when figure is empty. Glide then gets a null model and shows the error
        // drawable.
        Uri uri = null;

        if (!TextUtils.isEmpty(figure)) {
            if (figure.startsWith("http")) {
                uri = Uri.parse(figure);
            } else {
                uri = Uri.fromFile(new File(figure));
            }
        }

        //显示播放按钮
        if (isVideo(figure) || pathTypeS.get(position).equals("VIDEO")) {
            // isVideo is checked first, so pathTypeS is read only when the path has no video
            // extension.
            playVideoIv.setVisibility(View.VISIBLE);
        } else {
            playVideoIv.setVisibility(View.GONE);
        }
        //当当前页面可以加载图片时（可见或者设置参看其实可见区），加载图片，否则关闭progressBar
        if (AndroidLifecycleUtils.canLoadImage(context)) {
            // Glide loads only while AndroidLifecycleUtils allows it for this context. Otherwise
            // the spinner is hidden and the page stays empty.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL)//缓存源资源和转换后的资源
                    .placeholder(R.mipmap.image_picker_ic_photo_black_48dp)//图片加载出来前，显示的图片
                    .error(R.mipmap.image_picker_ic_broken_image_black_48dp);//图片加载失败后，显示的图片
            // Video paths start without the spinner. Image paths show it until onResourceReady
            // hides it.
            if (isVideo(figure)) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The default options are set on the shared RequestManager. thumbnail(0.1f) first
            // shows a version at a tenth of the size while the full image loads.
            mGlide.setDefaultRequestOptions(options)
                    .load(uri)
                    .thumbnail(0.1f)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, final Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide put the error drawable on the target
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide set the loaded drawable on pagerIv as
                            // usual.
                            return false;
                        }
                    })
                    .into(pagerIv);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        //设置点击监听
        playVideoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL makes the tap do nothing. The message goes to VideoCacheActivity
                // through a static setter, not through the intent extras.
                String url = urlList.get(position);
                if (!TextUtils.isEmpty(url)) {
                    if (context != null) {
                        Intent intent = new Intent(context, VideoCacheActivity.class);
                        intent.putExtra("imUrl", url);
                        context.startActivity(intent);
                        //传递所要转发或保存的消息的message给VideoCacheActivity
                        VideoCacheActivity.setImMessage(messageList.get(position));
                    }
                }
            }
        });
        pagerIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The sheet is shown only while the context is an Activity that is not finishing.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    showDialog(context, position);
                }
                return false;
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // Cancels any Glide request or loaded image tied to the removed page view.
        mGlide.clear(itemView);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged destroys and rebuilds all pages
        // instead of keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * 是否是视频
     */
    public boolean isVideo(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Matches a substring anywhere, so a URL such as .../clip.mp4?sign=1 still counts as a
        // video.
        return data.contains(".mpeg") || data.contains(".mp4") || data.contains(".mkv") || data.contains(".ts") || data.contains(".avi");
    }

    private void showDialog(Context context, final int position) {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(context);
            View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_groupmember_more, null);
            moreDeleteTv = (TextView) dialog.findViewById(R.id.more_delete_tv);
            moreDismissTv = (TextView) dialog.findViewById(R.id.more_dismiss_tv);
            moreCancelTv = (TextView) dialog.findViewById(R.id.more_cancel_tv);
            moreDeleteTv.setText(R.string.im_forwarding);
            moreDismissTv.setText(R.string.im_save);
            bottomSheetDialog.setContentView(dialog);
        }
        // Listeners are replaced on every show so they carry the current page's position. The
        // dialog itself is built once, with the context that first opened it.
        moreDeleteTv.setOnClickListener(new DialogItemOnClickListener(position));
        moreDismissTv.setOnClickListener(new DialogItemOnClickListener(position));
        moreCancelTv.setOnClickListener(new DialogItemOnClickListener(position));
        bottomSheetDialog.show();
    }

    /**
     * Dismisses the sheet first, then acts by view id. The cancel item matches no case, so it only
     * dismisses.
     */
    private class DialogItemOnClickListener implements View.OnClickListener {

        private int position;

        public DialogItemOnClickListener(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            // Read before the switch, so messageList needs an entry at this position even when
            // cancel is tapped.
            Message message = messageList.get(position);
            switch (v.getId()) {
                case R.id.more_delete_tv://转发
                    if (itemOnClick != null) {
                        itemOnClick.transmitMessage(message);
                    } else {
                        Logger.t(TAG).e("未设置itemOnClick-----事件");
                    }
                    break;
                case R.id.more_dismiss_tv://保存
                    if (itemOnClick != null) {
                        itemOnClick.saveMessage(position);
                    } else {
                        Logger.t(TAG).e("未设置itemOnClick-----事件");
                    }
                    break;
            }
        }
    }

    /**
     * The forward item passes the message itself, while the save item passes only the page
     * position.
     */
    public interface ItemOnClick {
        void transmitMessage(Message message);

        void saveMessage(int position);
    }
}
