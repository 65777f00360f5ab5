/*
 * Holds the TextView of a letter-header row; CountryAdapter creates it for ITEM_TYPE_CHARACTER
 * items and sets the header letter as its text.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.starmakerapp.R;

/**
 * 标注Holder
 */
public class CharacterHolder extends RecyclerView.ViewHolder {
    public TextView characterText;

    public CharacterHolder(View itemView) {
        super(itemView);
        characterText = itemView.findViewById(R.id.nF);
    }
}
