/*
 * Interface that supplies a QosInfo through getQos and frees held resources through release.
 */
package com.jalbetec.user;

import com.jalbetec.qos.QosInfo;

public interface QosReporter extends JsonUtils {

    QosInfo getQos();

    void release();
}
