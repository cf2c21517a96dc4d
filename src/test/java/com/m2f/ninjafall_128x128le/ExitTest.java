/*
 * Opens the menu and checks that a thread is inside GameBase.run. It then picks row 5 and waits
 * for the MIDlet to be destroyed and for that thread to leave run.
 */
package com.m2f.ninjafall_128x128le;

import static com.m2f.ninjafall_128x128le.Phone.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu's Exit ends the MIDlet, so this class runs alone. */
public class ExitTest {

    /**
     * True while any live thread's stack holds a frame in GameBase.run, the game loop.
     */
    private static boolean loopRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(GameBase.class.getName()) && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void exitEndsTheLoopAndDestroysTheMidlet() {
        NinjaGameScreen s = menu();
        assertTrue(loopRuns());
        select(s, 5);
        waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() == null);
        // The MIDlet going away does not by itself show that the loop thread stopped.
        waitFor("the loop to end", () -> !loopRuns());
    }
}
