package com.lorvavo.game;

import gameserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app: the game's server stand-in answers with ads on, and each
 * test starts as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static GameServer server;
    protected final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer(0, 1, 16000, 60000, new int[]{20, 60}, new int[]{30, 60}, 30);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void endProcess() {
        AppDriver.freshProcess();
    }
}
