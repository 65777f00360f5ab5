package overview;

import com.lorrenia.quasato.general.bean.MedalDataEntity;

/**
 * What the profile header hands back to the page that edits the user's medals: a medal taken off,
 * and whether the edited list now starts with an empty slot.
 */
public interface OverviewPresenter {
    void removeMedal(MedalDataEntity medal);

    void updateMedalEditState(boolean showActivityFirst);
}
