/*
 * Runs a network speed test with SpeedTester, showing its progress on a ring and the resulting
 * rate as text. The start button begins a run only when none is active, and it creates a fresh
 * tester each time. The success and failure callbacks restore the button label, clear the running
 * flag and write the measured rate.
 */
package com.lorrenia.quasato.feature.develop.test.develop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import speedtest.SpeedTester;

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.feature.develop.R;
import com.lorrenia.quasato.shared.view.RingProgressBar;

public class TestActivitySpeed extends SMBaseActivity implements SpeedTester.SpeedTestListener {

    RingProgressBar progressRing;

    TextView startButton;

    TextView speedText;

    SpeedTester speedTester;

    boolean running = false;

    private void onStartButtonClick(View view) {
        clickTestButton();
    }

    @Override
    public void onFailed(float expiration, float fileMax) {
        startButton.setText(com.lorrenia.quasato.shared.resource.R.string.x60);
        running = false;
        progressRing.setProgress(0);
        // expiration is divided by 1000 as milliseconds to seconds: fileMax 5000000 over
        // expiration 2000 gives 2500000 B/s before formatting.
        speedText.setText(NumberFormatUtils.formatSize(fileMax / (expiration / 1000)) + "B/s");
    }

    @Override
    public void onProgressChanged(int percent) {
        // Hold the ring just short of full until the test reports success
        int progress = percent > 97 ? 97 : percent;
        progressRing.setProgress(progress);
    }

    @Override
    public void onSuccess(float expiration, float fileMax) {
        startButton.setText(com.lorrenia.quasato.shared.resource.R.string.x60);
        running = false;
        progressRing.setProgress(100);
        speedText.setText(NumberFormatUtils.formatSize(fileMax / (expiration / 1000)) + "B/s");
    }

    /**
     * The running flag makes presses during an active test do nothing.
     */
    public void clickTestButton() {
        if (!running) {
            speedTester = new SpeedTester(this);
            running = true;
            startButton.setText(com.lorrenia.quasato.shared.resource.R.string.kH);
            progressRing.setProgress(0);
            speedTester.startTest(TestActivitySpeed.this);
        }
    }


    /**
     * setContentView in onCreate triggers this callback, so the views are bound as soon as the
     * layout is set.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        progressRing = findViewById(R.id.S1);
        startButton = findViewById(R.id.v3);
        speedText = findViewById(R.id.s3);

        startButton.setOnClickListener(this::onStartButtonClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_speed);
    }
}
