package userinfo;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

/** A user's gender between its stored value (1 male, 2 female, 3 not told, 0 unset) and its label. */
public class GenderHelper {
    public static final GenderHelper instance = new GenderHelper();

    private static final int[] LABELS = {
            R.string.profile_gender_male, R.string.profile_gender_female, R.string.profile_gender_secret
    };

    /** The label of a stored value; empty for an unset or unknown one. */
    public String toGenderLabel(int gender) {
        return gender >= 1 && gender <= LABELS.length ? ResourceUtils.getString(LABELS[gender - 1]) : "";
    }

    /** The stored value of a label; 0 for one that names no gender. */
    public int toGenderValue(String label) {
        for (int i = 0; i < LABELS.length; i++) {
            if (ResourceUtils.getString(LABELS[i]).equals(label)) {
                return i + 1;
            }
        }
        return 0;
    }
}
