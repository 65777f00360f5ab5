package oi

/** (sticky) Asks the app's main page to show the first-post reward dialog once. */
class RewardDialogEvent
