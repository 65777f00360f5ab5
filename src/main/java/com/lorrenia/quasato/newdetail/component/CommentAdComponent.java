/*
 * Shows a native ad inside a comment list. getViewHolder inflates the ad row once per view, and
 * onBindData passes each CommentAdData's ad to that holder. The holder stores the ad and asks
 * PlayDetailAdView to display it.
 */
package com.lorrenia.quasato.newdetail.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import admute.AdMuteListener;

import com.quavarex.lego.LegoComponent;
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean;
import com.lorrenia.quasato.shared.ad.nativead.view.playdetail.PlayDetailAdView;

public class CommentAdComponent extends LegoComponent<CommentAdComponent.AdViewHolder, CommentAdComponent.CommentAdData> {

    @Override
    public CommentAdComponent.AdViewHolder getViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.J7, parent, false);
        return new CommentAdComponent.AdViewHolder(view);
    }

    @Override
    public void onBindData(@NonNull CommentAdComponent.AdViewHolder holder, @NonNull CommentAdComponent.CommentAdData commentAdData) {
        holder.bindAd(commentAdData.ad);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the component that created it.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private PlayDetailAdView adView;
        private NativeAdBean adBean;

        /**
         * Close and mute listeners are attached here, once per inflated row, so they stay in place
         * when a recycled row is rebound to another ad; the close listener receives this holder
         * rather than a fixed ad.
         */
        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(com.lorrenia.starmakerapp.R.id.w);
            adView.setOnCloseListener(new CloseListener(this));
            adView.setMuteListener(new AdMuteListener());
        }

        public void bindAd(NativeAdBean ad) {
            // Overwritten on every bind, so it always holds the ad most recently shown in this
            // row.
            adBean = ad;
            adView.showAd(ad);
        }
    }

    public static class CommentAdData {
        public NativeAdBean ad;

        public CommentAdData(NativeAdBean ad) {
            this.ad = ad;
        }
    }
}
