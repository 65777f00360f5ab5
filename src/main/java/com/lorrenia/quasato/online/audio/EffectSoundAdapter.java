/*
 * Shows a list of SoundEffect items in a RecyclerView and reports the tapped item to a
 * SoundSelectListener. setDatas replaces the whole backing list and redraws every row.
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder hands the item to
 * that holder, which stores it and fills the icon and the name. Each holder's click handler reads
 * the holder's current sound and the adapter's listener at click time, so setListener can be
 * called before or after rows exist.
 */
package com.lorrenia.quasato.online.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.live.R;

import effect.SoundEffect;

import java.util.ArrayList;
import java.util.List;

public class EffectSoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SoundEffect> datas;
    private SoundSelectListener listener;

    public EffectSoundAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list passed to setDatas counts as an empty list here instead of failing.
        return datas != null ? datas.size() : 0;
    }

    public void setListener(SoundSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EffectSoundHolder soundHolder = (EffectSoundHolder) holder;
        SoundEffect item = datas.get(position);
        // A null entry skips binding, so a recycled holder keeps the sound it was last bound to.
        if (item != null) {
            soundHolder.setSound(item);
            soundHolder.render();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.b, parent, false);
        return new EffectSoundHolder(view);
    }

    public void setDatas(List<SoundEffect> datas) {
        // The caller's list is kept by reference, not copied; every row is redrawn at once.
        this.datas = datas;
        notifyDataSetChanged();
    }

    private class EffectSoundHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        SoundEffect sound;

        EffectSoundHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.r1);
            name = itemView.findViewById(R.id.y5);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listener and sound are read when the tap happens, so a rebound holder
                    // reports its newest sound and a listener set later still receives taps.
                    if (listener != null) {
                        listener.onSelect(sound);
                    }
                }
            });

        }

        public void setSound(SoundEffect sound) {
            this.sound = sound;
        }

        public void render() {
            // Without a sound the views keep whatever they showed before.
            if (this.sound == null) {
                return;
            }
            icon.setImageResource(sound.resId);
            name.setText(sound.name);
        }
    }

    public interface SoundSelectListener {
        void onSelect(SoundEffect sound);
    }

}
