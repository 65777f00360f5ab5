package richtext;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

/**
 * Turns a gift line's markup into its text: {@code <clickable type="KEY">name</clickable>} becomes
 * the name with the span that the provider gives for the user under KEY (the sender "send", the
 * receiver "recv", a batch member by uid); {@code <img src="..."/>} becomes the image (a URL, or
 * "res/ID" for a drawable of the app); entities are decoded. Images are fetched, so the text comes
 * on the Observable's thread.
 */
public final class GiftTextParser {

    /** The span of a user's name in the line; none leaves the name plain. */
    public interface ClickableSpanProvider {
        ClickableSpan getClickableSpan(UserInfo user);
    }

    private static final Pattern TAG = Pattern.compile(
            "<clickable\\s+type=\"([^\"]*)\"\\s*>(.*?)</clickable>|<img\\s+src=\"([^\"]*)\"\\s*/?>");

    private GiftTextParser() {
    }

    public static Observable<CharSequence> parse(String text, Map<String, ?> users, ClickableSpanProvider provider) {
        return Observable.fromCallable(() -> build(text == null ? "" : text, users, provider));
    }

    private static CharSequence build(String text, Map<String, ?> users, ClickableSpanProvider provider) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Matcher m = TAG.matcher(text);
        int last = 0;
        while (m.find()) {
            ssb.append(decode(text.substring(last, m.start())));
            int start = ssb.length();
            if (m.group(1) != null) {
                ssb.append(decode(m.group(2)));
                Object user = users == null ? null : users.get(m.group(1));
                ClickableSpan span = user instanceof UserInfo && provider != null ? provider.getClickableSpan((UserInfo) user) : null;
                if (span != null) {
                    ssb.setSpan(span, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                Drawable image = image(decode(m.group(3)));
                ssb.append(" ");
                if (image != null) {
                    ssb.setSpan(new ImageSpan(image), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            last = m.end();
        }
        ssb.append(decode(text.substring(last)));
        return ssb;
    }

    private static Drawable image(String src) {
        int size = ResourceUtils.dpToPx(18);
        Drawable drawable = null;
        try {
            if (src.startsWith("res/")) {
                drawable = ResourceUtils.getDrawable(Integer.parseInt(src.substring(4)));
            } else if (!src.isEmpty()) {
                drawable = Glide.with(App.getAppContext()).load(src).submit(size, size).get();
            }
        } catch (Exception e) {
            return null;
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    private static String decode(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
