/*
 * Binds a flat list of Recordings into one kind of row showing the singer's avatar, the name
 * styling and the recording's publish time. Avatar and row clicks go to a NewRecordingListener set
 * through setListener, and nothing happens on a click while none is set. Every position uses the
 * same holder type, made in createItemViewHolder.
 */
package com.lorrenia.quasato.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.common.ActivityViewExtensions;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.adapter.PullBaseAdapter;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.view.viewHolder.SongDetailNewRecordingViewHolder;

import java.util.List;

public class SongDetailNewRecordingAdapter extends PullBaseAdapter<Recordings> {
    private NewRecordingListener listener;

    public interface NewRecordingListener {
        void onUserClicked(String userId);

        /**
         * Receives the adapter's full item list, the clicked item and its position.
         */
        void onRecordingClicked(List<Recordings> list, Recordings item, int position);
    }

    public void setListener(NewRecordingListener listener) {
        this.listener = listener;
    }

    public SongDetailNewRecordingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);

        Recordings item = getItems().get(position);

        // A null entry leaves the holder as it was, with no new data or click listeners.
        if (item == null) {
            return;
        }

        SongDetailNewRecordingViewHolder newRecordingViewHolder = (SongDetailNewRecordingViewHolder) holder;
        // Sets or clears the verified badge on each bind, so a recycled avatar view never keeps
        // another user's badge.
        if (item.user != null && item.user.verifiedInfo != null) {
            newRecordingViewHolder.avatarView.setVerifiedType(item.user.verifiedInfo.verifiedType);
        } else {
            newRecordingViewHolder.avatarView.clearVerified();
        }
        newRecordingViewHolder.avatarView.loadAvatar(item.user.avatar);

        newRecordingViewHolder.userNameView.setName(item.user.stageName);
        newRecordingViewHolder.userNameView.setVipLevel(item.user.vipLevelTag(), item.user.getVipLevelIcon());
        newRecordingViewHolder.userNameView.setTextColor(item.user.isCanShowVipNameColor() ? item.user.vipNameColor() : ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.I1));
        // Shows the noble image and name colors only for a noble user whose status is visible, and
        // animates only when both colors are non-empty. The else branches reset the image and the
        // animation left over from a recycled holder.
        if (item.user.isNoble && item.user.isNobleVisiable) {
            newRecordingViewHolder.userNameView.setNobleUserImg(item.user.nobleUserModel.nobleImage);
            if (!NumberFormatUtils.isEmpty(item.user.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(item.user.userNameColorModel.lightColor)) {
                newRecordingViewHolder.userNameView.setNameColors(item.user.userNameColorModel.baseColor, item.user.userNameColorModel.lightColor);
                newRecordingViewHolder.userNameView.setColorAnimationStart(true);
            } else {
                newRecordingViewHolder.userNameView.setColorAnimationStart(false);
            }
        } else {
            newRecordingViewHolder.userNameView.setNobleUserImg("");
            newRecordingViewHolder.userNameView.setColorAnimationStart(false);
        }

        // The title view shows the recording's publish time formatted by ActivityViewExtensions.
        newRecordingViewHolder.recordingTitle.setText(ActivityViewExtensions.formatTime(item.recording.publish_time));

        newRecordingViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClicked(item.user.userID);
                }
            }
        });
        // The position passed is the one captured at bind time, which is why the lint check on the
        // position parameter is suppressed.
        newRecordingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordingClicked(getItems(), item, position);
                }
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SongDetailNewRecordingViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.bb, parent, false));
    }
}
