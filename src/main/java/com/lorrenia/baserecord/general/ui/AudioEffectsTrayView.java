/*
 * Hosts a titled, horizontal list of audio effects backed by an AudioEffectAdapter and passes the
 * adapter's selections on to its own listener. Both constructors build the views at once. Most
 * setters simply forward to the adapter, and leaving the window stops any effect preview.
 */
package com.lorrenia.baserecord.general.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audioeffect.EffectSelectListener;

import com.lorrenia.baserecord.general.utils.AudioEffectManager;
import com.lorrenia.quasato.audio.SMAudioEffectBean;

public class AudioEffectsTrayView extends RelativeLayout {
    public TextView titleView;
    public RecyclerView effectList;

    /**
     * Read once in initViews, where true inflates layout w and false inflates layout v; field
     * initializers run before the constructor body, so construction sees false.
     */
    private boolean useAltLayout = false;
    public boolean selectable = true;

    private AudioEffectAdapter adapter;
    private EffectSelectListener onSelectListener;

    public AudioEffectsTrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioEffectsTrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int resId = useAltLayout ? com.lorrenia.quasato.general.R.layout.w : com.lorrenia.quasato.general.R.layout.v;

        inflater.inflate(resId, this);
        titleView = findViewById(com.lorrenia.quasato.general.R.id.n3);
        effectList = findViewById(com.lorrenia.quasato.general.R.id.C2);
        titleView.setText(getContext().getString(com.lorrenia.quasato.shared.resource.R.string.m10));
        effectList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new AudioEffectAdapter(getContext());

        // The adapter's listener is set once, and dispatchSelect reads onSelectListener only when
        // a selection happens, so setOnSelectListener may be called at any time after
        // construction.
        adapter.setOnSelectListener(effect -> dispatchSelect(effect));
        effectList.setAdapter(adapter);
    }

    private void dispatchSelect(SMAudioEffectBean effect) {
        if (onSelectListener != null) {
            onSelectListener.onEffectSelected(effect);
        }
    }

    /**
     * Looks up the custom effect's adapter position and returns the child at that index among the
     * list's laid-out children, or null when the adapter does not contain the effect.
     */
    public View getCustomEffectItemView() {
        int pos = adapter.indexOfEffect(AudioEffectManager.getInstance().getEffect(AudioEffectManager.CUSTOM_EFFECT_ID));
        if (pos >= 0) {
            return effectList.getChildAt(pos);
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops preview playback so it does not keep playing once the tray leaves the window.
        adapter.stopPreview();
    }

    public void setIsHaveEffectForbidden(boolean haveEffectForbidden) {
        adapter.setIsHaveEffectForbidden(haveEffectForbidden);
    }

    public void setOnSelectListener(EffectSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    public void setSelectEffectBean(SMAudioEffectBean bean) {
        adapter.setSelectEffectBean(bean);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setTrayTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Affects only row views created afterwards, since the adapter reads the value in
     * onCreateViewHolder.
     */
    public void setViewLocation(int loc) {
        adapter.setViewLocation(loc);
    }
}
