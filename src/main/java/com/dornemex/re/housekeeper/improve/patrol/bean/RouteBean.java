/*
 * Top-level row, level 0, of an expandable list whose child items are PatrolTaskEntity objects.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;

public class RouteBean extends AbstractExpandableItem<PatrolTaskEntity> {

    @Override
    public int getLevel() {
        return 0;
    }
}
