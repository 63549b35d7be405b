package com.aldemex.weexframe.business.serviceapp;

public class LoadingServiceActivity extends android.app.Activity {
}
