/*
 * Holds the text view of the hot-list header row; CountryAdapter attaches a click that reports
 * only for region lists.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.starmakerapp.R;

/**
 * 热门地址Holder
 */
public class CountryHotHolder extends RecyclerView.ViewHolder {
    public TextView hotText;

    public CountryHotHolder(View itemView) {
        super(itemView);
        hotText = itemView.findViewById(R.id.AO);
    }
}
