/*
 * Lets the player sell part or all of the stack in one main-inventory slot. method_25426 builds a
 * quantity field, the price editor and the Sell and Back buttons. sell() checks the quantity
 * against the stack and the cap, reads the price from the editor, sends slot, quantity and price
 * through MarketBoardPlusClientNetworking and closes the screen. The stack is read again from the
 * inventory on each call to stack(), so the shown maximum follows the slot.
 */
package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.MarketBoardPlusClientNetworking;
import com.example.marketboard.net.MBPlusNetTypes;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_746;

/** Lists (part of) the stack in one main inventory slot for a price of up to three currencies. */
public class MarketBoardPlusSellScreen extends MarketBoardPlusScreenBase {
    /** Most items one listing takes (the server's limit). */
    private static final int MAX_QUANTITY = 64;

    /**
     * Index into the player's inventory, used for display and sent with the sale.
     */
    private final int slot;
    /**
     * Outlives re-initialisation, so the chosen currencies and typed amounts survive when the
     * widgets are rebuilt.
     */
    private final PricePartsEditor price = new PricePartsEditor();
    private class_342 quantityField;

    public MarketBoardPlusSellScreen(class_437 parent, int slot) {
        super("Sell", parent);
        this.slot = slot;
    }

    private class_1799 stack() {
        class_746 player = class_310.method_1551().field_1724;
        // With no player the empty stack is used, so the maximum is 0 and every quantity fails in
        // sell().
        return player == null ? class_1799.field_8037 : player.method_31548().method_5438(slot);
    }

    private int quantityY() { return top() + 38; }
    private int priceY()    { return top() + 72; }

    @Override
    protected void method_25426() {
        super.method_25426();
        int left = left(), top = top();

        // On the first init the field starts at the whole stack count. On a later init the text
        // already typed is carried over into the new widget.
        String qty = quantityField == null ? String.valueOf(stack().method_7947()) : quantityField.method_1882();
        quantityField = new class_342(this.field_22793, left + 70, quantityY(), 40, BUTTON_H, class_2561.method_43470("Quantity"));
        // Two characters cover the cap of 64.
        quantityField.method_1880(2);
        quantityField.method_1852(qty);
        add(quantityField);

        price.init(this.field_22793, left + 10, priceY(), this::add);

        addButton("Sell", left + 10, top + H - BUTTON_H, 80, this::sell);
        addBackButton();

        this.method_48265(quantityField);
    }

    private void sell() {
        long qty = parsePositive(quantityField.method_1882());
        // Example: with a stack of 20, typing 30 gives 30 > min(64, 20) = 20 and fails. A parsed
        // value of 0 or less fails too.
        if (qty <= 0 || qty > Math.min(MAX_QUANTITY, stack().method_7947())) {
            fail("Invalid quantity.");
            return;
        }
        List<MBPlusNetTypes.PricePart> parts = price.read();
        // read() has already set the status message when it returns null.
        if (parts == null) return;
        MarketBoardPlusClientNetworking.sell(slot, (int) qty, parts);
        method_25419();
    }

    @Override
    protected int statusY() { return price.bottom() + 4; }

    @Override
    protected class_1799 renderContent(class_332 context, int mouseX, int mouseY) {
        int left = left();
        class_1799 stack = stack();
        drawText(context, this.field_22793, "Quantity", left + 10, quantityY() + 5, 0xFFE0E0E0);
        // Uses the same cap that sell() checks, so the shown max is the largest accepted quantity.
        drawText(context, this.field_22793, "max " + Math.min(MAX_QUANTITY, stack.method_7947()), left + 116, quantityY() + 5, 0xFF909090);
        drawText(context, this.field_22793, "Price", left + 10, priceY() - 11, 0xFFE0E0E0);
        price.render(context);
        return drawHeaderStack(context, stack, mouseX, mouseY);
    }
}
