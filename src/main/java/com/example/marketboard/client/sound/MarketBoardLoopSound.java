/*
 * A looping sound tied to one block position, created by MarketBoardLoopManager for each terminal
 * in range. The constructor turns repeating on and places the source at the block's centre.
 * stopLoop turns repeating off, which the manager does before asking the sound manager to stop the
 * sound.
 */
package com.example.marketboard.client.sound;

import com.example.marketboard.sound.ModSounds;

import net.minecraft.class_1102;
import net.minecraft.class_1113;
import net.minecraft.class_2338;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Positional looping sound.
 * stopLoop() turns off the sound's repeat.
 */
public final class MarketBoardLoopSound extends class_1102 {
    private final class_2338 pos;

    public MarketBoardLoopSound(class_2338 pos) {
        super(ModSounds.MARKET_BOARD_LOOP, class_3419.field_15245, class_5819.method_43047());
        this.pos = pos.method_10062();

        this.field_5446 = true;     // MC handles the repeat
        this.field_5451 = 0;
        this.field_5442 = 1.0F;      // base volume
        this.field_5441 = 1.0F;
        this.field_5440 = class_1113.class_1114.field_5478;

        // Adding 0.5 centres the source in the block: the block at (3, 64, -7) plays from (3.5,
        // 64.5, -6.5).
        this.field_5439 = this.pos.method_10263() + 0.5;
        this.field_5450 = this.pos.method_10264() + 0.5;
        this.field_5449 = this.pos.method_10260() + 0.5;
    }

    /**
     * Same packed value MarketBoardLoopManager uses as its map key.
     */
    public long key() {
        return this.pos.method_10063();
    }

    public void stopLoop() {
        this.field_5446 = false;
    }
}
