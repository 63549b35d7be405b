// Stand-in for the unpublished NewbieGuide fork (com.app.hubert.ycguide): only the members this app calls.
package com.app.hubert.ycguide.core;

import android.app.Activity;

import com.app.hubert.ycguide.listener.OnGuideChangedListener;
import com.app.hubert.ycguide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the guide's settings and pages; {@link #build()} hands them to a {@link Controller}.
 */
public class Builder {
    Activity activity;
    String label;
    int showCounts = 1;
    boolean alwaysShow;
    boolean onlyClickUpdateShowCount;
    final List<GuidePage> guidePages = new ArrayList<>();
    OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The key under which the times shown are counted.
     */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * How many times the guide is shown at most, unless {@link #alwaysShow(boolean)}.
     */
    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * true: a showing counts only when the user dismisses the guide by a click; false: it counts
     * as soon as the guide is shown.
     */
    public Builder setOnlyClickUpdateShowCount(boolean onlyClickUpdateShowCount) {
        this.onlyClickUpdateShowCount = onlyClickUpdateShowCount;
        return this;
    }

    public Builder addGuidePage(GuidePage guidePage) {
        guidePages.add(guidePage);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener onGuideChangedListener) {
        this.onGuideChangedListener = onGuideChangedListener;
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }
}
