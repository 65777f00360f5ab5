/*
 * Wraps a FamilyActivityBean as a message derived from MessageBaseBean, with the wrapped bean
 * annotated as not null.
 */
package com.lorrenia.quasato.online.bean;

import com.lorrenia.quasato.ktv.bean.FamilyActivityBean;

import org.jetbrains.annotations.NotNull;

public class MessageFamilyActivityBean extends MessageBaseBean {

    @NotNull
    public FamilyActivityBean bean;

    public MessageFamilyActivityBean(@NotNull FamilyActivityBean bean) {
        this.bean = bean;
    }
}
