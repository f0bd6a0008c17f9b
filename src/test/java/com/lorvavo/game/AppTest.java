package com.lorvavo.game;

import app.sdk.ResultCallback;
import app.sdk.VivoAdSdk;
import gameserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests that run the app: the game's server stand-in answers with ads on, and each
 * test starts as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static GameServer server;
    private static int port;
    protected final AppDriver driver = new AppDriver();
    /** The ad results the app's callback received, as "code message". */
    protected final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        serve(adsOn());
    }

    /** The server's answer with the ads on, as the tests and the start use it. */
    static GameServer adsOn() {
        return new GameServer(0, 1, 16000, 60000, new int[]{20, 60}, new int[]{30, 60}, 30);
    }

    protected static void serve(GameServer gameServer) throws Exception {
        server = gameServer;
        port = server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void endProcess() {
        AppDriver.freshProcess();
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** The first-time user's way to the game screen, with the ad results recorded. */
    protected GameActivity gameScreen() {
        GameActivity game = driver.toGameScreen();
        ResultCallback appCallback = VivoAdSdk.resultCallback;
        VivoAdSdk.resultCallback = (code, message) -> {
            results.add(code + " " + message);
            appCallback.onResult(code, message);
        };
        return game;
    }

    protected static boolean requested(String prefix) {
        return server.requests().stream().anyMatch(r -> r.startsWith("http://dev.gameserver.example/user/" + prefix));
    }
}
