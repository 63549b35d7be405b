package com.aldemex.weexframe.pay.cash;

public class PayH5Activity extends android.app.Activity {
}
