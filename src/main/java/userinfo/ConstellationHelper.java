package userinfo;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

/** The star sign of a birthday given as "month.day" (one-based month), as a label. */
public class ConstellationHelper {
    // The first day of each sign, from Capricorn's second half on: a date before a month's entry
    // still belongs to the previous sign.
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final int[] SIGNS = {
            R.string.constellation_capricorn, R.string.constellation_aquarius, R.string.constellation_pisces,
            R.string.constellation_aries, R.string.constellation_taurus, R.string.constellation_gemini,
            R.string.constellation_cancer, R.string.constellation_leo, R.string.constellation_virgo,
            R.string.constellation_libra, R.string.constellation_scorpio, R.string.constellation_sagittarius,
            R.string.constellation_capricorn
    };

    /** Empty for a text that is no "month.day" date. */
    public static String getConstellation(String monthDay) {
        if (monthDay == null) {
            return "";
        }
        String[] parts = monthDay.trim().split("\\.");
        if (parts.length < 2) {
            return "";
        }
        try {
            int month = Integer.parseInt(parts[0].trim());
            int day = Integer.parseInt(parts[1].trim());
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return "";
            }
            int sign = day < START_DAYS[month - 1] ? month - 1 : month;
            return ResourceUtils.getString(SIGNS[sign]);
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
