/*
 * Runs a full-screen MIDP canvas as a numbered state machine, and a subclass completes it with the
 * game itself through the abstract hooks. The constructor finds which language files exist, loads
 * strings into the shared texts array and starts a thread on run. That thread moves from logo (8)
 * to splash (10) to menu (9) after three-second sleeps and, in state 1, drives advanceLevel,
 * renderGame and flushGraphics. keyPressed changes the state, scroll position, menu row and
 * volume, and paint draws the screen that matches the current state. Scrollable text goes through
 * drawWrappedText, which also records the line counts that keyPressed later uses as scroll bounds.
 */
package com.m2f.ninjafall_128x128le;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

abstract public class GameBase extends GameCanvas implements Runnable {


    /**
     * Screen state read by keyPressed, paint and run: 1 game, 2 and 3 scrolling text pages, 4
     * volume, 5 exit, 8 logo, 9 menu, 10 splash, 11 language choice. Menu rows 1 to 5 become
     * states 1 to 5 directly, so those numbers must stay in step with the row order in paint.
     */
    public int state=8;
    /**
     * When true, run neither advances the logo and splash screens nor calls advanceLevel;
     * hideNotify, the '*' key and the '#' key set it.
     */
    boolean paused;
    boolean gameOver;
    /**
     * Read only by drawConfirm, which draws nothing while it is true.
     */
    boolean inDeathDelay=false;
    boolean newRecord=false;
    int newRecordTicks=0,deathDelayTicks=0;
    int timerDelay;
    /**
     * Holds the 16 strings of the current language in the order they are stored in its file. It is
     * static, so every instance shares one set. paint, the popups and the language menu read fixed
     * indices 0 to 15 from it.
     */
    protected static final String[] texts = new String[16];
    /**
     * A file's position in this array also selects its name in drawLanguageMenu's langNames, so
     * the two lists must keep the same order and length.
     */
    private static String[] langFiles = {
        "/lan/lang.en",
        "/lan/lang.de",
        "/lan/lang.es",
        "/lan/lang.pt",
        "/lan/lang.fr",
        "/lan/lang.it"
    };  // 6 files
    /**
     * The first langCount entries are the langFiles positions that detectLanguages found, in file
     * order; the remaining entries stay -1.
     */
    private int[] langIndexes = {-1, -1, -1, -1, -1, -1};
    private int langCount = 0;

    int screenWidth;
    int screenHeight;

    /**
     * Raised by run once per four counted passes in state 1, and used to throttle advanceLevel
     * once the score reaches 50.
     */
    int idleTicks = 0;
    /**
     * Pass counter behind idleTicks; run resets it to 0 when it passes 3.
     */
    private int runTimer = 0;
    /**
     * Set to 1 when Play is picked from the menu. While it is not 0, run stops counting idle
     * ticks, and nothing in this class sets it back.
     */
    int newGame = 0;
    ///Menu
    private int menuIndex;
    /**
     * Overwritten with 11 + getHeight()/3 on every menu paint, so this starting value only stands
     * until then.
     */
    private int menuTop = 160+12;
    /**
     * Language rows are spaced by rowHeight (15 px) and menu rows by rowHeight - 4 (11 px).
     */
    private int rowHeight = 15;
    /**
     * Ranges from 0 to 5. Players get volumeLevel * 20, so the steps 0, 20 ... 100 fit
     * VolumeControl's 0 to 100 scale.
     */
    private int volumeLevel = 5;
    /**
     * Set to the number of menu rows (5) by paint in state 9. Until the menu has been drawn once
     * it is 0, so the menu wrap in keyPressed depends on a prior paint.
     */
    private int menuCount = 0;

    // — Game state ——————————————————————————————————————————————————

    int score;
    int highScore;
    /**
     * Loaded once in the constructor. If loading fails they stay null, and drawing state 4 ends in
     * its catch.
     */
    private Image volumeBarEmpty;
    private Image volumeBarFull;


    /**
     * Cleared when the volume drops to 0 and set again when it rises; while it is false, playMusic
     * stops the player instead of starting it.
     */
    boolean soundOn = true;
    /**
     * Set only by the '*' pause key, which is what lets a second '*' resume; a pause from
     * hideNotify or '#' leaves it false.
     */
    boolean pauseMode;
    /**
     * Set by hideNotify. While it is true, keyPressed only reacts to '*' (resume, in state 1) and
     * '#' (exit) before the per-state switch.
     */
    boolean inBackground;
    /**
     * Loop condition of run; only exit clears it.
     */
    private boolean running = true;
    Timer timer;
    TimerTask timerTask;
    // — Fonts & Storage —————————————————————————————————————————————
    Font mediumFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
    Font smallFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );

    /**
     * Created in the constructor; this class never opens a store on it.
     */
    RecordStoreManager storage;
    Vector items;

    // — Audio —————————————————————————————————————————————————————————

    Player musicPlayer;
    Player sfxPlayer=null;
    /**
     * Obtained by loadMusic; keyPressed applies each new volume level to it whenever musicPlayer
     * exists.
     */
    private VolumeControl musicVolume;
    private VolumeControl sfxVolume;

    // — Popup overlay ————————————————————————————————————————————————

    private String[] wrappedLines;
    private int lineCount;
    /**
     * Index of the first text line shown on screens 2 and 3; keyPressed and drawScrollArrows both
     * bound it to the range 0 to lineCount - visibleLines.
     */
    private int scrollOffset;
    private int visibleLines;
    /**
     * Index into langIndexes, not into langFiles.
     */
    private int languageIndex;

    /**
     * Handles a key in three passes: the language menu (state 11), then the background or in-game
     * pause and menu keys, then a switch on state. Because an earlier pass may change state, the
     * same key can reach the switch under its new state, so the order of these blocks matters.
     * '*', '#' and digits are compared with the raw key code, while arrows and FIRE are compared
     * with the game action from getGameAction. Exceptions from any pass are swallowed.
     */
    protected void keyPressed(int keyCode) {
        int key = this.getGameAction(keyCode);
        this.getGraphics();

        // --- Language-selection mode (overlay) ---
        try { // сначала проверяем именно на state==11,
            // и только потом смотрим на inBackground
            if (state == 11) {
                // Wraps past the last found language back to 0; with langCount 3, index 2 is
                // greater than 1 and becomes 0.
                if (key == Canvas.DOWN) {
                    System.out.println("count:::" + languageIndex);
                    if (languageIndex > langCount - 2) {
                        languageIndex = 0;
                    } else {
                        languageIndex++;
                    }
                    // Loads the highlighted language at once, so the menu title (texts[15])
                    // previews it on the next repaint.
                    loadStrings( langFiles[ langIndexes[ languageIndex ] ] );
                }
                if (key == Canvas.UP) {
                    languageIndex--;
                    // Going up from 0 wraps to the last entry, langCount - 1.
                    if (languageIndex < 0) {
                        languageIndex = langCount - 1;
                    }
                    loadStrings( langFiles[ langIndexes[ languageIndex ] ] );
                }
                if (key == Canvas.FIRE) {
                    loadStrings( langFiles[ langIndexes[ languageIndex ] ] );
                    // Confirms the language and moves to the logo screen; run then takes over with
                    // its timed moves to splash and menu.
                    state = 8;
                }
                repaint();
            }

            // --- Background mode (just “resume” or “exit”) ---
            if (inBackground) {
                // Resuming from the background needs a running game (state 1) that is still
                // paused. It also clears pauseMode so that '*' can pause again later.
                if (state == 1 && keyCode == '*' && paused) {
                    resumeGame();
                    paused = false;
                    pauseMode = false;
                    inBackground = false;
                } else if (keyCode == '#') {
                    // '#' exits from the background in any state.
                    exit();
                }
            } // --- Main gameplay keys ---
            else {
                // 1) pause / unpause
                if (!paused && !pauseMode && state == 1 && keyCode == '*' && !gameOver) {
                    pauseMode = true;
                    paused = true;
                    pauseGame();
                    repaint();
                } else if (pauseMode && keyCode == '*' && state == 1 && !gameOver) {
                    resumeGame();
                    pauseMode = false;
                    paused = false;
                }
                // 2) “Back to menu” on '#'
                else if (keyCode == '#' && state == 1) {
                    try {
                        // only if we were actually in a game
                        if (state == 1) {
                            if (!gameOver) {
                                paused = true;         // keep logic paused
                            }
                            gameOver = false;     // reset the flag
                            saveBestScore();
                            pauseGame();
                        }

                        startGame();
                        state = 9;               // main menu
                        repaint();
                    } catch (Exception e) {
                        // swallow any unexpected errors
                    }
                }
            }

            // --- State-specific input handling ---
            switch (state) {
                case 1:
                    // Game keys go to the subclass as raw key codes, not game actions.
                    handleKey(keyCode);
                    repaint();
                    break;

                case 2:
                case 3:
                    // same scroll logic for both text screens
                    if (key == Canvas.FIRE || keyCode == '#') {
                        scrollOffset = 0;
                        state = 9;
                        repaint();
                    }
                    // visibleLines * scrollOffset is positive only when both are, so UP needs a
                    // non-zero offset. DOWN stops at lineCount - visibleLines; for example, 20
                    // lines with 8 visible give a last offset of 12.
                    if (key == Canvas.UP && visibleLines * scrollOffset > 0) {
                        scrollOffset--;
                    } else if (key == Canvas.DOWN && scrollOffset < lineCount - visibleLines) {
                        scrollOffset++;
                    }
                    repaint();
                    break;

                case 4:
                    // volume options menu
                    if (key == Canvas.FIRE || keyCode == '#') {
                        // back to main menu
                        state = 9;
                        repaint();
                    } else if (key == Canvas.LEFT || keyCode == '4') {
                        // decrease volume
                        if (volumeLevel > 0) {
                            volumeLevel--;
                            if (musicPlayer != null) {
                                musicVolume.setLevel(volumeLevel * 20);
                            }
                        }
                        // Reaching 0 turns sound off, and any increase turns it back on.
                        if (volumeLevel == 0) {
                            soundOn = false;
                        }
                        state = 4;
                        repaint();
                    } else if (key == Canvas.RIGHT || keyCode == '6') {
                        // increase volume
                        if (volumeLevel < 5) {
                            soundOn = true;
                            volumeLevel++;
                            if (musicPlayer != null) {
                                musicVolume.setLevel(volumeLevel * 20);
                            }
                        }
                        state = 4;
                        repaint();
                    }
                    break;

                case 9:
                    // main menu navigation (2 = UP, 8 = DOWN, FIRE = select)
                    if (key == Canvas.DOWN || keyCode == '8') {
                        if (menuIndex > menuCount - 1) {
                            menuIndex = 1;
                        } else {
                            menuIndex++;
                        }
                        repaint();
                    }
                    if (key == Canvas.UP || keyCode == '2') {
                        menuIndex--;
                        // UP from row 1 drops to 0 and then wraps to menuCount.
                        if (menuIndex <= 0) {
                            menuIndex = menuCount;
                        }
                        repaint();
                    }
                    if (key == Canvas.FIRE) {
                        scrollOffset = 0;
                        // The selected row number becomes the new state. Row 1 starts a fresh game
                        // through resumeGame and startGame.
                        state = menuIndex;
                        if (state == 1) {
                            if (paused) {
                                paused = false;
                            }
                            resumeGame();
                            // Set before startGame so that run stops counting idle ticks for the
                            // new game.
                            newGame = 1;
                            startGame();
                            state = 1;
                        }
                        repaint();
                    }
                    break;
            }

        } catch (Exception e) {
        }
    }


    /**
     * Builds the canvas and starts the loop thread; super(false) keeps key events delivered to
     * keyPressed. setFullScreenMode comes first so that getWidth and getHeight give the
     * full-screen size used for text wrapping. initGame runs before detectLanguages, so texts may
     * still be unset when it runs. With exactly one language file the language menu is skipped,
     * and the thread is started last, after every field is set.
     */
    public GameBase() {
        super(false);

        setFullScreenMode( true);       // Полноэкранный режим
// реальные размеры экрана
         screenWidth = getWidth();
         screenHeight = getHeight();
        storage=new RecordStoreManager();

        items = new Vector();        // пустой список
        initGame();
        try {
            volumeBarEmpty = Image.createImage( "/vol0.png" );
            volumeBarFull = Image.createImage( "/vol1.png" );
        } catch (Exception e) {

        }
        menuIndex=1;
        // Попытка найти языки
        detectLanguages();
        if (langCount == 1) {


            state = 8;
        } else {
            state= 11;
        }
        Thread thread = new Thread( this );
        thread.start();



    }

    /**
     * Called by the platform when the canvas is hidden, and acts only in state 1: it marks the
     * game paused and in the background, saves the best score and pauses the subclass. Returning
     * needs '*' in keyPressed, since this class has no showNotify.
     */
    public void hideNotify() {
        try {

            if ( state == 1 ) {
                paused   = true;         // ставим паузу
                inBackground = true;
                saveBestScore();
                pauseGame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // — Audio management —————————————————————————————————————————————

    public final void playMusic() {
        // Creates the music player from "click.mid" on the first call; if that leaves musicPlayer
        // null, the call returns without sound.
        try {
            // 1) ensure the player exists
            if ( musicPlayer == null ) {
                loadMusic( "click.mid" );
            }

            // 2) if sound is off, stop and exit
            if ( !soundOn ) {
                // With sound off, a player that is playing is still stopped, so calling this after
                // the volume reaches 0 silences the music.
                if ( musicPlayer != null ) {
                    musicPlayer.stop();          // stops music when volume/off
                }
                return;
            }

            // 3) if it’s STILL null, bail out
            if ( musicPlayer == null ) {
                return;
            }

            // 4) start playback
            musicPlayer.start();
        }
        catch (MediaException me) {
            me.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a MIDI player from a file under /sound/ and realizes it, which lets VolumeControl be
     * fetched, then applies the current volume. A missing file gives a null stream that
     * createPlayer rejects, and the error is printed and ignored.
     */
    public final void loadMusic(String soundFile){
        InputStream is = this.getClass().getResourceAsStream("/sound/" + soundFile);
        try {
            musicPlayer = Manager.createPlayer(is, "audio/midi");
            musicPlayer.realize();
            musicVolume = (VolumeControl)musicPlayer.getControl("VolumeControl");
            musicVolume.setLevel( this.volumeLevel * 20);
        }
        catch (MediaException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same steps as loadMusic, but for sfxPlayer; this class never starts that player.
     */
    public final void loadEffect(String soundFile) {
        InputStream is = this.getClass().getResourceAsStream("/sound/" + soundFile);
        try {
            sfxPlayer = Manager.createPlayer(is, "audio/midi");
            sfxPlayer.realize();
            sfxVolume = (VolumeControl)sfxPlayer.getControl("VolumeControl");
            sfxVolume.setLevel( this.volumeLevel * 20);
        }
        catch (MediaException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    // — Language detection & selection ——————————————————————————————


    private void loadStrings(String langFile) {
        // Reads exactly 16 entries written in writeUTF form (a length prefix, then modified
        // UTF-8). If the file ends early or is missing, reading stops in the catch. Entries read
        // so far are replaced, and the rest keep the previous language's text.
        try {
            InputStream is = this.getClass().getResourceAsStream(langFile);
            DataInputStream dis = new DataInputStream(is);
            for (int i = 0; i < 16; i++) {
                texts[i] = dis.readUTF();
            }
            dis.close();

            } catch (Exception e) {
        }
    }

            /**
             * Probes each language file by reading one byte; a missing resource returns null, read
             * throws, and that index is skipped. Found files fill langIndexes in langFiles order.
             * The first file's strings are then loaded as the default, whatever was found.
             */
            private void detectLanguages() {
                for (int i = 0; i < langFiles.length; i++) {
                    try {
                        InputStream is = this.getClass().getResourceAsStream(langFiles[i]);
                        is.read();
                        is.close();
                        langIndexes[langCount] = i;
                        langCount++;
                    } catch (Exception e) {
                    }
                }
                loadStrings(langFiles[0]);
            }

            private void drawLanguageMenu(Graphics g1) {
                try {
                    // Indexed by langFiles position through langIndexes, which matches each name
                    // to its file.
                    String[] langNames = {"English", "Deutsch", "Español", "português", "Français", "Italiano"}; //6
                    g1.setColor(0x2FC1A7);
                    g1.fillRect(0, 0, getWidth(), getHeight());

                    Image  base = Image.createImage("/menu.png");
                    g1.drawImage(base, 0, 0, 0);
                    g1.setFont(smallFont);
                    g1.setColor(0xFFFFFF);
                    // Wrapping the title also sets wrappedLines, lineCount and visibleLines as a
                    // side effect.
                    drawWrappedText(g1,texts[15],smallFont,getWidth()/2,5,0,0xFFFFFF,Graphics.TOP | Graphics.HCENTER);
                    g1.setColor(0xFFFFFF);
                    for (int i = 0; i < langCount; i++) {
                        g1.setColor(0x55FFD4);
                        // Each row is a border box 4 px wider than the bar inside it, and rows
                        // start at height/5; on a 128-pixel screen they begin at y 25, 40 and 55.
                        g1.fillRect(getWidth() / 4-2, getHeight() / 5 + i * rowHeight-2, getWidth() / 2+4, rowHeight-1);
                        // The row that matches languageIndex gets the darker orange.
                        if (i == languageIndex) {
                            g1.setColor(0xFF6B11);
                        } else {
                            g1.setColor(0xFFB70F);
                        }
                        g1.fillRect(getWidth() / 4, getHeight() / 5 + i * rowHeight, getWidth() / 2, rowHeight-5);
                        g1.setFont(smallFont);
                        g1.setColor(0xFFFFFF);
                        g1.drawString(langNames[langIndexes[i]], getWidth() /2 , getHeight() / 5 + i * rowHeight-2, Graphics.TOP | Graphics.HCENTER);
                    }

                } catch (Exception e) {
                }
            }

            /**
             * Wraps str into lines no wider than screenWidth - indent and draws them from y
             * downward, shifted up by scrollOffset. A space is the normal break point, '&' forces
             * a break, and a word too long for a line is cut with a '-'. The lines, lineCount and
             * visibleLines are stored in fields that keyPressed and drawScrollArrows use as scroll
             * limits.
             */
            public final void drawWrappedText( Graphics g, String str, Font txtFont, int x, int y, int indent, int txtColor, int anchor) {
                indent = screenWidth - indent; // available line width

                // -- "break" text into separate lines...
                int count = txtFont.stringWidth(str) / indent * 3;
                if (count < 5) count = 5;
                String[] lines = new String[count];
                int width = 0;
                int line = 0;
                int start = 0;
                int c1 = 0;
                int c2 = 0;
                int c3 = 0;
                boolean forceBreak = false;

                width = str.length();
                // c1 tracks the next '&'. When none is left it equals the length, so reaching the
                // end of the text counts as a forced break, and that is what emits the last line.
                c1 = str.indexOf( '&', 0 ); // force manual word wrap also
                if (-1 == c1)
                    c1 = width;

                do {
                    // c2 is the current candidate break (the next space) and c3 the one after it,
                    // so the test below asks whether the text up to the following break still
                    // fits.
                    c2 = str.indexOf( ' ', c2 + 1 );
                    if (-1 == c2)
                        c2 = width;
                    else {
                        c3 = str.indexOf( ' ', c2 + 1 );
                        if (-1 == c3)
                            c3 = width;

                        // If an '&' comes before the following space, it becomes the lookahead
                        // point instead.
                        if (width != c1) {
                            int c4;
                            if ((c4 = str.indexOf( '&', c2 + 1 )) < c3)
                                c3 = c4;
                        }
                    }
                    // An '&' at or before the current space wins: the line ends there, and c1
                    // moves on to the next '&'.
                    if (c1 <= c2) {
                        forceBreak = true;
                        c2 = c1;
                        c1 = str.indexOf( '&', c1 + 1 );
                        if (-1 == c1)
                            c1 = width;
                    }

                    // Breaks when a break is forced or when the text up to c3 is too wide; the
                    // line then ends at c2.
                    if (forceBreak || (indent < txtFont.substringWidth( str, start, c3 - start ))) {
                        forceBreak = false;
                        // Here even the text up to c2 is too wide, so it is one long word.
                        // Characters are dropped until it fits with 10 px to spare for the hyphen,
                        // and c2 is stepped back so that the c2++ below starts the next line at
                        // the first dropped character.
                        if (indent < txtFont.substringWidth( str, start, c2 - start )){
                            do{
                                c2--;
                            }
                            while(indent - 10 < txtFont.substringWidth( str, start, c2 - start ));
                            lines[line] = str.substring( start, c2) + "-"; c2--;

                        } else{
                            lines[line] = str.substring( start, c2 );
                        }
                        if (++line >= lines.length) {
                            String[] tmp = new String[lines.length];
                            System.arraycopy( lines, 0, tmp, 0, lines.length );
                            lines = new String[(lines.length << 1)];
                            System.arraycopy( tmp, 0, lines, 0, tmp.length );
                        }
                        // Skips the space or '&' that the line broke on.
                        c2++;
                        start = c2;
                    }
                }
                while (c2 < width);

                // -- write out to a single array
                String[] wLines = new String[line];
                System.arraycopy( lines, 0, wLines, 0, line );
                // -- now write those lines out...

                wrappedLines = wLines;
                lineCount =wrappedLines.length;
                 // Counts the lines that fit between y and 50 px above the bottom; with y 30 on a
                 // 128-pixel screen and a 12-pixel font, that is (128 - 30 - 50) / 12 = 4.
                 visibleLines = (screenHeight-y-50)/ txtFont.getHeight();
                // ...in the scrollable section
                int scrollY= scrollOffset*( txtFont.getHeight() + 1);
                g.setFont(txtFont);
                g.setColor(txtColor);
                drawLines( g, y, screenHeight - 50, txtFont, wrappedLines, x, y - scrollY, anchor);
            }

            // -- writes an array of lines out to the screen at the given location and clipping

            private static int drawLines(Graphics g, int top, int bottom, Font txtFont, String[] txtLines, int x, int y, int anchor) {
                int fHeight = txtFont.getHeight() + 1;
                g.setFont (txtFont);
                for (int i = 0; i < txtLines.length; ++i) {
                    if (top <= y && y < bottom)
                        g.drawString(""+txtLines[i], x, y, anchor);
                    y += fHeight;
                }

                return y;

            }


            /**
             * Shows the up arrow while scrollOffset is above 0 and the down arrow while lines
             * remain below, the same limits that keyPressed applies.
             */
            private void drawScrollArrows(Graphics g, int top, int bottom, int start, int end) {
                try {
                    if (scrollOffset > 0) {
                        Image  arrow = Image.createImage("/up.png");
                        g.drawImage(arrow, getWidth() / 2, 30, Graphics.BOTTOM + Graphics.HCENTER);
                    }
                    if (scrollOffset < lineCount - visibleLines) {
                        Image  arrow = Image.createImage("/down.png");
                        g.drawImage(arrow, getWidth() / 2, getHeight(), Graphics.BOTTOM + Graphics.HCENTER);
                    }

                } catch (Exception e) {
                }
            }

            // — Popup overlay ————————————————————————————————————————————————


            public final void drawPopup(Graphics g){
                try {
                    Image  popup = Image.createImage("/popup.png");
                    g.drawImage(popup, getWidth() / 2, getHeight() / 2, Graphics.VCENTER + Graphics.HCENTER);
                    drawWrappedText(g, texts[7], smallFont, getWidth() / 2, 4*getHeight()/5/2, 0, 0xFFFFFF, Graphics.TOP | Graphics.HCENTER);
                } catch (Exception e) {
                }



            }



            // --- Утилита для попапа подтверждения ухода в меню ---
            public final void drawConfirm(Graphics g) {
                try {
                    // The prompt is drawn and saveBestScore is called only while the game is
                    // neither paused nor in the death delay.
                    if (!paused && !inDeathDelay) {
                        // saveBestScore runs on every draw of this prompt, not once.
                        saveBestScore();
                        Image popup = Image.createImage("/popup.png");
                        g.drawImage(popup, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

                        // The prompt's top sits at 3 * height / 5 / 2 - 5, which is 33 on a
                        // 128-pixel screen.
                        drawWrappedText(g, texts[8], smallFont,
                                getWidth() / 2,
                                3 * getHeight() / 5 / 2 - 5,
                                0, 0xFFFFFF, Graphics.TOP | Graphics.HCENTER);

                        // An indent of width / 16 + 20 narrows the wrap width; at 128 px the
                        // indent is 28, leaving 100 px.
                        drawWrappedText(g, texts[14], smallFont,
                                getWidth() / 2,
                                getHeight() / 4 + smallFont.getHeight() + 10,
                                getWidth() / 16 + 20, 0xFFFFFF,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                } catch (Exception e) {
                    // in case image loading fails
                }
            }


    /**
     * Called once from the constructor, before the language strings are loaded.
     */
    abstract  void initGame();

    abstract  void loadResources();

    /**
     * Receives raw key codes in state 1.
     */
    abstract  void handleKey(int keyCode);

    /**
     * Called from paint in state 1, and by run on each pass in state 1 with the off-screen
     * graphics.
     */
    abstract  void renderGame(Graphics g);

    /**
     * Called by exit after running is cleared.
     */
    abstract void shutdown();



    /**
     * Called from hideNotify, exit, and the '*' and '#' keys in state 1.
     */
    abstract void pauseGame();

    abstract void saveBestScore();

    /**
     * Called by run in state 1 while the game is neither paused nor over.
     */
    abstract void advanceLevel();


    /**
     * Called when Play is picked and when '#' leaves a game.
     */
    public abstract void startGame();
    /**
     * Called when play resumes after a pause and when Play is picked.
     */
    abstract void resumeGame();




    /**
     * Draws the screen for the current state, creating images from resources on each paint. State
     * 5 calls exit from here, so picking Exit takes effect on the repaint that follows the key.
     */
    public void paint(Graphics g) {

        switch (state) {

            case 11:
                    drawLanguageMenu(g);
                break;

            case 10:
                if (state == 10) {
                    g.setColor(255,255,255);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    try {
                        Image  splash = Image.createImage("/splash.png");
                        g.drawImage(splash, 0, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 8:
                if (state == 8) {
                    try {
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, getWidth(), getHeight());
                        Image logo = Image.createImage("/logo.png");
                        g.drawImage(logo, 0, 0, 0);

                    } catch (Exception e) {
                    }

                }
                break;

            case 9:
                    try {
                        g.setColor(0x2FC1A7);
                        g.fillRect(0, 0, getWidth(), getHeight());

                        Image  base = Image.createImage("/menu.png");
                        g.drawImage(base, 0, 0, 0);
                        // лого
                        Image logo = Image.createImage("/title.png");
                        g.drawImage(logo, getWidth() / 2,  0, Graphics.TOP | Graphics.HCENTER);
                        g.setFont(smallFont);
                        String[] items = {
                                texts[0],//Play
                                texts[1],//Help
                                texts[4],
                                texts[3],//Volume up/down
                                texts[5] //Exit
                        };
                        // keyPressed relies on this count for menu wrapping.
                        menuCount = items.length;
                        // позиция под меню
                        menuTop = 11 + getHeight()/3;
                        for (int i = 0; i < items.length; i++) {
                            // menuIndex is 1-based, while i is 0-based.
                            if ((i + 1) == menuIndex) {
                                g.setColor(0xFF6B11); g.drawRect(0,
                                        menuTop + i * (rowHeight - 4),
                                        getWidth() / 2 + 14, rowHeight - 3);
                            }
                            g.setFont(smallFont);
                            g.setColor(0xFFFFFF);
                            g.drawString(items[i], 5,
                                    menuTop + i * (rowHeight - 4),
                                    Graphics.LEFT | Graphics.TOP);
                        }

                        // Рисуем рекорд
                        String hs =texts[2] + ":" + highScore;
                        g.setFont(smallFont);
                        g.setColor(0xFFD47F);
                        g.drawString(hs, 5,
                                menuTop + 5 * (rowHeight - 4)+5,
                                Graphics.LEFT | Graphics.TOP);

                    } catch (Exception e) {}

                break;

            // helpstate
            case 2:

                    try {
                        g.setColor(0x2FC1A7);
                        g.fillRect(0, 0, getWidth(), getHeight());
                        Image  base = Image.createImage("/menu.png");
                        g.drawImage(base, 0, 0, 0);
                        g.setFont(smallFont);
                        g.setColor(0x000000);
                        // The wrap width is screenWidth - 20 from x 10, and this call also resets
                        // the scroll limits for this page.
                        drawWrappedText(g, texts[9], smallFont, 10, 30, 20, 0xFFFFFF, Graphics.LEFT | Graphics.TOP);
                        drawScrollArrows(g,screenHeight-100,visibleLines * scrollOffset, visibleLines * scrollOffset + visibleLines - 1,lineCount);
                        g.setColor(0xFFFFFF);
                        g.drawString(texts[1], screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
                        break;
                        } catch (Exception e) {
                    }
                    break;
                    case 3:
                        try {
                            g.setColor(0x2FC1A7);
                            g.fillRect(0, 0, getWidth(), getHeight());
                            Image  base = Image.createImage("/menu.png");
                            g.drawImage(base, 0, 0, 0);

                            g.setColor(0x000000);
                            g.setFont(mediumFont);
                            g.setColor(0xFFFFFF);
                            g.drawString(texts[4], screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);


                g.setFont(smallFont);
                g.setColor(0xFFFFFF);
                // As on page 2, this wrap of texts[10] also resets the scroll limits.
                drawWrappedText(g, texts[10], smallFont, 10, 30, 20, 0xFFFFFF, Graphics.LEFT | Graphics.TOP);
                drawScrollArrows(g,screenHeight-100,visibleLines * scrollOffset, visibleLines * scrollOffset + visibleLines - 1,lineCount);
                } catch (Exception e) {
            }
                break;
            //  volume state
            case 4:
                try {
                    g.setColor(0x2FC1A7);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    Image  base = Image.createImage("/menu.png");
                    g.drawImage(base, 0, 0, 0);

                    g.setColor(0xFFFFFF);
                    g.drawString(texts[3], getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    Image volumeIcon = Image.createImage("/vol.png");
                    // The icon sits left of the empty bar. The full bar is drawn at the empty
                    // bar's position, so the clip decides how much of it covers the empty one.
                    g.drawImage(volumeIcon,getWidth() / 2-volumeBarEmpty.getWidth()/2 , getHeight() / 2, Graphics.VCENTER + Graphics.HCENTER);
                    g.drawImage(volumeBarEmpty, getWidth() / 2+volumeBarEmpty.getWidth()/3, getHeight() / 2, Graphics.VCENTER + Graphics.HCENTER);
                    // The clip width grows 16 pixels per volume level, so volumeBarFull shows
                    // only that much of the bar. Level 5 reveals 80 pixels.
                    g.setClip(getWidth() / 2-volumeBarEmpty.getWidth()/5, getHeight() / 2 - volumeBarEmpty.getHeight() + 5, 16 * volumeLevel, 80);
                    g.drawImage(volumeBarFull, getWidth() / 2+volumeBarFull.getWidth()/3, getHeight() / 2, Graphics.VCENTER + Graphics.HCENTER);



                } catch (Exception e) {
                }
                break;
            // quitstate
                case 5:
                    // Selecting the Exit row reaches this case on the next paint.
                    exit();
                break;



            case 1:
                    renderGame(g);

                break;

            default:
                break;

        }

    }
    private static void sleep(int ms) {
        try { Thread.sleep(ms); } catch (InterruptedException ex) { ex.printStackTrace(); }
    }
     // — Main game loop & housekeeping ————————————————————————————————
    public void run() {
        // Gets the GameCanvas off-screen graphics. In state 1 the loop draws to it and shows it
        // with flushGraphics, while other states go through repaint and paint.
        Graphics g = this.getGraphics();


        // Applies the constructor's start-state rule again once the thread runs.
        if (langCount == 1) {


            state = 8;
        } else {
            state = 11;
        }

            while (running) {
                if (!paused){
                    if (state == 8) {
                        // The logo and splash each stay for 3 s, then the menu opens on row 1;
                        // both moves wait while paused.
                        sleep(3000);
                        state = 10;
                        repaint();
                    }
                else if (state == 10) {
                    sleep(3000);
                    menuIndex = 1; state = 9; repaint();
                }
                    else if (state == 9) {
                            repaint();
                    }
                }
                    if( state == 1 ) { // Играем!
                            // Counts loop passes, not time. Every fourth pass raises idleTicks,
                            // and only while newGame is 0 and gameOver is false.
                            if ( newGame==0 && !gameOver ) {
                                runTimer++;

                                System.out.println("runGameTime" + runTimer);

                                if ( runTimer > 3) {
                                    runTimer = 0;
                                    idleTicks++;
                                }
                            }

                            // At 50 points or more, advanceLevel runs only on passes where
                            // idleTicks was raised, so once per four counted passes; for example,
                            // score 60 with newGame 0 gives calls on passes 4, 8 and 12. Below 50
                            // it runs on every pass, and both counters reset.
                            if ( idleTicks > 0 && score >= 50) {
                                // переход на следующий уровень
                                if (!paused && !gameOver) {
                                advanceLevel();
                                }

                            idleTicks = 0;
                            }
                            else if(score < 50) {
                                if (!paused && !gameOver) {
                                    advanceLevel();
                                }
                                runTimer  = 0;
                                idleTicks = 0;
                            }
                    renderGame( g );
                    flushGraphics();
                }
                // The 10 ms pause between passes is the loop's only pacing besides the 3-second
                // screens.
                sleep(10);
            }


    }

    // Метод для отображения запроса на выход
    public final void drawExitPrompt(Graphics g) {
        // Draws the popup with texts[6] centred, and texts[12] and texts[11] at the bottom left
        // and right in the medium font. Each call also asks for another repaint.
        try {
            Image popup = Image.createImage("/popup.png");
            g.drawImage(popup, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
            drawWrappedText(g, texts[6] + "",
                    mediumFont,
                    getWidth()/2, getHeight()/2, 0,
                    0xFFFFFF,
                    Graphics.TOP | Graphics.HCENTER);
            g.setFont(mediumFont);
            g.setColor(0xFFFFFF);
            g.drawString(texts[12] + "", 0, getHeight() - mediumFont.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString(texts[11] + "", getWidth(), getHeight() -mediumFont.getHeight(),
                    Graphics.TOP | Graphics.RIGHT);
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Pauses the subclass, ends run's loop after its current pass and calls shutdown. shutdown
     * sits outside the try, so it runs even if pauseGame throws.
     */
    private void exit() {
        try {

            pauseGame();
            running     = false;       // выходим из run()
        } catch (Exception e) {
            e.printStackTrace();
        }
        shutdown();
    }





}
