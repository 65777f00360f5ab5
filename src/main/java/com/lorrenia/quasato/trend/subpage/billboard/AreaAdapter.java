/*
 * Builds the flat row list behind a RecyclerView area picker: optional header rows taken from
 * UserStore values come first, then sorted names, each letter group preceded by a letter header
 * row. The constructor picks the source (province names in family mode, CountryBean entries
 * otherwise), sorts it with CountryComparator and calls refresh, which rebuilds items and
 * indexLetters together. View types are ItemType ordinals; onCreateViewHolder maps them to holders
 * and onBindViewHolder fills each one by its holder class. positionOf lets an index bar jump to a
 * letter header, and taps reach the listener from setItemClickListener, which must be set before
 * any row is tapped.
 */
package com.lorrenia.quasato.trend.subpage.billboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.discover.bean.CountryBean;
import com.lorrenia.quasato.shared.resource.R;
import com.lorrenia.quasato.trend.subpage.billboard.country.AreaItem;
import com.lorrenia.quasato.trend.subpage.billboard.country.CharacterHolder;
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryAdapter;
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryComparator;
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryDiyHolder;
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryHolder;
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryLocHolder;
import com.lorrenia.quasato.trend.tabchannel.TrendTabChannel;
import com.lorrenia.quasato.user.UserStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 国家和地区适配器
 */
public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private LayoutInflater inflater;
    /**
     * Rows in display order; an index here is the adapter position, and the list is rebuilt only
     * by buildItems.
     */
    private List<AreaItem> items = new ArrayList<>();
    /**
     * Section letters already emitted, in order of first appearance; "#" gathers names that do not
     * start with A to Z.
     */
    private List<String> indexLetters = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * True when the stored custom value equals the location value, so the location row shows its
     * selected status instead of a separate custom row.
     */
    private boolean locationSelected = false;
    /**
     * Holds Strings in family mode and CountryBean objects otherwise; buildItems dispatches on the
     * runtime type.
     */
    private List<Object> sourceList = new ArrayList<>();
    private boolean isFamilyMode = false;
    
    public AreaAdapter(Context context, boolean isFamilyMode) {
        inflater = LayoutInflater.from(context);
        this.isFamilyMode = isFamilyMode;
        List<String> list;
        if (isFamilyMode) {
            // 家族榜
            codeByName = FamilyAreaList.Companion.getProvinceCodeMap();
            list = FamilyAreaList.Companion.getProvinceNames();
            // The list is sorted before it is copied into sourceList so that each letter group
            // comes out contiguous and in order.
            if (list.size() > 1) {
                Collections.sort(list, new CountryComparator());
            }
            sourceList.clear();
            sourceList.addAll(list);
        } else {
            codeByName = CountryRegistry.Companion.getCodeMap();
            TrendTabChannel.Companion.getTabs();
            List<CountryBean> countryBeanList = CountryRegistry.Companion.getCountries();
            if (countryBeanList.size() > 1) {
                Collections.sort(countryBeanList, new CountryComparator());
            }
            sourceList.clear();
            sourceList.addAll(countryBeanList);
        }
        // Both codeByName and sourceList are assigned in either branch above, which refresh needs
        // before it runs.
        this.refresh();
    }
    
    /**
     * 这个方法之前，务必要对sourceList赋值。
     */
    private void refresh() {
        buildItems(sourceList);
    }
    
    /**
     * Maps a display name to its code, used only for String entries; a name that is not in the map
     * yields a null code.
     */
    private final HashMap<String, String> codeByName;
    
    /**
     * 把当前位置和自选地区作为字母表最上方的独立块
     */
    private void addHeaderItems() {
        // Every header is inserted at index 0, so the last one added ends up on top. With loc "A",
        // diy "B" and a non-empty contact, the rows become [N50 contact row, B, A].
        if (isFamilyMode) {
            // 家族榜
            String loc = UserStore.INSTANCE.albumMovieSmallUrl();
            String diy = UserStore.INSTANCE.getDisplayName();
            String contact = UserStore.INSTANCE.isFirstLaunch();
            if (!TextUtils.isEmpty(loc)) {
                AreaItem locItem = new AreaItem(loc, CountryAdapter.ItemType.ITEM_TYPE_LOC.ordinal(), FamilyAreaList.Companion.getProvinceCode(loc));
                items.add(0, locItem);
            }
            if (!TextUtils.isEmpty(diy)) {
                // When the custom choice equals the location, no extra row is added and the
                // location row is marked selected instead.
                if (!diy.equals(loc)) {
                    locationSelected = false;
                    AreaItem diyAreaItem = new AreaItem(diy, CountryAdapter.ItemType.ITEM_TYPE_DIY.ordinal(), FamilyAreaList.Companion.getProvinceCode(diy));
                    items.add(0, diyAreaItem);
                } else {
                    locationSelected = true;
                }
            }
            // A top N50 row is always added in family mode: as a custom-type row when both contact
            // and diy are empty, otherwise as a contact-type row, which binds as a clickable
            // CountryHolder.
            if (TextUtils.isEmpty(contact) && TextUtils.isEmpty(diy)) {
                AreaItem defItem = new AreaItem(ResourceUtils.getString(R.string.N50), ItemType.ITEM_TYPE_DIY.ordinal(), "");
                items.add(0, defItem);
            } else {
                AreaItem contactItem = new AreaItem(ResourceUtils.getString(R.string.N50), ItemType.ITEM_TYPE_CONTACT.ordinal(), "");
                items.add(0, contactItem);
            }
        } else {
            // Here loc and diy are codes, turned into display names through getProvinceName; the
            // custom row is skipped when that lookup is empty.
            String loc = UserStore.INSTANCE.canJumpToFamilyTab();
            String diy = UserStore.INSTANCE.getPhoneNumber();
            if (!TextUtils.isEmpty(loc)) {
                AreaItem locItem = new AreaItem(TrendTabChannel.Companion.getProvinceName(loc), CountryAdapter.ItemType.ITEM_TYPE_LOC.ordinal(), loc);
                items.add(0, locItem);
            }
            if (!TextUtils.isEmpty(diy)) {
                String diyCountry = TrendTabChannel.Companion.getProvinceName(diy);
                if (!TextUtils.isEmpty(diyCountry)) {
                    if (!diy.equals(loc)) {
                        locationSelected = false;
                        AreaItem diyAreaItem = new AreaItem(diyCountry, CountryAdapter.ItemType.ITEM_TYPE_DIY.ordinal(), diy);
                        items.add(0, diyAreaItem);
                    } else {
                        locationSelected = true;
                    }
                }
            }
        }
    }
    
    /**
     * Throws if no listener has been set.
     */
    private void onItemClicked(int position, View v) {
        itemClickListener.onItemClick(items.get(position));
    }
    
    /**
     * Requires a non-empty name, since charAt(0) fails on "". A one-character String's hashCode
     * equals its char value, so the check tests for A to Z. For example, "brazil" gives "B" and a
     * "B" header the first time; "Ägypt" gives "Ä", which goes under "#".
     */
    private void addContactItem(String country, String code) {
        String letter = ("" + country.charAt(0)).toUpperCase();
        if (!indexLetters.contains(letter)) {
            if (letter.hashCode() >= 'A' && letter.hashCode() <= 'Z') {
                indexLetters.add(letter);
                items.add(new AreaItem(letter, ItemType.ITEM_TYPE_CHARACTER.ordinal()));
            } else if (!indexLetters.contains("#")) {
                indexLetters.add("#");
                items.add(new AreaItem("#", ItemType.ITEM_TYPE_CHARACTER.ordinal()));
            }
        }
        items.add(new AreaItem(country, ItemType.ITEM_TYPE_CONTACT.ordinal(), code));
    }
    
    /**
     * Both lists are cleared first so headers and letters are not duplicated; entries that are
     * neither String nor CountryBean are skipped.
     */
    private void buildItems(List<Object> contacts) {
        items.clear();
        indexLetters.clear();
        addHeaderItems();
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i) instanceof String) {
                String country = (String) contacts.get(i);
                addContactItem(country, codeByName.get(country));
            } else if (contacts.get(i) instanceof CountryBean) {
                CountryBean countryBean = (CountryBean) contacts.get(i);
                addContactItem(countryBean.name, countryBean.code);
            }
            
        }
    }
    
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }
    
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        // Position is captured at bind time by the click lambdas; this holds because items change
        // only in the constructor.
        if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).characterText.setText(items.get(position).getName());
        } else if (holder instanceof CountryHolder) {
            ((CountryHolder) holder).countryText.setText(items.get(position).getName());
            ((CountryHolder) holder).countryText.setOnClickListener(v -> itemClickListener.onItemClick(items.get(position)));
        } else if (holder instanceof CountryLocHolder) {
            ((CountryLocHolder) holder).locText.setText(items.get(position).getName());
            // The status indicator appears only when the location matches the custom choice.
            if (locationSelected) {
                ((CountryLocHolder) holder).locText.setTextColor(ResourceUtils.getColor(R.color.G0));
                ((CountryLocHolder) holder).locStatus.setVisibility(View.VISIBLE);
            } else {
                ((CountryLocHolder) holder).locStatus.setVisibility(View.GONE);
            }
            ((CountryLocHolder) holder).locLayout.setOnClickListener(v -> onItemClicked(position, v));
        } else if (holder instanceof CountryDiyHolder) {
            ((CountryDiyHolder) holder).diyText.setText(items.get(position).getName());
        }
    }
    
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Any type other than character, contact or location, the custom type included, falls
        // through to CountryDiyHolder.
        if (viewType == ItemType.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(inflater.inflate(com.lorrenia.starmakerapp.R.layout.t2, parent, false));
        } else if (viewType == ItemType.ITEM_TYPE_CONTACT.ordinal()) {
            return new CountryHolder(inflater.inflate(com.lorrenia.starmakerapp.R.layout.v2, parent, false));
        } else if (viewType == ItemType.ITEM_TYPE_LOC.ordinal()) {
            return new CountryLocHolder(inflater.inflate(com.lorrenia.starmakerapp.R.layout.u2, parent, false));
        }
        return new CountryDiyHolder(inflater.inflate(com.lorrenia.starmakerapp.R.layout.r2, parent, false));
    }
    
    /**
     * Searches only when cName is a recorded index letter and returns the first row whose name
     * matches, normally that letter's header. Returns -1 for empty or unknown letters.
     */
    public int positionOf(String cName) {
        int position;
        if (!TextUtils.isEmpty(cName) && indexLetters.contains(cName)) {
            for (position = 0; position < items.size(); position++) {
                String key = items.get(position).getName();
                if (!TextUtils.isEmpty(key) && key.equals(cName)) {
                    return position;
                }
            }
        }
        return -1;
    }
    
    public void setItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }
    
    /**
     * Ordinals serve as view type ids and are compared in onCreateViewHolder.
     */
    public enum ItemType {
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_CONTACT,
        ITEM_TYPE_DIY,
        ITEM_TYPE_LOC
    }
    
    /**
     * Receives the AreaItem behind a tapped location or contact row.
     */
    public interface OnItemClickListener {
        void onItemClick(AreaItem contactItem);
    }
    
}
