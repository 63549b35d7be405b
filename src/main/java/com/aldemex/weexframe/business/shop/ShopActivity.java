package com.aldemex.weexframe.business.shop;

public class ShopActivity extends android.app.Activity {
}
