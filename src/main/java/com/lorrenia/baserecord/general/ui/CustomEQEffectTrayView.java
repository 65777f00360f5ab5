/*
 * Shows a ten-band equalizer of CustomEQItemView sliders with a title and a done button, keeping
 * the current gains in bandValues. A slider move updates bandValues and reports it to the
 * EqParamsListener; when the user made the change, it is also stored as the custom preset in
 * EqPresetManager. The end of a drag hands the manager's custom params to SMRecordDataUtils.
 * applyPreset pushes a preset's gains into both the sliders and bandValues.
 */
package com.lorrenia.baserecord.general.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.baserecord.general.utils.SMRecordDataUtils;
import com.lorrenia.baserecord.general.utils.EqPresetManager;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.util.ArrayList;

import customeq.EqParamsListener;

public class CustomEQEffectTrayView extends RelativeLayout {
    private TextView titleView;
    private TextView doneButton;

    /**
     * Ten band views in layout id order E through N; index i is both the band index given to
     * setBandInfo and that band's slot in bandValues.
     */
    private ArrayList<CustomEQItemView> bandViews = new ArrayList<>(10);
    /**
     * Current gain per band; the same array object is passed to the listener and to the preset
     * manager on every change.
     */
    private float[] bandValues = new float[10];

    private EqParamsListener paramsListener;
    private View.OnClickListener doneClickListener;

    public CustomEQEffectTrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomEQEffectTrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Field initializers run before either constructor body, so this listener and the band arrays
     * already exist when initViews wires them up.
     */
    private CustomEQItemView.EqBandListener bandListener = new CustomEQItemView.EqBandListener() {
        @Override
        public void onBandChanged(boolean userModify, int bandIndex, float gain) {
            bandValues[bandIndex] = gain;
            // Only user drags overwrite the stored custom preset; slider changes made in code,
            // such as by applyPreset, just update bandValues and notify the listener.
            if (userModify) {
                EqPresetManager.getInstance().setCustomParams(bandValues);
            }
            if (paramsListener != null) {
                paramsListener.onParamsChanged(userModify, bandValues);
            }
        }

        @Override
        public void onBandTouchEnded(int bandIndex, float gain) {
            if (paramsListener != null) {
                paramsListener.onParamsChangeFinished(bandIndex, bandValues);
            }
            // Persists the manager's custom params, which onBandChanged kept up to date during the
            // drag.
            SMRecordDataUtils.getInstance().setCustomEqParams(EqPresetManager.getInstance().getCustomParams());
        }
    };

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(com.lorrenia.baserecord.R.layout.custom_eq_tray, this);

        titleView = findViewById(com.lorrenia.baserecord.R.id.V0);
        doneButton = findViewById(com.lorrenia.baserecord.R.id.e);
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.E));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.F));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.G));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.H));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.I));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.J));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.K));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.L));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.M));
        bandViews.add((CustomEQItemView) findViewById(com.lorrenia.baserecord.R.id.N));

        doneButton.setOnClickListener(this::onDoneClicked);
        // The label array must hold at least ten entries, one per band in index order.
        String[] labels = ResourceUtils.getStringArray(com.lorrenia.quasato.general.R.array.custom_eq_band_labels);
        for (int i = 0; i < 10; i++) {
            bandViews.get(i).setBandInfo(i, labels[i]);
            bandViews.get(i).setEQItemListener(bandListener);
        }
        EqPresetManager.getInstance().init();

        setOnClickListener(CustomEQEffectTrayView::onBackgroundClick); // interrupt click
    }

    private void onDoneClicked(View v) {
        if (doneClickListener != null) {
            doneClickListener.onClick(v);
        }
    }

    /**
     * Expects at least ten gains. Setting the slider may fire onBandChanged with a gain rounded to
     * the slider step, so the exact preset value is written to bandValues afterwards. For example,
     * 1.0 becomes progress 54, which reads back as 0.96.
     */
    public void applyPreset(String id) {
        float[] params = EqPresetManager.getInstance().getParams(id);
        for (int i = 0; i < 10; i++) {
            bandViews.get(i).setParam(params[i]);
            bandValues[i] = params[i];
        }
    }

    public void setDoneBtnClickListener(View.OnClickListener listener) {
        doneClickListener = listener;
    }

    public void setOnCustomEQParamsChangeListener(EqParamsListener listener) {
        paramsListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(EqPresetManager.getInstance().getTitle(title));
    }

    /**
     * Left empty on purpose: the listener set in initViews exists only so the tray consumes taps.
     */
    private static void onBackgroundClick(View v) {
    }

}
