/*
 * Contract of three initialization callbacks, each given the Application instance; the interface
 * fixes no order in which they run.
 */
package com.bellelia.base.listener;

import android.app.Application;

public interface BaseApplicationInitHandler {

    void initRunInMainThread(Application application);

    void initRunInThreeThreadLevelLow(Application application);

    void initRunInThreeThreadHigh(Application application);
}
