/*
 * Runs one round of a wall-jumping scroller on a MIDP canvas: the player holds a fixed row near
 * the top and swaps between the two walls on FIRE or '5', while obstacles, coins and wall tiles
 * rise toward it. resumeGame starts a java.util.Timer that runs a SpriteUpdateTask every 10 ms.
 * advanceLevel moves everything up by scrollSpeed, steps animations, spawns new obstacles and
 * coins whenever a scroll offset wraps, and raises the speed with the score. renderGame paints the
 * scene and then resolves collisions, counting coins and passing obstacle hits to onPlayerHit,
 * which ends the round and starts a death delay that handleKey waits out before startGame rebuilds
 * everything. The per-slot codes in leftObstacleStates and rightObstacleStates are shared by
 * spawnObstacles, advanceLevel and renderGame, and the best score persists in the "BestScore"
 * record store.
 */
package com.m2f.ninjafall_128x128le;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.rms.RecordStore;

/**
 * Vertical-scrolling screen: the player stays at row topY and jumps between the left and right
 * wall while obstacles, coins and wall tiles move up by scrollSpeed each tick. newGame 0 means
 * running; startGame sets it to 1 while it rebuilds state.
 */
public final class NinjaGameScreen extends GameBase {

    /**
     * Host MIDlet; shutdown uses it to destroy the application and report that it has ended.
     */
    private EMidlet midlet;
    /**
     * Two-frame sprite (its image is split in half) kept at row topY; its X is either leftBound or
     * rightBound minus its width, and handleKey tests for exactly those two values to decide which
     * way to jump.
     */
    private Sprite player;
    /**
     * Shown in place of the player for one update tick after a jump; advanceLevel swaps the two
     * back through blurTimer.
     */
    private Sprite blurSprite;
    /**
     * Six-frame effect (three columns, two rows) painted beside the player; advanceLevel steps it
     * only while the inherited state is 1.
     */
    private Sprite flameSprite;
    private Sprite backgroundSprite;
    /**
     * Nine-frame sprite that moves along the top row on every sixth tick and turns around at two
     * off-centre X limits.
     */
    private Sprite birdSprite;
    /**
     * Copied from GameBase in the constructor; these fields hide the inherited ones of the same
     * name, so super.screenWidth and screenWidth are separate fields.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Two leapfrogging counters that each drop by scrollSpeed per tick; when one reaches
     * -screenHeight it is placed one screen below the other and a spawn follows, so spawns
     * alternate between the left and right obstacle arrays.
     */
    private int scrollOffset1;
    private int scrollOffset2;
    /**
     * 0 when idle; handleKey sets it to 1 and advanceLevel ends the blur when it reaches 2.
     */
    private int blurTimer;
    private Image backgroundImage, playerImage, reelImage, blurImage;
    private Image birdImage, flameImage, obstacleImage, coinImage, starImage, bombImage, explodeImage, wheelImage, bulletImage;
    /**
     * topY is the fixed row of the player, flame, blur and bird; scrollSpeed is how many pixels
     * walls, obstacles and coins rise per tick, raised by advanceLevel as the score grows and
     * reset to 1 by startGame.
     */
    private int topY, scrollSpeed;
    int explosionEndFrame;
    private int obstacleCount;
    /**
     * Hits left before a round ends; startGame sets it to 1, so the first hit that reaches
     * onPlayerHit ends the round.
     */
    private int hitCounter;
    private int playerFrameTick,animTick;
    /**
     * Per-slot code: -1 after a reset, 0 once passed, cleared or retired, 1 plain block, 2 bullet,
     * 3 wheel, 4 bomb, and 21, 31 or 41 after the matching kind has hit the player, which keeps it
     * from hitting again.
     */
    int[] leftObstacleStates;
    int[] rightObstacleStates;
    private int[] leftLaneIds;
    private int[] rightLaneIds;
    Sprite[] leftObstacles;
    Sprite[] rightObstacles;
    /**
     * Pickup slots; spawnCoins puts a new coin or star sprite into a hidden slot, advanceLevel
     * moves and hides them, and renderGame hides them on pickup.
     */
    Sprite[] coins;
    private int tileCount;
    /**
     * Wall tiles stacked one reel image apart; right tile i is always moved together with left
     * tile i, so the two share one Y.
     */
    private Sprite[] leftWallTiles, rightWallTiles;
    /**
     * True while the bird moves left after passing twice rightBound; false while it moves right.
     */
    private boolean birdReturning;
    private int birdTick;
    private Random random = new Random();
    /**
     * Inner edges of the two walls; startGame sets leftBound to the reel image width and
     * rightBound to screenWidth minus that width, and before then they span the full screen.
     */
    private int leftBound, rightBound;

    public NinjaGameScreen(EMidlet midlet) {
        birdSprite = null;
        blurSprite = null;
        flameSprite = null;
        screenWidth = super.screenWidth;
        screenHeight = super.screenHeight;
        scrollOffset1 = 0;
        scrollOffset2 = 0;
        blurTimer = 0;
        topY = 20;
        scrollSpeed = 1;
        explosionEndFrame = 4;
        obstacleCount = 1;
        // startGame resets this to 1 during construction, so this starting value is replaced
        // before play.
        hitCounter = 3;
        playerFrameTick = 0;
        animTick = 0;
        // Every per-slot array is sized from obstacleCount, so obstacleCount must be set before
        // these allocations.
        leftObstacleStates = new int[obstacleCount];
        rightObstacleStates = new int[obstacleCount];
        leftLaneIds = new int[obstacleCount];
        rightLaneIds = new int[obstacleCount];
        leftObstacles = new Sprite[obstacleCount];
        rightObstacles = new Sprite[obstacleCount];
        // Two pickup slots per obstacle slot; with obstacleCount 1 that gives two coins.
        coins = new Sprite[obstacleCount << 1];
        // Eleven tiles per wall; advanceLevel recycles them from top to bottom, so the stack needs
        // to reach below the screen bottom for the wall to stay closed while it scrolls.
        tileCount = 11;
        leftWallTiles = new Sprite[tileCount];
        rightWallTiles = new Sprite[tileCount];
        birdReturning = false;
        birdTick = 0;
        leftBound = 0;
        // loadResources runs before startGame narrows these bounds, so sprites it places start
        // against the full-width edges and are moved again by startGame.
        rightBound = screenWidth;
        this.midlet = midlet;
        // loadResources needs obstacleCount, tileCount and the arrays set above, and startGame
        // needs the sprites it creates, so this order must hold.
        loadResources();
        startGame();
    }

    /**
     * Draws the playfield, then runs obstacle and coin collision checks, so hits and pickups are
     * detected once per repaint rather than in advanceLevel.
     */
    public final void renderGame(Graphics g) {
        // Any exception while painting or resolving collisions is swallowed, and the pause popup
        // and exit prompt below are still drawn for that frame.
        try {
            if (super.newGame == 0) {
                // Clears with the same red used for the score text, then paints layers in order so
                // later ones cover earlier ones: background, bird, flame, player, obstacles,
                // coins, walls, blur.
                g.setColor(0xc12f41);
                g.fillRect(0, 0, getWidth(), getHeight());
                backgroundSprite.paint(g);
                if (birdSprite != null) {
                    birdSprite.paint(g);
                }
                if (flameSprite != null) {
                    flameSprite.paint(g);
                    // The flame is painted before it is moved, so each frame shows it where the
                    // previous repaint placed it; left of centre it sits half its width to the
                    // left of the player, otherwise a third of its width to the right.
                    if (((Layer) player).getX() < screenWidth / 2) {
                        ((Layer) flameSprite).setPosition(((Layer) player).getX() - ((Layer) flameSprite).getWidth() / 2, topY);
                    } else {
                        ((Layer) flameSprite).setPosition(((Layer) player).getX() + ((Layer) flameSprite).getWidth() / 3, topY);
                    }
                }
                if (player != null) {
                    player.paint(g);
                }
                // Obstacles are painted without a null check; loadResources fills every slot
                // before the first repaint.
                for (int i = 0; i < leftObstacles.length; i++) {
                    leftObstacles[i].paint(g);
                    rightObstacles[i].paint(g);
                }

                for (int i = 0; i < coins.length; i++) {
                    if (coins[i] != null) {
                        coins[i].paint(g);
                    }
                }

                // Walls paint after obstacles and coins, so blocks, wheels and stars nudged past
                // leftBound or rightBound are partly covered by the wall.
                for (int i = 0; i < leftWallTiles.length; i++) {
                    if (leftWallTiles[i] != null) {
                        leftWallTiles[i].paint(g);
                    }
                    if (rightWallTiles[i] != null) {
                        rightWallTiles[i].paint(g);
                    }
                }
                if (blurSprite != null) {
                    blurSprite.paint(g);
                }
                NinjaGameScreen game = this;
                for (int i = 0; i < game.leftObstacles.length; i++) {
                    // Obstacle collisions only count when state is 1; otherwise the player passes
                    // through.
                    if (game.state == 1) {
                        // Left is tested first and the else means at most one side of slot i can
                        // hit per repaint; passing true asks for pixel-level collision, so
                        // transparent pixels do not count.
                        if (game.player != null && game.leftObstacles[i] != null && ((Layer) game.leftObstacles[i]).isVisible() && game.player.collidesWith(game.leftObstacles[i], true)) {
                            // Each hit moves the slot out of its hittable code, a plain block to 0
                            // and the others to their code times ten plus one, so the same
                            // obstacle cannot call onPlayerHit again on the next repaint.
                            if (game.leftObstacleStates[i] == 1) {
                                game.onPlayerHit();
                                game.leftObstacleStates[i] = 0;
                            } else if (game.leftObstacleStates[i] == 2) {
                                game.onPlayerHit();
                                game.leftObstacleStates[i] = 21;
                            } else if (game.leftObstacleStates[i] == 3) {
                                game.onPlayerHit();
                                game.leftObstacleStates[i] = 31;
                            } else if (game.leftObstacleStates[i] == 4) {
                                game.onPlayerHit();
                                game.leftObstacleStates[i] = 41;
                                // The bomb slot swaps to the six-frame explosion image and is
                                // moved left by half the bomb image width and up by a third of the
                                // explosion height; setFrame(0) starts the blast from its first
                                // frame.
                                int posX = ((Layer) game.leftObstacles[i]).getX();
                                int posY = ((Layer) game.leftObstacles[i]).getY();
                                if (game.leftObstacles[i] != null) {
                                    game.leftObstacles[i].setImage(game.explodeImage, game.explodeImage.getWidth() / 3, game.explodeImage.getHeight() / 2);
                                    ((Layer) game.leftObstacles[i]).setPosition(posX - game.bombImage.getWidth() / 2, posY - game.explodeImage.getHeight() / 3);
                                }
                                game.leftObstacles[i].setFrame(0);
                            } else if (game.leftObstacleStates[i] == 5) {
                                game.onPlayerHit();
                                game.leftObstacleStates[i] = 51;
                            }
                        } else if (game.player != null && game.rightObstacles[i] != null && ((Layer) game.rightObstacles[i]).isVisible() && game.player.collidesWith(game.rightObstacles[i], true)) {
                            if (game.rightObstacleStates[i] == 1) {
                                game.onPlayerHit();
                                game.rightObstacleStates[i] = 0;
                            } else if (game.rightObstacleStates[i] == 2) {
                                game.onPlayerHit();
                                game.rightObstacleStates[i] = 21;
                            } else if (game.rightObstacleStates[i] == 3) {
                                game.onPlayerHit();
                                game.rightObstacleStates[i] = 31;
                            } else if (game.rightObstacleStates[i] == 4) {
                                game.onPlayerHit();
                                game.rightObstacleStates[i] = 41;
                                // Same explosion swap as on the left side, using this slot's
                                // current position.
                                int posX = ((Layer) game.rightObstacles[i]).getX();
                                int posY = ((Layer) game.rightObstacles[i]).getY();
                                if (game.rightObstacles[i] != null) {
                                    game.rightObstacles[i].setImage(game.explodeImage, game.explodeImage.getWidth() / 3, game.explodeImage.getHeight() / 2);
                                    ((Layer) game.rightObstacles[i]).setPosition(posX - game.bombImage.getWidth() / 2, posY - game.explodeImage.getHeight() / 3);
                                }
                                game.rightObstacles[i].setFrame(0);
                            } else if (game.rightObstacleStates[i] == 5) {
                                game.onPlayerHit();
                                game.rightObstacleStates[i] = 51;
                            }
                        }
                    }
                }
                for (int i = 0; i < game.coins.length; i++) {
                    // The player must be visible, so during the one-tick blur after a jump no
                    // pickup is taken.
                    if (game.player != null && game.coins[i] != null && ((Layer) game.player).isVisible() && ((Layer) game.coins[i]).isVisible() && game.player.collidesWith(game.coins[i], true)) {                       
                        // Hidden before the click plays, so a repaint on another thread cannot
                        // take the same pickup again.
                        ((Layer) game.coins[i]).setVisible(false);
                        // A coin is worth 1 point and a star 3; a sprite whose frame width matches
                        // neither image scores nothing but stays hidden.
                        if (((Layer) game.coins[i]).getWidth() == game.coinImage.getWidth() / 4) {
                            game.score++;
                            game.playMusic();
                        } else if (((Layer) game.coins[i]).getWidth() == game.starImage.getWidth() / 4) {
                            game.score += 3;
                            game.playMusic();
                        }
                    }
                }               
                // Score line drawn centred at the top in the small font, after collisions so it
                // already includes this repaint's points.
                drawWrappedText(g, GameBase.texts[13] + super.score, super.smallFont, screenWidth / 2, 0, 10, 0xc12f41, Graphics.TOP | Graphics.HCENTER);
                // A highScore of 0 means no record yet, so the first run never sets newRecord.
                if (super.score > super.highScore && super.highScore != 0 && !super.newRecord) {
                    super.newRecord = true;
                }
                // Shows the message for 80 repaints after newRecord is set; the timer stops at 80
                // and is only cleared by startGame.
                if (super.newRecord && super.newRecordTicks >= 0 && super.newRecordTicks < 80) {
                    super.newRecordTicks++;
                    g.setFont(super.mediumFont);
                    // Each colour channel is 0 to 254 and picked fresh every repaint, so the
                    // record message flickers while its 80-repaint timer runs.
                    g.setColor(Math.abs(random.nextInt() % 255), Math.abs(random.nextInt() % 255), Math.abs(random.nextInt() % 255));
                    g.drawString(GameBase.texts[2], screenWidth / 2, 13, Graphics.TOP | Graphics.HCENTER);
                }
                // The death delay and confirm prompt are skipped while paused or in the
                // background, so the delay does not run down then.
                if (super.gameOver && !super.paused && !super.inBackground) {
                    if (super.inDeathDelay) {
                        // deathDelayTicks starts at 1 from onPlayerHit and climbs once per
                        // repaint, not per timer tick.
                        super.deathDelayTicks++;
                    }
                    // Death input is ignored for about 30 repaints; handleKey only restarts once
                    // inDeathDelay is false.
                    if (super.deathDelayTicks > 30) {
                        super.inDeathDelay = false;
                    }
                    drawConfirm(g);
                }
            }
        }  
        catch (Exception ex) {        }

        // These overlays are drawn outside the try and even while newGame is 1; the inBackground
        // test keeps them from both drawing in one frame.
        if (super.pauseMode && super.paused && !super.inBackground) {
            drawPopup(g);
            return;
        }
        if (super.inBackground) {
            drawExitPrompt(g);
        }
    }

    /**
     * Keeps the store to one record holding the larger of the stored best and the current best;
     * example: stored 40, highScore 25 and score 30 give highScore 30, then 40 after the compare,
     * and "40" is written back.
     */
    public final void saveBestScore() {
        if (super.highScore < score) {
            super.highScore = super.score;
        }
        storage.open("BestScore");
        super.items = storage.getRecords();
        storage.close();
        int i = 0;
        // Only the first record is read; a non-numeric record makes parseInt throw a
        // NumberFormatException, which this method does not catch.
        if (super.items.size() > 0) {
            i = Integer.parseInt(super.items.elementAt(0).toString());
        }
        if (super.items.size() > 0) {
            // listRecordStores returns null when the suite owns no record stores, so the delete is
            // only tried when one exists; deleting the whole store drops every old record before
            // the single new one is added.
            if (RecordStore.listRecordStores() != null) {
                try {
                    RecordStore.deleteRecordStore("BestScore");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.items.removeAllElements();
        }
        // Keeps the larger value, so a lower current score never replaces a stored best.
        if (super.highScore < i) {
            super.highScore = i;
        }
        storage.open("BestScore");
        // The score is written as decimal text in the platform default encoding, the form
        // loadBestScore parses back.
        byte[] bytes = String.valueOf(super.highScore).getBytes();
        try {
            storage.store.addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        storage.close();
    }

    /**
     * Reads the first record of "BestScore" into highScore; an empty store leaves highScore
     * unchanged.
     */
    public final void loadBestScore() {
        // Clears the shared list, refills it from the store, and parses the first entry; a
        // non-numeric record makes parseInt throw here too.
        if (super.items.size() > 0) {
            super.items.removeAllElements();
        }
        storage.open("BestScore");
        super.items = storage.getRecords();
        storage.close();
        if (super.items.size() > 0) {
            super.highScore = Integer.parseInt(super.items.elementAt(0).toString());
        }
    }

    /**
     * Resets all round state and restarts the update timer. newGame stays 1 during the rebuild
     * so advanceLevel and renderGame skip the running-state work.
     */
    public final void startGame() {
        // Reading the best score first lets renderGame compare this round's score against it for
        // the new-record message.
        loadBestScore();
        super.newGame = 1;
        super.score = 0;
        hitCounter = 1;
        scrollOffset1 = 0;
        // The offsets start almost one screen apart, so the first left-array spawn comes after one
        // screen of scroll and the first right-array spawn about one screen later.
        scrollOffset2 = screenHeight - 2;
        blurTimer = 0;
        super.deathDelayTicks = 0;
        // Walls are one reel image wide, so the playable strip lies between the inner edges of the
        // two wall columns.
        leftBound = reelImage.getWidth();
        rightBound = screenWidth - leftBound;
        animTick = 0;
        birdTick = 0;
        birdReturning = false;
        super.paused = false;
        super.gameOver = false;
        super.inBackground = false;
        super.pauseMode = false;
        super.inDeathDelay = false;
        super.newRecord = false;
        super.newRecordTicks = 0;
        ((Layer) birdSprite).setPosition(leftBound, topY);
        birdSprite.setTransform(Sprite.TRANS_NONE);
        ((Layer) birdSprite).setPosition(((Layer) birdSprite).getX(), ((Layer) birdSprite).getY());
        // Both slots are hidden, parked one screen above the top and given code -1, so neither can
        // collide or score until spawnObstacles revives it.
        for (int i = 0; i < leftObstacles.length; i++) {
            ((Layer) leftObstacles[i]).setVisible(false);
            ((Layer) rightObstacles[i]).setVisible(false);
            ((Layer) leftObstacles[i]).setPosition(leftBound, -screenHeight);
            ((Layer) rightObstacles[i]).setPosition(leftBound, -screenHeight);
            leftLaneIds[i] = -1;
            rightLaneIds[i] = -1;
            leftObstacleStates[i] = -1;
            rightObstacleStates[i] = -1;
        }
        player.setTransform(Sprite.TRANS_NONE);
        ((Layer) player).setPosition(leftBound, topY);
        // Only the right array is spawned here; the left array stays hidden until scrollOffset1
        // first wraps.
        spawnObstacles(2);
        // Old pickups are hidden; spawnCoins replaces hidden slots with new sprites later.
        for (int i = 0; i < coins.length; i++) {
            ((Layer) coins[i]).setVisible(false);
        }
        // Wall tiles are restacked from y 0; the left tiles keep the 180-degree rotation set in
        // loadResources.
        for (int i = 0; i < leftWallTiles.length; i++) {
            ((Layer) leftWallTiles[i]).setPosition(0, i * reelImage.getHeight());
            ((Layer) rightWallTiles[i]).setPosition(screenWidth - reelImage.getWidth(), i * reelImage.getHeight());
        }
        if (blurSprite != null) {
            ((Layer) blurSprite).setVisible(false);
        }
        ((Layer) player).setVisible(true);
        ((Layer) player).setPosition(leftBound, topY);
        // Cleared before resumeGame, so the first tick already runs the game logic.
        super.newGame = 0;
        scrollSpeed = 1;
        // Dropping the music player means onPlayerHit loads the hit music again for this round's
        // death.
        try {
            if (super.musicPlayer != null) {
                super.musicPlayer.stop();
                super.musicPlayer.deallocate();
                super.musicPlayer = null;
            }
        } catch (MediaException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A timer still running from the last round is kept, since resumeGame only starts one when
        // none exists.
        resumeGame();
    }

    /**
     * Loads every image and builds all sprites; startGame later repositions and reshows them, and
     * spawnObstacles and spawnCoins swap images or sprites as needed.
     */
    void loadResources() {
        // A failed image load is swallowed and leaves its field null, so building the sprites
        // below then fails with a NullPointerException.
        try {
            backgroundImage = Image.createImage("/bg.png");
            birdImage = Image.createImage("/bird.png");
            playerImage = Image.createImage("/player.png");
            flameImage = Image.createImage("/flame.png");
            obstacleImage = Image.createImage("/obs.png");
            coinImage = Image.createImage("/coin.png");
            starImage = Image.createImage("/star.png");
            bombImage = Image.createImage("/bomb.png");
            explodeImage = Image.createImage("/explode.png");
            bulletImage = Image.createImage("/bullet.png");
            wheelImage = Image.createImage("/wheel.png");
            blurImage = Image.createImage("/blur.png");
            reelImage = Image.createImage("/reel.png");
        } catch (Exception e) {
        }
     
        backgroundSprite = new Sprite(backgroundImage);
        // Frame sizes split each strip: bird nine frames, player two, flame three columns by two
        // rows, coins four.
        birdSprite = new Sprite(birdImage, birdImage.getWidth() / 9, birdImage.getHeight());
        player = new Sprite(playerImage, playerImage.getWidth() / 2, playerImage.getHeight());
        flameSprite = new Sprite(flameImage, flameImage.getWidth() / 3, flameImage.getHeight() / 2);
        ((Layer) player).setPosition(leftBound, topY);
        // The blur is a single-frame sprite that starts hidden on the top row; handleKey shows it
        // on a jump.
        blurSprite = new Sprite(blurImage);
        ((Layer) blurSprite).setPosition(screenWidth / 2, topY);
        ((Layer) blurSprite).setVisible(false);
        for (int i = 0; i < leftObstacles.length; i++) {
            // Obstacles start as single-frame plain blocks; spawnObstacles swaps in other images
            // later.
            leftObstacles[i] = new Sprite(obstacleImage, obstacleImage.getWidth(), obstacleImage.getHeight());
            rightObstacles[i] = new Sprite(obstacleImage, obstacleImage.getWidth(), obstacleImage.getHeight());
            ((Layer) leftObstacles[i]).setPosition(leftBound, -screenHeight);
            ((Layer) rightObstacles[i]).setPosition(leftBound, -screenHeight);
            leftLaneIds[i] = -1;
            rightLaneIds[i] = -1;
        }
        // Runs while leftBound is still 0 and rightBound is the full width; startGame runs it
        // again with the wall bounds.
        spawnObstacles(2);
        for (int i = 0; i < coins.length; i++) {
            // Initial pickups are plain coins, hidden and parked one screen above the top.
            coins[i] = new Sprite(coinImage, coinImage.getWidth() / 4, coinImage.getHeight());
            ((Layer) coins[i]).setPosition(leftBound, -screenHeight);
            ((Layer) coins[i]).setVisible(false);
        }
        for (int i = 0; i < leftWallTiles.length; i++) {
            leftWallTiles[i] = new Sprite(reelImage);
            rightWallTiles[i] = new Sprite(reelImage);
            // Left tiles are rotated 180 degrees while right tiles use the image as is.
            leftWallTiles[i].setTransform(Sprite.TRANS_ROT180);
            ((Layer) leftWallTiles[i]).setPosition(0, i * reelImage.getHeight());
            ((Layer) rightWallTiles[i]).setPosition(screenWidth - reelImage.getWidth(), i * reelImage.getHeight());
        }
    }

    /**
     * Respawns every slot of one array below the screen, type 1 the left array and type 2 the
     * right; any other type does nothing, and the array name does not decide which wall a slot
     * lands on.
     */
    private void spawnObstacles(int type) {
        // Slots are stacked downward from screenHeight by minSpace plus a random gap; with
        // screenHeight 128, type 1 puts the first slot at y 192 to 223 and type 2 at 192 to 255.
        int minSpace = screenHeight / 2;
        int yPos = screenHeight;
        if (type == 1) {
            for (int i = 0; i < leftObstacles.length; i++) {
                // advances the random sequence; the value is not used
                Math.abs(random.nextInt() % 4);
                ((Layer) leftObstacles[i]).setVisible(true);
                leftObstacleStates[i] = 1; // Obstacle
                leftLaneIds[i] = -1;
                int delta = screenHeight / 4;
                yPos = yPos + minSpace + Math.abs(random.nextInt() % delta);
                Math.abs(random.nextInt() % delta);
                ((Layer) leftObstacles[i]).setPosition(((Layer) leftObstacles[i]).getX(), yPos);
                // rand is 0 to 4; rolls 1, 2 and 3 pick bomb, bullet and wheel once the score
                // passes 30, 100 and 50, and any other roll or a too-low score keeps the plain
                // block, so at score 120 each special kind has a one-in-five chance.
                int rand = Math.abs(random.nextInt() % 5);
                if (rand == 1 && super.score > 30) {
                    if (leftObstacles[i] != null) {
                        leftObstacleStates[i] = 4; // Bomb
                        leftObstacles[i].setImage(bombImage, bombImage.getWidth() / 2, bombImage.getHeight());
                    }
                } else if (rand == 2 && super.score > 100) {
                    if (leftObstacles[i] != null) {
                        leftObstacleStates[i] = 2; // Bullet
                        leftObstacles[i].setImage(bulletImage, bulletImage.getWidth() / 2, bulletImage.getHeight());
                    }
                } else if (rand == 3 && super.score > 50) {
                    if (leftObstacles[i] != null) {
                        leftObstacleStates[i] = 3; // Wheel
                        leftObstacles[i].setImage(wheelImage, wheelImage.getWidth() / 4, wheelImage.getHeight());
                    }
                } else if (leftObstacles[i] != null) {
                    // The plain image is set again because the sprite may still carry a bomb,
                    // bullet, wheel or explosion image from an earlier spawn or hit.
                    leftObstacles[i].setImage(obstacleImage, obstacleImage.getWidth(), obstacleImage.getHeight());
                }
                // Side 0 puts the slot against the left wall and 1 against the right, whichever
                // array it belongs to.
                int side = Math.abs(random.nextInt() % 2);
                if (side == 0) {
                    leftObstacles[i].setTransform(Sprite.TRANS_NONE);
                    ((Layer) leftObstacles[i]).setPosition(leftBound, ((Layer) leftObstacles[i]).getY());
                } else {
                    // On the right wall plain blocks are rotated 180 degrees and bombs mirrored;
                    // bullets and wheels get no transform here.
                    if (leftObstacleStates[i] == 1) {
                        leftObstacles[i].setTransform(Sprite.TRANS_ROT180);
                    } else if (leftObstacleStates[i] == 4) {
                        leftObstacles[i].setTransform(Sprite.TRANS_MIRROR);
                    } else {
                        leftObstacles[i].setTransform(Sprite.TRANS_NONE);
                    }
                    ((Layer) leftObstacles[i]).setPosition(rightBound - ((Layer) leftObstacles[i]).getWidth(), ((Layer) leftObstacles[i]).getY());
                }
                // A slot placed more than two screen heights down is retired: code 0, no transform
                // and hidden.
                if (((Layer) leftObstacles[i]).getY() > screenHeight << 1) {
                    leftObstacleStates[i] = 0;
                    leftObstacles[i].setTransform(Sprite.TRANS_NONE);
                    ((Layer) leftObstacles[i]).setVisible(false);
                }
                // Wheels move an eighth of their image width, half of one four-frame column,
                // further into their wall.
                if (leftObstacleStates[i] == 3) {
                    if (((Layer) leftObstacles[i]).getX() < screenWidth / 2) {
                        ((Layer) leftObstacles[i]).setPosition(((Layer) leftObstacles[i]).getX() - wheelImage.getWidth() / 8, ((Layer) leftObstacles[i]).getY());
                    } else if (((Layer) leftObstacles[i]).getX() > screenWidth / 2) {
                        ((Layer) leftObstacles[i]).setPosition(((Layer) leftObstacles[i]).getX() + wheelImage.getWidth() / 8, ((Layer) leftObstacles[i]).getY());
                    }
                }
                // A bullet in the right half is rotated 180 degrees and moved right by half its
                // image width, one frame of the two-frame strip.
                if (leftObstacleStates[i] == 2 && ((Layer) leftObstacles[i]).getX() > screenWidth / 2) {
                    leftObstacles[i].setTransform(Sprite.TRANS_ROT180);
                    ((Layer) leftObstacles[i]).setPosition(((Layer) leftObstacles[i]).getX() + bulletImage.getWidth() / 2, ((Layer) leftObstacles[i]).getY());
                }
                // Plain blocks move 10 px further into their wall.
                if (leftObstacleStates[i] == 1) {
                    if (((Layer) leftObstacles[i]).getX() < screenWidth / 2) {
                        ((Layer) leftObstacles[i]).setPosition(((Layer) leftObstacles[i]).getX() - 10, ((Layer) leftObstacles[i]).getY());
                    } else if (((Layer) leftObstacles[i]).getX() > screenWidth / 2) {
                        ((Layer) leftObstacles[i]).setPosition(((Layer) leftObstacles[i]).getX() + 10, ((Layer) leftObstacles[i]).getY());
                    }
                }
            }
            // Returning here keeps a type-1 call from also running the right-array block below.
            return;
        }
        if (type == 2) {
            for (int i = 0; i < rightObstacles.length; i++) {
                ((Layer) rightObstacles[i]).setVisible(true);
                rightObstacleStates[i] = 1; // Obstacle
                rightLaneIds[i] = -1;
                // The right array draws its random gap from 0 to minSpace - 1, twice the range of
                // the left array's screenHeight / 4.
                yPos = yPos + minSpace + Math.abs(random.nextInt() % minSpace);
                // advances the random sequence; the value is not used
                Math.abs(random.nextInt() % minSpace);
                ((Layer) rightObstacles[i]).setPosition(((Layer) rightObstacles[i]).getX(), yPos);
                int rand = Math.abs(random.nextInt() % 5);
                if (rand == 1 && super.score > 30) {
                    if (rightObstacles[i] != null) {
                        rightObstacleStates[i] = 4; // Bomb
                        rightObstacles[i].setImage(bombImage, bombImage.getWidth() / 2, bombImage.getHeight());
                    }
                } else if (rand == 2 && super.score > 100) {
                    if (rightObstacles[i] != null) {
                        rightObstacleStates[i] = 2; // Bullet
                        rightObstacles[i].setImage(bulletImage, bulletImage.getWidth() / 2, bulletImage.getHeight());
                    }
                } else if (rand == 3 && super.score > 50) {
                    if (rightObstacles[i] != null) {
                        rightObstacleStates[i] = 3; // Wheel
                        rightObstacles[i].setImage(wheelImage, wheelImage.getWidth() / 4, wheelImage.getHeight());
                    }
                } else if (rightObstacles[i] != null) {
                    rightObstacles[i].setImage(obstacleImage, obstacleImage.getWidth(), obstacleImage.getHeight());
                }
                int side = Math.abs(random.nextInt() % 2);
                if (side == 0) {
                    rightObstacles[i].setTransform(Sprite.TRANS_NONE);
                    ((Layer) rightObstacles[i]).setPosition(leftBound, ((Layer) rightObstacles[i]).getY());
                } else {
                    if (rightObstacleStates[i] == 1) {
                        rightObstacles[i].setTransform(Sprite.TRANS_ROT180);
                    } else if (rightObstacleStates[i] == 4) {
                        rightObstacles[i].setTransform(Sprite.TRANS_MIRROR);
                    } else {
                        rightObstacles[i].setTransform(Sprite.TRANS_NONE);
                    }
                    ((Layer) rightObstacles[i]).setPosition(rightBound - ((Layer) rightObstacles[i]).getWidth(), ((Layer) rightObstacles[i]).getY());
                }
                if (((Layer) rightObstacles[i]).getY() > screenHeight << 1) {
                    rightObstacleStates[i] = 0;
                    rightObstacles[i].setTransform(Sprite.TRANS_NONE);
                    ((Layer) rightObstacles[i]).setVisible(false);
                }
                // A bullet past a third of the screen width is rotated 180 degrees and moved right
                // by one frame width.
                if (rightObstacleStates[i] == 2 && ((Layer) rightObstacles[i]).getX() > screenWidth / 3) {
                    rightObstacles[i].setTransform(Sprite.TRANS_ROT180);
                    ((Layer) rightObstacles[i]).setPosition(((Layer) rightObstacles[i]).getX() + bulletImage.getWidth() / 2, ((Layer) rightObstacles[i]).getY());
                }
                // Same wheel and plain-block nudges as for the left array.
                if (rightObstacleStates[i] == 3) {
                    if (((Layer) rightObstacles[i]).getX() < screenWidth / 2) {
                        ((Layer) rightObstacles[i]).setPosition(((Layer) rightObstacles[i]).getX() - wheelImage.getWidth() / 8, ((Layer) rightObstacles[i]).getY());
                    } else if (((Layer) rightObstacles[i]).getX() > screenWidth / 2) {
                        ((Layer) rightObstacles[i]).setPosition(((Layer) rightObstacles[i]).getX() + wheelImage.getWidth() / 8, ((Layer) rightObstacles[i]).getY());
                    }
                }
                if (rightObstacleStates[i] == 1) {
                    if (((Layer) rightObstacles[i]).getX() < screenWidth / 2) {
                        ((Layer) rightObstacles[i]).setPosition(((Layer) rightObstacles[i]).getX() - 10, ((Layer) rightObstacles[i]).getY());
                    } else if (((Layer) rightObstacles[i]).getX() > screenWidth / 2) {
                        ((Layer) rightObstacles[i]).setPosition(((Layer) rightObstacles[i]).getX() + 10, ((Layer) rightObstacles[i]).getY());
                    }
                }
            }
        }
    }

    /**
     * One game tick; it does nothing while startGame rebuilds the round or after gameOver is set,
     * which freezes the scene at the moment of death.
     */
    public final void advanceLevel() {
        if (super.newGame == 0 && !super.gameOver) {
        
            // Counts 1 to 5, steps the frame at 5 and resets on the sixth call, so the player's
            // frame changes once every six ticks.
            playerFrameTick++;
            if (playerFrameTick > 5) {
                playerFrameTick = 0; 
            }
            else if (playerFrameTick == 5 && player != null) {
                player.nextFrame();
            }

            animTick++;
            birdTick++;
            // The bird only moves on every sixth tick, by scrollSpeed pixels, and steps one of its
            // nine frames each time.
            if (birdTick >= 6) {
                birdTick = 0;
                if (birdReturning) {
                    ((Layer) birdSprite).setPosition(((Layer) birdSprite).getX() - scrollSpeed, ((Layer) birdSprite).getY());
                    // The turning points are x below -leftBound going left and x above twice
                    // rightBound going right; the mirror transform flips the art for the return
                    // leg.
                    if (((Layer) birdSprite).getX() < -leftBound) {
                        birdReturning = false;
                        birdSprite.setTransform(Sprite.TRANS_NONE);
                        ((Layer) birdSprite).setPosition(((Layer) birdSprite).getX(), ((Layer) birdSprite).getY());
                    }
                } else {
                    ((Layer) birdSprite).setPosition(((Layer) birdSprite).getX() + scrollSpeed, ((Layer) birdSprite).getY());
                    if (((Layer) birdSprite).getX() > rightBound << 1) {
                        birdReturning = true;
                        birdSprite.setTransform(Sprite.TRANS_MIRROR);
                        ((Layer) birdSprite).setPosition(((Layer) birdSprite).getX(), ((Layer) birdSprite).getY());
                    }
                }
                birdSprite.nextFrame();
            }
            // Same counting as the player, but the reset comes on the third tick, so wheels turn
            // one frame every three ticks.
            if (animTick > 2) {
                animTick = 0; 
                for (int i = 0; i < leftObstacles.length; i++) {
                    if (leftObstacleStates[i] == 3) {
                        leftObstacles[i].nextFrame();
                    }
                    if (rightObstacleStates[i] == 3) {
                        rightObstacles[i].nextFrame();
                    }
                }
            }
            // handleKey sets 1; this tick raises it to 2, which ends the blur and shows the player
            // again.
            if (blurTimer > 0) {
                blurTimer++;
                if (blurTimer == 2) {
                    blurTimer = 0;
                    ((Layer) player).setVisible(true);
                    ((Layer) blurSprite).setVisible(false);
                }
            }
            // Example with screenHeight 128 and speed 1: scrollOffset1 reaches -128 on tick 128
            // while scrollOffset2 is -2, so scrollOffset1 becomes 126 and scrollOffset2 wraps 126
            // ticks later; each array is thus respawned about every two screens of scroll.
            scrollOffset1 -= scrollSpeed;
            scrollOffset2 -= scrollSpeed;
            if (scrollOffset1 <= -screenHeight) {
                scrollOffset1 = scrollOffset2 + screenHeight;
                spawnObstacles(1);
                spawnCoins();
            }
            if (scrollOffset2 <= -screenHeight) {
                scrollOffset2 = scrollOffset1 + screenHeight;
                spawnObstacles(2);
                spawnCoins();
            }
            // maxY is taken before any tile moves, so a recycled tile lands one tile height below
            // the lowest one.
            int maxY = 0;
            for (int i = 0; i < leftWallTiles.length; i++) {
                if (((Layer) leftWallTiles[i]).getY() > maxY) {
                    maxY = ((Layer) leftWallTiles[i]).getY();
                }
            }
            for (int i = 0; i < leftWallTiles.length; i++) {
                // A tile is recycled when this tick's move would take it fully above the top edge;
                // example with a 16 px tile at speed 1: y -16 is below -15, so it moves to maxY +
                // 16 and then rises with the rest.
                if (((Layer) leftWallTiles[i]).getY() < -reelImage.getHeight() + scrollSpeed) {
                    ((Layer) leftWallTiles[i]).setPosition(0, maxY + reelImage.getHeight());
                    ((Layer) rightWallTiles[i]).setPosition(screenWidth - reelImage.getWidth(), maxY + reelImage.getHeight());
                }
            }
            for (int i = 0; i < leftWallTiles.length; i++) {
                ((Layer) leftWallTiles[i]).setPosition(0, ((Layer) leftWallTiles[i]).getY() - scrollSpeed);
                ((Layer) rightWallTiles[i]).setPosition(screenWidth - reelImage.getWidth(), ((Layer) rightWallTiles[i]).getY() - scrollSpeed);
            }
            // Obstacles rise whether visible or not, so hidden slots keep drifting until their
            // next respawn.
            for (int i = 0; i < leftObstacles.length; i++) {
                ((Layer) leftObstacles[i]).setPosition(((Layer) leftObstacles[i]).getX(), ((Layer) leftObstacles[i]).getY() - scrollSpeed);
                ((Layer) rightObstacles[i]).setPosition(((Layer) rightObstacles[i]).getX(), ((Layer) rightObstacles[i]).getY() - scrollSpeed);
            }
            // Plain blocks and bombs earn one point once they pass above topY + scrollSpeed, and
            // code 0 stops a second count; bullets, wheels and obstacles that already hit earn
            // nothing, and the else lets only one side of slot i score per tick.
            for (int i = 0; i < leftObstacles.length; i++) {
                if (leftObstacles[i] != null && ((Layer) leftObstacles[i]).isVisible() && ((Layer) leftObstacles[i]).getY() < topY + scrollSpeed && (leftObstacleStates[i] == 1 || leftObstacleStates[i] == 4)) {
                    super.score++;
                    leftObstacleStates[i] = 0;
                } else if (rightObstacles[i] != null && ((Layer) rightObstacles[i]).isVisible() && ((Layer) rightObstacles[i]).getY() < topY + scrollSpeed && (rightObstacleStates[i] == 1 || rightObstacleStates[i] == 4)) {
                    super.score++;
                    rightObstacleStates[i] = 0;
                }
            }
            if (player != null && ((Layer) player).isVisible()) {
                // The flame animates only while the player is visible and the inherited state is
                // 1.
                if (super.state == 1 && flameSprite != null) {
                    flameSprite.nextFrame();
                }
            }
            // Pickups above the top are hidden and skipped; visible ones rise, and hidden ones
            // stay put until spawnCoins replaces them.
            for (int i = 0; i < coins.length; i++) {
                if (coins[i] != null && ((Layer) coins[i]).isVisible() && ((Layer) coins[i]).getY() < 0) {
                    ((Layer) coins[i]).setVisible(false);
                    continue;
                }
                if (coins[i] != null && ((Layer) coins[i]).isVisible()) {
                    ((Layer) coins[i]).setPosition(((Layer) coins[i]).getX(), ((Layer) coins[i]).getY() - scrollSpeed);
                }
            }
            // Speed rises by one per tick up to the cap for the score band: 4 below 100, 5 below
            // 300, 6 below 500, 7 below 700, 8 above 900; below 50 it stays at its starting 1, and
            // scores 700 to 900 leave it unchanged. Speed never drops within a round, and the
            // early returns only skip the increment because this block ends the method.
            if (super.score < 50) {
                if (scrollSpeed > 0) {
                    return;
                }
                scrollSpeed++;
            } else if (super.score < 100) {
                if (scrollSpeed >= 4) {
                    return;
                }
                scrollSpeed++;
            } else if (super.score < 300) {
                if (scrollSpeed >= 5) {
                    return;
                }
                scrollSpeed++;
            } else if (super.score < 500) {
                if (scrollSpeed >= 6) {
                    return;
                }
                scrollSpeed++;
            } else if (super.score < 700) {
                if (scrollSpeed >= 7) {
                    return;
                }
                scrollSpeed++;
            } else if (super.score > 900) {
                if (scrollSpeed >= 8) {
                    return;
                }
                scrollSpeed++;
            }
            
        }
    }

    /**
     * Creates the timer only once; pauseGame must be called before a new one can start.
     */
    public final void resumeGame() {
        // The task first runs after timerDelay ms and then every 10 ms.
        if (super.timer == null) {            
            super.timer = new Timer();
            super.timerTask = new SpriteUpdateTask(this);
            super.timer.schedule(super.timerTask, super.timerDelay, 10);
        }
    }

    /**
     * Cancelling discards pending runs, and nulling the field lets resumeGame build a new Timer,
     * since a cancelled Timer cannot schedule again.
     */
    public final void pauseGame() {
        if (super.timer != null) {
            super.timer.cancel();
            super.timer = null;
        }
    }

    /**
     * Ends the round once hitCounter is down to 1: stops the current sound, plays hit music if
     * sound is on, and starts the death delay renderGame counts.
     */
    private void onPlayerHit() {
        // Each earlier hit only lowers the count; the round ends on the call that finds hitCounter
        // at 1 or below.
        if (hitCounter > 1) {
            hitCounter--;
            return;
        }
        // Stops and frees the effect player before the hit music starts; either exception is
        // printed and the death still proceeds.
        try {
            if (super.sfxPlayer != null) {
                super.sfxPlayer.stop();
                super.sfxPlayer.deallocate();
                super.sfxPlayer = null;
            }
        } catch (MediaException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // startGame nulls musicPlayer, so the hit music is loaded again here on each round's
            // death; with sound off the player is stopped instead of started.
            if (super.musicPlayer == null) {
                loadMusic("hitordie1.mid");
            }
            if (super.soundOn) {
                if (super.musicPlayer != null) {
                    super.musicPlayer.start();
                }
            } else if (super.musicPlayer != null) {
                super.musicPlayer.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // deathDelayTicks starts at 1, and renderGame clears inDeathDelay once it passes 30, after
        // which handleKey may restart.
        super.inDeathDelay = true;
        super.deathDelayTicks = 1;
        super.gameOver = true;
    }

    /**
     * Jumps between walls while not paused, and restarts the round after the death delay.
     */
    public final void handleKey(int keyCode) {
        int action = getGameAction(keyCode);
        this.getGraphics();
        if (!super.paused) {
            // The '5' key or FIRE jumps the player to the other wall.
            if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE) {
                // The jump only fires when the player sits exactly on one of the two rest
                // positions, so a press at any other X is ignored.
                if (((Layer) player).getX() == leftBound && !super.gameOver) {
                    // The player hides and the blur shows until the next advanceLevel tick; the
                    // player is mirrored while on the right wall and unmirrored on the left.
                    blurTimer = 1;
                    blurSprite.setTransform(Sprite.TRANS_NONE);
                    ((Layer) blurSprite).setVisible(true);
                    ((Layer) player).setVisible(false);
                    player.setTransform(Sprite.TRANS_MIRROR);
                    ((Layer) player).setPosition(rightBound - ((Layer) player).getWidth(), topY);
                } else if (((Layer) player).getX() == rightBound - ((Layer) player).getWidth() && !super.gameOver) {
                    blurTimer = 1;
                    blurSprite.setTransform(Sprite.TRANS_MIRROR);
                    ((Layer) blurSprite).setVisible(true);
                    ((Layer) player).setVisible(false);
                    player.setTransform(Sprite.TRANS_NONE);
                    ((Layer) player).setPosition(leftBound, topY);
                }
            }
        }
        // This check does not look at paused; during game over the jump branch above is skipped,
        // so the same key only restarts the round.
        if (super.gameOver && !super.inDeathDelay && (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)) {
            startGame();
        }
    }

    /**
     * destroyApp(false) lets the MIDlet release its resources, then notifyDestroyed tells the
     * platform it has ended; a failure in destroyApp is printed and the exit still goes ahead.
     */
    public final void shutdown() {
        System.out.println(" drawExit ");
        try {
            midlet.destroyApp(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        midlet.notifyDestroyed();
    }

    private void spawnCoins() {
        int coinsShown = 0;
        // Asks for two to five pickups, but only hidden slots are filled, so with two slots at
        // most two appear.
        int coinsToShow = Math.abs(random.nextInt() % 4) + 2;
        // advances the random sequence; the values are not used
        Math.abs(random.nextInt() % 4);
        Math.abs(random.nextInt() % 2);
        int coinSpacing = starImage.getHeight();
        for (int i = 0; i < coins.length; i++) {
            // coinsShown rises before placement, so the first pickup sits at screenHeight plus two
            // star heights and each next one a star height lower.
            if (coins[i] != null && !((Layer) coins[i]).isVisible() && coinsShown < coinsToShow) {
                coinsShown++;
                // A roll of 3 out of 0 to 49 makes a star, a one-in-fifty chance; any other roll
                // makes a coin.
                int starRoll = Math.abs(random.nextInt() % 50);
                if (starRoll == 3) {
                    // A new Sprite replaces the slot, so a star's frame size differs from a
                    // coin's; renderGame relies on that to tell them apart.
                    coins[i] = new Sprite(starImage, starImage.getWidth() / 4, starImage.getHeight());
                } else {
                    coins[i] = new Sprite(coinImage, coinImage.getWidth() / 4, coinImage.getHeight());
                }
                // Side 0 puts the pickup against the left wall and 1 against the right.
                int sideRand = Math.abs(random.nextInt() % 2);
                int coinX = 0;
                if (starRoll == 3) {
                    if (sideRand == 0) {
                        // Stars sit 8 px further into the wall than coins on the same side.
                        coinX = leftBound - 8;
                    } else {
                        coinX = rightBound - starImage.getWidth() / 4 + 8;
                    }
                } else if (sideRand == 0) {
                    coinX = leftBound;
                } else {
                    coinX = rightBound - coinImage.getWidth() / 4;
                }

                // coinSpacing equals starImage's height, so this branch never runs and the else
                // always adds one extra star height of spacing.
                if (coinSpacing > starImage.getHeight()) {
                    ((Layer) coins[i]).setPosition(coinX, screenHeight + coinsShown * coinSpacing);
                } else {
                    ((Layer) coins[i]).setPosition(coinX, screenHeight + coinsShown * coinSpacing + starImage.getHeight());
                }
                ((Layer) coins[i]).setVisible(true);
            }

        }
    }

    /**
     * Preloads the sounds named click.mid and hitordie1.mid through GameBase's loaders.
     */
    public final void initGame() {
        loadEffect("click.mid");
        loadMusic("hitordie1.mid");
    }
}
