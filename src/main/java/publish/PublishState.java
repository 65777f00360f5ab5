package publish;

/** Where a publish task stands: still publishing, published, or failed. */
public enum PublishState {
    STATE_PUBLISHING,
    STATE_PUBLISH_SUCCESS,
    STATE_PUBLISH_FAILED
}
