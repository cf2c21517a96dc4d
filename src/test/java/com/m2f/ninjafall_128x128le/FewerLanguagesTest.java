/*
 * Builds a class loader with no parent over the test, game, MicroEmulator and JUnit code sources,
 * one that reports three language files as absent. InSuite.run is called through that loader, so
 * it starts its own emulator and game with fresh copies of Phone's and GameBase's statics. It
 * checks that the choice lists three rows, draws the Spanish and French names, and steps and wraps
 * over just those three files.
 */
package com.m2f.ninjafall_128x128le;

import static com.m2f.ninjafall_128x128le.Phone.*;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The language choice in a suite that holds only the English, Spanish and French files: the game
 * and MicroEmulator are loaded again by a class loader that finds no other language file.
 */
public class FewerLanguagesTest {

    private static final List<String> MISSING = Arrays.asList("lan/lang.de", "lan/lang.pt", "lan/lang.it");

    @Test
    public void languageChoiceNamesAndWrapsOverTheFilesFound() throws Throwable {
        URL[] path = {where(FewerLanguagesTest.class), where(EMidlet.class), where(Headless.class), where(Test.class)};
        // With a null parent, classes and resources come only from these URLs, not from the loader
        // that ran the other tests.
        ClassLoader suite = new URLClassLoader(path, null) {
            @Override
            public URL getResource(String name) {
                return MISSING.contains(name) ? null : super.getResource(name);
            }
        };
        try {
            Class.forName(InSuite.class.getName(), true, suite).getMethod("run").invoke(null);
        } catch (InvocationTargetException e) {
            // Rethrows the assertion error from run as this test's own failure.
            throw e.getCause();
        }
    }

    private static URL where(Class<?> c) {
        return c.getProtectionDomain().getCodeSource().getLocation();
    }

    /** Runs in the suite's class loader. */
    public static final class InSuite {

        public static void run() throws IOException {
            NinjaGameScreen s = screen();
            assertEquals(11, s.state);
            int[] px = shot(s);
            String[] names = {"English", "Español", "Français"};
            // Marker colour at x 31, y 24 + 15 * row. Rows 0 to 2 must have it, and row 3 (y 69)
            // must not.
            for (int row = 0; row < 4; row++) {
                assertEquals(row < 3, px[(24 + 15 * row) * 128 + 31] == 0x55FFD4);
            }
            for (int row = 1; row < 3; row++) {
                Image expected = Image.createImage(128, 128);
                Graphics g = expected.getGraphics();
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                g.setColor(0xFFFFFF);
                g.setFont(s.smallFont);
                g.drawString(names[row], 64, 23 + 15 * row, Graphics.TOP | Graphics.HCENTER);
                int[] text = pixels(expected);
                // Compares only the band from y 25 + 15 * row up to y 35 + 15 * row, as white
                // against not white. For row 1 that is y 40 to 49.
                for (int i = (25 + 15 * row) * 128; i < (35 + 15 * row) * 128; i++) {
                    assertEquals(names[row], text[i] == 0xFFFFFF, px[i] == 0xFFFFFF);
                }
            }
            String[] order = {"es", "fr", "en"};
            for (String lang : order) {
                s.keyPressed(DOWN);
                assertEquals(GameTest.firstString(lang), GameBase.texts[0]);
            }
            s.keyPressed(UP);
            assertEquals(GameTest.firstString("fr"), GameBase.texts[0]);
        }
    }
}
