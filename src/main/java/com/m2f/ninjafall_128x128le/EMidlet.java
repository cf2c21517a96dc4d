/*
 * Sets up the game display and logs lifecycle events. The constructor creates the single
 * NinjaGameScreen, passing it this MIDlet, and makes it the current displayable before startApp
 * runs. startApp and pauseApp only log, and destroyApp logs and then reports destruction.
 */
package com.m2f.ninjafall_128x128le;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class EMidlet extends MIDlet 
{
    private Display display = null;
    private NinjaGameScreen gameScreen;
    
    public EMidlet()
    {
        display = Display.getDisplay( this );
        gameScreen = new NinjaGameScreen(this);
        display.setCurrent(gameScreen);
    }
    
    protected void destroyApp(boolean unconditional) 
    {
        System.out.println("GameDestroyed");
        // The MIDlet tells the platform it has entered the destroyed state itself, whatever
        // unconditional holds.
        notifyDestroyed();
    }
    
    protected void pauseApp() 
    {
        System.out.println("GamePaused");
    }
    
    protected void startApp() 
    {
        System.out.println("GameStarted");
    }
    
}
