/*
 * Builds a tray with two seek bars, reverb and room size, each paired with a text label showing
 * its number, plus a title and a close control. Both constructors inflate the layout and start the
 * bars at 75 and 64 before any change listener is attached, so those starting values raise no
 * callback. Moving a bar passes a type code and the new progress to the single value listener,
 * then updates that bar's label. The close control forwards its click to a separately stored
 * listener.
 */
package com.lorrenia.baserecord.general.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;


public class CustomEffectTrayView extends RelativeLayout {
      public TextView                 titleText;
      public TextView                 closeText;
      public SeekBar                  reverbSeekBar;
      public SeekBar                  roomsizeSeekBar;
      public TextView                 reverbValueText;
      public TextView                 roomsizeValueText;
      public View                     contentView;
      private OnValueChangeListener   valueChangeListener;
      private View.OnClickListener    closeClickListener;

      public CustomEffectTrayView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews();
      }

      /**
       * Runs from each constructor; inflating with this view as parent attaches the layout's
       * children to the tray, and the lookups below fill the public fields from it.
       */
      private void initViews() {
            LayoutInflater.from(getContext())
                    .inflate(com.lorrenia.quasato.general.R.layout.layout_custom_effect_tray, this);
            titleText = findViewById(com.lorrenia.quasato.general.R.id.custom_effect_title);
            closeText = findViewById(com.lorrenia.quasato.general.R.id.custom_effect_close);
            reverbSeekBar = findViewById(com.lorrenia.quasato.general.R.id.custom_effect_reverb_seekbar);
            roomsizeSeekBar = findViewById(com.lorrenia.quasato.general.R.id.custom_effect_roomsize_seekbar);
            reverbValueText = findViewById(com.lorrenia.quasato.general.R.id.custom_effect_reverb_value);
            roomsizeValueText = findViewById(com.lorrenia.quasato.general.R.id.custom_effect_roomsize_value);
            contentView = findViewById(com.lorrenia.quasato.general.R.id.custom_effect_content);
            titleText.setText(getContext().getString(com.lorrenia.quasato.shared.resource.R.string.custom_effect_title));
            // The bars get their start values before the change listeners below exist, so no
            // callback fires and the labels are set by hand to match.
            reverbSeekBar.setProgress(75);
            roomsizeSeekBar.setProgress(64);
            reverbValueText.setText(String.valueOf(75));
            roomsizeValueText.setText(String.valueOf(64));
            closeText.setOnClickListener(this::onCloseClick);
            // Type 1 marks room size; the label is refreshed only inside the null check, so while
            // no value listener is set the bar moves but its label keeps the old number.
            roomsizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                  @Override
                  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (valueChangeListener != null) {
                              valueChangeListener.onValueChange(1, progress);
                              roomsizeValueText.setText(String.valueOf(progress));
                        }
                  }

                  @Override
                  public void onStartTrackingTouch(SeekBar seekBar) {

                  }

                  @Override
                  public void onStopTrackingTouch(SeekBar seekBar) {

                  }
            });
            // Same handling for reverb with type 0. onProgressChanged also runs for setProgress
            // calls, with fromUser false, so setCurrentReverbValue reaches the listener too when
            // the value actually changes.
            reverbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                  @Override
                  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (valueChangeListener != null) {
                              valueChangeListener.onValueChange(0, progress);
                              reverbValueText.setText(String.valueOf(progress));
                        }
                  }

                  @Override
                  public void onStartTrackingTouch(SeekBar seekBar) {

                  }

                  @Override
                  public void onStopTrackingTouch(SeekBar seekBar) {

                  }
            });
      }

      /**
       * With no close listener set, the click does nothing.
       */
      private void onCloseClick(View view) {
            if (closeClickListener != null) {
                  closeClickListener.onClick(view);
            }
      }

      public void setTitleVisibility(int visibility) {
            titleText.setVisibility(visibility);
      }

      public void setContentVisible(boolean visible) {
            contentView.setVisibility(visible ? VISIBLE : GONE);
      }

      public void setCloseTvVisibility(int visibility) {
            closeText.setVisibility(visibility);
      }

      /**
       * type is 0 or 1, as the two bar listeners pass it, and value is that bar's progress.
       */
      public interface OnValueChangeListener {
            void onValueChange(int type, int value);       // 0: reverb, 1: roomsize
      }

      public int getCurrentReverbValue(){
            return  reverbSeekBar.getProgress();
      }
      public int getCurrentRoomsizeValue(){
            return  roomsizeSeekBar.getProgress();
      }
      /**
       * Writes the label directly, so it matches even with no value listener; with one set, a
       * changed value also reaches it through the bar's change callback.
       */
      public void setCurrentReverbValue(int value){
            reverbSeekBar.setProgress(value);
            reverbValueText.setText(String.valueOf(value));
      }
      public void setCurrentRoomsizeValue(int value){
            roomsizeSeekBar.setProgress(value);
            roomsizeValueText.setText(String.valueOf(value));
      }

      public void setOnCloseClickListener(View.OnClickListener l) {
            closeClickListener = l;
      }

      public void setOnValueChangeListener(OnValueChangeListener listener) {
            valueChangeListener = listener;
      }

      /**
       * Same setup as the two-argument constructor, with a default style attribute.
       */
      public CustomEffectTrayView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews();
      }

}
