package com.aldemex.weexframe.receiver;

public class IMNotificationReceiver {
}
