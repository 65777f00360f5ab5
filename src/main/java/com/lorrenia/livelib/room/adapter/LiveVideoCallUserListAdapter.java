/*
 * Lists users with one row each. A row shows an avatar with verified badge and honour icon, a name
 * line with level, VIP tag and icon, a formatted starlight count and an action button. Only a tap
 * on the action text reports the row's user. The listener is handed to each holder when it is
 * created, so a listener set afterwards reaches only holders created later. setDatas swaps the
 * list without notifying the RecyclerView.
 */
package com.lorrenia.livelib.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;
import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.user.model.VerifiedInfoModel;
import com.lorrenia.quasato.user.view.UserNameView;

import java.util.ArrayList;
import java.util.List;

import app.AppInfo;

public class LiveVideoCallUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnUserClickListener listener;

    private List<UserModel> users;

    public LiveVideoCallUserListAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty list.
        if (users != null && !users.isEmpty()) {
            return users.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        UserModel userModel = users.get(position);

        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

        // Kept on the holder so the action tap reports this row's user.
        normalViewHolder.user = userModel;

        VerifiedInfoModel verifiedInfoModel = userModel.verifiedInfo;
        // When verifiedInfo is missing, null is passed as the verified type.
        normalViewHolder.avatar.showVerifiedBadge(verifiedInfoModel != null ? verifiedInfoModel.verifiedType : null, userModel.honourIcon);
        normalViewHolder.avatar.loadAnimatedAvatar(userModel.avatar);

        normalViewHolder.nameView.setUserInfo(userModel.stageName, userModel.userLevel, userModel.vipLevelTag(), userModel.getVipLevelIcon());
        // Uses the VIP name color only when the user may show it. Otherwise it uses the fixed I1
        // color resource.
        normalViewHolder.nameView.setTextColor(userModel.isCanShowVipNameColor() ? userModel.vipNameColor() : ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.I1));

        // The count goes through NumberFormatUtils instead of being printed raw.
        normalViewHolder.starlightText.setText(NumberFormatUtils.format(userModel.starlight));
        normalViewHolder.starlightText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.p));

        normalViewHolder.actionText.setBackgroundResource(com.lorrenia.quasato.shared.view.R.drawable.j);

        // Debug builds only: serializes the bound user, the result is not used
        if (AppInfo.INSTANCE.isDebug()) {
            String  log="";
            log+=JsonUtils.toJson(userModel);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.A4, parent, false);
        // The listener is captured now. Holders created before a later setOnUserClickListener call
        // keep the old listener.
        return new NormalViewHolder(view, listener);
    }

    /**
     * Replaces the list reference only. The RecyclerView redraws after the caller calls a notify
     * method.
     */
    public void setDatas(List<UserModel> userModels) {
        this.users = userModels;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public interface OnUserClickListener {
        void onUserClick(UserModel userModel);
    }

    static class NormalViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        UserNameView nameView;
        TextView starlightText;
        TextView extraText;
        TextView actionText;
        UserModel user;
        OnUserClickListener listener;

        NormalViewHolder(View view, OnUserClickListener listener) {
            super(view);
            this.listener = listener;
            avatar = view.findViewById(R.id.Pl);
            nameView = view.findViewById(R.id.Al);
            starlightText = view.findViewById(R.id.Kk);
            actionText = view.findViewById(R.id.ll);
            extraText = view.findViewById(R.id.Vg);
            // Only the action text is wired. Tapping elsewhere on the row does nothing here.
            actionText.setOnClickListener(this::handleClick);
        }

        /**
         * Reports the user from the most recent bind. Nothing happens when no listener was given
         * at creation.
         */
        private void handleClick(View view) {
            if (listener != null) {
                listener.onUserClick(user);
            }
        }
    }
}
