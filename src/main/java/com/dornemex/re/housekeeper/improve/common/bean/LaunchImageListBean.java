/*
 * Holds the list of launch image entries for the startup screen.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

import com.dornemex.re.housekeeper.model.LoadingInfoEntity;

import java.util.List;

/**
 * 启动页
 *
 */
public class LaunchImageListBean {

    public List<LoadingInfoEntity.LaunchImageEntity> launchImageList;
}
