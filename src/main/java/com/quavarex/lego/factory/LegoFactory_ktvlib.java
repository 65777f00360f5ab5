/*
 * Gives list-item model classes three per-type services: an identity key, a content equality test
 * and a numeric content fingerprint. convert returns a model's id, while matches and getDistance
 * look at the displayed fields and not at that id, so an item can keep its key while its content
 * changes. isSame is the entry point for deep comparison: it unwraps lists and arrays element by
 * element and passes everything else to matches, which calls isSame again for object fields, so
 * nested lists of models are compared all the way down. getScore is the fingerprint entry point
 * and dispatches on the runtime class into getDistance. The class holds no state, so calls need no
 * order.
 */
package com.quavarex.lego.factory;

import com.lorrenia.ktvlib.component.PartyBenefitsBinder;
import com.lorrenia.ktvlib.component.StarLevelAdapter;
import com.lorrenia.ktvlib.component.SimpleTextAdapter;
import com.lorrenia.ktvlib.component.PkHistoryAdapter;
import com.lorrenia.ktvlib.component.AboutAdapter;
import com.lorrenia.ktvlib.component.RecordAdapter;
import com.lorrenia.ktvlib.component.ImageListAdapter;
import com.lorrenia.ktvlib.component.ImageTextAdapter;
import com.lorrenia.ktvlib.component.TextItemAdapter;
import com.lorrenia.ktvlib.component.TitleTextAdapter;
import com.lorrenia.ktvlib.component.DescItemAdapter;
import com.lorrenia.ktvlib.component.RoomCardAdapter;
import com.lorrenia.ktvlib.component.SimpleTextAdapter2;
import com.lorrenia.ktvlib.component.RandomRoomAdapter;
import com.lorrenia.ktvlib.component.PkInvitingRoomAdapter;
import com.lorrenia.ktvlib.component.SingerSeatModel;
import com.lorrenia.ktvlib.component.TitleAdapter2;
import com.lorrenia.ktvlib.component.ExhibitBaseAdapter;
import com.lorrenia.ktvlib.component.PartyControlCenterItemDelegate;
import com.lorrenia.ktvlib.component.PrivilegeTitleDelegate;
import com.lorrenia.ktvlib.component.ImageAdapter;
import com.lorrenia.ktvlib.component.TextAdapter;
import com.lorrenia.ktvlib.magicstage.component.StageIndexAdapter;
import com.lorrenia.ktvlib.magicstage.component.QualityAdapter;
import com.lorrenia.ktvlib.square.component.PartySquareFilterAdapter;
import com.lorrenia.ktvlib.square.component.PartySquareState;

import java.lang.reflect.Array;
import java.util.List;

import adapter.ValueScorer;

/**
 * Holds no fields, so one instance can be shared by any number of callers; every decision is made
 * from the class argument through chains of Class.equals tests.
 */
public final class LegoFactory_ktvlib implements ValueScorer {
    @Override
    public double getScore(Object data) {
        // A null value scores 0, the same as getDistance gives for null, and this check also keeps
        // the getClass call below from running on null.
        if (data == null) {
            return 0;
        }
        // Dispatch uses the exact runtime class, and every branch in getDistance tests with
        // Class.equals, so an instance of a subclass of a listed model scores -1 rather than
        // taking its parent's branch.
        return getDistance(data, data.getClass());
    }

    @Override
    public boolean matches(Object item, Object newItem, Class type) {
        if (RecordAdapter.RecordModel.class.equals(type)) {
            RecordAdapter.RecordModel oldM = (RecordAdapter.RecordModel)item;
            RecordAdapter.RecordModel newM = (RecordAdapter.RecordModel)newItem;
            if (!isSame(oldM.type, newM.type)) {
                return false;
            } else if (!isSame(oldM.startTime, newM.startTime)) {
                return false;
            } else if (!isSame(oldM.endTime, newM.endTime)) {
                return false;
            } else if (!isSame(oldM.duration, newM.duration)) {
                return false;
            } else if (!isSame(oldM.title, newM.title)) {
                return false;
            } else if (!isSame(oldM.description, newM.description)) {
                return false;
            }
            // All six compared fields agree, so the records count as equal even when their ids
            // differ; the id is the key that convert returns and plays no part here.
            return true;
        } else if (ui.rank.RankAdapter.RankItem.class.equals(type)) {
            ui.rank.RankAdapter.RankItem oldM = (ui.rank.RankAdapter.RankItem)item;
            ui.rank.RankAdapter.RankItem newM = (ui.rank.RankAdapter.RankItem)newItem;
            // userId, name and avatar go through isSame, while score and rank are compared with
            // !=, the same split getDistance makes when it hashes the first three and scales the
            // last two.
            if (!isSame(oldM.userId, newM.userId)) {
                return false;
            } else if (!isSame(oldM.name, newM.name)) {
                return false;
            } else if (!isSame(oldM.avatar, newM.avatar)) {
                return false;
            } else if (oldM.score != newM.score) {
                return false;
            } else if (oldM.rank != newM.rank) {
                return false;
            }
            return true;
        } else if (StarLevelAdapter.StarLevelModel.class.equals(type)) {
            StarLevelAdapter.StarLevelModel oldM = (StarLevelAdapter.StarLevelModel)item;
            StarLevelAdapter.StarLevelModel newM = (StarLevelAdapter.StarLevelModel)newItem;
            // Only level and selected decide the result, so two entries that differ only in id,
            // the key convert returns, count as equal content.
            if (oldM.level != newM.level) {
                return false;
            } else if (oldM.selected != newM.selected) {
                return false;
            }
            return true;
        } else if (ImageTextAdapter.Model.class.equals(type)) {
            ImageTextAdapter.Model oldM = (ImageTextAdapter.Model)item;
            ImageTextAdapter.Model newM = (ImageTextAdapter.Model)newItem;
            // Only getText() is compared, so a change to any other part of this model leaves the
            // result true.
            if (!isSame(oldM.getText(), newM.getText())) {
                return false;
            }
            return true;
        } else if (DescItemAdapter.DescModel.class.equals(type)) {
            DescItemAdapter.DescModel oldM = (DescItemAdapter.DescModel)item;
            DescItemAdapter.DescModel newM = (DescItemAdapter.DescModel)newItem;
            if (!isSame(oldM.description, newM.description)) {
                return false;
            }
            return true;
        } else if (RandomRoomAdapter.RandomRoomModel.class.equals(type)) {
            RandomRoomAdapter.RandomRoomModel oldM = (RandomRoomAdapter.RandomRoomModel)item;
            RandomRoomAdapter.RandomRoomModel newM = (RandomRoomAdapter.RandomRoomModel)newItem;
            // Every one of these five fields is compared through isSame, because none of them is
            // tested with !=; getDistance hashes the same five.
            if (!isSame(oldM.name, newM.name)) {
                return false;
            } else if (!isSame(oldM.coverUrl, newM.coverUrl)) {
                return false;
            } else if (!isSame(oldM.ownerName, newM.ownerName)) {
                return false;
            } else if (!isSame(oldM.tag, newM.tag)) {
                return false;
            } else if (!isSame(oldM.description, newM.description)) {
                return false;
            }
            return true;
        } else if (QualityAdapter.QualityItem.class.equals(type)) {
            QualityAdapter.QualityItem oldM = (QualityAdapter.QualityItem)item;
            QualityAdapter.QualityItem newM = (QualityAdapter.QualityItem)newItem;
            // Quality and selection come from accessors while name is read as a field; all three
            // feed the fingerprint in the same way in getDistance.
            if (oldM.getQuality() != newM.getQuality()) {
                return false;
            } else if (!isSame(oldM.name, newM.name)) {
                return false;
            } else if (oldM.getSelected() != newM.getSelected()) {
                return false;
            }
            return true;
        } else if (PartySquareState.class.equals(type)) {
            PartySquareState oldM = (PartySquareState)item;
            PartySquareState newM = (PartySquareState)newItem;
            // state goes through isSame, so if it holds a list or array it is compared element by
            // element rather than by reference or equals.
            if (!isSame(oldM.state, newM.state)) {
                return false;
            }
            return true;
        } else if (RoomCardAdapter.Model.class.equals(type)) {
            RoomCardAdapter.Model oldM = (RoomCardAdapter.Model)item;
            RoomCardAdapter.Model newM = (RoomCardAdapter.Model)newItem;
            // Covers the same eight fields that getDistance sums for this type: four through
            // isSame and four with !=.
            if (!isSame(oldM.name, newM.name)) {
                return false;
            } else if (!isSame(oldM.coverUrl, newM.coverUrl)) {
                return false;
            } else if (!isSame(oldM.ownerName, newM.ownerName)) {
                return false;
            } else if (!isSame(oldM.description, newM.description)) {
                return false;
            } else if (oldM.onlineCount != newM.onlineCount) {
                return false;
            } else if (oldM.level != newM.level) {
                return false;
            } else if (oldM.rank != newM.rank) {
                return false;
            } else if (oldM.type != newM.type) {
                return false;
            }
            return true;
        } else if (SingerSeatModel.class.equals(type)) {
            SingerSeatModel oldM = (SingerSeatModel)item;
            SingerSeatModel newM = (SingerSeatModel)newItem;
            // The seat's number, its user, name, avatar, status and singing flag must all agree;
            // getId(), which convert uses as the key, is not among them.
            if (oldM.seatIndex != newM.seatIndex) {
                return false;
            } else if (oldM.getUserId() != newM.getUserId()) {
                return false;
            } else if (!isSame(oldM.name, newM.name)) {
                return false;
            } else if (!isSame(oldM.avatar, newM.avatar)) {
                return false;
            } else if (oldM.status != newM.status) {
                return false;
            } else if (oldM.getSinging() != newM.getSinging()) {
                return false;
            }
            return true;
        } else if (SimpleTextAdapter2.SimpleTextModel.class.equals(type)) {
            SimpleTextAdapter2.SimpleTextModel oldM = (SimpleTextAdapter2.SimpleTextModel)item;
            SimpleTextAdapter2.SimpleTextModel newM = (SimpleTextAdapter2.SimpleTextModel)newItem;
            // The two SimpleTextModel classes are different types with a branch each, yet both
            // compare only their text field.
            if (!isSame(oldM.text, newM.text)) {
                return false;
            }
            return true;
        } else if (SimpleTextAdapter.SimpleTextModel.class.equals(type)) {
            SimpleTextAdapter.SimpleTextModel oldM = (SimpleTextAdapter.SimpleTextModel)item;
            SimpleTextAdapter.SimpleTextModel newM = (SimpleTextAdapter.SimpleTextModel)newItem;
            if (!isSame(oldM.text, newM.text)) {
                return false;
            }
            return true;
        } else if (StageIndexAdapter.StageIndexItem.class.equals(type)) {
            StageIndexAdapter.StageIndexItem oldM = (StageIndexAdapter.StageIndexItem)item;
            StageIndexAdapter.StageIndexItem newM = (StageIndexAdapter.StageIndexItem)newItem;
            // Mirrors the QualityItem branch: index and selection through accessors, name as a
            // field.
            if (oldM.getIndex() != newM.getIndex()) {
                return false;
            } else if (!isSame(oldM.name, newM.name)) {
                return false;
            } else if (oldM.getSelected() != newM.getSelected()) {
                return false;
            }
            return true;
        } else if (PartyBenefitsBinder.BenefitModel.class.equals(type)) {
            PartyBenefitsBinder.BenefitModel oldM = (PartyBenefitsBinder.BenefitModel)item;
            PartyBenefitsBinder.BenefitModel newM = (PartyBenefitsBinder.BenefitModel)newItem;
            // If benefits is a list, isSame compares it in order element by element, and each
            // element is compared by matches when its class has a branch here, otherwise by
            // equals.
            if (!isSame(oldM.benefits, newM.benefits)) {
                return false;
            }
            return true;
        } else if (PartyControlCenterItemDelegate.Model.class.equals(type)) {
            PartyControlCenterItemDelegate.Model oldM = (PartyControlCenterItemDelegate.Model)item;
            PartyControlCenterItemDelegate.Model newM = (PartyControlCenterItemDelegate.Model)newItem;
            // config goes through isSame, so a nested list or listed model inside it is compared
            // in depth and not by reference.
            if (!isSame(oldM.title, newM.title)) {
                return false;
            } else if (oldM.enabled != newM.enabled) {
                return false;
            } else if (!isSame(oldM.config, newM.config)) {
                return false;
            }
            return true;
        } else if (PkHistoryAdapter.PkHistoryModel.class.equals(type)) {
            PkHistoryAdapter.PkHistoryModel oldM = (PkHistoryAdapter.PkHistoryModel)item;
            PkHistoryAdapter.PkHistoryModel newM = (PkHistoryAdapter.PkHistoryModel)newItem;
            // Ten fields decide equality here. roomId, pkTime, score, opponentScore and win use
            // !=, and the five others use isSame; id, the key from convert, is left out.
            if (oldM.roomId != newM.roomId) {
                return false;
            } else if (oldM.pkTime != newM.pkTime) {
                return false;
            } else if (!isSame(oldM.roomName, newM.roomName)) {
                return false;
            } else if (!isSame(oldM.roomCover, newM.roomCover)) {
                return false;
            } else if (!isSame(oldM.opponentName, newM.opponentName)) {
                return false;
            } else if (!isSame(oldM.opponentCover, newM.opponentCover)) {
                return false;
            } else if (oldM.score != newM.score) {
                return false;
            } else if (oldM.opponentScore != newM.opponentScore) {
                return false;
            } else if (oldM.win != newM.win) {
                return false;
            } else if (!isSame(oldM.levelInfo, newM.levelInfo)) {
                return false;
            }
            return true;
        } else if (AboutAdapter.AboutItem.class.equals(type)) {
            AboutAdapter.AboutItem oldM = (AboutAdapter.AboutItem)item;
            AboutAdapter.AboutItem newM = (AboutAdapter.AboutItem)newItem;
            // Title and content are the only fields compared, matching the two hashed by
            // getDistance.
            if (!isSame(oldM.title, newM.title)) {
                return false;
            } else if (!isSame(oldM.content, newM.content)) {
                return false;
            }
            return true;
        } else if (ExhibitBaseAdapter.ExhibitBaseModel.class.equals(type)) {
            ExhibitBaseAdapter.ExhibitBaseModel oldM = (ExhibitBaseAdapter.ExhibitBaseModel)item;
            ExhibitBaseAdapter.ExhibitBaseModel newM = (ExhibitBaseAdapter.ExhibitBaseModel)newItem;
            // count is compared with isSame and type with !=, the same split getDistance uses when
            // it hashes count and scales type by 1000.
            if (!isSame(oldM.title, newM.title)) {
                return false;
            } else if (!isSame(oldM.count, newM.count)) {
                return false;
            } else if (!isSame(oldM.description, newM.description)) {
                return false;
            } else if (oldM.type != newM.type) {
                return false;
            }
            return true;
        } else if (PartySquareFilterAdapter.FilterData.class.equals(type)) {
            PartySquareFilterAdapter.FilterData oldM = (PartySquareFilterAdapter.FilterData)item;
            PartySquareFilterAdapter.FilterData newM = (PartySquareFilterAdapter.FilterData)newItem;
            // filters goes through isSame, so two filter lists with equal elements in a different
            // order count as different.
            if (!isSame(oldM.filters, newM.filters)) {
                return false;
            }
            return true;
        } else if (PkInvitingRoomAdapter.PkInvitingRoomModel.class.equals(type)) {
            PkInvitingRoomAdapter.PkInvitingRoomModel oldM = (PkInvitingRoomAdapter.PkInvitingRoomModel)item;
            PkInvitingRoomAdapter.PkInvitingRoomModel newM = (PkInvitingRoomAdapter.PkInvitingRoomModel)newItem;
            // getRoomId() is compared even though the separate id field is what convert returns as
            // the key. room goes last through isSame, so a nested model in it is compared by its
            // own branch when its class is listed.
            if (oldM.getRoomId() != newM.getRoomId()) {
                return false;
            } else if (oldM.onlineCount != newM.onlineCount) {
                return false;
            } else if (oldM.inviting != newM.inviting) {
                return false;
            } else if (!isSame(oldM.getRoomName(), newM.getRoomName())) {
                return false;
            } else if (!isSame(oldM.roomCover, newM.roomCover)) {
                return false;
            } else if (!isSame(oldM.ownerName, newM.ownerName)) {
                return false;
            } else if (!isSame(oldM.ownerAvatar, newM.ownerAvatar)) {
                return false;
            } else if (!isSame(oldM.description, newM.description)) {
                return false;
            } else if (!isSame(oldM.room, newM.room)) {
                return false;
            }
            return true;
        }
        // Any class without a branch falls back to equals, so item must not be null here. A class
        // that does not override equals matches only the same instance.
        return item.equals(newItem);
    }

    @Override
    public Object convert(Object data, Class type) {
        // Returns the id of a listed model as its identity key. Several of these types, such as
        // TextAdapter.Model and ImageAdapter.Model, have no field branch in matches or
        // getDistance. They compare with equals and score -1.
        if (PkInvitingRoomAdapter.PkInvitingRoomModel.class.equals(type)) {
            // The id field is returned here, while matches and getDistance use getRoomId(), so key
            // and content are read from different members of this model.
            return ((PkInvitingRoomAdapter.PkInvitingRoomModel)data).id;
        } else if (TextAdapter.Model.class.equals(type)) {
            return ((TextAdapter.Model)data).id;
        } else if (SingerSeatModel.class.equals(type)) {
            // This model's key comes from an accessor rather than a field, and matches does not
            // read that accessor.
            return ((SingerSeatModel)data).getId();
        } else if (PrivilegeTitleDelegate.Model.class.equals(type)) {
            return ((PrivilegeTitleDelegate.Model)data).id;
        } else if (ImageAdapter.Model.class.equals(type)) {
            return ((ImageAdapter.Model)data).id;
        } else if (ImageTextAdapter.Model.class.equals(type)) {
            return ((ImageTextAdapter.Model)data).id;
        } else if (ExhibitBaseAdapter.ExhibitBaseModel.class.equals(type)) {
            return ((ExhibitBaseAdapter.ExhibitBaseModel)data).id;
        } else if (RoomCardAdapter.Model.class.equals(type)) {
            return ((RoomCardAdapter.Model)data).id;
        } else if (TitleTextAdapter.Model.class.equals(type)) {
            return ((TitleTextAdapter.Model)data).id;
        } else if (TitleAdapter2.TitleModel.class.equals(type)) {
            return ((TitleAdapter2.TitleModel)data).id;
        } else if (PartyControlCenterItemDelegate.Model.class.equals(type)) {
            return ((PartyControlCenterItemDelegate.Model)data).id;
        } else if (TextItemAdapter.Model.class.equals(type)) {
            return ((TextItemAdapter.Model)data).id;
        } else if (ImageListAdapter.Model.class.equals(type)) {
            return ((ImageListAdapter.Model)data).id;
        } else if (StarLevelAdapter.StarLevelModel.class.equals(type)) {
            return ((StarLevelAdapter.StarLevelModel)data).id;
        } else if (PkHistoryAdapter.PkHistoryModel.class.equals(type)) {
            return ((PkHistoryAdapter.PkHistoryModel)data).id;
        } else if (RandomRoomAdapter.RandomRoomModel.class.equals(type)) {
            return ((RandomRoomAdapter.RandomRoomModel)data).id;
        } else if (RecordAdapter.RecordModel.class.equals(type)) {
            return ((RecordAdapter.RecordModel)data).id;
        }
        // Null is returned for every other type. That includes types that matches does handle,
        // such as QualityAdapter.QualityItem, PartySquareState, both SimpleTextModel classes and
        // FilterData, so those get no key from here.
        return null;
    }

    @Override
    public boolean isSame(Object o1, Object o2) {
        // The same reference, or two nulls, is same at once without looking inside.
        if (o1 == o2) return true;
        // Exactly one null is never the same as anything.
        if (o1 == null || o2 == null) return false;
        // Exact class equality is required, so an ArrayList and a LinkedList holding equal
        // elements are not the same, and neither are an Integer 1 and a Long 1.
        if (!o1.getClass().equals(o2.getClass())) return false;
        // Lists are compared in order after a size check. For example, [a, b] against [b, a] fails
        // at index 0 even though both hold the same elements.
        if (o1 instanceof List) {
            List l1 = (List)o1;
            List l2 = (List)o2;
            if (l1.size() != l2.size()) return false;
            int c = l1.size();
            for (int i = 0; i < c; i++) {
                if (!isSame(l1.get(i), l2.get(i))) return false;
            }
            return true;
        } else if (o1.getClass().isArray()) {
            int c = Array.getLength(o1);
            if (c != Array.getLength(o2)) return false;
            for (int i = 0; i < c; i++) {
                if (!isSame(Array.get(o1, i), Array.get(o2, i))) return false;
            }
            return true;
        }
        // Passing o1's class is sound because the check above guarantees o2 has the same class.
        // matches then calls back into isSame for object fields, which is what makes the
        // comparison deep.
        return matches(o1, o2, o1.getClass());
    }

    // Sums the compared fields into a content fingerprint; unknown types give -1.
    @Override
    public double getDistance(Object value, Class type) {
        // A null value gives 0, while an unlisted class gives -1, so the two cases give different
        // results.
        if (value == null) {
            return 0;
        } else if (PartySquareFilterAdapter.FilterData.class.equals(type)) {
            PartySquareFilterAdapter.FilterData tv = (PartySquareFilterAdapter.FilterData)value;
            double s = 0;
            // If filters is null it adds a fixed 12345 in place of a hash code, so a null field
            // and a present field usually give different scores.
            s += tv.filters != null? tv.filters.hashCode() : 12345;
            return s;
        } else if (PartySquareState.class.equals(type)) {
            PartySquareState tv = (PartySquareState)value;
            double s = 0;
            s += tv.state != null? tv.state.hashCode() : 12345;
            return s;
        } else if (PkInvitingRoomAdapter.PkInvitingRoomModel.class.equals(type)) {
            PkInvitingRoomAdapter.PkInvitingRoomModel tv = (PkInvitingRoomAdapter.PkInvitingRoomModel)value;
            double s = 0;
            // Numbers are multiplied by 1000 before being added, so a change of 1 in roomId or
            // onlineCount moves the score by 1000 rather than by 1.
            s += tv.getRoomId() * 1000;
            s += tv.onlineCount * 1000;
            // true and false add different constants, so flipping inviting changes the score by
            // 2335 - 1214 = 1121.
            s += tv.inviting ? 2335 : 1214;
            s += tv.getRoomName() != null? tv.getRoomName().hashCode() : 12345;
            s += tv.roomCover != null? tv.roomCover.hashCode() : 12345;
            s += tv.ownerName != null? tv.ownerName.hashCode() : 12345;
            s += tv.ownerAvatar != null? tv.ownerAvatar.hashCode() : 12345;
            s += tv.description != null? tv.description.hashCode() : 12345;
            s += tv.room != null? tv.room.hashCode() : 12345;
            return s;
        } else if (SingerSeatModel.class.equals(type)) {
            SingerSeatModel tv = (SingerSeatModel)value;
            double s = 0;
            s += tv.seatIndex * 1000;
            // The L suffix makes this product a long multiplication, so getUserId() times 1000
            // does not wrap at the int range before it is added to the double. The seatIndex and
            // status products have no such suffix.
            s += tv.getUserId() * 1000L;
            s += tv.name != null? tv.name.hashCode() : 12345;
            s += tv.avatar != null? tv.avatar.hashCode() : 12345;
            s += tv.status * 1000;
            s += tv.getSinging() ? 2335 : 1214;
            return s;
        } else if (SimpleTextAdapter.SimpleTextModel.class.equals(type)) {
            SimpleTextAdapter.SimpleTextModel tv = (SimpleTextAdapter.SimpleTextModel)value;
            double s = 0;
            // With text "a" the score is "a".hashCode(), which is 97, so it is 97.0; with null
            // text it is 12345.0.
            s += tv.text != null? tv.text.hashCode() : 12345;
            return s;
        } else if (SimpleTextAdapter2.SimpleTextModel.class.equals(type)) {
            SimpleTextAdapter2.SimpleTextModel tv = (SimpleTextAdapter2.SimpleTextModel)value;
            double s = 0;
            s += tv.text != null? tv.text.hashCode() : 12345;
            return s;
        } else if (DescItemAdapter.DescModel.class.equals(type)) {
            DescItemAdapter.DescModel tv = (DescItemAdapter.DescModel)value;
            double s = 0;
            s += tv.description != null? tv.description.hashCode() : 12345;
            return s;
        } else if (ImageTextAdapter.Model.class.equals(type)) {
            ImageTextAdapter.Model tv = (ImageTextAdapter.Model)value;
            double s = 0;
            // Only the text feeds the score, the same single field that matches compares for this
            // model.
            s += tv.getText() != null? tv.getText().hashCode() : 12345;
            return s;
        } else if (ExhibitBaseAdapter.ExhibitBaseModel.class.equals(type)) {
            ExhibitBaseAdapter.ExhibitBaseModel tv = (ExhibitBaseAdapter.ExhibitBaseModel)value;
            double s = 0;
            s += tv.title != null? tv.title.hashCode() : 12345;
            s += tv.count != null? tv.count.hashCode() : 12345;
            s += tv.description != null? tv.description.hashCode() : 12345;
            // type is scaled by 1000 while the three object fields add their hash codes.
            s += tv.type * 1000;
            return s;
        } else if (RoomCardAdapter.Model.class.equals(type)) {
            RoomCardAdapter.Model tv = (RoomCardAdapter.Model)value;
            double s = 0;
            // The terms are summed, so order is lost: a card with name "a" and ownerName "b"
            // scores the same as one with name "b" and ownerName "a", even though matches tells
            // them apart.
            s += tv.name != null? tv.name.hashCode() : 12345;
            s += tv.coverUrl != null? tv.coverUrl.hashCode() : 12345;
            s += tv.ownerName != null? tv.ownerName.hashCode() : 12345;
            s += tv.description != null? tv.description.hashCode() : 12345;
            s += tv.onlineCount * 1000;
            s += tv.level * 1000;
            s += tv.rank * 1000;
            s += tv.type * 1000;
            return s;
        } else if (AboutAdapter.AboutItem.class.equals(type)) {
            AboutAdapter.AboutItem tv = (AboutAdapter.AboutItem)value;
            double s = 0;
            s += tv.title != null? tv.title.hashCode() : 12345;
            s += tv.content != null? tv.content.hashCode() : 12345;
            return s;
        } else if (PartyBenefitsBinder.BenefitModel.class.equals(type)) {
            PartyBenefitsBinder.BenefitModel tv = (PartyBenefitsBinder.BenefitModel)value;
            double s = 0;
            s += tv.benefits != null? tv.benefits.hashCode() : 12345;
            return s;
        } else if (PartyControlCenterItemDelegate.Model.class.equals(type)) {
            PartyControlCenterItemDelegate.Model tv = (PartyControlCenterItemDelegate.Model)value;
            double s = 0;
            s += tv.title != null? tv.title.hashCode() : 12345;
            // The enabled flag adds 2335 or 1214, while title and config add their hash codes or
            // 12345 when null.
            s += tv.enabled ? 2335 : 1214;
            s += tv.config != null? tv.config.hashCode() : 12345;
            return s;
        } else if (StarLevelAdapter.StarLevelModel.class.equals(type)) {
            StarLevelAdapter.StarLevelModel tv = (StarLevelAdapter.StarLevelModel)value;
            double s = 0;
            // For level 3 with selected true the score is 3 * 1000 + 2335 = 5335; with selected
            // false it is 3000 + 1214 = 4214.
            s += tv.level * 1000;
            s += tv.selected ? 2335 : 1214;
            return s;
        } else if (PkHistoryAdapter.PkHistoryModel.class.equals(type)) {
            PkHistoryAdapter.PkHistoryModel tv = (PkHistoryAdapter.PkHistoryModel)value;
            double s = 0;
            // roomId and pkTime use long multiplication because of the L suffix, while score and
            // opponentScore below are multiplied by a plain 1000.
            s += tv.roomId * 1000L;
            s += tv.pkTime * 1000L;
            s += tv.roomName != null? tv.roomName.hashCode() : 12345;
            s += tv.roomCover != null? tv.roomCover.hashCode() : 12345;
            s += tv.opponentName != null? tv.opponentName.hashCode() : 12345;
            s += tv.opponentCover != null? tv.opponentCover.hashCode() : 12345;
            s += tv.score * 1000;
            s += tv.opponentScore * 1000;
            s += tv.win ? 2335 : 1214;
            s += tv.levelInfo != null? tv.levelInfo.hashCode() : 12345;
            return s;
        } else if (RandomRoomAdapter.RandomRoomModel.class.equals(type)) {
            RandomRoomAdapter.RandomRoomModel tv = (RandomRoomAdapter.RandomRoomModel)value;
            double s = 0;
            // Sums the hash codes of the same five fields that matches compares for this type,
            // with 12345 for each one that is null.
            s += tv.name != null? tv.name.hashCode() : 12345;
            s += tv.coverUrl != null? tv.coverUrl.hashCode() : 12345;
            s += tv.ownerName != null? tv.ownerName.hashCode() : 12345;
            s += tv.tag != null? tv.tag.hashCode() : 12345;
            s += tv.description != null? tv.description.hashCode() : 12345;
            return s;
        } else if (RecordAdapter.RecordModel.class.equals(type)) {
            RecordAdapter.RecordModel tv = (RecordAdapter.RecordModel)value;
            double s = 0;
            // Each of the six record fields adds its hash code, or 12345 when null, whatever its
            // type.
            s += tv.type != null? tv.type.hashCode() : 12345;
            s += tv.startTime != null? tv.startTime.hashCode() : 12345;
            s += tv.endTime != null? tv.endTime.hashCode() : 12345;
            s += tv.duration != null? tv.duration.hashCode() : 12345;
            s += tv.title != null? tv.title.hashCode() : 12345;
            s += tv.description != null? tv.description.hashCode() : 12345;
            return s;
        } else if (ui.rank.RankAdapter.RankItem.class.equals(type)) {
            ui.rank.RankAdapter.RankItem tv = (ui.rank.RankAdapter.RankItem)value;
            double s = 0;
            s += tv.userId != null? tv.userId.hashCode() : 12345;
            s += tv.name != null? tv.name.hashCode() : 12345;
            s += tv.avatar != null? tv.avatar.hashCode() : 12345;
            // score is multiplied as a long, rank by a plain 1000, and the three object fields add
            // their hash codes.
            s += tv.score * 1000L;
            s += tv.rank * 1000;
            return s;
        } else if (QualityAdapter.QualityItem.class.equals(type)) {
            QualityAdapter.QualityItem tv = (QualityAdapter.QualityItem)value;
            double s = 0;
            // getQuality() is scaled by 1000 and the selection flag adds 2335 or 1214, the same
            // form the StageIndexItem branch uses with getIndex().
            s += tv.getQuality() * 1000;
            s += tv.name != null? tv.name.hashCode() : 12345;
            s += tv.getSelected() ? 2335 : 1214;
            return s;
        } else if (StageIndexAdapter.StageIndexItem.class.equals(type)) {
            StageIndexAdapter.StageIndexItem tv = (StageIndexAdapter.StageIndexItem)value;
            double s = 0;
            s += tv.getIndex() * 1000;
            s += tv.name != null? tv.name.hashCode() : 12345;
            s += tv.getSelected() ? 2335 : 1214;
            return s;
        }
        // Reached for any class without a branch, so getScore returns -1 for every object of such
        // a class, including listed ones like TextAdapter.Model.
        return -1;
    }

    @Override
    public Class[] getSupportedTypes() {
        // Each class listed here is handled by convert, by matches, or by both. The order differs
        // from the order of the branches and has no effect, because every lookup uses
        // Class.equals.
        return new Class[] {
            TextAdapter.Model.class,
            StarLevelAdapter.StarLevelModel.class,
            DescItemAdapter.DescModel.class,
            SimpleTextAdapter2.SimpleTextModel.class,
            StageIndexAdapter.StageIndexItem.class,
            PartyControlCenterItemDelegate.Model.class,
            PartyBenefitsBinder.BenefitModel.class,
            TextItemAdapter.Model.class,
            PkHistoryAdapter.PkHistoryModel.class,
            TitleAdapter2.TitleModel.class,
            AboutAdapter.AboutItem.class,
            PkInvitingRoomAdapter.PkInvitingRoomModel.class,
            RecordAdapter.RecordModel.class,
            ui.rank.RankAdapter.RankItem.class,
            PrivilegeTitleDelegate.Model.class,
            ImageTextAdapter.Model.class,
            RandomRoomAdapter.RandomRoomModel.class,
            QualityAdapter.QualityItem.class,
            PartySquareState.class,
            RoomCardAdapter.Model.class,
            ImageAdapter.Model.class,
            SingerSeatModel.class,
            TitleTextAdapter.Model.class,
            SimpleTextAdapter.SimpleTextModel.class,
            ExhibitBaseAdapter.ExhibitBaseModel.class,
            PartySquareFilterAdapter.FilterData.class,
            ImageListAdapter.Model.class,
        };
    }
}
