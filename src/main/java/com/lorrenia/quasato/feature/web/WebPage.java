/*
 * Shows a web URL from the launch intent inside a WebPageFragment, and is started through the
 * static launch and launchUrl overloads, which all end in the four-argument launchUrl. onCreate
 * reads the extras, closes at once on an empty URL, applies landscape orientation from the URL's
 * query and installs the fragment. Back presses go to the fragment first and are then blocked when
 * closing is disabled. On finish an optional deep link is opened, and a displayMode=1 query
 * changes the exit animation.
 */
package com.lorrenia.quasato.feature.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;

import expression.ExpressionLogger;
import app.deeplink.DeeplinkRouter;

public class WebPage extends SMBaseActivity {
    private ExpressionLogger.Subscription subscription;

    private String url;
    private WebPageFragment fragment;
    @Nullable
    private String finishDeepLink;
    /**
     * Defaults to true until onCreate reads the is_can_close_page extra; when false, back presses
     * the fragment does not consume leave the page open.
     */
    private boolean canClosePage = true;

    /**
     * True only when the URL's displayMode query parameter is exactly "1"; a null URL or a parse
     * failure gives false.
     */
    private boolean isDisplayMode() {
        if (url == null) return false;
        try {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter("displayMode");
            if ("1".equals(value))
                return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    // "_qml=1" in the url forces landscape orientation
    private void applyOrientation(String url) {
        if (url == null) return;
        try {
            String qml = Uri.parse(url).getQueryParameter("_qml");
            if (qml != null && "1".equals(qml)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void registerNotifier() {

    }

    @Override
    public void finish() {
        // Runs only when the launch supplied a non-empty finishDeepLink, and opens it before the
        // page closes.
        if (!TextUtils.isEmpty(finishDeepLink)){
            DeeplinkRouter.liveOpenHelper.open(this, finishDeepLink);
        }
        super.finish();
        // Called after super.finish() so the custom exit animation replaces the default one for
        // this close.
        if (isDisplayMode()) {
            overridePendingTransition(0, com.lorrenia.quasato.shared.view.R.anim.b);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10000 are forwarded, to the fragment's history handling.
        if (requestCode == 10000) {
            fragment.onHistoryResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // If the fragment consumes the back press the page stays open; otherwise a false
        // canClosePage still keeps it open.
        if (fragment.handleBack(true)) return;
        if (!canClosePage) return;
        fragment.clearTopBackground();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        subscription = ExpressionLogger.subscribe(this);

        url = getIntent().getStringExtra("key_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        finishDeepLink = getIntent().getStringExtra("finishDeepLink");
        applyOrientation(url);
        canClosePage = getIntent().getBooleanExtra("is_can_close_page", true);
        fragment = WebPageFragment.Companion.newInstance(url, false, false, true, canClosePage);
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost that this transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.c, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) subscription.dispose();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** launchUrl under the name some screens call. */
    public static void launch(Context context, String url) {
        launchUrl(context, url);
    }

    public static void launchUrl(Context context, String url) {
        launchUrl(context, url, null, true);
    }

    public static void launchUrl(Context context, String url, boolean isCanClosePage) {
        launchUrl(context, url, null, isCanClosePage);
    }

    public static void launchUrl(Context context, String url, @Nullable String finishDeepLink, boolean isCanClosePage) {
        try {
            Intent intent = new Intent(context, WebPage.class);
            intent.putExtra("key_url", url);
            // FLAG_ACTIVITY_NEW_TASK lets callers start the page from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("clickTime", System.currentTimeMillis());
            intent.putExtra("finishDeepLink", finishDeepLink);
            intent.putExtra("is_can_close_page", isCanClosePage);
            context.startActivity(intent);
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
