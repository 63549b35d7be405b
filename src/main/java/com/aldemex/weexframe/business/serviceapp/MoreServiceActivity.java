package com.aldemex.weexframe.business.serviceapp;

public class MoreServiceActivity extends android.app.Activity {
}
