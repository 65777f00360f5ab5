package dialogaction;

import android.content.DialogInterface;

/** The button of a dialog that was pressed, with DialogInterface's value for it. */
public enum DialogAction {
    POSITIVE(DialogInterface.BUTTON_POSITIVE),
    NEUTRAL(DialogInterface.BUTTON_NEUTRAL),
    NEGATIVE(DialogInterface.BUTTON_NEGATIVE);

    private final int value;

    DialogAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
