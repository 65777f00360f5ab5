/*
 * Text view showing either a follow or a followed state, switching both its text and its color.
 * setFollowLabel lets callers supply either label and falls back to the string resources when that
 * label is null. setFollow always uses the resource strings.
 */
package com.lorrenia.quasato.playdetail.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.shared.resource.R;

public class FollowView extends AppCompatTextView {
    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFollowLabel(boolean isFollow, String followLabel, String canceFollowlLabel) {
        if (isFollow) {
            // The followed state shows the third argument. Only null falls back to the resource
            // string; an empty string is shown as given.
            setText(canceFollowlLabel == null ? ResourceUtils.getString(R.string.followed) : canceFollowlLabel);
            setTextColor(ResourceUtils.getColor(com.lorrenia.starmakerapp.R.color.followed_text));
        } else {
            setText(followLabel == null ? ResourceUtils.getString(R.string.follow) : followLabel);
            setTextColor(ResourceUtils.getColor(com.lorrenia.starmakerapp.R.color.follow_text));
        }
    }
    /**
     * Same states as setFollowLabel, but the text comes straight from resources and the colors are
     * read through this view's own Resources.
     */
    public void setFollow(boolean isFollow) {
        if (isFollow) {
            setText(R.string.followed);
            setTextColor(this.getResources().getColor(com.lorrenia.starmakerapp.R.color.followed_text));
        } else {
            setText(R.string.follow);
            setTextColor(this.getResources().getColor(com.lorrenia.starmakerapp.R.color.follow_text));
        }
    }
}
