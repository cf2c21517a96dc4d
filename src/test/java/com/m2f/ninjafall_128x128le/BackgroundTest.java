/*
 * Checks the hidden-screen prompt during a round. hideNotify pauses the round and draws the popup
 * with a white label. '*' then resumes it, and the shaft moves again. A second hideNotify followed
 * by '#' destroys the MIDlet.
 */
package com.m2f.ninjafall_128x128le;

import static com.m2f.ninjafall_128x128le.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Hiding the screen during play; '#' at its prompt ends the MIDlet, so this class runs alone. */
public class BackgroundTest {

    @Test
    public void hiddenDuringPlayPromptsThenStarResumesAndHashExits() {
        NinjaGameScreen s = play();
        s.hideNotify();
        assertTrue(s.paused);
        int[] px = shot(s);
        // Pixel (20, 40) lies on the popup's back.
        assertEquals(POPUP, px[40 * 128 + 20]);
        boolean label = false;
        // Any pure white pixel from row 116 to the bottom counts as the prompt's label.
        for (int i = 116 * 128; i < px.length; i++) {
            label |= px[i] == 0xFFFFFF;
        }
        assertTrue(label);

        s.keyPressed(STAR);
        assertFalse(s.paused || s.inBackground);
        Sprite obstacle = s.rightObstacles[0];
        int y = obstacle.getY();
        waitFor("the round to move", () -> obstacle.getY() != y);

        s.hideNotify();
        s.keyPressed(POUND);
        waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() == null);
    }
}
