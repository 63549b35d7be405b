package com.aldemex.weexframe.business;

public class BeyondMaxShareImageActivity extends android.app.Activity {
}
