/*
 * Holds the text view of a pinned DIY row; CountryAdapter creates it for any unmatched view type
 * and sets only its text.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.starmakerapp.R;

/**
 * 自选国家Holder
 */
public class CountryDiyHolder extends RecyclerView.ViewHolder {
    public TextView diyText;

    public CountryDiyHolder(View itemView) {
        super(itemView);
        diyText = itemView.findViewById(R.id.mF);
    }
}
