package com.aldemex.weexframe.business.serviceprovider;

public class ServiceNumberDetailActivity extends android.app.Activity {
}
