/*
 * Keeps a client-side copy of the board's listings, filtered by the search text and optionally
 * sorted, for the row list that the parent class draws. Each search edit asks the server for a
 * matching list and refilters at once. Every tick refilters again, so data that arrives later
 * shows up. The selection is an index into the filtered list. Each refilter maps it back to the
 * same listing by id, and Buy sends that id.
 */
package com.example.marketboard.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_4185;

/**
 * Scrollable, filterable browser with compact rows, item icons, durability %, and quantity.
 * Uses ListingEntry.id for actions and keeps selection across filter changes when possible.
 * A subclass gives its board's ListingEntry list, requests and price drawing.
 */
abstract class ListingBrowseScreen<E> extends ListingListScreen<E> {
    private static final int VISIBLE_ROWS = 7;

    private class_342 search;
    /**
     * Index into filtered, or -1 when nothing is selected.
     */
    private int selected = -1;

    private enum SortMode { UPDATED, ALPHA }
    /**
     * UPDATED keeps the order that entries() gives; ALPHA sorts by lowercased display name.
     */
    private SortMode sortMode = SortMode.UPDATED;

    private final List<E> filtered = new ArrayList<>();

    ListingBrowseScreen(class_2561 title) {
        super(title, 34, VISIBLE_ROWS);
    }

    /** All listings as last received, in the server's order. */
    protected abstract List<E> entries();

    protected abstract UUID idOf(E e);

    protected abstract void requestList(String query);

    protected abstract void requestConfig();

    protected abstract void buy(UUID id);

    @Override
    protected void method_25426() {
        super.method_25426();
        int left = (this.field_22789 - W) / 2;
        int top  = (this.field_22790 - H) / 2;

        this.search = new class_342(this.field_22793, left + 10, top + 10, 174, 18, class_2561.method_43470("Search"));
        // Each edit sends the text to the server and clears the selection, since the old index may
        // point at another listing once the list is filtered again.
        this.search.method_1863(s -> {
            requestList(s);
            refilterClient(true);
        });
        this.method_37063(this.search);

        this.method_37063(class_4185.method_46430(getSortButtonLabel(), btn -> {
            sortMode = (sortMode == SortMode.UPDATED) ? SortMode.ALPHA : SortMode.UPDATED;
            btn.method_25355(getSortButtonLabel());
            refilterClient(false);
        }).method_46434(left + W - 70, top + 10, 60, 18).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Buy"), btn -> {
            UUID id = getSelectedId();
            if (id != null) buy(id);
        }).method_46434(left + 10, top + H - 18, 80, 18).method_46431());

        // Asks for the full list and the config, then fills filtered from what entries() already
        // holds; the tick refilter picks up the reply.
        requestList("");
        requestConfig();
        refilterClient(true);

        this.method_48265(this.search);
    }

    private class_2561 getSortButtonLabel() {
        return class_2561.method_43470(sortMode == SortMode.UPDATED ? "Upd" : "A-Z");
    }

    @Override
    protected List<E> shown() { return filtered; }

    @Override
    protected boolean isSelected(int idx) { return idx == selected; }

    @Override
    protected void onRowClicked(int idx) { selected = idx; }

    private UUID getSelectedId() {
        if (selected < 0 || selected >= filtered.size()) return null;
        return idOf(filtered.get(selected));
    }

    /**
     * With forceResetSelection false, keeps the same listing selected by its id, or clears the
     * selection when that listing no longer passes the filter.
     */
    private void refilterClient(boolean forceResetSelection) {
        // Remember currently selected listing by identity (if possible)
        UUID keepSelected = null;
        if (!forceResetSelection && selected >= 0 && selected < filtered.size()) {
            keepSelected = idOf(filtered.get(selected));
        }

        filtered.clear();
        // The query is trimmed and lowercased, so "  Iron " matches a listing named "Iron Ingot".
        // Before the search field exists, the query is empty and every entry passes.
        String q = (search == null) ? "" : search.method_1882().trim().toLowerCase(Locale.ROOT);

        for (E e : entries()) {
            String name = getCompactDisplayName(stackOf(e)).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && !name.contains(q)) continue;
            filtered.add(e);
        }

        // List.sort is stable, so listings with equal names keep the order that entries() gave.
        if (sortMode == SortMode.ALPHA) {
            filtered.sort(Comparator.comparing((E e) -> getCompactDisplayName(stackOf(e)).toLowerCase(Locale.ROOT)));
        } // else keep server order (as received)

        clampScroll();

        if (forceResetSelection) {
            selected = -1;
        } else if (keepSelected != null) {
            // try to find it again
            selected = -1;
            for (int i = 0; i < filtered.size(); i++) {
                if (idOf(filtered.get(i)).equals(keepSelected)) { selected = i; break; }
            }
        }
    }

    // periodic refresh (keeps list fresh + filter)
    @Override
    public void method_25393() {
        // Refilters every tick without resetting the selection, which keeps the view in step with
        // the data received.
        super.method_25393();
        refilterClient(false);
    }
}
