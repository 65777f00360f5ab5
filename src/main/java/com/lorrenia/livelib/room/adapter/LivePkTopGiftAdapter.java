/*
 * Shows a ranked list of users, with one row per user. Each row shows the nickname, tail lights, a
 * 1-based rank number, the starlight value and an avatar with badge and border. The first two rows
 * also get a medal icon. The list position is the rank, so the order of the list passed to
 * setUsers decides the ranking. Each holder keeps the user from its last bind, and a tap on the
 * row passes that user to the current listener.
 */
package com.lorrenia.livelib.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.bean.LiveUserModel;
import com.lorrenia.quasato.general.view.taillight.TailLightView;
import com.lorrenia.quasato.general.view.taillight.TailLightFactory;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView;

import java.util.ArrayList;
import java.util.List;

public class LivePkTopGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Row order is rank order. After setUsers this is the caller's own list reference, and it may
     * be null.
     */
    protected List<LiveUserModel> users;
    private OnItemClickListener listener;

    /**
     * A null user clears the tail lights, so a recycled view does not keep the previous user's
     * lights.
     */
    private void applyTailLights(LiveUserModel user, TailLightView view) {
        if (user != null) {
            view.setTailLights(TailLightFactory.createTailLights(user, -3, -5));
        } else {
            view.setTailLights(null);
        }
    }


    public LivePkTopGiftAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(LiveUserModel user);
    }

    @Override
    public int getItemCount() {
        // Guards against setUsers(null), which would otherwise make the count throw.
        return users != null ? users.size() : 0;
    }

    /**
     * Empties the current list in place. After setUsers, this empties the list the caller passed
     * in.
     */
    public void clearUsers() {
        users.clear();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only OnlineUserHolder, whatever the
        // view type.
        OnlineUserHolder userHolder = (OnlineUserHolder) holder;
        LiveUserModel user = users.get(position);
        if (user != null) {
            // The name is trimmed before display. The fixed color resource is used whenever there
            // is no shimmer and VIP color is not allowed.
            BaseLiveChatHolder.bindNickNameWithModel(userHolder.nickName, user.stageName.trim(), user.userNameColorModel, user.isVip, com.lorrenia.quasato.general.R.color.o, user.vipNameColor(), user.isCanShowVipNameColor());
            // Stored so a later tap reports the user currently bound to this row, not the one
            // bound when the holder was created.
            userHolder.setUser(user);
            applyTailLights(user, userHolder.tailLight);
            // Position is 0-based and rank is 1-based, so position 0 shows "1" and position 4
            // shows "5".
            userHolder.rankText.setText(String.valueOf(position + 1));
            userHolder.starlightText.setText(String.valueOf(user.starlight));
            int avatarBadge = user.getVerifiedType();
            userHolder.avatar.setBadgeType(avatarBadge);
            userHolder.avatar.loadAnimatedAvatar(user.getProfileImage());
            userHolder.avatar.setBorder(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1), ResourceUtils.dpToPx(0.5f));

            // Only the first two ranks get a medal icon
            if (position < 2) {
                // Position 0 gets Z0 and position 1 gets a1.
                int resID = position == 0 ? R.drawable.Z0 : R.drawable.a1;
                userHolder.rankIcon.setVisibility(View.VISIBLE);
                userHolder.rankIcon.setImageResource(resID);
            } else {
                // INVISIBLE keeps the icon's space so rows stay aligned. It also hides a medal
                // left over from a recycled top-two row.
                userHolder.rankIcon.setVisibility(View.INVISIBLE);
                userHolder.avatar.clearDecoration();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.L3, parent, false);
        OnlineUserHolder holder = new OnlineUserHolder(view);
        return holder;
    }

    /**
     * Stores the given list without copying it, then redraws every row.
     */
    public void setUsers(List<LiveUserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class OnlineUserHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        ImageView rankIcon;
        LinearGradientTextView nickName;
        TailLightView tailLight;
        TextView rankText;
        TextView starlightText;
        LiveUserModel user;

        OnlineUserHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.G6);
            rankIcon = view.findViewById(R.id.I6);
            nickName = view.findViewById(R.id.rk);
            tailLight = view.findViewById(R.id.jb);
            rankText = view.findViewById(R.id.Ci);
            starlightText = view.findViewById(R.id.Fg);
            // The whole row is the click target.
            view.setOnClickListener(this::onItemClick);
        }


        /**
         * The listener is read from the adapter at click time, so calling setListener after rows
         * exist still takes effect.
         */
        private void onItemClick(View view) {
            if (listener != null) {
                listener.onItemClick(user);
            }
        }

        private void setUser(LiveUserModel user) {
            this.user = user;
        }
    }

}
