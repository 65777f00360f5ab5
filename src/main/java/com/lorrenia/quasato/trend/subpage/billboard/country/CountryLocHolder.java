/*
 * Holds three views of the pinned location row: its name, a status view shown only when the chosen
 * country matches the location, and the layout that receives clicks.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.starmakerapp.R;

/**
 * 地址Holder
 */
public class CountryLocHolder extends RecyclerView.ViewHolder {
    public TextView locText;
    public TextView locStatus;
    public LinearLayout locLayout;

    public CountryLocHolder(View itemView) {
        super(itemView);
        locText = itemView.findViewById(R.id.oF);
        locStatus = itemView.findViewById(R.id.TH);
        locLayout = itemView.findViewById(R.id.Gx);
    }
}
