// Stand-in for the Tencent IM demo UI kit (com.tencent.qcloud.ui): only the members this app calls.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * An EditText that holds "@name" mentions: each one carries the id of the person named. A mention
 * whose text the user has changed no longer counts.
 */
public class AtFriendEditText extends AppCompatEditText {

    public AtFriendEditText(Context context) {
        super(context);
    }

    public AtFriendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtFriendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserts "prefix + name " at the cursor as a mention of id. With a null prefix the "@" is
     * taken to be typed already just before the cursor.
     */
    public void addAtSpan(String prefix, String name, String id) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int cursor = Math.max(getSelectionStart(), 0);
        String inserted = (prefix == null ? "" : prefix) + name;
        text.insert(cursor, inserted + " ");
        int start = cursor;
        if (prefix == null && start > 0 && text.charAt(start - 1) == '@') {
            start--;
        }
        int end = cursor + inserted.length();
        text.setSpan(new AtSpan(id, name, text.subSequence(start, end).toString()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(end + 1);
    }

    /** The ids of the people mentioned, in text order. */
    public List<String> getAtUserIds() {
        List<String> ids = new ArrayList<>();
        for (AtSpan span : mentions()) {
            ids.add(span.id);
        }
        return ids;
    }

    /** The names of the people mentioned, in text order. */
    public List<String> getAtUserNickNames() {
        List<String> names = new ArrayList<>();
        for (AtSpan span : mentions()) {
            names.add(span.name);
        }
        return names;
    }

    private List<AtSpan> mentions() {
        final Editable text = getText();
        List<AtSpan> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
        Arrays.sort(spans, new Comparator<AtSpan>() {
            @Override
            public int compare(AtSpan a, AtSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        for (AtSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (start >= 0 && text.subSequence(start, end).toString().equals(span.shown)) {
                result.add(span);
            }
        }
        return result;
    }

    private static final class AtSpan {
        final String id;
        final String name;
        final String shown;

        AtSpan(String id, String name, String shown) {
            this.id = id;
            this.name = name;
            this.shown = shown;
        }
    }
}
