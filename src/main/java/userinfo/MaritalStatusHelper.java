package userinfo;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

/**
 * A user's marital status between its stored value and its label: 1 single, 2 looking, 3 in a
 * relationship, 4 engaged, 5 married, 6 divorced, 7 widowed, 8 not told, 0 unset.
 */
public class MaritalStatusHelper {
    public static final MaritalStatusHelper instance = new MaritalStatusHelper();

    private static final int[] LABELS = {
            R.string.profile_marital_status_single,
            R.string.profile_marital_status_seeking_contacts,
            R.string.profile_marital_status_in_relationship,
            R.string.profile_marital_status_dngaged,
            R.string.profile_marital_status_married,
            R.string.profile_marital_status_divorced,
            R.string.profile_marital_status_widowed,
            R.string.profile_marital_status_secret
    };

    /** The label of a stored value; empty for an unset or unknown one. */
    public String toMaritalLabel(int status) {
        return status >= 1 && status <= LABELS.length ? ResourceUtils.getString(LABELS[status - 1]) : "";
    }

    /** The stored value of a label; 0 for one that names no status. */
    public int toMaritalValue(String label) {
        for (int i = 0; i < LABELS.length; i++) {
            if (ResourceUtils.getString(LABELS[i]).equals(label)) {
                return i + 1;
            }
        }
        return 0;
    }
}
