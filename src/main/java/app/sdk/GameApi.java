/*
 * Talks to a remote game server. login and enterGame each start a background thread that builds a
 * GET query URL on baseUrl, fetches it through HttpClient.get and parses the JSON reply into
 * static fields. Those fields are the game status, session id, ad timing, bonus ranges, native
 * chance and verify flag, and other code reads them through static getters. The getters return the
 * defaults below until a reply has been parsed. A parsed status above 1 calls reset and then
 * SdkBridge.release().
 */
package app.sdk;

import android.text.TextUtils;

import app.bridge.SdkBridge;
import app.text.codec.TextCodec;
import json.keys.JsonKeyMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameApi {

    private static String baseUrl = "http://dev.gameserver.example/user";
    private static String serverName = "duckServer";
    /**
     * Defaults to 1. A failed or malformed login reply puts it back to 1, while a value above 1
     * triggers the release path.
     */
    private static int gameStatus = 1;
    private static int bonusStart = 0;
    private static int bonusEnd = 10;
    /**
     * Stays null until a login reply's settings contain the matching key, so callers of
     * getBonusRange must handle null.
     */
    private static int [] bonusRange = null;
    private static int nativeChance = 0;
    private static int sessionId = 1000;
    /**
     * Both ad timing fields stay -1 until parseSettings reads them.
     */
    private static int adInterval = -1;
    private static int adTimeout = -1;
    private static boolean needsVerify = false;

    public static int getGameStatus() { return gameStatus; }

    public static int getBonusEnd() { return bonusEnd; }

    /**
     * Returns at once, and the result lands in the static fields later on the worker thread. Only
     * the name is URL-encoded, and every other value is inserted into the query as given.
     */
    public static void login(final String gameId, final int version, final int platform, final String channel, final String userId, final String name, final int isFirst, final String deviceId){
        Thread thread = new Thread(() -> {

            String encodedName = encodeUrl(name);
            String urlStr = String.format("%s/login?game_id=%s&game_ver=%d&platform=%d&channel=%s&user_id=%s&name=%s&device_id=%s&first=%d",
                    baseUrl, gameId, version, platform, channel, userId, encodedName, deviceId, isFirst);

            // On any failure HttpClient.get returns an empty string. new JSONObject then throws,
            // and the catch in parseLoginResult sets gameStatus back to 1.
            String jsonStr = HttpClient.get(urlStr, 5000);
            AppUtils.logDebug(serverName, "login: " + jsonStr);
            parseLoginResult(jsonStr);
        });
        thread.start();
    }

    public static int getBonusStart() { return bonusStart; }

    public static void enterGame(final String gameId, final int version, final int platform, final String channel, final String deviceId){
        Thread thread = new Thread(() -> {
            String urlStr = String.format("%s/enter?game_id=%s&game_ver=%d&platform=%d&channel=%s",
                    baseUrl, gameId, version, platform, channel);
            // The device id is appended only when it is non-empty, so the server may see an enter
            // request without one.
            if(!TextUtils.isEmpty(deviceId)){
                urlStr = urlStr + "&device_id=" + deviceId;
                AppUtils.logDebug(serverName, "entergame id = " + deviceId);
            }

            // A failed fetch leaves gameStatus unchanged here, because parseEnterResult only logs
            // in its catch, unlike the login path.
            String jsonStr = HttpClient.get(urlStr, 3000);
            AppUtils.logDebug(serverName, "entergame: " + jsonStr);
            parseEnterResult(jsonStr);
        });
        thread.start();
    }

    public static int getNativeChance() { return nativeChance; }

    /**
     * URLEncoder does form encoding, which turns spaces into '+'. Replacing them gives query-style
     * %20, so "a b" becomes "a+b" and then "a%20b". A literal plus is already encoded as %2B, so
     * the replace leaves it alone. If the encoding is unsupported, the method returns an empty
     * string.
     */
    public static String encodeUrl(String name)
    {
        String newName = "";
        try {
            newName = URLEncoder.encode(name, "UTF-8");
            newName = newName.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return newName;
    }

    public static int getAdTimeout() { return adTimeout; }


    /**
     * Acts only when the reply's code field is 0. It then reads the status from the nested object
     * and the verify flag from a second object whose keys JsonKeyMapper renames. The verify flag
     * falls back to false when absent.
     */
    private static void parseEnterResult(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            int code = obj.getInt(TextCodec.rotate("reePbqr"));
            if(code == 0){
                JSONObject jo = obj.getJSONObject(TextCodec.rotate("qngn"));
                int status = jo.getInt(TextCodec.rotate("fgnghf"));
                JSONObject data = JsonKeyMapper.renameKeys(jo.getJSONObject(JsonKeyMapper.mapKey(TextCodec.rotate("nq_vasb"))));
                needsVerify = data.optBoolean(TextCodec.rotate("ntnzr"), false);
                AppUtils.logDebug(serverName, "enterGame status: " + status);
                gameStatus = status;

                // A status of 2 or more ends the session from the SDK side: reset runs first, then
                // SdkBridge.release().
                if(gameStatus > 1){
                    reset();
                    SdkBridge.release();
                }
            }
            else{
                AppUtils.logDebug(serverName, "enterGame error: " + result);

            }
        } catch (Exception e) {
            AppUtils.logDebug(serverName, "enterGame exception: " + result);
            e.printStackTrace();
        }
    }

    /**
     * Mirrors parseEnterResult, but also reads a required session id and an optional settings
     * object. Unlike the enter path, both a non-zero code and any exception force gameStatus back
     * to 1.
     */
    private static void parseLoginResult(String result){
        try {
            JSONObject obj = new JSONObject(result);
            int code = obj.getInt(TextCodec.rotate("reePbqr"));
            if(code == 0){
                JSONObject jo = obj.getJSONObject(TextCodec.rotate("qngn"));
                int status = jo.getInt(TextCodec.rotate("fgnghf"));
                JSONObject data = JsonKeyMapper.renameKeys(jo.getJSONObject(JsonKeyMapper.mapKey(TextCodec.rotate("nq_vasb"))));
                // getInt throws when the session id is missing. The whole reply then falls into
                // the catch, so neither the settings nor the status are applied.
                sessionId = data.getInt(TextCodec.rotate("fxvc_nq"));
                // The settings object is optional. Without it, ad timing and bonus values keep
                // whatever they held before.
                if(data.has(TextCodec.rotate("rkgen"))){
                    JSONObject config = data.getJSONObject(TextCodec.rotate("rkgen"));
                    parseSettings(config);
                }
                AppUtils.logDebug(serverName, "login status: " + status);
                gameStatus = status;

                if(gameStatus > 1){
                    reset();
                    SdkBridge.release();
                }
            }
            else{
                AppUtils.logDebug(serverName, "login error: " + result);
                gameStatus = 1;
            }
        } catch (Exception e) {
            AppUtils.logDebug(serverName, "login exception: " + result);
            gameStatus = 1;
            e.printStackTrace();
        }
    }

    // config 解析

    private static void parseSettings(JSONObject config){
        // The two timing keys are required and are read first. If any read throws, the fields
        // already assigned keep their new values, and the rest are skipped silently. For example,
        // if the interval key is missing, adTimeout is already updated but the bonus values are
        // not.
        try {
            adTimeout = config.getInt(TextCodec.rotate("nq_vagreiny"));
            adInterval = config.getInt(TextCodec.rotate("nq_gvzre"));
            if(config.has(TextCodec.rotate("nq_creprag"))){
                JSONArray range = config.getJSONArray(TextCodec.rotate("nq_creprag"));
                // Element 0 is the start and element 1 is the end. An array shorter than two
                // elements throws and ends the parse at this point.
                bonusStart = range.getInt(0);
                bonusEnd = range.getInt(1);
            }

            if(config.has(TextCodec.rotate("frpbaq_creprag"))){
                JSONArray range = config.getJSONArray(TextCodec.rotate("frpbaq_creprag"));
                // A fresh array is built each time, so an array returned earlier by getBonusRange
                // is not overwritten.
                bonusRange = new int[2];
                bonusRange[0] = range.getInt(0);
                bonusRange[1] = range.getInt(1);
            }

            if(config.has(TextCodec.rotate("frpbaq_creprag7"))){
                nativeChance = config.getInt(TextCodec.rotate("frpbaq_creprag7"));
            }

        } catch (Exception e) {
        }
    }

    // 获取bonus范围
    public static int [] getBonusRange() { return bonusRange; }

    public static int getAdInterval() { return adInterval; }


    /**
     * Has an empty body, so on the status-above-1 path only SdkBridge.release() has an effect.
     */
    private static void reset(){
    }
}
