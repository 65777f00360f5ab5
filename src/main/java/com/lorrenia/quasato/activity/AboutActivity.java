package com.lorrenia.quasato.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audioengine.AudioEngineConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melodi.android.melodi.R;
import com.lorrenia.recorderinterfacelib.bean.DistortionModeBean;
import com.lorrenia.quasato.audio.AudioModeConfig;
import com.lorrenia.quasato.common.CommonConfig;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.test.develop.DevelopActivity;

import config.AppConfig;

import app.core.MelodiApplication;

import app.deeplink.DeeplinkRouter;

import device.DeviceClassifier;

import media.AudioConfigProvider;

import app.prefs.AppPrefs;

import record.RecordSettings;

import url.UrlBuilder;

public class AboutActivity extends SMBaseActivity {

    @BindView(R.id.about_version_text)
    TextView versionText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_development)
    TextView mBtnDevelopment;
    @BindView(R.id.tmpay_info)
    View mPaytmInfo;
    @BindView(R.id.tv_copy_right)
    TextView tvCopyRight;
    @BindView(R.id.rl_community_guideline)
    View mCommunityGuideline;

    @BindView(R.id.rl_management_specification)
    View mManagementSpecification;

    /**
     * Time in milliseconds of the previous version tap; a gap longer than 500 ms from this value
     * restarts the count.
     */
    private long lastVersionClickTime;
    /**
     * Number of consecutive quick taps seen so far, from 0 to 10; reaching 10 arms the unlock on
     * the next quick tap.
     */
    private int versionClickCount;

    /**
     * Builds a multi-line report with one newline-terminated line per entry: device build fields,
     * the audio engine buffer size, three audio modes and the device performance class.
     */
    private String buildDeviceInfo() {
        StringBuilder builder = new StringBuilder("");

        int bufferSize = AudioEngineConfig.getInstance().getBufferSize();
        builder.append("Build Manufacturer : ").append(Build.MANUFACTURER).append("\n");
        builder.append("Build Model  :  ").append(Build.MODEL).append("\n");
        builder.append("Version Release  :  ").append(Build.VERSION.RELEASE).append("\n");
        builder.append("Build ID  :  ").append(Build.ID).append("\n");
        builder.append("BufferSize  :  ").append(bufferSize).append("\n");
        builder.append("Version Incremental  :  ").append(Build.VERSION.INCREMENTAL).append("\n");

        // The current mode comes from the running audio engine's sample rate and channel count.
        DistortionModeBean currentMode = DistortionModeBean.build(AudioEngineConfig.getInstance().getSampleRate(), AudioEngineConfig.getInstance().getChannelCount());
        builder.append("Current Mode : ").append(currentMode.getMode()).append(", Samplerate:").append(currentMode.getSamplerate()).append(", Channels:").append(currentMode.getChannelCount()).append("\n");

        // The server mode is built from the record settings input mode and the common config
        // sample rate.
        DistortionModeBean serverAudioMode = DistortionModeBean.build(RecordSettings.getInstance().getInputMode(), CommonConfig.getInstance().getSampleRate());
        builder.append("Server Mode : ").append(serverAudioMode.getMode()).append(", Samplerate:").append(serverAudioMode.getSamplerate()).append(", Channels:").append(serverAudioMode.getChannelCount()).append("\n");

        // The system mode uses whatever rate and channel count AudioConfigProvider reports for
        // this context.
        AudioModeConfig audioModeConfig = AudioConfigProvider.provide(this);
        DistortionModeBean systemMode = DistortionModeBean.build(audioModeConfig.getSampleRate(), audioModeConfig.getChannelCount());
        builder.append("System Mode : ").append(systemMode.getMode()).append(", Samplerate:").append(systemMode.getSamplerate()).append(", Channels:").append(systemMode.getChannelCount()).append("\n");
        builder.append("Device Performance Class: ").append(DeviceClassifier.classify(this)).append("\n");

        new StringBuilder().append("DeviceInfo = \n ").append(builder.toString());
        return builder.toString();
    }

    // Rapid repeated taps on the version text unlock the developer entry.
    @OnClick(R.id.about_version_text)
    public void clickVersion() {
        // A tap within 500 ms of the previous one counts, and a slower tap resets the count to 0.
        // Example: the first tap resets the count to 0, and ten quick taps raise it to 10. A
        // twelfth quick tap then finds 10, resets the count and unlocks debug, so twelve taps in a
        // row are needed.
        long now = System.currentTimeMillis();
        if (now - lastVersionClickTime > 500) {
            lastVersionClickTime = now;
            versionClickCount = 0;
        } else {
            // The timestamp also moves on quick taps, so the 500 ms window is measured between
            // consecutive taps, not from the first tap.
            lastVersionClickTime = now;
            if (versionClickCount < 10) {
                versionClickCount++;
            } else {
                versionClickCount = 0;
                // Persisting the flag lets onCreate show the developer entry on later visits
                // without repeating the taps.
                AppPrefs.INSTANCE.setDebugEnabled(true);
                mBtnDevelopment.setVisibility(View.VISIBLE);
                versionText.setText(getString(R.string.Version) + AppConfig.getVersionName() + "\n" + buildDeviceInfo());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        MelodiApplication.getComponent().injectAboutActivity(this);
        // Default text shows only the display version; the diagnostics block is appended below
        // only in debug or test builds.
        versionText.setText(getString(R.string.Version) + ":" + ScreenUtils2.getDisplayVersion());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

        // Gives the same result as clickVersion's unlock, applied at start when debug is already
        // on or the build is a test environment.
        if (AppPrefs.INSTANCE.isDebugEnabled() || AppConfig.DownloadConfig.isTestEnvironment()) {
            mBtnDevelopment.setVisibility(View.VISIBLE);
            versionText.setText(getString(R.string.Version) + ":" + ScreenUtils2.getDisplayVersion() + "\n" + buildDeviceInfo());
        }
        // The listener is set whatever the button's visibility; the button can only be reached
        // once it is made visible.
        mBtnDevelopment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, DevelopActivity.class);
                AboutActivity.this.startActivity(intent);
            }
        });

        tvCopyRight.setText(ResourceUtils.getStringWithArgs(R.string.copyright_quasato_new, "2022", ResourceUtils.getString(org.libpag.R.string.app_name)));
        mCommunityGuideline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guideline URL passes through UrlBuilder before routing, unlike the
                // management specification URL below.
                String url = AppConfig.DownloadConfig.getGuidelineUrl();
                DeeplinkRouter.INSTANCE.openUrl(AboutActivity.this, UrlBuilder.INSTANCE.build(url));
            }
        });
        mManagementSpecification.setOnClickListener(v -> openManagementSpecification(v));
    }

    private void openManagementSpecification(View view) {
        // Builds the URL by appending a fixed path and query to the base URL, then hands it to the
        // router as is.
        String url = AppConfig.DownloadConfig.getBaseUrl() + "/a-vue3/user-management-guideline?showBar=1&showNavigation=true&new=true";
        DeeplinkRouter.INSTANCE.openUrl(this, url);
    }


    @OnClick(R.id.rl_settings_privacy)
    public void privacyPloicy() {
        // Passes the privacy URL to UrlBuilder with title and showNavigation pairs, so the opened
        // page gets a localized title and navigation.
        DeeplinkRouter.INSTANCE.openUrl(this, UrlBuilder.INSTANCE.build(
                AppConfig.DownloadConfig.getPrivacyUrl(),
                "title", getString(R.string.privacy_policy),
                "showNavigation", "true"
        ));
    }

    @OnClick(R.id.rl_settings_service)
    public void termsService() {
        // Same pattern as privacyPloicy, using the terms URL and the Terms string as title.
        DeeplinkRouter.INSTANCE.openUrl(this, UrlBuilder.INSTANCE.build(
                AppConfig.DownloadConfig.getTermsUrl(),
                "title", getString(R.string.Terms),
                "showNavigation", "true"
        ));
    }

    @Override
    public String getPageName() {
        return "about";
    }

}
