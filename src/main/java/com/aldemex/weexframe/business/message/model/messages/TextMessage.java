/*
 * Wraps an instant-messaging message made of text, face (emoji) and custom elements, builds one
 * from a plain string, a saved draft or an edited Editable, and renders it back as styled text.
 * The Editable constructor splits the input at ImageSpan boundaries: each emoji span becomes a
 * face element holding the span's covered text, and the gaps between spans become text elements.
 * getString reverses this mapping, both for the chat bubble and for the shorter summary.
 * getContentView replaces detected web links with click spans that open an in-app web page.
 * checkRevoke adds a re-edit link to the revoke notice of the user's own recent messages.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.qcloud.ui.EmojiManager;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.business.message.event.EditRevokeMessage;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.util.ConversionUtil;
import com.aldemex.weexframe.util.CustomLinkMovementMethod;
import com.aldemex.weexframe.util.RichTextUtils;
import com.aldemex.weexframe.util.tencent.TCUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本类消息
 */

public class TextMessage extends Message {

    /**
     * Wraps an existing message; its elements are read again each time the message is rendered or
     * summarized.
     */
    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        message.addElement(e);
    }

    /**
     * Adds the draft's elements in their stored order, so a restored draft keeps its mix of text
     * and faces.
     */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        List<TIMElem> draftMsgItems = draft.getElems();
        for (TIMElem elem : draftMsgItems) {
            message.addElement(elem);
        }
    }

    /**
     * Splits the edited text at emoji spans. Example: "ab" + an emoji span over chars 2..8 + "c"
     * gives text "ab", a face element with chars 2..8, then text "c". start always marks the end
     * of the last span handled.
     */
    public TextMessage(Editable edit) {
        message = new TIMMessage();
        int end = edit.length();
        int start = 0;
        ImageSpan[] imageSpans = edit.getSpans(0, end, ImageSpan.class);
        // getSpans does not promise position order, and the split below needs spans in ascending
        // start order.
        List<ImageSpan> sortedList = sortByIndex(edit, imageSpans);
        for (ImageSpan span : sortedList) {
            int spanStart = edit.getSpanStart(span);
            int spanEnd = edit.getSpanEnd(span);
            // Skipped when an emoji is at the very start or directly follows another, so no empty
            // text element is added.
            if (start < spanStart) {
                TIMTextElem textElem = new TIMTextElem();
                String text = edit.subSequence(start, spanStart).toString();
                textElem.setText(text);
                message.addElement(textElem);
            }
            TIMFaceElem faceElem = new TIMFaceElem();
            String key = edit.subSequence(spanStart, spanEnd).toString();
            // Stores the span's covered text as bytes in the default charset, which is UTF-8 on
            // Android, matching the UTF-8 decode in getString.
            faceElem.setData(key.getBytes());
            message.addElement(faceElem);
            start = spanEnd;
        }
        // Adds text after the last span; with no spans at all this is the whole input as one text
        // element.
        if (start < edit.length()) {
            TIMTextElem textElem = new TIMTextElem();
            String text = edit.subSequence(start, edit.length()).toString();
            textElem.setText(text);
            message.addElement(textElem);
        }
    }

    /**
     * Appends each element's text in order to one builder and spans every piece, so textSize (dip,
     * because AbsoluteSizeSpan gets true) applies to all of it. Element types other than Face,
     * Text and Custom match no case and add nothing.
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, int textSize, int iconsize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); ++i) {
            switch (elems.get(i).getType()) {
                //emoji表情
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elems.get(i);
                    int startIndex = builder.length();
                    String name = new String(faceElem.getData(), StandardCharsets.UTF_8);
                    // A known tag gets an image span over its own name, so the underlying text is
                    // still the tag. An unknown tag stays visible as plain sized text.
                    int index = EmojiManager.getTagIndex(name);
                    if (index >= 0 && index < EmojiManager.emojiSize) {
                        EmojiManager.CenterImageSpan imageSpan = EmojiManager.getImageSpan(index, iconsize);
                        builder.append(name);
                        builder.setSpan(imageSpan, startIndex, startIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.append(name);
                        builder.setSpan(new AbsoluteSizeSpan(textSize, true), startIndex, startIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                //文本消息
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elems.get(i);
                    int startIndex2 = builder.length();
                    builder.append(textElem.getText());
                    builder.setSpan(new AbsoluteSizeSpan(textSize, true), startIndex2, startIndex2 + textElem.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                //自定义类消息
                case Custom:
                    // Custom data must be JSON holding customInfo.content. If parsing fails, that
                    // element is left out and the others still render.
                    TIMCustomElem customElem = (TIMCustomElem) elems.get(i);
                    try {
                        String ctm = new String(customElem.getData(), StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(ctm);
                        JSONObject customInfo = jsonObject.getJSONObject("customInfo");
                        String content = customInfo.getString("content");
                        int startIndex3 = builder.length();
                        builder.append(content);
                        builder.setSpan(new AbsoluteSizeSpan(textSize, true), startIndex3, startIndex3 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
        return builder;
    }

    /**
     * Returns the spans ordered by start offset. The subtraction cannot overflow, because both
     * starts lie between 0 and the text length.
     */
    private List<ImageSpan> sortByIndex(final Editable edit, ImageSpan[] spans) {
        List<ImageSpan> sortedList = new ArrayList<>();
        for (ImageSpan span : spans) {
            sortedList.add(span);
        }
        Collections.sort(sortedList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return edit.getSpanStart(a) - edit.getSpanStart(b);
            }
        });
        return sortedList;
    }

    @Override
    public View showMessage(ChatViewHolder holder, Context context) {
        ViewGroup parent = getBubbleView(holder);
        if (parent == null) {
            return null;
        } else {
            clearView(parent);
            if (checkRevoke(holder)) {
                return null;
            }
            parent.addView(getContentView());
            showStatus(holder);
        }
        return parent;
    }


    @Override
    public View getContentView() {
        TextView text = new TextView(WeexApplication.getContext());

        // Set before setText, so Linkify adds URLSpans for web addresses when the text is applied.
        text.setAutoLinkMask(Linkify.WEB_URLS);
        int rgb = 0xff101010;
        text.setTextColor(rgb);

        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); ++i) {
            elems.add(message.getElement(i));
            if (message.getElement(i).getType() == TIMElemType.Text) {
            }
        }
        // Bubble text uses 15 dip; getSummary uses 12 dip and a smaller emoji size.
        SpannableStringBuilder span = getString(elems, 15, IMMessageUtil.EMOJI_SHOW_SIZE);
        text.setLineSpacing(IMMessageUtil.LINE_SPACING_EXTRA, 1f);
        text.setText(span);

        CharSequence buildText = text.getText();
        if (buildText instanceof Spannable) {
            int end = text.getText().length();
            Spannable sp = (Spannable) text.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy has the same characters as sp, so offsets read from sp mark the same ranges
            // in style.
            SpannableStringBuilder style = new SpannableStringBuilder(buildText);
            for (URLSpan url : urls) {
                // Each default URLSpan is swapped for a MyURLSpan over the same range, so a tap
                // opens the in-app web page.
                style.removeSpan(url);//should clear old url spans
                MyURLSpan myURLSpan = new MyURLSpan(WeexApplication.getContext(), url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            text.setMovementMethod(CustomLinkMovementMethod.getInstance());
            // The mask is cleared before the second setText; otherwise Linkify would scan the text
            // again and add fresh URLSpans.
            text.setAutoLinkMask(0);
            text.setText(style);
        }

        // Measures with no limit to get the text's natural single-line width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        text.measure(w, h);
        int measuredWidth = text.getMeasuredWidth();

        int screenWidth = ConversionUtil.getScreenWidth(WeexApplication.getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Caps width at 65% of the screen, so long text wraps. Example: a 1080 px screen gives a
        // 702.0 cap; a measured 900 becomes width 702, and a measured 500 stays WRAP_CONTENT. If
        // the screen width is not positive, no cap is set.
        if (screenWidth > 0) {
            double maxWidth = screenWidth * 0.65;
            if (measuredWidth > maxWidth) {
                params.width = (int) maxWidth;
            }
        }
        text.setLayoutParams(params);

        return text;
    }

    /**
     * Click span for a detected link. It does not call super in updateDrawState, so links are
     * drawn blue without the default underline.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;
        private Context context;

        public MyURLSpan(Context context,String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Strips characters in the range checked by isChinese before the URL is opened.
            String ret = filterChinese(url);
            WebViewActivity.newInstance(context, "", ret, "", "", "", "");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            int i = Color.BLUE;
            ds.setColor(i);
        }
    }

    /**
     * Keeps every char outside isChinese's range, in order. Example: "a" (97), a char with code
     * 20013, "b" gives "ab". Empty input gives "".
     */
    public String filterChinese(String content){
        String ret = "";
        for (int i=0;i<content.toCharArray().length;i++){
            char a = content.toCharArray()[i];
            if (!isChinese(a)){
                ret += a;
            }
        }
        return ret;
    }

    /**
     * Tests one UTF-16 unit against the inclusive range 19968..40869.
     */
    public boolean isChinese(char a) {
        int v = (int) a;
        return (v >= 19968 && v <= 40869);
    }

    @Override
    public CharSequence getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<TIMElem> elems = new ArrayList<>();
        if (message.getElementCount() > 0) {
            for (int i = 0; i < message.getElementCount(); ++i) {
                elems.add(message.getElement(i));
            }
            builder = getString(elems, 12, IMMessageUtil.EMOJI_SUMMARY_SIZE);
        }
        return builder;
    }

    @Override
    public void save() {

    }

    @Override
    boolean checkRevoke(ChatViewHolder holder) {
        boolean isRevoke = super.checkRevoke(holder);
        if (isRevoke) {
            long currentTime = System.currentTimeMillis() / 1000;
            long timestamp = message.timestamp();
            final long interval = currentTime - timestamp;
            if (interval < 300) {
                // ClickableSpan only receives taps when the TextView has a link movement method.
                holder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
                // Starts from the notice text already shown, so the link is appended after it.
                RichTextUtils.Builder builder = RichTextUtils.getBuilder(holder.systemMessage.getText().toString());
                if (message.getSender().equals(UserHelper.getUserIdentityId())) {
                    builder.append(YCResourcesUtil.getStringFromRes(R.string.im_msg_revoke))
                            .setProportion(1.0f)
                            .setForegroundColor(0xff2676ff)
                            .setClickSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // On tap, collects all elements, rebuilds editable text from
                                    // them, and posts it on the default EventBus for any listener
                                    // to put back into the input.
                                    List<TIMElem> elems = new ArrayList<>();
                                    elems.clear();
                                    for (int i = 0; i < message.getElementCount(); ++i) {
                                        elems.add(message.getElement(i));
                                    }
                                    SpannableStringBuilder builder = IMMessageUtil.recoveryMessage(elems, true);

                                    EventBus.getDefault().post(EditRevokeMessage.newInstance(builder));
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(TCUtil.getColor(R.color.colorPrimaryDark));
                                }
                            });
                }
                builder.into(holder.systemMessage);
            }
        } else {
            // A live message turns off clicks on systemMessage.
            holder.systemMessage.setClickable(false);
        }
        return isRevoke;
    }
}
