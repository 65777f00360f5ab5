/*
 * Holds the text view of an ordinary entry row; CountryAdapter sets the entry's name on it and
 * attaches a click listener.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.starmakerapp.R;

/**
 * 国家Holder
 */
public class CountryHolder extends RecyclerView.ViewHolder {
    public TextView countryText;

    public CountryHolder(View itemView) {
        super(itemView);
        countryText = itemView.findViewById(R.id.pF);
    }
}
