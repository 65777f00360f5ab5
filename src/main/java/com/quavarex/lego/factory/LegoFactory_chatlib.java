/*
 * Compares, scores and keys a fixed set of model classes by reading their fields directly,
 * choosing a branch in every method by an exact Class.equals test. isSame is the entry point for
 * structural equality: it handles identity, nulls, class mismatch, Lists and arrays, then passes
 * single objects to matches, whose per-class branches call isSame again on object fields so nested
 * models are compared field by field. getScore forwards to getDistance, which folds a value's
 * fields into one double from hash codes, fixed flag constants and numbers scaled by 1000. convert
 * pulls one key field out of a model, and getSupportedTypes returns the classes the other methods
 * branch on.
 */
package com.quavarex.lego.factory;

import album.AlbumImageLoadUtil;

import card.MvpView;
import card.SimpleCardView;

import com.lorrenia.chatlib.chat.component.ChatRoomComponent;
import com.lorrenia.chatlib.chat.component.FamilyGroupAdapter;
import com.lorrenia.chatlib.chat.component.FamilyInviteAdapter;
import com.lorrenia.chatlib.chat.component.FamilyJoinAdapter;
import com.lorrenia.chatlib.chat.component.FamilyMemberAdapter;
import com.lorrenia.chatlib.chat.component.GroupLiveAdapter;
import com.lorrenia.chatlib.chat.component.GroupNoticeComponent;
import com.lorrenia.chatlib.chat.component.MemberInviteAdapter;
import com.lorrenia.chatlib.chat.component.OnlineUserAdapter;
import com.lorrenia.chatlib.chat.component.PrivateTrendsAdapter;
import com.lorrenia.chatlib.chat.component.ProfileCardAdapter;
import com.lorrenia.chatlib.chat.component.TipAdapter;
import com.lorrenia.chatlib.chat.component.activity.ActivityComponent;
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent;
import com.lorrenia.chatlib.chat.component.friendship.InviteSoulmateComponent;
import com.lorrenia.chatlib.chat.component.recording.RecordingCardComponent;
import com.lorrenia.chatlib.chat.component.share.MatchGameViewModel;
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell;
import com.lorrenia.chatlib.chat.model.MessageModel;
import com.lorrenia.chatlib.chat.model.SelectMessageModel;
import com.lorrenia.chatlib.create.CheckableUserBinder;
import com.lorrenia.chatlib.create.GroupUserBinder;
import com.lorrenia.chatlib.inbox.InboxItemBase;
import com.lorrenia.chatlib.inbox.InboxItemModel;
import com.lorrenia.chatlib.inbox.LegoIndex;
import com.lorrenia.chatlib.inbox.recall.RecallInboxComponent;
import com.lorrenia.chatlib.inbox.stranger.StrangerInboxComponent;
import com.lorrenia.chatlib.request.ChatRequestAdapter;
import com.lorrenia.chatlib.request.RequestAdapter;
import com.lorrenia.chatlib.view.GroupSayHelloView;

import chat.feed.ReferredFeedMessageCell;

import app.chat.gift.GiftMessageCell;
import app.chat.gift.GiftMessageItem;

import helper.AlbumHelper;
import helper.AlertDialogHelper;
import helper.GuideHelper;
import helper.HashtagTextUtils;
import helper.ListSectionHelper;

import chat.image.select.ImageMessageCell;

import java.lang.reflect.Array;
import java.util.List;

import adapter.ValueScorer;

import picker.PickerAdapter;

import usercard.FamilyRoomInteractionHolder;
import app.chat.usercard.GroupCardAdapter;
import app.chat.usercard.UserCardAdapter;

/**
 * Holds no fields, so every result depends only on the arguments. Each branch tests one exact
 * class, so at most one branch can run for a given type and the order of the tests only changes
 * how many comparisons happen before it is reached.
 */
public final class LegoFactory_chatlib implements ValueScorer {
	/**
	 * Scores a value by its own runtime class; null scores 0 here without reaching getDistance,
	 * where getClass would otherwise have been called on null.
	 */
	@Override
	public double getScore(Object value) {
		if (value == null) {
			return 0;
		}
		// The lookup uses the exact runtime class, not instanceof, so an instance of a subclass of
		// a listed model reaches no branch in getDistance and scores -1.
		return getDistance(value, value.getClass());
	}

	/**
	 * Compares two objects already known to be of the given class, field by field for the listed
	 * models and with equals for anything else. Both arguments are cast to type without a check,
	 * so mismatched objects throw ClassCastException; isSame only calls this after confirming both
	 * share one class. Some fields are compared with != and the rest through isSame, which handles
	 * nulls, Lists, arrays and nested models inside a field. Fields a branch does not name,
	 * including the key fields convert returns, never affect the result.
	 */
	@Override
	public boolean matches(Object left, Object right, Class type) {
		// Only the sendGiftInfo object decides equality for this class. isSame recurses into it,
		// so if that object is itself a listed model its own branch below is used, and otherwise
		// its equals.
		if (GiftMessageItem.GiftMessageModel.class.equals(type)) {
			GiftMessageItem.GiftMessageModel value1 = (GiftMessageItem.GiftMessageModel) left;
			GiftMessageItem.GiftMessageModel value2 = (GiftMessageItem.GiftMessageModel) right;
			if (!isSame(value1.getSendGiftInfo(), value2.getSendGiftInfo())) {
				return false;
			}
			return true;
		}
		// Selection state alone decides: two SelectMessageModels with the same isSelected are
		// treated as equal whatever else they hold.
		if (SelectMessageModel.class.equals(type)) {
			SelectMessageModel value1 = (SelectMessageModel) left;
			SelectMessageModel value2 = (SelectMessageModel) right;
			if (value1.isSelected != value2.isSelected) {
				return false;
			}
			return true;
		}
		// Six object fields are compared. itemId, which convert returns as this class's key, is
		// left out, so two items with different itemId but the same six fields count as equal
		// here.
		if (FamilyGroupAdapter.FamilyGroupItem.class.equals(type)) {
			FamilyGroupAdapter.FamilyGroupItem value1 = (FamilyGroupAdapter.FamilyGroupItem) left;
			FamilyGroupAdapter.FamilyGroupItem value2 = (FamilyGroupAdapter.FamilyGroupItem) right;
			if (!isSame(value1.image, value2.image)) {
				return false;
			}
			if (!isSame(value1.description, value2.description)) {
				return false;
			}
			if (!isSame(value1.button, value2.button)) {
				return false;
			}
			if (!isSame(value1.groupType, value2.groupType)) {
				return false;
			}
			if (!isSame(value1.actionType, value2.actionType)) {
				return false;
			}
			if (!isSame(value1.groupId, value2.groupId)) {
				return false;
			}
			return true;
		}
		// This branch keys on AlbumImageLoadUtil itself, not on a nested class. pinned uses direct
		// comparison and the other three fields go through isSame.
		if (AlbumImageLoadUtil.class.equals(type)) {
			AlbumImageLoadUtil value1 = (AlbumImageLoadUtil) left;
			AlbumImageLoadUtil value2 = (AlbumImageLoadUtil) right;
			if (!isSame(value1.position, value2.position)) {
				return false;
			}
			if (!isSame(value1.title, value2.title)) {
				return false;
			}
			if (!isSame(value1.timestamp, value2.timestamp)) {
				return false;
			}
			if (value1.pinned != value2.pinned) {
				return false;
			}
			return true;
		}
		// A single flag, fromFamilyGroup, is compared, so any two MemberItems that agree on it are
		// equal.
		if (MemberInviteAdapter.MemberItem.class.equals(type)) {
			MemberInviteAdapter.MemberItem value1 = (MemberInviteAdapter.MemberItem) left;
			MemberInviteAdapter.MemberItem value2 = (MemberInviteAdapter.MemberItem) right;
			if (value1.fromFamilyGroup != value2.fromFamilyGroup) {
				return false;
			}
			return true;
		}
		// duration, playCount, isPlayed and receivedTime use direct comparison, and the object
		// from getMissive is compared structurally. VoiceMessageCell.VoiceMessageDetailModel is a
		// different class and has a branch only in convert.
		if (VoiceMessageCell.VoiceMessageModel.class.equals(type)) {
			VoiceMessageCell.VoiceMessageModel value1 = (VoiceMessageCell.VoiceMessageModel) left;
			VoiceMessageCell.VoiceMessageModel value2 = (VoiceMessageCell.VoiceMessageModel) right;
			if (!isSame(value1.audioUri, value2.audioUri)) {
				return false;
			}
			if (value1.duration != value2.duration) {
				return false;
			}
			if (value1.playCount != value2.playCount) {
				return false;
			}
			if (value1.isPlayed != value2.isPlayed) {
				return false;
			}
			if (value1.receivedTime != value2.receivedTime) {
				return false;
			}
			if (!isSame(value1.getMissive(), value2.getMissive())) {
				return false;
			}
			return true;
		}
		// Title and joinType only; joinId, returned by convert, is not compared.
		if (FamilyJoinAdapter.JoinItem.class.equals(type)) {
			FamilyJoinAdapter.JoinItem value1 = (FamilyJoinAdapter.JoinItem) left;
			FamilyJoinAdapter.JoinItem value2 = (FamilyJoinAdapter.JoinItem) right;
			if (!isSame(value1.title, value2.title)) {
				return false;
			}
			if (!isSame(value1.joinType, value2.joinType)) {
				return false;
			}
			return true;
		}
		// Nine fields decide equality, checked in the order written and stopping at the first
		// difference. replaces and mentions go through isSame, so if they are Lists they must be
		// the same List class and hold equal elements in the same order. hashtag, returned by
		// convert, is not compared.
		if (HashtagTextUtils.HashtagItem.class.equals(type)) {
			HashtagTextUtils.HashtagItem value1 = (HashtagTextUtils.HashtagItem) left;
			HashtagTextUtils.HashtagItem value2 = (HashtagTextUtils.HashtagItem) right;
			if (!isSame(value1.text, value2.text)) {
				return false;
			}
			if (!isSame(value1.prefix, value2.prefix)) {
				return false;
			}
			if (!isSame(value1.suffix, value2.suffix)) {
				return false;
			}
			if (!isSame(value1.color, value2.color)) {
				return false;
			}
			if (!isSame(value1.icon, value2.icon)) {
				return false;
			}
			if (!isSame(value1.link, value2.link)) {
				return false;
			}
			if (value1.isBold != value2.isBold) {
				return false;
			}
			if (!isSame(value1.replaces, value2.replaces)) {
				return false;
			}
			if (!isSame(value1.mentions, value2.mentions)) {
				return false;
			}
			return true;
		}
		// Only text is compared; the id that convert returns is not.
		if (GroupSayHelloView.SayHelloItem.class.equals(type)) {
			GroupSayHelloView.SayHelloItem value1 = (GroupSayHelloView.SayHelloItem) left;
			GroupSayHelloView.SayHelloItem value2 = (GroupSayHelloView.SayHelloItem) right;
			if (!isSame(value1.text, value2.text)) {
				return false;
			}
			return true;
		}
		// Compared through getters only, and the first pair that differs ends the check, so later
		// getters are not called. getHash, which convert uses, is not among them.
		if (UserCardAdapter.UserCardModel.class.equals(type)) {
			UserCardAdapter.UserCardModel value1 = (UserCardAdapter.UserCardModel) left;
			UserCardAdapter.UserCardModel value2 = (UserCardAdapter.UserCardModel) right;
			if (!isSame(value1.getUserId(), value2.getUserId())) {
				return false;
			}
			if (!isSame(value1.getUserName(), value2.getUserName())) {
				return false;
			}
			if (!isSame(value1.getUserAvatar(), value2.getUserAvatar())) {
				return false;
			}
			if (!isSame(value1.getLevel(), value2.getLevel())) {
				return false;
			}
			if (!isSame(value1.getGender(), value2.getGender())) {
				return false;
			}
			if (!isSame(value1.getExtraInfo(), value2.getExtraInfo())) {
				return false;
			}
			if (!isSame(value1.getZodiacText(), value2.getZodiacText())) {
				return false;
			}
			if (!isSame(value1.getZodiacIcon(), value2.getZodiacIcon())) {
				return false;
			}
			if (!isSame(value1.getMaritalStatusText(), value2.getMaritalStatusText())) {
				return false;
			}
			if (!isSame(value1.getUserAge(), value2.getUserAge())) {
				return false;
			}
			return true;
		}
		// As with MemberItem, one flag decides, here isAgencyFamily.
		if (FamilyInviteAdapter.InviteItem.class.equals(type)) {
			FamilyInviteAdapter.InviteItem value1 = (FamilyInviteAdapter.InviteItem) left;
			FamilyInviteAdapter.InviteItem value2 = (FamilyInviteAdapter.InviteItem) right;
			if (value1.isAgencyFamily != value2.isAgencyFamily) {
				return false;
			}
			return true;
		}
		// GiftMessageCell.GiftMessageModel and GiftMessageItem.GiftMessageModel share a simple
		// name but are distinct classes, and the Class.equals tests keep them in separate
		// branches. This one compares nine fields, while the first branch compares only
		// sendGiftInfo.
		if (GiftMessageCell.GiftMessageModel.class.equals(type)) {
			GiftMessageCell.GiftMessageModel value1 = (GiftMessageCell.GiftMessageModel) left;
			GiftMessageCell.GiftMessageModel value2 = (GiftMessageCell.GiftMessageModel) right;
			if (value1.shouldAnimate != value2.shouldAnimate) {
				return false;
			}
			if (value1.receiverId != value2.receiverId) {
				return false;
			}
			if (!isSame(value1.receiverName, value2.receiverName)) {
				return false;
			}
			if (value1.giftId != value2.giftId) {
				return false;
			}
			if (value1.canPlay != value2.canPlay) {
				return false;
			}
			if (!isSame(value1.giftName, value2.giftName)) {
				return false;
			}
			if (!isSame(value1.iconUrl, value2.iconUrl)) {
				return false;
			}
			if (value1.giftCount != value2.giftCount) {
				return false;
			}
			if (value1.starlight != value2.starlight) {
				return false;
			}
			return true;
		}
		// All six fields go through isSame, so any of them may be null; identityHash, returned by
		// convert, is not compared.
		if (PrivateTrendsAdapter.PrivateTrendsModel.class.equals(type)) {
			PrivateTrendsAdapter.PrivateTrendsModel value1 = (PrivateTrendsAdapter.PrivateTrendsModel) left;
			PrivateTrendsAdapter.PrivateTrendsModel value2 = (PrivateTrendsAdapter.PrivateTrendsModel) right;
			if (!isSame(value1.smId, value2.smId)) {
				return false;
			}
			if (!isSame(value1.cover, value2.cover)) {
				return false;
			}
			if (!isSame(value1.content, value2.content)) {
				return false;
			}
			if (!isSame(value1.time, value2.time)) {
				return false;
			}
			if (!isSame(value1.type, value2.type)) {
				return false;
			}
			if (!isSame(value1.targetUserId, value2.targetUserId)) {
				return false;
			}
			return true;
		}
		// The result rests entirely on the group object, which isSame sends through its own
		// class's branch or through equals. FamilyMemberModel below does the same with its member
		// field.
		if (GroupCardAdapter.GroupModel.class.equals(type)) {
			GroupCardAdapter.GroupModel value1 = (GroupCardAdapter.GroupModel) left;
			GroupCardAdapter.GroupModel value2 = (GroupCardAdapter.GroupModel) right;
			if (!isSame(value1.group, value2.group)) {
				return false;
			}
			return true;
		}
		if (FamilyMemberAdapter.FamilyMemberModel.class.equals(type)) {
			FamilyMemberAdapter.FamilyMemberModel value1 = (FamilyMemberAdapter.FamilyMemberModel) left;
			FamilyMemberAdapter.FamilyMemberModel value2 = (FamilyMemberAdapter.FamilyMemberModel) right;
			if (!isSame(value1.member, value2.member)) {
				return false;
			}
			return true;
		}
		// userId is compared here together with cover and name. ProfileItem has no convert branch,
		// so convert returns null for it.
		if (ProfileCardAdapter.ProfileItem.class.equals(type)) {
			ProfileCardAdapter.ProfileItem value1 = (ProfileCardAdapter.ProfileItem) left;
			ProfileCardAdapter.ProfileItem value2 = (ProfileCardAdapter.ProfileItem) right;
			if (!isSame(value1.userId, value2.userId)) {
				return false;
			}
			if (!isSame(value1.cover, value2.cover)) {
				return false;
			}
			if (!isSame(value1.name, value2.name)) {
				return false;
			}
			return true;
		}
		// size and isLocked use direct comparison and name goes through isSame. This is
		// AlbumHelper's item, a different class from the AlbumImageLoadUtil branch above.
		if (AlbumHelper.AlbumImageItem.class.equals(type)) {
			AlbumHelper.AlbumImageItem value1 = (AlbumHelper.AlbumImageItem) left;
			AlbumHelper.AlbumImageItem value2 = (AlbumHelper.AlbumImageItem) right;
			if (!isSame(value1.name, value2.name)) {
				return false;
			}
			if (value1.size != value2.size) {
				return false;
			}
			if (value1.isLocked != value2.isLocked) {
				return false;
			}
			return true;
		}
		// Six fields are compared, with isSelected and priority compared directly; itemId,
		// returned by convert, is ignored.
		if (MvpView.MvpItem.class.equals(type)) {
			MvpView.MvpItem value1 = (MvpView.MvpItem) left;
			MvpView.MvpItem value2 = (MvpView.MvpItem) right;
			if (!isSame(value1.title, value2.title)) {
				return false;
			}
			if (!isSame(value1.subtitle, value2.subtitle)) {
				return false;
			}
			if (!isSame(value1.iconUrl, value2.iconUrl)) {
				return false;
			}
			if (value1.isSelected != value2.isSelected) {
				return false;
			}
			if (!isSame(value1.extra, value2.extra)) {
				return false;
			}
			if (value1.priority != value2.priority) {
				return false;
			}
			return true;
		}
		// Four getters go through isSame and getChecked is compared directly; getUserId, which
		// convert returns, is not compared.
		if (CheckableUserBinder.CheckableUserModel.class.equals(type)) {
			CheckableUserBinder.CheckableUserModel value1 = (CheckableUserBinder.CheckableUserModel) left;
			CheckableUserBinder.CheckableUserModel value2 = (CheckableUserBinder.CheckableUserModel) right;
			if (!isSame(value1.getStageName(), value2.getStageName())) {
				return false;
			}
			if (!isSame(value1.getAvatarUrl(), value2.getAvatarUrl())) {
				return false;
			}
			if (!isSame(value1.getReason(), value2.getReason())) {
				return false;
			}
			if (!isSame(value1.getVerifiedInfo(), value2.getVerifiedInfo())) {
				return false;
			}
			if (value1.getChecked() != value2.getChecked()) {
				return false;
			}
			return true;
		}
		// width and height go through isSame rather than !=, so they are compared as objects, with
		// equals when they are not listed models. isGif, ready, playing and isIpGif use direct
		// comparison. The message id convert returns is not compared.
		if (ImageMessageCell.ImageMessageModel.class.equals(type)) {
			ImageMessageCell.ImageMessageModel value1 = (ImageMessageCell.ImageMessageModel) left;
			ImageMessageCell.ImageMessageModel value2 = (ImageMessageCell.ImageMessageModel) right;
			if (!isSame(value1.thumbnailUri, value2.thumbnailUri)) {
				return false;
			}
			if (!isSame(value1.mediaUrl, value2.mediaUrl)) {
				return false;
			}
			if (!isSame(value1.localUrl, value2.localUrl)) {
				return false;
			}
			if (!isSame(value1.width, value2.width)) {
				return false;
			}
			if (!isSame(value1.height, value2.height)) {
				return false;
			}
			if (value1.isGif != value2.isGif) {
				return false;
			}
			if (value1.ready != value2.ready) {
				return false;
			}
			if (value1.playing != value2.playing) {
				return false;
			}
			if (!isSame(value1.imgLogo, value2.imgLogo)) {
				return false;
			}
			if (!isSame(value1.svgaBean, value2.svgaBean)) {
				return false;
			}
			if (value1.isIpGif != value2.isIpGif) {
				return false;
			}
			return true;
		}
		// Only index decides equality; key, returned by convert, does not.
		if (PickerAdapter.PickerItem.class.equals(type)) {
			PickerAdapter.PickerItem value1 = (PickerAdapter.PickerItem) left;
			PickerAdapter.PickerItem value2 = (PickerAdapter.PickerItem) right;
			if (value1.index != value2.index) {
				return false;
			}
			return true;
		}
		// Matches only objects whose runtime class is exactly ChatItemBase. isSame passes
		// left.getClass(), so an instance of a subclass skips this branch and ends at equals
		// instead.
		if (BaseChatComponent.ChatItemBase.class.equals(type)) {
			BaseChatComponent.ChatItemBase value1 = (BaseChatComponent.ChatItemBase) left;
			BaseChatComponent.ChatItemBase value2 = (BaseChatComponent.ChatItemBase) right;
			if (value1.isInFamilyChatGroup() != value2.isInFamilyChatGroup()) {
				return false;
			}
			if (!isSame(value1.getRoleName(), value2.getRoleName())) {
				return false;
			}
			if (!isSame(value1.getFamilyTitleName(), value2.getFamilyTitleName())) {
				return false;
			}
			if (!isSame(value1.getFamilyId(), value2.getFamilyId())) {
				return false;
			}
			if (value1.isFamilyNewcomer() != value2.isFamilyNewcomer()) {
				return false;
			}
			return true;
		}
		if (MatchGameViewModel.ShareCardBase.class.equals(type)) {
			MatchGameViewModel.ShareCardBase value1 = (MatchGameViewModel.ShareCardBase) left;
			MatchGameViewModel.ShareCardBase value2 = (MatchGameViewModel.ShareCardBase) right;
			if (!isSame(value1.title, value2.title)) {
				return false;
			}
			if (!isSame(value1.subtitle, value2.subtitle)) {
				return false;
			}
			if (!isSame(value1.imageUrl, value2.imageUrl)) {
				return false;
			}
			if (!isSame(value1.linkUrl, value2.linkUrl)) {
				return false;
			}
			if (!isSame(value1.description, value2.description)) {
				return false;
			}
			if (!isSame(value1.tag, value2.tag)) {
				return false;
			}
			if (!isSame(value1.source, value2.source)) {
				return false;
			}
			if (value1.enabled != value2.enabled) {
				return false;
			}
			if (!isSame(value1.avatar, value2.avatar)) {
				return false;
			}
			if (!isSame(value1.nickname, value2.nickname)) {
				return false;
			}
			if (!isSame(value1.footer, value2.footer)) {
				return false;
			}
			return true;
		}
		// The longest branch, twenty-three fields. Each check returns on the first difference, so
		// a difference in name stops the comparison before any later field is read. roomId,
		// returned by convert, is not compared.
		if (FamilyRoomInteractionHolder.FamilyRoomInteraction.class.equals(type)) {
			FamilyRoomInteractionHolder.FamilyRoomInteraction value1 = (FamilyRoomInteractionHolder.FamilyRoomInteraction) left;
			FamilyRoomInteractionHolder.FamilyRoomInteraction value2 = (FamilyRoomInteractionHolder.FamilyRoomInteraction) right;
			if (!isSame(value1.name, value2.name)) {
				return false;
			}
			if (!isSame(value1.cover, value2.cover)) {
				return false;
			}
			if (!isSame(value1.intro, value2.intro)) {
				return false;
			}
			if (!isSame(value1.level, value2.level)) {
				return false;
			}
			if (!isSame(value1.ownerName, value2.ownerName)) {
				return false;
			}
			if (!isSame(value1.maxMembers, value2.maxMembers)) {
				return false;
			}
			if (!isSame(value1.location, value2.location)) {
				return false;
			}
			if (!isSame(value1.badge, value2.badge)) {
				return false;
			}
			if (!isSame(value1.ranking, value2.ranking)) {
				return false;
			}
			if (!isSame(value1.subtitle, value2.subtitle)) {
				return false;
			}
			if (!isSame(value1.verified, value2.verified)) {
				return false;
			}
			if (!isSame(value1.motto, value2.motto)) {
				return false;
			}
			if (!isSame(value1.slogan, value2.slogan)) {
				return false;
			}
			if (!isSame(value1.tags, value2.tags)) {
				return false;
			}
			if (!isSame(value1.family, value2.family)) {
				return false;
			}
			if (value1.isOpen != value2.isOpen) {
				return false;
			}
			if (!isSame(value1.region, value2.region)) {
				return false;
			}
			if (value1.score != value2.score) {
				return false;
			}
			if (!isSame(value1.notice, value2.notice)) {
				return false;
			}
			if (!isSame(value1.expandTags, value2.expandTags)) {
				return false;
			}
			if (value1.createTime != value2.createTime) {
				return false;
			}
			if (value1.updateTime != value2.updateTime) {
				return false;
			}
			if (value1.version != value2.version) {
				return false;
			}
			return true;
		}
		// ChatRequestItem reads most values through getters, while RequestAdapter.RequestItem
		// further down reads plain fields. The two lists match except for the last entry,
		// shareContent here and key there, and neither compares the entity id that convert
		// returns.
		if (ChatRequestAdapter.ChatRequestItem.class.equals(type)) {
			ChatRequestAdapter.ChatRequestItem value1 = (ChatRequestAdapter.ChatRequestItem) left;
			ChatRequestAdapter.ChatRequestItem value2 = (ChatRequestAdapter.ChatRequestItem) right;
			if (!isSame(value1.avatarUrl, value2.avatarUrl)) {
				return false;
			}
			if (value1.isRead() != value2.isRead()) {
				return false;
			}
			if (!isSame(value1.getTargetId(), value2.getTargetId())) {
				return false;
			}
			if (!isSame(value1.getName(), value2.getName())) {
				return false;
			}
			if (value1.getTime() != value2.getTime()) {
				return false;
			}
			if (!isSame(value1.getMessage(), value2.getMessage())) {
				return false;
			}
			if (value1.isSender() != value2.isSender()) {
				return false;
			}
			if (!isSame(value1.getType(), value2.getType())) {
				return false;
			}
			if (!isSame(value1.getShareContent(), value2.getShareContent())) {
				return false;
			}
			return true;
		}
		// Title and content only; itemId, the convert key, is left out.
		if (SimpleCardView.SimpleCardItem.class.equals(type)) {
			SimpleCardView.SimpleCardItem value1 = (SimpleCardView.SimpleCardItem) left;
			SimpleCardView.SimpleCardItem value2 = (SimpleCardView.SimpleCardItem) right;
			if (!isSame(value1.title, value2.title)) {
				return false;
			}
			if (!isSame(value1.content, value2.content)) {
				return false;
			}
			return true;
		}
		// level is compared directly; userId, the convert key, is not compared.
		if (OnlineUserAdapter.OnlineUserModel.class.equals(type)) {
			OnlineUserAdapter.OnlineUserModel value1 = (OnlineUserAdapter.OnlineUserModel) left;
			OnlineUserAdapter.OnlineUserModel value2 = (OnlineUserAdapter.OnlineUserModel) right;
			if (!isSame(value1.name, value2.name)) {
				return false;
			}
			if (!isSame(value1.avatar, value2.avatar)) {
				return false;
			}
			if (value1.level != value2.level) {
				return false;
			}
			if (!isSame(value1.description, value2.description)) {
				return false;
			}
			return true;
		}
		// messageId and messageTime use direct comparison. isGroup is compared through isSame, so
		// its result is handled as an object, and a null on only one side makes the models differ.
		if (MessageModel.class.equals(type)) {
			MessageModel value1 = (MessageModel) left;
			MessageModel value2 = (MessageModel) right;
			if (value1.getMessageId() != value2.getMessageId()) {
				return false;
			}
			if (value1.getMessageTime() != value2.getMessageTime()) {
				return false;
			}
			if (!isSame(value1.getSenderIMId(), value2.getSenderIMId())) {
				return false;
			}
			if (!isSame(value1.getSenderName(), value2.getSenderName())) {
				return false;
			}
			if (!isSame(value1.getStatus(), value2.getStatus())) {
				return false;
			}
			if (!isSame(value1.getUserAvatar(), value2.getUserAvatar())) {
				return false;
			}
			if (!isSame(value1.getSenderId(), value2.getSenderId())) {
				return false;
			}
			if (!isSame(value1.getTargetId(), value2.getTargetId())) {
				return false;
			}
			if (!isSame(value1.isGroup(), value2.isGroup())) {
				return false;
			}
			if (!isSame(value1.conversationType, value2.conversationType)) {
				return false;
			}
			return true;
		}
		// Notice title and content only. This class has no convert branch, so convert returns null
		// for it.
		if (GroupNoticeComponent.GroupNoticeItem.class.equals(type)) {
			GroupNoticeComponent.GroupNoticeItem value1 = (GroupNoticeComponent.GroupNoticeItem) left;
			GroupNoticeComponent.GroupNoticeItem value2 = (GroupNoticeComponent.GroupNoticeItem) right;
			if (!isSame(value1.noticeTitle, value2.noticeTitle)) {
				return false;
			}
			if (!isSame(value1.noticeContent, value2.noticeContent)) {
				return false;
			}
			return true;
		}
		// Uses the same getters as CheckableUserModel above plus getDisabled, so two
		// GroupUserModels that differ only in disabled are unequal.
		if (GroupUserBinder.GroupUserModel.class.equals(type)) {
			GroupUserBinder.GroupUserModel value1 = (GroupUserBinder.GroupUserModel) left;
			GroupUserBinder.GroupUserModel value2 = (GroupUserBinder.GroupUserModel) right;
			if (!isSame(value1.getStageName(), value2.getStageName())) {
				return false;
			}
			if (!isSame(value1.getAvatarUrl(), value2.getAvatarUrl())) {
				return false;
			}
			if (!isSame(value1.getReason(), value2.getReason())) {
				return false;
			}
			if (!isSame(value1.getVerifiedInfo(), value2.getVerifiedInfo())) {
				return false;
			}
			if (value1.getChecked() != value2.getChecked()) {
				return false;
			}
			if (value1.getDisabled() != value2.getDisabled()) {
				return false;
			}
			return true;
		}
		// unreadCount, badgeCount, isMuted and isHidden go through isSame and may be null on both
		// sides. isTop, sortWeight, isNewChat, isRobot and the two times use direct comparison.
		// The conversation id that convert returns is not compared.
		if (InboxItemModel.ConversationModel.class.equals(type)) {
			InboxItemModel.ConversationModel value1 = (InboxItemModel.ConversationModel) left;
			InboxItemModel.ConversationModel value2 = (InboxItemModel.ConversationModel) right;
			if (!isSame(value1.conversationType, value2.conversationType)) {
				return false;
			}
			if (!isSame(value1.getUnreadCount(), value2.getUnreadCount())) {
				return false;
			}
			if (!isSame(value1.draftText, value2.draftText)) {
				return false;
			}
			if (!isSame(value1.lastMessageText, value2.lastMessageText)) {
				return false;
			}
			if (!isSame(value1.conversationInfo, value2.conversationInfo)) {
				return false;
			}
			if (!isSame(value1.lastTime, value2.lastTime)) {
				return false;
			}
			if (value1.isTop() != value2.isTop()) {
				return false;
			}
			if (value1.sortWeight != value2.sortWeight) {
				return false;
			}
			if (!isSame(value1.badgeCount, value2.badgeCount)) {
				return false;
			}
			if (!isSame(value1.isMuted, value2.isMuted)) {
				return false;
			}
			if (!isSame(value1.isHidden, value2.isHidden)) {
				return false;
			}
			if (!isSame(value1.groupRole, value2.groupRole)) {
				return false;
			}
			if (value1.isNewChat != value2.isNewChat) {
				return false;
			}
			if (!isSame(value1.senderName, value2.senderName)) {
				return false;
			}
			if (value1.isRobot != value2.isRobot) {
				return false;
			}
			if (!isSame(value1.avatarUrl, value2.avatarUrl)) {
				return false;
			}
			if (value1.lastActiveTime != value2.lastActiveTime) {
				return false;
			}
			if (value1.createTime != value2.createTime) {
				return false;
			}
			return true;
		}
		// Times, status, rank and score use direct comparison, while text fields and objects such
		// as prize and participants go through isSame. activityId, returned by convert, is not
		// compared.
		if (ActivityComponent.ActivityItem.class.equals(type)) {
			ActivityComponent.ActivityItem value1 = (ActivityComponent.ActivityItem) left;
			ActivityComponent.ActivityItem value2 = (ActivityComponent.ActivityItem) right;
			if (value1.startTime != value2.startTime) {
				return false;
			}
			if (value1.endTime != value2.endTime) {
				return false;
			}
			if (!isSame(value1.title, value2.title)) {
				return false;
			}
			if (!isSame(value1.subtitle, value2.subtitle)) {
				return false;
			}
			if (!isSame(value1.coverUrl, value2.coverUrl)) {
				return false;
			}
			if (!isSame(value1.link, value2.link)) {
				return false;
			}
			if (value1.status != value2.status) {
				return false;
			}
			if (!isSame(value1.rewardText, value2.rewardText)) {
				return false;
			}
			if (!isSame(value1.ruleText, value2.ruleText)) {
				return false;
			}
			if (!isSame(value1.tagText, value2.tagText)) {
				return false;
			}
			if (value1.rank != value2.rank) {
				return false;
			}
			if (value1.score != value2.score) {
				return false;
			}
			if (!isSame(value1.prize, value2.prize)) {
				return false;
			}
			if (!isSame(value1.participants, value2.participants)) {
				return false;
			}
			if (value1.joinTime != value2.joinTime) {
				return false;
			}
			if (value1.updateTime != value2.updateTime) {
				return false;
			}
			return true;
		}
		if (RequestAdapter.RequestItem.class.equals(type)) {
			RequestAdapter.RequestItem value1 = (RequestAdapter.RequestItem) left;
			RequestAdapter.RequestItem value2 = (RequestAdapter.RequestItem) right;
			if (!isSame(value1.avatarUrl, value2.avatarUrl)) {
				return false;
			}
			if (value1.isRead != value2.isRead) {
				return false;
			}
			if (!isSame(value1.targetId, value2.targetId)) {
				return false;
			}
			if (!isSame(value1.name, value2.name)) {
				return false;
			}
			if (value1.time != value2.time) {
				return false;
			}
			if (!isSame(value1.message, value2.message)) {
				return false;
			}
			if (value1.isSender != value2.isSender) {
				return false;
			}
			if (!isSame(value1.type, value2.type)) {
				return false;
			}
			if (!isSame(value1.key, value2.key)) {
				return false;
			}
			return true;
		}
		// All five fields go through isSame, so any mix of nulls is accepted, and two songs with
		// every field null are equal.
		if (GuideHelper.OnlineSongListener.class.equals(type)) {
			GuideHelper.OnlineSongListener value1 = (GuideHelper.OnlineSongListener) left;
			GuideHelper.OnlineSongListener value2 = (GuideHelper.OnlineSongListener) right;
			if (!isSame(value1.title, value2.title)) {
				return false;
			}
			if (!isSame(value1.artist, value2.artist)) {
				return false;
			}
			if (!isSame(value1.coverUrl, value2.coverUrl)) {
				return false;
			}
			if (!isSame(value1.url, value2.url)) {
				return false;
			}
			if (!isSame(value1.lyricUrl, value2.lyricUrl)) {
				return false;
			}
			return true;
		}
		// Seven fields go through isSame; savedMessageId, returned by convert, is not compared.
		if (InviteSoulmateComponent.InviteSoulmateModel.class.equals(type)) {
			InviteSoulmateComponent.InviteSoulmateModel value1 = (InviteSoulmateComponent.InviteSoulmateModel) left;
			InviteSoulmateComponent.InviteSoulmateModel value2 = (InviteSoulmateComponent.InviteSoulmateModel) right;
			if (!isSame(value1.inviteUserId, value2.inviteUserId)) {
				return false;
			}
			if (!isSame(value1.acceptUserId, value2.acceptUserId)) {
				return false;
			}
			if (!isSame(value1.acceptUserAvatar, value2.acceptUserAvatar)) {
				return false;
			}
			if (!isSame(value1.acceptUserName, value2.acceptUserName)) {
				return false;
			}
			if (!isSame(value1.inviteDesc, value2.inviteDesc)) {
				return false;
			}
			if (!isSame(value1.inviteBtn, value2.inviteBtn)) {
				return false;
			}
			if (!isSame(value1.inviteDeeplink, value2.inviteDeeplink)) {
				return false;
			}
			return true;
		}
		// getHighlightPending, getHtmlContent and getAttached are compared with !=, and the text
		// getters go through isSame. The base message id that convert returns is not compared.
		if (ReferredFeedMessageCell.FeedMessageModel.class.equals(type)) {
			ReferredFeedMessageCell.FeedMessageModel value1 = (ReferredFeedMessageCell.FeedMessageModel) left;
			ReferredFeedMessageCell.FeedMessageModel value2 = (ReferredFeedMessageCell.FeedMessageModel) right;
			if (value1.getHighlightPending() != value2.getHighlightPending()) {
				return false;
			}
			if (!isSame(value1.getDisplayText(), value2.getDisplayText())) {
				return false;
			}
			if (!isSame(value1.getPlainText(), value2.getPlainText())) {
				return false;
			}
			if (!isSame(value1.getExtra(), value2.getExtra())) {
				return false;
			}
			if (!isSame(value1.getRenderedText(), value2.getRenderedText())) {
				return false;
			}
			if (value1.getHtmlContent() != value2.getHtmlContent()) {
				return false;
			}
			if (value1.getAttached() != value2.getAttached()) {
				return false;
			}
			return true;
		}
		// Any class without a branch above ends here, including String, boxed numbers and other
		// classes reached through object fields. left is dereferenced, so a direct call with a
		// null left throws NullPointerException; through isSame, nulls never reach this line.
		return left.equals(right);
	}

	/**
	 * Extracts one field per listed class and returns it as an Object, so primitive fields come
	 * back boxed. For most classes the field is an id, but for example HashtagItem yields hashtag,
	 * GroupCardAdapter.GroupModel yields viewType, TipModel yields tipTitle and GroupLiveModel
	 * yields liveItem. value is cast without a check and must be an instance of type.
	 */
	@Override
	public Object convert(Object value, Class type) {
		if (ChatRoomComponent.ChatRoomItem.class.equals(type)) {
			ChatRoomComponent.ChatRoomItem v = (ChatRoomComponent.ChatRoomItem) value;
			return v.roomId;
		}
		if (AlertDialogHelper.AlertDialogItem.class.equals(type)) {
			AlertDialogHelper.AlertDialogItem v = (AlertDialogHelper.AlertDialogItem) value;
			return v.itemId;
		}
		if (HashtagTextUtils.HashtagItem.class.equals(type)) {
			HashtagTextUtils.HashtagItem v = (HashtagTextUtils.HashtagItem) value;
			return v.hashtag;
		}
		if (ListSectionHelper.ListSectionItem.class.equals(type)) {
			ListSectionHelper.ListSectionItem v = (ListSectionHelper.ListSectionItem) value;
			return v.sectionId;
		}
		// InboxModel and ConversationModel are separate branches: the first reads the inboxId
		// field directly, and the second calls getConversationId.
		if (InboxItemBase.InboxModel.class.equals(type)) {
			InboxItemBase.InboxModel v = (InboxItemBase.InboxModel) value;
			return v.inboxId;
		}
		if (InboxItemModel.ConversationModel.class.equals(type)) {
			InboxItemModel.ConversationModel v = (InboxItemModel.ConversationModel) value;
			return v.getConversationId();
		}
		if (RecallInboxComponent.RecallInboxItem.class.equals(type)) {
			RecallInboxComponent.RecallInboxItem v = (RecallInboxComponent.RecallInboxItem) value;
			return v.itemId;
		}
		if (LegoIndex.LegoIndexModel.class.equals(type)) {
			LegoIndex.LegoIndexModel v = (LegoIndex.LegoIndexModel) value;
			return v.indexKey;
		}
		if (StrangerInboxComponent.StrangerInboxItem.class.equals(type)) {
			StrangerInboxComponent.StrangerInboxItem v = (StrangerInboxComponent.StrangerInboxItem) value;
			return v.itemId;
		}
		if (SimpleCardView.SimpleCardItem.class.equals(type)) {
			SimpleCardView.SimpleCardItem v = (SimpleCardView.SimpleCardItem) value;
			return v.itemId;
		}
		if (MvpView.MvpItem.class.equals(type)) {
			MvpView.MvpItem v = (MvpView.MvpItem) value;
			return v.itemId;
		}
		if (FamilyGroupAdapter.FamilyGroupItem.class.equals(type)) {
			FamilyGroupAdapter.FamilyGroupItem v = (FamilyGroupAdapter.FamilyGroupItem) value;
			return v.itemId;
		}
		if (PrivateTrendsAdapter.PrivateTrendsModel.class.equals(type)) {
			PrivateTrendsAdapter.PrivateTrendsModel v = (PrivateTrendsAdapter.PrivateTrendsModel) value;
			return v.identityHash;
		}
		if (ActivityComponent.ActivityItem.class.equals(type)) {
			ActivityComponent.ActivityItem v = (ActivityComponent.ActivityItem) value;
			return v.activityId;
		}
		if (RecordingCardComponent.RecordingCardItem.class.equals(type)) {
			RecordingCardComponent.RecordingCardItem v = (RecordingCardComponent.RecordingCardItem) value;
			return v.cardId;
		}
		if (TipAdapter.TipModel.class.equals(type)) {
			TipAdapter.TipModel v = (TipAdapter.TipModel) value;
			return v.tipTitle;
		}
		// This key and the feed model's key come from getters, while
		// GiftMessageCell.GiftMessageModel just below reads the baseMessageId field.
		if (ImageMessageCell.ImageMessageModel.class.equals(type)) {
			ImageMessageCell.ImageMessageModel v = (ImageMessageCell.ImageMessageModel) value;
			return v.getMessageId();
		}
		if (GiftMessageCell.GiftMessageModel.class.equals(type)) {
			GiftMessageCell.GiftMessageModel v = (GiftMessageCell.GiftMessageModel) value;
			return v.baseMessageId;
		}
		if (GroupLiveAdapter.GroupLiveModel.class.equals(type)) {
			GroupLiveAdapter.GroupLiveModel v = (GroupLiveAdapter.GroupLiveModel) value;
			return v.liveItem;
		}
		if (OnlineUserAdapter.OnlineUserModel.class.equals(type)) {
			OnlineUserAdapter.OnlineUserModel v = (OnlineUserAdapter.OnlineUserModel) value;
			return v.userId;
		}
		if (GroupCardAdapter.GroupModel.class.equals(type)) {
			GroupCardAdapter.GroupModel v = (GroupCardAdapter.GroupModel) value;
			return v.viewType;
		}
		// getHash is the key for user cards, and none of the ten getters that matches and
		// getDistance read for this class is involved.
		if (UserCardAdapter.UserCardModel.class.equals(type)) {
			UserCardAdapter.UserCardModel v = (UserCardAdapter.UserCardModel) value;
			return v.getHash();
		}
		if (FamilyRoomInteractionHolder.FamilyRoomInteraction.class.equals(type)) {
			FamilyRoomInteractionHolder.FamilyRoomInteraction v = (FamilyRoomInteractionHolder.FamilyRoomInteraction) value;
			return v.roomId;
		}
		if (VoiceMessageCell.VoiceMessageDetailModel.class.equals(type)) {
			VoiceMessageCell.VoiceMessageDetailModel v = (VoiceMessageCell.VoiceMessageDetailModel) value;
			return v.content;
		}
		if (FamilyInviteAdapter.InviteItem.class.equals(type)) {
			FamilyInviteAdapter.InviteItem v = (FamilyInviteAdapter.InviteItem) value;
			return v.fromFamilyGroup;
		}
		if (ReferredFeedMessageCell.FeedMessageModel.class.equals(type)) {
			ReferredFeedMessageCell.FeedMessageModel v = (ReferredFeedMessageCell.FeedMessageModel) value;
			return v.getBaseMessageId();
		}
		if (FamilyMemberAdapter.FamilyMemberModel.class.equals(type)) {
			FamilyMemberAdapter.FamilyMemberModel v = (FamilyMemberAdapter.FamilyMemberModel) value;
			return v.uniqueKey;
		}
		if (FamilyJoinAdapter.JoinItem.class.equals(type)) {
			FamilyJoinAdapter.JoinItem v = (FamilyJoinAdapter.JoinItem) value;
			return v.joinId;
		}
		if (InviteSoulmateComponent.InviteSoulmateModel.class.equals(type)) {
			InviteSoulmateComponent.InviteSoulmateModel v = (InviteSoulmateComponent.InviteSoulmateModel) value;
			return v.savedMessageId;
		}
		if (MatchGameViewModel.ShareCardBase.class.equals(type)) {
			MatchGameViewModel.ShareCardBase v = (MatchGameViewModel.ShareCardBase) value;
			return v.cardId;
		}
		if (GroupSayHelloView.SayHelloItem.class.equals(type)) {
			GroupSayHelloView.SayHelloItem v = (GroupSayHelloView.SayHelloItem) value;
			return v.id;
		}
		if (ChatRequestAdapter.ChatRequestItem.class.equals(type)) {
			ChatRequestAdapter.ChatRequestItem v = (ChatRequestAdapter.ChatRequestItem) value;
			return v.getEntityId();
		}
		if (RequestAdapter.RequestItem.class.equals(type)) {
			RequestAdapter.RequestItem v = (RequestAdapter.RequestItem) value;
			return v.entityId;
		}
		if (PickerAdapter.PickerItem.class.equals(type)) {
			PickerAdapter.PickerItem v = (PickerAdapter.PickerItem) value;
			return v.key;
		}
		if (CheckableUserBinder.CheckableUserModel.class.equals(type)) {
			CheckableUserBinder.CheckableUserModel v = (CheckableUserBinder.CheckableUserModel) value;
			return v.getUserId();
		}
		if (GroupUserBinder.GroupUserModel.class.equals(type)) {
			GroupUserBinder.GroupUserModel v = (GroupUserBinder.GroupUserModel) value;
			return v.getUserId();
		}
		// Classes without a branch get null. That includes several classes that matches and
		// getDistance do handle, such as SelectMessageModel, VoiceMessageCell.VoiceMessageModel
		// and MessageModel, so a null here does not mean the other methods ignore the class.
		return null;
	}

    /**
     * Structural equality, used by callers and by matches for every object field. The checks run
     * in a fixed order: identity, nulls, exact class, then List, then array, and last the
     * per-class comparison in matches.
     */
    @Override
    public boolean isSame(Object left, Object right) {
        // Covers both-null and the same instance, so an object equals itself without any field
        // being read.
        if (left == right) {
            return true;
        }
        // Reached only when exactly one side is null, because the both-null case already returned
        // above.
        if (left == null || right == null) {
            return false;
        }
        // Classes must match exactly, so Integer 1 and Long 1 are unequal, as are an ArrayList and
        // a LinkedList with the same elements. Because both sides share a class past this point,
        // the casts in matches succeed.
        if (!left.getClass().equals(right.getClass())) {
            return false;
        }
        // Lists are compared in order by recursive isSame, so [a, b] and [b, a] differ, and each
        // element pair again goes through the identity, null and class checks before its fields.
        if (left instanceof List) {
            List list1 = (List) left;
            List list2 = (List) right;
            if (list1.size() != list2.size()) {
                return false;
            }
            // The sizes are equal by this point, so indexing list2 with the same i stays in range.
            int size = list1.size();
            for (int i = 0; i < size; i++) {
                if (!isSame(list1.get(i), list2.get(i))) {
                    return false;
                }
            }
            return true;
        } else if (left.getClass().isArray()) {
            int length1 = Array.getLength(left);
            int length2 = Array.getLength(right);
            if (length1 != length2) {
                return false;
            }
            for (int i = 0; i < length1; i++) {
                if (!isSame(Array.get(left, i), Array.get(right, i))) {
                    return false;
                }
            }
            return true;
        }
        // A single non-collection object: matches receives its exact runtime class, so a listed
        // model is compared field by field and anything else by equals.
        return matches(left, right, left.getClass());
    }

	// Null fields count 12345, booleans 2335 or 1214, numbers are scaled by 1000; unknown types give -1.
	@Override
	public double getDistance(Object value, Class type) {
		// Folds the fields read for type into one double, with type choosing the branch and value
		// cast to it unchecked. Object fields add their hashCode, so the total depends on each
		// field's own hashCode. A null value gives 0, which differs from the -1 returned for an
		// unlisted class. The MessageModel and ConversationModel branches read the same fields in
		// the same order as their branches in matches.
		if (value == null) {
			return 0;
		}
		// With all eight object fields null and isBold true, the sum is 8 × 12345 + 2335 = 101095.
		// hashtag, the key convert returns, does not contribute.
		if (HashtagTextUtils.HashtagItem.class.equals(type)) {
			HashtagTextUtils.HashtagItem v = (HashtagTextUtils.HashtagItem) value;
			double score = 0;
			score += (v.text == null ? 12345 : v.text.hashCode());
			score += (v.prefix == null ? 12345 : v.prefix.hashCode());
			score += (v.suffix == null ? 12345 : v.suffix.hashCode());
			score += (v.color == null ? 12345 : v.color.hashCode());
			score += (v.icon == null ? 12345 : v.icon.hashCode());
			score += (v.link == null ? 12345 : v.link.hashCode());
			score += (v.isBold ? 2335 : 1214);
			score += (v.replaces == null ? 12345 : v.replaces.hashCode());
			score += (v.mentions == null ? 12345 : v.mentions.hashCode());
			return score;
		}
		// For an AlbumImageLoadUtil with position, title and timestamp all null and pinned false:
		// 3 × 12345 + 1214 = 38249.
		if (AlbumImageLoadUtil.class.equals(type)) {
			AlbumImageLoadUtil v = (AlbumImageLoadUtil) value;
			double score = 0;
			score += (v.position == null ? 12345 : v.position.hashCode());
			score += (v.title == null ? 12345 : v.title.hashCode());
			score += (v.timestamp == null ? 12345 : v.timestamp.hashCode());
			score += (v.pinned ? 2335 : 1214);
			return score;
		}
		// Eighteen terms mix hash codes, flag constants and scaled numbers. A sortWeight of 2 adds
		// 2000, and turning isTop from false to true raises the total by 2335 − 1214 = 1121.
		if (InboxItemModel.ConversationModel.class.equals(type)) {
			InboxItemModel.ConversationModel v = (InboxItemModel.ConversationModel) value;
			double score = 0;
			score += (v.conversationType == null ? 12345 : v.conversationType.hashCode());
			score += (v.getUnreadCount() == null ? 12345 : v.getUnreadCount().hashCode());
			score += (v.draftText == null ? 12345 : v.draftText.hashCode());
			score += (v.lastMessageText == null ? 12345 : v.lastMessageText.hashCode());
			score += (v.conversationInfo == null ? 12345 : v.conversationInfo.hashCode());
			score += (v.lastTime == null ? 12345 : v.lastTime.hashCode());
			score += (v.isTop() ? 2335 : 1214);
			score += (v.sortWeight * 1000);
			score += (v.badgeCount == null ? 12345 : v.badgeCount.hashCode());
			score += (v.isMuted == null ? 12345 : v.isMuted.hashCode());
			score += (v.isHidden == null ? 12345 : v.isHidden.hashCode());
			score += (v.groupRole == null ? 12345 : v.groupRole.hashCode());
			score += (v.isNewChat ? 2335 : 1214);
			score += (v.senderName == null ? 12345 : v.senderName.hashCode());
			score += (v.isRobot ? 2335 : 1214);
			score += (v.avatarUrl == null ? 12345 : v.avatarUrl.hashCode());
			// The L suffix makes the multiplication run in long arithmetic before the product is
			// added to the double sum; terms written with a plain 1000 use the field's own numeric
			// type.
			score += (v.lastActiveTime * 1000L);
			score += (v.createTime * 1000L);
			return score;
		}
		// String hash codes follow the standard formula. With title "ab" (97 × 31 + 98 = 3105) and
		// content null, the score is 3105 + 12345 = 15450.
		if (SimpleCardView.SimpleCardItem.class.equals(type)) {
			SimpleCardView.SimpleCardItem v = (SimpleCardView.SimpleCardItem) value;
			double score = 0;
			score += (v.title == null ? 12345 : v.title.hashCode());
			score += (v.content == null ? 12345 : v.content.hashCode());
			return score;
		}
		// With priority 5, isSelected true and the four object fields null: 4 × 12345 + 2335 +
		// 5000 = 56715. itemId, the convert key, is not part of the sum.
		if (MvpView.MvpItem.class.equals(type)) {
			MvpView.MvpItem v = (MvpView.MvpItem) value;
			double score = 0;
			score += (v.title == null ? 12345 : v.title.hashCode());
			score += (v.subtitle == null ? 12345 : v.subtitle.hashCode());
			score += (v.iconUrl == null ? 12345 : v.iconUrl.hashCode());
			score += (v.isSelected ? 2335 : 1214);
			score += (v.extra == null ? 12345 : v.extra.hashCode());
			score += (v.priority * 1000);
			return score;
		}
		// All six fields are objects, so with every one null the score is 6 × 12345 = 74070.
		if (FamilyGroupAdapter.FamilyGroupItem.class.equals(type)) {
			FamilyGroupAdapter.FamilyGroupItem v = (FamilyGroupAdapter.FamilyGroupItem) value;
			double score = 0;
			score += (v.image == null ? 12345 : v.image.hashCode());
			score += (v.description == null ? 12345 : v.description.hashCode());
			score += (v.button == null ? 12345 : v.button.hashCode());
			score += (v.groupType == null ? 12345 : v.groupType.hashCode());
			score += (v.actionType == null ? 12345 : v.actionType.hashCode());
			score += (v.groupId == null ? 12345 : v.groupId.hashCode());
			return score;
		}
		// Built the same way as FamilyGroupItem from six object hash codes, giving 74070 when all
		// are null; identityHash is not included.
		if (PrivateTrendsAdapter.PrivateTrendsModel.class.equals(type)) {
			PrivateTrendsAdapter.PrivateTrendsModel v = (PrivateTrendsAdapter.PrivateTrendsModel) value;
			double score = 0;
			score += (v.smId == null ? 12345 : v.smId.hashCode());
			score += (v.cover == null ? 12345 : v.cover.hashCode());
			score += (v.content == null ? 12345 : v.content.hashCode());
			score += (v.time == null ? 12345 : v.time.hashCode());
			score += (v.type == null ? 12345 : v.type.hashCode());
			score += (v.targetUserId == null ? 12345 : v.targetUserId.hashCode());
			return score;
		}
		// Times use 1000L, while status, rank and score use 1000. With startTime 1 and endTime 2,
		// those two terms alone add 3000.
		if (ActivityComponent.ActivityItem.class.equals(type)) {
			ActivityComponent.ActivityItem v = (ActivityComponent.ActivityItem) value;
			double score = 0;
			score += (v.startTime * 1000L);
			score += (v.endTime * 1000L);
			score += (v.title == null ? 12345 : v.title.hashCode());
			score += (v.subtitle == null ? 12345 : v.subtitle.hashCode());
			score += (v.coverUrl == null ? 12345 : v.coverUrl.hashCode());
			score += (v.link == null ? 12345 : v.link.hashCode());
			score += (v.status * 1000);
			score += (v.rewardText == null ? 12345 : v.rewardText.hashCode());
			score += (v.ruleText == null ? 12345 : v.ruleText.hashCode());
			score += (v.tagText == null ? 12345 : v.tagText.hashCode());
			score += (v.rank * 1000);
			score += (v.score * 1000);
			score += (v.prize == null ? 12345 : v.prize.hashCode());
			score += (v.participants == null ? 12345 : v.participants.hashCode());
			score += (v.joinTime * 1000L);
			score += (v.updateTime * 1000L);
			return score;
		}
		// Three object fields; all null gives 3 × 12345 = 37035.
		if (ProfileCardAdapter.ProfileItem.class.equals(type)) {
			ProfileCardAdapter.ProfileItem v = (ProfileCardAdapter.ProfileItem) value;
			double score = 0;
			score += (v.userId == null ? 12345 : v.userId.hashCode());
			score += (v.cover == null ? 12345 : v.cover.hashCode());
			score += (v.name == null ? 12345 : v.name.hashCode());
			return score;
		}
		// The four flags together add between 4 × 1214 = 4856, when all are false, and 4 × 2335 =
		// 9340, when all are true.
		if (ImageMessageCell.ImageMessageModel.class.equals(type)) {
			ImageMessageCell.ImageMessageModel v = (ImageMessageCell.ImageMessageModel) value;
			double score = 0;
			score += (v.thumbnailUri == null ? 12345 : v.thumbnailUri.hashCode());
			score += (v.mediaUrl == null ? 12345 : v.mediaUrl.hashCode());
			score += (v.localUrl == null ? 12345 : v.localUrl.hashCode());
			score += (v.width == null ? 12345 : v.width.hashCode());
			score += (v.height == null ? 12345 : v.height.hashCode());
			score += (v.isGif ? 2335 : 1214);
			score += (v.ready ? 2335 : 1214);
			score += (v.playing ? 2335 : 1214);
			score += (v.imgLogo == null ? 12345 : v.imgLogo.hashCode());
			score += (v.svgaBean == null ? 12345 : v.svgaBean.hashCode());
			score += (v.isIpGif ? 2335 : 1214);
			return score;
		}
		// receiverId is scaled with 1000L, and giftId, canPlay, giftCount and starlight with 1000,
		// so a giftCount of 3 contributes 3000 by itself.
		if (GiftMessageCell.GiftMessageModel.class.equals(type)) {
			GiftMessageCell.GiftMessageModel v = (GiftMessageCell.GiftMessageModel) value;
			double score = 0;
			score += (v.shouldAnimate ? 2335 : 1214);
			score += (v.receiverId * 1000L);
			score += (v.receiverName == null ? 12345 : v.receiverName.hashCode());
			score += (v.giftId * 1000);
			score += (v.canPlay * 1000);
			score += (v.giftName == null ? 12345 : v.giftName.hashCode());
			score += (v.iconUrl == null ? 12345 : v.iconUrl.hashCode());
			score += (v.giftCount * 1000);
			score += (v.starlight * 1000);
			return score;
		}
		// One term only, so two models whose sendGiftInfo objects share a hash code score the same
		// whatever else they hold.
		if (GiftMessageItem.GiftMessageModel.class.equals(type)) {
			GiftMessageItem.GiftMessageModel v = (GiftMessageItem.GiftMessageModel) value;
			double score = 0;
			score += (v.getSendGiftInfo() == null ? 12345 : v.getSendGiftInfo().hashCode());
			return score;
		}
		// With name null, size 2 and isLocked false: 12345 + 2000 + 1214 = 15559.
		if (AlbumHelper.AlbumImageItem.class.equals(type)) {
			AlbumHelper.AlbumImageItem v = (AlbumHelper.AlbumImageItem) value;
			double score = 0;
			score += (v.name == null ? 12345 : v.name.hashCode());
			score += (v.size * 1000L);
			score += (v.isLocked ? 2335 : 1214);
			return score;
		}
		// Five object fields; a song with all of them null scores 5 × 12345 = 61725.
		if (GuideHelper.OnlineSongListener.class.equals(type)) {
			GuideHelper.OnlineSongListener v = (GuideHelper.OnlineSongListener) value;
			double score = 0;
			score += (v.title == null ? 12345 : v.title.hashCode());
			score += (v.artist == null ? 12345 : v.artist.hashCode());
			score += (v.coverUrl == null ? 12345 : v.coverUrl.hashCode());
			score += (v.url == null ? 12345 : v.url.hashCode());
			score += (v.lyricUrl == null ? 12345 : v.lyricUrl.hashCode());
			return score;
		}
		// level is scaled, so a level of 10 adds 10000 next to the three hashed text fields.
		if (OnlineUserAdapter.OnlineUserModel.class.equals(type)) {
			OnlineUserAdapter.OnlineUserModel v = (OnlineUserAdapter.OnlineUserModel) value;
			double score = 0;
			score += (v.name == null ? 12345 : v.name.hashCode());
			score += (v.avatar == null ? 12345 : v.avatar.hashCode());
			score += (v.level * 1000);
			score += (v.description == null ? 12345 : v.description.hashCode());
			return score;
		}
		// Adds the nested group's hashCode, not its getDistance, so a model inside a field is
		// never scored through this class's own branches; FamilyMemberModel treats member the same
		// way.
		if (GroupCardAdapter.GroupModel.class.equals(type)) {
			GroupCardAdapter.GroupModel v = (GroupCardAdapter.GroupModel) value;
			double score = 0;
			score += (v.group == null ? 12345 : v.group.hashCode());
			return score;
		}
		// Ten getters, each hashed or counted as 12345 when null; getHash, the convert key, is not
		// part of the sum.
		if (UserCardAdapter.UserCardModel.class.equals(type)) {
			UserCardAdapter.UserCardModel v = (UserCardAdapter.UserCardModel) value;
			double score = 0;
			score += (v.getUserId() == null ? 12345 : v.getUserId().hashCode());
			score += (v.getUserName() == null ? 12345 : v.getUserName().hashCode());
			score += (v.getUserAvatar() == null ? 12345 : v.getUserAvatar().hashCode());
			score += (v.getLevel() == null ? 12345 : v.getLevel().hashCode());
			score += (v.getGender() == null ? 12345 : v.getGender().hashCode());
			score += (v.getExtraInfo() == null ? 12345 : v.getExtraInfo().hashCode());
			score += (v.getZodiacText() == null ? 12345 : v.getZodiacText().hashCode());
			score += (v.getZodiacIcon() == null ? 12345 : v.getZodiacIcon().hashCode());
			score += (v.getMaritalStatusText() == null ? 12345 : v.getMaritalStatusText().hashCode());
			score += (v.getUserAge() == null ? 12345 : v.getUserAge().hashCode());
			return score;
		}
		// Twenty-three terms, the most of any branch here: isOpen gives one flag constant, score
		// and version are scaled by 1000, the two times by 1000L, and everything else is hashed.
		if (FamilyRoomInteractionHolder.FamilyRoomInteraction.class.equals(type)) {
			FamilyRoomInteractionHolder.FamilyRoomInteraction v = (FamilyRoomInteractionHolder.FamilyRoomInteraction) value;
			double score = 0;
			score += (v.name == null ? 12345 : v.name.hashCode());
			score += (v.cover == null ? 12345 : v.cover.hashCode());
			score += (v.intro == null ? 12345 : v.intro.hashCode());
			score += (v.level == null ? 12345 : v.level.hashCode());
			score += (v.ownerName == null ? 12345 : v.ownerName.hashCode());
			score += (v.maxMembers == null ? 12345 : v.maxMembers.hashCode());
			score += (v.location == null ? 12345 : v.location.hashCode());
			score += (v.badge == null ? 12345 : v.badge.hashCode());
			score += (v.ranking == null ? 12345 : v.ranking.hashCode());
			score += (v.subtitle == null ? 12345 : v.subtitle.hashCode());
			score += (v.verified == null ? 12345 : v.verified.hashCode());
			score += (v.motto == null ? 12345 : v.motto.hashCode());
			score += (v.slogan == null ? 12345 : v.slogan.hashCode());
			score += (v.tags == null ? 12345 : v.tags.hashCode());
			score += (v.family == null ? 12345 : v.family.hashCode());
			score += (v.isOpen ? 2335 : 1214);
			score += (v.region == null ? 12345 : v.region.hashCode());
			score += (v.score * 1000);
			score += (v.notice == null ? 12345 : v.notice.hashCode());
			score += (v.expandTags == null ? 12345 : v.expandTags.hashCode());
			score += (v.createTime * 1000L);
			score += (v.updateTime * 1000L);
			score += (v.version * 1000);
			return score;
		}
		// duration and receivedTime use 1000L and playCount uses 1000; with duration 4, playCount
		// 1 and receivedTime 0 those terms add 4000 + 1000 = 5000.
		if (VoiceMessageCell.VoiceMessageModel.class.equals(type)) {
			VoiceMessageCell.VoiceMessageModel v = (VoiceMessageCell.VoiceMessageModel) value;
			double score = 0;
			score += (v.audioUri == null ? 12345 : v.audioUri.hashCode());
			score += (v.duration * 1000L);
			score += (v.playCount * 1000);
			score += (v.isPlayed ? 2335 : 1214);
			score += (v.receivedTime * 1000L);
			score += (v.getMissive() == null ? 12345 : v.getMissive().hashCode());
			return score;
		}
		// A single flag, so only two results exist, 2335 or 1214. MemberInviteAdapter.MemberItem
		// and SelectMessageModel further down produce the same two values, so equal scores across
		// classes say nothing about which class was scored.
		if (FamilyInviteAdapter.InviteItem.class.equals(type)) {
			FamilyInviteAdapter.InviteItem v = (FamilyInviteAdapter.InviteItem) value;
			double score = 0;
			score += (v.isAgencyFamily ? 2335 : 1214);
			return score;
		}
		// Two object fields; both null gives 24690.
		if (GroupNoticeComponent.GroupNoticeItem.class.equals(type)) {
			GroupNoticeComponent.GroupNoticeItem v = (GroupNoticeComponent.GroupNoticeItem) value;
			double score = 0;
			score += (v.noticeTitle == null ? 12345 : v.noticeTitle.hashCode());
			score += (v.noticeContent == null ? 12345 : v.noticeContent.hashCode());
			return score;
		}
		// The three flags contribute between 3 × 1214 = 3642 and 3 × 2335 = 7005; the four text
		// getters add hash codes or 12345 each.
		if (ReferredFeedMessageCell.FeedMessageModel.class.equals(type)) {
			ReferredFeedMessageCell.FeedMessageModel v = (ReferredFeedMessageCell.FeedMessageModel) value;
			double score = 0;
			score += (v.getHighlightPending() ? 2335 : 1214);
			score += (v.getDisplayText() == null ? 12345 : v.getDisplayText().hashCode());
			score += (v.getPlainText() == null ? 12345 : v.getPlainText().hashCode());
			score += (v.getExtra() == null ? 12345 : v.getExtra().hashCode());
			score += (v.getRenderedText() == null ? 12345 : v.getRenderedText().hashCode());
			score += (v.getHtmlContent() ? 2335 : 1214);
			score += (v.getAttached() ? 2335 : 1214);
			return score;
		}
		if (FamilyMemberAdapter.FamilyMemberModel.class.equals(type)) {
			FamilyMemberAdapter.FamilyMemberModel v = (FamilyMemberAdapter.FamilyMemberModel) value;
			double score = 0;
			score += (v.member == null ? 12345 : v.member.hashCode());
			return score;
		}
		if (FamilyJoinAdapter.JoinItem.class.equals(type)) {
			FamilyJoinAdapter.JoinItem v = (FamilyJoinAdapter.JoinItem) value;
			double score = 0;
			score += (v.title == null ? 12345 : v.title.hashCode());
			score += (v.joinType == null ? 12345 : v.joinType.hashCode());
			return score;
		}
		if (InviteSoulmateComponent.InviteSoulmateModel.class.equals(type)) {
			InviteSoulmateComponent.InviteSoulmateModel v = (InviteSoulmateComponent.InviteSoulmateModel) value;
			double score = 0;
			score += (v.inviteUserId == null ? 12345 : v.inviteUserId.hashCode());
			score += (v.acceptUserId == null ? 12345 : v.acceptUserId.hashCode());
			score += (v.acceptUserAvatar == null ? 12345 : v.acceptUserAvatar.hashCode());
			score += (v.acceptUserName == null ? 12345 : v.acceptUserName.hashCode());
			score += (v.inviteDesc == null ? 12345 : v.inviteDesc.hashCode());
			score += (v.inviteBtn == null ? 12345 : v.inviteBtn.hashCode());
			score += (v.inviteDeeplink == null ? 12345 : v.inviteDeeplink.hashCode());
			return score;
		}
		if (MemberInviteAdapter.MemberItem.class.equals(type)) {
			MemberInviteAdapter.MemberItem v = (MemberInviteAdapter.MemberItem) value;
			double score = 0;
			score += (v.fromFamilyGroup ? 2335 : 1214);
			return score;
		}
		// With all three object getters null and both flags false: 3 × 12345 + 2 × 1214 = 39463.
		if (BaseChatComponent.ChatItemBase.class.equals(type)) {
			BaseChatComponent.ChatItemBase v = (BaseChatComponent.ChatItemBase) value;
			double score = 0;
			score += (v.isInFamilyChatGroup() ? 2335 : 1214);
			score += (v.getRoleName() == null ? 12345 : v.getRoleName().hashCode());
			score += (v.getFamilyTitleName() == null ? 12345 : v.getFamilyTitleName().hashCode());
			score += (v.getFamilyId() == null ? 12345 : v.getFamilyId().hashCode());
			score += (v.isFamilyNewcomer() ? 2335 : 1214);
			return score;
		}
		// Ten object fields and one flag; with all objects null and enabled true the score is 10 ×
		// 12345 + 2335 = 125785.
		if (MatchGameViewModel.ShareCardBase.class.equals(type)) {
			MatchGameViewModel.ShareCardBase v = (MatchGameViewModel.ShareCardBase) value;
			double score = 0;
			score += (v.title == null ? 12345 : v.title.hashCode());
			score += (v.subtitle == null ? 12345 : v.subtitle.hashCode());
			score += (v.imageUrl == null ? 12345 : v.imageUrl.hashCode());
			score += (v.linkUrl == null ? 12345 : v.linkUrl.hashCode());
			score += (v.description == null ? 12345 : v.description.hashCode());
			score += (v.tag == null ? 12345 : v.tag.hashCode());
			score += (v.source == null ? 12345 : v.source.hashCode());
			score += (v.enabled ? 2335 : 1214);
			score += (v.avatar == null ? 12345 : v.avatar.hashCode());
			score += (v.nickname == null ? 12345 : v.nickname.hashCode());
			score += (v.footer == null ? 12345 : v.footer.hashCode());
			return score;
		}
		// messageId 7 with messageTime 0 contributes 7000. isGroup is hashed as an object, so a
		// null result adds 12345 rather than either flag constant.
		if (MessageModel.class.equals(type)) {
			MessageModel v = (MessageModel) value;
			double score = 0;
			score += (v.getMessageId() * 1000L);
			score += (v.getMessageTime() * 1000L);
			score += (v.getSenderIMId() == null ? 12345 : v.getSenderIMId().hashCode());
			score += (v.getSenderName() == null ? 12345 : v.getSenderName().hashCode());
			score += (v.getStatus() == null ? 12345 : v.getStatus().hashCode());
			score += (v.getUserAvatar() == null ? 12345 : v.getUserAvatar().hashCode());
			score += (v.getSenderId() == null ? 12345 : v.getSenderId().hashCode());
			score += (v.getTargetId() == null ? 12345 : v.getTargetId().hashCode());
			score += (v.isGroup() == null ? 12345 : v.isGroup().hashCode());
			score += (v.conversationType == null ? 12345 : v.conversationType.hashCode());
			return score;
		}
		// One flag, giving only 2335 or 1214.
		if (SelectMessageModel.class.equals(type)) {
			SelectMessageModel v = (SelectMessageModel) value;
			double score = 0;
			score += (v.isSelected ? 2335 : 1214);
			return score;
		}
		if (GroupSayHelloView.SayHelloItem.class.equals(type)) {
			GroupSayHelloView.SayHelloItem v = (GroupSayHelloView.SayHelloItem) value;
			double score = 0;
			score += (v.text == null ? 12345 : v.text.hashCode());
			return score;
		}
		// getTime is scaled with 1000L, so a time of 2 adds 2000 next to the hashed getters and
		// the isRead and isSender flags.
		if (ChatRequestAdapter.ChatRequestItem.class.equals(type)) {
			ChatRequestAdapter.ChatRequestItem v = (ChatRequestAdapter.ChatRequestItem) value;
			double score = 0;
			score += (v.avatarUrl == null ? 12345 : v.avatarUrl.hashCode());
			score += (v.isRead() ? 2335 : 1214);
			score += (v.getTargetId() == null ? 12345 : v.getTargetId().hashCode());
			score += (v.getName() == null ? 12345 : v.getName().hashCode());
			score += (v.getTime() * 1000L);
			score += (v.getMessage() == null ? 12345 : v.getMessage().hashCode());
			score += (v.isSender() ? 2335 : 1214);
			score += (v.getType() == null ? 12345 : v.getType().hashCode());
			score += (v.getShareContent() == null ? 12345 : v.getShareContent().hashCode());
			return score;
		}
		// The same nine terms as ChatRequestItem, read from fields, with key in the place of
		// shareContent.
		if (RequestAdapter.RequestItem.class.equals(type)) {
			RequestAdapter.RequestItem v = (RequestAdapter.RequestItem) value;
			double score = 0;
			score += (v.avatarUrl == null ? 12345 : v.avatarUrl.hashCode());
			score += (v.isRead ? 2335 : 1214);
			score += (v.targetId == null ? 12345 : v.targetId.hashCode());
			score += (v.name == null ? 12345 : v.name.hashCode());
			score += (v.time * 1000L);
			score += (v.message == null ? 12345 : v.message.hashCode());
			score += (v.isSender ? 2335 : 1214);
			score += (v.type == null ? 12345 : v.type.hashCode());
			score += (v.key == null ? 12345 : v.key.hashCode());
			return score;
		}
		// Only index counts: index 3 scores 3000, and index 0 scores 0, the same as a null value.
		if (PickerAdapter.PickerItem.class.equals(type)) {
			PickerAdapter.PickerItem v = (PickerAdapter.PickerItem) value;
			double score = 0;
			score += (v.index * 1000);
			return score;
		}
		// Four hashed getters plus one checked flag; with all four getters null and unchecked: 4 ×
		// 12345 + 1214 = 50594.
		if (CheckableUserBinder.CheckableUserModel.class.equals(type)) {
			CheckableUserBinder.CheckableUserModel v = (CheckableUserBinder.CheckableUserModel) value;
			double score = 0;
			score += (v.getStageName() == null ? 12345 : v.getStageName().hashCode());
			score += (v.getAvatarUrl() == null ? 12345 : v.getAvatarUrl().hashCode());
			score += (v.getReason() == null ? 12345 : v.getReason().hashCode());
			score += (v.getVerifiedInfo() == null ? 12345 : v.getVerifiedInfo().hashCode());
			score += (v.getChecked() ? 2335 : 1214);
			return score;
		}
		// Differs from CheckableUserModel only by the disabled term, so with equal shared fields
		// the two scores differ by 2335 or 1214.
		if (GroupUserBinder.GroupUserModel.class.equals(type)) {
			GroupUserBinder.GroupUserModel v = (GroupUserBinder.GroupUserModel) value;
			double score = 0;
			score += (v.getStageName() == null ? 12345 : v.getStageName().hashCode());
			score += (v.getAvatarUrl() == null ? 12345 : v.getAvatarUrl().hashCode());
			score += (v.getReason() == null ? 12345 : v.getReason().hashCode());
			score += (v.getVerifiedInfo() == null ? 12345 : v.getVerifiedInfo().hashCode());
			score += (v.getChecked() ? 2335 : 1214);
			score += (v.getDisabled() ? 2335 : 1214);
			return score;
		}
		// Classes that have only a convert branch, such as ChatRoomComponent.ChatRoomItem and
		// TipAdapter.TipModel, reach no branch here and also get -1.
		return -1;
	}

	/**
	 * Lists the classes the other methods branch on, both the ones with only a key in convert and
	 * the ones compared in matches. The order here does not follow the order of the branches.
	 */
	@Override
	public Class[] getSupportedTypes() {
		// A new array is built on every call, so writing into the returned array does not change
		// what later calls return. A class given a branch in another method has to be added here
		// as well for this list to stay complete.
		return new Class[]{VoiceMessageCell.VoiceMessageDetailModel.class, GiftMessageItem.GiftMessageModel.class,
				SelectMessageModel.class, FamilyGroupAdapter.FamilyGroupItem.class,
				RecordingCardComponent.RecordingCardItem.class, AlbumImageLoadUtil.class,
				MemberInviteAdapter.MemberItem.class, VoiceMessageCell.VoiceMessageModel.class,
				FamilyJoinAdapter.JoinItem.class, HashtagTextUtils.HashtagItem.class,
				GroupSayHelloView.SayHelloItem.class, UserCardAdapter.UserCardModel.class,
				FamilyInviteAdapter.InviteItem.class, GiftMessageCell.GiftMessageModel.class,
				PrivateTrendsAdapter.PrivateTrendsModel.class, GroupCardAdapter.GroupModel.class,
				FamilyMemberAdapter.FamilyMemberModel.class, ProfileCardAdapter.ProfileItem.class,
				InboxItemBase.InboxModel.class, AlbumHelper.AlbumImageItem.class, MvpView.MvpItem.class,
				CheckableUserBinder.CheckableUserModel.class, ImageMessageCell.ImageMessageModel.class,
				PickerAdapter.PickerItem.class, AlertDialogHelper.AlertDialogItem.class,
				BaseChatComponent.ChatItemBase.class, StrangerInboxComponent.StrangerInboxItem.class,
				MatchGameViewModel.ShareCardBase.class, FamilyRoomInteractionHolder.FamilyRoomInteraction.class,
				ChatRequestAdapter.ChatRequestItem.class, GroupLiveAdapter.GroupLiveModel.class,
				SimpleCardView.SimpleCardItem.class, OnlineUserAdapter.OnlineUserModel.class, MessageModel.class,
				GroupUserBinder.GroupUserModel.class, GroupNoticeComponent.GroupNoticeItem.class,
				InboxItemModel.ConversationModel.class, ActivityComponent.ActivityItem.class,
				TipAdapter.TipModel.class, RequestAdapter.RequestItem.class, LegoIndex.LegoIndexModel.class,
				GuideHelper.OnlineSongListener.class, ListSectionHelper.ListSectionItem.class,
				InviteSoulmateComponent.InviteSoulmateModel.class, RecallInboxComponent.RecallInboxItem.class,
				ChatRoomComponent.ChatRoomItem.class, ReferredFeedMessageCell.FeedMessageModel.class};
	}
}
