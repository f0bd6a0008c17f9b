package com.lorvavo.game;

import static org.junit.Assert.*;

import com.lorvavo.view.NativeView;
import gameserver.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Ad timing and chance, ruled by the values of the server's login answer. Here every roll is
 * certain: the chance roll gives the interstitial, the roll after a reward gives the
 * interstitial, and the roll after an interstitial gives the native ad.
 */
public class AdRulesTest extends AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        serve(new GameServer(0, 1, 16000, 30000, new int[]{0, 100}, new int[]{100, 100}, 100));
    }

    @Test
    public void beforeTheTimeoutAnInterstitialRequestOnlyReloadsTheBanner() {
        gameScreen();
        driver.run(7000);
        assertNotNull(driver.find("横幅广告"));
        AdManager.showInterstitial("level");
        driver.run(300);
        assertNull(AppDriver.dialog());
        assertNotNull(driver.find("横幅广告"));
    }

    @Test
    public void afterTheTimeoutTheChanceGivesAnInterstitialAndItsCloseTheNativeAd() {
        gameScreen();
        driver.run(17000);
        AdManager.showInterstitial("level");
        driver.run(300);
        assertNotNull(driver.find("插屏广告"));
        driver.click("关闭");
        driver.run(300);
        assertTrue(driver.top() instanceof NativeView);
    }

    @Test
    public void aClosedRewardRollsAnInterstitial() {
        gameScreen();
        driver.run(6000);
        AdManager.showRewardedAd();
        driver.run(200);
        driver.click("关闭");
        driver.run(300);
        assertNotNull(driver.find("插屏广告"));
    }

    @Test
    public void thePeriodicCheckShowsAnAdOnceTheIntervalHasPassed() {
        gameScreen();
        driver.run(25000);
        assertNull(AppDriver.dialog());
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null, 8000));
        assertNotNull(driver.find("插屏广告"));
    }
}
