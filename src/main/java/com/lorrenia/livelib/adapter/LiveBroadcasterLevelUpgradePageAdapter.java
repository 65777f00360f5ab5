/*
 * Binds LiveLevelBean.Level items into RecyclerView rows, each showing the item's name, its level
 * number formatted through a shared string resource, and an icon loaded by Glide with a default
 * drawable as placeholder and on error. setLevels swaps in the caller's list and a current level,
 * then rebinds all rows. Every row's level text gets the same background, picked from currentLevel
 * rather than from the row's own level.
 */
package com.lorrenia.livelib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LiveLevelBean;
import com.lorrenia.quasato.core.toolkit.AppContextHolder;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveBroadcasterLevelUpgradePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty; setLevels can make it null, which getItemCount reports as zero.
     */
    private List<LiveLevelBean.Level> levels;
    private Context context;
    private int currentLevel;

    public LiveBroadcasterLevelUpgradePageAdapter(Context context) {
        this.context = context;
        levels = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return levels != null ? levels.size() : 0;
    }

    public void setLevels(List<LiveLevelBean.Level> levels, int level) {
        // The caller's list reference is stored, so later changes to that list need another notify
        // call before they show.
        this.levels = levels;
        this.currentLevel = level;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below holds because onCreateViewHolder only ever creates this adapter's
        // ViewHolder.
        if (levels == null || levels.isEmpty()) {
            return;
        }
        ((ViewHolder) holder).bind(levels.get(position), currentLevel);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_live_broadcaster_level_upgrade, parent, false);
        return new ViewHolder(v);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView levelView;

        @SuppressLint("WrongViewCast")
        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_level_icon);
            nameView = itemView.findViewById(R.id.tv_level_name);
            levelView = itemView.findViewById(R.id.tv_level);
        }

        public void bind(LiveLevelBean.Level level, int currentLevel) {
            // A null or empty name leaves the TextView's current text untouched.
            if (!TextUtils.isEmpty(level.name)) {
                nameView.setText(level.name);
            }
            levelView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.live_level_format,
                    NumberFormatUtils.toInt(level.level)));
            // Loading through the application context ties the request to the app's lifecycle
            // instead of the hosting screen's.
            Glide.with(AppContextHolder.getContext()).load(level.icon)
                    .placeholder(com.lorrenia.quasato.onlinelib.R.drawable.ic_level_default)
                    .error(com.lorrenia.quasato.onlinelib.R.drawable.ic_level_default)
                    .dontAnimate()
                    .into(iconView);
            // A currentLevel of 0 to 4 selects bg_level_0 to bg_level_4; any other value, such as
            // -1 or 7, keeps bg_level_0.
            int levelBg = R.drawable.bg_level_0;
            switch (currentLevel) {
                case 0:
                    levelBg = R.drawable.bg_level_0;
                    break;
                case 1:
                    levelBg = R.drawable.bg_level_1;
                    break;
                case 2:
                    levelBg = R.drawable.bg_level_2;
                    break;
                case 3:
                    levelBg = R.drawable.bg_level_3;
                    break;
                case 4:
                    levelBg = R.drawable.bg_level_4;
                    break;
                default:
                    break;
            }
            levelView.setBackgroundResource(levelBg);
        }
    }
}
