/*
 * Shows a song's title and a chorus lyric preview with buttons for picking player 1 or player 2,
 * plus help and close actions, and reports picks and close requests to a LyricSelectListener found
 * on the host. Arguments packed by newInstance are read back in onCreate, while the lyric arrives
 * separately through setLyricInfo. onViewCreated uses both once to fill the title, the lyric and
 * the button visibility. The listener is bound in onAttach and cleared in onDetach, so every click
 * handler checks it for null before calling it.
 */
package com.lorrenia.baserecord.general;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import page.PageNameProvider;

import com.lorrenia.baserecord.general.ui.lyric.PreviewChorusLyricView;
import com.lorrenia.quasato.core.mvp.base.BaseFragment;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils2;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.shared.models.bean.LyricInfo;
import com.lorrenia.quasato.shared.view.AutoScrollTextView;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LyricSelectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class LyricSelectFragment extends BaseFragment implements PageNameProvider {

    public static final String TAG = LyricSelectFragment.class.getName();
    /**
     * Bound in onAttach from the activity or the nearest ancestor fragment implementing
     * LyricSelectListener; null again after onDetach.
     */
    private LyricSelectListener listener;

    /**
     * A null type hides both player buttons; onViewCreated decides the other cases.
     */
    private String selectType;
    private LyricInfo lyricInfo;
    private SongBean songBean;
    private String songId;
    /**
     * Limits the buttons to player 1 or 2 when StringUtils2.isValid rejects the type; it is 0 when
     * the argument is missing.
     */
    private int player;
    AutoScrollTextView titleView;
    TextView playerOneButton;
    TextView playerTwoButton;
    PreviewChorusLyricView lyricView;

    /**
     * Static handler for the help dialog's positive button; it only shows a toast from a string
     * resource.
     */
    private static void onDialogConfirm(DialogInterface dialog, int which) {
        ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.z00);
    }

    @Override
    public String getCurrentPageName() {
        return "collab_lyric";
    }

    @Override
    public String getSourceName() {
        Context context = getContext();
        if (context instanceof PageNameProvider) {
            return ((PageNameProvider) context).getCurrentPageName();
        }
        return null;
    }

    public interface LyricSelectListener {
        void onPlayerSelected(int player);

        void onCloseRequested();
    }

    public LyricSelectFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the type, song and player under the keys "type", "song_bean" and "player", which
     * onCreate reads back.
     */
    public static LyricSelectFragment newInstance(String type, SongBean songBean, int player) {
        LyricSelectFragment fragment = new LyricSelectFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putParcelable("song_bean", songBean);
        args.putInt("player", player);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCloseClick(View view) {
        if (listener != null) {
            listener.onCloseRequested();
        }
    }

    public void onPlayerTwoClick(View view) {
        if (listener != null) {
            listener.onPlayerSelected(2);
        }
    }

    public void onHelpClick(View view) {
        // The dialog builder needs a context, so a tap arriving while detached does nothing.
        Context context = getContext();
        if (context == null) return;
        SMAlertDialog.Builder builder = new SMAlertDialog.Builder(context);
        builder.setMessageFromRes(com.lorrenia.quasato.shared.resource.R.string.y00);
        builder.setNegativeButton(com.lorrenia.quasato.shared.resource.R.string.h2, null);
        builder.setPositiveButton(com.lorrenia.quasato.shared.resource.R.string.Q50, LyricSelectFragment::onDialogConfirm);
        builder.show();
    }

    public void onPlayerOneClick(View view) {
        if (listener != null) {
            listener.onPlayerSelected(1);
        }
    }

    /**
     * Takes effect only if called before onViewCreated, which reads the lyric once. It is not
     * stored in the arguments, so a fragment rebuilt from its arguments alone comes back without
     * it.
     */
    public void setLyricInfo(LyricInfo lyricInfo) {
        this.lyricInfo = lyricInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity takes priority; only when it is not a listener are the parent
        // fragments walked upward, and the first one implementing the interface wins.
        if (context instanceof LyricSelectListener) {
            listener = (LyricSelectListener) context;
        } else {
            Fragment parent = getParentFragment();
            while (parent != null) {
                if (parent instanceof LyricSelectListener) {
                    listener = (LyricSelectListener) parent;
                    break;
                } else {
                    parent = parent.getParentFragment();
                }
            }
        }
        // Throwing here means the fragment can never be attached without a listener; it is null
        // only after onDetach.
        if (listener == null) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a key is absent, getInt falls back to 0 and getString and getParcelable return
        // null, which onViewCreated treats as no player and no song.
        if (getArguments() != null) {
            selectType = getArguments().getString("type");
            songId = getArguments().getString("song_id");
            player = getArguments().getInt("player");
            songBean = getArguments().getParcelable("song_bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(com.lorrenia.baserecord.R.layout.lyric_select, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps clicks that arrive after detach from reaching a host that
        // may be gone.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (AutoScrollTextView) view.findViewById(com.lorrenia.baserecord.R.id.b1);
        playerOneButton = (TextView) view.findViewById(com.lorrenia.baserecord.R.id.p0);
        playerTwoButton = (TextView) view.findViewById(com.lorrenia.baserecord.R.id.d);
        lyricView = (PreviewChorusLyricView) view.findViewById(com.lorrenia.baserecord.R.id.b0);
        playerOneButton.setOnClickListener(this::onPlayerOneClick);
        playerTwoButton.setOnClickListener(this::onPlayerTwoClick);

        view.findViewById(com.lorrenia.baserecord.R.id.g).setOnClickListener(this::onHelpClick);
        view.findViewById(com.lorrenia.baserecord.R.id.b).setOnClickListener(this::onCloseClick);

        // Song data wins over the lyric info for the title. An empty or null artist shows the bare
        // song title, otherwise title and artist go through the UQ format string; the lyric
        // preview is filled whenever lyricInfo was set beforehand.
        if (songBean != null) {
            if (TextUtils.isEmpty(songBean.artist)) {
                titleView.setText(songBean.title);
            } else {
                titleView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.UQ, songBean.title, songBean.artist));
            }

            if (lyricInfo != null) {
                lyricView.setLyric(lyricInfo);
            }
        } else if (lyricInfo != null) {
            titleView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.UQ, lyricInfo.name, lyricInfo.artist));
            lyricView.setLyric(lyricInfo);
        } else {
            titleView.setText(null);
        }

        // A null type means no player choice is offered, so both buttons are hidden and the
        // remaining setup is skipped.
        if (selectType == null) {
            playerOneButton.setVisibility(View.GONE);
            playerTwoButton.setVisibility(View.GONE);
            return;
        }

        if (StringUtils2.isValid(selectType)) {
            playerOneButton.setVisibility(View.VISIBLE);
            playerTwoButton.setVisibility(View.VISIBLE);
        } else {
            // Only the given player's button shows; for example, player 2 shows the second button
            // and hides the first. Any other value, including the default 0, leaves both buttons
            // at the visibility the layout gives them.
            switch (player) {
                case 1:
                    playerOneButton.setVisibility(View.VISIBLE);
                    playerTwoButton.setVisibility(View.GONE);
                    break;
                case 2:
                    playerTwoButton.setVisibility(View.VISIBLE);
                    playerOneButton.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
