package com.aldemex.weexframe.business.serviceprovider;

public class ServiceProviderActivity extends android.app.Activity {
}
