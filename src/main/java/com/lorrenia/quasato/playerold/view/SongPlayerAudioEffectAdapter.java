/*
 * Shows the audio effects returned by AtUserModel.getInstance().getAudioEffects() as a
 * single-choice list. The effects are gathered once, at construction. Each row shows an icon, a
 * name and a selected state. A tap first notifies the optional listener and then calls
 * selectEffect, which rewrites every effect's selected flag and rebinds all rows, so the flags on
 * the effect objects are the only record of the selection.
 */
package com.lorrenia.quasato.playerold.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.util.ArrayList;

import yr0.AtUserModel;
import yr0.ButtonKeyOrBuilder;

public final class SongPlayerAudioEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled only by the constructor. addAll copies the references, so the effect objects are
     * shared with the source list and their selected flags are changed in place here.
     */
    private ArrayList<ButtonKeyOrBuilder> effects = new ArrayList<>();
    /**
     * Optional; while it is null, a tap only changes which effect is highlighted.
     */
    private OnEffectSelectedListener listener;

    class SongPlayerAEViewHolder extends RecyclerView.ViewHolder {

        View indicator;
        ImageView icon;
        TextView nameText;

        public SongPlayerAEViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.lorrenia.quasato.player.R.id.m);
            nameText = itemView.findViewById(com.lorrenia.quasato.player.R.id.o);
            indicator = itemView.findViewById(com.lorrenia.quasato.player.R.id.n);
        }
    }

    public SongPlayerAudioEffectAdapter() {
        loadEffects();
    }

    /**
     * load available audio effects
     */
    private void loadEffects() {
        effects.addAll(AtUserModel.getInstance().getAudioEffects());
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ButtonKeyOrBuilder effect = effects.get(position);
        // The cast holds because onCreateViewHolder only ever creates SongPlayerAEViewHolder.
        SongPlayerAEViewHolder viewHolder = (SongPlayerAEViewHolder) holder;
        viewHolder.icon.setImageResource(effect.iconRes);
        viewHolder.nameText.setText(effect.name);
        // Icon and indicator both get the selected state, so any state-based drawables on them
        // follow the flag.
        viewHolder.icon.setSelected(effect.selected);
        viewHolder.indicator.setSelected(effect.selected);
        viewHolder.nameText.setTextColor(ResourceUtils.getColor(effect.selected ? com.lorrenia.quasato.shared.resource.R.color.M1 : com.lorrenia.quasato.general.R.color.Q));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectEffect, so it receives the tapped effect while
                // the flags still show the previous choice.
                if (listener != null)
                    listener.onEffectSelected(effect);

                selectEffect(effect.id);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.quasato.player.R.layout.item_song_player_audio_effect, parent, false);
        return new SongPlayerAEViewHolder(view);
    }

    /**
     * Matches by effect id, not by position. The matching effect gets selected true and every
     * other one false; an id with no match leaves nothing selected, and duplicate ids would all
     * end up selected.
     */
    public void selectEffect(int effectId) {
        for (ButtonKeyOrBuilder effect : effects) {
            if (effect.id == effectId) {
                effect.selected = true;
            } else {
                effect.selected = false;
            }
        }
        // A full refresh is used because at least two rows change, the old selection and the new
        // one.
        notifyDataSetChanged();
    }

    public void setListener(OnEffectSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(ButtonKeyOrBuilder effect);
    }
}
