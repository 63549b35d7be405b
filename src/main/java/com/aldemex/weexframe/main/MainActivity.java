package com.aldemex.weexframe.main;

public class MainActivity extends android.app.Activity {
}
