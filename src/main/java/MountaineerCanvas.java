/*
 * Runs a lane-hopping climbing game on a full-screen MIDP GameCanvas, where the integer state
 * picks the screen. run() steps the logo, splash and menu states on its own thread and keeps play
 * repainting, paint() draws the screen for the current state, and pointerPressed and keyPressed
 * move between states. During play, each lane holds an arrow sprite whose frame encodes a
 * direction. jump() compares the pressed direction with the arrow the player is about to step
 * onto: a match counts a hop and scrolls everything down one lane, and a mismatch after the first
 * hop sets slideActive, so drawFrame plays a fall, takes a life and rebuilds the level.
 * releaseResources() drops the level's sprites and vectors, so resetLevel() has to run after it
 * before the next frame is drawn. Level and lives are appended to a ScoreStore when play is hidden
 * or quit, and read back once when the canvas is built.
 */
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * Passing false to the GameCanvas constructor keeps key events flowing to keyPressed. Runnable
 * lets startThread() run the screen-stepping loop in run() on a separate thread.
 */
public final class MountaineerCanvas extends GameCanvas implements Runnable {
    /**
     * Used only to end the application, from the EXIT state in paint and from the confirm-exit
     * paths in pointerPressed and keyPressed.
     */
    private EMidlet midlet;
    private Thread thread = null;
/**
 * MIDI player for the menu screens: updateSound() starts it, and run() stops it once play begins.
 */
private Player menuMusic;
/**
 * MIDI player that is stopped and restarted on every matched hop and after each fall, so the clip
 * replays from the start.
 */
private Player gameMusic;

/**
 * Selects what paint() draws and which input branch runs. Values used here: 9 logo, 16 splash, 7
 * menu, 1 continue or start, 2 play, 3 sound, 4 help, 5 about, 6 exit, 10 won, 12 level advance,
 * 14 game over. Menu rows map straight onto states 1 to 6, because the chosen menuSelection is
 * copied into state.
 */
private int state;
    //Resources
    private Image logoImage = null;
    private Image menuBackground = null;
    private Image levelBackground = null;
    
    /**
     * scrollSpriteA and scrollSpriteB are two copies of the level background stacked one screen
     * apart. Each hop moves them by laneSpacing, and each is wrapped back once it leaves the
     * screen, so together they tile a continuous climb.
     */
    private Sprite scrollSpriteA;
    private Sprite scrollSpriteB;
    private Image santaImage = null;
    /**
     * Player sprite cut into 8 frames. Frame 0 is standing, frames 1 and 2 alternate while
     * hopping, and frames 3 to 7 play in the level-complete animation.
     */
    private Sprite santaSprite;
    
    private Image arrowImage = null;
    /**
     * Holds the sprite built on the last pass of resetLevel's lane loop, so it is one of the
     * entries in arrowSprites as well.
     */
    private Sprite arrowSprite = null;
    private Image backgroundImage = null;
    private Image finishImage = null;
    private Image basementImage = null;
    private Image lifeImage = null;
   
    private Image cloudsImage = null;
    private Sprite cloudSprite = null;
    private Image lifeSheetImage = null;
    private Image lostImage = null;
    private Image exitImage;
    private Image yesImage;
    private Image noImage;
    private Image pausedImage;

    private Sprite placeholderSprite = null;
    private Image halfWayImage = null;
    /**
     * halfWaySprite and almostThereSprite start above the screen at y -50, and jump() moves them
     * down one lane per hop once the hop count passes half, or comes within 5, of the target.
     */
    private Sprite halfWaySprite = null;
    private Image almostThereImage = null;
    private Sprite almostThereSprite = null;
    
    
    private Image snowImage1 = null;
    private Sprite snowSprite1 = null;
    private Image snowImage2 = null;
    private Sprite snowSprite2 = null;
    private Image snowImage3 = null;
    private Sprite snowSprite3 = null;
    private Image snowImage4 = null;
    private Sprite snowSprite4 = null;   
    private Image snowImage5 = null;
    private Sprite snowSprite5 = null;   
    
    /**
     * End-of-level picture, painted over the scroll sprites once hopCount reaches targetHops and
     * during the level-complete animation.
     */
    private Sprite backgroundSprite = null;
    
    //buttons
    private Image leftArrowImage = null;
    private Image upArrowImage = null;
    private Image downArrowImage = null;
    private Image rightArrowImage = null;
    private Image fireImage = null;
    private Image soundOnImage = null;
    private Image soundOffImage = null;
    private Image pauseImage = null;
    private Image playImage = null;
    private Image menuButtonImage = null;
    
    /**
     * Reseeded from the system clock at many points, so draws made within the same millisecond
     * repeat the same sequence.
     */
    private Random random = null;
    /**
     * Rebuilt by each resetLevel. It holds the lane arrows, cloud, player, progress banners and
     * both scroll sprites, and drawFrame paints it only while lives remain.
     */
    private LayerManager layerManager; 
    
    /**
     * One arrow sprite per lane. Entry i starts in lane laneY[i], and jump() recycles entries by
     * moving them back above the top lane.
     */
    private Vector arrowSprites;
    private int spareCounter;
    private int spareIndex;
    private int animTick = 0;
    
    /**
     * Each save opens the "Mountaineering" store and appends level and then lives. The reader in
     * paint expects level at element 0 and lives at element 1.
     */
    private ScoreStore scoreStore;

    /**
     * Direction codes passed to jump(): 0 down, 1 up, 2 left, 3 right. An arrow matches when its
     * frame equals the code, the code plus 4, or the code plus 8.
     */
    private int moveDirection;
    /**
     * Set by resetLevel to 4 lanes for levels up to 5 and to 2 lanes from level 6. jump() treats
     * laneCount-1 as the player's lane and laneCount-2 as the lane above it.
     */
    int laneCount = 4;
    /**
     * Matched hops in the current level, reset to 0 by resetLevel. It drives the banners, the
     * cloud, arrow recycling and level completion.
     */
    private int hopCount;
    /**
     * Hops needed before the end scene: 30 + 5 * level, plus 2 from level 6 on. Level 3 gives 45
     * and level 6 gives 62.
     */
    private int targetHops;
    /**
     * Reset per level and advanced only through nextTickCount(), which the timer task reaches.
     */
    private int tickCount = 0;
    /**
     * Next frame for the level-complete animation. It starts at 3 on every reset and is capped at
     * 7.
     */
    private int santaFrame = 3;
    
    /**
     * Only one Timer is kept: startClock() cancels the previous one before scheduling TickTask on
     * a new one.
     */
    private Timer timer;
    private TickTask tickTask; 
    private int startDelay;
    /**
     * Public so code outside this class can set it. drawFrame turns a value of 2 into a fall while
     * not paused, and every hop input and level reset writes 0.
     */
    public int phase;
    /**
     * Counts how many times a scroll sprite has wrapped during the level. The fall animation runs
     * slideCount * 5 frames, so falls late in a level scroll further.
     */
    private int slideCount;
    /**
     * Once set, the next drawFrame runs the fall sequence. It is cleared only by resetLevel, which
     * both outcomes of the fall call.
     */
    private boolean slideActive;
    /**
     * Freezes snow, cloud and hop input, and makes the menu offer CONTINUE (row 0). The fall and
     * level-complete sequences set it until resetLevel clears it.
     */
    private boolean paused;
    
    /**
     * Set by hideNotify while playing. While it is set, run() draws the exit prompt over the
     * frame; the pause area or star dismisses it, and the menu area or pound saves and quits.
     */
    private boolean exitConfirm;
    /**
     * User pause from the star key or the pause button. It swaps the pause icon for the play icon,
     * and run() overlays pausedImage while it is set in play.
     */
    private boolean pauseToggled;

    /**
     * Volatile because run() polls it on its own thread while UI callbacks clear it.
     */
    private volatile boolean running;
    /**
     * Set when the in-game menu button is pressed, so the same touch arriving in the menu state
     * selects no row. It is cleared when the pointer is released over the menu button.
     */
    private boolean touchHeld;
    
    /**
     * Only its length (6) is used: it is the number of menu images img0 to img5 drawn in state 7,
     * where img0 is the CONTINUE row.
     */
    private String[] menuItems = {"CONTINUE", "START", "SOUND", "HELP", "ABOUT", "EXIT"};     
    private Font font = Font.getFont(
            Font.FACE_SYSTEM, Font.STYLE_BOLD,
           Font.SIZE_LARGE);
    private int screenWidth;
    private int screenHeight;
    /**
     * menuTop is height / 3 - 100 and row i sits at menuTop + menuSpacing * i. On a 640-high
     * screen, menuTop is 113 and row 1 covers y 188 to 262.
     */
    private int menuTop;
    private int menuLeft;
    private int menuSpacing = 75;
    /**
     * Set to 180 in resetLevel, so menuLeft is 180 px in from the right edge. Row hit tests use
     * two thirds of this width, which is 120 px.
     */
    private int menuWidth;
    /**
     * Initially 1, then set to 2 by resetLevel unless a paused game with saved values exists.
     * keyPressed wraps it within 1..6, or within 2..6 when CONTINUE is hidden.
     */
    private int menuSelection = 1; 
    private int lives = 3;
    private int level = 1;
    //Coordinates for lanes
         
    public int[] laneY = {10, 10 + 128 , 10 + 2 * 128, 10 + 3 * 128};
    /**
     * Both lane layouts keep rows 128 px apart (138 - 10 and 394 - 266), so this stays 128 at
     * every level.
     */
    private int laneSpacing = laneY[1] - laneY[0];
    private boolean levelComplete = false;
    private boolean soundOn = true;
    
    /**
     * Strings read from the store: element 0 is the level and element 1 is the lives. A non-empty
     * vector makes the menu show CONTINUE, and resetLevel replaces it with an empty one.
     */
    private Vector savedValues;

    private Image levelImage=null;
    
    /**
     * Loads images and players, builds level 1 and reads saved progress. state starts at 9, so
     * run() shows the logo and then the splash for a second each before the menu.
     */
    public MountaineerCanvas(EMidlet midlet) {
        super(false);
        System.out.println("constructor  360 x640");
        
       
        savedValues = new Vector();
        
        
        this.midlet = midlet;
        // Full-screen mode is set before reading getWidth/getHeight, so the stored sizes cover the
        // whole display.
        super.setFullScreenMode(true);
        //width and height of the canvas
        screenWidth = getWidth();
        screenHeight = getHeight();
          scoreStore = new ScoreStore();
        //Create vector for the arrows
        this.arrowSprites = new Vector();
        
        //Start off at the 9 state
        state = 9;
        random = new Random();
       
        // All images load inside one try, so an exception on one file leaves that field and every
        // field loaded after it null.
        try {
            logoImage = Image.createImage("/logo2.png");
            menuBackground = Image.createImage("/menu_3.png");
            finishImage = Image.createImage("/background_7.png");
            Image.createImage("/blood.png");
           
            basementImage = Image.createImage("/basement_2.png");
           
            // The lives image is cut from the whole sheet with no transform; drawLives and
            // drawFrame show parts of it by sliding it past the right edge.
            lifeSheetImage = Image.createImage("/life.png");
            lostImage = Image.createImage("/youlost.png");
           
            //Create and extract the lives sprite  
            lifeImage = Image.createImage(
            lifeSheetImage,
            0,
            0,
            lifeSheetImage.getWidth(),
            lifeSheetImage.getHeight(),
            Sprite.TRANS_NONE);

            exitImage = Image.createImage("/exit.png");
            yesImage = Image.createImage("/yes.png");
            noImage = Image.createImage("/no.png");
            pausedImage = Image.createImage("/gamepaused.png");
            
            cloudsImage = Image.createImage("/clouds.png");
            levelImage = Image.createImage("/level_2.png");
            upArrowImage = Image.createImage("/up.png");
            downArrowImage = Image.createImage("/down.png");
            rightArrowImage = Image.createImage("/right.png");
            leftArrowImage = Image.createImage("/left.png");
            fireImage = Image.createImage("/fire.png");
            //the sound 
            soundOnImage = Image.createImage("/soundon.png");
            soundOffImage = Image.createImage("/soundoff.png");
            pauseImage = Image.createImage("/pause.png");
            playImage = Image.createImage("/play.png");
            menuButtonImage = Image.createImage("/menu.png");
           
        } catch (Exception e) {
           
            e.printStackTrace();
        }

        // Builds level-1 sprites up front, so drawFrame has layers to paint even before the first
        // start.
        resetLevel();
             
        //read previously saved level and lives
        scoreStore.openStore("Mountaineering");
        savedValues = scoreStore.readValues();
        scoreStore.closeStore();
             
          
            //erase old records
            if (RecordStore.listRecordStores() != null) {
            // Runs only when listRecordStores() reports stores for this suite. A failed delete is
            // caught and printed.
            try {
                RecordStore.deleteRecordStore("Mountaineering");
            } catch (Exception e) {

                e.printStackTrace();
            }
        
}
             
            
     // Both players are created and realized here. If creation fails, the catch leaves the player
     // null, and later start calls in jump and drawFrame check for null first.
     try {
             gameMusic = Manager.createPlayer(this.getClass().
    getResourceAsStream ( "/sound/1.mid" ), "audio/midi" );
          gameMusic.realize();
           
          menuMusic= Manager.createPlayer(this.getClass().
    getResourceAsStream ( "/sound/Gym.mid" ), "audio/midi" );
           menuMusic.realize();
          
        }
             
      catch ( Exception e ) { 
            e.printStackTrace();
        }
            
    }//end constructor
    
    
    /**
     * Rebuilds everything for the current level: lane rows, hop target, flags, a fresh
     * LayerManager, and arrow sprites with level-dependent random frames. It then calls
     * setupSprites to place them. It also empties savedValues and picks the default menu row, and
     * any exception is only printed.
     */
    private void resetLevel() {
         
        try 
       
        {
              System.out.println( " init"+Runtime.getRuntime().freeMemory());
            menuWidth = 180;
            // Example on a 360x640 screen: menuTop = 213 - 100 = 113 and menuLeft = 360 - 180 =
            // 180.
            menuTop =  (getHeight() / 3) - 100 ;
            menuLeft = getWidth() - menuWidth ;
            // Saved progress is discarded on every level build, so paint's restore in state 1
            // reads it before calling resetLevel.
            savedValues = new Vector();
           arrowSprites = new Vector();
           
               // Levels 1 to 5 use four lanes at y 10, 138, 266 and 394. Level 1 needs 35 hops.
               if (level <= 5) 
            {
                targetHops = 30 + (level * 5);
                laneY[0] = 10;
                laneY[1] = 10 + 128;
                laneY[2] = 138 + 128;
                laneY[3] = 138 + 2 * 128;
                laneCount = 4;
            }
              // From level 6 only the two lower rows, 266 and 394, are used. laneY[2] and laneY[3]
              // keep their old values but are not read, because loops stop at laneCount.
              if (level >= 6) 
            {
               System.out.println(" 6th level");
              
                 targetHops = 30 + (level * 5) + 2;
                laneY[0] = 138 + 128;
                laneY[1] = 138 + 2 * 128;
                laneCount = 2;
            }
               
                santaFrame = 3;
               
           // Recomputed from the new rows, which is 128 in both layouts.
           laneSpacing = laneY[1] - laneY[0];
            tickCount = 0;
            startDelay = 30;
            phase = 0;
            slideCount = 0;
           
            hopCount = 0;
            
            // Reseeds from the clock, so each level build starts a fresh random sequence.
            random.setSeed(System.currentTimeMillis());
            running = true;
            exitConfirm = false;
            pauseToggled = false;
            paused = false;
            slideActive = false;
            levelComplete = false;
            touchHeld = false;
            
            spareCounter = 1;
            spareIndex = 0;
            
            // A new manager replaces the old one, so layers from the previous level are not
            // carried over.
            layerManager = new LayerManager();
                 
       
        // Builds one arrow per lane. Each sprite uses a 12-frame strip split into frames of width
        // / 12.
        for (int i = 0; i < laneCount; i++) 
        {
               
            arrowImage = Image.createImage("/arrows_3.png");
        arrowSprite = new Sprite(arrowImage, arrowImage.getWidth() / 12, arrowImage.getHeight());
      
        
        // Frame pools by level: 1 uses 0-3, 2 uses 4-7, 3 uses 0-7, 4 uses 4-11, 5 uses 0-11, 6
        // and 9 use 0-3, 7 and 10 use 0-7, and 8 and 11 use 0-11. Levels past 11 keep frame 0.
        switch(level)
                {
                 case 1:
                     
                
                     // Math.abs of a remainder by 4 lies in 0..3. For example, nextInt() = -7
                     // gives -7 % 4 = -3, which becomes frame 3.
                     arrowSprite.setFrame(Math.abs(random.nextInt() % 4));
                     
                     
                     
                     break;
                     
                               
                 case 2:
                    
                     
                     
                                         
                     arrowSprite.setFrame(Math.abs(random.nextInt() % 4)+4 );
                     
                      break;
                     
                 case 3:
                    
           
                   arrowSprite.setFrame(Math.abs(random.nextInt() % 8));
                     break;
                     
                case 4:
                    
                   arrowSprite.setFrame(Math.abs(random.nextInt() % 8)+4);
                   break; 
                   
                case 5:
                   
                    arrowSprite.setFrame(Math.abs(random.nextInt() % 12));
                    break; 
                 
                 case 6:
                  
           
                   arrowSprite.setFrame(Math.abs(random.nextInt() % 4));
                     break;
                    
                case 7:
                 
             
                   arrowSprite.setFrame(Math.abs(random.nextInt() % 8));
                   break;
                   
                case 8:
                   
                   arrowSprite.setFrame(Math.abs(random.nextInt() % 12));
                   break;
                 
                   case 9:
                  
           
                   arrowSprite.setFrame(Math.abs(random.nextInt() % 4));
                     break;
                    
                case 10:
                 
             
                   arrowSprite.setFrame(Math.abs(random.nextInt() % 8));
                   break;
                   
                case 11:
                  
                     arrowSprite.setFrame(Math.abs(random.nextInt() % 12));
                   break;
              
                    
            }
                
            arrowSprite.setVisible(true);
                
            
            arrowSprites.addElement(arrowSprite);   
           
        }
        // Places the arrows and builds the player, snow, cloud, banners and scroll layers against
        // the new LayerManager.
        setupSprites();    
        
        santaSprite.setFrame(0);
             // The START row (2) is the default unless a paused game with saved values exists.
             // Because savedValues was just emptied, this path always sets 2.
             if (paused && (savedValues.size() > 0)) 
            {
              //Do nothing 
            
            } else 
            {
                menuSelection = 2;
            }
        } catch(Exception e ) {
           e.printStackTrace();
        
        }
    }
    
    /**
     * Places each lane's arrow, then loads and positions every other play sprite and appends
     * layers to layerManager. It has to follow resetLevel's arrow loop, because it reads
     * arrowSprites and laneY. Any exception is printed, and the layers after it are not added.
     */
    private void setupSprites() 
    {

     
        try {
           // Each arrow gets an x in 0..width-41 and its lane's y; on a 360-wide screen that range
           // is 0 to 319.
           for (int i = 0; i < laneCount; i++)
            {
                //Initialize the arrow position
                
                ((Sprite)arrowSprites.elementAt(i)).setPosition(Math.abs(random.nextInt() % (getWidth()-40)), laneY[i]);

             
                layerManager.append(((Sprite)arrowSprites.elementAt(i)));
                
           } // end for i
            
            levelBackground = Image.createImage("/bg6_test.png");
           // Create the sprite for the Santa
            santaImage = Image.createImage("/santa_4.png");
            // The player sheet holds 8 equal frames side by side.
            santaSprite = new Sprite(santaImage, santaImage.getWidth() / 8, santaImage.getHeight());
            santaSprite.setFrame(0);
            // The start spot is y 450. jump() checks for exactly 450 to recognise the first hop of
            // a life.
            santaSprite.setPosition(getWidth() >> 1, 450);
            
            //Define the image for the snow flakes
            snowImage1 = Image.createImage("/snow_1.png");
            snowSprite1 = new Sprite(snowImage1);
            // Each flake starts at a different height above the screen so they enter at different
            // times. x is nextInt() % width, which ranges from -(width-1) to width-1.
            snowSprite1.setPosition(random.nextInt() % getWidth(), -50);
           
            snowImage2 = Image.createImage("/snow_2.png");
            snowSprite2 = new Sprite(snowImage2);
            snowSprite2.setPosition(random.nextInt() % getWidth(), -70);
            
            snowImage3 = Image.createImage("/snow_1.png");
            snowSprite3 = new Sprite(snowImage3);
            snowSprite3.setPosition(random.nextInt() % getWidth(), -100 );
   
            
            snowImage4 = Image.createImage("/snow_2.png");
            snowSprite4 = new Sprite(snowImage4);
            snowSprite4.setPosition(random.nextInt() % getWidth(), -120);
                
            snowImage5 = Image.createImage("/snow_2.png");
            snowSprite5 = new Sprite(snowImage5);
            snowSprite5.setPosition(random.nextInt() % getWidth(), -40);
            
          
            
            //Set up background
             if ((level > 0) && (level <= 10)) {
                // Levels 1 to 10 share one end picture, and level 11 loads its own below.
                backgroundImage = Image.createImage("/background_7.png");
              
                backgroundSprite = new Sprite(backgroundImage);
                backgroundSprite.setPosition(0, 0);
            }
             
               if (level == 11) {
                backgroundImage = Image.createImage("/background_7_final.png");
                backgroundSprite = new Sprite(backgroundImage);
                backgroundSprite.setPosition(0, 0);
            }
                             
            santaSprite.setFrame(0);
            
            cloudSprite = new Sprite(cloudsImage);
           
            // The cloud starts one full width past the right edge, so it drifts in only after
            // drawFrame begins moving it.
            cloudSprite.setPosition(screenWidth + cloudsImage.getWidth(), 50);
           
            //Progress banners
            halfWayImage = Image.createImage("/Half-Way.png");
            halfWaySprite = new Sprite(halfWayImage);
            // The banners start above the screen and become visible only after jump() has moved
            // them down over several hops.
            halfWaySprite.setPosition(0, -50);
        
            almostThereImage = Image.createImage("/Almost-Ther.png");
            almostThereSprite = new Sprite(almostThereImage);
            almostThereSprite.setPosition(0, -50);
            
            scrollSpriteA = new Sprite(levelBackground);
            scrollSpriteA.setPosition(0, 0);
            // The second copy sits one screen above the first, so scrolling down reveals
            // continuous background.
            scrollSpriteB = new Sprite(levelBackground);
            scrollSpriteB.setPosition(0, -getHeight());
            
          // LayerManager draws lower indices on top, so the lane arrows from the earlier loop
          // appear above everything, and the two scroll sprites, appended last, form the back.
          // arrowSprite is already present, so appending it removes it first and places it after
          // the cloud.
          layerManager.append(cloudSprite);
            layerManager.append (arrowSprite);
            layerManager.append(santaSprite);
                      
            layerManager.append(halfWaySprite);
            layerManager.append(almostThereSprite);
            layerManager.append(scrollSpriteA);
            layerManager.append(scrollSpriteB);
            
            
            
   
        } catch(Exception e) {
           e.printStackTrace();
        }
    }
    
    /**
     * Starts run() on a new thread. Nothing here stops an earlier thread, so callers start it
     * once.
     */
    public final void startThread() {
        thread = new Thread(this);
        thread.start();
    }
    
    
    /**
     * Draws the screen for the current state. Some cases change state or call repaint()
     * themselves, and state 6 ends the application from inside paint.
     */
    public final void paint(Graphics g) {  
        
        switch (state) {
            case 1:{
                // Restores progress saved before the last launch; element 0 is parsed as the level
                // and element 1 as the lives.
                if (savedValues.size() > 0) {
                    System.out.println("the life is "+savedValues.elementAt(1).toString());
                    level = Integer.parseInt(savedValues.elementAt(0).toString());
                    lives = Integer.parseInt(savedValues.elementAt(1).toString());
                    
                }
       
                // A paused game resumes in place. Otherwise the level is rebuilt from the level
                // value loaded above, and its clock is started as for a new game.
                if (paused) {
                    paused = false;
                    exitConfirm = false;
                    phase = 0;
                    repaint();
                } else {
                   // Drops the old sprites and rebuilds them at the restored or current level,
                   // then starts the tick timer.
                   releaseResources();
                   resetLevel();
                   startClock();
                                    }
               
                // After setup, control goes to play, and the repaint draws it through case 2.
                state = 2;
               repaint();
            }
            break;
           
            // Play is drawn only when not paused. While paused, run() draws the overlay through
            // getGraphics(), and the flushGraphics() that follows repaints with the off-screen
            // picture, which GameCanvas.paint draws.
            case 2: if (!paused) {
                drawFrame(g);
                } else {
                    super.paint(g);
                }
                    break;
            // Sound options screen: soundOnImage is in the bottom-left corner and soundOffImage in
            // the bottom-right, matched by the hit tests in pointerPressed case 3.
            case 3:
               
                 try {
                      
                      // Overlay images are loaded from the JAR on every repaint of this screen.
                      g.drawImage(Image.createImage("/gameovermenu.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                      g.drawImage(Image.createImage("/soundimg.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);                                            
                      g.drawImage(soundOnImage, 0,getHeight() - soundOnImage.getHeight(), 0);      
                      g.drawImage(soundOffImage, getWidth()-soundOffImage.getWidth(),getHeight() - soundOffImage.getHeight(), 0);                 
                      
                    }catch(Exception e)    {
                  e.printStackTrace();
                                                            }
                      
                      break;
 // Help screen. fireImage in the bottom-right corner is the back button tested in pointerPressed
 // case 4, and updateSound keeps the menu music in step with soundOn.
 case 4:
                         try {
                    g.drawImage(Image.createImage("/help.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                   
                      g.drawImage(fireImage, getWidth()-fireImage.getWidth(),getHeight() - fireImage.getHeight(), 0);
                      updateSound();
                   
                                       
                    }catch(Exception e)
                    {
                  e.printStackTrace();
                    }
                     
                    break;
            case 5:
                    try {
                     g.drawImage(Image.createImage("/about.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                       
                       g.drawImage(fireImage, getWidth()-fireImage.getWidth(),getHeight() - fireImage.getHeight(), 0);
                      updateSound();
                    
                                       
                           }catch(Exception e)
                    {
                  e.printStackTrace();
                    }
                     
                    break;
            // Entered when the menu's EXIT row (6) is chosen. Progress is saved only while lives
            // remain, then the run loop is stopped and the MIDlet is destroyed.
            case 6: 
                {
                      
              try {
                
                //storing game state in Score DB for saving current level and lives
            if (lives > 0) {
                        scoreStore.openStore("Mountaineering");
                        scoreStore.addValue(String.valueOf(level));
                        scoreStore.addValue(String.valueOf(lives));                      
                        scoreStore.closeStore();                                              
                    }
                                                
                     releaseResources();
                 
                   // Clearing running ends run()'s while loop on its next check.
                   running = false;
                    soundOn = false;                 
                    
                    
                  midlet.destroyApp(false);
                    
                }catch(MIDletStateChangeException e){
                    e.printStackTrace();
                }
                midlet.notifyDestroyed(); 
            break;
                
                }
          
          
            // Main menu. CONTINUE (image 0) is drawn only for a paused game or saved progress;
            // otherwise drawing starts at row 1. The repaint() at the end keeps the menu
            // redrawing, and any exception ends the pass without output.
            case 7:{
                    
                    try {
                        g.drawImage(Image.createImage("/menu_3.png"), this.screenWidth / 2, this.screenHeight / 2, (Graphics.VCENTER | Graphics.HCENTER));
                        if (!paused && (savedValues.size() <= 0)) {
                            for (int i = 1; i < this.menuItems.length; i++) {
                                g.drawImage(Image.createImage("/menu/img" + i + ".png"), this.menuLeft, this.menuTop + (this.menuSpacing * i), Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            for (int i = 0; i < this.menuItems.length; i++) {
                                g.drawImage(Image.createImage("/menu/img" + i + ".png"), this.menuLeft, this.menuTop + (this.menuSpacing * i), Graphics.TOP | Graphics.LEFT);
                            }
                        }

                        updateSound();

                    } catch (Exception e) {
                    }
                   repaint();
                }
                break;
            // Logo on a white fill, shown from construction until run() moves on to the splash.
            case 9:
                     
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.drawImage(logoImage, getWidth() >> 1, getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
                  break;
                  // Won screen, with the menu button in the bottom-right corner tested in
                  // pointerPressed.
                  case 10:
                   try {
                    g.drawImage(Image.createImage("/youwon.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                         
                      g.drawImage(menuButtonImage, getWidth() - menuButtonImage.getWidth(), getHeight() - menuButtonImage.getHeight() + 3, 0);                   
                       
                                       
                    }catch(Exception e)
                    {
                  e.printStackTrace();
                    }
                    
                    break;
                    // States 11 and 12 draw nothing, so the last frame stays on screen. For state
                    // 12, input then advances the level.
                    case 11:
                    break;
                    case 12:
                    break;
                    // Game-over screen reached from a fall with no lives left; its bottom-right
                    // menu button returns to the menu.
                    case 14:
                     
                     
                    try {
                        System.out.println("1111");
                    g.drawImage(Image.createImage("/gameovermenu.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(Image.createImage("/gameover_.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(menuButtonImage, getWidth() - menuButtonImage.getWidth(), getHeight() - menuButtonImage.getHeight() + 3, 0);                                      
                      
                    }catch(Exception e)
                    {
                  e.printStackTrace();
              }
                    break;

                    
                case 15:
                    g.drawImage(menuBackground, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0, 0, 0);          
                    g.drawString("select ur player", getWidth() / 4, getHeight() / 4, Graphics.LEFT | Graphics.TOP);
                    placeholderSprite.paint(g);
                    repaint();
                
                    break;
                   // Splash shown for one second between the logo and the menu.
                   case 16:
                  try {
                    
                      g.drawImage(Image.createImage("/splash.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                   
                           }
                  catch(Exception e)
                    {
                  e.printStackTrace();
                    }
                  break; 
        }//End case
     }
    
    
    /**
     * Called when the canvas leaves the screen. During play it pauses, saves level and lives, and
     * arms exitConfirm so run() shows the exit prompt on return. It also stops whichever music
     * matches the state.
     */
    public final void hideNotify() {
        
        
        try
        {
            if (state == 2) {
                paused = true;
                if (lives > 0) {
                    scoreStore.openStore("Mountaineering");
                    scoreStore.addValue(String.valueOf(level));
                    scoreStore.addValue(String.valueOf(lives));
                    scoreStore.closeStore();
                }
                //Ask whether to exit when the game is shown again
                exitConfirm = true;
                // Resets phase so a pending fall signal is not acted on after the return.
                phase = 0;
                    if(soundOn  &&(gameMusic!=null))
                    gameMusic.stop();
                }
                
                // On the menu, only menu music is stopped; the call is skipped when sound is off.
                if((state==7)&&(menuMusic!=null)&&(soundOn)){
                menuMusic.stop();
                }
           
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Draws one play frame on g and runs any fall or level-complete sequence on getGraphics(),
     * blocking the caller with sleeps. It is called from paint in state 2 and from run() beneath
     * the exit and pause overlays. Any level rebuild inside it replaces sprites before the HUD
     * below is drawn.
     */
    private void drawFrame(Graphics g) { 
          
          // Cycles from 0 to 199.
          animTick++;
        if (animTick >= 200)
        {
             animTick = 0;
        }
               
        if (paused == false) {
            
            // A phase of 2 is turned into a fall only while the game runs; while paused it stays
            // pending.
            if (phase == 2) {
                phase = 0;
                slideActive = true;
               
            }
        }
        
        // Fall sequence. Each path takes exactly one life, draws to the off-screen buffer with
        // flushGraphics, and then the shared tail below either rebuilds the level or ends the
        // game.
        if (slideActive)//collision with arrow
        {
           
            // No background wrap has happened yet, so the player is simply dropped back to the
            // bottom in a single frame.
            if(slideCount == 0) {
                                                   
              
                        paused = true; // animation on collision
                        lives--;
                        //Paint the images on to the graphics
                        scrollSpriteA.paint(getGraphics());
                        scrollSpriteB.paint(getGraphics());
                        for (int i = 0; i < arrowSprites.size(); i++)
                        {
                            ((Sprite)arrowSprites.elementAt(i)).paint(getGraphics());
                        }
                                                
                             // Keeps the player inside the screen: in the left quarter it shifts
                             // right by one sprite width, and past the right edge it shifts left
                             // by one width.
                             if (santaSprite.getX() < getWidth() / 4) {
                                santaSprite.setPosition(santaSprite.getX() + santaSprite.getWidth(), getHeight() - santaSprite.getHeight());
                            
                             }
                            if (santaSprite.getX() + santaSprite.getWidth() > getWidth()) {
                                santaSprite.setPosition(santaSprite.getX() - santaSprite.getWidth(), getHeight() - santaSprite.getHeight());
                                   } 
                              // The player is placed flush with the bottom edge and shown
                              // standing.
                              if (santaSprite.getY() <= getHeight() - santaSprite.getHeight()) {
                                santaSprite.setFrame(0);
                                santaSprite.setPosition(santaSprite.getX(), getHeight() - santaSprite.getHeight());
                                     }
                            try{
                                drawBasement(getGraphics());
                                santaSprite.paint(getGraphics());
                              
                                
                            drawLives(getGraphics());
                            flushGraphics();
                            Thread.sleep(100);
                            }catch(InterruptedException e){
                                e.printStackTrace();
               }

                        
                
            }else {//if slideCount != 0
                   
                        // Slide-back animation with arrows hidden. It runs slideCount * 5 frames
                        // of 100 ms, scrolling both backgrounds up by laneSpacing per frame. With
                        // slideCount 2 that is 10 frames, and the basement and lives are drawn on
                        // the last two (i = 8 and 9).
                        paused =true; //animation till player reaches start
                        lives--;
                        for (int i = 0; i < arrowSprites.size(); i++) {
                            ((Sprite)arrowSprites.elementAt(i)).setVisible(false);
                         }
                        for (int i = 0; i < slideCount * 5; i++) {
                            
                            scrollSpriteB.paint(getGraphics());
                            scrollSpriteA.paint(getGraphics());
                            // Only the final two frames show the basement and the lives, with the
                            // player clamped inside the screen at the bottom.
                            if (i > slideCount * 5 - 3) {
                                    drawBasement(getGraphics());
                                    if (santaSprite.getX() < getWidth() / 4) {
                                    santaSprite.setPosition(santaSprite.getX() + santaSprite.getWidth(), (getHeight() - santaSprite.getHeight()));
                                }
                                if (santaSprite.getX() + santaSprite.getWidth() > getWidth()) {
                                    santaSprite.setPosition(santaSprite.getX() - santaSprite.getWidth(), getHeight() - santaSprite.getHeight());
                                } else {
                                    santaSprite.setPosition(santaSprite.getX(), getHeight() - santaSprite.getHeight());
                                }
                                
                               
                                drawLives(getGraphics());
                                flushGraphics();
                            }
                            // Alternates frames 1 and 2 each step for a walking look; once the
                            // player is at the bottom it shows frame 0.
                            if (santaSprite.getFrame() == 1) {
                                santaSprite.setFrame(2);
                               
                            } else {
                                santaSprite.setFrame(1);
                             }
                            if (santaSprite.getY() >= (getHeight() - santaSprite.getHeight())) {
                                santaSprite.setFrame(0);
                            }
                            
                            
                            santaSprite.paint(getGraphics());
                            scrollSpriteB.move(0, -laneSpacing);
                            scrollSpriteA.move(0, -laneSpacing);
                            try
                            {
                                flushGraphics();
                                Thread.sleep(100);
                            } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            // A scroll sprite that has moved a full screen above the top reappears
                            // just below the screen, so the upward scroll stays covered.
                            if (scrollSpriteB.getY() < -getHeight())//scroll up as santa moves down
                            {
                                scrollSpriteB.setPosition(0, getHeight() - laneSpacing);
                            }
                            if (scrollSpriteA.getY() < -getHeight())
                            {
                                scrollSpriteA.setPosition(0, getHeight() - laneSpacing);
                            }

                        }  
            } 
           
               
                try
                {
                    Thread.sleep(100);
                        try{ 
                     // Restarts the clip from its start after a fall.
                     if (soundOn && (gameMusic != null)) {
                         gameMusic.stop();
                         gameMusic.start();
                        }
                     
                        
                        Graphics screen = getGraphics();
                        // With lives left, the lost image is shown for 1.5 s, and the level is
                        // rebuilt at the same number.
                        if(lives != 0){
                            screen.drawImage(lostImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                            flushGraphics();
                            Thread.sleep(1500);
                           
                            releaseResources();
                            //Reset game level
                           
                            phase = 0;
                            // resetLevel clears paused, slideActive and levelComplete, so play
                            // resumes at once.
                            resetLevel();
                            
                            }else if(lives <= 0){
                            //Game over
                           paused = true;
                           // With no lives left, the game restarts from level 1, and state 14
                           // below shows game over.
                           level = 1;
                            
                            //Clear pause flag
                            if (paused) {
                                paused = false;
                            }
                            
                            resetLevel();
                                                                             }
                        }catch(Exception e){
                             e.printStackTrace();
                        }//end of try2
                    // Uses lives after the rebuild, so only the game-over path leaves play.
                    if (lives <= 0) {
                            state=14;
                               }     
              }//end of try1
                catch(Exception e){
                       e.printStackTrace();
                          }//end of catch1   
                                   
        } else {//if slideActive=false : no collision
            
            // While hops are short of the target, a scroll sprite that has moved below the screen
            // is put back one screen up, less one lane, and counted in slideCount. On a 640-high
            // screen with 128 lanes, y 641 becomes -512.
            if (hopCount < targetHops) { 
                //If the primary scroll sprite is off the screen move it 
                //back up and increase the slideCount
                if (scrollSpriteA.getY() > getHeight()) {
                    slideCount++;
                    scrollSpriteA.setPosition(0, -getHeight() + laneSpacing);
                }
                if (scrollSpriteB.getY() > getHeight()) {
                    slideCount++;
                    scrollSpriteB.setPosition(0, -getHeight() + laneSpacing);
                    
                }
            } else {
                
                // Once the hop target is reached, the end picture is drawn straight onto g over
                // both scroll sprites, with the player on top.
                try {
                    
                    scrollSpriteA.paint(g);
                    scrollSpriteB.paint(g);
                  backgroundSprite.paint(g);    
                    santaSprite.paint(g);
         
                } catch (Exception e) {
                     
                    e.printStackTrace();
                }
            }
        }//end of super else
        
        
        // With no lives left the layers are skipped, so only the HUD and snow are drawn.
        if (lives > 0) {
           layerManager.paint(g, 0, 0);
        }
        
        //Move the cloud sprite right to left once past half way
        if (paused == false) {
            // The cloud drifts left 1 px per frame once more than half the hops are done.
            if (hopCount > (targetHops / 2)) {
                cloudSprite.move(-1, 0);
            }
           
                          
         }
        //When the cloud is off the screen move it to the right 
        if (cloudSprite.getX() < -cloudSprite.getWidth()) {
          // The cloud re-enters at the right edge at y = abs((nextInt() % 3) * height / 4), which
          // gives 0, 160 or 320 on a 640-high screen.
          cloudSprite.setPosition(screenWidth, 
            Math.abs(random.nextInt() % 3 * getHeight() / 4));
      
              } 
        g.setFont(font);
        // Orange-red level label drawn right of levelImage at y 25.
        g.setColor(0xFF4500);
        if (lives > 0) {
           g.drawImage(levelImage,0, 12, Graphics.TOP | Graphics.LEFT);
          g.drawString(" : " + level, levelImage.getWidth(), 25, Graphics.LEFT | Graphics.TOP);
      }  
                        
        //Draw the control buttons to the screen
        
        g.drawImage(rightArrowImage, getWidth() - rightArrowImage.getWidth(), (getHeight() / 2) - 20, 0);
        
        // These images only mark the touch zones; pointerPressed tests wider bands of ±60 to ±70
        // px around them.
        g.drawImage(leftArrowImage, 0, (getHeight()/ 2) - 20, 0);
        
        g.drawImage(upArrowImage, (getWidth() / 2) - 20, 0, 0);
        
       snowSprite1.paint(g);
       snowSprite2.paint(g);
       snowSprite3.paint(g);
       snowSprite4.paint(g);
       snowSprite5.paint(g);
       
          // Each flake falls at its own speed of 1 to 4 px per frame, and none move while paused.
          if (paused == false) {
            //Move snowflakes down if the game is not paused
            snowSprite1.move(0, 1);
            snowSprite2.move(0, 2);
            snowSprite3.move(0, 4);
            snowSprite4.move(0, 3);
            snowSprite5.move(0, 2);
        }
         //Create snowflakes at the top of the screen
        
         if (snowSprite1.getY() > getHeight()) {
            // A flake past the bottom edge reappears above the top at a new random x.
            random.setSeed(System.currentTimeMillis());
            snowSprite1.setPosition(random.nextInt() % getWidth(), 
                    -snowSprite1.getHeight());
        }
         if (snowSprite2.getY() > getHeight() + snowSprite2.getHeight()) {
            random.setSeed(System.currentTimeMillis());
            snowSprite2.setPosition(random.nextInt() % getWidth(), -snowSprite2.getHeight() /2);
        }
         if (snowSprite3.getY() > getHeight()) {
            random.setSeed(System.currentTimeMillis());
            snowSprite3.setPosition(random.nextInt() % getWidth(), -snowSprite3.getHeight() /4);
        }
         if (snowSprite4.getY() > getHeight() + snowSprite4.getHeight()) {
            random.setSeed(System.currentTimeMillis());
            snowSprite4.setPosition(random.nextInt() % getWidth(), -snowSprite4.getHeight() /2);
        }
         if (snowSprite5.getY() > getHeight()) {
            random.setSeed(System.currentTimeMillis());
            snowSprite5.setPosition(random.nextInt() % getWidth(), -snowSprite5.getHeight());
        }
                
        // Lives are shown only while the player is at or below the start row (y 450).
        if (santaSprite.getY() >= (450)) {
            if (lives > 0) {
                drawBasement(g);
            }
                        
            // The lives image slides past the right edge to crop it. With width w on a 360-wide
            // screen and w = 120: 3 lives gives x 240 (whole image), 2 gives x 280, 1 gives x 330,
            // and 0 gives x 360 (hidden).
            switch (lives) {
                case 0:
                    g.drawImage(lifeImage,getWidth() - (lifeImage.getWidth() - lifeImage.getWidth()), 0, 0);  
                    break;
                case 1:
                    g.drawImage(lifeImage, getWidth() - (lifeImage.getWidth() - (3 * lifeImage.getWidth()/4)), 0, 0);
                    break;
                case 2:
                    g.drawImage(lifeImage, getWidth() - (lifeImage.getWidth() - (lifeImage.getWidth() / 3)), 0, 0);
                    break;
                case 3:
                    g.drawImage(lifeImage, getWidth() - lifeImage.getWidth(), 0, 0);
                    break;
                default:
                    break;
            }
        }
        
        
        //Down arrow at the bottom of the screen
        g.drawImage(downArrowImage, ((getWidth() / 2) - 20), getHeight() - downArrowImage.getHeight(), 0);
        
        // Shows the pause icon while running and the play icon while user-paused, in the same
        // bottom-left spot the pause hit test uses.
        if (pauseToggled == false)
        {
            g.drawImage(pauseImage,0, getHeight() - pauseImage.getHeight(), 0);
                                                  
        } else{
             g.drawImage(playImage,0, getHeight() - playImage.getHeight(), 0);
           
        }
         // Menu button in the bottom-right corner. The 3 px offset pushes it slightly below the
         // edge, while the hit test uses the unshifted height.
         g.drawImage(menuButtonImage, getWidth() - menuButtonImage.getWidth(),getHeight() - menuButtonImage.getHeight() + 3, 0);
                      
        
        // Level-complete sequence, started when jump() sets levelComplete. It plays five 100 ms
        // frames, advances the level, shows the level-up image for 2 s and rebuilds the next level
        // while staying in play.
        if (levelComplete) {       
            
            paused = true;
           
            try{
                for (int i = 0; i < 5; i++) {
                    
                    // The player steps through frames 3 to 7 and stays on 7. santaFrame ends at 8
                    // after the fifth pass and is clamped back to 7.
                    santaSprite.setFrame(santaFrame);
                    santaFrame++;
                    if (santaFrame > 7) {
                        santaFrame = 7;
                        santaSprite.setFrame(santaFrame);
                        santaSprite.setPosition(santaSprite.getX(), santaSprite.getY());
                    }
                    
                    
                    
                    scrollSpriteA.paint(this.getGraphics());
                    scrollSpriteB.paint(this.getGraphics());
                    backgroundSprite.paint(this.getGraphics());
                    
                     // Each step lifts the player laneSpacing / 5, which is 25 px for 128, so five
                     // steps move it 125 px.
                     santaSprite.move(0, -laneSpacing / 5);
                    santaSprite.paint(this.getGraphics());
                    Thread.sleep(100);
                    flushGraphics();
                    }
                    
               level ++;
               
                // Level-up images exist for levels up to 12; beyond that only the flush and wait
                // happen.
                if (level <= 12) {
                    //Show Level Complete image for 2 seconds
                    Graphics gr= getGraphics();
                     gr.drawImage
                     (Image.createImage("/levelup"+level+".png"), getWidth() / 2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
                     }
                    
                    flushGraphics();
                    Thread.sleep(2000);
                    releaseResources();
                    phase = 0;
                    // Rebuilds at the new level. Levels past 11 get no arrow frames here, and
                    // run() switches to the won screen.
                    resetLevel();
                    state = 2;
                    
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
                                     
        }
        
        // Reseeds at the end of each frame, so later draws in the same millisecond repeat values.
        random.setSeed(System.currentTimeMillis());
        
    }
//End drawframe
        
    private void drawBasement(Graphics g) {
        g.drawImage(basementImage, 0, getHeight() - basementImage.getHeight(), 0);
    }
    
    /**
     * Same cropping offsets as in drawFrame. There is no case for 3 lives, so during a fall, where
     * a life has already been taken, at most the 2-life view is drawn.
     */
    private void drawLives(Graphics g) {
        switch (lives) {
            case 0:
                g.drawImage(lifeImage,getWidth() - (lifeImage.getWidth() - lifeImage.getWidth()), 0, 0);
                                break;
            case 1:
                 g.drawImage(lifeImage, getWidth() - (lifeImage.getWidth() - (3 * lifeImage.getWidth()/4)), 0, 0);
                 break;
            case 2:
                 g.drawImage(lifeImage, getWidth() - (lifeImage.getWidth() - (lifeImage.getWidth() / 3)), 0, 0);
                 break;
            default:
                break;
        }
    }
      
    //Input handling
    public final void pointerPressed(int x, int y)
    {
        //Check to see if the touch screen has pressed in specific region of the canvas
        if ((state == 2) && (paused == false)) {
            //Arrow pressed on side of screen           
            if ((x >= 0) && (x < rightArrowImage.getWidth() + 60) && ((y > (getHeight() / 2) - 70) && 
                    (y < (getHeight() / 2) + 70)) && (hopCount < (targetHops + 4)))  {
                    // Left band: x below the arrow width + 60 and within 70 px of mid-height sends
                    // direction 2. Touch hops are allowed while hopCount < targetHops + 4.
                    phase = 0;
                    moveDirection = 2;
                    jump(moveDirection);
                        
             }
              // Right band, mirrored from the right edge, sends direction 3.
              if ((x >= getWidth() - rightArrowImage.getWidth() - 60) && 
                    (x < getWidth()) && (y > (getHeight() / 2) - 70) && 
                    (y < (getHeight() / 2) + 70) && (hopCount < (targetHops + 4))) {
                    phase = 0;
                    moveDirection = 3;
                    jump(moveDirection);
              }
            //Arrow pressed on top of screen
             if ((x >= (getWidth() / 2) - 60) &&
                    (x < (getWidth() / 2) + 60) && ((y >= 0) && 
                    (y < upArrowImage.getHeight() + 70)) && (hopCount < (targetHops + 4)))
             {
                    // Top band, 60 px either side of centre and down to the up-arrow height + 70,
                    // sends direction 1.
                    phase = 0;
                    moveDirection = 1;
                    jump(moveDirection);
             }
            // Arrow pressed on bottom of screen
            if ((x >= (getWidth() / 2) - 60) && 
                    (x < ((getWidth() / 2) + 60)) && 
                    ((y > ((getHeight() - downArrowImage.getHeight()) - 70)) &&
                    (y < getHeight())) && (hopCount < (targetHops + 4)))
             {
                    // Bottom band above the down arrow sends direction 0. With four lanes, the
                    // touch limit of targetHops + 4 equals the key limit.
                    phase = 0;
                    moveDirection = 0;
                    jump(moveDirection);  
            }
            
            
        }
        //level complete
        if ((state == 12) && (x >= 0) && (x < getWidth()))
        { 
              // In state 12, any touch across the width advances up to level 6 with 3 lives and
              // stays in play; past level 5 it goes to the won screen.
              if (level <= 5)
            {
               
                    level++;
                    lives = 3;
                    phase = 0;
                    resetLevel();
                    state = 2;
                
            }else
            {
                state = 10;
             }
        }
        //youwon page
        if ((state == 10) && (x > (getWidth() - menuButtonImage.getWidth())) && (x < getWidth()) && (y > (getHeight() - menuButtonImage.getHeight())) && (y < getHeight())) {
            // Won-screen menu button: back to the menu with level 1 rebuilt.
            state = 7;
            phase = 0;
            level = 1;
           resetLevel();
        }
        //Checks if clicked main menu in level 
        if ((x > getWidth() - menuButtonImage.getWidth()) && (x < getWidth()) && (y > getHeight() - menuButtonImage.getHeight()) && (y < getHeight())) {
            
            // While the exit prompt is up, this corner is where run() draws yesImage, so a touch
            // here saves progress if lives remain and quits.
            if ((state == 2) && (exitConfirm) && (paused))  {
                //Store current game state                              
                try {
                    if (lives > 0) {
                        scoreStore.openStore("Mountaineering");

                        scoreStore.addValue(String.valueOf(level));
                        scoreStore.addValue(String.valueOf(lives));

                        scoreStore.closeStore();
                    }
                    midlet.destroyApp(false);
                     running = false;                   
                    phase = 0;  
                 } catch (Exception e) {
                    e.printStackTrace();
                }
                midlet.notifyDestroyed(); 
            } else if (state == 2) { //menu clicked during play
                try {
                    System.out.println(" main menu");
                    // During normal play the menu button pauses the game and opens the menu.
                    // touchHeld stops the same touch from also picking a menu row below, since
                    // state is now 7.
                    paused = true;
                    phase = 0;
                    touchHeld = true;
                    state = 7;
                    repaint();
                   pauseToggled = false;
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
       // Bottom-left corner. It is the pause button in play and also where run() draws noImage on
       // the exit prompt.
       if ((x > 0) && 
                (x < pauseImage.getWidth()) && (y > getHeight() - pauseImage.getHeight()) && (y < getHeight())) {
                    // On the exit prompt this acts as "no": the prompt is cleared and play
                    // resumes.
                    if ((state == 2) && (exitConfirm) && (paused)) {
               
                try {
                    exitConfirm = false;
                    if (paused) {
                        paused = false;
                        
                        pauseToggled = false;
                        repaint();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((state == 2)||(paused == false && pauseToggled == true)) {              
                        // Otherwise a touch here toggles the user pause in both flags together.
                        if (pauseToggled == false) {
                        pauseToggled = true;
                        paused = true;
                    } else {
                        pauseToggled = false;
                        paused = false;
                    }

            }
           
        }
      
            switch (state) {
            case 1:if (((x >= 0) && (x < leftArrowImage.getWidth() + 20) && ((y > (getHeight() / 2) - 40) && (y < (getHeight() / 2) + 20)))) {
               
                }
                break;
             case 3:
                 // Sound screen: the left button turns sound on and the right button turns it off,
                 // and either returns to the menu.
                 if ((x > 0) && (x < soundOnImage.getWidth()) && (y > getHeight() - soundOnImage.getHeight()) && (y < getHeight())) {
                     soundOn = true;
                     state = 7;
                     repaint();
                     
                } if ((x > getWidth()-soundOffImage.getWidth()) && (x < getWidth()) && (y > getHeight() - soundOffImage.getHeight()) && (y < getHeight())) {
                     soundOn = false;  
                     state = 7;
                     repaint();
                     
                }break;
             case 4:
                  if ((x >= getWidth() - fireImage.getWidth()) && (x < getWidth()) && (y > getHeight() - fireImage.getHeight()) && (y < getHeight())) {                    
                    state = 7;                    
                    repaint();
                     break;
                  }
                  break;
                 
                 
             case 5:
                  if ((x >= getWidth() - fireImage.getWidth()) && (x < getWidth()) && (y > getHeight() - fireImage.getHeight()) && (y < getHeight())) {                    
                    state = 7;
                   repaint();
                  
                    break;
                  }
                  break;
                 
             case 7:
            
             // Rows 1 to 5 of the menu map to selections 2 to 6, which become the new state (play,
             // sound, help, about, exit). On a 640-high screen, y 188 to 262 starts play. A touch
             // outside the rows, or while touchHeld, gives 0 and leaves state unchanged.
             if ((x >= menuLeft) && (x < menuLeft + ((2 * menuWidth) / 3)) && (y >= menuTop + menuSpacing) && (y < menuTop + 2 * menuSpacing) && !touchHeld) 
             {
                    menuSelection = 2;
                } else if ((x >= menuLeft) && (x < menuLeft + ((2 * menuWidth) / 3)) && (y >= menuTop + 2 * menuSpacing) && (y < menuTop + 3 * menuSpacing) && !touchHeld) {
                    menuSelection = 3;
                } else if ((x >= menuLeft) && (x < menuLeft + ((2 * menuWidth) / 3)) && (y >= menuTop + 3 * menuSpacing) && (y < menuTop + 4 * menuSpacing) && !touchHeld) {
                    menuSelection = 4;
                } else if ((x >= menuLeft) && (x < menuLeft + ((2 * menuWidth) / 3)) && (y >= menuTop + 4 * menuSpacing) && (y < menuTop + 5 * menuSpacing) && !touchHeld) {
                    menuSelection = 5;
                } else if ((x >= menuLeft) && (x < menuLeft + ((2 * menuWidth) / 3)) && (y >= menuTop + 5 * menuSpacing) && (y < menuTop + 6 * menuSpacing) && !touchHeld) {
                    menuSelection = 6;
                } else {
                    menuSelection = 0;
                }
                if (menuSelection > 0)
                  {
                    state = menuSelection;
                }
            

                // Row 0 (CONTINUE) is live only for a paused game or saved progress, and leads to
                // state 1, where paint restores or resumes.
                if (paused || (savedValues.size() > 0)) {
                    if ((x >= menuLeft) && (x < menuLeft + ((2 * menuWidth) / 3)) && (y >= menuTop) && (y < menuTop + menuSpacing))
                   {
                        state = 1;
                                            }
                } else {
              menuSelection = 0;
                }
              repaint();
               // A new game starts a timer task every 2000 ms and resets to 3 lives at level 1. A
               // new Timer is made on each start, and the earlier game's timer is cancelled.
               if (state == 2) {
                    startClock();
                    lives = 3;
                    level = 1;
                    phase = 0;                   
                    // Starting over a paused game rebuilds level 1; otherwise the sprites from the
                    // last resetLevel are used as they stand.
                    if (paused) {
                        paused = false;
                        phase = 0;
                        resetLevel();
                        repaint();
                    }
                }
                break;
              case 14:
                if ((x > (getWidth() - menuButtonImage.getWidth())) && (x < getWidth()) && (y > (getHeight() - menuButtonImage.getHeight())) && (y < getHeight())) {
                    state = 7;
                    repaint();
                break;
                }
            }       
    }
    
    /**
     * Releasing over the menu button, with the test shifted 10 px right, re-enables menu row
     * selection.
     */
    protected final void pointerReleased(int x, int y) {
        
        if ((x > (getWidth() - menuButtonImage.getWidth() + 10)) && (x < getWidth() + 10) && (y > (getHeight() - menuButtonImage.getHeight())) && (y < getHeight())) {
            touchHeld = false;
        }
    }
    
    /**
     * Keeps menu music in step with soundOn. start() on a player that is already started returns
     * at once, so the repeated calls from paint are harmless. A MediaException turns sound off.
     */
    private void updateSound() {
        try {
               
                // Starting needs both sound on and a player; stopping below runs whenever sound is
                // off.
                if (soundOn && (menuMusic != null)) 
                {
                   menuMusic.start();
                    
               }
                if(!soundOn )
                menuMusic.stop();
                         
                
                                
                
            } catch (MediaException e) {
                // On a media failure, sound is switched off, so the controls read as muted.
                soundOn = false;
                 e.printStackTrace();
            }
    }
      
    
    /**
     * Keys mirror the touch layout: pound is the menu button or "yes" on the exit prompt, star is
     * the pause button or "no", and arrows or FIRE/5 navigate and hop. The state-specific switch
     * runs after the pound and star handling, so a state changed above is handled in the same
     * call.
     */
    public final void keyPressed(int keyCode) {  
        //Handle the direction keys
        int action = this.getGameAction(keyCode);
        
         // Pound on the exit prompt saves progress if lives remain and quits; in plain play it
         // pauses and opens the menu.
         if (keyCode == KEY_POUND) {
            if ((state == 2) && (exitConfirm) && (paused))  {
                //Save current game state
                try {
                    if (lives > 0) {
                        scoreStore.openStore("Mountaineering");

                        scoreStore.addValue(String.valueOf(level));
                        scoreStore.addValue(String.valueOf(lives));

                        scoreStore.closeStore();
                    }
                    midlet.destroyApp(false);
                    running = false;
                    phase = 0;
                } catch (Exception e) {
                
                    e.printStackTrace();
                }
                
                midlet.notifyDestroyed(); 
            } else if (state == 2) {
                try {
                    paused = true;
                    phase = 0;
                              
                    state = 7;
                    repaint();
                   pauseToggled = false;
                } catch (Exception e) {
                     e.printStackTrace();
                }
            }
        }
         
         // Star on the exit prompt dismisses it and resumes; otherwise it toggles the user pause.
         if (keyCode == KEY_STAR) {
            if ((state == 2) && (exitConfirm) && (paused)) {
              
                try {
                    exitConfirm = false;
                    if (paused) {
                        paused = false;
                        pauseToggled = false;
                        repaint();
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }
            } else if ((state == 2)||(paused == false && pauseToggled == true)) {              
                        if (pauseToggled == false) {
                        pauseToggled = true;
                        paused = true;
                    } else {
                        pauseToggled = false;
                        paused = false;
                    }
               
                
            }
        }
        
                     
         // On the sound screen, FIRE or 5 just returns to the menu, star turns sound on and pound
         // turns it off.
         switch(state){
              case 3: if ((action == Canvas.FIRE) || (keyCode == KEY_NUM5)) {
                
                     state = 7;
                     repaint();
                     
                }
                 
                     if(keyCode == KEY_STAR ){                  
                     soundOn = true;
                       state = 7;
                       repaint();
                     
                         }
                     if (keyCode ==  KEY_POUND) {
                      
                                 soundOn = false;  
                                 state = 7;
                                 repaint();
                             
                     }
                     
               break;
             case 4:if((keyCode == KEY_NUM5) || (action == Canvas.FIRE) || (keyCode == KEY_POUND))
                
                 {
                    state = 7;
                    repaint();                    
                    break;
                    }
                break;
                 case 5: if((keyCode == KEY_NUM5) || (action == Canvas.FIRE) || (keyCode == KEY_POUND))
                     {
                    state = 7;
                    repaint();
                                 break;
                                 }
                     break;
                        case 7:
            
             // DOWN wraps the selection: with CONTINUE shown it cycles 1..6, so 6 goes to 1, and
             // without it cycles 2..6, so 6 goes to 2.
             if(action == DOWN ) 
             {
                 System.out.println("down pressed");
                if (paused || (savedValues.size() > 0)) 
                {
                    if (menuSelection > 5) 
                    {
                        menuSelection = 1;
                    } 
                else {
                        menuSelection++;
                  }
               } 
                
                else {
                    if (menuSelection > 5) {
                        menuSelection = 2;
                    } else {
                        menuSelection++;
                    }
                }
            }
            // UP wraps the other way: 1 goes to 6 with CONTINUE shown, and without it 2 goes to 1,
            // which is below 2, so it becomes 6.
            if (action == UP) {
                menuSelection--;
                if (paused || (savedValues.size() > 0)) {
                    if (menuSelection <= 0) {
                        menuSelection = 6;
                    }
                } else {
                    if (menuSelection < 2) {
                        menuSelection = 6;
                    }
                }
            }
            // FIRE copies the selection into state. Choosing play starts the clock, resets to 3
            // lives at level 1, and rebuilds only when a game was paused.
            if ((action == Canvas.FIRE) || (keyCode == KEY_NUM5))
                {
                state = menuSelection;
                if (state == 2) {
                    startClock();
                    lives = 3;
                    level = 1;
                   
                    if (paused) {
                        paused = false;
                        phase = 0;
                        resetLevel();
                      
                        repaint();
                    }
                    
                }   // state =2 
                
            }// FIRE
                
            break;
                case 14:
                    if((action == Canvas.FIRE) || (keyCode == KEY_NUM5))
                {
                    state = 7;
                    repaint();
                
                    break;
                }
             }
        
        // Arrow keys hop only during unpaused play, and only while hopCount is below targetHops +
        // laneCount, the count at which jump() completes the level.
        if (state == 2 && paused == false) {
            
           
            if (action == Canvas.RIGHT)
            {
                if (hopCount < (targetHops + laneCount))
                {
                    phase = 0;
                    moveDirection = 3;
                    jump(moveDirection);
                } else {
                    phase = 0;
                }
            }
            if (action == Canvas.LEFT)
            {
                    if (hopCount < (targetHops + laneCount))
                {
                    phase = 0;
                    moveDirection = 2;
                    jump(moveDirection);
                } else {
                    phase = 0;
                }
            }
            if (action == Canvas.UP)
            {
                     if (hopCount < (targetHops + laneCount))
                {
                    phase = 0;
                    moveDirection = 1;
                    jump(moveDirection);
                } else {
                    phase = 0;
                }
            }
            if (action == Canvas.DOWN)
            {
              
                    if (hopCount < (targetHops + laneCount)) 
                {
                    phase = 0;
                    moveDirection = 0;
                    jump(moveDirection);
                } else {
                   phase = 0;
                }
            }


        }
       // In state 12, FIRE or 5 advances through level 12 with 3 lives; past level 11 it goes to
       // the won screen.
       if (state == 12) {
             if ((action == Canvas.FIRE) || (keyCode == KEY_NUM5)) 
           {
                if (level <= 11)
                {
                    
                    level++;
                    lives = 3;
                    phase = 0;
                    resetLevel();
                    state = 2;
                } else 
               {
                    state = 10;
                }
            }
        }
          if (state == 10) {
             if ((action == Canvas.FIRE) || (keyCode == KEY_NUM5)) {
                state = 7;
                phase = 0;
                level = 1;
                resetLevel();
            }

        }
            
          
    }
     /**
      * Handles one hop attempt. If the player is at the start row (y 450), it looks for the arrow
      * in the bottom lane. If the player is already on the bottom lane, it looks for the arrow in
      * the lane above, and then shifts every arrow down one lane. A match counts a hop, moves the
      * player onto the arrow and recycles that arrow; a mismatch in the second case starts a fall.
      */
     private void jump(int direction) {
         
        
       // First hop of a life. A wrong direction here changes nothing, since there is no else
       // branch.
       if (santaSprite.getY() == 450)
       {
           
           
                    
                 santaSprite.setFrame(0);
           
           
       
       
        
        for (int i = 0; i < arrowSprites.size(); i++) 
         {
            if (((Sprite)arrowSprites.elementAt(i)).getY() == laneY[laneCount - 1]) 
           {
                int current = ((Sprite)arrowSprites.elementAt(i)).getFrame();
                               

                // An arrow matches when its frame is the direction plus 0, 4 or 8. For direction 1
                // (up), frames 1, 5 and 9 match.
                if ((current == direction) || (current == direction + 4) || (current == direction + 8)) {
                    try {
                        if (soundOn && (gameMusic != null)) 
                        {
                          
                            gameMusic.stop();
                            gameMusic.start();
                        }
                    } catch (Exception e)
                      {
                           // If the clip fails to replay, the player is closed and recreated from
                           // the same resource. soundOn comes back on only if every step succeeds.
                           try {
                            soundOn = false;
                            gameMusic.realize();
                            gameMusic.close();
                            gameMusic = null;
                            gameMusic = Manager.createPlayer(this.getClass().
                            getResourceAsStream("/sound/1.mid"), "audio/midi");
                            soundOn = true;
                                } catch (Exception ex) {   }
                            e.printStackTrace();
                           
                           }
                   // The player faces by the arrow's side of the screen: frame 2 for the left half
                   // and frame 1 otherwise.
                   if(((Sprite)arrowSprites.elementAt(i)).getX() <= (getWidth()/2) )
                   santaSprite.setFrame(2);
                   else
                       santaSprite.setFrame(1);
                         
                    hopCount++;
                    
                    // Puts the player on the arrow's x in the bottom lane. After this, getY() no
                    // longer equals 450, so later hops take the second branch.
                    santaSprite.setPosition(((Sprite)arrowSprites.elementAt(i)).getX(), laneY[laneCount - 1]);
                    
                          
                    setRandomFrame(i);
                  
                   ((Sprite)arrowSprites.elementAt(i)).setPosition(Math.abs(random.nextInt() % (getWidth() - 40)), -(laneSpacing - laneY[0]));
                }
           }
                 // On levels 9 to 11 the arrow in the lane above gets a new random frame right
                 // after the hop, and is painted to the off-screen buffer.
                 if (santaSprite.getY() == laneY[laneCount - 1]) 
                  {
                        for (int j = 0; j < arrowSprites.size(); j++)          
                   {
                        if (((Sprite)arrowSprites.elementAt(j)).getY() == laneY[laneCount - 2]) 
                        {
                            random.setSeed(System.currentTimeMillis());
                            if (level == 9) {
                                random.setSeed(System.currentTimeMillis());
                               ((Sprite)arrowSprites.elementAt(j)).setFrame(Math.abs(random.nextInt() % 4));
                               ((Sprite)arrowSprites.elementAt(j)).paint(getGraphics());
                            }
                            if (level == 10) {
                                random.setSeed(System.currentTimeMillis());
                               ((Sprite)arrowSprites.elementAt(j)).setFrame(Math.abs(random.nextInt() % 8));
                               ((Sprite)arrowSprites.elementAt(j)).paint(getGraphics());
                            }
                            if (level == 11) {
                                random.setSeed(System.currentTimeMillis());
                               ((Sprite)arrowSprites.elementAt(j)).setFrame(Math.abs(random.nextInt() % 12));
                               ((Sprite)arrowSprites.elementAt(j)).paint(getGraphics());
                            
                            }
                        }
                    }
                
                        
                  }
       } 
       
       }
     
            else if (santaSprite.getY() == laneY[laneCount - 1]) {
            
                // Player on the bottom lane: the arrow in lane laneCount-2, the one just above, is
                // the target. Every arrow is shifted down one lane after it is checked, whether or
                // not the hop matched.
                for (int i = 0; i < arrowSprites.size(); i++) {
                    if (((Sprite)arrowSprites.elementAt(i)).getY() == laneY[laneCount - 2]) {
                    
               // Flips the player between frames 1 and 2 on each hop attempt.
               if (santaSprite.getFrame() == 1) {
                                santaSprite.setFrame(2);
                               
                            } else if (santaSprite.getFrame() == 2) {
                                santaSprite.setFrame(1);
                             }
                    
                     int current = ((Sprite)arrowSprites.elementAt(i)).getFrame();
                     if (santaSprite.getY() == laneY[laneCount - 1])
                        {
                            for (int j = 0; j < arrowSprites.size(); j++) {
                                if (level == 9) {
                               ((Sprite)arrowSprites.elementAt(j)).setFrame(Math.abs(random.nextInt() % 4));
                               ((Sprite)arrowSprites.elementAt(j)).paint(getGraphics());                               
                                }
                                if (level == 10) {
                               ((Sprite)arrowSprites.elementAt(j)).setFrame(Math.abs(random.nextInt() % 8));
                           ((Sprite)arrowSprites.elementAt(j)).paint(getGraphics());                               
                                }
                                if (level == 11) {
                               ((Sprite)arrowSprites.elementAt(j)).setFrame(Math.abs(random.nextInt() % 12));
                               ((Sprite)arrowSprites.elementAt(j)).paint(getGraphics());                               
                                }
                                
                            }
                        }
                        
                      // Match: count the hop, move the player onto the arrow's x in the bottom
                      // lane, and give the arrow a new frame.
                      if ((current == direction) || (current == direction + 4) || (current == direction + 8)) {
                            try {
                                if (soundOn && (gameMusic != null)) {
                                    
                                  
                                    gameMusic.stop();
                                    gameMusic.start();
                                    
                                }
                            } catch (MediaException e) {
                                        
                                e.printStackTrace();                              
                                
                            }
                            
                            hopCount++;
                             
                            santaSprite.setPosition(((Sprite)arrowSprites.elementAt(i)).getX(), laneY[laneCount - 1]);
                            setRandomFrame(i);
                                      
                            // Until the target plus one, the arrow is sent to -(2 * laneSpacing -
                            // laneY[0]), which is -246 with four lanes, and the shift below brings
                            // it to -118. After that it is hidden instead; hidden arrows keep
                            // their position and frame, so the last hops still match against them.
                            if (hopCount < (targetHops + 1)) 
                              {
                                 ((Sprite)arrowSprites.elementAt(i)).setPosition(Math.abs(random.nextInt() % (getWidth() - 40)), -((2 * laneSpacing) - laneY[0]));
                            }
                            else
                              {  ((Sprite)arrowSprites.elementAt(i)).setVisible(false);                              
                                                      }
                            
                          
                            // The half-way banner starts sliding down once past half the target,
                            // and the almost-there banner once within 5.
                            if (hopCount > (targetHops / 2)) {
                                halfWaySprite.move(0, laneSpacing);
                            }
                            if (hopCount > (targetHops - 5)) {
                                almostThereSprite.move(0, laneSpacing);
                            }
                            
                            // The backgrounds scroll until hopCount reaches targetHops +
                            // laneCount. Level 1 with four lanes completes on hop 39, after the
                            // finish image is drawn and the player is placed on the last arrow.
                            if (hopCount < (targetHops + laneCount)) {
                                scrollSpriteA.move(0, laneSpacing);
                                scrollSpriteB.move(0, laneSpacing);
                                
                            } else {
                               
                               Graphics screen = getGraphics();
                               try {
                               screen.drawImage(finishImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                                
                                santaSprite.setPosition(((Sprite)arrowSprites.elementAt(i)).getX(), ((Sprite)arrowSprites.elementAt(i)).getY());                               
                                levelComplete = true;
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                             
                            }
                         } else {
                            // A wrong direction on the lane above starts the fall that drawFrame
                            // runs next.
                            slideActive = true;
                         }
                // end if 
                    }
                    
                   // Both branches apply the same laneSpacing shift, so at every level the lane
                   // above becomes the new bottom lane after this call.
                   if((level ==1) ||(level ==2)||(level ==3)||(level ==4)||(level==5))
                    ((Sprite)arrowSprites.elementAt(i)).move(0, laneSpacing);
                    
                else 
                    ((Sprite)arrowSprites.elementAt(i)).move(0, laneSpacing);
                    
                
                }//first for
                
            }
       
    }
     
    /**
     * Starts the game's clock: TickTask every 2000 ms on a new Timer, the earlier Timer cancelled.
     */
    private void startClock() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        tickTask = new TickTask(this);
        // A delay of 0 runs the first tick at once, then every 2000 ms.
        timer.schedule(tickTask, 0, 2000);
    }

    /**
     * Gives arrow i a new frame from its level's pool, with the same ranges as resetLevel. Levels
     * outside 1 to 11 leave the frame unchanged.
     */
    private void setRandomFrame(int i) {
        
        switch(level) {
            case 1:
                 // Reseeding from the clock right before the draw means two calls within the same
                 // millisecond pick the same frame.
                 random.setSeed(System.currentTimeMillis());
                 ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 4));
                 break;
                 
             case 2:
                 random.setSeed(System.currentTimeMillis());
                 ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 4)+4);
                 break;
                 
            case 3:
             random.setSeed(System.currentTimeMillis());
                 ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 8));
                 break;
                 
            case 4:
                 
                random.setSeed(System.currentTimeMillis());
                 
                 ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 8)+4);
               break; 
               
            case 5:
                 random.setSeed(System.currentTimeMillis());
               
                ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 12));
                break; 
                 
             case 6:
                 random.setSeed(System.currentTimeMillis());
              
       
               ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 4));
                 break;
                
            case 7:
                 random.setSeed(System.currentTimeMillis());
             
         
               ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 8));
               break;
               
            case 8:
                 random.setSeed(System.currentTimeMillis());
               
               ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 12));
               break;
                          
           case 9:
           random.setSeed(System.currentTimeMillis());
              
       
               ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 4));
                 break;
                
            case 10:
                 random.setSeed(System.currentTimeMillis());
             
         
               ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 8));
               break;
               
            case 11:
               random.setSeed(System.currentTimeMillis());
              
               ((Sprite)arrowSprites.elementAt(i)).setFrame(Math.abs(random.nextInt() % 12));
               break;              
        }
    }
        
    /**
     * The argument is not read; every call sleeps for 1000 ms.
     */
    private static void sleepSecond(int j) 
    {
            try{
                    //Sleep a little
                    Thread.sleep(1000);
            } catch (InterruptedException e) {
                     e.printStackTrace();
            }
    }
    
    /**
     * Loop that runs until running is cleared. While not paused, it steps logo to splash to menu a
     * second apart, repaints the menu each second, and keeps play repainting. It also draws the
     * exit prompt or pause overlay directly on the off-screen buffer.
     */
    public final void run() {
        
        // One off-screen Graphics from getGraphics() is reused for every overlay in the loop.
        Graphics g = getGraphics();
        while (running) {
            try {//try1
            if (paused == false) {
                // The logo and splash each last one second before the menu.
                if (state == 9) {
                     sleepSecond(1000);
                    state = 16;
                  repaint();
                }
                if (state == 16) {
                    sleepSecond(1000);
                    state= 7;
                    repaint();
                }
                
               
                if (state == 7) {
                    sleepSecond(1000);
                   repaint();
               }
                
                                
                // While playing, menu music is stopped, and a level past 11 switches to the won
                // screen.
                if (state == 2) {
                    try {
                        if (menuMusic != null) {
                            menuMusic.stop();
                        }
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    
                    if (level > 11)
                    {
                        state = 10;
                    }
                    repaint();
                }
                
               
            }
            
            // The exit prompt is drawn over a fresh play frame: the question in the centre, "no"
            // in the bottom-left and "yes" in the bottom-right, matching the touch corners in
            // pointerPressed.
            if (exitConfirm) {
         
                drawFrame(g);
                g.drawImage(exitImage, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                drawBasement(g); 
                g.drawImage(noImage, 0, getHeight()-noImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawImage(yesImage, getWidth() - yesImage.getWidth(), getHeight()-yesImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                flushGraphics();
                     
            } else if (state == 2 && pauseToggled == true) {
               
                try {
                    // The user pause is drawn as a play frame with the paused image centred;
                    // drawFrame keeps movement frozen because paused is set.
                    drawFrame(g);
                    g.drawImage(pausedImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                    flushGraphics();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            } //Do nothing if the pause flag is just set
        }//end TRY1
        catch(Exception e)
            {
            e.printStackTrace();
            
            }
        
          }//end while
        
      }//end run
                
    
   
    
      /**
       * Drops the level's sprites and images. arrowSprites and savedValues are nulled only when
       * non-empty, and an empty vector is kept. resetLevel recreates both vectors, so it has to
       * follow before any frame is drawn.
       */
      private void releaseResources() {
          
         scrollSpriteA = null;
            scrollSpriteB = null;
            santaSprite = null;
            santaImage = null;
            levelBackground = null;
           arrowSprite = null;
            arrowImage =null;
            if (arrowSprites.size() > 0) {
                arrowSprites.removeAllElements();
                arrowSprites = null;
            }
        
         if (savedValues.size() > 0) {
                savedValues.removeAllElements();
                savedValues = null;
            }
       
    }

    // Accessors used by the timer task
    static Sprite getSantaSprite(MountaineerCanvas canvas) {
        // Static accessors hand fields to the timer task, which runs on the Timer thread.
        return canvas.santaSprite;
    }

    static boolean isPaused(MountaineerCanvas canvas) {
        // Reports the current pause flag, covering both the user pause and the pause set by the
        // fall and level-complete sequences.
        return canvas.paused;
    }

    static int nextTickCount(MountaineerCanvas canvas) {
        // Returns the count before incrementing it, so the first call after a reset returns 0.
        return canvas.tickCount++;
    }

}//end class
