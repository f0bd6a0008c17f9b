/*
 * Robolectric tests of the rules under the launch flow: loading manifest meta-data into the
 * config, how launch and login answers set the ad switch, ad units and ad timing, the JSON key
 * mapper, the HTTP client's error answer, the text codec, reflection helpers, tablet detection,
 * permission pacing and the script-facing ad-loaded flag. Config tests edit the app's meta-data
 * bundle through the package manager shadow and reload it in a fresh process. Answer tests start a
 * GameServer built with chosen answer values, or a JDK HttpServer with one fixed code and body,
 * and wait in real time for the app to apply the answer.
 */
package com.lorvavo.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.bridge.SdkBridge;
import app.sdk.AppUtils;
import app.sdk.GameApi;
import app.sdk.HttpClient;
import app.sdk.PermissionHelper;
import app.sdk.PrefStore;
import app.sdk.SdkConfig;
import app.text.codec.TextCodec;
import com.sun.net.httpserver.HttpServer;
import gameserver.GameServer;
import json.keys.JsonKeyMapper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The rules and error paths that the jobs rest on, and the static API of the engine's scripts. */
public class RulesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the live meta-data bundle of the shadowed package info, so edits show up at the next
     * config load.
     */
    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * Resets process state before loading, so each load starts from nothing; returns whether the
     * load succeeded.
     */
    private boolean reload() {
        AppDriver.freshProcess();
        return SdkConfig.load(app);
    }

    @Test
    public void configStripsPrefixesAndFailsOnAMissingRequiredOrShortValue() {
        assertTrue(reload());
        // Each bridge getter returns the configured value shown here, whatever its name.
        assertEquals("duckgame", SdkBridge.getChannelName());
        assertEquals("Duck Run", SdkBridge.getDeviceModel());
        assertEquals("Duck Studio", SdkBridge.getSdkVersion());

        // hzp15 is optional: without it the load still succeeds and getUserAgent gives media-id.
        metaData().remove("hzp15");
        assertTrue(reload());
        assertEquals("media-id", SdkBridge.getUserAgent());

        metaData().remove("hzp1");
        assertFalse(reload());
        // Restoring the required hzp1 is not enough: a one-character value in hzp13 also fails the
        // load.
        metaData().putString("hzp1", "k_Duck Studio");
        metaData().putString("hzp13", "k");
        assertFalse(reload());
    }

    @Test
    public void adsAlwaysOnKeepsAdsWhateverTheServerSays() {
        AppDriver.awaitLaunchAnswer();
        assertTrue(reload());
        // The fresh process forgets the earlier launch answer, so ads are off again after the
        // reload.
        assertTrue(AdManager.isAdDisabled());
        metaData().putBoolean("hzp12", true);
        assertTrue(reload());
        assertFalse(AdManager.isAdDisabled());
    }

    @Test
    public void launchAnswerStatusSwitchesAdsOffOrReleasesTheAdUnits() throws Exception {
        AppDriver.awaitLaunchAnswer();
        // With 1 as the first value the answer switches ads off, while the unit returned by
        // getLanguage stays set.
        GameServer off = new GameServer(1, 1, 1, 1, new int[]{1, 2}, new int[]{1, 2}, 1);
        off.start();
        GameApi.enterGame("duckgame", 1, 1, "vivo", "");
        AppDriver.waitReal(AdManager::isAdDisabled);
        assertTrue(AdManager.isAdDisabled());
        assertEquals("splash-unit", SdkBridge.getLanguage());
        off.stop();

        // With 2 as the first value ads go off and all five ad-unit getters give empty strings.
        GameServer release = new GameServer(2, 1, 1, 1, new int[]{1, 2}, new int[]{1, 2}, 1);
        release.start();
        GameApi.enterGame("duckgame", 1, 1, "vivo", "");
        AppDriver.waitReal(() -> SdkBridge.getLanguage().isEmpty());
        assertTrue(AdManager.isAdDisabled());
        assertEquals("", SdkBridge.getLanguage());
        assertEquals("", SdkBridge.getAppId());
        assertEquals("", SdkBridge.getDeviceId());
        assertEquals("", SdkBridge.getRegion());
        assertEquals("", SdkBridge.getDeviceBrand());
        release.stop();
    }

    @Test
    public void errorAnswersLeaveTheLaunchAloneAndTurnTheLoginsAdsOff() throws Exception {
        AppDriver.awaitLaunchAnswer();
        int seen = server.requests().size();
        // An empty game id gets an error answer; the wait sees the request, the sleep leaves time
        // to handle the answer, and ads must stay on.
        GameApi.enterGame("", 1, 1, "vivo", "");
        AppDriver.waitReal(() -> server.requests().size() > seen);
        Thread.sleep(300);
        assertFalse(AdManager.isAdDisabled());

        // The same empty game id on login instead turns ads off.
        GameApi.login("", 1, 1, "vivo", "vivo_t", "", 0, "");
        AppDriver.waitReal(AdManager::isAdDisabled);
        assertTrue(AdManager.isAdDisabled());

        // A good login turns ads back on first, so the next check starts from on.
        GameApi.login("duckgame", 1, 1, "vivo", "vivo_t", "", 0, "");
        AppDriver.waitReal(() -> !AdManager.isAdDisabled());
        HttpServer plain = plainServer(200, "not json");
        // The http.proxyPort property is pointed at the plain server, whose 200 answer that is not
        // JSON must also turn ads off.
        System.setProperty("http.proxyPort", String.valueOf(plain.getAddress().getPort()));
        GameApi.login("duckgame", 1, 1, "vivo", "vivo_t", "", 0, "");
        AppDriver.waitReal(AdManager::isAdDisabled);
        assertTrue(AdManager.isAdDisabled());
        plain.stop(0);
    }

    @Test
    public void loginAnswerSetsTheAdRules() throws Exception {
        GameServer rules = new GameServer(0, 1, 1111, 2222, new int[]{3, 4}, new int[]{5, 6}, 7);
        rules.start();
        GameApi.login("duckgame", 1, 1, "vivo", "vivo_t", "", 0, "");
        AppDriver.waitReal(() -> GameApi.getAdInterval() == 2222);
        // The values map from the constructor: 1111 timeout, 2222 interval, {3,4} bonus start and
        // end, {5,6} bonus range, 7 native chance.
        assertEquals(2222, GameApi.getAdInterval());
        assertEquals(1111, GameApi.getAdTimeout());
        assertEquals(3, GameApi.getBonusStart());
        assertEquals(4, GameApi.getBonusEnd());
        assertArrayEquals(new int[]{5, 6}, GameApi.getBonusRange());
        assertEquals(7, GameApi.getNativeChance());
        rules.stop();
    }

    @Test
    public void keyMapperTurnsServerKeysIntoTheCodesKeysAtEveryDepth() throws Exception {
        // mapKey goes from snake case to camel case, while renameKeys below goes from camel case
        // to snake case.
        assertEquals("aKeyB2", JsonKeyMapper.mapKey("a_key_b2"));
        // renameKeys reaches into nested objects and objects inside arrays; plain array items such
        // as 3 keep their place.
        JSONObject out = JsonKeyMapper.renameKeys(new JSONObject("{\"outerKey\":{\"innerKey\":1},\"listKey\":[{\"itemKey\":2},3]}"));
        assertEquals(1, out.getJSONObject("outer_key").getInt("inner_key"));
        assertEquals(2, out.getJSONArray("list_key").getJSONObject(0).getInt("item_key"));
        assertEquals(3, out.getJSONArray("list_key").getInt(1));
    }

    @Test
    public void httpClientGivesNothingForAnErrorAnswer() throws Exception {
        HttpServer plain = plainServer(500, "oops");
        // A 500 answer gives an empty string rather than the body or an exception.
        assertEquals("", HttpClient.get("http://127.0.0.1:" + plain.getAddress().getPort() + "/x", 1000));
        plain.stop(0);
    }

    private static HttpServer plainServer(int code, String body) throws Exception {
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length passed is the exact body length; an empty body would pass 0, which the
            // JDK server treats as a chunked body.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        plain.start();
        return plain;
    }

    @Test
    public void rotateUndoesItselfOnTheEncodedLiterals() {
        for (String encoded : new String[]{"nn/yvax", "reePbqr", "nq_vasb", "frpbaq_creprag7"}) {
            assertNotEquals(encoded, TextCodec.rotate(encoded));
            assertEquals(encoded, TextCodec.rotate(TextCodec.rotate(encoded)));
        }
        // Worked example: letters move 13 places (N to A, z to m), digit 7 becomes 2, dot and dash
        // swap, slash and underscore stay.
        assertEquals("Am2-./_", TextCodec.rotate("Nz7.-/_"));
        assertEquals("", TextCodec.rotate(null));
    }

    @SuppressWarnings("unused")
    private String join(int a, boolean b, long c) {
        return a + " " + b + " " + c;
    }

    @SuppressWarnings("unused")
    private static String twice(char c, double d) {
        return "" + c + c + d;
    }

    @Test
    public void reflectionFindsMethodsWithPrimitiveArguments() {
        // invokeMethod must match the boxed 3, true and 4L to join's int, boolean and long
        // parameters.
        assertEquals("3 true 4", DeviceUtils.invokeMethod(this, "join", null, 3, true, 4L));
        assertEquals("xx1.5", DeviceUtils.invokeStatic(RulesTest.class.getName(), "twice", 'x', 1.5));
        // An unknown class or a null target gives null instead of an exception.
        assertNull(DeviceUtils.invokeStatic("no.such.Game", "twice", 'x', 1.5));
        assertNull(DeviceUtils.invokeMethod(null, "join", null));
    }

    @Test
    public void tabletsAreScreensOfSevenInchesAndMore() {
        assertFalse(DeviceUtils.isTablet(app));
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp");
        assertTrue(DeviceUtils.isTablet(app));
    }

    @Test
    public void permissionsAreAskedAtMostOnceADay() {
        Activity activity = driver.launch(Activity.class);
        String[] camera = {Manifest.permission.CAMERA};
        int[] runs = {0};
        // With no stale timestamp, both calls run the action at once and show no dialog.
        PermissionHelper.requestIfNeeded(activity, camera, () -> runs[0]++);
        PermissionHelper.requestIfNeeded(activity, camera, () -> runs[0]++);
        assertEquals(2, runs[0]);
        assertNull(AppDriver.dialog());

        // Stores a last-asked time two days back: 2 × 24 × 3600 × 1000 = 172,800,000 ms, made a
        // long by the last factor.
        PrefStore.putLong(activity, "permission", AppUtils.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        PermissionHelper.requestIfNeeded(activity, camera, () -> runs[0]++);
        // Now the action waits behind a dialog whose OK button sends the system request with code
        // 100.
        assertEquals(2, runs[0]);
        driver.click("好");
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Right after asking, the next call runs the action directly again.
        PermissionHelper.requestIfNeeded(activity, camera, () -> runs[0]++);
        assertEquals(3, runs[0]);
    }

    @Test
    public void scriptsSeeWhenARewardAdIsLoaded() {
        gameScreen();
        assertFalse(AdManager.isAdLoaded());
        // The reward ad counts as loaded only after 6000 of driver time on the game screen.
        driver.run(6000);
        assertTrue(AdManager.isAdLoaded());
    }
}
