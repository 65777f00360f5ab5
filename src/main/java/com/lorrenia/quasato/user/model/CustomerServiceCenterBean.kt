package com.lorrenia.quasato.user.model

/** The customer service contact part of the client configuration (ConfigBean.contactConfig); no caller reads a field of it. */
class CustomerServiceCenterBean
