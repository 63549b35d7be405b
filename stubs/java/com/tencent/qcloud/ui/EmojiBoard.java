// Stand-in for the Tencent IM demo UI kit (com.tencent.qcloud.ui): only the members this app calls.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A grid of the emoji with a delete key at the end. A tap reports the emoji's index as text
 * ("0", "1", ...) or "/DEL" for the delete key.
 */
public class EmojiBoard extends GridView {
    private static final String DELETE = "/DEL";

    private OnEmojiItemClickListener itemClickListener;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (EmojiManager.emojiSize == 0) {
            EmojiManager.init(context);
        }
        setNumColumns(7);
        int padding = getResources().getDimensionPixelSize(R.dimen.qcloud_emoji_board_padding);
        setPadding(padding, padding, padding, padding);
        setVerticalSpacing(padding);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position == EmojiManager.emojiSize ? DELETE : String.valueOf(position));
                }
            }
        });
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnEmojiItemClickListener {
        void onClick(String emoji);
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return EmojiManager.emojiSize + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == EmojiManager.emojiSize ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = getResources().getDimensionPixelSize(R.dimen.qcloud_emoji_size);
            if (position == EmojiManager.emojiSize) {
                TextView delete = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                delete.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                delete.setGravity(Gravity.CENTER);
                delete.setText(R.string.qcloud_emoji_delete);
                return delete;
            }
            ImageView emoji = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            emoji.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            emoji.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            emoji.setImageDrawable(EmojiManager.getImageSpan(position, size).getDrawable());
            return emoji;
        }
    }
}
