/*
 * Registers itself with native code on construction and relays each diagnosis callback unchanged
 * to StariNet.reportDiagnosis.
 */
package sdk.stari.net;

import androidx.annotation.Keep;

@Keep
public class JNINetDiagnosis {
    public JNINetDiagnosis() {
        setDiagnosis(this);
    }

    native void setDiagnosis(Object diag);

    @Keep
    public void onDiagnosis(String s, String s1, int flag, int time) {
        StariNet.reportDiagnosis(s, s1, flag, time);
    }
}
