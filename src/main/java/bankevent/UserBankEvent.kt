package bankevent

/** Posted on the app's event bus when the user's coin balances change elsewhere (a recharge): pages showing them read them again. */
class UserBankEvent
