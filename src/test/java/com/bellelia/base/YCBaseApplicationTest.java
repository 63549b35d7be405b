/*
 * Runs YCBaseApplication's init chain with two recording handlers added after the built-in ones,
 * by naming a subclass as the test application in @Config. Each handler step records its name, its
 * phase, and whether it ran on the main looper. A latch counted down by the low-priority steps
 * lets the test wait for the worker phases. A second test checks ActivityUtil.finishAll against
 * two started activities.
 */
package com.bellelia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bellelia.base.listener.BaseApplicationInitHandler;
import com.bellelia.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplicationTest.RecordingApplication.class)
public class YCBaseApplicationTest {

    /**
     * Registers A and then B after super's helpers, so the recorded order can be checked against
     * registration order.
     */
    public static class RecordingApplication extends YCBaseApplication {
        /**
         * Synchronized because the high and low steps add to it from worker threads.
         */
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Starts at 2, one count per handler's low step, so reaching zero means both low steps
         * have run.
         */
        final CountDownLatch lowStepsDone = new CountDownLatch(2);

        @Override
        protected void registerApplicationInitHelper() {
            super.registerApplicationInitHelper();
            addApplicationInitHelper(new Step("A"));
            addApplicationInitHelper(new Step("B"));
        }
    }

    static class Step implements BaseApplicationInitHandler {
        private final String name;

        Step(String name) {
            this.name = name;
        }

        @Override
        public void initRunInMainThread(Application application) {
            record(application, ".main");
        }

        @Override
        public void initRunInThreeThreadHigh(Application application) {
            record(application, ".high");
        }

        @Override
        public void initRunInThreeThreadLevelLow(Application application) {
            record(application, ".low");
            ((RecordingApplication) application).lowStepsDone.countDown();
        }

        private void record(Application application, String step) {
            String thread = Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker";
            ((RecordingApplication) application).steps.add(name + step + thread);
        }
    }

    @Test
    public void runsEveryRegisteredHandlerStepInOrderAndGivesTheContext() throws Exception {
        RecordingApplication app = (RecordingApplication) RuntimeEnvironment.getApplication();
        // The static context must be this same application instance.
        assertSame(app, YCBaseApplication.getContext());

        // Waits up to 10 seconds for both low steps. The expected list then has every main step
        // before any high step and every high step before any low step, each phase in A-then-B
        // order.
        assertTrue(app.lowStepsDone.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("A.main@main", "B.main@main", "A.high@worker", "B.high@worker",
                "A.low@worker", "B.low@worker"), app.steps);
    }

    @Test
    public void finishAllClosesEveryActivityTheFilterDoesNotKeep() {
        Activity kept = Robolectric.buildActivity(Activity.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        // The filter keeps only the activity it accepts; every other activity is finished.
        ActivityUtil.finishAll(activity -> activity == kept);

        assertFalse(kept.isFinishing());
        assertTrue(other.isFinishing());
    }
}
