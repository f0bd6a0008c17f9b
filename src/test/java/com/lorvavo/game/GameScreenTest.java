/*
 * Every test reaches the game screen through gameScreen(), which uses the base class's server
 * answer with ads on and records each ad result as "code message". The tests then move simulated
 * time forward to cross the ad timers, and they find and tap views by their visible text. Results
 * are checked through the recorded list, the latest toast, the showing dialog or the top activity.
 */
package com.lorvavo.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import app.resources.ids.ViewIds;
import app.ui.badge.BadgeView;
import com.lorvavo.view.NativeView;
import com.lorvavo.view.SplashView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The game screen: engine view, settings menu, ads, exit, pause and resume. */
public class GameScreenTest extends AppTest {

    @Test
    public void gameScreenShowsTheEngineFullScreenAndBlocksWebJumps() {
        GameActivity game = gameScreen();
        assertNotNull(driver.find("游戏画面"));
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // Both a web link and a store link are started directly from the game activity.
        game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")));
        game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x")));
        // A null here means neither intent reached the system, so the game screen held back both.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void settingsMenuOpensItsThreeEntries() throws Exception {
        GameActivity game = gameScreen();
        // The first shown BadgeView in the decor view is the floating menu logo.
        View logo = AppDriver.find(game.getWindow().getDecorView(), BadgeView.class::isInstance);
        logo.performClick();
        // click finds the exact text and moves up to the menu cell that has the listener.
        driver.click("隐私政策");
        assertEquals("隐私政策", title());
        driver.click("返回");

        logo.performClick();
        driver.click("用户协议");
        assertEquals("用户协议", title());
        driver.click("返回");

        // A file in the app's files directory lets the test check that deleting the account
        // removes game data.
        File saved = new File(game.getFilesDir(), "save.dat");
        assertTrue(saved.createNewFile());
        logo.performClick();
        driver.click("注销账号");
        assertNotNull(driver.find("注销账号会删除游戏数据"));
        driver.click("是的");
        assertFalse(saved.exists());
        // Confirming the deletion both removes the file and ends the activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void aRecreatedGameScreenGetsItsOwnMenu() {
        gameScreen();
        // recreate puts a new GameActivity in place of the old one, and the logo of the new one
        // must open a working menu.
        driver.controller().recreate();
        GameActivity game = (GameActivity) driver.top();
        AppDriver.find(game.getWindow().getDecorView(), BadgeView.class::isInstance).performClick();
        assertNotNull(driver.find("隐私政策"));
    }

    @Test
    public void nightModeReachesTheRunningGameScreen() throws Exception {
        GameActivity game = gameScreen();
        File saved = new File(game.getFilesDir(), "save.dat");
        assertTrue(saved.createNewFile());
        Configuration night = new Configuration(game.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        // Robolectric recreates the activity on a configuration change unless the activity handles
        // it, so assertSame shows that the running screen got night mode without a restart.
        driver.controller().configurationChange(night);
        assertSame(game, driver.controller().get());
        assertTrue(saved.exists());
        assertNotNull(AppDriver.find(game.getWindow().getDecorView(), BadgeView.class::isInstance));
    }

    private static String title() {
        // Throws a NullPointerException if no dialog is showing, so it is only called right after
        // a page has been opened.
        return ((android.widget.TextView) AppDriver.dialog().getWindow().getDecorView().findViewById(ViewIds.policyTitle)).getText().toString();
    }

    @Test
    public void bannerLoadsAfterSixSecondsReloadsFollowsTheConfigAndGoesOnPreload() {
        GameActivity game = gameScreen();
        // At 5 s no banner is shown yet; by 6.5 s one is, and after 16 more seconds a different
        // view has taken its place.
        driver.run(5000);
        assertNull(driver.find("横幅广告"));
        driver.run(1500);
        View banner = driver.find("横幅广告");
        assertNotNull(banner);
        driver.run(16000);
        assertNotSame(banner, driver.find("横幅广告"));

        View container = (View) driver.find("横幅广告").getParent();
        // With these values, the banner's container gets half the screen width, gravity 51 and a
        // left margin of 10.
        AdManager.updateConfig(new String[]{"2", "0", "51", "10", "20"});
        driver.run(100);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(width, lp.width);
        assertEquals(51, lp.gravity);
        assertEquals(10, lp.leftMargin);

        // A three-value array and an array with "x" in a number's place are both left without
        // effect, so the width stays at half.
        AdManager.updateConfig(new String[]{"3", "0", "17"});
        AdManager.updateConfig(new String[]{"3", "x", "17", "1", "2"});
        driver.run(100);
        assertEquals(width, container.getLayoutParams().width);

        // Preloading takes the banner off the screen.
        AdManager.preloadAds();
        driver.run(100);
        assertNull(driver.find("横幅广告"));
    }

    @Test
    public void interstitialShowsWhenReadyAndReportsItsClose() {
        gameScreen();
        driver.run(2000);
        // After 2 s an interstitial is ready, and an empty event is enough to show it.
        AdManager.sendEvent("");
        driver.run(200);
        assertNotNull(driver.find("插屏广告"));
        driver.click("关闭");
        driver.run(200);
        // Closing the interstitial reports code 0 with INTERSTITIAL through the wrapped callback.
        assertTrue(results.contains("0 INTERSTITIAL"));
    }

    @Test
    public void rewardedVideoRewardsAndSaysSo() {
        gameScreen();
        // The 6 s wait lets a rewarded ad load before it is asked for.
        driver.run(6000);
        AdManager.showRewardedAd();
        driver.run(200);
        driver.click("关闭");
        driver.run(200);
        assertEquals("1 REWARDVIDEO", results.get(0));
        assertEquals("观看广告成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoWithoutAnAdSaysThereIsNone() {
        gameScreen();
        // Asking with no wait finds no loaded ad, so no dialog opens and a toast is shown instead.
        AdManager.showRewardedAd();
        driver.run(600);
        assertNull(AppDriver.dialog());
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoWithoutNetworkSaysThereIsNone() {
        gameScreen();
        driver.run(6000);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline after the ad's load time has passed.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdManager.showRewardedAd();
        driver.run(600);
        assertNull(AppDriver.dialog());
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdShowsFullScreenAndGivesOneResult() {
        gameScreen();
        driver.run(3500);
        AdManager.showFallbackAd("");
        driver.run(100);
        assertTrue(driver.top() instanceof NativeView);
        View close = driver.find("关闭");
        assertNotNull(driver.find("原生广告"));
        close.performClick();
        // A second tap on close must not add a second result, so the list holds exactly one "1
        // NATIVE".
        close.performClick();
        driver.run(2000);
        assertTrue(driver.top() instanceof GameActivity);
        assertEquals("[1 NATIVE]", results.toString());
    }

    @Test
    public void nativeAdThatIsNotReadyGivesOneFailure() {
        gameScreen();
        // Opening the native ad screen when no ad is ready makes it finish at once; the driver
        // then removes it and the game screen is on top again.
        driver.launch(NativeView.class);
        driver.run(100);
        assertTrue(driver.top() instanceof GameActivity);
        assertEquals("[0 NATIVE]", results.toString());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelStays() {
        GameActivity game = gameScreen();
        // The key event passed is null; only the key code is given.
        game.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        driver.run(600);
        assertNotNull(driver.find("确定要退出游戏吗？"));
        driver.click("取消");
        assertFalse(game.isFinishing());

        game.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        driver.run(600);
        driver.click("退出");
        assertTrue(game.isFinishing());
    }

    @Test
    public void pauseHoldsTheBannerAndALongAbsenceBringsTheSplash() {
        gameScreen();
        driver.run(6500);
        View banner = driver.find("横幅广告");
        driver.controller().pause();
        // While the game is paused, 20 s pass without the banner being taken off the screen.
        driver.run(20000);
        assertNotNull(banner.getParent());
        driver.controller().resume();
        // After the long absence, resuming brings up the splash screen within 1.5 s, and the
        // banner is taken off the screen.
        assertTrue(driver.runUntil(() -> driver.top() instanceof SplashView, 1500));
        assertNull(banner.getParent());
    }
}
