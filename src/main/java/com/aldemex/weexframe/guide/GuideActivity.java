package com.aldemex.weexframe.guide;

public class GuideActivity extends android.app.Activity {
}
