package com.aldemex.weexframe.share;

public class YCShareUtils {
}
