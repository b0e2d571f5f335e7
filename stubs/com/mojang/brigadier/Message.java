// Stand-in for Brigadier's Message: text a command shows. Not the real code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
