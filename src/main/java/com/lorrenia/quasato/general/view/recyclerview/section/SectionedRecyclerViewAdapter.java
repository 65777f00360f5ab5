/*
 * Flattens an ordered set of sections into one RecyclerView list. Each visible section takes a
 * contiguous run of adapter positions as long as its item count, with the header (if any) in the
 * first slot and the footer (if any) in the last. Every position lookup walks the sections in
 * insertion order and skips hidden ones. View types encode the owning section by giving each
 * section its own block of 1000 ids, so onCreateViewHolder can turn a type back into a section and
 * a row role without a position.
 */
package com.lorrenia.quasato.general.view.recyclerview.section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Insertion order of this map is the display order; keys are the tags given to addSection.
     */
    private LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    /**
     * First view type of each section's block, by tag; getItemViewType adds to it and
     * onCreateViewHolder subtracts it.
     */
    private HashMap<String, Integer> viewTypeBases = new HashMap<>();
    /**
     * Grows by 1000 on every addSection call, so bases run 0, 1000, 2000 in the order sections are
     * added.
     */
    private int nextViewTypeBase = 0;

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

    // View type offsets within a section's block: 0 header, 1 footer, 2 loading, 3 failed, 4+ content
    @Override
    public int getItemViewType(int position) {
        // Start position of the current visible section; hidden sections add nothing to it.
        int totalCount = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int itemCount = section.getItemCount();
            // The section owns positions totalCount to totalCount + itemCount - 1, so a section
            // with zero items never matches.
            if (position >= totalCount && position <= totalCount + itemCount - 1) {
                int type = viewTypeBases.get(entry.getKey());
                // The header check comes first, so in a one-row section that has both a header and
                // a footer, that row is the header.
                if (section.hasHeader() && position == totalCount) {
                    return type;
                } else if (section.hasFooter() && position == totalCount + itemCount - 1) {
                    return type + 1;
                }
                // Every row that is neither header nor footer takes its type from the section
                // state, so all such rows show the loading or failed layout while the section is
                // in that state.
                switch (section.getState()) {
                    case LOADING:
                        return type + 2;
                    case FAILED:
                        return type + 3;
                    case LOADED:
                        int positionInSection = getPositionInSection(position);
                        // Example: base 1000 and a section type of 2 give 1000 + 4 + 2 = 1006; the
                        // section's own types must stay within 0 to 995 to remain inside its
                        // block.
                        return type + 4 + section.getItemViewType(positionInSection);
                    default:
                        throw new IllegalStateException("Invalid state");
                }
            }
            totalCount += itemCount;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Only visible sections count, and each section's count already includes its header and
        // footer rows, as the position checks elsewhere assume.
        int totalCount = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            totalCount += section.getItemCount();
        }
        return totalCount;
    }

    /**
     * Uses a random UUID as the tag and returns it, so the caller can still refer to the section
     * later.
     */
    public String addSection(Section section) {
        String key = UUID.randomUUID().toString();
        addSection(key, section);
        return key;
    }

    public void addSection(String tag, Section section) {
        // Putting an existing tag replaces the section but keeps its place in the order, while the
        // next line still gives it a fresh block.
        sections.put(tag, section);
        viewTypeBases.put(tag, nextViewTypeBase);
        // each section reserves a block of 1000 view types
        nextViewTypeBase += 1000;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int previousItemCount = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int itemCount = section.getItemCount();
            if (position >= previousItemCount && position <= previousItemCount + itemCount - 1) {
                // Header and footer dispatch follows the same rules as getItemViewType, so each
                // holder gets the bind call that matches the type it was created for.
                if (section.hasHeader() && position == previousItemCount) {
                    getSectionForPosition(position).bindHeaderViewHolder(holder);
                    return;
                } else if (section.hasFooter() && position == previousItemCount + itemCount - 1) {
                    getSectionForPosition(position).bindFooterViewHolder(holder);
                    return;
                }
                // Loading and failed rows also go through bindItemViewHolder, with the position
                // shifted past the header.
                getSectionForPosition(position).bindItemViewHolder(holder, getPositionInSection(position));
                return;
            }
            previousItemCount += itemCount;
        }
        // Reached when the position lies past the last visible section.
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The map is unordered, but blocks never overlap, so at most one base matches a given
        // type.
        for (Map.Entry<String, Integer> entry : viewTypeBases.entrySet()) {
            if (viewType >= entry.getValue() && viewType < entry.getValue() + 1000) {
                Section section = sections.get(entry.getKey());
                // Example: 1006 in the block at 1000 gives offset 6, which the item branch turns
                // into section type 2.
                int type = viewType - entry.getValue();
                if (type == 0) {
                    viewHolder = createHeaderViewHolder(parent, section);
                } else if (type == 1) {
                    viewHolder = createFooterViewHolder(parent, section);
                } else if (type == 2) {
                    viewHolder = createLoadingViewHolder(parent, section);
                } else if (type == 3) {
                    viewHolder = createFailedViewHolder(parent, section);
                } else {
                    // Removes the four reserved offsets, undoing the + 4 added in getItemViewType.
                    type = type - 4;
                    viewHolder = createItemViewHolder(parent, section, type);
                }
                // A section whose create method returns null fails here instead of handing a null
                // holder to RecyclerView.
                if (viewHolder == null) {
                    throw new IllegalArgumentException("Invalid viewType");
                }
            }
        }
        // Thrown when no section block covers the type.
        if (viewHolder == null) {
            throw new IllegalArgumentException("Invalid viewType");
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, Section section) {
        // A section that shows a header must supply a layout id; inflating with attachToRoot false
        // leaves attaching the view to RecyclerView.
        Integer resId = section.getHeaderResId();
        if (resId == null) {
            throw new NullPointerException("Missing 'header' resource id");
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return section.createHeaderViewHolder(v);
        }
    }

    private RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, Section section) {
        Integer resId = section.getFooterResId();
        if (resId == null) {
            throw new NullPointerException("Missing 'footer' resource id");
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return section.createFooterViewHolder(v);
        }
    }

    private RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent, Section section) {
        Integer resId = section.getLoadingStateResId();
        if (resId == null) {
            throw new NullPointerException("Missing 'loading state' resource id");
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return section.createLoadingViewHolder(v);
        }
    }

    private RecyclerView.ViewHolder createFailedViewHolder(ViewGroup parent, Section section) {
        Integer resId = section.getFailedStateResId();
        if (resId == null) {
            throw new NullPointerException("Missing 'failed state' resource id");
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return section.createFailedViewHolder(v);
        }
    }

    /**
     * Content rows receive the parent and the decoded type, so the section inflates its own
     * layouts.
     */
    private RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, Section section, int viewType) {
        return section.createItemViewHolder(parent, viewType);
    }

    /**
     * Same walk as getItemViewType: returns the visible section whose range holds the position, or
     * throws if none does.
     */
    public Section getSectionForPosition(int position) {
        int previousItemCount = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int itemCount = section.getItemCount();
            if (position >= previousItemCount && position <= previousItemCount + itemCount - 1) {
                return section;
            }
            previousItemCount += itemCount;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    public int getPositionInSection(int adapterPosition) {
        int previousItemCount = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int itemCount = section.getItemCount();
            if (adapterPosition >= previousItemCount && adapterPosition <= previousItemCount + itemCount - 1) {
                // Example: A visible with 5 rows (0 to 4), B hidden, C with a header; position 6
                // falls in C, which starts at 5, giving 6 - 5 - 1 = 0. Only the header is
                // subtracted, so a footer gets index itemCount - 1 - (header ? 1 : 0).
                return adapterPosition - previousItemCount - (section.hasHeader() ? 1 : 0);
            }
            previousItemCount += itemCount;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    public void removeAllSections() {
        // viewTypeBases and nextViewTypeBase are left as they are, so sections added later get new
        // bases.
        sections.clear();
    }
}
