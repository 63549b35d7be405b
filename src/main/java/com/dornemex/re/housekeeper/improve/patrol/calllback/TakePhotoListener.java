/*
 * Callback that hands a PatrolTaskEntity to its implementer through onTakePhoto.
 */
package com.dornemex.re.housekeeper.improve.patrol.calllback;

import com.dornemex.re.housekeeper.model.PatrolTaskEntity;

public interface TakePhotoListener {
    void onTakePhoto(PatrolTaskEntity entity);
}
