/*
 * Changes the price of one listing. The old price stays fixed above a PricePartsEditor that starts
 * with it. Save sends the editor's parts together with the listing id to the server, then returns
 * to the screen that opened this one.
 */
package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.net.MBPlusNetTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Sets a new price (up to three currencies) on one of the player's listings. */
public class MarketBoardPlusEditPriceScreen extends MarketBoardPlusScreenBase {
    private final UUID listingId;
    private final List<MBPlusNetTypes.PricePart> currentPrice;
    private final PricePartsEditor price;

    public MarketBoardPlusEditPriceScreen(class_437 parent, UUID listingId, List<MBPlusNetTypes.PricePart> currentPrice) {
        super("Edit price", parent);
        this.listingId = listingId;
        // A null price becomes an empty list, and the copy keeps the displayed current price as it
        // was when the screen opened.
        this.currentPrice = currentPrice == null ? List.of() : List.copyOf(currentPrice);
        this.price = new PricePartsEditor(this.currentPrice);
    }

    private int currentY() { return top() + 38; }
    private int priceY()   { return top() + 72; }

    @Override
    protected void method_25426() {
        super.method_25426();
        price.init(this.field_22793, left() + 10, priceY(), this::add);
        addButton("Save", left() + 10, top() + H - BUTTON_H, 80, this::save);
        addBackButton();
    }

    private void save() {
        // A null result from the editor stops the save: nothing is sent and the screen stays open.
        List<MBPlusNetTypes.PricePart> parts = price.read();
        if (parts == null) return;
        MarketBoardPlusClientNetworking.reprice(listingId, parts);
        // Closing goes back to the parent screen, because the base class's close opens the parent
        // when there is one.
        method_25419();
    }

    /** The listing's stack as last received, or EMPTY once it is gone. */
    private class_1799 stack() {
        // Linear search by id through the latest my-listings data received.
        for (ClientMarketBoardPlusData.MyListingEntry e : ClientMarketBoardPlusData.getMyListings()) {
            if (e.id().equals(listingId)) return e.stack();
        }
        return class_1799.field_8037;
    }

    @Override
    protected int statusY() { return price.bottom() + 4; }

    @Override
    protected class_1799 renderContent(class_332 context, int mouseX, int mouseY) {
        int left = left();
        drawText(context, this.field_22793, "Current price", left + 10, currentY() + 4, 0xFFE0E0E0);
        // The current price ends 10 px inside the panel's right edge, on the same row as its
        // label.
        MarketBoardPlusBrowseScreen.drawPriceParts(context, this.field_22793, currentPrice, left + W - 10, currentY());
        drawText(context, this.field_22793, "New price", left + 10, priceY() - 11, 0xFFE0E0E0);
        price.render(context);
        return drawHeaderStack(context, stack(), mouseX, mouseY);
    }
}
