// Stand-in for Minecraft's NbtList (class_2499): an ordered list of NBT values. Not the real code.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
}
