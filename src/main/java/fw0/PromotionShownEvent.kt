package fw0

/** Posted on the app's bus once a Pro promotion popup has been seen. */
class PromotionShownEvent
