/*
 * Shows a permission screen whose storage and camera rows onViewCreated hides according to the
 * from code and the camera flag in its arguments. Back and OK clicks go to a PermissionListener,
 * taken from the host when it implements the interface or set through setPermissionListener.
 * Without a listener, back falls through to the activity and OK does nothing.
 */
package com.lorrenia.quasato.general.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment;
import com.lorrenia.quasato.general.R;

public final class RecordingPermissionFragment extends BaseUshowFragment {

    @BindView(R.id.lyt_permission_storage)
    RelativeLayout lytPermissionStorage;
    @BindView(R.id.lyt_permission_camera)
    RelativeLayout lytPermissionCamera;

    private int from = -1;
    /**
     * Cleared in onDetach, so a listener passed to setPermissionListener does not outlive the
     * fragment's attachment unless the host itself implements the interface.
     */
    private PermissionListener listener;

    public static RecordingPermissionFragment newInstance(int from) {
        return newInstanceWithOptions(from, false);
    }

    /**
     * Both values go into the arguments Bundle, so they survive the fragment being recreated.
     * newInstance passes false for the camera flag.
     */
    public static RecordingPermissionFragment newInstanceWithOptions(int from, boolean hideCameraPermission) {
        RecordingPermissionFragment fragment = new RecordingPermissionFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putBoolean("key_hide_camera_permission", hideCameraPermission);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recording_permission, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PermissionListener) {
            listener = (PermissionListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            int from = args.getInt("from", -1);
            // From 1 hides both rows, 3 and 4 hide the camera row only, and 5 hides the storage
            // row only. Any other value, including the default -1, shows both rows unless the flag
            // hides the camera row.
            if (from == 1 || from == 3 || from == 4) {
                lytPermissionCamera.setVisibility(View.GONE);
            }
            if (from == 5 || from == 1) {
                lytPermissionStorage.setVisibility(View.GONE);
            }
            boolean hideCameraPermission = args.getBoolean("key_hide_camera_permission", false);
            if (hideCameraPermission) {
                lytPermissionCamera.setVisibility(View.GONE);
            }
        }
    }

    public void setPermissionListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * With a listener set, the click is only delegated; the activity's back press runs only when
     * no listener is set.
     */
    @OnClick(R.id.iv_permission_back)
    public void clickBack() {
        if (listener != null) {
            listener.onBackClicked();
            return;
        }
        getActivity().onBackPressed();
    }

    @OnClick(R.id.tv_permission_ok)
    public void clickOK() {
        if (listener != null) {
            listener.onPermissionConfirmed();
        }
    }

    public interface PermissionListener {
        void onBackClicked();

        void onPermissionConfirmed();
    }
}
