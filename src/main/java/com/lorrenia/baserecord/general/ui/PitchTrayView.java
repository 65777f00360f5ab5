/*
 * Holds a pitch between -12 and 12 that two buttons step by one, and mirrors it on a
 * PitchProgressView bar and a text label. Clicks clamp and refresh both at once, while
 * setPitchValue stores any value as given and schedules the refresh 100 ms later.
 */
package com.lorrenia.baserecord.general.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;


public class PitchTrayView extends RelativeLayout implements View.OnClickListener {
      TextView            titleText;
      ImageView           decreaseButton;
      PitchProgressView   progressView;
      ImageView           increaseButton;
      RelativeLayout      controlsLeft;
      RelativeLayout      controlsRight;
      AppCompatTextView     valueText;
      private int         minPitch = -12;
      private int         maxPitch = 12;
      private int         pitchValue   = 0;
      
      public PitchTrayView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews();
      }
      
      /**
       * Runs from each constructor; this view handles clicks for both step buttons, and onClick
       * tells them apart by id.
       */
      private void initViews() {
            LayoutInflater.from(getContext())
                    .inflate(com.lorrenia.baserecord.R.layout.layout_pitch_tray, this);
            titleText = findViewById(com.lorrenia.baserecord.R.id.pitch_title);
            decreaseButton = findViewById(com.lorrenia.baserecord.R.id.pitch_decrease);
            progressView = findViewById(com.lorrenia.baserecord.R.id.pitch_progress);
            increaseButton = findViewById(com.lorrenia.baserecord.R.id.pitch_increase);
            controlsLeft = findViewById(com.lorrenia.baserecord.R.id.pitch_controls_left);
            controlsRight = findViewById(com.lorrenia.baserecord.R.id.pitch_controls_right);
            valueText = findViewById(com.lorrenia.baserecord.R.id.pitch_value);
            decreaseButton.setOnClickListener(this);
            increaseButton.setOnClickListener(this);
      }
      
      /**
       * Pushes the stored value to the bar and the label; setPitchValue posts this to run later.
       */
      private void refreshPitch() {
            progressView.setPitch(pitchValue);
            valueText.setText(String.valueOf(pitchValue));
      }
      
      public int getPitchValue() {
            return pitchValue;
      }
      
      public void setOnPitchChangeListener(OnPitchChangeListener listener) {
      
      }
      
      /**
       * Steps then clamps, so at 12 an increase computes 13 and falls back to 12, and a value
       * above the range set through setPitchValue drops to 12 on the first increase. Decrease
       * mirrors this at -12.
       */
      @Override
      public void onClick(View v) {
            if (v.getId() == com.lorrenia.baserecord.R.id.pitch_increase) {
                  pitchValue += 1;
                  if (pitchValue >= maxPitch) {
                        pitchValue = maxPitch;
                  }
                  progressView.setPitch(pitchValue);
                  valueText.setText(String.valueOf(pitchValue));
            } else if (v.getId() == com.lorrenia.baserecord.R.id.pitch_decrease) {
                  pitchValue -= 1;
                  if (pitchValue <= minPitch) {
                        pitchValue = minPitch;
                  }
                  progressView.setPitch(pitchValue);
                  valueText.setText(String.valueOf(pitchValue));
            }
      }
      
      /**
       * The value is neither clamped nor shown at once: getPitchValue returns it immediately, but
       * the bar and label change only when the posted refreshPitch runs 100 ms later. Nothing is
       * posted if the progress view is absent.
       */
      public void setPitchValue(int pitchValue) {
            this.pitchValue = pitchValue;
            new StringBuilder().append("jdoe====setPitchValue==").append(this.pitchValue);
            if (progressView != null) {
                  progressView.invalidate();
                  postDelayed(this::refreshPitch,100);
            }
      }
      
      public PitchTrayView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews();
      }
      
      public interface OnPitchChangeListener {

      }
}
