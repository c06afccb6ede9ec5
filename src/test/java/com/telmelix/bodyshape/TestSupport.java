package com.telmelix.bodyshape;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import appstore.StoreServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public final class TestSupport {
    /**
     * Runs the app store's stand-in during each test.
     */
    public static final class StoreRule extends ExternalResource {
        /**
         * Public so a test can stop the server partway through and force reads from the cache.
         */
        public StoreServer server;

        @Override
        protected void before() throws Exception {
            server = StoreServer.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Runs the main looper, to which background work posts back, until the condition holds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 20 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling before each check counts work already posted; the sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reports OpenGL ES 2.0, which the editor's renderer requires of the device.
     */
    public static void supportGles2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 is version 2.0: the major version sits in the high 16 bits and the minor in the
        // low 16.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    /**
     * The next activity that the app started, from any of its contexts.
     */
    public static Intent nextStarted() {
        // Consumes the intent, so a second call returns the next start, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
