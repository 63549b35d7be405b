package com.aldemex.weexframe.login;

public class LoginActivity extends android.app.Activity {
}
