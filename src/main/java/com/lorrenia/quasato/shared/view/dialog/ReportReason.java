/*
 * Plain data holder pairing a numeric id with one reason's display text.
 */
package com.lorrenia.quasato.shared.view.dialog;

import androidx.annotation.Keep;

@Keep
public class ReportReason {
    public int id;
    public String text;
}
