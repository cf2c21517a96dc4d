package com.m2f.ninjafall_128x128le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts EMidlet in MicroEmulator's Headless front end, once per JVM, and drives its screen
 * through keyPressed with the key codes the phone delivers.
 */
final class Phone {

    /**
     * Game keys arrive as negative codes, while '*', '#' and '5' arrive as their ASCII values.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = 42, POUND = 35, FIVE = 53;

    /** popup.png's colour: the back of the pause, game-over and resume prompts. */
    static final int POPUP = 0x1E1E28;

    private static NinjaGameScreen screen;

    private Phone() {
    }

    /**
     * The first call starts the emulator with a 128x128 screen and RMS held in memory, then waits
     * for the game screen; later calls return that same screen.
     */
    static synchronized NinjaGameScreen screen() {
        if (screen == null) {
            // The system class loader makes the MIDlet's NinjaGameScreen the same class this code
            // casts to.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                    "--resizableDevice", "128", "128", EMidlet.class.getName()});
            waitFor("the game screen", () -> current() instanceof NinjaGameScreen);
            screen = (NinjaGameScreen) current();
        }
        return screen;
    }

    static Object current() {
        // Null once the MIDlet is destroyed, checked before Display is asked.
        return MIDletBridge.getCurrentMIDlet() == null ? null
                : Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 5 ms for up to 15 s, then fails, naming what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Brings the game to the main menu from wherever it is. */
    static NinjaGameScreen menu() {
        NinjaGameScreen s = screen();
        // A hidden game leaves its prompt only through '*'.
        if (s.inBackground) {
            s.keyPressed(STAR);
        }
        // Play, help, about and volume (states 1 to 4) return to the menu on '#'.
        if (s.state == 1 || s.state == 2 || s.state == 3 || s.state == 4) {
            s.keyPressed(POUND);
        }
        // The loop sets state 11 once when it starts, so FIRE is pressed until the logo shows.
        waitFor("the menu", () -> {
            if (s.state == 11) {
                s.keyPressed(FIRE);
            }
            return s.state == 9;
        });
        return s;
    }

    /** The highlighted menu row, 1 to 5, read off the drawn menu. */
    static int menuRow(NinjaGameScreen s) {
        int[] px = shot(s);
        for (int row = 0; row < 5; row++) {
            // Menu rows sit 11 pixels apart from y 58, and the highlighted row has 0xFF6B11 at x
            // 0; a return of 0 means no row is lit.
            if (px[(58 + 11 * row) * 128] == 0xFF6B11) {
                return row + 1;
            }
        }
        return 0;
    }

    static void select(NinjaGameScreen s, int row) {
        // At most five DOWNs, one full turn of the five rows.
        for (int i = 0; i < 5 && menuRow(s) != row; i++) {
            s.keyPressed(DOWN);
        }
        assertEquals(row, menuRow(s));
        s.keyPressed(FIRE);
    }

    static NinjaGameScreen play() {
        NinjaGameScreen s = menu();
        select(s, 1);
        assertEquals(1, s.state);
        return s;
    }

    /** Pauses the round with '*' and clears the shaft, so a test can place sprites by hand. */
    static Sprite hold(NinjaGameScreen s) {
        Sprite player = (Sprite) get(s, "player");
        waitFor("the player to land", player::isVisible);
        s.keyPressed(STAR);
        // The repaint that '*' asks for renders on the event thread: let it finish first.
        s.serviceRepaints();
        for (int i = 0; i < s.leftObstacles.length; i++) {
            s.leftObstacles[i].setVisible(false);
            s.rightObstacles[i].setVisible(false);
        }
        for (int i = 0; i < s.coins.length; i++) {
            s.coins[i].setVisible(false);
        }
        return player;
    }

    /**
     * Puts a visible sprite on the player, both at frame 0: MicroEmulator's pixel-level
     * collidesWith only reads frame 0 right.
     */
    static void onPlayer(Sprite player, Sprite other) {
        player.setFrame(0);
        other.setFrame(0);
        other.setPosition(player.getX(), player.getY() + 2);
        other.setVisible(true);
    }

    static Image image(String name) {
        try {
            return Image.createImage(name);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Paints the screen into an image and returns its pixels, 0xRRGGBB. */
    static int[] shot(NinjaGameScreen s) {
        Image img = Image.createImage(128, 128);
        s.paint(img.getGraphics());
        return pixels(img);
    }

    static int[] pixels(Image img) {
        int[] px = new int[128 * 128];
        img.getRGB(px, 0, 128, 0, 0, 128, 128);
        for (int i = 0; i < px.length; i++) {
            // getRGB gives ARGB, so alpha is masked off to compare colours as 0xRRGGBB.
            px[i] &= 0xFFFFFF;
        }
        return px;
    }

    static Object get(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            // Searches the object's class and then its superclasses, for fields declared higher up
            // such as in GameBase.
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void call(Object o, String name, int arg) {
        try {
            // Finds only methods declared on the object's own class that take one int.
            Method m = o.getClass().getDeclaredMethod(name, int.class);
            m.setAccessible(true);
            m.invoke(o, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
