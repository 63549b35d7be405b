package com.aldemex.weexframe.business.serviceprovider;

public class RefreshHomeUserService {
}
