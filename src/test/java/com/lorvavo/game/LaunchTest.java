/*
 * Robolectric tests that walk the app from process start to the game screen: the start-up report
 * to the test server, the consent panel with its agree, quit and policy-link paths, the splash ad
 * and its single hand-off, the sign-in with its report and toast, and the analytics log lines.
 * Each test drives activities through the driver and server reached from the AppTest base. It
 * checks the outcome in views, stored preferences, the request texts the server recorded, and
 * Robolectric shadows of toasts, logs and web views.
 */
package com.lorvavo.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.analytics.TrackerRegistry;
import app.bridge.SdkBridge;
import app.resources.ids.ViewIds;
import app.sdk.PrefStore;
import app.sdk.SdkConfig;
import app.text.codec.TextCodec;
import com.lorvavo.view.SplashView;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** Launch, consent, policy pages, splash ad, sign-in and analytics. */
public class LaunchTest extends AppTest {

    @Test
    public void appStartReportsTheLaunchAndItsAnswerSwitchesAdsOn() {
        // The answer to the start-up report is awaited first, so the ad switch checked below is
        // the one that answer left.
        AppDriver.awaitLaunchAnswer();
        assertTrue(requested("enter?game_id=duckgame&game_ver=1&platform=1&channel=vivo"));
        assertFalse(AdManager.isAdDisabled());
    }

    @Test
    public void consentShowsTheGameAndAgreeStoresItAndGoesOn() {
        LaunchActivity launch = driver.launch(LaunchActivity.class);
        TextView text = launch.findViewById(ViewIds.consentText);
        // The consent text must hold the welcome sentence with the game's name even before any
        // launch answer is awaited.
        assertTrue(text.getText().toString().contains("欢迎您使用本产品Duck Run！"));
        AppDriver.awaitLaunchAnswer();

        launch.findViewById(ViewIds.consentAgree).performClick();
        assertEquals(View.GONE, ((View) text.getParent()).getVisibility());
        // This is the same consent flag that storedConsentSkipsTheQuestion writes directly to skip
        // the panel.
        assertTrue(PrefStore.getBoolean(launch, "consent"));
        // The driver keeps running until the splash activity is on top or the budget of 1000 runs
        // out.
        assertTrue(driver.runUntil(() -> driver.top() instanceof SplashView, 1000));
    }

    @Test
    public void quitAsksAndEnds() {
        LaunchActivity launch = driver.launch(LaunchActivity.class);
        launch.findViewById(ViewIds.consentQuit).performClick();
        // Gives the confirmation dialog time to appear; it warns that refusing the privacy policy
        // means the game can't be entered.
        driver.run(100);
        assertNotNull(driver.find("不同意隐私政策将无法进入游戏"));
        driver.click("退出");
        assertTrue(launch.isFinishing());
    }

    @Test
    public void storedConsentSkipsTheQuestion() {
        PrefStore.putBoolean(RuntimeEnvironment.getApplication(), "consent", true);
        AppDriver.awaitLaunchAnswer();
        LaunchActivity launch = driver.launch(LaunchActivity.class);
        // With consent already stored, the consent view is never shown, so looking up its text
        // view gives null.
        assertNull(launch.findViewById(ViewIds.consentText));
        assertTrue(driver.runUntil(() -> driver.top() instanceof SplashView, 1000));
    }

    @Test
    public void consentLinksOpenThePagesWithTheCompanyFilledIn() {
        LaunchActivity launch = driver.launch(LaunchActivity.class);
        Spanned text = (Spanned) ((TextView) launch.findViewById(ViewIds.consentText)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The test expects the privacy-policy link first and the user-agreement link second, each
        // span covering its title with the book-title marks.
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // The span is clicked with a null view, so the link's click handler must not use its view
        // argument.
        links[0].onClick(null);
        assertPage("隐私政策", "file:///android_asset/policy.html");
        driver.click("返回");
        assertNull(AppDriver.dialog());

        links[1].onClick(null);
        assertPage("用户协议", "file:///android_asset/agree.html");
    }

    private void assertPage(String title, String url) {
        View page = AppDriver.dialog().getWindow().getDecorView();
        assertEquals(title, ((TextView) page.findViewById(ViewIds.policyTitle)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(ViewIds.policyWeb)).getLastLoadDataWithBaseURL();
        assertEquals(url, loaded.baseUrl);
        // The HTML given to loadDataWithBaseURL must have the company filled in and no {us}
        // placeholder left, while the base URL names the asset file.
        assertTrue(loaded.data.contains("Duck Studio"));
        assertFalse(loaded.data.contains("{us}"));
    }

    @Test
    public void signInReportsTheLoginWarnsOfTheRealNameAndOpensTheGame() {
        GameActivity game = gameScreen();
        assertNotNull(game);
        assertTrue(SdkBridge.isLogin());
        // Only the start of the login query is matched, so any user id beginning with vivo_
        // passes.
        assertTrue(requested("login?game_id=duckgame&game_ver=1&platform=1&channel=vivo&user_id=vivo_"));
        assertEquals("请您尽快完成实名认证，以免影响正常游戏", ShadowToast.getTextOfLatestToast());
        // Sign-in leaves a directory under the files dir whose name is TextCodec.rotate of an
        // encoded literal.
        assertTrue(new File(game.getFilesDir(), TextCodec.rotate("nn/yvax")).isDirectory());

        long logins = logins();
        VivoUnionSDK.login(game);
        driver.run(100);
        AppDriver.waitReal(() -> logins() > logins);
        // The regex keeps only the user_id value: a request ending in user_id=vivo_ab&x=1 becomes
        // vivo_ab, and a request with no user_id stays whole.
        List<String> users = server.requests().stream().filter(r -> r.contains("/user/login"))
                .map(r -> r.replaceAll(".*user_id=([^&]*).*", "$1")).collect(Collectors.toList());
        assertEquals(users.get(users.size() - 2), users.get(users.size() - 1));
    }

    @Test
    public void splashAdShowsInTheLaunchersOrientationAndEndsOnce() {
        long logins = logins();
        LaunchActivity launch = driver.launch(LaunchActivity.class);
        launch.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        AppDriver.awaitLaunchAnswer();
        launch.findViewById(ViewIds.consentAgree).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof SplashView, 1000));
        Activity splash = driver.top();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, splash.getRequestedOrientation());
        driver.run(500);
        assertNotNull(driver.find("开屏广告"));

        assertTrue(driver.runUntil(splash::isFinishing, 6000));
        assertTrue(driver.runUntil(() -> driver.top() instanceof GameActivity, 3000));
        // Exactly one more login follows the splash, so the splash must hand off to the game only
        // once.
        assertEquals(logins + 1, logins());
    }

    private static long logins() {
        return server.requests().stream().filter(r -> r.contains("/user/login")).count();
    }

    @Test
    public void splashWithoutAnAdEndsOnceAtTheFailureAndIgnoresALateAd() throws Exception {
        // Blanks hzp6 down to its bare k_ prefix and reloads the config in a fresh process; the
        // test expects the splash then to get no ad and end on the failure.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.stickgame.seagofish.vivo").applicationInfo.metaData.putString("hzp6", "k_");
        AppDriver.freshProcess();
        SdkConfig.load(RuntimeEnvironment.getApplication());
        int[] completions = {0};
        SplashView.setCallback(() -> completions[0]++);
        SplashView splash = driver.launch(SplashView.class);
        driver.run(4000);
        assertTrue(splash.isFinishing());
        assertEquals(1, completions[0]);

        // The private adListener field is read by reflection, so renaming it breaks this test; the
        // late onAdReady below must not complete the splash a second time.
        Field listener = SplashView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((UnifiedVivoSplashAdListener) listener.get(splash)).onAdReady(new View(splash));
        assertEquals(1, completions[0]);
    }

    @Test
    public void analyticsStartWithTheManifestKeysAndKeepTheDeviceId() {
        GameActivity game = gameScreen();
        assertTrue(logged("UMConfigure", "preInit appkey=duckumengkey channel=vivo"));
        assertTrue(logged("UMConfigure", "session start appkey=duckumengkey"));
        assertEquals(UMConfigure.getUMIDString(game), TrackerRegistry.getOaid());
        driver.run(2000);
        driver.controller().pause();
        // The page stub logs on pause only if onResume recorded the activity first; the trailing
        // space keeps a longer class name from matching.
        assertTrue(logged("MobclickAgent", "page GameActivity "));
    }

    static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
