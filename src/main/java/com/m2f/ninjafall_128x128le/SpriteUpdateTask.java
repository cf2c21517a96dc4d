/*
 * A timer task that advances sprite animations on a NinjaGameScreen and hides coins that overlap
 * other coins or obstacles. It reads and writes the screen's fields directly: paused, state, the
 * left and right obstacle arrays with their parallel state arrays, coins and explosionEndFrame.
 * Each run does work only while the screen is unpaused and its state is 1.
 */
package com.m2f.ninjafall_128x128le;

import java.util.TimerTask;

final class SpriteUpdateTask extends TimerTask
{
    /**
     * Only the screen's fields are used, never its methods.
     */
    private final NinjaGameScreen screen;
    
    SpriteUpdateTask (NinjaGameScreen screen)
    {
        this.screen = screen;
    }
    
    public final void run() 
    {
        if(!screen.paused && screen.state == 1)
        {
            // Animate obstacles; state 41 hides the obstacle once its animation has played, state 3 holds the frame
            for(int i = 0 ; i<screen.leftObstacles.length ; i++)
            {
                // Both sides are indexed by the same i, so rightObstacles and both state arrays
                // must be at least as long as leftObstacles.
                if(screen.leftObstacles[i] != null && screen.leftObstacles[i].isVisible())
                {
                    // An obstacle in state 41 is hidden and reset to state 0 once its frame
                    // reaches explosionEndFrame; until then it keeps advancing.
                    if(screen.leftObstacleStates[i] == 41 
                            && screen.leftObstacles[i].getFrame() >= screen.explosionEndFrame  )
                    {
                        screen.leftObstacles[i].setVisible(false);
                        // Resetting to 0 keeps the 41 check from hiding the obstacle again at once
                        // if it is later made visible with a high frame.
                        screen.leftObstacleStates[i] = 0;
                    }
                    else if(screen.leftObstacleStates[i] != 3)
                    {
                        // Sprite.nextFrame wraps to the first frame after the last one, so
                        // obstacles that are not in state 3 keep looping.
                        screen.leftObstacles[i].nextFrame();
                    }
                }
                if(screen.rightObstacles[i] != null && screen.rightObstacles[i].isVisible())
                {
                    if(screen.rightObstacleStates[i] == 41 
                         && screen.rightObstacles[i].getFrame() >= screen.explosionEndFrame  )
                    {   
                        screen.rightObstacles[i].setVisible(false);
                        screen.rightObstacleStates[i] = 0;
                    }
                    else if(screen.rightObstacleStates[i] != 3)
                    {
                        screen.rightObstacles[i].nextFrame();
                    }
                }
            }
            
            for(int i = 0 ; i<screen.coins.length ; i++)
            {
                if(screen.coins[i] != null && screen.coins[i].isVisible())
                {
                    screen.coins[i].nextFrame();
                }
                
                // Hide coins that overlap another visible coin
                for(int i1 = 0 ; i1<screen.coins.length ; i1++)
                {
                    // For an overlapping pair, the coin that i reaches first stays and the other
                    // is hidden. With coins 0 and 2 overlapping, i = 0 hides coin 2, and at i = 2
                    // coin 2 is already invisible, so the test fails.
                    if(i != i1 )
                    {
                        if(screen.coins[i] != null && screen.coins[i].isVisible() 
                             && screen.coins[i1] != null && screen.coins[i1].isVisible() 
                                && screen.coins[i].collidesWith(screen.coins[i1], true))
                        {
                            screen.coins[i1].setVisible(false);
                        }
                    }
                }
                
                // Hide coins that overlap an obstacle
                for(int i1 = 0 ; i1<screen.leftObstacles.length ; i1++)
                {
                    // Obstacle checks use bounding rectangles (false) rather than pixels. The
                    // visibility recheck on each pass means that once a coin is hidden, the
                    // remaining obstacles are skipped.
                    if(screen.coins[i] != null && screen.coins[i].isVisible())
                    {
                        if( screen.leftObstacles[i1] != null && screen.leftObstacles[i1].isVisible()
                                && screen.coins[i].collidesWith( screen.leftObstacles[i1] , false ))
                        {
                            // Only the coin is hidden; the obstacle and its state are left
                            // unchanged.
                            screen.coins[i].setVisible(false);
                        }
                        
                        if( screen.rightObstacles[i1] != null && screen.rightObstacles[i1].isVisible()
                                &&  screen.coins[i].collidesWith( screen.rightObstacles[i1] , false ))
                        {
                            screen.coins[i].setVisible(false);
                        }
                    }
                }
            }
        }
    }
}
