/*
 * Builds a sectioned, clickable country or region list for a RecyclerView. Each constructor fills
 * a source list, either all country names (optionally filtered) or a RegionsBean province list,
 * and calls buildItems. buildItems rebuilds the flat items list: pinned rows from addLocationItems
 * first, then letter headers interleaved with entries by addContactItem. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all key on the ItemType ordinal stored in each AreaItem.
 * Clicks go to the ItemClickListener passed to setListener, which must be set before any row is
 * clicked, and fromRegions picks which callback is used.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;

import com.lorrenia.quasato.bean.RegionsBean;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.discover.bean.CountryBean;
import com.lorrenia.quasato.user.UserStore;
import com.lorrenia.starmakerapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 国家列表Adapter
 */
public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each constant's ordinal() is the view type stored in AreaItem and matched in
     * onCreateViewHolder: CHARACTER is a letter header, CONTACT an entry, LOC and DIY pinned rows,
     * and HOT the header above the hot list.
     */
    public enum ItemType {
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_CONTACT,
        ITEM_TYPE_DIY,
        ITEM_TYPE_LOC,
        ITEM_TYPE_HOT,
    }

    private LayoutInflater inflater;
    /**
     * Display names taken from the loaded code map and sorted with CountryComparator; this stays
     * null in the RegionsBean constructor.
     */
    private ArrayList<String> sortedCountries = null;
    /**
     * The flat list actually displayed; each buildItems call rebuilds it from scratch, and click
     * handlers and positionOf index into its positions.
     */
    private List<AreaItem> items = new ArrayList<>();
    /**
     * Header labels already emitted during the current build, used both to add each header once
     * and to validate positionOf.
     */
    private List<String> letters = new ArrayList<>();
    /**
     * Set by addLocationItems when the chosen country code equals the location code, in which case
     * no DIY row is added and onBindViewHolder highlights the location row instead.
     */
    private boolean locMatchesUser = false;
    private HashMap<String, String> countryNames;
    private ItemClickListener listener;
    private RegionsBean regionsBean = null;
    /**
     * True only for the RegionsBean constructor; click handlers then report a name and code
     * through onNameCodeSelected instead of passing the AreaItem.
     */
    private boolean fromRegions = false;
    //所需的数据源
    private List<Object> settingsSource = new ArrayList<>();
    /**
     * Holds CountryBean objects from the RegionsBean; buildItems accepts both these and plain name
     * strings.
     */
    private List<Object> provinceSource = new ArrayList<>();

    public CountryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        countryNames = BillboardCountryHelper.loadCountryCodes(context);
        sortedCountries = BillboardCountryHelper.getNames(countryNames);
        Collections.sort(sortedCountries, new CountryComparator());
        settingsSource.clear();
        settingsSource.addAll(sortedCountries);
        // With the region filter on, the list shrinks to only "China" for a Chinese region and
        // otherwise keeps everything except "China"; this must run before refreshItems, which
        // reads settingsSource.
        if (AppConfig.AppSettings.isRegionFilterEnabled()) {
            if (isChineseRegion()) {
                settingsSource.removeIf(CountryAdapter::notEqualsChina);
            } else {
                settingsSource.removeIf(CountryAdapter::equalsChina);
            }
        }
        refreshItems("settings");//重新加载数据
        fromRegions = false;
    }

    /**
     * regionsBean is assigned before loadRegions because addHotItems and the "discover" branch of
     * addLocationItems read it during the build.
     */
    public CountryAdapter(Context context, RegionsBean regionsBean) {
        this.inflater = LayoutInflater.from(context);
        countryNames = BillboardCountryHelper.loadCountryCodes(context);
        this.regionsBean = regionsBean;
        loadRegions(regionsBean);
        fromRegions = true;
    }

    /**
     * Builds the same sorted full country list as the settings constructor, but without the region
     * filter, and the caller's fromWhere selects the pinned rows; an unrecognised value adds no
     * pinned rows.
     */
    public CountryAdapter(Context context, String fromWhere) {
        this.inflater = LayoutInflater.from(context);
        this.countryNames = BillboardCountryHelper.loadCountryCodes(context);
        this.sortedCountries = BillboardCountryHelper.getNames(countryNames);
        Collections.sort(sortedCountries, new CountryComparator());
        this.settingsSource.clear();
        this.settingsSource.addAll(sortedCountries);
        refreshItems(fromWhere);//重新加载数据
        fromRegions = false;
    }

    /**
     * True when either the getUserAvatarUrl value or the app's country code is "CN"; both getters
     * are dereferenced, so neither may return null.
     */
    public static boolean isChineseRegion() {
        return UserStore.INSTANCE.getUserAvatarUrl().equals("CN") || AppConfig.AppSettings.getCountryCode().equals("CN");
    }

    /**
     * Predicates for removeIf in the settings constructor; they match the display name string
     * "China", not a country code.
     */
    private static boolean equalsChina(Object ele) {
        return ele.equals("China");
    }

    private static boolean notEqualsChina(Object ele) {
        return !ele.equals("China");
    }

    /**
     * 设置firstletter
     */
    private void addContactItem(String name, String code, String fromWhere) {
        // name must be non-empty, since charAt(0) throws on an empty string.
        String firstLetter = "" + name.charAt(0);
        firstLetter = firstLetter.toUpperCase();
        // A header is emitted the first time its letter appears, so each entry lands under its own
        // header only when the source is grouped by first letter.
        if (!letters.contains(firstLetter)) {
            // hashCode of a one-character String equals that character's code, so this tests for
            // A–Z; e.g. "Åland" gives "Å", which falls outside the range and goes under the single
            // shared "#" header.
            if (firstLetter.hashCode() >= 'A' && firstLetter.hashCode() <= 'Z') {
                letters.add(firstLetter);
                items.add(new AreaItem(firstLetter, ItemType.ITEM_TYPE_CHARACTER.ordinal()));
            } else {
                if (!letters.contains("#")) {
                    letters.add("#");
                    items.add(new AreaItem("#", ItemType.ITEM_TYPE_CHARACTER.ordinal()));
                }
            }
        }
        items.add(new AreaItem(name, ItemType.ITEM_TYPE_CONTACT.ordinal(), code));
    }

    /**
     * Clears both items and letters before rebuilding so repeated builds do not duplicate headers;
     * source elements that are neither String nor CountryBean are skipped.
     */
    private void buildItems(List<Object> source, String fromWhere) {
        items.clear();
        letters.clear();
        addLocationItems(fromWhere);
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i) instanceof String) {
                String name = (String) source.get(i);
                // Plain names get their code from countryNames, and a name missing from the map
                // yields a null code.
                addContactItem(name, countryNames.get(name), fromWhere);
            } else if (source.get(i) instanceof CountryBean) {
                CountryBean countryBean = (CountryBean) source.get(i);
                addContactItem(countryBean.name, countryBean.code, fromWhere);
            }
        }
    }

    private void refreshItems(String fromWhere) {
        buildItems(settingsSource, fromWhere);
    }

    /**
     * Hot rows are appended first and pinned rows are then inserted at index 0, so the final order
     * is DIY row, location row, hot header and hot entries, then the lettered list. Each branch
     * reads different codes: e.g. "settings" takes the location from getUserCountry and the DIY
     * row from getUserAvatarUrl, while "billboard" takes the location from getUserAvatarUrl and
     * the DIY row from the app's selected country.
     */
    private void addLocationItems(String fromWhere) {
        addHotItems();
        if (fromWhere.equals("discover")) {
            // Dereferences regionsBean, so this branch needs the RegionsBean constructor.
            if (regionsBean.location != null) {
                CountryBean bean = regionsBean.location;
                items.add(0, new AreaItem(bean.name, ItemType.ITEM_TYPE_LOC.ordinal(), bean.code));
            }
            if (regionsBean.selectedBean != null) {
                CountryBean bean = regionsBean.selectedBean;
                items.add(0, new AreaItem(bean.name, ItemType.ITEM_TYPE_DIY.ordinal(), bean.code));
            }
        } else if (fromWhere.equals("settings")) {
            UserStore userStore = UserStore.INSTANCE;
            if (!TextUtils.isEmpty(userStore.getUserCountry())) {
                items.add(0, new AreaItem(BillboardCountryHelper.getNameByCode(countryNames, userStore.getUserCountry()), ItemType.ITEM_TYPE_LOC.ordinal(), userStore.getUserCountry()));
            }
            if (!TextUtils.isEmpty(userStore.getUserAvatarUrl())) {
                // A DIY row appears only when its code differs from the location code and resolves
                // to a non-empty name; when the codes are equal, locMatchesUser marks the location
                // row instead. Unlike the discover branch, this DIY item is built without a code.
                if (!userStore.getUserAvatarUrl().equals(userStore.getUserCountry())) {
                    String diyCountry = BillboardCountryHelper.getNameByCode(countryNames, userStore.getUserAvatarUrl());
                    if (!diyCountry.isEmpty()) {
                        locMatchesUser = false;
                        items.add(0, new AreaItem(diyCountry, ItemType.ITEM_TYPE_DIY.ordinal()));
                    }
                } else {
                    locMatchesUser = true;
                }
            }
        } else if (fromWhere.equals("billboard")) {
            UserStore userStore = UserStore.INSTANCE;
            if (!TextUtils.isEmpty(userStore.getUserAvatarUrl())) {
                items.add(0, new AreaItem(BillboardCountryHelper.getNameByCode(countryNames, userStore.getUserAvatarUrl()), ItemType.ITEM_TYPE_LOC.ordinal(), userStore.getUserAvatarUrl()));
            }
            AppConfig.AppSettings appConfig = AppConfig.AppSettings.INSTANCE;
            if (!TextUtils.isEmpty(appConfig.getSelectedCountry())) {
                // Same rule as the settings branch, here comparing the selected country with the
                // getUserAvatarUrl code.
                if (!appConfig.getSelectedCountry().equals(userStore.getUserAvatarUrl())) {
                    String diyCountry = BillboardCountryHelper.getNameByCode(countryNames, appConfig.getSelectedCountry());
                    if (!diyCountry.isEmpty()) {
                        locMatchesUser = false;
                        items.add(0, new AreaItem(diyCountry, ItemType.ITEM_TYPE_DIY.ordinal()));
                    }
                } else {
                    locMatchesUser = true;
                }
            }
        } else if (fromWhere.equals("ktv")) {
            UserStore userStore = UserStore.INSTANCE;
            if (!TextUtils.isEmpty(userStore.getUserCountry())) {
                items.add(0, new AreaItem(BillboardCountryHelper.getNameByCode(countryNames, userStore.getUserCountry()), ItemType.ITEM_TYPE_LOC.ordinal(), userStore.getUserCountry()));
            }
        } else if (fromWhere.equals("select_country_dialog")) {
            UserStore userStore = UserStore.INSTANCE;
            if (!TextUtils.isEmpty(userStore.getUserCountry())) {
                items.add(0, new AreaItem(BillboardCountryHelper.getNameByCode(countryNames, userStore.getUserCountry()), ItemType.ITEM_TYPE_LOC.ordinal(), userStore.getUserCountry()));
            }
        }
    }

    /**
     * Adds a HOT header with an empty name, followed by each hot entry as an ordinary CONTACT row;
     * nothing is added without a regionsBean or when the hot list is empty.
     */
    private void addHotItems() {
        if (regionsBean != null && regionsBean.hotList.size() > 0) {
            items.add(new AreaItem("", ItemType.ITEM_TYPE_HOT.ordinal()));
            // The loop counts from 1 to size and reads index i - 1, so it visits every hot entry
            // in order.
            for (int i = 1; i <= regionsBean.hotList.size(); i++) {
                items.add(new AreaItem(regionsBean.hotList.get(i - 1).name, ItemType.ITEM_TYPE_CONTACT.ordinal(), regionsBean.hotList.get(i - 1).code));
            }
        }
    }

    /**
     * Replaces provinceSource with the bean's province list, then builds the items with the
     * "discover" pinned rows.
     */
    private void loadRegions(RegionsBean regionsBean) {
        provinceSource.clear();
        provinceSource.addAll(regionsBean.provinceList);
        buildItems(provinceSource, "discover");
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored ordinal, which onCreateViewHolder maps back to a holder class.
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and DIY rows get no click listener. Each click lambda
        // captures the position at bind time, so on click it indexes whatever items holds by then.
        if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).characterText.setText(items.get(position).getName());
        } else if (holder instanceof CountryHolder) {
            ((CountryHolder) holder).countryText.setText(items.get(position).getName());
            ((CountryHolder) holder).countryText.setOnClickListener(v -> onContactClick(position, v));
        } else if (holder instanceof CountryLocHolder) {
            ((CountryLocHolder) holder).locText.setText(items.get(position).getName());
            // The chosen country equals the location, so no DIY row exists; the location row is
            // tinted G0 and its status view shown instead.
            if (locMatchesUser) {
                ((CountryLocHolder) holder).locText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.G0));
                ((CountryLocHolder) holder).locStatus.setVisibility(View.VISIBLE);
            } else {
                ((CountryLocHolder) holder).locStatus.setVisibility(View.GONE);
            }
            ((CountryLocHolder) holder).locLayout.setOnClickListener(v -> onLocationClick(position, v));
        } else if (holder instanceof CountryHotHolder) {
            ((CountryHotHolder) holder).hotText.setText(items.get(position).getName());
            ((CountryHotHolder) holder).hotText.setOnClickListener(v -> onHotClick(position, v));
        } else if (holder instanceof CountryDiyHolder) {
            ((CountryDiyHolder) holder).diyText.setText(items.get(position).getName());
        }
    }

    /**
     * Requires a non-null listener. For region lists it sends the name and code strings, otherwise
     * the whole AreaItem.
     */
    private void onContactClick(int position, View v) {
        String cName = items.get(position).getName();
        String cCode = items.get(position).getCode();
        if (fromRegions) {
            listener.onNameCodeSelected(cName, cCode);
        } else {
            listener.onItemSelected(items.get(position));
        }
    }

    /**
     * Uses the same routing as onContactClick, for the pinned location row.
     */
    private void onLocationClick(int position, View v) {
        String cName = items.get(position).getName();
        String cCode = items.get(position).getCode();
        if (fromRegions) {
            listener.onNameCodeSelected(cName, cCode);
        } else {
            listener.onItemSelected(items.get(position));
        }
    }

    /**
     * Acts only for region lists, so in other modes a click on the hot header does nothing; the
     * header item was created with an empty name and no code argument.
     */
    private void onHotClick(int position, View v) {
        if (fromRegions) {
            String cName = items.get(position).getName();
            String cCode = items.get(position).getCode();
            listener.onNameCodeSelected(cName, cCode);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the view-type ordinal to a layout and holder; any value other than the four
        // checked, which in practice is ITEM_TYPE_DIY, falls through to CountryDiyHolder.
        if (viewType == ItemType.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(inflater.inflate(R.layout.t2, parent, false));
        } else if (viewType == ItemType.ITEM_TYPE_CONTACT.ordinal()) {
            return new CountryHolder(inflater.inflate(R.layout.v2, parent, false));
        } else if (viewType == ItemType.ITEM_TYPE_LOC.ordinal()) {
            return new CountryLocHolder(inflater.inflate(R.layout.u2, parent, false));
        } else if (viewType == ItemType.ITEM_TYPE_HOT.ordinal()) {
            return new CountryHotHolder(inflater.inflate(R.layout.s2, parent, false));
        } else {
            return new CountryDiyHolder(inflater.inflate(R.layout.r2, parent, false));
        }
    }

    /**
     * Returns the index of the first item whose name equals the letter. It returns -1 when the
     * letter is empty or no such header was built.
     */
    public int positionOf(String letter) {
        if (!TextUtils.isEmpty(letter) && letters.contains(letter)) {
            for (int i = 0; i < items.size(); i++) {
                String name = items.get(i).getName();
                if (!TextUtils.isEmpty(name) && name.equals(letter)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * onItemSelected receives the whole AreaItem for non-region lists, and onNameCodeSelected
     * receives name and code for region lists.
     */
    public interface ItemClickListener {
        void onItemSelected(AreaItem contact);

        void onNameCodeSelected(String name, String code);
    }
}
