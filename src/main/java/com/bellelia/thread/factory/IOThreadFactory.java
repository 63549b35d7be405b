/*
 * Reuses BaseThreadFactory, only setting the inherited name prefix to IOThread.
 */
package com.bellelia.thread.factory;

public class IOThreadFactory extends BaseThreadFactory{
    public IOThreadFactory() {
       mThreadNamePrefix = "IOThread";
    }
}
