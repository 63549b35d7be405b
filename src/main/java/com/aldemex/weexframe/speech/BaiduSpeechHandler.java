package com.aldemex.weexframe.speech;

public class BaiduSpeechHandler {
}
