package com.aldemex.weexframe.main;

public class MainContract {
}
