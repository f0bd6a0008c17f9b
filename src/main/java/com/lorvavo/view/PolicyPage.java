/*
 * Shows the privacy policy and the user agreement in a dialog, and shows the first-run consent
 * panel that links to them. showConsent overlays a centred panel whose text holds two clickable
 * spans. Each span, like SettingsMenu's first two items, calls showDialog with type 1 for the
 * policy or 2 for the agreement. showDialog sizes a dialog from the screen, loads the matching
 * asset page into its WebView through loadPage, and blocks repeat opens with the static showing
 * flag. Agreeing hides the panel and reports code 0; declining asks for confirmation, then
 * finishes the activity and kills the process.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.bridge.SdkBridge;
import app.sdk.AppUtils;
import app.sdk.CodeCallback;
import app.resources.ids.LayoutIds;
import app.resources.ids.StyleIds;
import app.resources.ids.ViewIds;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PolicyPage {
    public static String policyUrl = "file:///android_asset/policy.html";
    public static String agreementUrl = "file:///android_asset/agree.html";

    /**
     * Reads the whole asset into a string. It fills {us} with SdkBridge.getSdkVersion() and blanks
     * {game}, then loads the HTML with the original URL as base so relative links resolve inside
     * the assets. Any error, such as a missing asset, is only printed and the WebView stays empty.
     */
    public static void loadPage(String url, WebView webview, Activity activity) {
        try {
            String assetPath = url.replace("file:///android_asset/", "");
            InputStream inputStream = activity.getAssets().open(assetPath);

            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            String htmlContent = new String(buffer, StandardCharsets.UTF_8);

            // 替换占位符
            htmlContent = htmlContent.replace("{us}", SdkBridge.getSdkVersion());
            htmlContent = htmlContent.replace("{game}", "");

            webview.loadDataWithBaseURL(url, htmlContent, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when showDialog opens a dialog; cleared by the back button or 3 s later, whichever comes
     * first.
     */
    private static boolean showing = false;
    /**
     * Prefixes eight no-break spaces as an indent, then makes the policy title clickable and
     * places the agreement span by offset rather than by search. Example: if the policy title
     * starts at s, its span covers s to s+6, and the agreement span covers s+7 to s+13. So the
     * text must put exactly one character between the two titles; if the policy title is missing,
     * neither span is set.
     */
    private static void setupLinks(Activity activity, boolean portrait, TextView textView, String txt) {
        txt = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0" + txt;

        // 创建一个SpannableString对象并设置点击事件
        SpannableStringBuilder spannableString = new SpannableStringBuilder(txt);

        // 隐私政策
        String link = "《隐私政策》";
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDialog(activity, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0a24a9")); // 设置文字的颜色
                ds.setUnderlineText(true); // 设置下划线
                ds.setFakeBoldText(true);
            }
        };

        // 用户协议
        String link2 = "《用户协议》";
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDialog(activity, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0a24a9")); // 设置文字的颜色
                ds.setUnderlineText(true); // 设置下划线
                ds.setFakeBoldText(true);
            }
        };

        int startIndex = txt.indexOf(link, 0);
        if (startIndex >= 0) {
            int endIndex = startIndex + link.length();

            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            int startIndex2 = endIndex + 1;
            int endIndex2 = startIndex2 + link2.length();

            spannableString.setSpan(clickableSpan2, startIndex2, endIndex2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // 设置TextView的内容和MovementMethod，使其可以响应ClickableSpan
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops LinkMovementMethod from painting a selection colour over a
        // tapped link.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }

    /**
     * Builds a new dialog for each accepted call. Type 1 picks the policy page and title, and any
     * other value picks the agreement.
     */
    public static void showDialog(Activity activity, int type) {
        if (showing) {
            return;
        }
        showing = true;

        boolean portrait = AppUtils.isPortrait(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(LayoutIds.policyDialog, null);
        FrameLayout.LayoutParams flp;

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;

        int viewWidth;
        int viewHeight;

        // The sides are ordered by the requested orientation, not the reported one. Example on a
        // 1080x2340 screen: portrait gives 1080-100 = 980 wide and 2340*0.6 = 1404 high; landscape
        // gives 2340*0.7 = 1638 wide and 1080-100 = 980 high.
        if (portrait) {
            viewWidth = Math.min(deviceWidth, deviceHeight);
            viewHeight = Math.max(deviceWidth, deviceHeight);
        } else {
            viewWidth = Math.max(deviceWidth, deviceHeight);
            viewHeight = Math.min(deviceWidth, deviceHeight);
        }

        if (portrait) {
            viewWidth -= 100;
            viewHeight = (int) (viewHeight * 0.6F);
        } else {
            viewWidth = (int) (viewWidth * 0.7F);
            viewHeight -= 100;
        }
        flp = new FrameLayout.LayoutParams(viewWidth, viewHeight);

        Dialog dialog = new Dialog(activity, StyleIds.policyDialog);
        WebView webView = dialogView.findViewById(ViewIds.policyWeb);

        setupWebView(activity, webView, type);

        dialog.setContentView(dialogView, flp);
        dialog.show();

        // 设置返回按钮的点击事件监听器
        View backButton = dialogView.findViewById(ViewIds.policyBack);
        // Dismissing through this button clears showing at once; any other dismissal waits for the
        // 3 s timer.
        backButton.setOnClickListener(v -> {
            dialog.dismiss();
            showing = false;
        });

        TextView logoView = dialogView.findViewById(ViewIds.policyTitle);
        String logoTxt = "";
        if (type == 1) {
            logoTxt = "隐私政策";
        } else {
            logoTxt = "用户协议";
        }
        logoView.setText(logoTxt);

        // Clears showing after 3 s even while the dialog is still open, so a later tap can then
        // open another dialog.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false;
            }
        }, 3000);
    }

    /**
     * Enables zoom and JavaScript and loads the page for type. Because shouldOverrideUrlLoading
     * returns false, links the page follows open inside this WebView.
     */
    private static void setupWebView(Activity activity, WebView webview, int type) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        String url = type == 1 ? policyUrl : agreementUrl;
        loadPage(url, webview, activity);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    /**
     * Overlays the consent panel on the activity's current content, sized like showDialog but
     * smaller. Portrait uses 100 px less than the short side by 40% of the long side; landscape
     * uses half the long side by 100 px less than the short side. Example for 1080x2340 in
     * portrait: 980 by 936.
     */
    public static void showConsent(Activity activity, boolean portrait, CodeCallback callback) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View consentView = inflater.inflate(LayoutIds.consent, null);
        FrameLayout.LayoutParams flp;

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;

        int viewWidth;
        int viewHeight;

        if (portrait) {
            viewWidth = Math.min(deviceWidth, deviceHeight);
            viewHeight = Math.max(deviceWidth, deviceHeight);
        } else {
            viewWidth = Math.max(deviceWidth, deviceHeight);
            viewHeight = Math.min(deviceWidth, deviceHeight);
        }

        if (portrait) {
            viewWidth -= 100;
            viewHeight = (int) (viewHeight * 0.4F);
        } else {
            viewWidth = (int) (viewWidth * 0.5F);
            viewHeight -= 100;
        }
        flp = new FrameLayout.LayoutParams(viewWidth, viewHeight);

        // 将自定义View添加到Activity
        flp.gravity = Gravity.CENTER;
        activity.addContentView(consentView, flp);

        TextView textView = consentView.findViewById(ViewIds.consentText);

        // Both bracketed titles must appear with one character between them for setupLinks to mark
        // them; the value from SdkBridge.getDeviceModel() is placed after the greeting.
        String tmpTxt = "欢迎您使用本产品" + SdkBridge.getDeviceModel() + "！为了保护您的用户隐私和使用安全，请您务必仔细阅读我们的\n" +
                "《隐私政策》和《用户协议》，在确认充分理解并同意后再开始使用本产品，谢谢！";
        setupLinks(activity, portrait, textView, tmpTxt);

        View btnAgree = consentView.findViewById(ViewIds.consentAgree);
        View btnQuit = consentView.findViewById(ViewIds.consentQuit);

        // Agreeing only sets the panel to GONE, leaving it attached, and passes 0 to the callback.
        btnAgree.setOnClickListener(v -> {
            consentView.setVisibility(View.GONE);
            callback.onCode(0);
        });

        btnQuit.setOnClickListener(v -> {
            // Declining opens a confirmation through AppUtils.showConfirmDialog, and the exit
            // Runnable is handed to it.
            AppUtils.showConfirmDialog(activity, "不同意隐私政策将无法进入游戏", "退出", "继续", new Runnable() {
                @Override
                public void run() {
                    // finish the activity and kill the process
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        });
    }
}
