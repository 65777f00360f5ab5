package com.lorrenia.quasato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.Recording;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.melodi.android.melodi.R;

import java.util.List;

/**
 * The drafts of the clear-cache page, one row each with its pick box, title and size. The list is
 * the page's own: the page changes it and refreshes this adapter. A tap on a row reports the row
 * and its new pick state to the listener, which keeps the picks.
 */
public class ClearRecordingCacheAdapter extends RecyclerView.Adapter<ClearRecordingCacheAdapter.Holder> {

    public interface OnSelectChangeListener {
        void onSelectChanged(int position, boolean add);
    }

    private final Context context;
    private final List<Recording> recordings;
    private final OnSelectChangeListener listener;

    public ClearRecordingCacheAdapter(Context context, List<Recording> recordings, OnSelectChangeListener listener) {
        this.context = context;
        this.recordings = recordings;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_clear_recording_cache, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Recording recording = recordings.get(position);
        holder.check.setChecked(recording.isSelected());
        holder.title.setText(recording.getSongName());
        Long size = recording.getSize();
        holder.size.setText(size == null ? "" : NumberFormatUtils.formatSize(size));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0 || pos >= recordings.size()) {
                return;
            }
            listener.onSelectChanged(pos, !recordings.get(pos).isSelected());
            notifyItemChanged(pos);
        });
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView title;
        final TextView size;

        Holder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.cb_item_clear_recording_cache);
            title = itemView.findViewById(R.id.tv_title_item_clear_recording_cache);
            size = itemView.findViewById(R.id.tv_size_item_clear_recording_cache);
        }
    }
}
