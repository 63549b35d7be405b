/*
 * Wraps a TextView in a vertical layout that clips its text to showLines lines, with a toggle
 * label underneath that appears only when the text needs more lines than that. setText defers the
 * line-count check to the next pre-draw pass, after layout, and then picks the clipped or full
 * form from the isExpand flag. Tapping the label switches between unlimited lines and showLines,
 * updates isExpand and notifies the optional ExpandStatusListener. setExpand only stores the flag,
 * so calling it before setText decides how the next text appears.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;

public class ExpandTextView extends LinearLayout {

    public static final int DEFAULT_MAX_LINES = 3;
    /**
     * 内容
     */
    private TextView contentText;
    /**
     * 全文／收起
     */
    private TextView textPlus;

    /**
     * 最大行数
     */
    private int showLines;

    /** 是否处于展开状态 */
    private boolean isExpand;

    private ExpandStatusListener expandStatusListener; // Optional listener

    /**
     * 监听器，用户监听展开状态改变的事件
     */
    public interface ExpandStatusListener {
        /**
         * 状态发生变化的通知
         *
         * @param isExpand true:处于展开状态
         */
        void statusChange(boolean isExpand);
    }

    public ExpandTextView(Context context) {
        super(context);
        showLines = DEFAULT_MAX_LINES;
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // showLines comes from the ExpandTextView_showLines attribute and falls back to 3 when the
        // attribute is missing; initAttrs must run before initView because initView reads
        // showLines.
        initAttrs(attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text,this);

        contentText = findViewById(R.id.contentText);
        // The one-argument constructor uses DEFAULT_MAX_LINES; a showLines of 0 applies no
        // limit here.
        if(showLines>0) {
            contentText.setMaxLines(showLines);
        }

        textPlus = findViewById(R.id.textPlus);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle direction is decided by the label text rather than by isExpand, so
                // both branches update the label and the flag together to keep them in step.
                if ("全文".equals(textPlus.getText().toString().trim())) {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    textPlus.setText("收起");
                    setExpand(true);
                } else {
                    contentText.setMaxLines(showLines);
                    textPlus.setText("全文");
                    setExpand(false);
                }

                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand());
                }
            }
        });
    }


    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandTextView, 0, 0);

        try {
            showLines = typedArray.getInt(R.styleable.ExpandTextView_showLines, 3);
        } finally {
            typedArray.recycle();
        }
    }

    public void setText(CharSequence text) {
        // The listener is registered before the text is set, so it fires on the first draw after
        // the new text is laid out; it removes itself first, so each setText call checks the line
        // count once.
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: with showLines 3, a text laid out in 5 lines shows 3 lines under the
                // label 全文, or all lines under 收起 when isExpand is true; a text of 2 lines hides
                // the label.
                if (contentText.getLineCount() > showLines) {
                    if(isExpand){
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        textPlus.setText("收起");
                    }else {
                        contentText.setMaxLines(showLines);
                        textPlus.setText("全文");
                    }

                    textPlus.setVisibility(View.VISIBLE);
                } else {
                    textPlus.setVisibility(View.GONE);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });

        contentText.setText(text);
        contentText.setMovementMethod(new CircleMovementMethod(getResources().getColor(R.color.default_clickable_color)));
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isExpand(){
        return isExpand;
    }

    public void setExpandStatusListener(ExpandStatusListener expandStatusListener) {
        this.expandStatusListener = expandStatusListener;
    }

}
