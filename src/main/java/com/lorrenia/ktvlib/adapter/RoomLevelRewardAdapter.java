/*
 * Shows room level rewards in a RecyclerView, one row per RoomLevelRewardBean. Each row loads the
 * reward icon and renders its content as HTML; the first row hides its divider, and only the last
 * row can show a footer with the expected text. setRewards swaps the list and refreshes.
 * setExpectedText only stores the text, so it takes effect when rows are next bound.
 */
package com.lorrenia.ktvlib.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.ktv.bean.RoomLevelRewardBean;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

/**
 * 房间等级奖励的Adapter
 */

public class RoomLevelRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RoomLevelRewardBean> rewards;
    private String expectedText;

    public RoomLevelRewardAdapter(Context context) {
        this.context = context;
        rewards = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // setRewards may store null, in which case the list shows no rows.
        return rewards != null ? rewards.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
        rewardViewHolder.reward = rewards.get(position);

        // The divider separates a row from the one above, so the first row has none.
        rewardViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        ImageLoader.with(context).load(rewardViewHolder.reward.icon)
                .placeholder(com.lorrenia.quasato.onlinelib.R.drawable.F0)
                .error(com.lorrenia.quasato.onlinelib.R.drawable.F0)
                .centerCrop()
                .into(rewardViewHolder.icon);

        // Content is treated as HTML markup; empty or missing content clears the text so a
        // recycled row does not keep a previous reward's text.
        if (rewardViewHolder.reward != null && !StringUtils.isEmpty(rewardViewHolder.reward.content)) {
            rewardViewHolder.rewardContent.setText(Html.fromHtml(rewardViewHolder.reward.content));
        } else {
            rewardViewHolder.rewardContent.setText("");
        }
        // The footer appears only on the last row and only when expectedText is non-empty; with
        // three rewards it appears under position 2. The else branch hides it again on recycled
        // rows.
        if (rewards.size() - 1 == position && !TextUtils.isEmpty(expectedText)) {
            rewardViewHolder.rewardExpectedLayout.setVisibility(View.VISIBLE);
            rewardViewHolder.rewardExpectedContent.setText(expectedText);
        } else {
            rewardViewHolder.rewardExpectedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(com.lorrenia.ktvlib.R.layout.k3, parent, false);
        return new RewardViewHolder(view);
    }

    public void setRewards(List<RoomLevelRewardBean> rewards) {
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    public void setExpectedText(String text) {
        expectedText = text;
    }

    static class RewardViewHolder extends RecyclerView.ViewHolder {

        public RoomLevelRewardBean reward;
        @BindView(com.lorrenia.ktvlib.R.id.dv)
        TextView divider;
        @BindView(com.lorrenia.ktvlib.R.id.j6)
        ImageView icon;
        @BindView(com.lorrenia.ktvlib.R.id.hv)
        TextView rewardContent;
        @BindView(com.lorrenia.ktvlib.R.id.Ff)
        LinearLayout rewardExpectedLayout;
        @BindView(com.lorrenia.ktvlib.R.id.iv)
        TextView rewardExpectedContent;

        public RewardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
