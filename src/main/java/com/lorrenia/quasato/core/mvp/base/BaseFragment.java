/*
 * Fragment base that supplies empty tracking defaults, reads source and page names from its
 * arguments, and ties work to the lifecycle. Visibility comes from the parent's onResume and
 * onPause. onPageShown and onPageHidden post a FragmentPageEvent identifying this instance, and
 * each resume also calls onVisible, passing true only the first time. Subscriptions added here are
 * disposed in onDestroy, and requests for this fragment are cancelled in onDestroyView. Activities
 * started from here get the host page name as their source when the host is an SMBaseActivity and
 * no source is set.
 */
package com.lorrenia.quasato.core.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.core.toolkit.StatusBarUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils;

import bus.EventBus;

import fragmenttrack.FragmentPageEvent;

import java.util.Map;

import request.RequestCanceller;

import services.GoogleServices;

import statistics.StatisticsProvider;

@SuppressWarnings({"WeakerAccess", "unused"})
public class BaseFragment extends NestedLifecycleFragment implements StatisticsProvider {

    protected final String tag = this.getClass().getSimpleName();

    protected boolean debug = false;

    private io.reactivex.disposables.CompositeDisposable disposables;

    // Both start as empty strings but become null when the arguments lack the SOURCE or PAGE key,
    // since Bundle.getString returns null then.
    public String sourceName = "";
    public String pageName = "";

    @NonNull
    @Override
    public Map<String, Object> getTrackParams() {
        // Returns a new empty map on each call, so a caller can fill it without affecting other
        // callers.
        return new ArrayMap<>();
    }

    @NonNull
    @Override
    public String getPageTitle() {
        return "";
    }

    @NonNull
    @Override
    public String getSource() {
        return "";
    }

    @NonNull
    @Override
    public Map<String, Object> getPageParams() {
        return new ArrayMap<>();
    }

    @Nullable
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);

        // Runs on every attach, before the arguments are read.
        GoogleServices.initialize(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceName = bundle.getString("SOURCE");
            pageName = bundle.getString("PAGE");

            if (!TextUtils.isEmpty(sourceName)) {
                TextUtils.isEmpty(pageName);
            }
        }
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void addDisposable(io.reactivex.disposables.Disposable d) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        // The container is created on first use. After onDestroy disposes it, the field stays set,
        // and RxJava disposes anything added to a disposed container at once.
        disposables.add(d);
    }


    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        // Runs after NestedLifecycleFragment.onResume, so onPageShown and its event come before
        // onVisible.
        notifyVisible();
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
    }

    @Override
    @CallSuper
    public void onStop() {
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        //取消相关http请求
        RequestCanceller.getInstance().cancel(this, "BaseFragment");
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Disposed before super.onDestroy, so subscriptions stop before the superclass tears the
        // fragment down.
        clearDisposables();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        super.onDetach();
    }

    private void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (debug) {
            new StringBuilder().append("onHiddenChanged ").append(hidden);
        }
    }

    // True until the first resume that reaches onVisible, and never set back to true.
    protected boolean firstVisible = true;

    public void onTrimMemory(int level) {
    }


    /**
     * 将需要在fragment可见时触发的代码放在这里
     */
    public void onVisible(boolean firstVisible) {
    }

    private void notifyVisible() {
        // isResumed is already true here because super.onResume has returned. For example, the
        // first resume calls onVisible(true) and every later resume calls onVisible(false).
        if (isResumed()) {
            onVisible(firstVisible);
            firstVisible = false;
        }
    }

    /**
     * Use this method instead of {@link #setStatusBarLight()} and {@link #restoreStatusBar()}
     *
     * @param lightStatusBar whether to use the light status bar
     */
    protected void setStatusBarMode(boolean lightStatusBar) {
        // true applies light status-bar icons through StatusBarUtils, and false resets the bar.
        // Both act on the host activity.
        if (lightStatusBar) {
            setStatusBarLight();
        } else {
            restoreStatusBar();
        }
    }

    /**
     * Do not call this method in the subclass directly
     */
    private void restoreStatusBar() {
        StatusBarUtils.resetStatusBar(getActivity());
    }

    /**
     * Do not call this method in the subclass directly
     */
    private void setStatusBarLight() {
        StatusBarUtils.setStatusBarLightIcons(getActivity());
    }

    @Override
    @CallSuper
    public void onPageShown(boolean firstShown) {
        super.onPageShown(firstShown);
        // The event carries true for shown, plus hashCode, class and simple name. hashCode tells
        // apart two instances of the same fragment class.
        EventBus.getInstance().post(new FragmentPageEvent(true, hashCode(), getClass(), getClassName()));
    }

    @Override
    @CallSuper
    public void onPageHidden() {
        super.onPageHidden();
        EventBus.getInstance().post(new FragmentPageEvent(false, hashCode(), getClass(), getClassName()));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        appendSourceName(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivity(Intent intent) {
        appendSourceName(intent);
        super.startActivity(intent);
    }

    private void appendSourceName(Intent intent) {
        FragmentActivity activity = getActivity();
        // Fills KEY_SOURCENAME only when the host is an SMBaseActivity and the caller left the
        // extra empty, so an explicit source always wins.
        if (activity instanceof SMBaseActivity && StringUtils.isEmpty(intent.getStringExtra("KEY_SOURCENAME"))) {
            intent.putExtra("KEY_SOURCENAME", ((SMBaseActivity) activity).getPageName());
        }
    }

    public void onIntentReceived(Intent intent) {
    }

    public Boolean dispatchKeyEvent(KeyEvent event) {
        return Boolean.FALSE;
    }

    public void onFlagChanged(Boolean flag) {
    }
}
