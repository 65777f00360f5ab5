/*
 * Builds a one-row name line in code: an inner horizontal container holds the name text followed
 * by the noble image and six small tags, all created once in the constructor and hidden until a
 * setter fills them. Setters switch their children between VISIBLE and GONE from their input, so
 * callers may call them in any order. The name's colour comes from two paths that meet in
 * applyNameColor: setTextColor gives a plain colour and drops the two-colour state, while
 * setNameColors plus setColorAnimationStart paint a horizontal gradient shader over the text. Many
 * public methods are alternate names that forward to setUserInfo, setNameColors or setFamilyLabel.
 */
package com.lorrenia.quasato.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.user.R;
import com.lorrenia.quasato.user.model.Family;

/**
 * A user's name on one line: the name (in a plain colour, or in the two colours of a privileged
 * name), then the noble badge, the VIP level tag, the level and the family slogan when given.
 */
public class UserNameView extends LinearLayout {
    /**
     * The children sit in the order they are added in the constructor: name, noble image, VIP,
     * level, family, label, author, Pro.
     */
    private final LinearLayout container;
    private final TextView nameView;
    private final ImageView nobleView;
    private final TextView vipView;
    private final TextView levelView;
    private final TextView familyView;
    /**
     * Shared by setName with badges and setFamilyLabel; whichever of the two runs last decides its
     * text and visibility.
     */
    private final TextView labelView;
    private final TextView authorView;
    private final TextView proView;

    private String nobleUserImg;
    private Family familySlogan;
    /**
     * Gradient state read only by applyNameColor; the two colours are drawn only while hasGradient
     * and colorAnimationStart are both true.
     */
    private int baseColor;
    private int lightColor;
    private boolean hasGradient;
    private boolean colorAnimationStart;
    /**
     * Read on each click of the family label, so it can be set or changed after setFamilyLabel has
     * run.
     */
    private DeeplinkRouter.RouteInterceptor routeInterceptor;

    public UserNameView(Context context) {
        this(context, null);
    }

    public UserNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        container = new LinearLayout(context);
        // The ids let callers find the children with findViewById; authorView and proView get
        // none.
        container.setId(R.id.C5);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        nameView.setId(R.id.X4);
        // A long name stays on one line and is cut with an ellipsis at its end.
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nobleView = addImage(context);
        vipView = addTag(context, R.id.I5);
        levelView = addTag(context, R.id.F5);
        familyView = addTag(context, R.id.g5);
        labelView = addTag(context, R.id.D5);
        authorView = addTag(context, View.NO_ID);
        proView = addTag(context, View.NO_ID);
        // The author tag's text is fixed here once; setIsAuthor only toggles its visibility.
        authorView.setText(R.string.comment_author_tag);
    }

    private ImageView addImage(Context context) {
        ImageView view = new ImageView(context);
        view.setId(R.id.B5);
        view.setVisibility(GONE);
        // A square of 16dp with a start margin of a quarter of that; at density 2 that is 32px
        // wide with an 8px margin.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.setMarginStart(size / 4);
        container.addView(view, lp);
        return view;
    }

    private TextView addTag(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setVisibility(GONE);
        // Tags use 10sp text and a 4dp start margin, and begin hidden so a tag that is never set
        // takes no space.
        view.setTextSize(10);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMarginStart((int) (4 * getResources().getDisplayMetrics().density));
        container.addView(view, lp);
        return view;
    }

    // ---- the name ----

    public void setName(CharSequence name) {
        // Null becomes empty text; the gradient is re-applied because its width is measured from
        // the text.
        nameView.setText(name == null ? "" : name);
        applyNameColor();
    }

    public String getName() {
        return nameView.getText().toString();
    }

    public CharSequence getText() {
        return nameView.getText();
    }

    public void setUserName(CharSequence name) {
        setName(name);
    }

    /** The name with the user's level (0: none shown) and VIP level (0: no tag). */
    public void setUserInfo(CharSequence name, int level, int vipLevel) {
        // Each call replaces all three parts, so a later call with level 0 hides a level shown
        // before.
        setName(name);
        setLevel(level);
        setVipLevel(vipLevel);
    }

    public void setUserInfo(CharSequence name, int level, int vipLevel, String vipIcon) {
        setUserInfo(name, level, vipLevel);
    }

    public void setUserInfo(CharSequence name, int level, int vipLevel, String vipIcon, boolean isPro, String proIcon) {
        setUserInfo(name, level, vipLevel);
    }

    public void bindName(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void setUserName(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void setName(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void setNameText(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void setNameWithOptions(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void showName(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void setNameAndVip(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void setNameWithVip(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void setNameWithVipTag(CharSequence name, int level, int vipLevel) { setUserInfo(name, level, vipLevel); }
    public void setVipUserName(CharSequence name, int level, int vipLevel, String vipIcon) { setUserInfo(name, level, vipLevel, vipIcon); }
    public void setNameInfo(CharSequence name, int level, int vipLevel, String vipIcon, boolean isPro, String proIcon) {
        setUserInfo(name, level, vipLevel, vipIcon, isPro, proIcon);
    }

    /** The name in a text style (a Typeface style), with the badges' text after it while the user holds any. */
    public void setName(CharSequence name, int textStyle, int badgeCount, String badgeText) {
        setName(name);
        // Keeps the current typeface and changes only its style, such as Typeface.BOLD.
        nameView.setTypeface(nameView.getTypeface(), textStyle);
        // The badge text shows only when both a positive count and non-empty text are given;
        // otherwise the label is cleared and hidden.
        boolean badged = badgeCount > 0 && !TextUtils.isEmpty(badgeText);
        labelView.setText(badged ? badgeText : "");
        labelView.setVisibility(badged ? VISIBLE : GONE);
    }

    public void setVipLevel(int vipLevel) {
        // For example 3 gives "VIP3"; zero or a negative level hides the tag.
        vipView.setText(vipLevel > 0 ? "VIP" + vipLevel : "");
        vipView.setVisibility(vipLevel > 0 ? VISIBLE : GONE);
    }

    /** Shows the Pro tag after the name of a Pro member whose badge is switched on. */
    public void setProIcon(boolean isPro, String proIcon) {
        proView.setText(isPro ? "PRO" : "");
        proView.setVisibility(isPro ? VISIBLE : GONE);
    }

    /** Shows the author tag after the name of the post's author. */
    public void setIsAuthor(boolean isAuthor) {
        authorView.setVisibility(isAuthor ? VISIBLE : GONE);
    }

    /** Asked first when the family label's link is opened; one that takes it stops the link. */
    public void setOnRouteInterceptListener(DeeplinkRouter.RouteInterceptor interceptor) {
        routeInterceptor = interceptor;
    }

    public void setVipLevel(int vipLevel, String vipIcon) {
        setVipLevel(vipLevel);
    }

    public void setLevel(int level) {
        // Level 12 shows "Lv12"; zero or below clears the text, which setLevelVisibility then
        // reads as no level.
        levelView.setText(level > 0 ? "Lv" + level : "");
        levelView.setVisibility(level > 0 ? VISIBLE : GONE);
    }

    public void setLevelVisibility(int visibility) {
        // A caller can hide a shown level or show it again, but cannot show the tag while it holds
        // no text.
        levelView.setVisibility(levelView.getText().length() > 0 ? visibility : GONE);
    }

    public void setTextColor(int color) {
        // A plain colour ends the two-colour mode: the shader is removed so the new colour is
        // seen, and a later setColorAnimationStart(true) draws no gradient until setNameColors
        // runs again.
        hasGradient = false;
        nameView.getPaint().setShader(null);
        nameView.setTextColor(color);
        nameView.invalidate();
    }

    public void setTextSize(float sp) {
        nameView.setTextSize(sp);
    }

    // ---- privileged names: two colours ----

    /** Draws the name from [base] to [light] (colour strings such as "#FFAA00"); unparsable colours leave it plain. */
    public void setNameColors(String base, String light) {
        Integer b = parse(base);
        Integer l = parse(light);
        // Both strings must parse; if either fails, the name drops any gradient but keeps its
        // current plain colour.
        hasGradient = b != null && l != null;
        if (hasGradient) {
            baseColor = b;
            lightColor = l;
            // The base colour also becomes the plain text colour, used while the shine is off.
            nameView.setTextColor(b);
        }
        applyNameColor();
    }

    public void setNameColor(String base, String light) { setNameColors(base, light); }
    public void setNameGradientColors(String base, String light) { setNameColors(base, light); }
    public void setGradientColors(String base, String light) { setNameColors(base, light); }
    public void setAnimationColors(String base, String light) { setNameColors(base, light); }
    public void setColors(String base, String light) { setNameColors(base, light); }
    public void setNameGradient(String base, String light) { setNameColors(base, light); }
    public void setGradient(String base, String light) { setNameColors(base, light); }

    /** Whether a two-colour name is shown in its colours (the shine) or plain. */
    public void setColorAnimationStart(boolean start) {
        colorAnimationStart = start;
        applyNameColor();
    }

    public boolean isColorAnimationStart() {
        return colorAnimationStart;
    }

    public boolean getColorAnimationStart() {
        return colorAnimationStart;
    }

    private void applyNameColor() {
        if (hasGradient && colorAnimationStart) {
            // The gradient spans the text's measured width, so the light colour lands at the
            // name's end: for a name 80px wide it runs from x=0 to x=80, and CLAMP holds each end
            // colour beyond. The minimum of 1 keeps the two ends apart for an empty name.
            float width = Math.max(1f, nameView.getPaint().measureText(nameView.getText().toString()));
            nameView.getPaint().setShader(new LinearGradient(0, 0, width, 0, baseColor, lightColor, Shader.TileMode.CLAMP));
        } else {
            // Without the gradient the shader is cleared so the view's own text colour shows.
            nameView.getPaint().setShader(null);
        }
        nameView.invalidate();
    }

    private static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) return null;
        try {
            // A missing leading # is added, so "FFAA00" and "#FFAA00" both parse; Color.parseColor
            // throws IllegalArgumentException for text it cannot read, which becomes null here.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- badges ----

    /** The noble badge's image url; empty hides the badge. */
    public void setNobleUserImg(String url) {
        // The url is kept even when empty, so getNobleUserImg returns whatever was last given.
        nobleUserImg = url;
        if (TextUtils.isEmpty(url)) {
            nobleView.setVisibility(GONE);
        } else {
            nobleView.setVisibility(VISIBLE);
            // Glide loads the image asynchronously into the badge, which is already visible.
            Glide.with(this).load(url).into(nobleView);
        }
    }

    public String getNobleUserImg() {
        return nobleUserImg;
    }

    /** The family's slogan after the name; null or a family without a slogan hides it. */
    public void setFamilySlogan(Family family) {
        familySlogan = family;
        // The slogan needs both a family and a non-empty slogan; the family is stored either way
        // for getFamilySlogan.
        boolean show = family != null && !TextUtils.isEmpty(family.slogan);
        familyView.setText(show ? family.slogan : "");
        familyView.setVisibility(show ? VISIBLE : GONE);
    }

    public Family getFamilySlogan() {
        return familySlogan;
    }

    /** A family label (its type, icon and the link it opens); a null icon hides it. */
    public void setFamilyLabel(Integer type, String icon, String deeplink) {
        labelView.setVisibility(TextUtils.isEmpty(icon) ? GONE : VISIBLE);
        labelView.setText(TextUtils.isEmpty(icon) ? "" : "\u2022");
        labelView.setTag(deeplink);
        // The listener captures this call's deeplink, and a new call replaces it. The interceptor
        // is read at click time; when it returns true, DeeplinkRouter.open is skipped.
        labelView.setOnClickListener(v -> {
            if (routeInterceptor != null && routeInterceptor.onInterceptRoute(getContext(), deeplink, null)) return;
            DeeplinkRouter.open(getContext(), deeplink);
        });
    }

    public void setLabel(Integer type, String icon, String deeplink) {
        setFamilyLabel(type, icon, deeplink);
    }

    /**
     * Re-measures the gradient after changes such as a new text size, which setTextSize alone does
     * not do, and asks for a new layout.
     */
    public void refreshView() {
        applyNameColor();
        requestLayout();
    }
}
