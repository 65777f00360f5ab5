/*
 * Shows one native ad inside a list row and keeps a set of the ad unit ids this holder has
 * displayed. bind first rebuilds the ad view inside the container and then records the bean's ad
 * unit id. The set lives as long as the holder, so it keeps growing as the recycled holder is
 * bound to more ads.
 */
package com.lorrenia.quasato.view.viewHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import admute.AdMuteListener;

import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean;
import com.lorrenia.quasato.adinterface.nativead.view.AbsAdView;
import com.lorrenia.quasato.shared.ad.nativead.view.songdetail.SongDetailAdView;
import com.lorrenia.starmakerapp.R;

import java.util.HashSet;

import songdetailad.SongDetailAdCloseListener;

public class SongDetailAdViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup adContainer;

    /**
     * Ad unit ids already bound to this holder; being a HashSet, it stores each id once even when
     * the same unit is bound many times.
     */
    private HashSet<String> loadedAdUnitIds = new HashSet<>();
    private SongDetailAdCallback callback;

    public SongDetailAdViewHolder(View itemView, SongDetailAdCallback callback) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.y);
        this.callback = callback;
    }

    /**
     * The container is cleared first so a recycled holder never stacks a new ad view on top of the
     * old one. The close and mute listeners are attached before showAd is called, and the close
     * listener is handed this holder.
     */
    private void showAd(NativeAdBean adBean) {
        adContainer.removeAllViews();
        AbsAdView adView = new SongDetailAdView(itemView.getContext());
        adContainer.addView(adView);
        adView.setOnCloseListener(new SongDetailAdCloseListener(this));
        adView.setMuteListener(new AdMuteListener());
        adView.showAd(adBean);
    }

    private void recordAdUnit(NativeAdBean adBean) {
        if (loadedAdUnitIds.contains(adBean.getAdUnitId())) {
            return;
        }
        loadedAdUnitIds.add(adBean.getAdUnitId());
    }

    public interface SongDetailAdCallback {

    }

    public void bind(NativeAdBean feedBean) {
        showAd(feedBean);
        recordAdUnit(feedBean);
    }

}
