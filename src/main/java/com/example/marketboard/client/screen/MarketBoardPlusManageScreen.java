/*
 * Lists the currencies the player can withdraw, each with its icon, name and balance, and
 * withdraws a typed amount of the clicked currency. Opening the screen asks the server for the
 * balance, the player's listings and the config. Each tick re-reads the currency list, clamps the
 * scroll and enables Withdraw only while a currency is selected. Sell and My listings open
 * sub-screens whose Back button returns here.
 */
package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;

/**
 * Market Board+ seller screen (sneak + right-click): the balance per currency, withdrawal of a chosen
 * currency, and the way to selling an item and to the player's own listings.
 */
public class MarketBoardPlusManageScreen extends MarketBoardPlusScreenBase {
    /**
     * WITHDRAW_X puts the button 4 px right of the amount field: 10 + 64 + 4 = 78 px from the
     * panel's left edge.
     */
    private static final int AMOUNT_W = 64, WITHDRAW_X = 10 + AMOUNT_W + 4, WITHDRAW_W = 70;

    private final RowList list = new RowList(7);
    private List<String> currencies = new ArrayList<>();
    /** Currency whose row was clicked, or null. */
    private String selectedCurrency;

    private class_342 amountField;
    private class_4185 withdrawButton;

    public MarketBoardPlusManageScreen() {
        super("Market Board+", null);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int left = left(), top = top();
        list.place(left + 10, top + 14, W - 20);
        // With 7 rows of 16 px placed at top + 14, belowList is top + 14 + 112 + 4 = top + 130.
        int belowList = belowListY();

        // Keeps the typed amount when init runs again, for example on resize, because the field is
        // rebuilt.
        String amountText = amountField == null ? "" : amountField.method_1882();
        amountField = new class_342(this.field_22793, left + 10, belowList, AMOUNT_W, BUTTON_H, class_2561.method_43470("Amount"));
        // Input is limited to 10 characters.
        amountField.method_1880(10);
        amountField.method_1852(amountText);
        add(amountField);
        withdrawButton = addButton("Withdraw", left + WITHDRAW_X, belowList, WITHDRAW_W, this::withdraw);

        addButton("Sell", left + 10, top + H - BUTTON_H, 80,
                () -> open(new MarketBoardPlusPickItemScreen(this)));
        addButton("My listings", left + 94, top + H - BUTTON_H, 80,
                () -> open(new MarketBoardPlusMyListingsScreen(this)));

        MarketBoardPlusClientNetworking.requestBalance();
        MarketBoardPlusClientNetworking.requestMyListings();
        MarketBoardPlusClientNetworking.requestConfig();
        refresh();
    }

    /** Top of the amount field and the Withdraw button. */
    private int belowListY() { return list.y + list.height() + 4; }

    private void refresh() {
        currencies = ClientMarketBoardPlusData.getWithdrawCurrencies();
        list.clamp(currencies.size());
        // Withdraw is clickable only after a row has been chosen.
        if (withdrawButton != null) withdrawButton.field_22763 = selectedCurrency != null;
    }

    private void withdraw() {
        if (selectedCurrency == null) return;
        // parsePositive answers -1 for empty, non-numeric or non-positive text.
        long amount = parsePositive(amountField.method_1882());
        // Amounts above Integer.MAX_VALUE are refused. "9999999999" fits the 10-character field,
        // but 9,999,999,999 exceeds 2,147,483,647, so it shows "Invalid amount.".
        if (amount <= 0 || amount > Integer.MAX_VALUE) {
            fail("Invalid amount.");
            return;
        }
        MarketBoardPlusClientNetworking.withdraw(selectedCurrency, amount);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        refresh();
    }

    @Override protected RowList list() { return list; }
    @Override protected int listSize() { return currencies.size(); }

    @Override
    protected void onRowClicked(int index) {
        selectedCurrency = currencies.get(index);
        refresh();
    }

    /**
     * The status line sits under the amount row: top + 130 + 18 + 4 = top + 152.
     */
    @Override
    protected int statusY() { return belowListY() + BUTTON_H + 4; }

    @Override
    protected class_1799 renderContent(class_332 context, int mouseX, int mouseY) {
        list.drawFrame(context, currencies.size());
        if (currencies.isEmpty()) {
            drawText(context, this.field_22793, "No currency yet.", list.x + 4, list.y + 4, 0xFF909090);
        }
        class_1799 hovered = class_1799.field_8037;
        // Draws only the visible rows, starting at the scroll offset.
        for (int i = 0; i < list.rows; i++) {
            int idx = list.scroll + i;
            if (idx >= currencies.size()) break;
            String id = currencies.get(idx);
            int y0 = list.rowY(i);
            if (id.equals(selectedCurrency)) list.drawSelected(context, i);

            class_1799 icon = ClientMarketBoardPlusData.getCurrencyStack(id);
            if (!icon.method_7960()) {
                context.method_51427(icon, list.x + 3, y0);
                if (list.hovered(i, mouseX, mouseY)) hovered = icon;
            }

            String balance = String.valueOf(ClientMarketBoardPlusData.getBalance(id));
            // The balance is right-aligned 6 px inside the list's right edge.
            int balanceX = list.x + list.w - 6 - this.field_22793.method_1727(balance);
            drawText(context, this.field_22793, balance, balanceX, y0 + 4, 0xFFFFE0A8);

            int textX = list.x + 22;
            String name = ClientMarketBoardPlusData.getCurrencyDisplayName(id);
            // The name starts after the 16 px icon column and is cut to fit before the balance,
            // with at least 10 px allowed.
            drawText(context, this.field_22793, ListingListScreen.fitText(this.field_22793, name, Math.max(10, balanceX - 6 - textX)), textX, y0 + 4, 0xFFE0E0E0);
        }

        // what Withdraw takes, right of the button
        String hint = selectedCurrency == null ? "Select a row."
                : ClientMarketBoardPlusData.getCurrencyDisplayName(selectedCurrency);
        int hintX = left() + WITHDRAW_X + WITHDRAW_W + 6;
        // The hint is cut to the space between the Withdraw button and the list's right edge.
        drawText(context, this.field_22793, ListingListScreen.fitText(this.field_22793, hint, list.x + list.w - hintX), hintX, belowListY() + 5, 0xFFB0B0B0);
        return hovered;
    }
}
