/*
 * Caches the avatar, user name and title views of a new-recording row. Each is looked up once by
 * resource id in the constructor, so the adapter can fill them on every bind without searching the
 * view tree.
 */
package com.lorrenia.quasato.view.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.lorrenia.starmakerapp.R;

public class SongDetailNewRecordingViewHolder extends RecyclerView.ViewHolder {
    public AvatarView avatarView;
    public UserNameView userNameView;
    public TextView recordingTitle;

    public SongDetailNewRecordingViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.Vd);
        userNameView = itemView.findViewById(R.id.Ud);
        recordingTitle = itemView.findViewById(R.id.Wd);
    }
}
