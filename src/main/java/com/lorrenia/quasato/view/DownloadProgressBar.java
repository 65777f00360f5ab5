/*
 * Download progress view whose setProgress updates both the bar and a text label built from a
 * string resource.
 */
package com.lorrenia.quasato.view;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

public class DownloadProgressBar extends RelativeLayout {
    @BindView(R.id.downloadProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.downloadProgressTv)
    TextView progressTv;

    public void setProgress(int progress){
        progressBar.setProgress(progress);
        // The progress number is passed as the format argument, so the label and the bar always
        // show the same value.
        progressTv.setText(ResourceUtils.getString(R.string.recording_download_loading, progress));
    }

    protected DownloadProgressBar() {
        super(null);
    }
}
