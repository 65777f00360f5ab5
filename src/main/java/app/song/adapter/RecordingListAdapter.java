/*
 * Binds recording rows for a song page. Each row shows the publisher's avatar with an optional
 * verified badge, the stage name coloured by VIP status, a noble badge and animated gradient when
 * present, and the publish time. Clicks on the avatar and on the row go to a listener set through
 * setListener. It can be set or replaced after construction because the handlers read it at click
 * time.
 */
package app.song.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.view.viewHolder.SongDetailNewRecordingViewHolder;

import java.util.List;

import adapter2.HeaderFooterAdapter;

public class RecordingListAdapter extends HeaderFooterAdapter<Recordings> {

    private RecordingListener listener;

    public RecordingListAdapter(Context context) {
        super(context);
    }

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts only list items, so each bound position indexes getItems() directly.
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);
        final Recordings item = getItems().get(position);
        // A null entry is left unbound and gets no click handlers.
        if (item == null) return;
        SongDetailNewRecordingViewHolder viewHolder = (SongDetailNewRecordingViewHolder) holder;
        // A badge needs both user and verifiedInfo; otherwise any badge left from a recycled row
        // is cleared.
        if (item.user != null && item.user.verifiedInfo != null) {
            viewHolder.itemNewRecordingHeadIv.setVerifiedType(item.user.verifiedInfo.verifiedType);
        } else {
            viewHolder.itemNewRecordingHeadIv.clearVerified();
        }
        viewHolder.itemNewRecordingHeadIv.setAvatar(item.user.avatar);
        viewHolder.itemNewRecordingAuthorTv.setName(item.user.stageName);
        viewHolder.itemNewRecordingAuthorTv.setVipLevel(item.user.vipLevelTag());
        // VIP users get the common base colour, all others the primary title colour.
        viewHolder.itemNewRecordingAuthorTv.setTextColor(item.user.isVip ? ResourceUtils.getColor(R.color.common_base_color) : ResourceUtils.getColor(R.color.text_title_color_primary));
        // The noble badge shows only when the user is noble and that status is visible. The
        // gradient name animation also needs both base and light colours, and is switched off if
        // either is empty.
        if (item.user.isNoble && item.user.isNobleVisiable) {
            viewHolder.itemNewRecordingAuthorTv.setNobleUserImg(item.user.nobleUserModel.nobleImage);
            if (StringUtils.isEmpty(item.user.userNameColorModel.baseColor) || StringUtils.isEmpty(item.user.userNameColorModel.lightColor)) {
                viewHolder.itemNewRecordingAuthorTv.setColorAnimationStart(false);
            } else {
                viewHolder.itemNewRecordingAuthorTv.setGradientColor(item.user.userNameColorModel.baseColor, item.user.userNameColorModel.lightColor);
                viewHolder.itemNewRecordingAuthorTv.setColorAnimationStart(true);
            }
        } else {
            // An empty image and a stopped animation reset a holder that earlier showed a noble
            // user.
            viewHolder.itemNewRecordingAuthorTv.setNobleUserImg("");
            viewHolder.itemNewRecordingAuthorTv.setColorAnimationStart(false);
        }
        viewHolder.itemNewRecordingTimeTv.setText(AppContext.formatPublishTime(item.recording.publish_time));
        // Both handlers are replaced on every bind and capture this item and its bind-time
        // position. The listener field is read only when the click happens, so a null listener
        // makes the click do nothing.
        viewHolder.itemNewRecordingHeadIv.setOnClickListener(v -> {
            if (null != this.listener) {
                this.listener.onUserClick(item.user.userID);
            }
        });
        viewHolder.itemView.setOnClickListener(v -> {
            if (null != this.listener) {
                this.listener.onRecordingClick(getItems(), item, position);
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_detail_new_recording, parent, false);
        return new SongDetailNewRecordingViewHolder(view);
    }

    public interface RecordingListener {

        void onUserClick(String uid);

        void onRecordingClick(List<Recordings> recordingsList, Recordings recording, int pos);
    }
}
