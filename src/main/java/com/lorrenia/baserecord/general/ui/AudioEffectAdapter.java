/*
 * Binds audio effects into a RecyclerView row of icons and names, tracks each downloadable
 * effect's download state, and reports the chosen effect to an EffectSelectListener. Taps go
 * through onItemClick: built-in effects are selected at once, while the others go through
 * handleEffectClick. That method starts a download through the AudioEffectManager singleton,
 * passing this adapter as the callback. The download callbacks update the item's state, notify the
 * listener and refresh the list on the UI thread. selectedEffect and selectedHolder are shared by
 * the click path and the callbacks, and decide which row is drawn bold and selected.
 */
package com.lorrenia.baserecord.general.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import audioeffect.EffectSelectListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.n_2;
import com.lorrenia.baserecord.general.utils.AudioEffectManager;
import com.lorrenia.baserecord.general.utils.AudioEffectDownloader;
import com.lorrenia.quasato.audio.SMAudioEffectBean;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.general.adapter.AbsBaseAdapter;

import java.util.ArrayList;

import threading.ThreadUtils;

public final class AudioEffectAdapter extends AbsBaseAdapter<AudioEffectAdapter.EffectItem> implements AudioEffectDownloader.DownloadCallback {
    /**
     * Searched by indexOfEffect, which the download callbacks use to find the row whose state they
     * change.
     */
    private ArrayList<EffectItem> effectItems;

    private SMAudioEffectBean selectedEffect;
    /**
     * The row last marked selected, kept so its highlight can be cleared on the next tap and so
     * refreshes can be posted to its view.
     */
    private EffectHolderView selectedHolder;

    /**
     * In onCreateViewHolder, 0 picks layout V and any other value picks layout U. The value is
     * read only when holders are created, and setting it does not refresh the list.
     */
    private int viewLocation = 0;

    private EffectSelectListener effectSelectListener;
    private boolean haveEffectForbidden = false;
    /**
     * When true, taps on effects flagged as restricted only show a toast and change nothing.
     */
    private boolean restrictDownloads = false;


    public AudioEffectAdapter(Context context) {
        super(context);
    }

    /**
     * Any playing preview is stopped before the download starts; this adapter then receives the
     * start, success and failure callbacks.
     */
    private void downloadEffect(SMAudioEffectBean effect) {
        AudioEffectManager.getInstance().stop();
        AudioEffectManager.getInstance().download(effect, this);
    }

    /**
     * Moves an effect through its download states. State 0 becomes 1 and starts a download, and
     * state 1 ignores repeat taps. State 2 selects the effect only if a listener exists and the
     * manager still reports it downloaded; otherwise it downloads again.
     */
    private void handleEffectClick(EffectItem item, EffectHolderView holder) {
        switch (item.downloadState) {
            case 0:
                item.downloadState = 1;
                downloadEffect(item.effect);
                break;
            case 1:
                break;
            case 2:
                //已下载成功
                if (getSelectListener() != null && AudioEffectManager.getInstance().isDownloaded(item.effect)) {
                    this.selectedEffect = item.effect;
                    this.selectedHolder = holder;
                    getSelectListener().onEffectSelected(item.effect);
                } else {
                    downloadEffect(item.effect);
                }
                break;
        }
    }

    public void setViewLocation(int loc) {
        this.viewLocation = loc;
    }

    /**
     * Progress values are ignored; the row shows only a progress bar toggled by the download
     * state.
     */
    @Override
    public void onDownloadProgress(@NonNull SMAudioEffectBean effect, float progress) {
    }

    @Override
    public void onDownloadSuccess(@NonNull SMAudioEffectBean effect, @NonNull String path) {
        // The finished effect is marked downloaded, reported to the listener as the selection, and
        // the list is refreshed.
        int loc = indexOfEffect(effect);
        effectItems.get(loc).downloadState = 2;
        if (getSelectListener() != null) {
            getSelectListener().onEffectSelected(effect);
        }
        // The refresh is posted to the selected row's view, or to the main thread when no row is
        // selected, so notifyDataSetChanged runs on the UI thread whatever thread delivers the
        // callback.
        if (selectedHolder != null) {
            selectedHolder.itemView.post(this::notifyDataSetChanged);
        } else {
            ThreadUtils.runOnMainThread(this::notifyDataSetChanged);
        }
    }


    @Override
    public void onDownloadFailed(@NonNull SMAudioEffectBean effect, @NonNull Throwable e) {
        // On failure the row goes back to not downloaded. The selection falls back to the
        // manager's current effect, which is then reported to the listener.
        int loc = indexOfEffect(effect);
        effectItems.get(loc).downloadState = 0;
        selectedEffect = effectItems.get(indexOfEffect(AudioEffectManager.getInstance().getCurrentEffect())).effect;
        getSelectListener().onEffectSelected(selectedEffect);
        ThreadUtils.runOnMainThread(this::notifyDataSetChanged);
    }

    @Override
    public void onDownloadStart(@NonNull SMAudioEffectBean effect) {
        int loc = indexOfEffect(effect);
        effectItems.get(loc).downloadState = 1;

        // Marking the effect selected now makes its row bold and shows its progress bar while it
        // downloads.
        selectedEffect = effect;
        if (selectedHolder == null) {
            ThreadUtils.runOnMainThread(this::notifyDataSetChanged);
        } else {
            selectedHolder.itemView.post(this::notifyDataSetChanged);
        }
    }

    @Override
    public int getItemCount() {
        // Counts getItems(), the same list onBindViewHolder reads.
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        EffectHolderView dataHolder = (EffectHolderView) holder;

        EffectItem item = getItems().get(position);
        SMAudioEffectBean effect = item.effect;
        dataHolder.nameView.setText(effect.getName());

        // Built-in effects and effects without an icon URL use the bundled resource; the others
        // are loaded from the URL through Glide, with the resource passed to p0.
        if (effect.isBuiltIn() || TextUtils.isEmpty(effect.getIconUrl())) {
            dataHolder.iconView.setImageResource(effect.getIconRes());
        } else {
            Glide.with(dataHolder.iconView.getContext())
                    .load(effect.getIconUrl())
                    .p0(effect.getIconRes())
                    .J0(new n_2())
                    .into(dataHolder.iconView);
        }

        // Alpha is set on every bind, not only for the dimmed item, because recycled holders would
        // otherwise keep an earlier row's 0.3 and 0.2 alpha.
        if (haveEffectForbidden) {
            if (effect.getId().equals(AudioEffectManager.FORBIDDEN_EFFECT_ID)) {
                dataHolder.nameView.setAlpha(0.3f);
                dataHolder.iconView.setAlpha(0.2f);
            } else {
                dataHolder.nameView.setAlpha(1.0f);
                dataHolder.iconView.setAlpha(1.0f);
            }
        } else {
            dataHolder.nameView.setAlpha(1.0f);
            dataHolder.iconView.setAlpha(1.0f);
        }

        // Built-in effects never show download status. For the others, state 0 shows the download
        // icon, state 1 shows the progress bar, and state 2 or any other value hides the status
        // area.
        if (effect.isBuiltIn()) {
            dataHolder.statusContainer.setVisibility(View.INVISIBLE);
        } else {
            switch (item.downloadState) {
                case 0:
                    dataHolder.statusContainer.setVisibility(View.VISIBLE);
                    dataHolder.statusIcon.setVisibility(View.VISIBLE);
                    dataHolder.progressView.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    dataHolder.statusContainer.setVisibility(View.VISIBLE);
                    dataHolder.statusIcon.setVisibility(View.INVISIBLE);
                    dataHolder.progressView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                default:
                    dataHolder.statusContainer.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // The click listener is replaced on each bind so it captures this position's effect and
        // item rather than those of a recycled row.
        dataHolder.itemView.setOnClickListener(v -> onItemClick(effect, dataHolder, item, v));

        final boolean selected;
        // Selection is matched by id, so a bean set from outside marks the row even when it is a
        // different object with the same id.
        if (selectedEffect != null && selectedEffect.getId().equals(effect.getId())) {
            dataHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            selected = true;
        } else {
            selected = false;
            dataHolder.nameView.setTypeface(Typeface.DEFAULT);
        }
        dataHolder.itemContainer.setSelected(selected);
        dataHolder.nameView.setSelected(selected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewLocation == 0)
            view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.quasato.general.R.layout.V, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.quasato.general.R.layout.U, parent, false);
        return new EffectHolderView(view);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Detaching the adapter also stops any preview playing through the manager.
        super.onDetachedFromRecyclerView(recyclerView);
        stopPreview();
    }

    public void stopPreview() {
        AudioEffectManager.getInstance().stop();
    }

    /**
     * Linear search by id that returns -1 when no item matches.
     */
    public int indexOfEffect(SMAudioEffectBean effect) {
        for (int i = 0; i < effectItems.size(); i++) {
            if (effectItems.get(i).effect.getId().equals(effect.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void onItemClick(SMAudioEffectBean effect, EffectHolderView holder, EffectItem item, View v) {
        // A restricted effect is rejected before any selection state is touched.
        if (restrictDownloads && effect.isRestricted()) {
            ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.s30);
            return;
        }
        // The old row's highlight is cleared and the tapped row is highlighted at once, ahead of
        // the full rebind at the end.
        if (selectedHolder != null) {
            selectedHolder.itemContainer.setSelected(false);
            selectedHolder.nameView.setSelected(false);
        }
        holder.itemContainer.setSelected(true);
        holder.nameView.setSelected(true);

        if (effect.isBuiltIn()) {
            if (getSelectListener() != null) {
                getSelectListener().onEffectSelected(effect);
            }
            selectedEffect = effect;
            selectedHolder = holder;
        } else {
            handleEffectClick(item, holder);
        }
        // Rebinding every row makes the bold text and download status match the fields just
        // changed.
        notifyDataSetChanged();
    }


    public static class EffectHolderView extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        ImageView iconView;
        TextView nameView;
        FrameLayout statusContainer;
        ImageView statusIcon;
        ProgressBar progressView;

        public EffectHolderView(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(com.lorrenia.quasato.general.R.id.F0);
            iconView = itemView.findViewById(com.lorrenia.quasato.general.R.id.u1);
            nameView = itemView.findViewById(com.lorrenia.quasato.general.R.id.s3);
            statusContainer = itemView.findViewById(com.lorrenia.quasato.general.R.id.E0);
            statusIcon = itemView.findViewById(com.lorrenia.quasato.general.R.id.s1);
            progressView = itemView.findViewById(com.lorrenia.quasato.general.R.id.n2);
        }
    }

    public EffectSelectListener getSelectListener() {
        return effectSelectListener;
    }

    /**
     * Redraws all rows so the forbidden effect is dimmed or restored.
     */
    public void setIsHaveEffectForbidden(boolean haveEffectForbidden) {
        this.haveEffectForbidden = haveEffectForbidden;
        notifyDataSetChanged();
    }


    public void setOnSelectListener(EffectSelectListener effectSelectListener) {
        this.effectSelectListener = effectSelectListener;
    }

    /**
     * Sets the highlighted effect from outside without calling the select listener.
     */
    public void setSelectEffectBean(SMAudioEffectBean bean) {
        selectedEffect = bean;
        notifyDataSetChanged();
    }

    /**
     * Pairs an effect with its download state, which clicks and download callbacks change.
     */
    public static class EffectItem {
        public SMAudioEffectBean effect;
        /** 0:未下载，1：下载中, 2：下载完成 */
        public int downloadState;
    }
}
