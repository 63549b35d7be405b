package com.aldemex.weexframe.business.serviceprovider.adapter;

public class CompanyAdapter {
}
