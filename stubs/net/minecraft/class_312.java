// Stand-in for Minecraft's Mouse (class_312): a pointer the host moves, presses and scrolls; the events reach the current screen as Minecraft's Mouse sends them. Not the real code.
package net.minecraft;

public class class_312 {
    private static final long DOUBLE_CLICK_MS = 250L;

    private final class_310 client;
    /** In real window pixels, as Minecraft keeps them. */
    private double x, y;
    private int activeButton = -1;
    private int lastClickButton = -1;
    private long lastClickTime;
    private class_437 lastClickScreen;

    public class_312(class_310 client) { this.client = client; }

    /** Mouse.getY(): in real window pixels. */
    public double method_1604() { return y; }

    /** Stand-in only: the pointer's x in scaled (GUI) coordinates. */
    public double scaledX() { return x * client.method_22683().method_4486() / client.method_22683().method_4480(); }
    /** Stand-in only: the pointer's y in scaled (GUI) coordinates. */
    public double scaledY() { return y * client.method_22683().method_4502() / client.method_22683().method_4507(); }

    /**
     * Stand-in only (Minecraft's onCursorPos): moves the pointer to scaled (GUI) coordinates. With a button
     * held, the current screen gets mouseDragged with the move in scaled units.
     */
    public void moveTo(double scaledX, double scaledY) {
        class_1041 w = client.method_22683();
        double newX = scaledX * w.method_4480() / w.method_4486();
        double newY = scaledY * w.method_4507() / w.method_4502();
        double dx = (newX - x) * w.method_4486() / w.method_4480();
        double dy = (newY - y) * w.method_4502() / w.method_4507();
        x = newX;
        y = newY;
        class_437 screen = client.field_1755;
        if (screen != null && activeButton != -1) {
            screen.method_25403(new class_11909(scaledX(), scaledY(), new class_11910(activeButton, 0)), dx, dy);
        }
    }

    /** Stand-in only (Minecraft's onMouseButton, press): the current screen gets mouseClicked; a second press within 250 ms is a double click. */
    public void press(int button) {
        class_437 screen = client.field_1755;
        activeButton = button;
        if (screen == null) return;
        long now = class_156.method_658();
        boolean doubled = lastClickScreen == screen && lastClickButton == button && now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickScreen = screen;
        lastClickButton = button;
        lastClickTime = now;
        screen.method_25402(new class_11909(scaledX(), scaledY(), new class_11910(button, 0)), doubled);
    }

    /** Stand-in only (Minecraft's onMouseButton, release): the current screen gets mouseReleased. */
    public void release(int button) {
        if (activeButton == button) activeButton = -1;
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_25406(new class_11909(scaledX(), scaledY(), new class_11910(button, 0)));
    }

    /** Stand-in only (Minecraft's onMouseScroll): the current screen gets mouseScrolled at the pointer; a positive amount scrolls up. */
    public void scroll(double horizontal, double vertical) {
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_25401(scaledX(), scaledY(), horizontal, vertical);
    }
}
