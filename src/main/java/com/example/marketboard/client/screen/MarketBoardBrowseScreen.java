/*
 * Fills in the hooks of the generic ListingBrowseScreen for the single-currency board. Every data
 * read comes from the static ClientMarketBoardData, and every action is forwarded to
 * MarketBoardClientNetworking. The base class decides when these hooks run; this class adds only
 * price drawing and mouse-driven fast scrolling.
 */
package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.client.net.ClientMarketBoardData.ListingEntry;
import com.example.marketboard.client.net.MarketBoardClientNetworking;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

/** The Market Board's browser (ListingBrowseScreen) over ClientMarketBoardData, each price in the board's one currency. */
public class MarketBoardBrowseScreen extends ListingBrowseScreen<ListingEntry> {
    public MarketBoardBrowseScreen() {
        super(class_2561.method_43470("Market Board"));
    }

    @Override protected List<ListingEntry> entries() { return ClientMarketBoardData.getListings(); }
    @Override protected class_1799 stackOf(ListingEntry e) { return e.stack(); }
    @Override protected UUID idOf(ListingEntry e) { return e.id(); }
    @Override protected void requestList(String query) { MarketBoardClientNetworking.requestList(query); }
    @Override protected void requestConfig() { MarketBoardClientNetworking.requestConfig(); }
    @Override protected void buy(UUID id) { MarketBoardClientNetworking.buy(id); }
    @Override protected String lastStatus() { return ClientMarketBoardData.getLastStatus(); }
    @Override protected boolean lastOk() { return ClientMarketBoardData.getLastOk(); }

    @Override
    protected int drawEntryPrice(class_332 context, ListingEntry e, int rightX, int y0) {
        // Every price is drawn with the same currency stack from the store, and drawPrice's int
        // result is returned unchanged to the base class.
        return drawPrice(context, this.field_22793, e.price(), ClientMarketBoardData.getCurrencyStack(), rightX, y0);
    }

    // periodic refresh; a held scrollbar follows the mouse
    @Override
    public void method_25393() {
        // The base tick runs first; the fast-scroll update follows only while the scrollbar is
        // held and the client and its mouse field exist.
        super.method_25393();
        if (fastScrollHeld && this.field_22787 != null && this.field_22787.field_1729 != null) {
            // The mouse reading is multiplied by the ratio of two window sizes. Math.max keeps the
            // divisor at least 1.0 so a zero size cannot divide by zero; for example, 400 * 240 /
            // 480 gives 200.
            updateFastScrollFromMouse(this.field_22787.field_1729.method_1604() * this.field_22787.method_22683().method_4502() / Math.max(1.0, this.field_22787.method_22683().method_4507()));
        }
    }
}
