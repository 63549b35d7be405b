/*
 * Read-only view of the inherited user fields, with one getter per field and no conversion.
 * SplashActivity treats its arrival only as the signal to enter the main screen and reads none of
 * its fields.
 */
package com.dornemex.re.housekeeper.improve.main.bean;

import com.dornemex.re.housekeeper.model.LoginUserEntity;

/**
 * 宿主登录后获取的用户信息，字段同 {@link LoginUserEntity}
 */
public class UserInfoBean extends LoginUserEntity {

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmpName() {
        return empName;
    }

    public String getSex() {
        return sex;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getEcId() {
        return ecId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getKdAccessToken() {
        return kdAccessToken;
    }
}
