package com.aldemex.weexframe.pay.cash;

public class PayActivity extends android.app.Activity {
}
