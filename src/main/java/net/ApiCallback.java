package net;

import rxkit.BaseObserver;

/** An API call's observer under the name the gift presenters' callbacks use. */
public abstract class ApiCallback<T> extends BaseObserver<T> {
}
