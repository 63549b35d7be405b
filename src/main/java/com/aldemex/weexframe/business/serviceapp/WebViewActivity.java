package com.aldemex.weexframe.business.serviceapp;

public class WebViewActivity extends android.app.Activity {
}
