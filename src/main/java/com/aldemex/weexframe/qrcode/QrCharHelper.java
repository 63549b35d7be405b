package com.aldemex.weexframe.qrcode;

public class QrCharHelper {
}
