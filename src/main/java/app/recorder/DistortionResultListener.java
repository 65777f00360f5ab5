/*
 * View contract for distortion: supplies a list of distortion results and is told, by int value,
 * when a distortion is selected and when it is applied.
 */
package app.recorder;

import com.lorrenia.recorder.recorderlib.bean.DistortionResultInfo;

import java.util.ArrayList;

import app.base.BaseView;

public interface DistortionResultListener extends BaseView {
    ArrayList<DistortionResultInfo> getDistortionResults();
    void onDistortionSelected(int distortion);
    void onDistortionApplied(int distortion);
}
