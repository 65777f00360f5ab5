/*
 * Caches the child views of one hot-charts row so an adapter can fill them without searching the
 * view tree on each bind. The constructor looks up each view once by resource id and stores it in
 * a public field. The class has no binding logic, so all content and visibility are set by the
 * code that uses it.
 */
package com.lorrenia.quasato.view.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.shared.view.RoomStateLabelView;
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.lorrenia.starmakerapp.R;

public class NewSongDetailHotChartsViewHolder extends RecyclerView.ViewHolder {
    public TextView chartRank;
    public StableAvatarView avatarView;
    public UserNameView userNameView;
    public TextView scoreText;
    public TextView durationText;
    public View divider;
    public RoomStateLabelView roomStateLabel;

    /**
     * If the inflated layout lacks one of these ids, findViewById returns null and the matching
     * field stays null.
     */
    public NewSongDetailHotChartsViewHolder(View itemView) {
        super(itemView);
        chartRank = itemView.findViewById(R.id.Td);
        avatarView = itemView.findViewById(R.id.Sd);
        userNameView = itemView.findViewById(R.id.Rd);
        scoreText = itemView.findViewById(R.id.IO);
        durationText = itemView.findViewById(R.id.uO);
        divider = itemView.findViewById(R.id.Ro);
        roomStateLabel = itemView.findViewById(R.id.p5);
    }
}
