/*
 * Reads the running application's resources through App.applicationContext, so callers need no
 * Context of their own, and builds text, colour, unit, direction and clipboard helpers on top of
 * them. Most public methods delegate to a few core ones: getString, wrapBidi, getColor,
 * getDrawable, getDimensionPixelSize, dpToPx and isRtl. A change to one of these changes every
 * method that delegates to it. Nothing is cached, and every call reads the context and
 * configuration anew, so the application context must be available before the first call.
 */
package com.lorrenia.quasato.core.toolkit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.BidiFormatter
import androidx.core.text.TextUtilsCompat
import java.io.File
import java.util.Locale

/**
 * Resources of the running application (strings, colours, drawables, dimensions) and the unit and
 * layout-direction helpers built on them.
 */
object ResourceUtils {

    /**
     * Read on every access rather than stored, so this object holds no reference of its own to a
     * Context.
     */
    private val context: Context
        get() = App.applicationContext

    /**
     * Also resolved on each access, so every lookup uses the Resources the application context
     * gives at that moment.
     */
    private val res: Resources
        get() = context.resources

    // ---- strings ----

    @JvmStatic
    fun getString(resId: Int): String = res.getString(resId)

    /**
     * A call with only resId resolves to the one-argument overload above; here args are spread
     * into the string's placeholders, e.g. a "%1$d items" string with 5 gives "5 items".
     */
    @JvmStatic
    fun getString(resId: Int, vararg args: Any?): String = res.getString(resId, *args)

    @JvmStatic
    fun get(resId: Int): String = getString(resId)

    @JvmStatic
    fun getResString(resId: Int): String = getString(resId)

    @JvmStatic
    fun getStringById(resId: Int): String = getString(resId)

    @JvmStatic
    fun getStringRes(resId: Int): String = getString(resId)

    @JvmStatic
    fun getSimpleString(resId: Int): String = getString(resId)

    @JvmStatic
    fun getText(resId: Int): String = getString(resId)

    /**
     * Only null is mapped, to ""; toString drops any spans the text carried.
     */
    @JvmStatic
    fun getText(text: CharSequence?): String = text?.toString() ?: ""

    @JvmStatic
    fun formatString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getFormatString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getStringFormat(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getStringWithArgs(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getStringWithArg(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun format(resId: Int, vararg args: Any?): String = getString(resId, *args)

    /**
     * Returns the text itself, spans included; unlike the resId overload, nothing is formatted.
     */
    @JvmStatic
    fun format(text: CharSequence?): CharSequence = text ?: ""

    /** The string array resource as Android gives it (a Java array, whose items a caller may set to null). */
    @JvmStatic
    fun getStringArray(resId: Int) = res.getStringArray(resId)

    @JvmStatic
    fun getIntArray(resId: Int): IntArray = res.getIntArray(resId)

    @JvmStatic
    fun getInteger(resId: Int): Int = res.getInteger(resId)

    /**
     * With no args, the plural text comes back unformatted, placeholders left in; to fill a %d,
     * pass the quantity again as an arg.
     */
    @JvmStatic
    fun getQuantityString(resId: Int, quantity: Int, vararg args: Any?): String =
        if (args.isEmpty()) res.getQuantityString(resId, quantity) else res.getQuantityString(resId, quantity, *args)

    /** A count of the servers' long counters (a topic's members, ...). */
    @JvmStatic
    fun getQuantityString(resId: Int, quantity: Long, vararg args: Any?): String =
        getQuantityString(resId, quantity.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), *args)

    /**
     * The quantity both chooses the plural form and fills its one placeholder, e.g. 3 picks the
     * "other" form in English and shows "3".
     */
    @JvmStatic
    fun getPlurals(resId: Int, quantity: Int): String = res.getQuantityString(resId, quantity, quantity)

    @JvmStatic
    fun getQuantityStringSafe(resId: Int, quantity: Int): String =
        try {
            // Any exception, such as a missing resource or a placeholder that doesn't take an Int,
            // falls through to the catch below.
            res.getQuantityString(resId, quantity, quantity)
        } catch (e: Exception) {
            // The bare digits stand in for the phrase, e.g. 7 gives "7".
            quantity.toString()
        }

    // ---- text made safe for display: null becomes empty, text in the other direction is isolated ----

    @JvmStatic
    fun safeText(text: CharSequence?): CharSequence = text ?: ""

    @JvmStatic
    fun toSafeText(text: CharSequence?): CharSequence = text ?: ""

    @JvmStatic
    fun nonNullText(text: CharSequence?): CharSequence = text ?: ""

    @JvmStatic
    fun normalizeText(text: CharSequence?): CharSequence = text ?: ""

    @JvmStatic
    fun safeString(text: String?): String = text ?: ""

    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""

    @JvmStatic
    fun getStringOrEmpty(text: String?): String = text ?: ""

    /**
     * This method and the like-bodied ones below all delegate to wrapBidi, so null or empty gives
     * "" and other text comes back direction-isolated.
     */
    @JvmStatic
    fun getDisplayText(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun toDisplayText(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun formatDisplayText(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun formatText(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun parseText(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun processText(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun wrapText(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun bidiWrap(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun resolveString(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun parseContent(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun parseMessage(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun richText(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun getSpannable(text: CharSequence?): CharSequence = wrapBidi(text)

    /**
     * Unlike its neighbours this adds no direction marks; it copies the text into a
     * SpannableString, so a Spanned input keeps its spans.
     */
    @JvmStatic
    fun toSpannable(text: CharSequence?): CharSequence = SpannableString(text ?: "")

    @JvmStatic
    fun formatSpannable(text: CharSequence?): CharSequence = wrapBidi(text)

    @JvmStatic
    fun clipWaterMark(text: CharSequence?): CharSequence = wrapBidi(text)

    /** Isolates [text] in the app's layout direction, so that mixed-direction names show whole. */
    @JvmStatic
    fun wrapBidi(text: CharSequence?): CharSequence {
        // Empty input returns early, so no direction marks are put around nothing.
        if (text.isNullOrEmpty()) return ""
        // The formatter's context direction comes from isRtl, the locale of the resources'
        // configuration; unicodeWrap adds direction marks to text whose direction differs from
        // that context.
        return BidiFormatter.getInstance(isRtl()).unicodeWrap(text)
    }

    /** Trims leading and trailing white space from [text], keeping its spans. */
    @JvmStatic
    fun trimSpanned(text: CharSequence?): CharSequence {
        if (text == null) return ""
        // start and end close in from both ends; text of only white space ends with start == end
        // and gives an empty sequence.
        var start = 0
        var end = text.length
        // E.g. "  hi " moves start to 2 and end to 4, giving "hi"; subSequence of a Spanned keeps
        // the spans inside that range.
        while (start < end && Character.isWhitespace(text[start])) start++
        while (end > start && Character.isWhitespace(text[end - 1])) end--
        return text.subSequence(start, end)
    }

    /**
     * null or "" gives "", "#rock" is returned as is, and "rock" becomes "#rock".
     */
    @JvmStatic
    fun toHashTag(text: String?): String = if (text.isNullOrEmpty() || text.startsWith("#")) text ?: "" else "#$text"

    @JvmStatic
    fun formatGrade(grade: String?): String = grade ?: ""

    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromHtml(html: String?): Spanned =
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // FROM_HTML_MODE_LEGACY keeps the parsing that the one-argument call below gives on
            // older releases; null is parsed as "".
            Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html ?: "")
        }

    // ---- colours ----

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    @JvmStatic
    fun color(resId: Int): Int = getColor(resId)

    @JvmStatic
    fun getColorValue(resId: Int): Int = getColor(resId)

    @JvmStatic
    fun getColorCompat(resId: Int): Int = getColor(resId)

    /** Parses a colour string such as "#FF4471"; an empty or malformed one gives transparent. */
    @JvmStatic
    fun parseColor(color: String?): Int =
        try {
            // A string Color can't parse throws, and the catch below turns it into 0.
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.TRANSPARENT
        }

    /**
     * The alpha byte comes first, e.g. opaque red 0xFFFF0000 prints as "#FFFF0000"; %X writes the
     * negative Int as its unsigned bits.
     */
    @JvmStatic
    fun getColorString(resId: Int): String = String.format("#%08X", getColor(resId))

    @JvmStatic
    fun getColorString(context: Context, resId: Int): String =
        String.format("#%08X", ContextCompat.getColor(context, resId))

    @JvmStatic
    fun getColorHex(context: Context, resId: Int): String = getColorString(context, resId)

    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        // With resolveRefs true, an attribute that points at another attribute or a resource is
        // followed to its end.
        context.theme.resolveAttribute(attr, value, true)
        // A colour resource (resourceId set) is read through ContextCompat; a literal colour in
        // the theme is taken from data. An attribute the theme lacks leaves both at 0, giving
        // transparent.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    @JvmStatic
    fun getThemeColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    // ---- drawables ----

    @JvmStatic
    fun getDrawable(resId: Int): Drawable = ContextCompat.getDrawable(context, resId)!!

    @JvmStatic
    fun drawableOf(resId: Int): Drawable = getDrawable(resId)

    /**
     * decodeResource gives null for drawables that aren't bitmaps, such as vector or shape XML.
     */
    @JvmStatic
    fun getBitmap(resId: Int): Bitmap? = BitmapFactory.decodeResource(res, resId)

    /** The android.resource:// address of a resource, for loaders that take a URI. */
    @JvmStatic
    fun getDrawableUri(resId: Int): String =
        Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(res.getResourcePackageName(resId))
            .appendPath(res.getResourceTypeName(resId))
            .appendPath(res.getResourceEntryName(resId))
            .build().toString()

    /**
     * All three aliases give the same android.resource URI built from the resource's package, type
     * and entry names, e.g. ".../drawable/ic_play".
     */
    @JvmStatic
    fun getResourceUri(resId: Int): String = getDrawableUri(resId)

    @JvmStatic
    fun getDrawableUrl(resId: Int): String = getDrawableUri(resId)

    @JvmStatic
    fun getDrawablePath(resId: Int): String = getDrawableUri(resId)

    // ---- dimensions ----

    @JvmStatic
    fun getDimension(resId: Int): Float = res.getDimension(resId)

    /**
     * getDimensionPixelSize rounds to whole pixels and keeps a non-zero size at least 1 pixel;
     * getDimension below returns the unrounded Float.
     */
    @JvmStatic
    fun getDimen(resId: Int): Int = res.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDimenFloat(resId: Int): Float = res.getDimension(resId)

    @JvmStatic
    fun getDimensionPx(resId: Int): Float = res.getDimension(resId)

    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int = res.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDimenPx(resId: Int): Int = res.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDimenPixelSize(resId: Int): Int = res.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDimenPixel(resId: Int): Int = res.getDimensionPixelSize(resId)

    @JvmStatic
    fun dimenPx(resId: Int): Int = res.getDimensionPixelSize(resId)

    @JvmStatic
    fun r(resId: Int): Int = res.getDimensionPixelSize(resId)

    /**
     * Both bases are 1, so "50%" and "50%p" both give 0.5.
     */
    @JvmStatic
    fun getFraction(resId: Int): Float = res.getFraction(resId, 1, 1)

    @JvmStatic
    fun getDensity(): Float = res.displayMetrics.density

    @JvmStatic
    fun density(): Float = getDensity()

    @JvmStatic
    fun getScreenDensity(): Float = getDensity()

    /**
     * scaledDensity includes the user's font scale, so it grows with the system text size.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getScaledDensity(): Float = res.displayMetrics.scaledDensity

    /** dp to whole pixels, rounded to the nearest. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * getDensity() + 0.5f).toInt()

    /**
     * The Int goes through the Float version's rounding, e.g. 3 dp at density 2.75 is 8.25 + 0.5 =
     * 8.75, which gives 8 px.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dp(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dip(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dipToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPxInt(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPixels(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dimenToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun toPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun floatDpToPx(dp: Float): Int = dpToPx(dp)

    /** dp to pixels, unrounded. */
    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dp * getDensity()

    /**
     * No rounding, so 3 dp at density 2.75 gives 8.25.
     */
    @JvmStatic
    fun dpToPxF(dp: Float): Float = dp * getDensity()

    @JvmStatic
    fun dpIntToPx(dp: Int): Float = dp * getDensity()

    /**
     * The SP unit uses the scaled density, so the result follows the user's font size setting.
     */
    @JvmStatic
    fun spToPx(sp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.displayMetrics)

    // ---- layout direction, language and mode ----

    /** True when the app's locale lays text out right to left. */
    @JvmStatic
    fun isRtl(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(res.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun isLtr(): Boolean = !isRtl()

    /**
     * Reads the configuration's own layout direction, while isRtl derives it from the
     * configuration's first locale.
     */
    @JvmStatic
    fun isRtlLayout(): Boolean = res.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun isLayoutRtl(): Boolean = isRtlLayout()

    /**
     * Uses the process default Locale, not the resources' configuration, so it can differ from
     * isRtl when the two locales differ.
     */
    @JvmStatic
    fun isRtlLocale(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun isRtlLanguage(): Boolean = isRtlLocale()

    /** Images are mirrored where the layout is. */
    @JvmStatic
    fun isMirrorEnabled(): Boolean = isRtl()

    /** The value a missing direction flag takes: the app's own direction. */
    @JvmStatic
    fun getDefaultBoolean(): Boolean = isRtl()

    /** True when the app's language is another than English, so localized names are shown. */
    @JvmStatic
    fun isLocalizedLanguage(): Boolean = res.configuration.locales[0].language != Locale.ENGLISH.language

    /**
     * Large and extra-large screen layouts both count, since the masked size is compared with >=.
     */
    @JvmStatic
    fun isTablet(): Boolean =
        (res.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * Only the night bits of uiMode are compared, so the mode type (car, television, ...) doesn't
     * matter.
     */
    @JvmStatic
    fun isNightMode(): Boolean =
        (res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isLightMode(): Boolean = !isNightMode()

    // ---- inflater, clipboard, assets ----

    @JvmStatic
    fun getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

    @JvmStatic
    fun layoutInflater(): LayoutInflater = getLayoutInflater()

    @JvmStatic
    fun inflater(): LayoutInflater = getLayoutInflater()

    @JvmStatic
    fun getInflater(): LayoutInflater = getLayoutInflater()

    /** Puts [text] on the clipboard under [label]. */
    @JvmStatic
    fun putString(label: String?, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null label or text becomes ""; setting the primary clip replaces whatever the clipboard
        // held.
        clipboard.setPrimaryClip(ClipData.newPlainText(label ?: "", text ?: ""))
    }

    @JvmStatic
    fun copyToClipboard(label: String?, text: String?) = putString(label, text)

    @JvmStatic
    fun copyText(label: String?, text: String?) = putString(label, text)

    @JvmStatic
    fun getClipboardText(): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        // No clip or a clip without items gives "".
        if (clip == null || clip.itemCount == 0) return ""
        // Only the first item is read; coerceToText turns a URI or intent item into text as well.
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }

    /** Copies the asset at [assetPath] to [destPath]; false when it fails. */
    @JvmStatic
    fun copyAssetToFile(assetPath: String, destPath: String): Boolean =
        try {
            val dest = File(destPath)
            // Missing parent directories are created first; an existing file at destPath is
            // overwritten.
            dest.parentFile?.mkdirs()
            // use closes both streams whether the copy ends normally or throws.
            context.assets.open(assetPath).use { input -> dest.outputStream().use { input.copyTo(it) } }
            true
        } catch (e: Exception) {
            // Any failure (missing asset, unwritable path) gives false instead of throwing.
            false
        }

    /** dp to whole pixels with the application's display metrics. */
    @JvmStatic
    fun dp2px(dp: Int): Int = DensityUtils.dpToPx(dp)

    /**
     * Rounding here is DensityUtils's, not this object's dpToPx.
     */
    @JvmStatic
    fun dip2px(dp: Int): Int = DensityUtils.dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = DensityUtils.dpToPx(dp)
}
