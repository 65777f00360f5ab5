/*
 * Lists the users who are calling in and passes the one picked, together with a stored
 * connect-user model, to a ConnectUserSelectListener. setCallUsers collects the caller uids and
 * fetches their user models through UserRepository on a computation scheduler. It then hands the
 * result, on the main thread, to the adapter created in bindViews. The adapter's select callback
 * goes through onUserSelected, which forwards only when the listener, the picked model and the
 * connect-user model are all set. Dismissal drops the listener.
 */
package com.lorrenia.livelib.room.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.LongSparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrenia.livelib.bean.LiveCallerBean;
import com.lorrenia.livelib.bean.LiveConnectUserModel;
import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;
import com.lorrenia.quasato.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import network.ResponseCallback;
import repository.UserRepository;
import background.BackgroundSchedulers;
import rx.RxSchedulers;
import adapters.ConnectUserAdapter;

public class ConnectUserListDialog extends BaseRoomDialog implements View.OnClickListener {
    private XRecyclerView userList;
    private ImageView closeButton;
    private TextView closeText;
    private LiveConnectUserModel connectUser;
    private ConnectUserAdapter userAdapter;
    private ConnectUserSelectListener selectListener;

    public ConnectUserListDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Nothing is forwarded until setCallUsers has stored a non-null connect-user model.
     */
    private void onUserSelected(UserModel userModel) {
        if (selectListener != null && userModel != null && connectUser != null) {
            selectListener.onSelected(userModel, connectUser);
        }
    }

    public void setCallUsers(LongSparseArray<LiveCallerBean> callUserList, LiveConnectUserModel mConnectUser) {
        this.connectUser = mConnectUser;
        if (AppConfig.INSTANCE.isDebug()) {
            // Debug text is built but never written anywhere.
            new StringBuilder().append("mCallUserList=").append(JsonUtils.toJson(callUserList));
        }

        // With no callers the method returns before any request, so the adapter keeps what it
        // showed before; the connect-user model above is still replaced.
        if (callUserList == null || callUserList.size() == 0) {
            return;
        }
        final List<Long> userIdList = new ArrayList<>();
        // The LongSparseArray is walked by index and null entries are skipped, so the id list can
        // be shorter than the array.
        for (int i = 0; i < callUserList.size(); i++) {
            LiveCallerBean liveCallerBean = callUserList.valueAt(i);
            if (liveCallerBean != null) {
                userIdList.add(liveCallerBean.getUserInfo().uid);
            }
        }

        ResponseCallback<List<UserModel>> listResponseCallback = new ResponseCallback<List<UserModel>>() {
            @Override
            public void onSuccess(List<UserModel> data) {
                // Only success hides the loading state and replaces the list; the other callbacks
                // below do nothing.
                hideLoading();
                // The adapter exists only after bindViews, so a response that arrives earlier is
                // dropped.
                if (userAdapter != null) {
                    userAdapter.setDatas(data);
                    userAdapter.notifyDataSetChanged();
                }

                if (AppConfig.INSTANCE.isDebug()) {
                    new StringBuilder().append("").append(JsonUtils.toJson(data));
                }
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(Throwable e) {

            }
        };
        UserRepository.getUsers(userIdList)
                .subscribeOn(BackgroundSchedulers.computation())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(listResponseCallback);
    }

    @Override
    public void bindViews(Window window) {
        closeText = window.findViewById(com.lorrenia.livelib.R.id.Eg);
        closeButton = window.findViewById(com.lorrenia.livelib.R.id.v3);
        closeText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The adapter and the layout manager are built on the application context rather than the
        // activity.
        userAdapter = new ConnectUserAdapter(getActivity().getApplicationContext());
        userAdapter.setSelectListener(model -> onUserSelected(model));
        userList = window.findViewById(com.lorrenia.livelib.R.id.l9);
        userList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        userList.setAdapter(userAdapter);
        // Pull-to-refresh and load-more are off, so the list shows only what setCallUsers fetched.
        userList.setPullRefreshEnabled(false);
        userList.setLoadingMoreEnabled(false);
    }

    public void setSelectListener(ConnectUserSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getLayoutId() {
        return com.lorrenia.livelib.R.layout.live_connect_users;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton || v == closeText) {
            dismissDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared after the base dismissal so selections made after closing are not forwarded.
        selectListener = null;
    }

    public interface ConnectUserSelectListener {

        void onSelected(UserModel userModel, LiveConnectUserModel connectUserModel);
    }
}
