/*
 * Supplies a list component whose view holder is built by inflating an ad layout into the parent.
 * Its data type carries an untyped payload and an index.
 */
package com.lorrenia.quasato.magicad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavarex.lego.LegoComponent;

public class AdNoCoverComponent extends LegoComponent<AdNoCoverViewHolder, AdNoCoverComponent.AdNoCoverData> {

    public static final String TAG = "AdNoCoverComponent";

    @Override
    public void onBindData(AdNoCoverViewHolder holder, AdNoCoverData data) {

    }

    @Override
    public AdNoCoverViewHolder getViewHolder(ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself; the parent is passed so
        // the layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.Ya, parent, false);
        return new AdNoCoverViewHolder(v);
    }

    public static class AdNoCoverData {
        public Object payload;
        public int index;
    }

}
