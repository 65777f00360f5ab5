/*
 * Builds the chat screen's LegoAdapter by creating one object for each kind of chat row and
 * handing each to B in a fixed order, after a single M(true) call. Each object gets only the
 * interaction callbacks and page strings it needs from the constructor. Most message types come as
 * a pair: a Cell or Component variant wired with cellInteraction, and an Adapter or Provider
 * variant wired with a resend callback. Nothing is stored as a field, so every dependency is
 * consumed once, during construction.
 */
package com.lorrenia.chatlib.chat

import cells.FamilyNewerAdapter
import cells.FamilyNewerComponent
import cells.HeaderAdapter
import cells.KeyboardComponent
import cells.LoadingAdapter
import cells.SeparatorAdapter
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.chat.component.EmptyAdapter
import com.lorrenia.chatlib.chat.component.FamilyAnnouncementAdapter
import com.lorrenia.chatlib.chat.component.GifAdapter
import com.lorrenia.chatlib.chat.component.PlaceholderAdapter
import com.lorrenia.chatlib.chat.component.PrivateTrendsAdapter
import com.lorrenia.chatlib.chat.component.SayHiAdapter
import com.lorrenia.chatlib.chat.component.activity.ActivityMessageAdapter
import com.lorrenia.chatlib.chat.component.activity.ActivityMessageComponent
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.EnterSourceInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.component.friendship.InviteResendComponent
import com.lorrenia.chatlib.chat.component.friendship.InviteSoulmateComponent
import com.lorrenia.chatlib.chat.component.recording.RecordingAdapter
import com.lorrenia.chatlib.chat.component.recording.RecordingCell
import com.lorrenia.chatlib.chat.component.share.ShareCardAdapter
import com.lorrenia.chatlib.chat.component.share.ShareCardComponent
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageAdapter
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell
import com.lorrenia.common.component.SpacerAdapter
import chat.feed.FeedActionListener
import chat.feed.KeyboardInteraction
import chat.feed.ReferredFeedComponent
import chat.feed.ReferredFeedMessageCell
import app.chat.gift.GiftMessageCell
import app.chat.gift.GiftMessageInteraction
import app.chat.gift.GiftMessageItem
import greeting.GreetingAdapter
import chat.image.select.ImageMessageCell
import chat.image.select.ImageMessageProvider
import chat.menu.ChatInteraction
import interaction.FamilyNewerInteraction
import chat.menu.MessageInteraction
import interaction.RelationshipTaskInteraction
import interaction.UserIntroInteraction
import chat.cards.SelfIntroCard
import chat.cards.UserIntroCard
import chat.relationship.OtherRelationshipMessageBinder
import chat.relationship.SelfRelationshipMessageBinder
import robot.ReplyRobotAdapter
import app.chat.usercard.GroupCardAdapter
import usercard.ProfileCardAdapter
import app.chat.usercard.UserCardAdapter
import app.chat.usercard.UserCardComponent

/**
 * The constructor parameters are not declared val, so they are visible only inside init; a
 * component added later that needs one of them must be built here or the parameter turned into a
 * property. The nullable interactions are passed on as they are.
 */
internal class ChatComponentAdapter(
    keyboradInteraction: KeyboardInteraction,
    interceptInteraction: InterceptInteraction?,
    textCellInteraction: FeedActionListener,
    chatGiftInteraction: GiftMessageInteraction?,
    cellInteraction: CellInteraction,
    resendInteraction: ChatInteraction,
    giftResendInteraction: MessageInteraction,
    familyNewerInteraction: FamilyNewerInteraction,
    userIntroInteraction: UserIntroInteraction,
    relationshipTaskInteraction: RelationshipTaskInteraction?,
    profileInteraction: ProfileCardAdapter.ProfileInteraction?,
    sayHiImageClickListener: GifAdapter.OnGifClickListener,
    replyRobotInteraction: ReplyRobotAdapter.ReplyRobotInteraction,
    pageSource : String?,
    currentPageName: String?,
    enterSourceInteraction: EnterSourceInteraction?,
) : LegoAdapter() {

    init {
        M(true)
        B(GreetingAdapter())
        B(ProfileCardAdapter(profileInteraction))
        B(GroupCardAdapter())
        B(LoadingAdapter())
        B(PlaceholderAdapter())
        B(SpacerAdapter())
        B(HeaderAdapter())
        B(EmptyAdapter())
        B(KeyboardComponent(keyboradInteraction))
        // The referred-feed pair shares interceptInteraction and textCellInteraction, but only the
        // cell variant also receives cellInteraction.
        B(ReferredFeedMessageCell(interceptInteraction, cellInteraction, textCellInteraction))
        B(ReferredFeedComponent(interceptInteraction, textCellInteraction))
        B(ImageMessageCell(interceptInteraction, cellInteraction))
        // The image pair follows the split used throughout: ImageMessageCell takes
        // cellInteraction, ImageMessageProvider takes resendInteraction.
        B(ImageMessageProvider(interceptInteraction, resendInteraction))

        // add self relationship component
        B(SelfRelationshipMessageBinder(interceptInteraction))
        // add other relationship component
        B(OtherRelationshipMessageBinder(interceptInteraction))

        //add voice
        B(VoiceMessageCell(interceptInteraction, cellInteraction))
        // The voice adapter takes resendInteraction where its cell takes cellInteraction, the same
        // split as the image pair.
        B(VoiceMessageAdapter(interceptInteraction, resendInteraction))
        B(RecordingCell(interceptInteraction, cellInteraction))
        // Of the recording pair, only the adapter receives pageSource.
        B(RecordingAdapter(interceptInteraction, resendInteraction, pageSource))


        // Both gift objects get chatGiftInteraction, which may be null.
        B(GiftMessageCell(interceptInteraction, cellInteraction, chatGiftInteraction))
        // The gift item's resend callback is giftResendInteraction, a MessageInteraction, not the
        // ChatInteraction the other resend-capable adapters receive.
        B(GiftMessageItem(interceptInteraction, giftResendInteraction, chatGiftInteraction,pageSource))
        // Both share-card objects receive enterSourceInteraction, but only the adapter below also
        // gets resendInteraction and currentPageName.
        B(ShareCardComponent(interceptInteraction, cellInteraction,pageSource, enterSourceInteraction))
        B(ShareCardAdapter(interceptInteraction, resendInteraction, pageSource, currentPageName,enterSourceInteraction))

        // Both user-card objects take only interceptInteraction and the two page strings, with no
        // cell or resend callback.
        B(UserCardComponent(interceptInteraction, pageSource, currentPageName))
        B( UserCardAdapter(interceptInteraction,pageSource, currentPageName))

        // Both family-newer objects share the same familyNewerInteraction instance.
        B(FamilyNewerAdapter(interceptInteraction, familyNewerInteraction))
        B(FamilyNewerComponent(interceptInteraction, familyNewerInteraction))

               // 在这注册活动消息
        B(
            ActivityMessageAdapter(
                interceptInteraction,
                cellInteraction,
                pageSource,
            )
        )
        // The activity pair is built with identical arguments.
        B(ActivityMessageComponent(interceptInteraction, cellInteraction,pageSource))

        B(SeparatorAdapter())
        // Here the announcement adapter receives currentPageName; the selection adapter builds it
        // with no arguments.
        B(FamilyAnnouncementAdapter( currentPageName ))

        // Only the other user's intro card gets a callback; SelfIntroCard is built without one.
        B(UserIntroCard(userIntroInteraction))
        B(SelfIntroCard())

        // The GIF click listener reaches only SayHiAdapter; no GifAdapter is handed to B here.
        B(SayHiAdapter(sayHiImageClickListener))

        //私聊趋势
        B(PrivateTrendsAdapter(null))

        //RobotAdapter
        B(ReplyRobotAdapter(replyRobotInteraction))
        B(InviteSoulmateComponent(interceptInteraction, cellInteraction, pageSource))

        // InviteResendComponent is the only object here given both cellInteraction and
        // resendInteraction.
        B(InviteResendComponent(interceptInteraction, cellInteraction, resendInteraction,pageSource))

    }
}
