/*
 * Measuring and drawing both go through one helper, so text widths computed during layout match
 * the glyphs actually painted with the stored typeface.
 */
package com.lorrenia.ktvlib.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that applies the given Typeface,
 * faking bold and italic where the new typeface lacks the paint's old style.
 */
@SuppressLint("ParcelCreator")
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        // This value must not be null, because applyTypeface reads its style on every pass.
        typeface = type;
    }

    private static void applyTypeface(Paint ds, Typeface newType) {
        int oldStyle;

        Typeface old = ds.getTypeface();
        // A paint with no typeface counts as normal style, so nothing gets faked.
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Only the styles the old paint had and the new face lacks are faked. Old BOLD_ITALIC (3)
        // with new BOLD (1) gives 3 & ~1 = 2, so only italic is skewed in.
        int fake = oldStyle & ~newType.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            ds.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            ds.setTextSkewX(-0.25f);
        }

        ds.setTypeface(newType);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
