/*
 * Backs a photo GridView on entry screens. Each cell shows one image item, loaded from a local
 * path or a remote URL, and an optional trailing cell acts as an add button. Both constructors go
 * through init, which binds the adapter to the grid and creates the permission helper, so the grid
 * is wired as soon as the adapter exists. Tapping the add cell gives a fresh picture path to the
 * hosting activity, asks for camera or storage permission, then opens the camera or a photo popup.
 * Tapping an image opens a gallery screen for a result, and the delete badge removes the item from
 * the shared list in place.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.ui.AddCheckProblemActivity;
import com.dornemex.re.housekeeper.ui.AddPatrolTaskRecordActivity;
import com.dornemex.re.housekeeper.ui.GalleryActivityV3;
import com.dornemex.re.housekeeper.ui.InspectProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectEntryActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.ui.ReturnCheckProblemActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.AddPhotoPopupView;

import java.util.ArrayList;

public class ProjectImgEntryAdapter extends BaseAdapter {

    /**
     * Host activity. The instanceof checks in getView decide which setters on it receive the
     * picture path and flags.
     */
    private AppCompatActivity mActivity;

    /**
     * Held by reference, not copied, so deletions here and the local paths cached by renderPicIv
     * change the caller's list.
     */
    private ArrayList<ImageItem> imageItems;
    /**
     * When true, one extra cell after the last image serves as the add button.
     */
    private boolean mBShowAddBtn;
    private boolean bJustShowCamera;
    private boolean mIsAfter;//是否是点击的整改后拍摄图片
    private GridView mGridView;
    private String mChildIndexId = "";//子项目id
    /**
     * Forwarded only to the two tab activities when the add cell is tapped.
     */
    private int mPosition = 0;//巡查维修-巡查tab的 分类id

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    /**
     * Same as the other constructor with the category position fixed at 0.
     */
    public ProjectImgEntryAdapter(AppCompatActivity activity, GridView gridView, ArrayList<ImageItem> imageItems
            , boolean bShowAddBtn, boolean mIsAfter, boolean bJustShowCamera) {
        init(activity, gridView, imageItems, bShowAddBtn, mIsAfter, bJustShowCamera, 0);
    }

    public ProjectImgEntryAdapter(AppCompatActivity activity, GridView gridView, ArrayList<ImageItem> imageItems
            , boolean bShowAddBtn, boolean mIsAfter, boolean bJustShowCamera, int position) {
        init(activity, gridView, imageItems, bShowAddBtn, mIsAfter, bJustShowCamera, position);
    }

    public void setmChildIndexId(String mChildIndexId) {
        this.mChildIndexId = mChildIndexId;
    }

    private void init(AppCompatActivity activity, GridView gridView, ArrayList<ImageItem> imageItems
            , boolean bShowAddBtn, boolean mIsAfter, boolean bJustShowCamera, int position) {
        this.mActivity = activity;
        this.mGridView = gridView;
        this.mPosition = position;
        // A null list is replaced by an empty one so getCount works when there are no images yet.
        this.imageItems = imageItems == null ? new ArrayList<ImageItem>() : imageItems;
        this.mBShowAddBtn = bShowAddBtn;
        this.bJustShowCamera = bJustShowCamera;
        this.mIsAfter = mIsAfter;
        // The caller does not need to call setAdapter; the grid uses this adapter once the
        // constructor returns.
        this.mGridView.setAdapter(this);
        // The field is declared at the end of the class; it is created here so the click handlers
        // can request permissions.
        rxPermissions = new RxPermissions(mActivity);
    }

    @Override
    public int getCount() {
        // For example, 3 images with the add button give 4 cells, and cell index 3 is the add
        // cell.
        if (mBShowAddBtn) {
            return imageItems.size() + 1;
        }
        return imageItems.size();
    }

    public void update(ArrayList<ImageItem> imageItems) {
        // Swaps the reference without copying; later deletes and path caching act on this new
        // list.
        this.imageItems = imageItems;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for image positions below imageItems.size(); the add cell's index has no
        // item.
        return imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewCache viewCache;
        // Recycled rows reuse the ViewCache kept in the view's tag, which avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_entry_img_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // The add cell is the one whose index equals the item count, that is, directly after the
        // last image.
        if (mBShowAddBtn && position == imageItems.size()) {
            // Hidden explicitly because a recycled view may come from an image cell where the
            // badge was visible.
            viewCache.getDelView().setVisibility(View.GONE);
            viewCache.getImgIv().setImageBitmap(BitmapFactory.decodeResource(convertView.getResources(), R.drawable.icon_addpic_unfocused));
            viewCache.getImgIv().setOnClickListener(view -> {
                // Caps the list at nine images. At exactly 9, only a toast is shown and no path,
                // permission or picker is started.
                if (imageItems.size() == 9) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.pic_filter_nine_input_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // The child item id is forwarded only when one was set through
                    // setmChildIndexId.
                    if (mActivity instanceof ReturnCheckProblemActivity && !TextUtil.isNull(mChildIndexId)) {
                        ((ReturnCheckProblemActivity) mActivity).setmChildIndexId(mChildIndexId);
                    }
                    String picturePath = new PictureUtil().getPicturePath();
                    // Each host type gets only the setters it declares. Maintenance activities
                    // also get the after flag, and the tab activities get the category position.
                    // Hosts not listed here receive nothing.
                    if (mActivity instanceof MaintenanceProjectEntryActivity) {
                        ((MaintenanceProjectEntryActivity) mActivity).setmIsAfterCamera(mIsAfter);
                        ((MaintenanceProjectEntryActivity) mActivity).setmPicturePath(picturePath);
                    } else if (mActivity instanceof InspectionProjectEntryActivity) {
                        ((InspectionProjectEntryActivity) mActivity).setmPicturePath(picturePath);
                    } else if (mActivity instanceof AddCheckProblemActivity) {
                        ((AddCheckProblemActivity) mActivity).setmPicturePath(picturePath);
                    } else if (mActivity instanceof ReturnCheckProblemActivity) {
                        ((ReturnCheckProblemActivity) mActivity).setmPicturePath(picturePath);
                    } else if (mActivity instanceof InspectProjectEntryActivity) {
                        ((InspectProjectEntryActivity) mActivity).setmPicturePath(picturePath);
                    } else if (mActivity instanceof InspectionProjectTabActivity) {
                        ((InspectionProjectTabActivity) mActivity).setmPicturePath(picturePath);
                        ((InspectionProjectTabActivity) mActivity).setmPosition(mPosition);
                    } else if (mActivity instanceof MaintenanceProjectTabActivity) {
                        ((MaintenanceProjectTabActivity) mActivity).setmIsAfterCamera(mIsAfter);
                        ((MaintenanceProjectTabActivity) mActivity).setmPicturePath(picturePath);
                        ((MaintenanceProjectTabActivity) mActivity).setmPosition(mPosition);
                    } else if (mActivity instanceof AddPatrolTaskRecordActivity) {
                        ((AddPatrolTaskRecordActivity) mActivity).setmPicturePath(picturePath);
                    }
                    // Camera-only mode needs only the CAMERA permission and skips the popup.
                    // Otherwise, storage read permission is requested and the popup offers a
                    // choice.
                    if (bJustShowCamera) {
                        rxPermissions.request(Manifest.permission.CAMERA)
                                .subscribe(granted ->
                                {
                                    if (granted) {
                                        getPicWithoutPopup(picturePath);
                                    } else {
                                        Toast.makeText(mActivity, "请授予拍照权限!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(granted ->
                                {
                                    if (granted) {
                                        // 9 matches the nine-image cap checked above.
                                        getPic(9, picturePath);
                                    } else {
                                        Toast.makeText(mActivity, "请授予存储权限!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });
        } else {
            // Shown again because a recycled view may have been the add cell, where the badge was
            // hidden.
            viewCache.getDelView().setVisibility(View.VISIBLE);

            viewCache.getDelView().setOnClickListener(view -> {
                // Uses the position captured when the row was bound. notifyDataSetChanged rebinds
                // every row, so later items get listeners with their shifted positions.
                imageItems.remove(position); //这里是从0开始的
                notifyDataSetChanged();
            });

            final ImageItem imageItem = (ImageItem) getItem(position);
            viewCache.getImgIv().setOnClickListener(view -> {
                Intent intent = new Intent(mActivity, GalleryActivityV3.class);
                // The gallery gets the tapped index, whether editing is allowed, and the whole
                // list; request code 21 identifies this result in the host activity.
                intent.putExtra("ID", position);
                intent.putExtra("canModify", mBShowAddBtn);
                intent.putExtra("imageItemList", imageItems);
                intent.putExtra("mIsAfter", mIsAfter);
                mActivity.startActivityForResult(intent, 21);
            });
            // A local path takes precedence, and the URL is used only when the path is empty. If
            // both are empty, the ImageView is not updated here.
            if (!imageItem.imagePath.equals("")) {//本地图片渲染
                DecodeBitmapUtil decodeBitmapUtil = new DecodeBitmapUtil();
                Bitmap bitmap = decodeBitmapUtil.decodeBitmap(imageItem.imagePath, 16384);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                viewCache.getImgIv().setImageDrawable(bd);
            } else if (!imageItem.imgUrl.equals("")) {//网络图片渲染有缓存机制
                renderPicIv(imageItem.imgUrl, viewCache.getImgIv());
            }
        }

        return convertView;
    }

    /**
     * 选择图片
     *
     * @param maxCount 最大数量
     */
    public void getPic(int maxCount, String picturePath) {
        // Both the keyboard hiding and the popup anchor look up R.id.lyt_parent, so the host
        // layout must contain that view.
        ScreenUtil.hideKeyboard(mActivity.findViewById(R.id.lyt_parent));
        AddPhotoPopupView addPhotoPopupView;
        // The popup receives the shared list, the maximum count and the target picture path.
        addPhotoPopupView = new AddPhotoPopupView(mActivity, false, maxCount, imageItems, mIsAfter
                , picturePath);
        addPhotoPopupView.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
    }

    public void getPicWithoutPopup(String picturePath) {
        PictureUtil pictureUtil = new PictureUtil();
        // Opens the camera directly, passing the same path that was stored on the host activity.
        pictureUtil.takePicture(mActivity, mIsAfter, picturePath);
    }

    private void renderPicIv(String imgUrl, ImageView iv) {
        // The view is tagged with the MD5 of the URL plus .jpg. The async callback finds its
        // target through mGridView.findViewWithTag(imageId) instead of holding iv, so it draws
        // only into a view that currently carries that tag.
        String mImgFileName = Md5Util.md5(imgUrl) + ".jpg";
        iv.setTag(mImgFileName);
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        // A non-null return is drawn immediately below. Otherwise a placeholder is shown and the
        // callback fills the view later, or sets the placeholder if loading yields null.
        Drawable drawable = asyncImageLoader.loadDrawable(imgUrl, mActivity, true, 16384, (drawable1, imageId) -> {
            ImageView imageViewByTag = (ImageView) mGridView.findViewWithTag(imageId);
            if (imageViewByTag != null) {
                if (drawable1 != null) {
                    imageViewByTag.setImageDrawable(drawable1);
                    //缓存新图片的本地路径
                    for (ImageItem imageItem : imageItems) {
                        if (imageItem.imgUrl.equals(imgUrl)) {
                            imageItem.imagePath =
                                    asyncImageLoader.getLocalImgPath(imgUrl);
                        }
                    }
                } else {
                    imageViewByTag.setImageResource(R.drawable.ic_pic_loading);
                }
            }
        });
        // Same caching as in the callback, for the case where the drawable was available
        // synchronously.
        if (drawable != null) {
            iv.setImageDrawable(drawable);
            //缓存新图片的本地路径
            for (ImageItem imageItem : imageItems) {
                if (imageItem.imgUrl.equals(imgUrl)) {
                    imageItem.imagePath =
                            asyncImageLoader.getLocalImgPath(imgUrl);
                }
            }
        } else {
            iv.setImageResource(R.drawable.ic_pic_loading);
        }
    }


    /**
     * Looks up the image and delete views lazily on first use and then keeps them for the recycled
     * row.
     */
    class ViewCache {
        private View baseView;
        private View delView;
        private ImageView imgIv;

        public ViewCache(View view) {
            this.baseView = view;
        }

        public ImageView getImgIv() {
            if (imgIv == null) {
                imgIv = (ImageView) baseView.findViewById(R.id.iv_img);
            }
            return imgIv;
        }

        public View getDelView() {
            if (delView == null) {
                delView = baseView.findViewById(R.id.ll_delete);
            }
            return delView;
        }
    }

    private RxPermissions rxPermissions;
}
