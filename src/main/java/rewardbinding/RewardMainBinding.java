package rewardbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The reward dialog's ad area (dialog_reward's reward_main): where a rewarded ad's view goes. */
public final class RewardMainBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    private RewardMainBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardMainBinding bind(@NonNull View rootView) {
        return new RewardMainBinding((ViewGroup) rootView);
    }
}
