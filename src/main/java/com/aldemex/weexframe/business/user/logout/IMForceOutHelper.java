package com.aldemex.weexframe.business.user.logout;

public class IMForceOutHelper {
}
