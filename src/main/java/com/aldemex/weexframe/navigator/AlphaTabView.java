package com.aldemex.weexframe.navigator;

public class AlphaTabView {
}
