/*
 * Abstract NetworkCall for result type M that adds no members of its own.
 */
package app.error;

import app.common.NetworkCall;

public abstract class ResultHolder<M> extends NetworkCall<M> {}
