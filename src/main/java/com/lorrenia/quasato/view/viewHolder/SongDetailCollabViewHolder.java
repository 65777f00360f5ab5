/*
 * Caches every child view of one collab entry row so the adapter can bind avatar, name, cover,
 * counters, tags, ranking and action controls without searching the view tree each time. The
 * constructor resolves each view once by resource id into a public field. The class has no
 * behaviour of its own, so all content and visibility come from the code that binds it.
 */
package com.lorrenia.quasato.view.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.live.widget.pag.PagAnimView;
import com.lorrenia.quasato.general.view.hashtag.HashTagView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.lorrenia.starmakerapp.R;

public class SongDetailCollabViewHolder extends RecyclerView.ViewHolder {
    public BadgeAvatarView avatarView;
    public UserNameView userNameView;
    public TextView subtitleText;
    public HashTagView hashTagView;
    public ImageView coverImage;
    public TextView playCountText;
    public TextView likeCountText;
    public TextView commentCountText;
    public View footerView;
    public ImageView shareIcon;
    public TextView joinDescText;
    public TextView durationText;
    public TextView badgeIcon;
    public View joinButton;
    public ImageView overlayView;
    public LinearLayout tagContainer;
    public PagAnimView pagAnimation;
    public TextView rankText;
    public TextView scoreText;
    public TextView timeText;
    public ImageView moreIcon;
    public LinearLayout bottomContainer;

    public SongDetailCollabViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.od);
        userNameView = itemView.findViewById(R.id.fP);
        subtitleText = itemView.findViewById(R.id.eP);
        hashTagView = itemView.findViewById(R.id.BF);
        coverImage = itemView.findViewById(R.id.bd);
        playCountText = itemView.findViewById(R.id.JO);
        // The ids used for likeCountText and commentCountText are the same ones the hot-charts row
        // holder uses for scoreText and durationText, so renaming one of those ids changes the
        // lookups in both holders.
        likeCountText = itemView.findViewById(R.id.IO);
        commentCountText = itemView.findViewById(R.id.uO);
        footerView = itemView.findViewById(R.id.Cs);
        shareIcon = itemView.findViewById(R.id.Bs);
        joinDescText = itemView.findViewById(R.id.As);
        durationText = itemView.findViewById(R.id.NK);
        badgeIcon = itemView.findViewById(R.id.id);
        // The join button is the label that reads join or sing.
        joinButton = badgeIcon;
        overlayView = itemView.findViewById(R.id.Co);
        tagContainer = itemView.findViewById(R.id.Cx);
        pagAnimation = itemView.findViewById(R.id.J);
        rankText = itemView.findViewById(R.id.be);
        scoreText = itemView.findViewById(R.id.QB);
        timeText = itemView.findViewById(R.id.XB);
        moreIcon = itemView.findViewById(R.id.ag);
        bottomContainer = itemView.findViewById(R.id.In);
    }
}
