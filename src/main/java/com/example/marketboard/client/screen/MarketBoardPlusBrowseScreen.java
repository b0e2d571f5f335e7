package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.ClientMarketBoardPlusData.ListingEntry;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.net.MBPlusNetTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Market Board+ browser: the browser (ListingBrowseScreen) over ClientMarketBoardPlusData,
 * each price shown as its parts (amount + currency icon), right-aligned.
 */
public class MarketBoardPlusBrowseScreen extends ListingBrowseScreen<ListingEntry> {
    public MarketBoardPlusBrowseScreen() {
        super(class_2561.method_43470("Market Board+"));
    }

    @Override protected List<ListingEntry> entries() { return ClientMarketBoardPlusData.getListings(); }
    @Override protected class_1799 stackOf(ListingEntry e) { return e.stack(); }
    @Override protected UUID idOf(ListingEntry e) { return e.id(); }
    @Override protected void requestList(String query) { MarketBoardPlusClientNetworking.requestList(query); }
    @Override protected void requestConfig() { MarketBoardPlusClientNetworking.requestConfig(); }
    @Override protected void buy(UUID id) { MarketBoardPlusClientNetworking.buy(id); }
    @Override protected String lastStatus() { return ClientMarketBoardPlusData.getLastStatus(); }
    @Override protected boolean lastOk() { return ClientMarketBoardPlusData.getLastOk(); }

    @Override
    protected int drawEntryPrice(class_332 context, ListingEntry e, int rightX, int y0) {
        return drawPriceParts(context, this.field_22793, e.price(), rightX, y0);
    }

    /**
     * Draws a Market Board+ price right-aligned ending at rightX on a 16 px row at y: for each part its amount,
     * then its currency's icon. Returns the x where the drawing starts.
     */
    static int drawPriceParts(class_332 ctx, class_327 textRenderer, List<MBPlusNetTypes.PricePart> parts, int rightX, int y) {
        int x = rightX;
        if (parts == null) return x;
        for (int i = parts.size() - 1; i >= 0; i--) {
            MBPlusNetTypes.PricePart p = parts.get(i);
            if (i < parts.size() - 1) x -= 4; // gap between parts
            x = drawPrice(ctx, textRenderer, p.amount(), ClientMarketBoardPlusData.getCurrencyStack(p.currencyId()), x, y);
        }
        return x;
    }
}
