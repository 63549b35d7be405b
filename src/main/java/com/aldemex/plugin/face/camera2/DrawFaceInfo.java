/*
 * Plain holder for one detected face mapped into preview coordinates, with an id, a main-face flag
 * and optional landmark points.
 */
package com.aldemex.plugin.face.camera2;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 一张检测到的人脸在预览画面中的位置
 */
public class DrawFaceInfo {

    /**
     * Fixed at construction; the other fields are mutable and stay null or false until set.
     */
    private final int faceId;
    private boolean mainFace;
    private RectF face;
    /**
     * The landmarks stay null unless set; FaceDetectorCamera2Activity reads only the main flag and
     * the face rectangle.
     */
    private PointF leftEye;
    private PointF rightEye;
    private PointF mouth;

    public DrawFaceInfo(int faceId) {
        this.faceId = faceId;
    }

    public int getFaceId() {
        return faceId;
    }

    /**
     * 是否为主要的人脸（得分最高的那张）
     */
    public boolean isMainFace() {
        return mainFace;
    }

    public void setMainFace(boolean mainFace) {
        this.mainFace = mainFace;
    }

    public RectF getFace() {
        return face;
    }

    public void setFace(RectF face) {
        this.face = face;
    }

    public PointF getLeftEye() {
        return leftEye;
    }

    public void setLeftEye(PointF leftEye) {
        this.leftEye = leftEye;
    }

    public PointF getRightEye() {
        return rightEye;
    }

    public void setRightEye(PointF rightEye) {
        this.rightEye = rightEye;
    }

    public PointF getMouth() {
        return mouth;
    }

    public void setMouth(PointF mouth) {
        this.mouth = mouth;
    }
}
