/*
 * Plays the one shared game through Phone's helpers, reading results off screenshots, public
 * fields and, by reflection, private ones. The states it relies on are 11 for the language choice,
 * 8 just after confirming, 10 for the splash and 9 for the menu. States 1 to 4 are play, help,
 * about and volume, each opened by the menu row of the same number. Tests after t02 start from
 * menu() or play(), so they do not rely on where the previous test stopped.
 */
package com.m2f.ninjafall_128x128le;

import static com.m2f.ninjafall_128x128le.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game's jobs and the rules they rest on, on one MIDlet started once: the first two tests
 * see the language choice the game opens on, so the methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    @Test
    public void t01StartShowsTheLanguageChoice() {
        NinjaGameScreen s = screen();
        assertEquals(11, s.state);
        int[] px = shot(s);
        int rows = 0;
        // Counts marked rows at x 31, y 24, 39, 54 and so on. The cap of 7 lets the count pass
        // six, so exactly six languages must be listed.
        while (rows < 7 && px[(24 + 15 * rows) * 128 + 31] == 0x55FFD4) {
            rows++;
        }
        assertEquals(6, rows);
    }

    @Test
    public void t02LanguageChoiceLoadsEachAndLeadsToTheMenu() throws IOException {
        NinjaGameScreen s = screen();
        // The choice starts on English, and each DOWN loads the next file at once: de, es, pt, fr,
        // it, then en again after wrapping.
        String[] order = {"de", "es", "pt", "fr", "it", "en"};
        for (String lang : order) {
            s.keyPressed(DOWN);
            assertEquals(firstString(lang), GameBase.texts[0]);
        }
        // UP from English wraps back to the last language, Italian.
        s.keyPressed(UP);
        assertEquals(firstString("it"), GameBase.texts[0]);
        s.keyPressed(DOWN);
        s.keyPressed(FIRE);
        assertEquals(firstString("en"), GameBase.texts[0]);
        // After FIRE confirms English, the screen must pass through states 8, 10 and 9 in that
        // order.
        assertEquals(8, s.state);
        waitFor("the splash", () -> s.state == 10);
        waitFor("the menu", () -> s.state == 9);
    }

    /**
     * The first UTF string of a language file serves as its mark. GameBase.texts[0] equal to it
     * shows that file is loaded.
     */
    static String firstString(String lang) throws IOException {
        return new DataInputStream(GameTest.class.getResourceAsStream("/lan/lang." + lang)).readUTF();
    }

    @Test
    public void t03MainMenuWrapsAndOpensTheRowsScreen() {
        NinjaGameScreen s = menu();
        select(s, 2);
        s.keyPressed(POUND); // back on row 2
        // Each pair is a key and the row it must leave highlighted. UP goes from 2 to 1, UP wraps
        // from 1 to 5, and DOWN wraps from 5 to 1. Then '8' moves down to 2 and '2' moves up to 1.
        int[][] moves = {{UP, 1}, {UP, 5}, {DOWN, 1}, {'8', 2}, {'2', 1}};
        for (int[] move : moves) {
            s.keyPressed(move[0]);
            assertEquals(move[1], menuRow(s));
        }
        // Rows 2 to 4 open the state of the same number, and '#' brings each one back to 9.
        for (int row = 2; row <= 4; row++) {
            select(s, row);
            assertEquals(row, s.state);
            s.keyPressed(POUND);
            assertEquals(9, s.state);
        }
    }

    @Test
    public void t04PlayJumpsAndScores() {
        NinjaGameScreen s = play();
        assertEquals(0, s.score);
        Sprite player = (Sprite) get(s, "player");
        // The player's x on its starting wall. FIRE must take it past mid-screen (64), and FIVE
        // must bring it back to exactly this x.
        int wall = player.getX();
        s.keyPressed(FIRE);
        assertTrue(player.getX() > 64);
        waitFor("the player to land", player::isVisible);
        s.keyPressed(FIVE);
        assertEquals(wall, player.getX());

        // The shaft rises about 100 pixels a second.
        Sprite obstacle = s.rightObstacles[0];
        int y = obstacle.getY();
        long start = System.nanoTime();
        waitFor("the shaft to scroll", () -> obstacle.getY() <= y - 30);
        // The rate is 30 px over the elapsed time: 30 px in 0.3 s gives 100 px/s, inside the 20 to
        // 300 bounds.
        double perSecond = 30e9 / (System.nanoTime() - start);
        assertTrue("scrolls " + perSecond + " px/s", perSecond > 20 && perSecond < 300);

        hold(s);
        onPlayer(player, s.coins[0]);
        waitFor("a coin's point", () -> s.score == 1);
        Image star = image("/star.png");
        // coins[1] becomes a star cut into four frames, and picking it up adds 3, taking the score
        // from 1 to 4. The passed obstacle then adds 1, for 5.
        s.coins[1] = new Sprite(star, star.getWidth() / 4, star.getHeight());
        onPlayer(player, s.coins[1]);
        waitFor("a star's points", () -> s.score == 4);
        passPlayer(s);
        assertEquals(5, s.score);
        s.keyPressed(POUND);
    }

    /** Puts a plain obstacle on the far wall at the player's row and advances the shaft a tick. */
    private static void passPlayer(NinjaGameScreen s) {
        Sprite obstacle = s.leftObstacles[0];
        // State 1 is the plain kind, the only one spawned at score 30 or below.
        s.leftObstacleStates[0] = 1;
        obstacle.setPosition(100, 20);
        obstacle.setVisible(true);
        s.advanceLevel();
    }

    /** Drops a plain obstacle on the player of a running round and waits for the round to end. */
    private static void hit(NinjaGameScreen s) {
        Sprite player = (Sprite) get(s, "player");
        Image obs = image("/obs.png");
        Sprite obstacle = s.leftObstacles[0];
        obstacle.setImage(obs, obs.getWidth(), obs.getHeight());
        s.leftObstacleStates[0] = 1;
        // Re-placing the obstacle on each poll keeps it on the player while the running shaft
        // moves it. The wait ends once gameOver is set.
        waitFor("the hit", () -> {
            onPlayer(player, obstacle);
            return s.gameOver;
        });
    }

    @Test
    public void t05DeathWaitsThenRestartsAtZero() {
        NinjaGameScreen s = play();
        s.score = 7;
        hit(s);
        // During the death delay, FIVE and FIRE change nothing: the round stays over and the score
        // stays 7. After the delay, FIVE starts a new round at 0.
        assertTrue(s.inDeathDelay);
        s.keyPressed(FIVE);
        s.keyPressed(FIRE);
        assertTrue(s.gameOver);
        assertEquals(7, s.score);
        waitFor("the death delay", () -> !s.inDeathDelay);
        s.keyPressed(FIVE);
        assertFalse(s.gameOver);
        assertEquals(0, s.score);
        s.keyPressed(POUND);
    }

    @Test
    public void t06PauseKeepsTheRoundAndHashGoesToTheMenu() throws InterruptedException {
        NinjaGameScreen s = play();
        s.score = 5;
        s.keyPressed(STAR);
        assertTrue(s.paused);
        assertEquals(POPUP, shot(s)[40 * 128 + 20]);
        Sprite obstacle = s.rightObstacles[0];
        int y = obstacle.getY();
        // The obstacle's y staying unchanged for 100 ms shows that the paused shaft does not
        // scroll.
        Thread.sleep(100);
        assertEquals(y, obstacle.getY());
        s.keyPressed(STAR);
        assertFalse(s.paused);
        waitFor("the round to move", () -> obstacle.getY() != y);
        assertEquals(5, s.score);
        s.keyPressed(POUND);
        assertEquals(9, s.state);
    }

    @Test
    public void t08BestScoreIsStoredLoadedAndShown() throws Exception {
        NinjaGameScreen s = play();
        s.score = 40;
        hit(s);
        waitFor("the game-over popup", () -> !s.inDeathDelay);
        menu();
        // Polls the in-memory store for exactly one record holding the text 40. openRecordStore
        // with create set to false throws while the store is missing, and that counts as not yet.
        waitFor("one record", () -> {
            try {
                RecordStore store = RecordStore.openRecordStore("BestScore", false);
                try {
                    return store.getNumRecords() == 1 && "40".equals(new String(store.getRecord(1)));
                } finally {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
                return false;
            }
        });
        // Zeroing highScore and starting a round must load 40 back from the store.
        s.highScore = 0;
        select(s, 1);
        assertEquals(40, s.highScore);
        s.keyPressed(POUND);

        Image expected = Image.createImage(128, 128);
        Graphics g = expected.getGraphics();
        g.drawImage(image("/menu.png"), 0, 0, 0);
        g.setFont(s.smallFont);
        g.setColor(0xFFD47F);
        g.drawString(GameBase.texts[2] + ":40", 5, 113, Graphics.LEFT | Graphics.TOP);
        // Only rows 113 to 127 are compared: menu.png plus the label texts[2] followed by :40,
        // drawn at (5, 113).
        int from = 113 * 128;
        assertTrue(Arrays.equals(Arrays.copyOfRange(pixels(expected), from, 128 * 128),
                Arrays.copyOfRange(shot(s), from, 128 * 128)));
    }

    private static boolean arrow(int[] px, boolean up) {
        // The up arrow is read at (64, 26) and the down arrow at (64, 124), each by its own
        // colour.
        return up ? px[26 * 128 + 64] == 0xFAFAFA : px[124 * 128 + 64] == 0xF5F5F5;
    }

    @Test
    public void t09HelpScrollsBetweenItsEndsAndAboutReturns() {
        NinjaGameScreen s = menu();
        select(s, 2);
        assertEquals(2, s.state);
        shot(s);
        s.keyPressed(UP);
        s.keyPressed(DOWN);
        int[] px = shot(s);
        assertTrue(arrow(px, true));
        // Presses DOWN while the down arrow still shows, with a cap of 30 presses, so a text with
        // no bottom fails instead of looping.
        int downs = 1;
        while (arrow(px, false) && downs < 30) {
            s.keyPressed(DOWN);
            downs++;
            px = shot(s);
        }
        assertTrue(downs < 30);
        // At the bottom, one more DOWN and then one UP must bring the down arrow back.
        s.keyPressed(DOWN);
        s.keyPressed(UP);
        assertTrue(arrow(shot(s), false));
        s.keyPressed(POUND);
        assertEquals(9, s.state);

        select(s, 3);
        assertEquals(3, s.state);
        px = shot(s);
        assertFalse(arrow(px, true) || arrow(px, false));
        s.keyPressed(FIRE);
        assertEquals(9, s.state);
    }

    /** The width of the volume bar's front. */
    private static int bar(NinjaGameScreen s) {
        int[] px = shot(s);
        int green = 0;
        for (int x = 0; x < 128; x++) {
            green += px[64 * 128 + x] == 0x00C850 ? 1 : 0;
        }
        return green;
    }

    @Test
    public void t10VolumeStaysWithinItsLevels() {
        NinjaGameScreen s = menu();
        select(s, 4);
        for (int i = 0; i < 6; i++) {
            s.keyPressed(LEFT);
        }
        // Six LEFT presses reach the lowest level: an empty bar with the sound off.
        assertEquals(0, bar(s));
        assertFalse(s.soundOn);
        // '6' raises the level like RIGHT and turns the sound on. one holds the bar width at that
        // first level.
        s.keyPressed('6');
        assertTrue(s.soundOn);
        int one = bar(s);
        for (int i = 0; i < 6; i++) {
            s.keyPressed(RIGHT);
        }
        // Six RIGHT presses add only four steps of 16 px, so the bar stops at its top level. '4'
        // then lowers it one step, like LEFT.
        assertEquals(one + 4 * 16, bar(s));
        s.keyPressed('4');
        assertEquals(one + 3 * 16, bar(s));
        s.keyPressed(FIRE);
        assertEquals(9, s.state);
    }

    @Test
    public void t11SpriteTimerSpinsHidesAndHoldsWhilePaused() {
        NinjaGameScreen s = play();
        hold(s);
        Sprite a = s.coins[0], b = s.coins[1], bomb = s.leftObstacles[0];
        a.setPosition(60, 64);
        a.setFrame(0);
        a.setVisible(true);
        // Running the timer task once while paused must leave the coin on frame 0.
        s.timerTask.run();
        assertEquals(0, a.getFrame());

        a.setFrame(3);
        b.setPosition(60, 64);
        b.setFrame(0);
        b.setVisible(true);
        Image explode = image("/explode.png");
        bomb.setImage(explode, explode.getWidth() / 3, explode.getHeight() / 2);
        bomb.setPosition(40, 100);
        bomb.setVisible(true);
        // State 41 is the exploding bomb, the state t23 sees after a bomb goes off. explode.png is
        // cut into 3 by 2 frames.
        s.leftObstacleStates[0] = 41;
        // Once '*' resumes the round, coin b on top of a must hide while a stays visible. a must
        // move from frame 3 to frame 1, and the explosion must end hidden with state 0.
        s.keyPressed(STAR);
        waitFor("the overlapped coin to hide", () -> !b.isVisible() && a.isVisible());
        waitFor("the coin to spin", () -> a.getFrame() == 1);
        waitFor("the explosion to clear", () -> !bomb.isVisible() && s.leftObstacleStates[0] == 0);
        s.keyPressed(POUND);
    }

    @Test
    public void t20SpeedRisesByScoreBandAndNeverFalls() {
        NinjaGameScreen s = play();
        hold(s);
        // Each pair is a score and the scrollSpeed after four ticks at it. The speed is 1 below
        // 50, 4 from 50, 5 from 100, 6 from 300, 7 from 500 through 900 and 8 at 901. Score 10
        // after 50 still reads 4.
        int[][] bands = {{49, 1}, {50, 4}, {10, 4}, {99, 4}, {100, 5}, {299, 5}, {300, 6}, {499, 6}, {500, 7},
            {699, 7}, {900, 7}, {901, 8}};
        for (int[] band : bands) {
            s.score = band[0];
            for (int i = 0; i < 4; i++) {
                s.advanceLevel();
            }
            assertEquals("score " + band[0], band[1], get(s, "scrollSpeed"));
        }
        s.keyPressed(POUND);
    }

    @Test
    public void t21ObstacleKindsUnlockByScore() {
        NinjaGameScreen s = play();
        hold(s);
        int[][] bands = {{30, 1}, {31, 1, 4}, {50, 1, 4}, {51, 1, 3, 4}, {100, 1, 3, 4}, {101, 1, 2, 3, 4}};
        for (int[] band : bands) {
            s.score = band[0];
            Set<Integer> kinds = new HashSet<>();
            // Makes 300 random spawns at each score. Kind 1 is the only one up to score 30, kind 4
            // joins at 31, kind 3 at 51 and kind 2 at 101.
            for (int i = 0; i < 300; i++) {
                call(s, "spawnObstacles", 1);
                kinds.add(s.leftObstacleStates[0]);
            }
            Set<Integer> expected = new HashSet<>();
            for (int i = 1; i < band.length; i++) {
                expected.add(band[i]);
            }
            assertEquals("score " + band[0], expected, kinds);
        }
        s.keyPressed(POUND);
    }

    private static String[] wrap(NinjaGameScreen s, String text, int indent) {
        // Draws into a throwaway 128 by 128 image only to run the wrapping, then reads back the
        // private wrappedLines.
        s.drawWrappedText(Image.createImage(128, 128).getGraphics(), text, s.smallFont, 0, 0, indent, 0, 0);
        return (String[]) get(s, "wrappedLines");
    }

    @Test
    public void t22WrappedTextBreaksAtAmpersandsSpacesAndLongWords() {
        NinjaGameScreen s = menu();
        assertEquals(Arrays.asList("one", "two three"), Arrays.asList(wrap(s, "one&two three", 0)));

        String words = "the quick brown fox jumps over the lazy dog and back again";
        // With indent 68, every line must be at most 60 px wide. Rejoining the lines with single
        // spaces must give the words back, so breaks fall only between words.
        String[] lines = wrap(s, words, 68);
        assertTrue(lines.length > 2);
        StringBuilder joined = new StringBuilder();
        for (String line : lines) {
            assertTrue(line, s.smallFont.stringWidth(line) <= 60);
            joined.append(joined.length() > 0 ? " " : "").append(line);
        }
        assertEquals(words, joined.toString());

        String word = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
        // A word wider than 60 px is cut into pieces, and every piece but the last ends in a
        // hyphen. Dropping those hyphens gives the word back.
        lines = wrap(s, word, 68);
        assertTrue(lines.length > 1);
        joined.setLength(0);
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], s.smallFont.stringWidth(lines[i]) <= 60);
            boolean last = i == lines.length - 1;
            assertEquals(lines[i], !last, lines[i].endsWith("-"));
            joined.append(last ? lines[i] : lines[i].substring(0, lines[i].length() - 1));
        }
        assertEquals(word, joined.toString());
    }

    @Test
    public void t23PickupAndHitCountOnce() {
        NinjaGameScreen s = play();
        Sprite player = hold(s);
        Graphics g = Image.createImage(128, 128).getGraphics();
        onPlayer(player, s.coins[0]);
        waitFor("a coin's point", () -> s.score == 1);
        passPlayer(s);
        // An extra tick and three renders after the pass must not score again: the coin's 1 plus
        // the pass's 1 makes 2.
        s.advanceLevel();
        for (int i = 0; i < 3; i++) {
            s.renderGame(g);
        }
        assertEquals(2, s.score);

        Image bombs = image("/bomb.png");
        Sprite bomb = s.rightObstacles[0];
        bomb.setImage(bombs, bombs.getWidth() / 2, bombs.getHeight());
        // State 4 is the bomb kind, with bomb.png cut into two frames. Touching it must set state
        // 41 and end the round, and later renders must not move it.
        s.rightObstacleStates[0] = 4;
        onPlayer(player, bomb);
        waitFor("the bomb to go off", () -> s.rightObstacleStates[0] == 41);
        assertTrue(s.gameOver);
        int x = bomb.getX(), y = bomb.getY();
        for (int i = 0; i < 3; i++) {
            s.renderGame(g);
        }
        assertEquals(x, bomb.getX());
        assertEquals(y, bomb.getY());
        s.keyPressed(POUND);
    }
}
