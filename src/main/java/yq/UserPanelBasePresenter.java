package yq;

import com.lorrenia.livelib.bean.LiveUserPanelBean;
import com.lorrenia.quasato.core.mvp.BasePresenter;
import com.lorrenia.quasato.user.model.UserModel;

/**
 * The presenter of a live room's user card ([UserPanelView]): the user shown, their profile in
 * the room, the follow and the admin role. The card's own names for some steps (loadData,
 * isSelfOwner, isAdmin) come to the presenter's.
 */
public abstract class UserPanelBasePresenter extends BasePresenter<UserPanelView> {

    public abstract String getUid();

    public abstract LiveUserPanelBean getPanelData();

    public abstract UserModel getUserModel();

    public abstract boolean isSelfUser();

    public abstract boolean isLiveCreator();

    public abstract boolean isFollowed();

    public abstract boolean canManageViewer();

    public abstract boolean isAdminUid(String uid);

    public abstract void setAdmin(boolean isAdd);

    public abstract void loadUserProfile(String uid);

    public abstract void toggleFollow(String uid);

    public abstract void reportUser(String uid);

    /** Loads the shown user's profile in the room. */
    public void loadData() {
        loadUserProfile(getUid());
    }

    /** The current user created the room. */
    public boolean isSelfOwner() {
        return isLiveCreator();
    }

    public boolean isAdmin(String uid) {
        return isAdminUid(uid);
    }
}
