/*
 * A non-cancelable dialog that confirms forwarding a chat message. It shows the recipient's avatar
 * and name, a preview of the forwarded message and a field for an added note. Callers build it
 * with the public constructor and then call setDatas, which runs refreshView. refreshView shows a
 * text preview for some message types and hands image, video and service-image messages to
 * getContentView. getContentView sizes a thumbnail and makes a click on the preview area open a
 * photo preview or the video player. The send and cancel buttons report to the ClickListener and
 * then dismiss the dialog.
 */
package com.aldemex.weexframe.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.aldemex.plugin.image.media.PhotoPreview;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.VideoCacheActivity;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.util.ConversionUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.util.tencent.TCUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendMessageDialog extends Dialog implements View.OnClickListener {

    private final String TAG = SendMessageDialog.class.getSimpleName();

    /**
     * Computed once when the class loads, from the application context: 3dp of extra line spacing
     * for the text preview, in pixels.
     */
    private static final float LINE_SPACING_EXTRA = TCUtil.dp2pxConvertInt(WeexApplication.getContext(), 3);
    private TextView mBtn_send_message;
    private TextView mBtn_cancle;

    private RelativeLayout mRlMessageLayout;
    private ImageView mAvatar;
    private TextView mName;
    private EditText mEtLeavingMessage;
    /**
     * Recipients set through setDatas. refreshView only builds the header and preview when this
     * list holds exactly one entry.
     */
    List<GroupMemberInfo> mInfos;

    private Message transmitMessage;
    /**
     * When set, the video player receives this message in place of transmitMessage.
     */
    private Message oldMessage;
    private ClickListener listener;
    /**
     * Host activity that starts the photo preview and the video player. The dialog's own context
     * is not used to start them.
     */
    private Activity mActivity;


    /**
     * Delegates to the protected constructor, which inflates the layout and binds the views while
     * the message fields are still null. For that reason no preview is built here, and setDatas
     * must be called afterwards.
     */
    public SendMessageDialog(Context context, Activity act, int theme,
                             Message transmitMessage, Message oldMessage, ClickListener listener) {
        this(context, theme);

        this.transmitMessage = transmitMessage;
        this.oldMessage = oldMessage;
        this.listener = listener;
        this.mActivity = act;
    }

    List<GroupMemberInfo> mSelectInfos = new ArrayList<>();

    /**
     * mInfos must be non-null, because refreshView calls size() on it right away. Calling this
     * again rebuilds the preview.
     */
    public void setDatas(List<GroupMemberInfo> infos) {
        this.mInfos = infos;
        refreshView();
    }

    protected SendMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be inflated before iniView, because findViewById resolves views against
        // this content.
        setContentView(R.layout.dialog_send_message);

        // Back presses and outside touches do not close the dialog, so the two buttons are the
        // only way to close it through the user.
        this.setCancelable(false);
        iniView();
        initEvent();
    }

    private void iniView() {
        mBtn_send_message = (TextView) findViewById(R.id.btn_send_message);
        mBtn_cancle = (TextView) findViewById(R.id.btn_cancle);

        mRlMessageLayout = (RelativeLayout) findViewById(R.id.rl_message);
        mEtLeavingMessage = (EditText) findViewById(R.id.et_leaving_message);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mName = (TextView) findViewById(R.id.name);
    }

    private void initEvent() {
        mBtn_send_message.setOnClickListener(this);
        mBtn_cancle.setOnClickListener(this);
    }

    /**
     * Both branches make the avatar visible. pxSize is only used for group conversations, and the
     * other branch lets GlideUtils choose the size.
     */
    public void setAvatarIv(TIMConversationType type, String identify,
                            int pxSize, String faceUrl) {

        if (type == TIMConversationType.Group) {
            mAvatar.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImg(getContext(), faceUrl, mAvatar, pxSize, pxSize);
        } else {
            mAvatar.setVisibility(View.VISIBLE);
            GlideUtils.loadAvatarCircleImg(getContext(), faceUrl, mAvatar);
        }
    }

    private void refreshView() {

        // With zero or several recipients nothing changes, and the inflated layout stays as it is.
        if (mInfos.size() == 1) {
            GroupMemberInfo info = mInfos.get(0);
            GlideUtils.loadAvatarCircleImg(getContext(), info.getUserIconPath(), mAvatar);

            mName.setText(info.getUserName());

            // With no message to forward the preview area is hidden. Otherwise it is cleared, so
            // that repeated setDatas calls do not stack up old previews.
            if (transmitMessage == null) {
                mRlMessageLayout.setVisibility(View.GONE);
                return;
            } else {
                mRlMessageLayout.removeAllViews();
            }

            // These three conditions match the branches in getContentView, so each one ends with
            // an image view added to the preview area.
            if (transmitMessage instanceof ImageMessage) {
                getContentView(getContext());
            } else if (transmitMessage instanceof UGCMessage) {
                getContentView(getContext());
            } else if (transmitMessage instanceof CustomMessage
                    && ((CustomMessage) transmitMessage).getType()
                    == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE
                    && !TextUtils.isEmpty(((CustomMessage) transmitMessage).getData())) {
                getContentView(getContext());
            } else {
                // A text preview is used for plain text and for the shop-share and business-card
                // custom types when their data is non-empty. Any other type leaves the preview
                // area empty but visible.
                boolean showText = (transmitMessage instanceof TextMessage)
                        || (transmitMessage instanceof CustomMessage
                        && ((CustomMessage) transmitMessage).getType()
                        == CustomMessage.Type.TYPE_SHOP_INTERNAL_SHARE_MESSAGE
                        && !TextUtils.isEmpty(((CustomMessage) transmitMessage).getData()))
                        || (transmitMessage instanceof CustomMessage
                        && ((CustomMessage) transmitMessage).getType()
                        == CustomMessage.Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE
                        && !TextUtils.isEmpty(((CustomMessage) transmitMessage).getData()));
                if (showText) {
                    TextView textView = new TextView(getContext());
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The summary fills the width and
                    // is cut to two lines with a trailing ellipsis.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                    textView.setMaxLines(2);
                    textView.setLineSpacing(LINE_SPACING_EXTRA, 1);
                    textView.setTextColor(0xFF101010);
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setLayoutParams(params);
                    textView.setText(transmitMessage.getSummary());
                    mRlMessageLayout.addView(textView);
                }
            }
        }
    }


    /**
     * Finds a source URL and natural size for the forwarded media, then scales it into a 120x100dp
     * box. It then builds the thumbnail view, makes the preview area clickable and adds the views
     * for the message type.
     */
    public void getContentView(Context context) {

        String contentUrl = "";
        int contentWidth = 0;
        int contentHeight = 0;
        // These serve both as the fallback size when the real dimensions are unknown and as the
        // limits used for scaling.
        int DEFAULT_CONTENT_WIDTH = ConversionUtil.dp2px(context, 120);
        int DEFAULT_CONTENT_HEIGHT = ConversionUtil.dp2px(context, 100);
        if (transmitMessage instanceof ImageMessage) {

            // Assumes the first element of the underlying message is the image element.
            TIMImageElem imageElem = (TIMImageElem) transmitMessage.getMessage().getElement(0);

            // A local file that exists is preferred. Its size is read with inJustDecodeBounds,
            // which parses only the header and allocates no bitmap. Otherwise the first Thumb
            // entry of the server image list supplies the URL and size.
            if (!TextUtils.isEmpty(imageElem.getPath())) {
                if (new File(imageElem.getPath()).exists()) {
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageElem.getPath(), option);
                    contentHeight = option.outHeight;
                    contentWidth = option.outWidth;
                    contentUrl = imageElem.getPath();
                } else {
                    ArrayList<TIMImage> dataList = imageElem.getImageList();

                    if (dataList != null) {
                        for (TIMImage item : dataList) {
                            if (item.getType() == TIMImageType.Thumb) {
                                contentWidth = (int) item.getWidth();
                                contentHeight = (int) item.getHeight();

                                contentUrl = item.getUrl();
                                break;
                            }
                        }
                    }
                }
            } else {
                ArrayList<TIMImage> dataList = imageElem.getImageList();

                if (dataList != null) {
                    for (TIMImage item : dataList) {
                        if (item.getType() == TIMImageType.Thumb) {
                            contentWidth = (int) item.getWidth();
                            contentHeight = (int) item.getHeight();

                            contentUrl = item.getUrl();
                            break;
                        }
                    }
                }
            }

        } else if (transmitMessage instanceof UGCMessage) {

            // The local cover path is used unless it is empty or the file is gone, in which case
            // the remote cover URL is used. The size always comes from the remote cover info, and
            // falls back to the defaults when either side is zero.
            TIMUGCElem UGCmessage = (TIMUGCElem) transmitMessage.getMessage().getElement(0);
            String coverImageUrl = UGCmessage.getCoverPath();

            if (TextUtils.isEmpty(coverImageUrl) || !new File(coverImageUrl).exists()) {
                coverImageUrl = UGCmessage.getCover().getUrl();
            }
            contentUrl = coverImageUrl;
            contentWidth = (int) UGCmessage.getCover().getWidth();
            contentHeight = (int) UGCmessage.getCover().getHeight();
            if (contentWidth == 0 || contentHeight == 0) {
                contentWidth = DEFAULT_CONTENT_WIDTH;
                contentHeight = DEFAULT_CONTENT_HEIGHT;
            }

        } else if (transmitMessage instanceof CustomMessage
                && ((CustomMessage) transmitMessage).getType()
                == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE
                && !TextUtils.isEmpty(((CustomMessage) transmitMessage).getData())) {
            CustomMessage serviceMessage = (CustomMessage) transmitMessage;
            // The data is JSON with content, width and height keys. getIntValue yields 0 for a
            // missing key, so the default-size check below handles that case.
            JSONObject content = JSONObject.parseObject(serviceMessage.getData());
            contentUrl = content.getString("content");
            contentWidth = content.getIntValue("width");
            contentHeight = content.getIntValue("height");
        }

        // If either dimension is unknown, both fall back to the default box so that the ratio math
        // below never divides by zero.
        if (contentWidth == 0 || contentHeight == 0) {
            contentWidth = DEFAULT_CONTENT_WIDTH;
            contentHeight = DEFAULT_CONTENT_HEIGHT;
        }
        // Shrink the longer side to the default bounds, keeping the aspect ratio
        int maxContentWidth = DEFAULT_CONTENT_WIDTH;
        int maxContentHeight = DEFAULT_CONTENT_HEIGHT;
        int scaledWidth = contentWidth;
        int scaledHeight = contentHeight;
        // Only the longer side is capped, and the shorter side keeps the ratio. Multiplying before
        // dividing keeps integer precision. Example with a 120dp=360px, 100dp=300px box: 800x600
        // gives 360x270, and 600x800 gives 225x300. Square images take the else branch.
        if (contentWidth > contentHeight) {
            scaledWidth = Math.min(contentWidth, maxContentWidth);
            scaledHeight = contentHeight * scaledWidth / contentWidth;
        } else {
            scaledHeight = Math.min(contentHeight, maxContentHeight);
            scaledWidth = contentWidth * scaledHeight / contentHeight;
        }

        // Built with the application context rather than the dialog context.
        ImageView contentImageView = new ImageView(WeexApplication.getContext());

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                scaledWidth, scaledHeight);
        contentImageView.setLayoutParams(imageParams);
        contentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentImageView.setAdjustViewBounds(true);
        contentImageView.setMaxWidth(DEFAULT_CONTENT_WIDTH);
        contentImageView.setMaxHeight(DEFAULT_CONTENT_HEIGHT);
        contentImageView.setBackgroundColor(this.getContext().getResources().getColor(android.R.color.holo_red_dark));
        // Loads contentUrl into the thumbnail asynchronously through GlideUtils, passing a 4dp
        // value converted to pixels.
        GlideUtils.loadRoundImg(
                context,
                contentUrl,
                contentImageView,
                0,
                0,
                ConversionUtil.dp2px(context, 4),
                null);

        // The lambda reads from these final locals. imagePath is the source already resolved
        // above.
        final SendMessageDialog dialog = this;
        final String imagePath = contentUrl;
        contentImageView.setBackgroundResource(R.drawable.bg_send_message_edittext);
        // The listener sits on the whole preview area, not only on the thumbnail, so a tap
        // anywhere in it opens the media.
        mRlMessageLayout.setOnClickListener((view) -> {
            if (dialog.transmitMessage instanceof ImageMessage) {
                TIMImageElem imageElem = (TIMImageElem) dialog.
                        transmitMessage.getMessage().getElement(0);
                String imageUrl = "";
                ArrayList<TIMImage> dataList = imageElem.getImageList();
                // Each pass overwrites imageUrl, so the URL of the last entry in the list is used.
                // If that is empty, the local path is used instead.
                for (TIMImage item : dataList) {
                    imageUrl = item.getUrl();
                }

                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = imageElem.getPath();
                }

                ArrayList<String> photoList = new ArrayList<>();
                photoList.add(imageUrl);

                PhotoPreview.builder()
                        .setPhotos(photoList)
                        .setShowDeleteButton(false)
                        .setCurrentItem(photoList.size())
                        .start(dialog.mActivity);
            } else if (dialog.transmitMessage instanceof UGCMessage) {
                dialog.playVideo();
            } else if (dialog.transmitMessage instanceof CustomMessage
                    && ((CustomMessage) dialog.transmitMessage).getType()
                    == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE
                    && !TextUtils.isEmpty(imagePath)) {
                // Reuses the URL already parsed from the JSON data instead of parsing it again.
                ArrayList<String> photoList = new ArrayList<>();
                photoList.add(imagePath);

                PhotoPreview.builder()
                        .setPhotos(photoList)
                        .setShowDeleteButton(false)
                        .setCurrentItem(photoList.size())
                        .start(dialog.mActivity);
            }
        });


        // Only videos get an overlay. The cover is added first so that the play icon is drawn on
        // top of it.
        if (transmitMessage instanceof UGCMessage) {

            mRlMessageLayout.addView(contentImageView, imageParams);

            // Play icon centered over the video cover
            ImageView playIcon = new ImageView(WeexApplication.getContext());
            int playIconSize = ConversionUtil.dp2px(context, 20);
            RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(playIconSize, playIconSize);
            // The margins center the icon on the cover. For a 360x270 cover and a 60px icon they
            // are 150 on the left and 105 on the top.
            playIconParams.setMargins((scaledWidth - playIconSize) / 2, (scaledHeight - playIconSize) / 2, 0, 0);

            playIcon.setLayoutParams(playIconParams);
            playIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            playIcon.setAdjustViewBounds(true);
            playIcon.setImageResource(R.drawable.play_ak2);
            playIcon.setBackgroundResource(R.drawable.bg_voide_error);
            mRlMessageLayout.addView(playIcon, playIconParams);
        } else if (transmitMessage instanceof ImageMessage) {
            mRlMessageLayout.addView(contentImageView);
        } else if (transmitMessage instanceof CustomMessage
                && ((CustomMessage) transmitMessage).getType()
                == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE
                && !TextUtils.isEmpty(((CustomMessage) transmitMessage).getData())) {
            mRlMessageLayout.addView(contentImageView);
        }
    }


    @Override
    public void onClick(View view) {
        // In both cases the listener runs before dismiss, and a null listener still lets the
        // dialog close.
        switch (view.getId()) {
            case R.id.btn_cancle:
                if (listener != null) {
                    listener.onCancle();
                }
                dismiss();
                break;
            case R.id.btn_send_message:
                if (listener != null) {
                    // Passes the EditText's own Editable rather than a String copy, so the note
                    // should be read during this callback.
                    listener.onSend(mEtLeavingMessage.getText());
                }

                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the video player with the remote video URL and then hands it a message. oldMessage
     * takes priority over transmitMessage. The element cast assumes the first element is a UGC
     * element.
     */
    private void playVideo() {
        final TIMUGCElem element = (TIMUGCElem) transmitMessage.getMessage().getElement(0);

        if (null == element) {
            return;
        }

        String url = element.getVideo().getUrl();
        VideoCacheActivity.newInstance(mActivity, url, false, false);
        if (null != oldMessage) {
            VideoCacheActivity.setImMessage(oldMessage);
        } else if (null != transmitMessage) {
            VideoCacheActivity.setImMessage(transmitMessage);
        }
    }

    /**
     * Callbacks for the two buttons. onSend receives the note typed into the dialog, which may be
     * empty.
     */
    public interface ClickListener {
        void onCancle();

        void onSend(Editable conent);
    }

}
