package com.net.miaoliao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.net.miaoliao.classroot.interface4.util.Util;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import miaoliao.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each screen test runs against a freshly seeded stand-in server, signed in as seeded viewer "1".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        Util.url = "http://127.0.0.1:" + server.getAddress().getPort();
        Util.userid = "1";
        Util.iszhubo = "0";
        Util.vip = "0";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, while the screens' worker threads answer. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
