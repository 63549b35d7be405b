package com.aldemex.weexframe.update;

public class CheckVersionUpdateHelper {
}
