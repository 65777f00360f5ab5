/*
 * One equalizer band: a vertical seek bar mapped linearly to a gain from -12 to 12, plus a label.
 * Each slider change is converted to a gain and sent to the EqBandListener with the index given by
 * setBandInfo, and the end of a touch reports the last gain.
 */
package com.lorrenia.baserecord.general.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;


public class CustomEQItemView extends RelativeLayout {
    private VerticalSeekBar seekBar;
    private TextView label;

    private int bandIndex = 0;
    private float gain = 0.0f;

    private EqBandListener bandListener;

    public CustomEQItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomEQItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Maps progress onto the 24-wide gain range on a 0 to 100 scale; for example, 50 gives 0 and
     * 75 gives 6. There is no clamping here.
     */
    private float progressToGain(int progress) {
        float minGain = -12f;
        float maxGain = 12f;
        float step = maxGain - minGain;
        return progress / 100.0f * step + minGain;
    }

    /**
     * Clamps the gain to -12..12, then scales it to 0..100 and truncates. For example, 6 gives 75,
     * 20 is clamped to 12 and gives 100, and -11.9 gives 0.
     */
    private int gainToProgress(float gain) {
        float minGain = -12f;
        float maxGain = 12f;
        if (gain < minGain) {
            gain = minGain;
        } else if (gain > maxGain) {
            gain = maxGain;
        }
        float range = maxGain - minGain;
        return (int) ((gain - minGain) / range * 100);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(com.lorrenia.baserecord.R.layout.custom_eq_item, this);
        seekBar = findViewById(com.lorrenia.baserecord.R.id.P0);
        label = findViewById(com.lorrenia.baserecord.R.id.U0);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The gain is kept in a field so onStopTrackingTouch can report the last value
                // without recomputing it.
                gain = progressToGain(progress);
                if (bandListener != null) {
                    bandListener.onBandChanged(fromUser, bandIndex, gain);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (bandListener != null) {
                    bandListener.onBandTouchEnded(bandIndex, gain);
                }
            }
        });
    }


    /**
     * Goes through gainToProgress, so the slider holds the clamped, truncated value, and any
     * change it causes reaches the listener as a non-user change.
     */
    public void setParam(float param) {
        seekBar.setProgress(gainToProgress(param));
    }

    /**
     * Until this is called every callback carries band index 0, so it must run before the listener
     * can fire.
     */
    public void setBandInfo(int bandIndex, String label) {
        this.bandIndex = bandIndex;
        this.label.setText(label);
    }

    public void setEQItemListener(EqBandListener listener) {
        this.bandListener = listener;
    }

    public interface EqBandListener {
        void onBandChanged(boolean userModify, int bandIndex, float gain);

        void onBandTouchEnded(int bandIndex, float gain);
    }
}
