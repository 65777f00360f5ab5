/*
 * Formats a count of seconds as HH:MM:SS, and styles the first occurrence of a substring with
 * colour, click, style and size spans through StringUtils.
 */
package app.ui.util;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.toolkit.StringUtils;

public class TextSpanUtils {

    /**
     * dur is in seconds. For example, 3725 gives 5 seconds and 62 minutes, which becomes 2 minutes
     * and 1 hour, so "01:02:05"; 45 gives "00:00:45". Hours do not wrap, so 100 hours or more
     * prints three digits.
     */
    public static String formatDuration(long dur) {
        int sec = (int) (dur % 60);
        int min = (int) (dur / 60);
        String sStr = sec >= 10 ? (sec + "") : ("0" + sec);
        String mStr;
        if (min > 0) {
            int mmin = min % 60;
            int hour = min / 60;
            mStr = mmin >= 10 ? (mmin + "") : ("0" + mmin);
            if (hour > 0) {
                String hStr = hour >= 10 ? ("" + hour) : ("0" + hour);
                return hStr + ":" + mStr + ":" + sStr;
            }
            return "00:" + mStr + ":" + sStr;
        } else {
            return "00:00:" + sStr;
        }
    }

    public static SpannableStringBuilder applySpanToBuilder(SpannableStringBuilder target, String span,
                                                            int color, int textStyle, @Nullable final ClickableSpan clickableSpan, int textSize) {
        // Returns null, not the target, when either string is null or empty.
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(span)) {
            return null;
        }

        // Only the first occurrence is styled. The spans go on [index, endIndex) in the order
        // colour, click, style, size, and each StringUtils call receives the builder returned by
        // the one before it.
        int index = target.toString().indexOf(span);
        int endIndex = index + span.length();
        SpannableStringBuilder sb = target;
        sb = StringUtils.applyColor(sb, index, endIndex, color);
        sb = StringUtils.applyClickSpan(sb, index, endIndex, clickableSpan);
        sb = StringUtils.applyStyle(sb, index, endIndex, textStyle);
        sb = StringUtils.applySize(sb, index, endIndex, textSize);
        return sb;

    }

    public static SpannableStringBuilder applySpanToText(String target, String span,
                                                         int color, int textStyle, @Nullable final ClickableSpan clickableSpan, int textSize) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(span)) {
            return null;
        }

        int index = target.indexOf(span);
        int endIndex = index + span.length();
        SpannableStringBuilder sb;
        // Same steps as applySpanToBuilder, except that the builder is first made from the plain
        // String by applyColorToText.
        sb = StringUtils.applyColorToText(target, index, endIndex, color);
        sb = StringUtils.applyClickSpan(sb, index, endIndex, clickableSpan);
        sb = StringUtils.applyStyle(sb, index, endIndex, textStyle);
        sb = StringUtils.applySize(sb, index, endIndex, textSize);
        return sb;

    }
}
