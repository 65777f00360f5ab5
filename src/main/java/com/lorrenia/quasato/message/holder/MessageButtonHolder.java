package com.lorrenia.quasato.message.holder;

import android.view.View;

import com.lorrenia.quasato.shared.view.QuasaToButton;
import com.lorrenia.starmakerapp.R;

/**
 * Message row with an action button on its right (follow or join), looked up once at construction.
 */
public class MessageButtonHolder extends MessageEmptyHolder {
    public enum ButtonState { FOLLOW, FOLLOWING, JOIN, JOIN_NEW }

    public QuasaToButton button;
    /** The button under the name the message rows use. */
    public QuasaToButton tvButton;

    public MessageButtonHolder(View itemView) {
        super(itemView);
        this.button = itemView.findViewById(R.id.j2);
        this.tvButton = button;
    }

    /** FOLLOWING shows a light, unclickable button; the others an active one, JOIN_NEW in the accent style. */
    public void setButtonState(ButtonState state) {
        QuasaToButton.ButtonStyle styles = QuasaToButton.ButtonStyle.INSTANCE;
        switch (state) {
            case FOLLOWING:
                button.setText(R.string.following);
                button.setStyle(styles.getLightStyle());
                button.setClickAble(false);
                return;
            case FOLLOW:
                button.setText(R.string.follow);
                button.setStyle(styles.getDefaultStyle());
                break;
            case JOIN:
                button.setText(R.string.join);
                button.setStyle(styles.getDefaultStyle());
                break;
            case JOIN_NEW:
                button.setText(R.string.join);
                button.setStyle(styles.getAccentStyle());
                break;
        }
        button.setClickAble(true);
    }
}
