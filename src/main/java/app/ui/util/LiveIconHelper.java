/*
 * Turns live-room tag data into tail icon items for display and into strings for analytics.
 * toIconItems maps at most the first two LiveIcon entries into text icons or image-text icons with
 * gradient colours. findFirstIconItem picks the first entry of type 2, 4 or 9 and builds a sized
 * image icon from it through createIconItem. createAnchorIcons wraps a mapped anchor level. For
 * empty input the icon methods return null and the name methods return "", and the name methods
 * read only the first entry.
 */
package app.ui.util;

import android.text.TextUtils;

import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.MapUtils;
import com.lorrenia.quasato.live.models.LiveIcon;
import com.lorrenia.quasato.user.model.AnchorLevelModel;

import java.util.ArrayList;
import java.util.List;

import checkable.TailLightMapper;
import liveicon.ImageTextIcon;
import liveicon.SizedImageIcon;
import liveicon.TextIcon;
import tailicon.AnchorLevelIcon;
import tailicon.IconItem;

public class LiveIconHelper {

    /**
     * Returns a one-element list, or null when the mapper gives null, so callers must handle null
     * rather than an empty list.
     */
    public static List<IconItem> createAnchorIcons(AnchorLevelModel level) {
        AnchorLevelIcon item = TailLightMapper.mapAnchorLevel(level);
        if (item != null) {
            List<IconItem> icons = new ArrayList<>();
            icons.add(item);
            return icons;
        }
        return null;
    }

    /** toIconItems under the name the live feed's recommend rows call. */
    public static List<IconItem> mapLabels(List<LiveIcon> liveIcons) {
        return toIconItems(liveIcons);
    }

    public static List<IconItem> toIconItems(List<LiveIcon> liveIcons) {
        if (MapUtils.isEmpty(liveIcons)) {
            return null;
        }
        List<LiveIcon> filtered;

        // Only the first two tags are kept; five icons give two items. subList is a view backed by
        // liveIcons, and the loop only reads it.
        if (liveIcons.size() > 2) {
            filtered = liveIcons.subList(0, 2);
        } else {
            filtered = liveIcons;
        }

        List<IconItem> results = new ArrayList<>(2);
        for (LiveIcon icon : filtered) {
            // The gradient runs from the start colour to the end colour, in that order.
            String[] colors = new String[]{icon.getBgStartColor(), icon.getBgEndColor()};
            // An empty icon URL gives a text-only icon. Otherwise an image-text icon carries the
            // URL as well as the label.
            if (TextUtils.isEmpty(icon.getIcon())) {
                TextIcon di = new TextIcon();
                di.setGradientColors(colors);
                di.setLabel(icon.getLable());
                results.add(di);
            } else {
                ImageTextIcon di = new ImageTextIcon();
                di.setGradientColors(colors);
                di.setLabel(icon.getLable());
                di.setIconUrl(icon.getIcon());
                results.add(di);
            }
        }
        return results;
    }

    /**
     * Only types 2, 4 and 9 produce a SizedImageIcon, with its width and height converted from dp
     * to pixels. Any other type returns null.
     */
    private static IconItem createIconItem(LiveIcon icon) {
        icon.getBgStartColor();
        icon.getBgEndColor();
        switch (icon.getIconType()) {
            case 2: // 运营推荐
            case 4:
            case 9: { //  多人直播
                SizedImageIcon sdi = new SizedImageIcon();
                sdi.setIconUrl(icon.getIcon());
                sdi.setWidth(DensityUtils.dpToPx(icon.getIconWidth()));
                sdi.setHeight(DensityUtils.dpToPx(icon.getIconHeight()));
                return sdi;
            }
            default:
                return null;
        }
    }

    /**
     * 从直播Tag列表中选择第一个可以显示的标签(图标尾标）
     *
     * @param liveIcons 直播Tag列表
     * @return 选中的IconItem数据
     */
    public static IconItem findFirstIconItem(List<LiveIcon> liveIcons) {
        if (MapUtils.isEmpty(liveIcons)) {
            return null;
        }
        // Entries of other types are skipped. Because createIconItem accepts exactly these three
        // types, a match here never returns null.
        for (LiveIcon icon : liveIcons) {
            switch (icon.getIconType()) {
                case 2: // 运营推荐
                case 4:
                case 9: //  多人直播
                    return createIconItem(icon);
                default:
                    break;
            }
        }
        return null;
    }

    public static String getIconTypeName(List<LiveIcon> liveIcons) {
        if (MapUtils.isEmpty(liveIcons)) {
            return "";
        }
        // Only the first entry counts; for example [type 3, type 2] gives "rank". Type 9 and
        // unknown types give "".
        switch (liveIcons.get(0).getIconType()) {
            case 1:
                return "followed";
            case 2:
                return "operation_recommend";
            case 3:
                return "rank";
            case 4:
                return "new";
            case 5:
                return "guild";
            case 6:
                return "customize";
            default:
                return "";
        }
    }

    public static String getIconCategory(List<LiveIcon> liveIcons) {
        if (MapUtils.isEmpty(liveIcons)) {
            return "";
        }
        LiveIcon icon = liveIcons.get(0);
        // Uses the same three types as findFirstIconItem but looks only at the first entry, so
        // [type 1, type 9] gives "".
        if (icon.getIconType() == 2) {
            return "line";
        } else if (icon.getIconType() == 4) {
            return "PK";
        } else if (icon.getIconType() == 9) {
            return "multiplayer";
        }

        return "";
    }


}
