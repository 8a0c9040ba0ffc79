/*
 * Runs a casino game with poker, blackjack, baccarat, slots and a horse race on one full-screen
 * canvas, driven by the byte screenState. A background thread loads the saved settings, the letter
 * table, the texts and the first images, then only calls repaint every 100 ms. paint dispatches on
 * screenState, and it is there that every timer is checked, most cards are dealt, reels turn and
 * rounds settle, so the game moves on only as often as it is painted. keyPressed dispatches on the
 * same state to one handler per screen, which changes bets, phases and screenState. Most shared
 * state, such as images, hands, phases and timers, lives in static GameState fields, and a change
 * of screen calls loadStateImages unless the new screen paints only images that are already
 * loaded.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CasinoCanvas extends Canvas implements Runnable {
    /**
     * Thread running run(); it is created and started at the end of the constructor, and cleared
     * once the loop in run has ended.
     */
    public Thread gameThread;
    /**
     * Set only by the main menu's exit entry; run's loop checks it after each 100 ms sleep and
     * then tells the MIDlet to exit.
     */
    public boolean exitRequested;
    /**
     * Resource path of the text file that loadLanguageText reads. The language menu sets it from
     * the chosen entry and saves it to languageStore, and run restores it from there at start.
     */
    public String languageFile;
    /**
     * Read only by drawCover: 0 paints the splash on white at the origin, and any other value
     * paints it on black at (10, 50).
     */
    public byte darkMode;
    /**
     * Record store for the saved credits, kept as a decimal string. A recordCount of 0 means no
     * saved game, which changes the main menu's items and shifts its selection index by one.
     */
    public PrefStore settingsStore;
    /**
     * Record store holding languageFile. When it has no record at start, the cover leads to the
     * language menu instead of the logo.
     */
    public PrefStore languageStore;
    /**
     * Return target for the help pages and the language menu: true when they were opened from the
     * help menu (11) or from settings (23), false when opened from the pause menu (18) or at first
     * start.
     */
    public boolean fromMainMenu;
    /**
     * Number of consecutive text entries drawScrollList shows, starting at textOffset; it is set
     * together with textOffset and scrollLimit for each rules page.
     */
    public int visibleLines;
    /**
     * Text table index of the first entry shown on the rules scroll page.
     */
    public int textOffset;
    /**
     * Text table indices of the current menu's entries, pointing at one of the shared GameState
     * arrays. Handlers write the sound label into these arrays in place, so the change shows
     * wherever the same array is used.
     */
    public int[] menuItems;
    /**
     * Poker coins staked per deal, 1 to 5. dealPoker takes it from credits, and it picks the pay
     * table column that sets pokerWin.
     */
    public int betLevel;
    /**
     * Player balance. The constructor's 1,000,000 is replaced when a saved game is continued or a
     * new one starts. Poker and slots stake it in single units, the table games and the race in
     * units of 100.
     */
    public int credits;
    /**
     * Poker only: set by evaluatePokerHand when the final hand scores, cleared by dealPoker and
     * whenever the round ends.
     */
    public boolean handWon;
    /**
     * The six race sprites, created when the horse race is chosen on the game select screen and
     * moved back to their places after each race.
     */
    public SpriteAnimation[] horses;
    /**
     * Sprite playing the bonus animation on screens 13 and 14.
     */
    public SpriteAnimation animation;
    /**
     * Data of the last animation loaded; releaseImages clears this reference together with the
     * images.
     */
    private AnimationData animationData;
    /**
     * Number of lines produced by the last wrapLines call. Callers read it right after the call to
     * know how many entries of the returned array are filled.
     */
    public int lineCount;
    /**
     * Lowest value listY may take on the rules page. A value above the start of 36, such as 38,
     * blocks scrolling down.
     */
    public int scrollLimit;
    /**
     * Baseline of the rules text; the up and down keys move it by 12 between scrollLimit and 36.
     */
    public int listY;
    /**
     * Race winner as horse number 1 to 6, or 0 while none has been picked for the current race.
     */
    public int winningIndex;
    /**
     * Owning MIDlet, told to exit when the loop in run ends.
     */
    public Casino midlet;
    /**
     * Timestamp shared by the blink prompt's 300 ms toggle and by poker's step timer, which
     * compares it with pokerDelay.
     */
    public long lastBlinkTime;
    /**
     * Timestamp for blink toggles and for releasing pressed buttons in slots, baccarat, blackjack
     * and poker, each game with its own interval.
     */
    public long lastFlashTime;
    /**
     * Plays MIDI files on numbered channels; all music here uses channel 0.
     */
    public SoundPlayer soundPlayer;
    /**
     * Scratch value for random draws: a card number in the card games and a horse index in
     * moveHorses.
     */
    public int tempCard;
    /**
     * Slots payout of the last spin. It is 0 while a spin is unpaid, and -1 on entering slots, so
     * neither the credit line nor the payout check runs before the first spin.
     */
    public int winAmount;
    /**
     * Current screen. paint, keyPressed and loadStateImages all switch on it, so a new screen
     * needs matching cases in all three; -1 paints nothing.
     */
    public byte screenState;
    /**
     * Game screen opened after the blink prompt, and also the screen the pause menu's first entry
     * returns to.
     */
    public byte nextState;
    /**
     * Highlighted entry of the current menu, also reused as the chosen horse, the rules page and
     * the bonus choice.
     */
    public int menuSelection;
    /**
     * Horse choice kept while the pause menu reuses menuSelection; it is restored when the race is
     * resumed.
     */
    public int savedSelection;
    /**
     * Entry highlighted before the last menu move; drawSlidingMenu keeps it highlighted while the
     * chip moves down.
     */
    public int previousSelection;
    /**
     * Table of the current language's strings, read by index throughout the drawers.
     */
    public TextTable textTable;
    // One generator serves every draw: CLDC seeds a new Random from the clock, so draws made
    // within the same millisecond would repeat.
    private static final Random random = new Random();

    /**
     * Sets the defaults and starts the game thread last, so that run, which reads these fields at
     * once, finds them all set. screenState -1 keeps paint idle until run has loaded the first
     * resources.
     */
    public CasinoCanvas(Casino casino) {
        this.exitRequested = false;
        this.languageFile = "/unicode_en.txt";
        this.darkMode = 0;
        this.settingsStore = null;
        this.languageStore = null;
        this.fromMainMenu = false;
        this.visibleLines = 6;
        this.textOffset = 28;
        this.menuItems = null;
        this.lineCount = 0;
        this.scrollLimit = 0;
        this.winningIndex = 0;
        this.soundPlayer = null;
        this.tempCard = 0;
        this.winAmount = 0;
        this.screenState = -1;
        this.nextState = -1;
        this.menuSelection = 0;
        this.savedSelection = 0;
        this.previousSelection = 0;
        this.lastBlinkTime = 0L;
        this.lastFlashTime = 0L;
        this.betLevel = 1;
        // Starting balance only until a saved game is continued (the saved value), a new game
        // starts (10000) or page 15 is confirmed (3000).
        this.credits = 1000000;
        this.handWon = false;
        // Six empty slots; the sprites themselves are created on entering the race.
        this.horses = new SpriteAnimation[6];
        this.listY = 36;
        this.midlet = casino;
        this.setFullScreenMode(true);
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    /**
     * Restarts one channel with a new file: release frees what the channel held, then load,
     * prefetch and start play the file. With sound off nothing happens, so callers need no check
     * of their own.
     */
    private void playMidi(final byte channel, final String file) {
        if (GameState.soundEnabled) {
            this.soundPlayer.release(channel);
            this.soundPlayer.load(file, channel);
            this.soundPlayer.prefetch(channel);
            this.soundPlayer.start(channel);
        }
    }

    // Splits each text into lines of the given width, breaking at spaces where possible.
    private String[] wrapLines(final String[] texts, final int width, final int count) {
        // A fixed 100-entry array is returned and the count goes to the lineCount field, so
        // callers loop to this.lineCount; all texts together must wrap to at most 100 lines.
        final String[] lines = new String[100];
        int lineCount = 0;
        for (int t = 0; t < count; ++t) {
            int shift = 0;
            int start = 0;
            int end = width;
            // Only full-width lines go through the loop; whatever remains after the last break
            // becomes the tail line below.
            int fullLines = texts[t].length() / width;
            for (int line = 0; line < fullLines; ++line) {
                lines[lineCount] = texts[t].substring(start, end);
                // When a line ends inside a word, the last space before position width - 1 ends
                // it, the line is padded back to width with spaces, and start moves to that space,
                // so the cut word opens the next line. Example with width 10 and "hello world
                // foo": the first line cuts at 5 to "hello" and start becomes 5; the second is "
                // world foo", cut at 6, and start becomes 11; the tail is "foo".
                if (lines[lineCount].charAt(width - 1) != ' ') {
                    for (int pos = width - 1; pos > 0; --pos) {
                        if (lines[lineCount].charAt(pos) == ' ') {
                            lines[lineCount] = lines[lineCount].substring(0, pos);
                            for (int pad = 0; pad < width - pos; ++pad) {
                                lines[lineCount] = lines[lineCount] + " ";
                            }
                            start += pos;
                            end = start + width;
                            shift += width - pos;
                            // Each cut pushes width - pos characters to later lines, so the line
                            // count is recomputed from the length plus all shifts: in the example
                            // (15 + 5) / 10 = 2 after the first cut and (15 + 9) / 10 = 2 after
                            // the second, which ends the loop.
                            fullLines = (texts[t].length() + shift) / width;
                            break;
                        }
                    }
                }
                else {
                    start = end;
                    end += width;
                }
                int lead;
                // Leading spaces are dropped, such as the space before "world", giving "world"
                // plus its right padding; lines lose only these left spaces and keep their padding
                // on the right.
                for (lead = 0; lines[lineCount].charAt(lead) == ' '; ++lead) {}
                lines[lineCount] = lines[lineCount].substring(lead, width);
                ++lineCount;
            }
            // end - width equals start, so the tail runs from the last line start to the end of
            // the text; it is added even when it is empty.
            final int tailStart = end - width;
            final int tailEnd = texts[t].length();
            lines[lineCount] = texts[t].substring(tailStart, tailEnd);
            ++lineCount;
        }
        this.lineCount = lineCount;
        return lines;
    }

    /**
     * Drops every image and sprite sheet reference held in GameState, plus the animation data, and
     * asks for a collection, so only what the next screen loads stays in memory. After it, any
     * image a screen paints must come from that screen's case in loadStateImages.
     */
    private void releaseImages() {
        GameState.bonusArrowsImage = null;
        GameState.bonusArrowsSheet = null;
        GameState.pokerChipImage = null;
        GameState.rebetTextImage = null;
        GameState.rebetTextSheet = null;
        GameState.titleImage = null;
        GameState.pokerTableImage = null;
        GameState.resultTextImage = null;
        GameState.resultTextSheet = null;
        GameState.backgroundImage = null;
        GameState.gameIconsImage = null;
        GameState.gameIconsSheet = null;
        GameState.splashImage = null;
        GameState.digitsImage = null;
        GameState.digitsSheet = null;
        GameState.mediumPurpleButtonImage = null;
        GameState.mediumButtonImage = null;
        GameState.smallPurpleButtonImage = null;
        GameState.backdropImage = null;
        GameState.holdButtonImage = null;
        GameState.infoBarImage = null;
        GameState.holdButtonSheet = null;
        GameState.dealTextImage = null;
        GameState.betOneTextImage = null;
        GameState.betMaxTextImage = null;
        GameState.dealTextSheet = null;
        GameState.betOneTextSheet = null;
        GameState.betMaxTextSheet = null;
        GameState.dealButtonImage = null;
        GameState.creditButtonImage = null;
        GameState.betButtonImage = null;
        GameState.exitArrowImage = null;
        GameState.cardBackImage = null;
        GameState.cardsImage = null;
        GameState.jokerImage = null;
        GameState.cardsSheet = null;
        GameState.payTableWhiteImage = null;
        GameState.payTableYellowImage = null;
        GameState.redFontImage = null;
        GameState.whiteFontImage = null;
        GameState.redFont2Image = null;
        GameState.whiteFont2Image = null;
        GameState.blackjackBackgroundImage = null;
        GameState.infoBarTextImage = null;
        GameState.infoBarTextSheet = null;
        GameState.splitTextImage = null;
        GameState.splitTextSheet = null;
        GameState.doubleTextImage = null;
        GameState.doubleTextSheet = null;
        GameState.standTextImage = null;
        GameState.standTextSheet = null;
        GameState.hitTextImage = null;
        GameState.hitTextSheet = null;
        GameState.gameOverImage = null;
        this.animationData = null;
        GameState.raceTableImage = null;
        GameState.raceTableTopImage = null;
        GameState.horsesMaskImage = null;
        GameState.horsesBackgroundImage = null;
        GameState.finishLineImage = null;
        GameState.horseButtonImage = null;
        GameState.horseButtonSheet = null;
        GameState.slotsBackgroundImage = null;
        GameState.glassImage = null;
        GameState.symbolsImage = null;
        GameState.symbolsSheet = null;
        GameState.baccaratBackgroundImage = null;
        GameState.playerTableImage = null;
        GameState.bankerTableImage = null;
        GameState.menuButtonSheet = null;
        GameState.menuButtonImage = null;
        GameState.gamesArrowImage = null;
        System.gc();
        // The returned figure is not used.
        Runtime.getRuntime().freeMemory();
    }

    /**
     * Loads the menu, chip, font and button images without releasing anything first, so the images
     * already loaded stay as well. An IOException stops the loading at that file and leaves the
     * rest unloaded.
     */
    private static void loadBaseImages() {
        try {
            GameState.titleImage = Image.createImage("/title.png");
            GameState.gamesArrowImage = Image.createImage("/Games-Arrow.png");
            GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
            GameState.menuButtonImage = Image.createImage("/menu_buton.png");
            GameState.menuButtonSheet = new SpriteSheet(GameState.menuButtonImage);
            GameState.pokerChipImage = Image.createImage("/poker_chip.png");
            GameState.redFont2Image = Image.createImage("/Letras_Roja_2.png");
            GameState.whiteFont2Image = Image.createImage("/Letras_Blancas_2.png");
            GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
            GameState.gameIconsImage = Image.createImage("/Games-Icons.png");
            GameState.gameIconsSheet = new SpriteSheet(GameState.gameIconsImage);
            GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
            GameState.betMaxTextSheet = new SpriteSheet(GameState.betMaxTextImage);
            GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
            GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
            GameState.mediumPurpleButtonImage = Image.createImage("/Medium_purple_button.png");
            GameState.smallPurpleButtonImage = Image.createImage("/Small_purple_button.png");
            GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
            GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
            GameState.betOneTextSheet = new SpriteSheet(GameState.betOneTextImage);
            GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
            GameState.dealTextSheet = new SpriteSheet(GameState.dealTextImage);
            GameState.splitTextImage = Image.createImage("/Text_Split.png");
            GameState.splitTextSheet = new SpriteSheet(GameState.splitTextImage);
            GameState.doubleTextImage = Image.createImage("/Text_Double.png");
            GameState.doubleTextSheet = new SpriteSheet(GameState.doubleTextImage);
            GameState.standTextImage = Image.createImage("/Text_Stand.png");
            GameState.standTextSheet = new SpriteSheet(GameState.standTextImage);
            GameState.hitTextImage = Image.createImage("/Text_Hit.png");
            GameState.hitTextSheet = new SpriteSheet(GameState.hitTextImage);
            GameState.rebetTextImage = Image.createImage("/text_Rebet.png");
            GameState.rebetTextSheet = new SpriteSheet(GameState.rebetTextImage);
        }
        catch (IOException ex) {}
    }

    // Frees the current images and loads the ones the current screen needs.
    private void loadStateImages() {
        // Everything is released first, so each case must load every image its screen paints.
        this.releaseImages();
        try {
            // Screens without a case keep what is already loaded: 12 paints with the game select
            // images, 20 with the pause menu's and 23 with the main menu's, as the handlers that
            // open them do not call this method.
            switch (this.screenState) {
                // -1 and 0 share the splash image, so it is loaded under -1 at startup and the
                // cover uses it once the state becomes 0.
                case -1:
                case 0:
                    GameState.splashImage = Image.createImage("/Logo.png");
                    break;
                case 1:
                case 11:
                case 16:
                case 18:
                case 22:
                    GameState.titleImage = Image.createImage("/title.png");
                    GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
                    GameState.menuButtonImage = Image.createImage("/menu_buton.png");
                    GameState.menuButtonSheet = new SpriteSheet(GameState.menuButtonImage);
                    GameState.pokerChipImage = Image.createImage("/poker_chip.png");
                    if (GameState.redFont2Image == null) {
                        GameState.redFont2Image = Image.createImage("/Letras_Roja_2.png");
                    }
                    if (GameState.whiteFont2Image == null) {
                        GameState.whiteFont2Image = Image.createImage("/Letras_Blancas_2.png");
                    }
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    break;
                // Poker: table, pay tables in two colours, hold buttons, joker and double-up
                // arrows, besides the shared buttons, digits and cards.
                case 2:
                    GameState.digitsImage = Image.createImage("/Texts_Digits.png");
                    GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
                    GameState.pokerTableImage = Image.createImage("/Poker_table.png");
                    GameState.backdropImage = Image.createImage("/Poker_backgr.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
                    GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
                    GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
                    GameState.cardBackImage = Image.createImage("/card_back.png");
                    GameState.holdButtonImage = Image.createImage("/button_Hold_coord.png");
                    GameState.holdButtonSheet = new SpriteSheet(GameState.holdButtonImage);
                    GameState.payTableWhiteImage = Image.createImage("/Table_texts_white.png");
                    GameState.payTableYellowImage = Image.createImage("/Table_texts_yellow.png");
                    GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
                    GameState.betOneTextSheet = new SpriteSheet(GameState.betOneTextImage);
                    GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
                    GameState.betMaxTextSheet = new SpriteSheet(GameState.betMaxTextImage);
                    GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
                    GameState.dealTextSheet = new SpriteSheet(GameState.dealTextImage);
                    GameState.bonusArrowsImage = Image.createImage("/Bonus_arrows.png");
                    GameState.bonusArrowsSheet = new SpriteSheet(GameState.bonusArrowsImage);
                    GameState.gameOverImage = Image.createImage("/text_Game_Over_coord.png");
                    GameState.cardsImage = Image.createImage("/Cards.png");
                    GameState.cardsSheet = new SpriteSheet(GameState.cardsImage);
                    GameState.redFontImage = Image.createImage("/Letras_Roja.png");
                    GameState.whiteFontImage = Image.createImage("/Letras_Blancas.png");
                    GameState.jokerImage = Image.createImage("/Card_Joker.png");
                    break;
                // Blackjack: the action labels, the result texts and the info bar besides the
                // shared buttons and cards.
                case 3:
                    GameState.gameOverImage = Image.createImage("/text_Game_Over_coord.png");
                    GameState.redFontImage = Image.createImage("/Letras_Roja.png");
                    GameState.whiteFontImage = Image.createImage("/Letras_Blancas.png");
                    GameState.blackjackBackgroundImage = Image.createImage("/Blackjack_backgr.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.cardsImage = Image.createImage("/Cards.png");
                    GameState.infoBarImage = Image.createImage("/Info_Bar.png");
                    GameState.cardsSheet = new SpriteSheet(GameState.cardsImage);
                    GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
                    GameState.cardBackImage = Image.createImage("/card_back.png");
                    GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
                    GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
                    GameState.mediumPurpleButtonImage = Image.createImage("/Medium_purple_button.png");
                    GameState.smallPurpleButtonImage = Image.createImage("/Small_purple_button.png");
                    GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
                    GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
                    GameState.betOneTextSheet = new SpriteSheet(GameState.betOneTextImage);
                    GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
                    GameState.dealTextSheet = new SpriteSheet(GameState.dealTextImage);
                    GameState.digitsImage = Image.createImage("/Texts_Digits.png");
                    GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
                    GameState.splitTextImage = Image.createImage("/Text_Split.png");
                    GameState.splitTextSheet = new SpriteSheet(GameState.splitTextImage);
                    GameState.doubleTextImage = Image.createImage("/Text_Double.png");
                    GameState.doubleTextSheet = new SpriteSheet(GameState.doubleTextImage);
                    GameState.standTextImage = Image.createImage("/Text_Stand.png");
                    GameState.standTextSheet = new SpriteSheet(GameState.standTextImage);
                    GameState.hitTextImage = Image.createImage("/Text_Hit.png");
                    GameState.hitTextSheet = new SpriteSheet(GameState.hitTextImage);
                    GameState.infoBarTextImage = Image.createImage("/Texs_InfoBar.png");
                    GameState.infoBarTextSheet = new SpriteSheet(GameState.infoBarTextImage);
                    GameState.rebetTextImage = Image.createImage("/text_Rebet.png");
                    GameState.rebetTextSheet = new SpriteSheet(GameState.rebetTextImage);
                    GameState.resultTextImage = Image.createImage("/Texts-Bust_Push_Win.png");
                    GameState.resultTextSheet = new SpriteSheet(GameState.resultTextImage);
                    break;
                // Baccarat: the banker and player table images besides the shared buttons and
                // cards.
                case 4:
                    GameState.gameOverImage = Image.createImage("/text_Game_Over_coord.png");
                    GameState.infoBarTextImage = Image.createImage("/Texs_InfoBar.png");
                    GameState.infoBarTextSheet = new SpriteSheet(GameState.infoBarTextImage);
                    GameState.redFontImage = Image.createImage("/Letras_Roja.png");
                    GameState.whiteFontImage = Image.createImage("/Letras_Blancas.png");
                    GameState.digitsImage = Image.createImage("/Texts_Digits.png");
                    GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
                    GameState.infoBarImage = Image.createImage("/Info_Bar.png");
                    GameState.baccaratBackgroundImage = Image.createImage("/Baccarat_backgr.png");
                    GameState.cardsImage = Image.createImage("/Cards.png");
                    GameState.cardsSheet = new SpriteSheet(GameState.cardsImage);
                    GameState.cardBackImage = Image.createImage("/card_back.png");
                    GameState.bankerTableImage = Image.createImage("/Table_Banker.png");
                    GameState.playerTableImage = Image.createImage("/Table_Player.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
                    GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
                    GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
                    GameState.betOneTextSheet = new SpriteSheet(GameState.betOneTextImage);
                    GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
                    GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
                    GameState.dealTextSheet = new SpriteSheet(GameState.dealTextImage);
                    GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
                    GameState.rebetTextImage = Image.createImage("/text_Rebet.png");
                    GameState.rebetTextSheet = new SpriteSheet(GameState.rebetTextImage);
                    break;
                // Slots. The deal label sheet is made from the spin image here, so drawSlots' deal
                // button shows that label through the same dealTextSheet field.
                case 5:
                    GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
                    GameState.betOneTextSheet = new SpriteSheet(GameState.betOneTextImage);
                    GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
                    GameState.betMaxTextSheet = new SpriteSheet(GameState.betMaxTextImage);
                    GameState.digitsImage = Image.createImage("/Texts_Digits.png");
                    GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
                    GameState.slotsBackgroundImage = Image.createImage("/Slots_backgr.png");
                    GameState.glassImage = Image.createImage("/Glass.png");
                    GameState.symbolsImage = Image.createImage("/symbols.png");
                    GameState.symbolsSheet = new SpriteSheet(GameState.symbolsImage);
                    GameState.infoBarImage = Image.createImage("/Info_Bar.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
                    GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
                    GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
                    GameState.redFontImage = Image.createImage("/Letras_Roja.png");
                    GameState.whiteFontImage = Image.createImage("/Letras_Blancas.png");
                    GameState.gameOverImage = Image.createImage("/text_Game_Over_coord.png");
                    GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
                    GameState.rebetTextImage = Image.createImage("/text_Rebet.png");
                    GameState.rebetTextSheet = new SpriteSheet(GameState.rebetTextImage);
                    GameState.dealTextImage = Image.createImage("/Text-Spin.png");
                    GameState.dealTextSheet = new SpriteSheet(GameState.dealTextImage);
                    break;
                // Horse race, with both font sizes, since the odds table uses the large font and
                // the bet line the small one.
                case 6:
                    GameState.digitsImage = Image.createImage("/Texts_Digits.png");
                    GameState.digitsSheet = new SpriteSheet(GameState.digitsImage);
                    GameState.infoBarTextImage = Image.createImage("/Texs_InfoBar.png");
                    GameState.infoBarTextSheet = new SpriteSheet(GameState.infoBarTextImage);
                    GameState.horsesMaskImage = Image.createImage("/Horses_Background_mask.png");
                    GameState.horsesBackgroundImage = Image.createImage("/Horses_background.png");
                    GameState.infoBarImage = Image.createImage("/Info_Bar.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.creditButtonImage = Image.createImage("/Button_Creditl_coord.png");
                    GameState.redFontImage = Image.createImage("/Letras_Roja.png");
                    GameState.whiteFontImage = Image.createImage("/Letras_Blancas.png");
                    GameState.redFont2Image = Image.createImage("/Letras_Roja_2.png");
                    GameState.whiteFont2Image = Image.createImage("/Letras_Blancas_2.png");
                    GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
                    GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
                    GameState.betOneTextSheet = new SpriteSheet(GameState.betOneTextImage);
                    GameState.raceTableImage = Image.createImage("/Table_backgr.png");
                    GameState.raceTableTopImage = Image.createImage("/Table_top.png");
                    GameState.finishLineImage = Image.createImage("/final_line.png");
                    GameState.horseButtonImage = Image.createImage("/Button_horse.png");
                    GameState.horseButtonSheet = new SpriteSheet(GameState.horseButtonImage);
                    GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
                    GameState.betMaxTextSheet = new SpriteSheet(GameState.betMaxTextImage);
                    GameState.rebetTextImage = Image.createImage("/text_Rebet.png");
                    GameState.rebetTextSheet = new SpriteSheet(GameState.rebetTextImage);
                    GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
                    break;
                // Game select; its images also serve the blink prompt (12) that follows it.
                case 7:
                    GameState.redFontImage = Image.createImage("/Letras_Roja.png");
                    GameState.whiteFontImage = Image.createImage("/Letras_Blancas.png");
                    GameState.titleImage = Image.createImage("/title.png");
                    GameState.gamesArrowImage = Image.createImage("/Games-Arrow.png");
                    GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
                    GameState.gameIconsImage = Image.createImage("/Games-Icons.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.gameIconsSheet = new SpriteSheet(GameState.gameIconsImage);
                    break;
                // Logo screen 8.
                case 8:
                    GameState.splashImage = Image.createImage("/Cover.png");
                    break;
                // About (9) and controls (10) share one set.
                case 9:
                case 10:
                    GameState.titleImage = Image.createImage("/title.png");
                    GameState.gamesArrowImage = Image.createImage("/Games-Arrow.png");
                    GameState.redFont2Image = Image.createImage("/Letras_Roja_2.png");
                    GameState.whiteFont2Image = Image.createImage("/Letras_Blancas_2.png");
                    GameState.betMaxTextImage = Image.createImage("/Bet_Max_text_coord.png");
                    GameState.betMaxTextSheet = new SpriteSheet(GameState.betMaxTextImage);
                    GameState.betButtonImage = Image.createImage("/Button_Bet_coord.png");
                    GameState.dealButtonImage = Image.createImage("/Button_Deal_coord.png");
                    GameState.mediumPurpleButtonImage = Image.createImage("/Medium_purple_button.png");
                    GameState.smallPurpleButtonImage = Image.createImage("/Small_purple_button.png");
                    GameState.mediumButtonImage = Image.createImage("/Medium_button.png");
                    GameState.betOneTextImage = Image.createImage("/Bet_One_text_coord.png");
                    GameState.betOneTextSheet = new SpriteSheet(GameState.betOneTextImage);
                    GameState.dealTextImage = Image.createImage("/Deal_text_coord.png");
                    GameState.dealTextSheet = new SpriteSheet(GameState.dealTextImage);
                    GameState.splitTextImage = Image.createImage("/Text_Split.png");
                    GameState.splitTextSheet = new SpriteSheet(GameState.splitTextImage);
                    GameState.doubleTextImage = Image.createImage("/Text_Double.png");
                    GameState.doubleTextSheet = new SpriteSheet(GameState.doubleTextImage);
                    GameState.standTextImage = Image.createImage("/Text_Stand.png");
                    GameState.standTextSheet = new SpriteSheet(GameState.standTextImage);
                    GameState.hitTextImage = Image.createImage("/Text_Hit.png");
                    GameState.hitTextSheet = new SpriteSheet(GameState.hitTextImage);
                    GameState.rebetTextImage = Image.createImage("/text_Rebet.png");
                    GameState.rebetTextSheet = new SpriteSheet(GameState.rebetTextImage);
                    GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.redFont2Image = Image.createImage("/Letras_Roja_2.png");
                    GameState.whiteFont2Image = Image.createImage("/Letras_Blancas_2.png");
                    GameState.gameIconsImage = Image.createImage("/Games-Icons.png");
                    GameState.gameIconsSheet = new SpriteSheet(GameState.gameIconsImage);
                    break;
                // The two bonus animation screens differ only in backgroundImage, drawn below the
                // title at y 50; backdropImage holds the menu background on these screens.
                case 13:
                    GameState.titleImage = Image.createImage("/title.png");
                    GameState.backdropImage = Image.createImage("/Games-Select_background.png");
                    GameState.backgroundImage = Image.createImage("/vegas_backgr.png");
                    break;
                case 14:
                    GameState.titleImage = Image.createImage("/title.png");
                    GameState.backdropImage = Image.createImage("/Games-Select_background.png");
                    GameState.backgroundImage = Image.createImage("/room_backgr.png");
                    break;
                // Text pages 15 and 24.
                case 15:
                case 24:
                    GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
                    GameState.titleImage = Image.createImage("/title.png");
                    GameState.redFont2Image = Image.createImage("/Letras_Roja_2.png");
                    GameState.whiteFont2Image = Image.createImage("/Letras_Blancas_2.png");
                    break;
                // Bonus select (17).
                case 17:
                    GameState.backgroundImage = Image.createImage("/Bonus-Select_background.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.whiteFont2Image = Image.createImage("/Letras_Blancas_2.png");
                    break;
                // Rules scroll page (19).
                case 19:
                    GameState.gamesArrowImage = Image.createImage("/Games-Arrow.png");
                    GameState.redFont2Image = Image.createImage("/Letras_Roja_2.png");
                    GameState.whiteFont2Image = Image.createImage("/Letras_Blancas_2.png");
                    GameState.backgroundImage = Image.createImage("/Games-Select_background.png");
                    GameState.gameIconsImage = Image.createImage("/Games-Icons.png");
                    GameState.exitArrowImage = Image.createImage("/arrow_Exit_coord.png");
                    GameState.gameIconsSheet = new SpriteSheet(GameState.gameIconsImage);
                    break;
                // Screen 21 paints the same cover as 0, with this image.
                case 21:
                    GameState.splashImage = Image.createImage("/demo.png");
                    break;
            }
        }
        catch (IOException ex) {}
    }

    /**
     * Reads the letter list into the shared textTable and copies the first character of every
     * entry from index 2 on into a 9 x 33 table until getText returns null. The table is a copy,
     * so the language file loaded into textTable afterwards does not change it; GameState.alphabet
     * keeps it for TextRenderer.
     */
    private char[][] loadAlphabet() {
        int index = 2;
        int row = 0;
        int column = 0;
        final char[][] alphabet = new char[9][33];
        try {
            final InputStream resourceAsStream = this.getClass().getResourceAsStream("/Alfabeto_unicode.txt");
            this.textTable.load(null, resourceAsStream, 50, 630);
            while (this.textTable.getText(index) != null) {
                // Rows hold 26 letters: entry 2 goes to [0][0] and entry 28 to [1][0], so the 9
                // rows have room for 234 entries. An IOException leaves the rest of the table
                // zero.
                if (column > 25) {
                    ++row;
                    column = 0;
                }
                alphabet[row][column] = this.textTable.getText(index).charAt(0);
                ++column;
                ++index;
            }
            resourceAsStream.close();
        }
        catch (IOException ex) {}
        return alphabet;
    }

    /**
     * Returns null when loading throws, after printing the stack trace; callers pass the result
     * straight to SpriteAnimation.
     */
    private static AnimationData loadAnimation(final String path) {
        AnimationData data = null;
        try {
            data = AnimationLoader.load(path, true, ResourceContext.getInstance());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * Game thread body. Loading happens here once, in order; after it the loop only requests
     * repaints, and all game progress happens in paint and the key handlers.
     */
    @Override
    public final void run() {
        // Sound and both record stores are ready before the first screen, since the cover reads
        // languageStore.recordCount.
        this.soundPlayer = new SoundPlayer();
        this.soundPlayer.init((byte)4);
        this.settingsStore = new PrefStore("Hot_Casino");
        this.settingsStore.load();
        this.languageStore = new PrefStore("Idioma_Hot_Casino");
        // The default English file stays unless a saved path exists.
        final String[] saved = this.languageStore.load();
        if (this.languageStore.recordCount != 0 && saved[0] != null) {
            this.languageFile = saved[0];
        }
        // The reels start at random positions 0 to 46, the range drawSlots wraps within.
        GameState.reel3Position = randomInRange(0, 46);
        GameState.reel2Position = randomInRange(0, 46);
        GameState.reel1Position = randomInRange(0, 46);
        // The phone may paint while this loads, and paint draws nothing while screenState is -1,
        // so the cover's image loads under -1. The cover comes only when all is loaded, with its
        // 3 s counted from then.
        this.loadStateImages();
        // The alphabet must be read before the language file, since both loads go through this
        // textTable and the letter table is copied out first.
        this.textTable = new TextTable();
        GameState.alphabet = this.loadAlphabet();
        this.loadLanguageText();
        // The cover's 3 s count starts here, after all loading.
        GameState.stateTimer = System.currentTimeMillis();
        this.screenState = 0;
        // A repaint is asked for every 100 ms. paint's own timers therefore resolve to about that
        // step, so shorter intervals, such as the early slot spin delays or poker's 5 ms count,
        // advance once per paint.
        while (!this.exitRequested) {
            this.repaint();
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException ex) {}
        }
        // Shutdown: the MIDlet is told to exit, references are dropped, and music on channel 0 is
        // stopped last.
        this.midlet.exitMIDlet();
        this.midlet = null;
        this.gameThread = null;
        this.soundPlayer.stop((byte)0);
        this.soundPlayer = null;
    }

    /**
     * Shows text 16 wrapped to GameState.wrapWidth, centred 5 px right of the screen middle with
     * 12 px between lines, over the menu background and title.
     */
    private void drawAbout(final Graphics graphics) {
        graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
        graphics.drawImage(GameState.titleImage, 0, 0, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        int textY = GameState.textStartY;
        final String[] texts = new String[10];
        texts[0] = this.textTable.getText(16);
        final String[] lines = this.wrapLines(texts, GameState.wrapWidth, 1);
        for (int i = 0; i < this.lineCount; ++i) {
            TextRenderer.drawString(graphics, this.getWidth() / 2 + 5, textY, Graphics.HCENTER, GameState.whiteFont2Image, lines[i], GameState.font2Widths, GameState.alphabet, 13);
            textY += 12;
        }
    }

    /**
     * Draws eight button images in two columns of four, 25 px apart from y 45, each with its label
     * sheet, and beside each a "..." and a value from helpTableValues.
     */
    private static void drawControls(final Graphics graphics) {
        graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
        graphics.drawImage(GameState.titleImage, 0, 0, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        graphics.drawImage(GameState.betButtonImage, 5, 45, 20);
        graphics.drawImage(GameState.mediumButtonImage, 5, 70, 20);
        graphics.drawImage(GameState.betButtonImage, 5, 95, 20);
        graphics.drawImage(GameState.smallPurpleButtonImage, 5, 120, 20);
        graphics.drawImage(GameState.smallPurpleButtonImage, 70, 45, 20);
        graphics.drawImage(GameState.mediumPurpleButtonImage, 70, 70, 20);
        graphics.drawImage(GameState.mediumPurpleButtonImage, 70, 95, 20);
        graphics.drawImage(GameState.betButtonImage, 70, 120, 20);
        GameState.dealTextSheet.drawFrame(graphics, 2, 10, 49, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        GameState.rebetTextSheet.drawFrame(graphics, 2, 10, 75, GameState.rebetTextImage.getHeight(), GameState.rebetTextImage.getWidth() / 2);
        GameState.betOneTextSheet.drawFrame(graphics, 2, 11, 99, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        GameState.hitTextSheet.drawFrame(graphics, 2, 12, 124, GameState.hitTextImage.getHeight(), GameState.hitTextImage.getWidth() / 2);
        GameState.splitTextSheet.drawFrame(graphics, 2, 74, 50, GameState.splitTextImage.getHeight(), GameState.splitTextImage.getWidth() / 2);
        GameState.doubleTextSheet.drawFrame(graphics, 2, 74, 75, GameState.doubleTextImage.getHeight(), GameState.doubleTextImage.getWidth() / 2);
        GameState.standTextSheet.drawFrame(graphics, 2, 75, 100, GameState.standTextImage.getHeight(), GameState.standTextImage.getWidth() / 2);
        GameState.betMaxTextSheet.drawFrame(graphics, 2, 74, 123, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
        int rowY = 44;
        // i advances twice per pass, so each of the four passes draws a left and a right entry on
        // one row; rows are 25 px apart like the buttons.
        for (int i = 0; i < 8; ++i) {
            TextRenderer.drawString(graphics, 45, rowY, Graphics.HCENTER, GameState.whiteFont2Image, "...", GameState.font2Widths, GameState.alphabet, 13);
            ++i;
            TextRenderer.drawString(graphics, 105, rowY, Graphics.HCENTER, GameState.whiteFont2Image, "...", GameState.font2Widths, GameState.alphabet, 13);
            rowY += 25;
        }
        int valueY = 44;
        // Same pairing for the values: the passes read helpTableValues 0 and 1, 2 and 3, 4 and 5,
        // 6 and 7, the left one at x 65 and the right one at x 120.
        for (int j = 0; j < 8; ++j) {
            TextRenderer.drawString(graphics, 65, valueY, Graphics.HCENTER, GameState.whiteFont2Image, String.valueOf(GameState.helpTableValues[j]), GameState.font2Widths, GameState.alphabet, 13);
            ++j;
            TextRenderer.drawString(graphics, 120, valueY, Graphics.HCENTER, GameState.whiteFont2Image, String.valueOf(GameState.helpTableValues[j]), GameState.font2Widths, GameState.alphabet, 13);
            valueY += 25;
        }
    }

    /**
     * Plays the first bonus animation at (80, 100), calling update with 200 each paint, and after
     * 3.5 s goes back to bonus select (17), reloading its images.
     */
    private void drawFirstBonus(final Graphics graphics) {
        graphics.drawImage(GameState.backdropImage, 0, 0, 20);
        graphics.drawImage(GameState.titleImage, 0, 0, 20);
        graphics.drawImage(GameState.backgroundImage, 0, 50, 20);
        this.animation.x = 80;
        this.animation.y = 100;
        this.animation.update(200L);
        this.animation.paint(graphics);
        if (System.currentTimeMillis() - GameState.stateTimer >= 3500L) {
            GameState.stateTimer = System.currentTimeMillis();
            this.screenState = 17;
            this.loadStateImages();
        }
    }

    /**
     * Shows one wrapped text entry centred from textStartY, 12 px per line, with soft key labels
     * 50 and 51 at the bottom left and right; pages 15, 20 and 24 use it with different text
     * indices.
     */
    private void drawTextPage(final Graphics graphics, final int textIndex) {
        graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
        graphics.drawImage(GameState.titleImage, 0, 0, 20);
        int textY = GameState.textStartY;
        final String[] texts = new String[10];
        texts[0] = this.textTable.getText(textIndex);
        final String[] lines = this.wrapLines(texts, GameState.wrapWidth, 1);
        for (int i = 0; i < this.lineCount; ++i) {
            TextRenderer.drawString(graphics, this.getWidth() / 2, textY, Graphics.HCENTER, GameState.whiteFont2Image, lines[i], GameState.font2Widths, GameState.alphabet, 13);
            textY += 12;
        }
        TextRenderer.drawString(graphics, 9, this.getHeight() - 15, Graphics.LEFT, GameState.whiteFont2Image, this.textTable.getText(50), GameState.font2Widths, GameState.alphabet, 13);
        TextRenderer.drawString(graphics, this.getWidth() - 20, this.getHeight() - 15, Graphics.HCENTER, GameState.whiteFont2Image, this.textTable.getText(51), GameState.font2Widths, GameState.alphabet, 13);
    }

    /**
     * Same as drawFirstBonus for the second bonus; both return to screen 17 after 3.5 s, counted
     * from the stateTimer set by handleBonusKey.
     */
    private void drawSecondBonus(final Graphics graphics) {
        graphics.drawImage(GameState.backdropImage, 0, 0, 20);
        graphics.drawImage(GameState.titleImage, 0, 0, 20);
        graphics.drawImage(GameState.backgroundImage, 0, 50, 20);
        this.animation.x = 80;
        this.animation.y = 100;
        this.animation.update(200L);
        this.animation.paint(graphics);
        if (System.currentTimeMillis() - GameState.stateTimer >= 3500L) {
            GameState.stateTimer = System.currentTimeMillis();
            this.screenState = 17;
            this.loadStateImages();
        }
    }

    /**
     * Bonus select: a rectangle and a second one drawn one pixel inside it mark the chosen bonus,
     * and text 56 appears above it when the credits fall short of its price, 1,000,000 for the
     * first and 5,000 for the second, the same prices handleBonusKey charges.
     */
    private void drawSelectionFrame(final Graphics graphics) {
        graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
        graphics.setColor(16776960);
        if (this.menuSelection == 0) {
            if (this.credits < 1000000) {
                TextRenderer.drawString(graphics, this.getWidth() / 2, 30, Graphics.HCENTER, GameState.whiteFont2Image, this.textTable.getText(56), GameState.font2Widths, GameState.alphabet, 13);
            }
            graphics.drawRect(GameState.firstBonusFrame[0], GameState.firstBonusFrame[1], GameState.firstBonusFrame[2], GameState.firstBonusFrame[3]);
            graphics.drawRect(GameState.firstBonusFrame[0] + 1, GameState.firstBonusFrame[1] + 1, GameState.firstBonusFrame[2] - 2, GameState.firstBonusFrame[3] - 2);
        }
        else {
            if (this.credits < 5000) {
                TextRenderer.drawString(graphics, this.getWidth() / 2, 100, Graphics.HCENTER, GameState.whiteFont2Image, this.textTable.getText(56), GameState.font2Widths, GameState.alphabet, 13);
            }
            graphics.drawRect(GameState.secondBonusFrame[0], GameState.secondBonusFrame[1], GameState.secondBonusFrame[2], GameState.secondBonusFrame[3]);
            graphics.drawRect(GameState.secondBonusFrame[0] + 1, GameState.secondBonusFrame[1] + 1, GameState.secondBonusFrame[2] - 2, GameState.secondBonusFrame[3] - 2);
        }
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
    }

    /**
     * One drawer per screen: 21 shares the cover, and 1, 11, 16, 18, 22 and 23 share the menu
     * drawer with different menuItems. -1 and any state without a case paint nothing, which keeps
     * paint idle while run loads.
     */
    public final void paint(final Graphics graphics) {
        switch (this.screenState) {
            case 0:
            case 21: {
                this.drawCover(graphics);
                return;
            }
            case 1:
            case 11:
            case 16:
            case 18:
            case 23: {
                this.drawMainMenu(graphics);
                return;
            }
            case 2: {
                this.drawPoker(graphics);
                return;
            }
            case 3: {
                this.drawBlackjack(graphics);
                return;
            }
            case 4: {
                this.drawBaccarat(graphics);
                return;
            }
            case 5: {
                this.drawSlots(graphics);
                return;
            }
            case 6: {
                this.drawRace(graphics);
                return;
            }
            case 7: {
                this.drawGameSelect(graphics);
                break;
            }
            case 8: {
                this.drawLogo(graphics);
                return;
            }
            case 9: {
                this.drawAbout(graphics);
                return;
            }
            case 10: {
                drawControls(graphics);
                return;
            }
            case 12: {
                this.drawBlinkPrompt(graphics);
                return;
            }
            case 13: {
                this.drawFirstBonus(graphics);
                return;
            }
            case 14: {
                this.drawSecondBonus(graphics);
                return;
            }
            case 15: {
                this.drawTextPage(graphics, 52);
                return;
            }
            case 17: {
                this.drawSelectionFrame(graphics);
                return;
            }
            case 19: {
                this.drawScrollList(graphics);
                return;
            }
            case 20: {
                this.drawTextPage(graphics, 49);
                return;
            }
            case 22: {
                this.drawMainMenu(graphics);
                return;
            }
            case 24: {
                this.drawTextPage(graphics, 64);
                return;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Rules page: for each of visibleLines entries from textOffset, the entry is wrapped and its
     * lines drawn 9 px apart, with 12 px more before each entry, starting from listY. The black
     * panel is refilled on each paint and only lines with baselines from 40 to 100 are drawn, so
     * moving listY scrolls the text through that window.
     */
    private void drawScrollList(final Graphics graphics) {
        graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
        // The icon frame follows menuSelection + 1, so the icon changes with the page.
        GameState.gameIconsSheet.drawFrame(graphics, this.menuSelection + 1, 33, 5, GameState.gameIconsImage.getHeight() / 5, GameState.gameIconsImage.getWidth());
        graphics.drawImage(GameState.gamesArrowImage, 73, 2, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        int lineY = this.listY;
        final int textOffset = this.textOffset;
        graphics.setColor(0);
        graphics.fillRect(0, 43, this.getWidth(), 92);
        for (int i = 0; i < this.visibleLines; ++i) {
            lineY += 12;
            final String[] texts = new String[20];
            texts[0] = this.textTable.getText(textOffset + i);
            final String[] lines = this.wrapLines(texts, GameState.wrapWidth, 1);
            for (int j = 0; j < this.lineCount; ++j) {
                // Example: listY 36 puts the first entry at 48; after three presses of down listY
                // is 0, the first entry starts at 12, above the window, and its first lines are
                // skipped.
                if (lineY >= 40 && lineY <= 100) {
                    TextRenderer.drawString(graphics, 5, lineY, Graphics.LEFT, GameState.whiteFont2Image, lines[j].trim(), GameState.font2Widths, GameState.alphabet, 13);
                }
                lineY += 9;
            }
        }
    }

    /**
     * Paints the icon at the selector slot, gameIconOrder[1], the same entry handleGameSelectKey
     * read to choose nextState, with text 57 blinking below it.
     */
    private void drawBlinkPrompt(final Graphics graphics) {
        graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
        GameState.gameIconsSheet.drawFrame(graphics, GameState.gameIconOrder[1], 33, 43, GameState.gameIconsImage.getHeight() / 5, GameState.gameIconsImage.getWidth());
        if (GameState.blinkOn) {
            TextRenderer.drawString(graphics, 70, 85, Graphics.HCENTER, GameState.redFontImage, this.textTable.getText(57), GameState.fontWidths, GameState.alphabet, 13);
        }
        // The prompt blinks every 300 ms, and after 3 s the game chosen in handleGameSelectKey
        // starts.
        if (System.currentTimeMillis() - this.lastBlinkTime >= 300L) {
            this.lastBlinkTime = System.currentTimeMillis();
            GameState.blinkOn = !GameState.blinkOn;
        }
        if (System.currentTimeMillis() - GameState.stateTimer >= 3000L) {
            GameState.stateTimer = System.currentTimeMillis();
            // loadStateImages runs after screenState has changed, so it loads the chosen game's
            // images.
            this.screenState = this.nextState;
            this.loadStateImages();
        }
    }

    // Draws the menu while the chip slides between two entries.
    private void drawSlidingMenu(final Graphics graphics) {
        // The highlighted entry depends on the direction: moving up, the new selection is
        // highlighted at once; moving down, previousSelection stays highlighted until the chip
        // arrives and drawMainMenu takes over.
        int itemY = 50;
        for (int i = 0; i < this.menuItems.length; ++i) {
            if (GameState.menuScrollDirection == -1) {
                if (i == this.menuSelection) {
                    graphics.drawImage(GameState.pokerChipImage, 15, GameState.chipY, 20);
                    GameState.menuButtonSheet.drawFrame(graphics, 2, 10, itemY, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
                    TextRenderer.drawString(graphics, this.getWidth() / 2, itemY, Graphics.HCENTER, GameState.redFont2Image, this.textTable.getText(this.menuItems[i]), GameState.font2Widths, GameState.alphabet, 13);
                }
                else {
                    GameState.menuButtonSheet.drawFrame(graphics, 1, 10, itemY, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
                    TextRenderer.drawString(graphics, this.getWidth() / 2, itemY, Graphics.HCENTER, GameState.whiteFont2Image, this.textTable.getText(this.menuItems[i]), GameState.font2Widths, GameState.alphabet, 13);
                }
            }
            else if (i == this.previousSelection) {
                graphics.drawImage(GameState.pokerChipImage, 15, GameState.chipY, 20);
                GameState.menuButtonSheet.drawFrame(graphics, 2, 10, itemY, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
                TextRenderer.drawString(graphics, this.getWidth() / 2, itemY, Graphics.HCENTER, GameState.redFont2Image, this.textTable.getText(this.menuItems[i]), GameState.font2Widths, GameState.alphabet, 13);
            }
            else {
                GameState.menuButtonSheet.drawFrame(graphics, 1, 10, itemY, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
                TextRenderer.drawString(graphics, this.getWidth() / 2, itemY, Graphics.HCENTER, GameState.whiteFont2Image, this.textTable.getText(this.menuItems[i]), GameState.font2Widths, GameState.alphabet, 13);
            }
            itemY += 20;
        }
        // The 1 ms gap lets each paint take a step: the chip moves 4 px per step and the animation
        // stops after five steps (menuScrollStep 5), 20 px in all, which is the spacing between
        // entries.
        if (System.currentTimeMillis() - GameState.stateTimer >= 1L) {
            GameState.stateTimer = System.currentTimeMillis();
            ++GameState.menuScrollStep;
            GameState.chipY += GameState.menuScrollDirection * 4;
            if (GameState.menuScrollStep > 4) {
                GameState.menuAnimating = false;
            }
        }
    }

    /**
     * Draws the current menu: one button per menuItems entry from y 50, 20 px apart, the selected
     * label in the red font with the chip at chipY. While a move is animating, drawSlidingMenu
     * draws the entries instead.
     */
    private void drawMainMenu(final Graphics graphics) {
        int itemY = 50;
        // Restarts the menu music whenever channel 0 reports state 0; playMidi plays only with
        // sound on.
        if (0 == this.soundPlayer.getState((byte)0)) {
            this.soundPlayer.stop((byte)0);
            this.playMidi((byte)0, "/Menu.mid");
        }
        graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
        graphics.drawImage(GameState.titleImage, 0, 0, 20);
        // The exit arrow shows on the submenus 23, 11 and 16, the screens where handleMainMenuKey
        // accepts back.
        if (23 == this.screenState || 11 == this.screenState || this.screenState == 16) {
            graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        }
        if (GameState.menuAnimating) {
            this.drawSlidingMenu(graphics);
            return;
        }
        for (int i = 0; i < this.menuItems.length; ++i) {
            GameState.menuButtonSheet.drawFrame(graphics, 1, 10, itemY, GameState.menuButtonImage.getHeight(), GameState.menuButtonImage.getWidth() / 2);
            if (i == this.menuSelection) {
                graphics.drawImage(GameState.pokerChipImage, 15, GameState.chipY, 20);
                TextRenderer.drawString(graphics, this.getWidth() / 2, itemY, Graphics.HCENTER, GameState.redFont2Image, this.textTable.getText(this.menuItems[i]), GameState.font2Widths, GameState.alphabet, 13);
            }
            else {
                TextRenderer.drawString(graphics, this.getWidth() / 2, itemY, Graphics.HCENTER, GameState.whiteFont2Image, this.textTable.getText(this.menuItems[i]), GameState.font2Widths, GameState.alphabet, 13);
            }
            itemY += 20;
        }
    }

    /**
     * Logo screen: after 3 s it moves on to page 24 and loads its images.
     */
    private void drawLogo(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(GameState.splashImage, 0, 0, 20);
        if (System.currentTimeMillis() - GameState.stateTimer >= 3000L) {
            GameState.stateTimer = System.currentTimeMillis();
            this.screenState = 24;
            this.loadStateImages();
        }
    }

    /**
     * After 3 s goes to the language menu (22) on first start, when languageStore has no record,
     * or else to the logo (8). The language menu's entry names come from unicode.txt, which is
     * loaded before its images.
     */
    private void drawCover(final Graphics graphics) {
        if (this.darkMode == 0) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.drawImage(GameState.splashImage, 0, 0, 20);
        }
        else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.drawImage(GameState.splashImage, 10, 50, 20);
        }
        if (System.currentTimeMillis() - GameState.stateTimer >= 3000L) {
            GameState.stateTimer = System.currentTimeMillis();
            if (this.languageStore.recordCount == 0) {
                this.screenState = 22;
            }
            else {
                this.screenState = 8;
            }
            if (this.screenState == 22) {
                this.menuItems = GameState.languageMenuItems;
                this.loadUnicodeText();
            }
            this.loadStateImages();
        }
    }

    /**
     * Loads the language menu's entry names into textTable; it runs before screen 22 is shown,
     * both at first start and from settings.
     */
    private void loadUnicodeText() {
        try {
            final InputStream resourceAsStream = this.getClass().getResourceAsStream("/unicode.txt");
            this.textTable.load(null, resourceAsStream, 553, 46);
            resourceAsStream.close();
        }
        catch (IOException ex) {}
    }

    /**
     * Game select: draws gameIconOrder entries 1 to 4, with entry 1, the selector, at (33, 33) by
     * the arrow, then left, bottom and right, plus text 54 and the credits.
     */
    private void drawGameSelect(final Graphics graphics) {
        graphics.drawImage(GameState.backgroundImage, 0, 0, 20);
        graphics.drawImage(GameState.titleImage, 0, 0, 20);
        graphics.drawImage(GameState.gamesArrowImage, 73, 30, 20);
        for (int i = 1; i < 5; ++i) {
            switch (i) {
                case 1: {
                    GameState.gameIconsSheet.drawFrame(graphics, GameState.gameIconOrder[1], 33, 33, GameState.gameIconsImage.getHeight() / 5, GameState.gameIconsImage.getWidth());
                    break;
                }
                case 2: {
                    GameState.gameIconsSheet.drawFrame(graphics, GameState.gameIconOrder[2], -5, 73, GameState.gameIconsImage.getHeight() / 5, GameState.gameIconsImage.getWidth());
                    break;
                }
                case 3: {
                    GameState.gameIconsSheet.drawFrame(graphics, GameState.gameIconOrder[3], 33, 110, GameState.gameIconsImage.getHeight() / 5, GameState.gameIconsImage.getWidth());
                    break;
                }
                case 4: {
                    GameState.gameIconsSheet.drawFrame(graphics, GameState.gameIconOrder[4], 70, 73, GameState.gameIconsImage.getHeight() / 5, GameState.gameIconsImage.getWidth());
                    break;
                }
            }
        }
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        TextRenderer.drawString(graphics, 80, 293, Graphics.LEFT, GameState.redFontImage, this.textTable.getText(54) + ":", GameState.fontWidths, GameState.alphabet, 13);
        TextRenderer.drawString(graphics, 130, 293, Graphics.LEFT, GameState.whiteFontImage, String.valueOf(this.credits), GameState.fontWidths, GameState.alphabet, 13);
    }

    /**
     * Slots: draws three visible rows of the three reels, turns them while a spin runs and pays
     * once when all have stopped. spinDelay holds the state: below 120 a spin is running, and 120
     * or more means the reels are stopped.
     */
    private void drawSlots(final Graphics graphics) {
        int symbolY = 81;
        // Rows go from position + 2 at y 81 down to position + 0 at y 113, so the middle row, the
        // one checked for wins, is position + 1; the first two reels read reelSymbols and the
        // third its own strip.
        for (int i = 2; i >= 0; --i) {
            GameState.symbolsSheet.drawFrame(graphics, GameState.reelSymbols[GameState.reel1Position + i], 6, symbolY, GameState.symbolsImage.getHeight() / 6, GameState.symbolsImage.getWidth());
            GameState.symbolsSheet.drawFrame(graphics, GameState.reelSymbols[GameState.reel2Position + i], 28, symbolY, GameState.symbolsImage.getHeight() / 6, GameState.symbolsImage.getWidth());
            GameState.symbolsSheet.drawFrame(graphics, GameState.thirdReelSymbols[GameState.reel3Position + i], 50, symbolY, GameState.symbolsImage.getHeight() / 6, GameState.symbolsImage.getWidth());
            symbolY += 16;
        }
        // The glass, background and info bars are drawn after the symbols, over them.
        graphics.drawImage(GameState.glassImage, 5, 80, 20);
        graphics.drawImage(GameState.slotsBackgroundImage, 0, 0, 20);
        graphics.drawImage(GameState.infoBarImage, 0, 14, 20);
        graphics.drawImage(GameState.infoBarImage, 0, 167, 20);
        graphics.drawImage(GameState.betButtonImage, 43, 134, 20);
        graphics.drawImage(GameState.betButtonImage, 8, 134, 20);
        graphics.drawImage(GameState.dealButtonImage, 95, 134, 20);
        graphics.drawImage(GameState.creditButtonImage, 77, 134, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        graphics.setColor(16711680);
        // The red double frame sits over the bet column chosen by slotBet, at x = slotBetFrame[0]
        // + slotBetFrame[1] * slotBet.
        graphics.drawRect(GameState.slotBetFrame[0] + GameState.slotBetFrame[1] * GameState.slotBet, GameState.slotBetFrame[2], GameState.slotBetFrame[3], GameState.slotBetFrame[4]);
        graphics.drawRect(GameState.slotBetFrame[0] + 1 + GameState.slotBetFrame[1] * GameState.slotBet, GameState.slotBetFrame[2] + 1, GameState.slotBetFrame[3] - 2, GameState.slotBetFrame[4] - 1);
        if (GameState.dealPressed) {
            GameState.dealTextSheet.drawFrame(graphics, 1, 105, 138, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        }
        else {
            GameState.dealTextSheet.drawFrame(graphics, 2, 105, 138, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        }
        if (GameState.betOnePressed) {
            GameState.betOneTextSheet.drawFrame(graphics, 1, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        else {
            GameState.betOneTextSheet.drawFrame(graphics, 2, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        if (GameState.betMaxPressed) {
            GameState.betMaxTextSheet.drawFrame(graphics, 1, 11, 138, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
        }
        else {
            GameState.betMaxTextSheet.drawFrame(graphics, 2, 11, 138, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
        }
        if (GameState.gameOverVisible && GameState.blinkOn) {
            graphics.drawImage(GameState.gameOverImage, 55, 172, 20);
        }
        // The credit line is hidden while a win is shown (winAmount above 0) and before the first
        // spin (-1).
        if (this.winAmount == 0) {
            TextRenderer.drawString(graphics, 30, 9, Graphics.LEFT, GameState.whiteFontImage, this.textTable.getText(54) + ":  " + String.valueOf(this.credits), GameState.fontWidths, GameState.alphabet, 13);
        }
        TextRenderer.drawString(graphics, 150, 14, Graphics.LEFT, GameState.redFontImage, this.textTable.getText(55) + ":  " + String.valueOf(GameState.slotBet), GameState.fontWidths, GameState.alphabet, 13);
        GameState.digitsSheet.drawFrame(graphics, GameState.slotBet, 80, 139, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
        // The blink toggles every 120 ms, which paces the game-over flash.
        if (System.currentTimeMillis() - this.lastFlashTime >= 120L) {
            this.lastFlashTime = System.currentTimeMillis();
            GameState.blinkOn = !GameState.blinkOn;
        }
        if (GameState.spinDelay < 120L) {
            // Reels keep turning while the delay grows; reels stop one after another.
            if (System.currentTimeMillis() - GameState.stateTimer < GameState.spinDelay) {
                return;
            }
            // One step every spinDelay ms, and spinDelay grows by 2 per step from the 20 a spin
            // starts with, so reel 1 stops after 40 steps (at 100), reel 2 after 45 (at 110) and
            // reel 3 after 50 (at 120).
            GameState.stateTimer = System.currentTimeMillis();
            if (GameState.spinDelay < 100L) {
                ++GameState.reel1Position;
            }
            if (GameState.spinDelay < 110L) {
                --GameState.reel2Position;
            }
            ++GameState.reel3Position;
            // Reel 2 turns backwards. All three wrap within 0 to 46, so position + 2 is at most
            // 48.
            if (GameState.reel2Position < 0) {
                GameState.reel2Position = 46;
            }
            if (GameState.reel1Position > 46) {
                GameState.reel1Position = 0;
            }
            if (GameState.reel3Position > 46) {
                GameState.reel3Position = 0;
            }
            GameState.spinDelay += 2L;
        }
        else {
            // winAmount is 0 only after a spin and until a win is recorded, so a win is paid once,
            // while a miss leaves it 0 and the checks simply fail again on each paint.
            if (this.winAmount == 0) {
                // Pays for three alike in the middle row, times slotBet: symbol 1 pays 800, 2 pays
                // 80, 3 pays 40, 4 pays 25, 5 pays 10 and 6 pays 25; two 6s pay 10 and one 6 pays
                // 5. Example: slotBet 2 with three 3s adds 80 credits.
                if (GameState.reelSymbols[GameState.reel1Position + 1] == 1 && GameState.reelSymbols[GameState.reel2Position + 1] == 1 && GameState.thirdReelSymbols[GameState.reel3Position + 1] == 1) {
                    this.credits += GameState.slotBet * 800;
                    this.winAmount += GameState.slotBet * 800;
                    this.playMidi((byte)0, "/Slot_Win.mid");
                }
                else if (GameState.reelSymbols[GameState.reel1Position + 1] == 2 && GameState.reelSymbols[GameState.reel2Position + 1] == 2 && GameState.thirdReelSymbols[GameState.reel3Position + 1] == 2) {
                    this.credits += GameState.slotBet * 80;
                    this.winAmount += GameState.slotBet * 80;
                    this.playMidi((byte)0, "/Slot_Win.mid");
                }
                else if (GameState.reelSymbols[GameState.reel1Position + 1] == 3 && GameState.reelSymbols[GameState.reel2Position + 1] == 3 && GameState.thirdReelSymbols[GameState.reel3Position + 1] == 3) {
                    this.credits += GameState.slotBet * 40;
                    this.winAmount += GameState.slotBet * 40;
                    this.playMidi((byte)0, "/Slot_Win.mid");
                }
                else if (GameState.reelSymbols[GameState.reel1Position + 1] == 4 && GameState.reelSymbols[GameState.reel2Position + 1] == 4 && GameState.thirdReelSymbols[GameState.reel3Position + 1] == 4) {
                    this.credits += GameState.slotBet * 25;
                    this.winAmount += GameState.slotBet * 25;
                    this.playMidi((byte)0, "/Slot_Win.mid");
                }
                else if (GameState.reelSymbols[GameState.reel1Position + 1] == 5 && GameState.reelSymbols[GameState.reel2Position + 1] == 5 && GameState.thirdReelSymbols[GameState.reel3Position + 1] == 5) {
                    this.credits += GameState.slotBet * 10;
                    this.winAmount += GameState.slotBet * 10;
                    this.playMidi((byte)0, "/Slot_Win.mid");
                }
                else if (GameState.reelSymbols[GameState.reel1Position + 1] == 6 && GameState.reelSymbols[GameState.reel2Position + 1] == 6 && GameState.thirdReelSymbols[GameState.reel3Position + 1] == 6) {
                    this.credits += GameState.slotBet * 25;
                    this.winAmount += GameState.slotBet * 25;
                    this.playMidi((byte)0, "/Slot_Win.mid");
                }
                else if (GameState.reelSymbols[GameState.reel1Position + 1] == 6 && GameState.reelSymbols[GameState.reel2Position + 1] == 6 || GameState.reelSymbols[GameState.reel1Position + 1] == 6 && GameState.thirdReelSymbols[GameState.reel3Position + 1] == 6 || GameState.reelSymbols[GameState.reel2Position + 1] == 6 && GameState.thirdReelSymbols[GameState.reel3Position + 1] == 6) {
                    this.credits += GameState.slotBet * 10;
                    this.winAmount += GameState.slotBet * 10;
                    this.playMidi((byte)0, "/Slot_Win.mid");
                }
                else if (GameState.reelSymbols[GameState.reel1Position + 1] == 6 || GameState.reelSymbols[GameState.reel2Position + 1] == 6 || GameState.thirdReelSymbols[GameState.reel3Position + 1] == 6) {
                    this.credits += GameState.slotBet * 5;
                    this.winAmount += GameState.slotBet * 5;
                    this.playMidi((byte)0, "/Slot_Win.mid");
                }
            }
            // A miss shows the game-over flash until the next spin or bet change clears it.
            if (this.winAmount > 0) {
                TextRenderer.drawString(graphics, 64, 9, Graphics.HCENTER, GameState.whiteFontImage, this.textTable.getText(59) + " " + String.valueOf(this.winAmount), GameState.fontWidths, GameState.alphabet, 13);
            }
            else {
                GameState.gameOverVisible = true;
            }
        }
    }

    /**
     * Betting phase of the race: table, odds, the six horse buttons and the bet. The chosen horse
     * (menuSelection) is named in the red large font and its number shown in white; raceBet counts
     * units of 100 credits.
     */
    private void drawRaceOdds(final Graphics graphics) {
        graphics.drawImage(GameState.raceTableImage, 2, 17, 20);
        graphics.drawImage(GameState.raceTableTopImage, 2, 17, 20);
        graphics.drawImage(GameState.horsesMaskImage, 0, 0, 20);
        graphics.drawImage(GameState.infoBarImage, 2, 11, 20);
        graphics.drawImage(GameState.infoBarImage, 2, 233, 20);
        graphics.drawImage(GameState.betButtonImage, 43, 134, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        graphics.drawImage(GameState.creditButtonImage, 77, 134, 20);
        graphics.drawImage(GameState.betButtonImage, 8, 134, 20);
        graphics.drawImage(GameState.mediumButtonImage, 95, 134, 20);
        if (GameState.betOnePressed) {
            GameState.betOneTextSheet.drawFrame(graphics, 1, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        else {
            GameState.betOneTextSheet.drawFrame(graphics, 2, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        if (GameState.betMaxPressed) {
            GameState.betMaxTextSheet.drawFrame(graphics, 1, 11, 138, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
        }
        else {
            GameState.betMaxTextSheet.drawFrame(graphics, 2, 11, 138, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
        }
        if (GameState.rebetPressed) {
            GameState.rebetTextSheet.drawFrame(graphics, 1, 88, 136, GameState.rebetTextImage.getHeight(), GameState.rebetTextImage.getWidth() / 2);
        }
        else {
            GameState.rebetTextSheet.drawFrame(graphics, 2, 88, 136, GameState.rebetTextImage.getHeight(), GameState.rebetTextImage.getWidth() / 2);
        }
        // The bet is shown in units; the text beside it gives credits, raceBet * 100.
        drawNumber(graphics, GameState.raceBet, true, 80, 139);
        TextRenderer.drawString(graphics, 10, 12, Graphics.LEFT, GameState.whiteFontImage, this.textTable.getText(54) + ":  " + String.valueOf(this.credits), GameState.fontWidths, GameState.alphabet, 13);
        TextRenderer.drawString(graphics, 120, 12, Graphics.LEFT, GameState.redFontImage, this.textTable.getText(55) + ":  " + String.valueOf(GameState.raceBet * 100), GameState.fontWidths, GameState.alphabet, 13);
        if (GameState.gameOverVisible && GameState.blinkOn) {
            TextRenderer.drawString(graphics, this.getWidth() / 2, 233, Graphics.HCENTER, GameState.redFontImage, this.textTable.getText(58), GameState.fontWidths, GameState.alphabet, 13);
        }
        int buttonX = 2;
        int rowY = 45;
        int labelX = 23;
        for (int i = 0; i < 6; ++i) {
            GameState.horseButtonSheet.drawFrame(graphics, GameState.horseButtonFrames[i], buttonX, 165, GameState.horseButtonImage.getHeight(), GameState.horseButtonImage.getWidth() / 2);
            GameState.digitsSheet.drawFrame(graphics, i + 1, 7, rowY + 4, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
            switch (i) {
                case 0: {
                    // The odds are drawn as text only; drawRaceRunning pays by its own
                    // multipliers.
                    TextRenderer.drawString(graphics, 156, rowY, Graphics.HCENTER, GameState.redFont2Image, "8/2", GameState.font2Widths, GameState.alphabet, 13);
                    break;
                }
                case 1: {
                    TextRenderer.drawString(graphics, 156, rowY, Graphics.HCENTER, GameState.redFont2Image, "9/1", GameState.font2Widths, GameState.alphabet, 13);
                    break;
                }
                case 2: {
                    TextRenderer.drawString(graphics, 156, rowY, Graphics.HCENTER, GameState.redFont2Image, "6/1", GameState.font2Widths, GameState.alphabet, 13);
                    break;
                }
                case 3: {
                    TextRenderer.drawString(graphics, 156, rowY, Graphics.HCENTER, GameState.redFont2Image, "18/4", GameState.font2Widths, GameState.alphabet, 13);
                    break;
                }
                case 4: {
                    TextRenderer.drawString(graphics, 156, rowY, Graphics.HCENTER, GameState.redFont2Image, "5/2", GameState.font2Widths, GameState.alphabet, 13);
                    break;
                }
                case 5: {
                    TextRenderer.drawString(graphics, 156, rowY, Graphics.HCENTER, GameState.redFont2Image, "10/1", GameState.font2Widths, GameState.alphabet, 13);
                    break;
                }
            }
            if (i == this.menuSelection) {
                TextRenderer.drawString(graphics, 70, rowY, Graphics.HCENTER, GameState.redFont2Image, this.textTable.getText(i + 2), GameState.font2Widths, GameState.alphabet, 13);
                TextRenderer.drawString(graphics, labelX, 176, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(i + 1), GameState.fontWidths, GameState.alphabet, 13);
            }
            else {
                TextRenderer.drawString(graphics, 70, rowY, Graphics.HCENTER, GameState.whiteFont2Image, this.textTable.getText(i + 2), GameState.font2Widths, GameState.alphabet, 13);
                TextRenderer.drawString(graphics, labelX, 176, Graphics.HCENTER, GameState.redFontImage, String.valueOf(i + 1), GameState.fontWidths, GameState.alphabet, 13);
            }
            labelX += 29;
            buttonX += GameState.horseButtonImage.getWidth() / 2 + 3;
            rowY += 20;
        }
        // Every 200 ms the blink toggles and the bet buttons return to their unpressed look.
        if (System.currentTimeMillis() - GameState.stateTimer >= 200L) {
            GameState.stateTimer = System.currentTimeMillis();
            GameState.blinkOn = !GameState.blinkOn;
            GameState.betOnePressed = false;
            GameState.betMaxPressed = false;
            GameState.rebetPressed = false;
        }
    }

    /**
     * Running phase: moves the track and horses, then after the last segment picks the winner,
     * pays once and goes back to betting after 7 s. moveHorses set stateTimer when segment 9
     * began, so both the 1 s and the 7 s delay count from then.
     */
    private void drawRaceRunning(final Graphics graphics) {
        this.moveHorses(graphics);
        // The start line stays drawn until the horses are set running.
        if (this.horses[0].animationIndex == 0) {
            graphics.drawImage(GameState.finishLineImage, GameState.startLineX, GameState.lineY, 20);
        }
        for (int i = 0; i < 6; ++i) {
            this.horses[i].update(100L);
            this.horses[i].paint(graphics);
        }
        graphics.drawImage(GameState.horsesMaskImage, 0, 0, 20);
        graphics.drawImage(GameState.infoBarImage, 2, 11, 20);
        graphics.drawImage(GameState.infoBarImage, 2, 233, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        int buttonX = 2;
        int labelX = 23;
        for (int j = 0; j < 6; ++j) {
            GameState.horseButtonSheet.drawFrame(graphics, GameState.horseButtonFrames[j], buttonX, 165, GameState.horseButtonImage.getHeight(), GameState.horseButtonImage.getWidth() / 2);
            buttonX += GameState.horseButtonImage.getWidth() / 2 + 3;
            if (j == this.menuSelection) {
                TextRenderer.drawString(graphics, labelX, 176, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(j + 1), GameState.fontWidths, GameState.alphabet, 13);
            }
            else {
                TextRenderer.drawString(graphics, labelX, 176, Graphics.HCENTER, GameState.redFontImage, String.valueOf(j + 1), GameState.fontWidths, GameState.alphabet, 13);
            }
            labelX += 29;
        }
        // The winner is picked once, as the horse with the highest horseProgress, and <= makes a
        // tie go to the later horse; progress is cleared in the same pass for the next race.
        // Example: progress 1, -2, 1, 0, -1, -2 gives horse 3.
        if (System.currentTimeMillis() - GameState.stateTimer >= 1000L && GameState.raceSegment > 9 && this.winningIndex == 0) {
            int best = -54;
            for (int k = 0; k < 6; ++k) {
                if (best <= GameState.horseProgress[k]) {
                    best = GameState.horseProgress[k];
                    this.winningIndex = k + 1;
                }
                GameState.horseProgress[k] = 0;
            }
        }
        if (System.currentTimeMillis() - GameState.stateTimer >= 1000L && GameState.raceSegment > 9 && this.winningIndex != 0) {
            // A win on the chosen horse returns the stake plus 4, 9, 6, 4, 2 or 10 times it for
            // horses 1 to 6. Example: raceBet 3 on horse 2 adds 300 + 2700 = 3000 credits.
            // racePaid limits this to once per race, as this block runs on every paint.
            if (this.winningIndex == this.menuSelection + 1) {
                GameState.infoBarTextSheet.drawFrame(graphics, 4, 17, 16, GameState.infoBarTextImage.getHeight() / 6, GameState.infoBarTextImage.getWidth());
                if (!GameState.racePaid) {
                    switch (this.winningIndex) {
                        case 1: {
                            this.credits += GameState.raceBet * 100 + 4 * (GameState.raceBet * 100);
                            break;
                        }
                        case 2: {
                            this.credits += GameState.raceBet * 100 + 9 * (GameState.raceBet * 100);
                            break;
                        }
                        case 3: {
                            this.credits += GameState.raceBet * 100 + 6 * (GameState.raceBet * 100);
                            break;
                        }
                        case 4: {
                            this.credits += GameState.raceBet * 100 + 4 * (GameState.raceBet * 100);
                            break;
                        }
                        case 5: {
                            this.credits += GameState.raceBet * 100 + 2 * (GameState.raceBet * 100);
                            break;
                        }
                        case 6: {
                            this.credits += GameState.raceBet * 100 + 10 * (GameState.raceBet * 100);
                            break;
                        }
                    }
                    GameState.racePaid = true;
                }
            }
            else {
                // A loss names the winning horse next to text 53.
                TextRenderer.drawString(graphics, 25, 12, Graphics.LEFT, GameState.redFontImage, this.textTable.getText(53) + " " + this.winningIndex, GameState.fontWidths, GameState.alphabet, 13);
            }
        }
        // After 7 s the horses go back to their starting places, 12 px apart in y and 10 px in x
        // as when created, and the race returns to betting with raceBet 0, which lets rebet stake
        // lastRaceBet again.
        if (System.currentTimeMillis() - GameState.stateTimer >= 7000L && GameState.raceSegment > 9) {
            int horseY = 105;
            int horseX = 82;
            for (int l = 0; l < 6; ++l) {
                this.horses[l].x = horseX;
                this.horses[l].y = horseY;
                this.horses[l].setAnimation(0);
                horseY += 12;
                horseX -= 10;
            }
            GameState.trackX = GameState.trackStartX;
            GameState.raceSegment = 0;
            GameState.finishLineX = GameState.finishLineStartX;
            GameState.startLineX = GameState.startLineStartX;
            this.winningIndex = 0;
            GameState.racePhase = 1;
            GameState.gameOverVisible = true;
            GameState.raceBet = 0;
        }
    }

    /**
     * Phase 1 takes bets and phase 2 runs. The running phase waits 7 s from raceStartTime, then
     * stops the music and sets animation 1 on the horses whose horseRunFlags entry is 0.
     */
    private void drawRace(final Graphics graphics) {
        switch (GameState.racePhase) {
            case 1: {
                this.drawRaceOdds(graphics);
                return;
            }
            case 2: {
                if (System.currentTimeMillis() - GameState.raceStartTime >= 7000L) {
                    this.soundPlayer.stop((byte)0);
                    for (int i = 0; i < 6; ++i) {
                        if (GameState.horseRunFlags[i] == 0) {
                            this.horses[i].setAnimation(1);
                        }
                    }
                }
                this.drawRaceRunning(graphics);
                break;
            }
        }
    }

    // Scrolls the track and lets random horses gain or lose ground.
    private void moveHorses(final Graphics graphics) {
        // The track image scrolls left from trackStartX; while its right edge is on screen a
        // second copy is drawn after it, so the track loops.
        graphics.drawImage(GameState.horsesBackgroundImage, GameState.trackX, 27, 20);
        // Horse 0's animation marks whether the horses run; segments 0 to 9 scroll the track, and
        // after segment 9 the horses run off to the right.
        if (this.horses[0].animationIndex == 1 && GameState.raceSegment <= 9) {
            if (GameState.trackX < 0) {
                graphics.drawImage(GameState.horsesBackgroundImage, GameState.trackX + GameState.horsesBackgroundImage.getWidth(), 27, 20);
            }
            if (GameState.raceSegment > 8) {
                graphics.drawImage(GameState.finishLineImage, GameState.finishLineX, GameState.lineY, 20);
            }
            if (GameState.raceSegment < 2) {
                graphics.drawImage(GameState.finishLineImage, GameState.startLineX, GameState.lineY, 20);
            }
            // After each wrap the first mover gains and the other two lose 3 px per paint for five
            // paints (overtakeSteps 0 to 4), 15 px each, in step with the +1 and -1 recorded in
            // horseProgress. Segment 0 has no movers yet.
            if (GameState.overtakeSteps <= 4 && GameState.raceSegment > 0) {
                this.horses[GameState.movingHorses[0]].x += 3;
                this.horses[GameState.movingHorses[1]].x -= 3;
                this.horses[GameState.movingHorses[2]].x -= 3;
                ++GameState.overtakeSteps;
            }
            // The track moves 14 px every 60 ms, and the finish line (segment 9 on) and the start
            // line (segments 0 and 1) move with it.
            if (System.currentTimeMillis() - GameState.raceScrollTime >= 60L) {
                GameState.raceScrollTime = System.currentTimeMillis();
                GameState.trackX -= 14;
                if (GameState.raceSegment > 8) {
                    GameState.finishLineX -= 14;
                }
                if (GameState.raceSegment < 2) {
                    GameState.startLineX -= 14;
                }
                // The background wraps once a full width has scrolled, and each wrap starts a new
                // segment with fresh random movers. Resetting the list to -1 first lets
                // isMovingHorse keep the three picks distinct within the segment.
                if (GameState.trackX + GameState.horsesBackgroundImage.getWidth() <= GameState.trackStartX) {
                    GameState.trackX = GameState.trackStartX;
                    ++GameState.raceSegment;
                    // Horses move only up to segment 9, so segment 10 gets no movers: the winner
                    // is the horse that leads on screen.
                    if (GameState.raceSegment > 9) {
                        return;
                    }
                    for (int i = 0; i < 3; ++i) {
                        GameState.movingHorses[i] = -1;
                    }
                    // The first pick gains a step; the next two are drawn again until they differ
                    // from the picks so far, and each of them loses a step.
                    GameState.movingHorses[0] = randomInRange(0, 5);
                    ++GameState.horseProgress[GameState.movingHorses[0]];
                    this.tempCard = randomInRange(0, 5);
                    while (isMovingHorse(this.tempCard)) {
                        this.tempCard = randomInRange(0, 5);
                    }
                    GameState.movingHorses[1] = this.tempCard;
                    --GameState.horseProgress[GameState.movingHorses[1]];
                    this.tempCard = randomInRange(0, 5);
                    while (isMovingHorse(this.tempCard)) {
                        this.tempCard = randomInRange(0, 5);
                    }
                    GameState.movingHorses[2] = this.tempCard;
                    --GameState.horseProgress[GameState.movingHorses[2]];
                    GameState.overtakeSteps = 0;
                    // Segment 9 starts the clock drawRaceRunning uses for the 1 s winner delay and
                    // the 7 s reset.
                    if (GameState.raceSegment == 9) {
                        GameState.stateTimer = System.currentTimeMillis();
                    }
                }
            }
        }
        else if (this.horses[0].animationIndex == 1) {
            // After the last segment the track stops and all horses move 10 px right per paint
            // past the final line.
            graphics.drawImage(GameState.finishLineImage, GameState.finalLineX, GameState.lineY, 20);
            for (int j = 0; j < 6; ++j) {
                this.horses[j].x += 10;
            }
        }
    }

    /**
     * Baccarat: draws the table and hands, then at most once per 400 ms, and only 4 s after
     * stateTimer, advances the round by one step. Phase 1 takes bets, 2 deals one card per step
     * and settles, and 3 (push), 4 (win) and 5 (loss) show the result until the next step resets
     * to phase 1.
     */
    private void drawBaccarat(final Graphics graphics) {
        graphics.drawImage(GameState.baccaratBackgroundImage, 0, 0, 20);
        graphics.drawImage(GameState.infoBarImage, 0, 12, 20);
        graphics.drawImage(GameState.infoBarImage, 0, 172, 20);
        graphics.drawImage(GameState.dealButtonImage, 95, 134, 20);
        graphics.drawImage(GameState.mediumButtonImage, 8, 134, 20);
        graphics.drawImage(GameState.mediumButtonImage, 43, 134, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        graphics.drawImage(GameState.creditButtonImage, 77, 134, 20);
        // Choice 1 wins when the banker total is higher, 2 when the player total is higher, and 0
        // on equal totals; 1 and 2 draw their side's table image and 0 draws neither.
        switch (GameState.baccaratChoice) {
            case 1: {
                graphics.drawImage(GameState.bankerTableImage, 24, 61, 20);
                break;
            }
            case 2: {
                graphics.drawImage(GameState.playerTableImage, 24, 61, 20);
                break;
            }
        }
        int playerX = 1;
        int bankerX = 68;
        switch (GameState.baccaratPhase) {
            case 1: {
                if (GameState.baccaratBet == 0 && GameState.gameOverVisible && GameState.blinkOn) {
                    graphics.drawImage(GameState.gameOverImage, 55, 177, 20);
                    break;
                }
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5: {
                for (int i = 0; i < GameState.playerCardCount; ++i) {
                    GameState.cardsSheet.drawFrame(graphics, GameState.playerCards[i], playerX, 54, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    playerX += 20;
                }
                for (int j = 0; j < GameState.bankerCardCount; ++j) {
                    GameState.cardsSheet.drawFrame(graphics, GameState.bankerCards[j], bankerX, 54, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    bankerX += 20;
                }
                // The player total is drawn plain and the banker total highlighted.
                drawNumber(graphics, GameState.playerTotal, false, 4, 95);
                drawNumber(graphics, GameState.bankerTotal, true, 100, 95);
                break;
            }
        }
        if (GameState.betOnePressed) {
            GameState.betOneTextSheet.drawFrame(graphics, 1, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        else {
            GameState.betOneTextSheet.drawFrame(graphics, 2, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        if (GameState.dealPressed) {
            GameState.dealTextSheet.drawFrame(graphics, 1, 105, 138, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        }
        else {
            GameState.dealTextSheet.drawFrame(graphics, 2, 105, 138, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        }
        if (GameState.rebetPressed) {
            GameState.rebetTextSheet.drawFrame(graphics, 1, 14, 138, GameState.rebetTextImage.getHeight(), GameState.rebetTextImage.getWidth() / 2);
        }
        else {
            GameState.rebetTextSheet.drawFrame(graphics, 2, 14, 138, GameState.rebetTextImage.getHeight(), GameState.rebetTextImage.getWidth() / 2);
        }
        // resultMessage picks the top line: 4 shows text 59, 5 text 60 and 3 text 61, and any
        // other value shows text 0 together with the credit line.
        int messageIndex = 0;
        switch (GameState.resultMessage) {
            case 3: {
                messageIndex = 61;
                break;
            }
            case 4: {
                messageIndex = 59;
                break;
            }
            case 5: {
                messageIndex = 60;
                break;
            }
        }
        TextRenderer.drawString(graphics, 64, 9, Graphics.HCENTER, GameState.redFontImage, this.textTable.getText(messageIndex), GameState.fontWidths, GameState.alphabet, 13);
        if (messageIndex == 0) {
            TextRenderer.drawString(graphics, 30, 9, Graphics.LEFT, GameState.whiteFontImage, this.textTable.getText(54) + ":  " + String.valueOf(this.credits), GameState.fontWidths, GameState.alphabet, 13);
        }
        TextRenderer.drawString(graphics, 170, 9, Graphics.LEFT, GameState.redFontImage, this.textTable.getText(55) + ":  " + String.valueOf(GameState.baccaratBet * 100), GameState.fontWidths, GameState.alphabet, 13);
        drawNumber(graphics, GameState.baccaratBet, true, 80, 139);
        // stateTimer is set when a round settles, so a result stays 4 s before the reset step; the
        // next deal then goes one card per 400 ms.
        if (System.currentTimeMillis() - GameState.stateTimer < 4000L || System.currentTimeMillis() - this.lastFlashTime < 400L) {
            return;
        }
        GameState.dealPressed = false;
        GameState.betOnePressed = false;
        GameState.rebetPressed = false;
        this.lastFlashTime = System.currentTimeMillis();
        GameState.blinkOn = !GameState.blinkOn;
        switch (GameState.baccaratPhase) {
            case 1: {
                // With no bet and the game-over flash on, the choice cycles 0, 1, 2 each step as
                // an idle display; the bet and up and down keys clear gameOverVisible and stop it.
                if (GameState.baccaratBet == 0 && GameState.gameOverVisible) {
                    ++GameState.baccaratChoice;
                    if (GameState.baccaratChoice > 2) {
                        GameState.baccaratChoice = 0;
                    }
                    return;
                }
                break;
            }
            case 2: {
                // isInHands rejects cards already in either hand, so no card is dealt twice in a
                // round.
                do {
                    this.tempCard = randomInRange(1, 52);
                } while (isInHands(this.tempCard));
                // Cards go player, banker, player, banker, one per step. Totals keep only their
                // last digit by taking off 10 once, which is enough since two values of at most 9
                // sum to at most 18. Example: 7 then 8 gives 15, kept as 5.
                if (GameState.playerCardCount == 0) {
                    GameState.playerCards[0] = this.tempCard;
                    ++GameState.playerCardCount;
                    GameState.playerTotal += baccaratValue(this.tempCard);
                    if (GameState.playerTotal > 9) {
                        GameState.playerTotal -= 10;
                    }
                    return;
                }
                if (GameState.playerCardCount == 1 && GameState.bankerCardCount == 0) {
                    GameState.bankerCards[0] = this.tempCard;
                    ++GameState.bankerCardCount;
                    GameState.bankerTotal += baccaratValue(this.tempCard);
                    if (GameState.bankerTotal > 9) {
                        GameState.bankerTotal -= 10;
                    }
                    return;
                }
                if (GameState.playerCardCount == 1) {
                    GameState.playerCards[1] = this.tempCard;
                    ++GameState.playerCardCount;
                    GameState.playerTotal += baccaratValue(this.tempCard);
                    if (GameState.playerTotal > 9) {
                        GameState.playerTotal -= 10;
                    }
                    return;
                }
                if (GameState.playerCardCount == 2 && GameState.bankerCardCount == 1) {
                    GameState.bankerCards[1] = this.tempCard;
                    ++GameState.bankerCardCount;
                    GameState.bankerTotal += baccaratValue(this.tempCard);
                    if (GameState.bankerTotal > 9) {
                        GameState.bankerTotal -= 10;
                    }
                    return;
                }
                if (GameState.playerCardCount != 2 || GameState.bankerCardCount != 2) {
                    return;
                }
                GameState.stateTimer = System.currentTimeMillis();
                // When both two-card totals are 7 or less, each side gets a third card in this
                // same step; otherwise the two-card totals decide.
                if (GameState.bankerTotal <= 7 && GameState.playerTotal <= 7) {
                    do {
                        this.tempCard = randomInRange(1, 52);
                    } while (isInHands(this.tempCard));
                    GameState.playerCards[2] = this.tempCard;
                    ++GameState.playerCardCount;
                    GameState.playerTotal += baccaratValue(this.tempCard);
                    if (GameState.playerTotal > 9) {
                        GameState.playerTotal -= 10;
                    }
                    do {
                        this.tempCard = randomInRange(1, 52);
                    } while (isInHands(this.tempCard));
                    GameState.bankerCards[2] = this.tempCard;
                    ++GameState.bankerCardCount;
                    GameState.bankerTotal += baccaratValue(this.tempCard);
                    if (GameState.bankerTotal > 9) {
                        GameState.bankerTotal -= 10;
                    }
                    // Payouts on the stake of baccaratBet * 100 already taken: a banker or player
                    // win returns twice the stake, a called tie nine times, and equal totals on a
                    // side bet return the stake (phase 3). Example: 3 units on player, player 8
                    // against banker 5 with no third cards, adds 600.
                    if (GameState.bankerTotal > GameState.playerTotal) {
                        if (GameState.baccaratChoice == 1) {
                            GameState.baccaratPhase = 4;
                            this.playMidi((byte)0, "/Baccarat_Win.mid");
                            GameState.resultMessage = 4;
                            this.credits += GameState.baccaratBet * 100 * 2;
                            return;
                        }
                        GameState.resultMessage = 5;
                        GameState.baccaratPhase = 5;
                        return;
                    }
                    else if (GameState.bankerTotal == GameState.playerTotal) {
                        if (GameState.baccaratChoice == 0) {
                            GameState.baccaratPhase = 4;
                            this.playMidi((byte)0, "/Baccarat_Win.mid");
                            GameState.resultMessage = 4;
                            this.credits += GameState.baccaratBet * 100 * 9;
                        }
                        else {
                            GameState.baccaratPhase = 3;
                            this.credits += GameState.baccaratBet * 100;
                        }
                    }
                    else if (GameState.baccaratChoice == 2) {
                        GameState.baccaratPhase = 4;
                        this.playMidi((byte)0, "/Baccarat_Win.mid");
                        GameState.resultMessage = 4;
                        this.credits += GameState.baccaratBet * 100 * 2;
                    }
                    else {
                        GameState.resultMessage = 5;
                        GameState.baccaratPhase = 5;
                    }
                }
                else if (GameState.bankerTotal > GameState.playerTotal) {
                    if (GameState.baccaratChoice == 1) {
                        GameState.baccaratPhase = 4;
                        this.playMidi((byte)0, "/Baccarat_Win.mid");
                        GameState.resultMessage = 4;
                        this.credits += GameState.baccaratBet * 100 * 2;
                    }
                    else {
                        GameState.resultMessage = 5;
                        GameState.baccaratPhase = 5;
                    }
                }
                else if (GameState.bankerTotal == GameState.playerTotal) {
                    if (GameState.baccaratChoice == 0) {
                        GameState.baccaratPhase = 4;
                        this.playMidi((byte)0, "/Baccarat_Win.mid");
                        GameState.resultMessage = 4;
                        this.credits += GameState.baccaratBet * 100 * 9;
                    }
                    else {
                        GameState.baccaratPhase = 3;
                        this.credits += GameState.baccaratBet * 100;
                    }
                }
                else if (GameState.baccaratChoice == 2) {
                    this.credits += GameState.baccaratBet * 100 * 2;
                    GameState.baccaratPhase = 4;
                    this.playMidi((byte)0, "/Baccarat_Win.mid");
                    GameState.resultMessage = 4;
                }
                else {
                    GameState.resultMessage = 5;
                    GameState.baccaratPhase = 5;
                }
                return;
            }
            case 3:
            case 4:
            case 5: {
                // Reset for the next bet: counts, totals and bet go to zero and the card slots to
                // -1, which isInHands relies on for the slot past each count.
                GameState.baccaratPhase = 1;
                GameState.bankerCardCount = 0;
                GameState.playerCardCount = 0;
                for (int i = 0; i < 4; ++i) {
                    GameState.bankerCards[i] = -1;
                    GameState.playerCards[i] = -1;
                }
                GameState.baccaratBet = 0;
                GameState.bankerTotal = 0;
                GameState.playerTotal = 0;
                GameState.resultMessage = 0;
                GameState.gameOverVisible = true;
                break;
            }
        }
    }

    /**
     * Blackjack: draws the buttons and hands for the current phase, then every 200 ms, once 2 s
     * have passed since stateTimer, releases the pressed buttons and runs one step: phase 2 deals,
     * 4 draws for the dealer and settles, 6 to 8 reset to phase 1, and 9 deals the split hand's
     * second card. Phase 3 waits for the player's keys and phase 1 for a bet.
     */
    private void drawBlackjack(final Graphics graphics) {
        graphics.drawImage(GameState.blackjackBackgroundImage, 0, 0, 20);
        graphics.drawImage(GameState.infoBarImage, 0, 12, 20);
        graphics.drawImage(GameState.infoBarImage, 2, 233, 20);
        graphics.drawImage(GameState.betButtonImage, 43, 134, 20);
        graphics.drawImage(GameState.dealButtonImage, 95, 134, 20);
        graphics.drawImage(GameState.creditButtonImage, 77, 134, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        graphics.drawImage(GameState.mediumButtonImage, 8, 134, 20);
        graphics.drawImage(GameState.mediumPurpleButtonImage, 32, 120, 20);
        graphics.drawImage(GameState.mediumPurpleButtonImage, 67, 120, 20);
        graphics.drawImage(GameState.smallPurpleButtonImage, 5, 120, 20);
        graphics.drawImage(GameState.smallPurpleButtonImage, 102, 120, 20);
        if (GameState.betOnePressed) {
            GameState.betOneTextSheet.drawFrame(graphics, 1, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        else {
            GameState.betOneTextSheet.drawFrame(graphics, 2, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        if (GameState.dealPressed) {
            GameState.dealTextSheet.drawFrame(graphics, 1, 105, 138, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        }
        else {
            GameState.dealTextSheet.drawFrame(graphics, 2, 105, 138, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        }
        if (GameState.hitPressed) {
            GameState.hitTextSheet.drawFrame(graphics, 1, 108, 123, GameState.hitTextImage.getHeight(), GameState.hitTextImage.getWidth() / 2);
        }
        else {
            GameState.hitTextSheet.drawFrame(graphics, 2, 108, 123, GameState.hitTextImage.getHeight(), GameState.hitTextImage.getWidth() / 2);
        }
        if (GameState.rebetPressed) {
            GameState.rebetTextSheet.drawFrame(graphics, 1, 14, 138, GameState.rebetTextImage.getHeight(), GameState.rebetTextImage.getWidth() / 2);
        }
        else {
            GameState.rebetTextSheet.drawFrame(graphics, 2, 14, 138, GameState.rebetTextImage.getHeight(), GameState.rebetTextImage.getWidth() / 2);
        }
        if (GameState.standPressed) {
            GameState.standTextSheet.drawFrame(graphics, 1, 71, 123, GameState.standTextImage.getHeight(), GameState.standTextImage.getWidth() / 2);
        }
        else {
            GameState.standTextSheet.drawFrame(graphics, 2, 71, 123, GameState.standTextImage.getHeight(), GameState.standTextImage.getWidth() / 2);
        }
        // Double shows while the third hand slot is empty and the stake can be paid again; split
        // also needs two cards of equal value, so a 10 and a king may split.
        if (GameState.handCards[2] == -1 && GameState.blackjackBet * 100 <= this.credits) {
            if (GameState.doublePressed) {
                GameState.doubleTextSheet.drawFrame(graphics, 1, 34, 123, GameState.doubleTextImage.getHeight(), GameState.doubleTextImage.getWidth() / 2);
            }
            else {
                GameState.doubleTextSheet.drawFrame(graphics, 2, 34, 123, GameState.doubleTextImage.getHeight(), GameState.doubleTextImage.getWidth() / 2);
            }
        }
        if (GameState.handCards[2] == -1 && cardValue(GameState.handCards[1], 5) == cardValue(GameState.handCards[0], 5) && GameState.blackjackBet * 100 <= this.credits) {
            if (GameState.splitPressed) {
                GameState.splitTextSheet.drawFrame(graphics, 1, 8, 123, GameState.splitTextImage.getHeight(), GameState.splitTextImage.getWidth() / 2);
            }
            else {
                GameState.splitTextSheet.drawFrame(graphics, 2, 8, 123, GameState.splitTextImage.getHeight(), GameState.splitTextImage.getWidth() / 2);
            }
        }
        int dealerX = GameState.dealerCardsX;
        int handX = GameState.handCardsX;
        int splitX = GameState.splitCardsX;
        switch (GameState.blackjackPhase) {
            case 1: {
                if (GameState.blackjackBet == 0 && GameState.blinkOn) {
                    graphics.drawImage(GameState.gameOverImage, 55, 238, 20);
                    break;
                }
                break;
            }
            // Phase 9, just after a split, draws all three hands and their totals, as the end
            // phases do, without a result message.
            case 9: {
                for (int j = 0; j < GameState.dealerCardCount; ++j) {
                    if (GameState.dealerCards[j] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.dealerCards[j], dealerX, GameState.dealerCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, dealerX, GameState.dealerCardsY, 20);
                    }
                    dealerX += 20;
                }
                for (int k = 0; k < GameState.splitCardCount; ++k) {
                    if (GameState.splitCards[k] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.splitCards[k], splitX, GameState.splitCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, splitX, GameState.splitCardsY, 20);
                    }
                    splitX += 20;
                }
                for (int i = 0; i < GameState.handCardCount; ++i) {
                    if (GameState.handCards[i] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.handCards[i], handX, GameState.handCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, handX, GameState.handCardsY, 20);
                    }
                    handX += 20;
                }
                drawNumber(graphics, GameState.dealerTotal, false, 24, 30);
                drawNumber(graphics, GameState.handTotal, true, 24, 105);
                if (GameState.dealerTotal > 21) {
                    GameState.resultTextSheet.drawFrame(graphics, 1, 10, 40, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                }
                if (GameState.handTotal > 21) {
                    GameState.resultTextSheet.drawFrame(graphics, 1, 10, 115, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                }
                if (GameState.splitActive) {
                    drawNumber(graphics, GameState.splitTotal, false, 24, 85);
                    if (GameState.splitTotal > 21) {
                        GameState.resultTextSheet.drawFrame(graphics, 1, 10, 95, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                    }
                    break;
                }
                break;
            }
            // While dealing, two slots of each hand are drawn and empty ones show a card back; the
            // dealer's second slot stays -1 in this phase, so it shows a back.
            case 2: {
                for (int l = 0; l < 2; ++l) {
                    if (GameState.dealerCards[l] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.dealerCards[l], dealerX, GameState.dealerCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, dealerX, GameState.dealerCardsY, 20);
                    }
                    if (GameState.handCards[l] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.handCards[l], handX, GameState.handCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, handX, GameState.handCardsY, 20);
                    }
                    dealerX += 20;
                    handX += 20;
                }
                drawNumber(graphics, GameState.dealerTotal, false, 24, 30);
                drawNumber(graphics, GameState.handTotal, true, 24, 105);
                break;
            }
            // Player's turn: only the dealer's first two slots are drawn, with the player's and
            // the split hand in full.
            case 3: {
                for (int d = 0; d < 2; ++d) {
                    if (GameState.dealerCards[d] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.dealerCards[d], dealerX, GameState.dealerCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, dealerX, GameState.dealerCardsY, 20);
                    }
                    dealerX += 20;
                }
                for (int s = 0; s < GameState.splitCardCount; ++s) {
                    if (GameState.splitCards[s] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.splitCards[s], splitX, GameState.splitCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, splitX, GameState.splitCardsY, 20);
                    }
                    splitX += 20;
                }
                for (int h = 0; h < GameState.handCardCount; ++h) {
                    if (GameState.handCards[h] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.handCards[h], handX, GameState.handCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, handX, GameState.handCardsY, 20);
                    }
                    handX += 20;
                }
                drawNumber(graphics, GameState.dealerTotal, false, 24, 30);
                drawNumber(graphics, GameState.handTotal, true, 24, 105);
                if (GameState.handTotal > 21) {
                    GameState.resultTextSheet.drawFrame(graphics, 1, 10, 115, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                }
                if (GameState.splitActive) {
                    drawNumber(graphics, GameState.splitTotal, false, 24, 85);
                    if (GameState.splitTotal > 21) {
                        GameState.resultTextSheet.drawFrame(graphics, 1, 10, 95, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                        break;
                    }
                    break;
                }
                break;
            }
            case 4:
            case 6:
            case 7:
            case 8: {
                for (int d = 0; d < GameState.dealerCardCount; ++d) {
                    if (GameState.dealerCards[d] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.dealerCards[d], dealerX, GameState.dealerCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, dealerX, GameState.dealerCardsY, 20);
                    }
                    dealerX += 20;
                }
                for (int s = 0; s < GameState.splitCardCount; ++s) {
                    if (GameState.splitCards[s] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.splitCards[s], splitX, GameState.splitCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, splitX, GameState.splitCardsY, 20);
                    }
                    splitX += 20;
                }
                for (int h = 0; h < GameState.handCardCount; ++h) {
                    if (GameState.handCards[h] != -1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.handCards[h], handX, GameState.handCardsY, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, handX, GameState.handCardsY, 20);
                    }
                    handX += 20;
                }
                drawNumber(graphics, GameState.dealerTotal, false, 24, 30);
                drawNumber(graphics, GameState.handTotal, true, 24, 105);
                if (GameState.dealerTotal > 21) {
                    GameState.resultTextSheet.drawFrame(graphics, 1, 10, 40, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                }
                if (GameState.handTotal > 21) {
                    GameState.resultTextSheet.drawFrame(graphics, 1, 10, 115, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                }
                if (GameState.splitActive) {
                    drawNumber(graphics, GameState.splitTotal, false, 24, 85);
                    if (GameState.splitTotal > 21) {
                        GameState.resultTextSheet.drawFrame(graphics, 1, 10, 95, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                    }
                }
                // A natural, message 3 set in the deal step, is shown as message 4, with the win
                // text 59.
                if (GameState.resultMessage == 3) {
                    GameState.resultMessage = 4;
                }
                int messageIndex = 0;
                switch (GameState.resultMessage) {
                    case 3: {
                        messageIndex = 61;
                        break;
                    }
                    case 4: {
                        messageIndex = 59;
                        break;
                    }
                    case 5: {
                        messageIndex = 60;
                        break;
                    }
                }
                TextRenderer.drawString(graphics, 64, 9, Graphics.HCENTER, GameState.redFontImage, this.textTable.getText(messageIndex), GameState.fontWidths, GameState.alphabet, 13);
                if (GameState.blackjackPhase == 8) {
                    GameState.resultTextSheet.drawFrame(graphics, 3, 182, 1223, GameState.resultTextImage.getHeight() / 3, GameState.resultTextImage.getWidth());
                    break;
                }
                break;
            }
        }
        // The bet is drawn highlighted; the credit line is hidden in phases 4, 6, 7 and 8.
        drawNumber(graphics, GameState.blackjackBet, true, 80, 139);
        if (GameState.blackjackPhase != 4 && GameState.blackjackPhase != 8 && GameState.blackjackPhase != 6 && GameState.blackjackPhase != 7) {
            TextRenderer.drawString(graphics, 30, 9, Graphics.LEFT, GameState.whiteFontImage, this.textTable.getText(54) + ":  " + String.valueOf(this.credits), GameState.fontWidths, GameState.alphabet, 13);
        }
        // Steps need 2 s since stateTimer, which select and rebet set when dealing starts and each
        // settlement sets, so dealing begins 2 s after the press and a result stays 2 s before the
        // reset.
        if (System.currentTimeMillis() - GameState.stateTimer >= 2000L && System.currentTimeMillis() - this.lastFlashTime >= 200L) {
            this.lastFlashTime = System.currentTimeMillis();
            GameState.rebetPressed = false;
            GameState.dealPressed = false;
            GameState.betOnePressed = false;
            GameState.hitPressed = false;
            GameState.doublePressed = false;
            GameState.standPressed = false;
            GameState.splitPressed = false;
            if (GameState.blackjackPhase == 2) {
                // The dealer gets a card only at dealIndex 0, then the player one, so a deal
                // leaves the dealer one card and the player two. Each card goes through cardValue,
                // whose reduced flag means an ace counted as 11 must now count 1, so 10 is taken
                // off the total.
                this.tempCard = randomInRange(1, 52);
                while (isDealtCard(this.tempCard)) {
                    this.tempCard = randomInRange(1, 52);
                }
                if (GameState.dealIndex == 0) {
                    GameState.dealerCards[GameState.dealIndex] = this.tempCard;
                    GameState.dealerTotal += cardValue(this.tempCard, 0);
                    if (GameState.dealerAceReduced) {
                        GameState.dealerTotal -= 10;
                        GameState.dealerAceReduced = false;
                    }
                }
                do {
                    this.tempCard = randomInRange(1, 52);
                } while (isDealtCard(this.tempCard));
                GameState.handCards[GameState.dealIndex] = this.tempCard;
                GameState.handTotal += cardValue(this.tempCard, 1);
                if (GameState.handAceReduced) {
                    GameState.handTotal -= 10;
                    GameState.handAceReduced = false;
                }
                ++GameState.dealIndex;
                if (GameState.dealIndex == 2) {
                    GameState.blackjackPhase = 3;
                    // A two-card 21 is paid at once, twice the stake, and the dealer does not
                    // play.
                    if (GameState.handTotal == 21) {
                        GameState.blackjackPhase = 6;
                        this.playMidi((byte)0, "/BlackJ_Win.mid");
                        this.credits += GameState.blackjackBet * 100 * 2;
                        GameState.resultMessage = 3;
                        GameState.stateTimer = System.currentTimeMillis();
                        GameState.blackjackBet = 0;
                        return;
                    }
                }
                return;
            }
            else if (GameState.blackjackPhase == 1) {
                // Idle display: with no bet, each step lights one of split, double, stand and hit
                // in turn (hintIndex 0 to 3).
                if (GameState.blackjackBet == 0) {
                    GameState.blinkOn = !GameState.blinkOn;
                    GameState.splitPressed = false;
                    GameState.doublePressed = false;
                    GameState.hitPressed = false;
                    GameState.standPressed = false;
                    switch (GameState.hintIndex) {
                        case 0: {
                            GameState.splitPressed = true;
                            break;
                        }
                        case 1: {
                            GameState.doublePressed = true;
                            break;
                        }
                        case 2: {
                            GameState.standPressed = true;
                            break;
                        }
                        case 3: {
                            GameState.hitPressed = true;
                            break;
                        }
                    }
                    ++GameState.hintIndex;
                    if (GameState.hintIndex > 3) {
                        GameState.hintIndex = 0;
                        return;
                    }
                }
            }
            else if (GameState.blackjackPhase == 4) {
                // The dealer draws one card per step, at least one, until above 16, then settles.
                // Without a split: a loss (phase 7) when the dealer has more without busting or
                // the player bust, a push (8) returning the stake, or else a win (6) returning
                // twice the stake. Example: a bet of 2 units, player 18 and dealer 22 adds 400.
                do {
                    this.tempCard = randomInRange(1, 52);
                } while (isDealtCard(this.tempCard));
                GameState.dealerCards[GameState.dealerCardCount] = this.tempCard;
                GameState.dealerTotal += cardValue(this.tempCard, 0);
                if (GameState.dealerAceReduced) {
                    GameState.dealerTotal -= 10;
                    GameState.dealerAceReduced = false;
                }
                ++GameState.dealerCardCount;
                if (GameState.dealerTotal > 16) {
                    GameState.stateTimer = System.currentTimeMillis();
                    if (!GameState.splitActive) {
                        if ((GameState.dealerTotal > GameState.handTotal && GameState.dealerTotal <= 21) || GameState.handTotal > 21) {
                            GameState.blackjackPhase = 7;
                            GameState.resultMessage = 5;
                        }
                        else if (GameState.dealerTotal == GameState.handTotal) {
                            GameState.blackjackPhase = 8;
                            this.credits += GameState.blackjackBet * 100;
                            GameState.resultMessage = 0;
                        }
                        else {
                            GameState.blackjackPhase = 6;
                            this.playMidi((byte)0, "/BlackJ_Win.mid");
                            this.credits += GameState.blackjackBet * 100 * 2;
                            GameState.resultMessage = 4;
                        }
                        GameState.blackjackBet = 0;
                        return;
                    }
                    // With a split, both hands are settled against the dealer, and a bust hand
                    // loses whatever the dealer holds. The second result sets the phase, and any
                    // win then forces phase 6 and message 4.
                    if ((GameState.dealerTotal > GameState.handTotal && GameState.dealerTotal <= 21) || GameState.handTotal > 21) {
                        GameState.blackjackPhase = 7;
                        GameState.mainHandWon = false;
                    }
                    else if (GameState.dealerTotal == GameState.handTotal) {
                        GameState.blackjackPhase = 8;
                        this.credits += GameState.blackjackBet * 100;
                    }
                    else {
                        GameState.blackjackPhase = 6;
                        this.playMidi((byte)0, "/BlackJ_Win.mid");
                        GameState.mainHandWon = true;
                        this.credits += GameState.blackjackBet * 100 * 2;
                    }
                    if ((GameState.dealerTotal > GameState.splitTotal && GameState.dealerTotal <= 21) || GameState.splitTotal > 21) {
                        GameState.blackjackPhase = 7;
                        GameState.splitHandWon = false;
                        GameState.resultMessage = 5;
                    }
                    else if (GameState.dealerTotal == GameState.splitTotal) {
                        GameState.blackjackPhase = 8;
                        this.credits += GameState.blackjackBet * 100;
                        GameState.resultMessage = 0;
                    }
                    else {
                        GameState.blackjackPhase = 6;
                        this.playMidi((byte)0, "/BlackJ_Win.mid");
                        GameState.splitHandWon = true;
                        this.credits += GameState.blackjackBet * 100 * 2;
                    }
                    if (GameState.splitHandWon || GameState.mainHandWon) {
                        GameState.blackjackPhase = 6;
                        this.playMidi((byte)0, "/BlackJ_Win.mid");
                        GameState.resultMessage = 4;
                    }
                    GameState.blackjackBet = 0;
                    return;
                }
            }
            else {
                if (GameState.blackjackPhase == 6 || GameState.blackjackPhase == 7 || GameState.blackjackPhase == 8) {
                    GameState.blackjackPhase = 1;
                    // Reset for the next round: dealerCardCount 1 and handCardCount 2 preset the
                    // counts the next deal fills, all card slots go to -1, and playingSplitHand
                    // true makes a later split play the split hand first.
                    GameState.dealerCardCount = 1;
                    GameState.handCardCount = 2;
                    GameState.splitCardCount = 0;
                    GameState.handTotal = 0;
                    GameState.splitTotal = 0;
                    GameState.dealerTotal = 0;
                    GameState.dealIndex = 0;
                    for (int c = 0; c < 8; ++c) {
                        GameState.handCards[c] = -1;
                        GameState.dealerCards[c] = -1;
                        GameState.splitCards[c] = -1;
                    }
                    GameState.dealerSoftAce = false;
                    GameState.handSoftAce = false;
                    GameState.splitActive = false;
                    GameState.playingSplitHand = true;
                    GameState.mainHandWon = false;
                    GameState.splitHandWon = false;
                    return;
                }
                // After a split, one step deals the split hand's second card into slot 1, as the
                // split set dealIndex 1, scores it with the split hand's ace flags, and returns to
                // phase 3.
                if (GameState.blackjackPhase == 9 && GameState.dealIndex < 2) {
                    do {
                        this.tempCard = randomInRange(1, 52);
                    } while (isDealtCard(this.tempCard));
                    GameState.splitCards[GameState.dealIndex] = this.tempCard;
                    GameState.splitTotal += cardValue(this.tempCard, 2);
                    GameState.splitActive = true;
                    GameState.blackjackPhase = 3;
                    ++GameState.dealIndex;
                }
            }
        }
    }

    // Draws a one or two digit number with the digit sprites; highlighted uses the second row.
    private static void drawNumber(final Graphics graphics, int value, final boolean highlighted, final int x, final int y) {
        // Zero uses frame 10 and highlighted values add 10. Example: 7 plain is frame 7 and
        // highlighted frame 17; 20 plain draws the tens as frame 2 at x - 5 and the units as frame
        // 10 at x + 5.
        if (value <= 9) {
            if (value == 0) {
                value = 10;
            }
            if (highlighted) {
                value += 10;
            }
            GameState.digitsSheet.drawFrame(graphics, value, x, y, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
            return;
        }
        int tens = value / 10;
        if (highlighted) {
            tens += 10;
        }
        GameState.digitsSheet.drawFrame(graphics, tens, x - 5, y, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
        int units = value % 10;
        if (units == 0) {
            units = 10;
        }
        if (highlighted) {
            units += 10;
        }
        GameState.digitsSheet.drawFrame(graphics, units, x + 5, y, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
    }

    /**
     * Video poker with a joker. Phase 1 waits with card backs and a roaming joker, 2 deals one
     * card per step and then waits for holds, 3 replaces unheld cards and scores the hand, 4 shows
     * the result and 5 is the double-up. The top part draws the table and pay table; the end
     * advances one step each time pokerDelay ms have passed since lastBlinkTime.
     */
    private void drawPoker(final Graphics graphics) {
        int cardX = 5;
        int holdX = 5;
        graphics.drawImage(GameState.backdropImage, 0, 0, 20);
        if (GameState.pokerPhase != 5) {
            graphics.drawImage(GameState.pokerTableImage, 2, 10, 20);
            graphics.setColor(16711680);
            // The bet frame marks pay table column 1 for a bet of 1 and column 2 for any higher
            // bet, as the second column shows the current bet.
            if (this.betLevel == 1) {
                graphics.drawRect(GameState.pokerBetFrame[0] + GameState.pokerBetFrame[1] * this.betLevel, GameState.pokerBetFrame[2], GameState.pokerBetFrame[3], GameState.pokerBetFrame[4]);
                graphics.drawRect(GameState.pokerBetFrame[0] + 1 + GameState.pokerBetFrame[1] * this.betLevel, GameState.pokerBetFrame[2] + 1, GameState.pokerBetFrame[3] - 2, GameState.pokerBetFrame[4] - 1);
            }
            else {
                graphics.drawRect(GameState.pokerBetFrame[0] + GameState.pokerBetFrame[1] * 2, GameState.pokerBetFrame[2], GameState.pokerBetFrame[3], GameState.pokerBetFrame[4]);
                graphics.drawRect(GameState.pokerBetFrame[0] + 1 + GameState.pokerBetFrame[1] * 2, GameState.pokerBetFrame[2] + 1, GameState.pokerBetFrame[3] - 2, GameState.pokerBetFrame[4] - 1);
            }
        }
        else if (GameState.blinkOn) {
            GameState.bonusArrowsSheet.drawFrame(graphics, 1, 5, 75, GameState.bonusArrowsImage.getHeight(), GameState.bonusArrowsImage.getWidth() / 2);
        }
        else {
            GameState.bonusArrowsSheet.drawFrame(graphics, 2, 65, 75, GameState.bonusArrowsImage.getHeight(), GameState.bonusArrowsImage.getWidth() / 2);
        }
        graphics.drawImage(GameState.betButtonImage, 43, 134, 20);
        graphics.drawImage(GameState.betButtonImage, 8, 134, 20);
        graphics.drawImage(GameState.dealButtonImage, 95, 134, 20);
        graphics.drawImage(GameState.creditButtonImage, 77, 134, 20);
        graphics.drawImage(GameState.exitArrowImage, 0, 152, 20);
        GameState.digitsSheet.drawFrame(graphics, this.betLevel, 80, 139, GameState.digitsImage.getHeight() / 2, GameState.digitsImage.getWidth() / 10);
        switch (GameState.pokerPhase) {
            case 1: {
                for (int i = 0; i < 5; ++i) {
                    // The joker picture moves along the five backs, one place per step, as the
                    // idle display.
                    if (GameState.jokerPosition == i) {
                        graphics.drawImage(GameState.jokerImage, cardX, 96, 20);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, cardX, 96, 20);
                    }
                    GameState.holdButtonSheet.drawFrame(graphics, 1, holdX, 125, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
                    cardX += GameState.cardBackImage.getWidth() + 3;
                    holdX += GameState.holdButtonImage.getWidth() / 2 + 3;
                }
                if (GameState.blinkOn) {
                    graphics.drawImage(GameState.gameOverImage, 55, 165, 20);
                    break;
                }
                break;
            }
            case 2: {
                for (int j = 0; j < 5; ++j) {
                    // Slots not yet dealt (-1) show backs while dealing; 53 is the joker.
                    if (GameState.pokerHand[j] != -1) {
                        if (GameState.pokerHand[j] == 53) {
                            graphics.drawImage(GameState.jokerImage, cardX, 96, 20);
                        }
                        else {
                            GameState.cardsSheet.drawFrame(graphics, GameState.pokerHand[j], cardX, 96, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                        }
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, cardX, 96, 20);
                    }
                    if (GameState.holdFlags[j] == -1) {
                        GameState.holdButtonSheet.drawFrame(graphics, 1, holdX, 125, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
                    }
                    else {
                        GameState.holdButtonSheet.drawFrame(graphics, 2, holdX, 125, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
                    }
                    cardX += GameState.cardBackImage.getWidth() + 3;
                    holdX += GameState.holdButtonImage.getWidth() / 2 + 3;
                }
                break;
            }
            case 3:
            case 4: {
                for (int k = 0; k < 5; ++k) {
                    if (GameState.pokerHand[k] == 53) {
                        graphics.drawImage(GameState.jokerImage, cardX, 96, 20);
                    }
                    else {
                        GameState.cardsSheet.drawFrame(graphics, GameState.pokerHand[k], cardX, 96, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    if (GameState.holdFlags[k] == -1) {
                        GameState.holdButtonSheet.drawFrame(graphics, 1, holdX, 125, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
                    }
                    else {
                        GameState.holdButtonSheet.drawFrame(graphics, 2, holdX, 125, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
                    }
                    cardX += GameState.cardBackImage.getWidth() + 3;
                    holdX += GameState.holdButtonImage.getWidth() / 2 + 3;
                }
                break;
            }
            case 5: {
                for (int l = 0; l < 5; ++l) {
                    if (GameState.pokerHand[l] == 53) {
                        graphics.drawImage(GameState.jokerImage, cardX, 96, 20);
                    }
                    else {
                        GameState.cardsSheet.drawFrame(graphics, GameState.pokerHand[l], cardX, 96, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    cardX += GameState.cardBackImage.getWidth() + 3;
                }
                // Only hold buttons 0, 2 and 4 are drawn, the ones keys 1, 3 and 6 light during
                // the double-up; holdFlags are cleared every 300 ms in this phase, so each press
                // shows briefly.
                for (int h = 0; h < 5; h += 2) {
                    if (GameState.holdFlags[h] == -1) {
                        GameState.holdButtonSheet.drawFrame(graphics, 1, holdX, 125, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
                    }
                    else {
                        GameState.holdButtonSheet.drawFrame(graphics, 2, holdX, 125, GameState.holdButtonImage.getHeight(), GameState.holdButtonImage.getWidth() / 2);
                    }
                    holdX += (GameState.holdButtonImage.getWidth() / 2 + 3) * 2;
                }
                break;
            }
        }
        if (GameState.betOnePressed) {
            GameState.betOneTextSheet.drawFrame(graphics, 1, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        else {
            GameState.betOneTextSheet.drawFrame(graphics, 2, 47, 138, GameState.betOneTextImage.getHeight(), GameState.betOneTextImage.getWidth() / 2);
        }
        if (GameState.betMaxPressed) {
            GameState.betMaxTextSheet.drawFrame(graphics, 1, 11, 138, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
        }
        else {
            GameState.betMaxTextSheet.drawFrame(graphics, 2, 11, 138, GameState.betMaxTextImage.getHeight(), GameState.betMaxTextImage.getWidth() / 2);
        }
        if (GameState.dealPressed) {
            GameState.dealTextSheet.drawFrame(graphics, 1, 105, 138, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        }
        else {
            GameState.dealTextSheet.drawFrame(graphics, 2, 105, 138, GameState.dealTextImage.getHeight(), GameState.dealTextImage.getWidth() / 2);
        }
        // A nonzero pokerWin replaces the credit line with text 59 and the amount.
        if (GameState.pokerWin == 0) {
            TextRenderer.drawString(graphics, 30, 81, Graphics.LEFT, GameState.redFontImage, this.textTable.getText(54) + ":", GameState.fontWidths, GameState.alphabet, 13);
            TextRenderer.drawString(graphics, 80, 81, Graphics.LEFT, GameState.whiteFontImage, String.valueOf(this.credits), GameState.fontWidths, GameState.alphabet, 13);
        }
        else {
            TextRenderer.drawString(graphics, 64, 81, Graphics.HCENTER, GameState.redFontImage, this.textTable.getText(59) + " " + String.valueOf(GameState.pokerWin), GameState.fontWidths, GameState.alphabet, 13);
        }
        if (GameState.pokerPhase != 5) {
            // While a scoring hand is shown, pokerDelay is set to 2500 on each paint, so phase 4
            // lasts 2.5 s for a win, while a losing hand keeps the 1500 set at scoring. The white
            // pay table is drawn only inside the winning row's clip, over the yellow one.
            if (this.handWon) {
                GameState.pokerDelay = 2500L;
                graphics.drawImage(GameState.payTableYellowImage, 2, 12, 20);
                graphics.setColor(16777215);
                graphics.drawRect(43 + 22 * this.betLevel, 3 + 8 * GameState.handRank, 22, 8);
                graphics.setClip(0, 2 + 8 * GameState.handRank, 80, 8);
                graphics.drawImage(GameState.payTableWhiteImage, 2, 12, 20);
                graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            }
            else {
                graphics.drawImage(GameState.payTableYellowImage, 2, 12, 20);
            }
            // Pay table: a column for one coin and a column for the current bet.
            int columnX = 84;
            for (int multiplier = 1; multiplier <= 2; ++multiplier, columnX += 27) {
                // The second column shows 2 coins, or the actual bet for bets of 3 to 5; once
                // multiplier is set to betLevel, the loop's increment ends the loop.
                if (this.betLevel > 2 && multiplier == 2) {
                    multiplier = this.betLevel;
                }
                int rowY = 8;
                for (int row = 1; row <= 10; ++row, rowY += 7) {
                    switch (row) {
                        case 1: {
                            // Pay per coin by handRank 1 to 10: 1100, 500, 100, 40, 10, 9, 7, 5, 3
                            // and 2. pokerWin is set here, during paint, where the winning row
                            // meets the column equal to betLevel. Example: betLevel 5 with two
                            // pairs (rank 9) sets pokerWin to 15, while betLevel 1 matches only
                            // column 1.
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 1100), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 1100;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 1100), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 2: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 500), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 500;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 500), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 3: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 100), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 100;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 100), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 4: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 40), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 40;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 40), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 5: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 10), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 10;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 10), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 6: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 9), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 9;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 9), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 7: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 7), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 7;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 7), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 8: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 5), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 5;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 5), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 9: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 3), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 3;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 3), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                        case 10: {
                            if (this.handWon && GameState.handRank == row && this.betLevel == multiplier) {
                                TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.whiteFontImage, String.valueOf(multiplier * 2), GameState.fontWidths, GameState.alphabet, 13);
                                GameState.pokerWin = multiplier * 2;
                                break;
                            }
                            TextRenderer.drawString(graphics, columnX, rowY, Graphics.HCENTER, GameState.redFontImage, String.valueOf(multiplier * 2), GameState.fontWidths, GameState.alphabet, 13);
                            break;
                        }
                    }
                }
            }
        }
        else {
            // Double-up cards: once a guess is revealed all are face up; otherwise the newest
            // stays face down. Empty slots show backs.
            int doubleX = 11;
            for (int c = 0; c < GameState.doubleCardCount; ++c) {
                if (GameState.doubleCards[c] == -1) {
                    graphics.drawImage(GameState.cardBackImage, doubleX, 24, 20);
                }
                else {
                    if (GameState.doubleReveal) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.doubleCards[c], doubleX, 24, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else if (c < GameState.doubleCardCount - 1) {
                        GameState.cardsSheet.drawFrame(graphics, GameState.doubleCards[c], doubleX, 24, GameState.cardsImage.getHeight() / 4, GameState.cardsImage.getWidth() / 13);
                    }
                    else {
                        graphics.drawImage(GameState.cardBackImage, doubleX, 24, 20);
                    }
                    doubleX += 20;
                }
            }
        }
        // Every 300 ms the blink toggles and pressed buttons are released; in the double-up the
        // hold flags are cleared as well.
        if (System.currentTimeMillis() - this.lastFlashTime >= 300L) {
            this.lastFlashTime = System.currentTimeMillis();
            GameState.blinkOn = !GameState.blinkOn;
            GameState.dealPressed = false;
            GameState.betOnePressed = false;
            GameState.betMaxPressed = false;
            if (GameState.pokerPhase == 5) {
                for (int h = 0; h < 5; ++h) {
                    GameState.holdFlags[h] = -1;
                }
            }
        }
        // Step timer: pokerDelay is 500 when idle, 100 while dealing, 1500 or 2500 on the result,
        // 800 after a won guess and 5 while a win is counted in.
        if (System.currentTimeMillis() - this.lastBlinkTime < GameState.pokerDelay) {
            return;
        }
        this.lastBlinkTime = System.currentTimeMillis();
        switch (GameState.pokerPhase) {
            case 1: {
                // Idle: jokerPosition runs 0 to 4 and wraps.
                ++GameState.jokerPosition;
                if (GameState.jokerPosition > 4) {
                    GameState.jokerPosition = 0;
                    break;
                }
                break;
            }
            case 2: {
                // One card per step into dealIndex; after the fifth, dealing is cleared and select
                // may start the draw.
                if (GameState.dealing) {
                    // The first draw can give 53, the joker, but redraws after a duplicate stay
                    // within 1..52.
                    this.tempCard = randomInRange(1, 53);
                    // isDrawnCard also rejects a second 53, and draws in phase 3 never give it, so
                    // a hand holds at most one joker.
                    while (isDrawnCard(this.tempCard)) {
                        this.tempCard = randomInRange(1, 52);
                    }
                    GameState.pokerHand[GameState.dealIndex] = this.tempCard;
                    ++GameState.dealIndex;
                    if (GameState.dealIndex > 4) {
                        GameState.dealing = false;
                        GameState.dealIndex = 0;
                        break;
                    }
                    break;
                }
                break;
            }
            case 3: {
                // Draw: one position per step, replaced only when not held, though held positions
                // still take a step. After position 4 the hand is scored and phase 4 begins, with
                // dealing set true for the next deal.
                if (!GameState.dealing) {
                    if (GameState.holdFlags[GameState.dealIndex] == -1) {
                        this.tempCard = randomInRange(1, 52);
                        while (isDrawnCard(this.tempCard)) {
                            this.tempCard = randomInRange(1, 52);
                        }
                        GameState.pokerHand[GameState.dealIndex] = this.tempCard;
                    }
                    ++GameState.dealIndex;
                    if (GameState.dealIndex > 4) {
                        GameState.dealing = true;
                        this.evaluatePokerHand();
                        GameState.pokerDelay = 1500L;
                        GameState.pokerPhase = 4;
                        GameState.dealIndex = 0;
                        break;
                    }
                    break;
                }
                break;
            }
            case 4: {
                // A loss clears the hand and returns to phase 1; a win starts the double-up with
                // its first card, drawn from 1 to 52.
                if (!this.handWon) {
                    GameState.pokerPhase = 1;
                    for (int h = 0; h < 5; ++h) {
                        GameState.pokerHand[h] = -1;
                        GameState.holdFlags[h] = -1;
                    }
                    GameState.pokerDelay = 500L;
                    break;
                }
                GameState.pokerPhase = 5;
                for (int h = 0; h < 5; ++h) {
                    GameState.holdFlags[h] = -1;
                }
                GameState.doubleCard = randomInRange(1, 52);
                GameState.doubleCards[GameState.doubleCardCount] = GameState.doubleCard;
                ++GameState.doubleCardCount;
                System.out.println(cardRank(GameState.doubleCard));
                break;
            }
            case 5: {
                // Collecting moves one credit from pokerWin to credits per step; at zero the round
                // resets to phase 1.
                if (GameState.collecting) {
                    if (GameState.pokerWin > 0) {
                        ++this.credits;
                        --GameState.pokerWin;
                    }
                    else {
                        GameState.pokerDelay = 500L;
                        GameState.collecting = false;
                        GameState.pokerPhase = 1;
                        for (int h = 0; h < 5; ++h) {
                            GameState.pokerHand[h] = -1;
                            GameState.holdFlags[h] = -1;
                        }
                        this.handWon = false;
                        GameState.doubleReveal = false;
                        GameState.doubleLost = false;
                    }
                }
                // After a guess is revealed, the next step draws a new card; the row keeps the
                // three newest by shifting left once four are held.
                if (GameState.doubleReveal) {
                    GameState.doubleReveal = false;
                    GameState.doubleCard = randomInRange(1, 52);
                    GameState.doubleCards[GameState.doubleCardCount] = GameState.doubleCard;
                    ++GameState.doubleCardCount;
                    if (GameState.doubleCardCount > 3) {
                        --GameState.doubleCardCount;
                        for (int c = 0; c <= 2; ++c) {
                            GameState.doubleCards[c] = GameState.doubleCards[c + 1];
                        }
                        GameState.doubleCards[3] = -1;
                    }
                    this.playMidi((byte)0, "/duplicar_general_MIDI.mid");
                    System.out.println(cardRank(GameState.doubleCard));
                }
                // A lost guess forfeits pokerWin and resets to phase 1 in this same step.
                if (GameState.doubleLost) {
                    GameState.pokerDelay = 500L;
                    GameState.collecting = false;
                    GameState.pokerPhase = 1;
                    for (int h = 0; h < 5; ++h) {
                        GameState.pokerHand[h] = -1;
                        GameState.holdFlags[h] = -1;
                    }
                    this.handWon = false;
                    GameState.pokerWin = 0;
                    GameState.doubleReveal = false;
                    GameState.doubleLost = false;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Checks the banker hand through index bankerCardCount and the player hand through
     * playerCardCount, one slot past the cards dealt; those slots hold -1 after a reset, which
     * never equals a card from 1 to 52.
     */
    private static boolean isInHands(final int card) {
        boolean found = false;
        for (int i = 0; i <= GameState.bankerCardCount; ++i) {
            if (card == GameState.bankerCards[i]) {
                found = true;
                break;
            }
        }
        for (int j = 0; j <= GameState.playerCardCount; ++j) {
            if (card == GameState.playerCards[j]) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * True when the horse is already among this segment's three movers; the -1 placeholders match
     * no horse.
     */
    private static boolean isMovingHorse(final int horse) {
        boolean found = false;
        for (int i = 0; i < 3; ++i) {
            if (horse == GameState.movingHorses[i]) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Checks the dealer, main and split hands, each through one slot past its count; the reset
     * sets eight slots per hand to -1, so unused slots never match a card.
     */
    private static boolean isDealtCard(final int card) {
        boolean found = false;
        for (int i = 0; i <= GameState.dealerCardCount; ++i) {
            if (card == GameState.dealerCards[i]) {
                found = true;
                break;
            }
        }
        for (int j = 0; j <= GameState.handCardCount; ++j) {
            if (card == GameState.handCards[j]) {
                found = true;
                break;
            }
        }
        for (int k = 0; k <= GameState.splitCardCount; ++k) {
            if (card == GameState.splitCards[k]) {
                found = true;
                break;
            }
        }
        return found;
    }

    private static boolean isDrawnCard(final int card) {
        boolean found = false;
        // The whole hand is compared: while dealing the later positions are still empty (-1), and
        // in the draw phase this keeps out the held cards and the card being replaced.
        for (int i = 0; i < 5; ++i) {
            if (card == GameState.pokerHand[i]) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Tries the hands from best to worst and records the first match as handRank 1 to 10, the pay
     * table row; a hand matching none leaves handWon false, as dealPoker set it.
     */
    private void evaluatePokerHand() {
        if (this.hasFiveOfAKind()) {
            this.handWon = true;
            GameState.handRank = 1;
        }
        else if (this.hasRoyalFlush()) {
            this.handWon = true;
            GameState.handRank = 2;
        }
        else if (this.hasStraightFlush()) {
            this.handWon = true;
            GameState.handRank = 3;
        }
        else if (this.hasFourOfAKind()) {
            this.handWon = true;
            GameState.handRank = 4;
        }
        else if (this.hasFullHouse()) {
            this.handWon = true;
            GameState.handRank = 5;
        }
        else if (this.hasFlush()) {
            this.handWon = true;
            GameState.handRank = 6;
        }
        else if (this.hasStraight()) {
            this.handWon = true;
            GameState.handRank = 7;
        }
        else if (this.hasThreeOfAKind()) {
            this.handWon = true;
            GameState.handRank = 8;
        }
        else if (this.hasTwoPairs()) {
            this.handWon = true;
            GameState.handRank = 9;
        }
        else if (this.hasJacksOrBetter()) {
            this.handWon = true;
            GameState.handRank = 10;
        }
        if (this.handWon) {
            this.playMidi((byte)0, "/Poker_Win.mid");
        }
    }

    /**
     * For each card j, counts later cards of equal rank and lets the joker count once as a further
     * match; a total of 4 means five alike. The joker's rank is 14, so it matches no real card by
     * rank. Example: K K K K and the joker: card 0 finds three kings, then the joker, giving 4.
     */
    private boolean hasFiveOfAKind() {
        boolean result = false;
        int jokerUsed = 0;
        int jokerCount = 0;
        for (int j = 0; j < 5; ++j) {
            int matches = 0;
            for (int n = 1 + j; n < 5; ++n) {
                if (cardRank(GameState.pokerHand[j]) == cardRank(GameState.pokerHand[n])) {
                    ++matches;
                }
                else if ((GameState.pokerHand[j] == 53 && jokerUsed == 0) || (GameState.pokerHand[n] == 53 && jokerUsed == 0)) {
                    ++jokerCount;
                    jokerUsed = 1;
                }
                if (matches + jokerCount == 4) {
                    result = true;
                    break;
                }
            }
            if (result) {
                return result;
            }
        }
        return result;
    }

    /**
     * The flush test comes first, against card 0, or card 1 when card 0 is the joker, which is
     * skipped. The run must then start at 10: an ace with a 10 sets lowest to 10, and an ace
     * without one sets 11 so the joker can stand in. Each step looks for rank lowest + step, an
     * ace counting as 14, and the joker fills the first missing step.
     */
    private boolean hasRoyalFlush() {
        boolean result = true;
        int jokerUsed = 0;
        int lowest = 399;
        int reference = 0;
        if (GameState.pokerHand[0] == 53) {
            reference = 1;
        }
        for (int n = 0; n < 5; ++n) {
            if (GameState.pokerHand[n] != 53 && cardSuit(GameState.pokerHand[reference]) != cardSuit(GameState.pokerHand[n])) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        if (result) {
            result = false;
            int found = 0;
            for (int c = 0; c < 5; ++c) {
                if (lowest > cardRank(GameState.pokerHand[c])) {
                    lowest = cardRank(GameState.pokerHand[c]);
                }
            }
            if (lowest == 1) {
                for (int c = 0; c < 5; ++c) {
                    if (cardRank(GameState.pokerHand[c]) == 10) {
                        lowest = 10;
                    }
                }
                if (lowest == 1) {
                    lowest = 11;
                }
            }
            for (int step = 0; step < 5; ++step) {
                for (int c = 0; c < 5; ++c) {
                    if (lowest + step == cardRank(GameState.pokerHand[c]) || (lowest + step == 14 && cardRank(GameState.pokerHand[c]) == 1)) {
                        ++found;
                        break;
                    }
                }
                if (found == step) {
                    for (int c = 0; c < 5; ++c) {
                        if (GameState.pokerHand[c] == 53 && jokerUsed == 0) {
                            ++found;
                            jokerUsed = 1;
                            break;
                        }
                    }
                }
            }
            // Example: A J Q K and the joker, all one suit: lowest is 11, steps 11 to 14 are
            // found, step 15 takes the joker, so found is 5 and the hand counts.
            if ((found == 5 && lowest == 10) || (found == 5 && lowest == 11)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The same flush test, then five consecutive ranks from the lowest, with the joker filling the
     * first gap; aces count only low here, and the ace-high run is caught by hasRoyalFlush before.
     * Example: 5 6 7 8 9 of one suit, or 5 6 8 9 and the joker.
     */
    private boolean hasStraightFlush() {
        boolean result = true;
        int jokerUsed = 0;
        int lowest = 399;
        int reference = 0;
        if (GameState.pokerHand[0] == 53) {
            reference = 1;
        }
        for (int n = 0; n < 5; ++n) {
            if (GameState.pokerHand[n] != 53 && cardSuit(GameState.pokerHand[reference]) != cardSuit(GameState.pokerHand[n])) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        if (result) {
            result = false;
            int found = 0;
            for (int c = 0; c < 5; ++c) {
                if (lowest > cardRank(GameState.pokerHand[c])) {
                    lowest = cardRank(GameState.pokerHand[c]);
                }
            }
            for (int step = 0; step < 5; ++step) {
                for (int c = 0; c < 5; ++c) {
                    if (lowest + step == cardRank(GameState.pokerHand[c])) {
                        ++found;
                        break;
                    }
                }
                if (found == step) {
                    for (int c = 0; c < 5; ++c) {
                        if (GameState.pokerHand[c] == 53 && jokerUsed == 0) {
                            ++found;
                            jokerUsed = 1;
                            break;
                        }
                    }
                }
            }
            if (found == 5) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Like hasFiveOfAKind with a target of 3: three later matches, or two and the joker.
     */
    private boolean hasFourOfAKind() {
        boolean result = false;
        int jokerUsed = 0;
        int jokerCount = 0;
        for (int j = 0; j < 5; ++j) {
            int matches = 0;
            for (int n = 1 + j; n < 5; ++n) {
                if (cardRank(GameState.pokerHand[j]) == cardRank(GameState.pokerHand[n])) {
                    ++matches;
                }
                else if ((GameState.pokerHand[j] == 53 && jokerUsed == 0) || (GameState.pokerHand[n] == 53 && jokerUsed == 0)) {
                    ++jokerCount;
                    jokerUsed = 1;
                }
                if (matches + jokerCount == 3) {
                    result = true;
                    break;
                }
            }
            if (result) {
                return result;
            }
        }
        return result;
    }

    private boolean hasFullHouse() {
        boolean result = false;
        int jokerUsed = 0;
        int tripleIndex = 0;
        for (int i = 0; i < 5; ++i) {
            int matches = 0;
            for (int n = 0; n < 5; ++n) {
                // The first pass looks for a rank with two more matching cards among the other
                // four, with the joker counting as a match wherever it lies; tripleIndex keeps a
                // card of that rank. The second pass looks for a pair of another rank, and the
                // joker may stand in it only if the three did not use it.
                if (n != i && (cardRank(GameState.pokerHand[i]) == cardRank(GameState.pokerHand[n]) || GameState.pokerHand[n] == 53)) {
                    ++matches;
                    if (GameState.pokerHand[n] != 53) {
                        tripleIndex = i;
                    }
                    else {
                        jokerUsed = 1;
                    }
                }
                if (matches == 2) {
                    result = true;
                    break;
                }
            }
            if (result) {
                break;
            }
        }
        // Example: Q Q Q 7 7: the first pass stops at card 0 with two matches, and the second
        // finds the 7s at positions 3 and 4.
        if (result) {
            result = false;
            for (int i = 0; i < 5; ++i) {
                if (cardRank(GameState.pokerHand[tripleIndex]) != cardRank(GameState.pokerHand[i])) {
                    for (int n = i + 1; n < 5; ++n) {
                        if (cardRank(GameState.pokerHand[i]) == cardRank(GameState.pokerHand[n]) || GameState.pokerHand[n] == 53 && jokerUsed == 0) {
                            result = true;
                            break;
                        }
                        if (result) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every card but the joker must share the suit of card 0, or of card 1 when card 0 is the
     * joker.
     */
    private boolean hasFlush() {
        boolean result = true;
        int reference = 0;
        if (GameState.pokerHand[0] == 53) {
            reference = 1;
        }
        for (int i = 0; i < 5; ++i) {
            if (GameState.pokerHand[i] != 53 && cardSuit(GameState.pokerHand[reference]) != cardSuit(GameState.pokerHand[i])) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * The lowest rank decides the start. An ace moves high when a 10 is present (10 to ace), or
     * failing that a jack (jack to ace, with the joker as the 10). Example: A 2 3 4 5 keeps lowest
     * 1 and finds all five steps; A J Q K and the joker start at 11 and the joker fills the last
     * step.
     */
    private boolean hasStraight() {
        boolean result = false;
        int jokerUsed = 0;
        int lowest = 399;
        int found = 0;
        for (int c = 0; c < 5; ++c) {
            if (lowest > cardRank(GameState.pokerHand[c])) {
                lowest = cardRank(GameState.pokerHand[c]);
            }
        }
        if (lowest == 1) {
            for (int c = 0; c < 5; ++c) {
                if (cardRank(GameState.pokerHand[c]) == 10) {
                    lowest = 10;
                }
            }
            if (lowest == 1) {
                for (int c = 0; c < 5; ++c) {
                    if (cardRank(GameState.pokerHand[c]) == 11) {
                        lowest = 11;
                    }
                }
            }
        }
        // The joker only fills a gap. Its rank, 14, must not also count as an ace, or a pair
        // with three cards of a run would pass, such as 10 J K K and the joker.
        for (int step = 0; step < 5; ++step) {
            for (int c = 0; c < 5; ++c) {
                if (GameState.pokerHand[c] != 53 && (lowest + step == cardRank(GameState.pokerHand[c]) || (lowest + step == 14 && cardRank(GameState.pokerHand[c]) == 1))) {
                    ++found;
                    break;
                }
            }
            if (found == step) {
                for (int c = 0; c < 5; ++c) {
                    if (GameState.pokerHand[c] == 53 && jokerUsed == 0) {
                        ++found;
                        jokerUsed = 1;
                        break;
                    }
                }
            }
        }
        if (found == 5) {
            result = true;
        }
        return result;
    }

    /**
     * Loads the file named by languageFile into textTable; run calls it at start and the language
     * menu after each choice.
     */
    private void loadLanguageText() {
        try {
            final InputStream resourceAsStream = this.getClass().getResourceAsStream(this.languageFile);
            this.textTable.load(null, resourceAsStream, 3453, 80);
            resourceAsStream.close();
        }
        catch (IOException ex) {}
    }

    /**
     * Target of 2: two later matches, or one and the joker.
     */
    private boolean hasThreeOfAKind() {
        boolean result = false;
        int jokerUsed = 0;
        int jokerCount = 0;
        for (int j = 0; j < 5; ++j) {
            int matches = 0;
            for (int n = 1 + j; n < 5; ++n) {
                if (cardRank(GameState.pokerHand[j]) == cardRank(GameState.pokerHand[n])) {
                    ++matches;
                }
                else if ((GameState.pokerHand[j] == 53 && jokerUsed == 0) || (GameState.pokerHand[n] == 53 && jokerUsed == 0)) {
                    ++jokerCount;
                    jokerUsed = 1;
                }
                if (matches + jokerCount == 2) {
                    result = true;
                    break;
                }
            }
            if (result) {
                return result;
            }
        }
        return result;
    }

    /**
     * Counts equal-rank pairs over all pairs of cards and passes at two. Three alike would also
     * count three pairs, but that hand is caught earlier; the joker's rank matches no other card,
     * so it takes no part.
     */
    private boolean hasTwoPairs() {
        boolean result = false;
        int pairs = 0;
        for (int j = 0; j < 5; ++j) {
            for (int n = j + 1; n < 5; ++n) {
                if (cardRank(GameState.pokerHand[j]) == cardRank(GameState.pokerHand[n])) {
                    ++pairs;
                }
                if (pairs == 2) {
                    result = true;
                    break;
                }
            }
            if (result) {
                return result;
            }
        }
        return result;
    }

    /**
     * A pair of jacks, queens, kings or aces, or one such card with the joker; the joker's rank of
     * 14 passes the first test itself. Example: K 5 K 2 9 passes at cards 0 and 2.
     */
    private boolean hasJacksOrBetter() {
        boolean result = false;
        for (int j = 0; j < 5; ++j) {
            if (cardRank(GameState.pokerHand[j]) > 10 || cardRank(GameState.pokerHand[j]) == 1 || GameState.pokerHand[j] == 53) {
                for (int k = j + 1; k < 5; ++k) {
                    if (cardRank(GameState.pokerHand[j]) == cardRank(GameState.pokerHand[k]) || (GameState.pokerHand[k] == 53 && (cardRank(GameState.pokerHand[j]) > 10 || cardRank(GameState.pokerHand[j]) == 1)) || (GameState.pokerHand[j] == 53 && (cardRank(GameState.pokerHand[k]) > 10 || cardRank(GameState.pokerHand[k]) == 1))) {
                        result = true;
                        break;
                    }
                    if (result) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    // Blackjack value of a card for the given hand (0 dealer, 1 player, 2 split); aces count 11 while they fit.
    private static int cardValue(final int card, final int hand) {
        int value;
        // Cards 1 to 52 run in four blocks of 13; taking off the block start gives rank 1 to 13,
        // and face cards cap at 10. Hand 5, used by the double and split checks, matches no branch
        // below, so it returns the plain value and leaves the flags alone; -1 gives -1.
        if (card > 39) {
            value = card - 39;
        }
        else if (card > 26) {
            value = card - 26;
        }
        else if (card > 13) {
            value = card - 13;
        }
        else {
            value = card;
        }
        if (value > 10) {
            value = 10;
        }
        if (hand == 0) {
            // An ace counts 11 if the total stays within 21, marking the hand soft. Later, when
            // the hand is soft and a card would pass 21, the reduced flag is set and the caller
            // takes off 10. Example: A then 9 is 20; a following 5 makes 25, reduced to 15.
            if (!GameState.dealerSoftAce && value == 1) {
                if (GameState.dealerTotal + 11 <= 21) {
                    value = 11;
                    GameState.dealerSoftAce = true;
                }
            }
            else if (GameState.dealerSoftAce && GameState.dealerTotal + value > 21) {
                GameState.dealerAceReduced = true;
                GameState.dealerSoftAce = false;
            }
        }
        else if (hand == 1) {
            if (!GameState.handSoftAce && value == 1) {
                if (GameState.handTotal + 11 <= 21) {
                    value = 11;
                    GameState.handSoftAce = true;
                }
            }
            else if (GameState.handSoftAce && GameState.handTotal + value > 21) {
                GameState.handAceReduced = true;
                GameState.handSoftAce = false;
            }
        }
        else if (hand == 2) {
            if (!GameState.splitSoftAce && value == 1) {
                if (GameState.splitTotal + 11 <= 21) {
                    value = 11;
                    GameState.splitSoftAce = true;
                }
            }
            else if (GameState.splitSoftAce && GameState.splitTotal + value > 21) {
                GameState.splitAceReduced = true;
                GameState.splitSoftAce = false;
            }
        }
        return value;
    }

    /**
     * Rank 1 to 13 within the card's block of 13; the joker, 53, gives 14 and an empty slot, -1,
     * gives -1.
     */
    private static int cardRank(final int card) {
        int rank;
        if (card > 39) {
            rank = card - 39;
        }
        else if (card > 26) {
            rank = card - 26;
        }
        else if (card > 13) {
            rank = card - 13;
        }
        else {
            rank = card;
        }
        return rank;
    }

    /**
     * Rank with 10 and the face cards counting 0 and aces counting 1.
     */
    private static int baccaratValue(final int card) {
        int value;
        if (card > 39) {
            value = card - 39;
        }
        else if (card > 26) {
            value = card - 26;
        }
        else if (card > 13) {
            value = card - 13;
        }
        else {
            value = card;
        }
        if (value > 9) {
            value = 0;
        }
        return value;
    }

    /**
     * The block of 13 the card falls in, 1 to 4; the joker, 53, falls in block 4.
     */
    private static int cardSuit(final int card) {
        int suit;
        if (card > 39) {
            suit = 4;
        }
        else if (card > 26) {
            suit = 3;
        }
        else if (card > 13) {
            suit = 2;
        }
        else {
            suit = 1;
        }
        return suit;
    }

    // Returns a random value between min and max, retrying until it is not below min.
    private static int randomInRange(final int min, final int max) {
        int value;
        // nextInt() can be negative, so the remainder runs from -max to max, and values below min
        // are drawn again. randomInRange(1, 52) therefore yields 1..52 and randomInRange(0, 46)
        // yields 0..46.
        while ((value = random.nextInt() % (max + 1)) < min) {}
        return value;
    }

    /**
     * Routes each key to the handler of the current screen. getGameAction throws for key codes
     * that are not valid, and the catch then leaves action 0, which the soft key tests accept;
     * screens without a case, such as the cover, logo, blink prompt and bonus animations, ignore
     * keys.
     */
    public final void keyPressed(final int key) {
        int gameAction = 0;
        try {
            gameAction = this.getGameAction(key);
        }
        catch (Exception ex) {}
        switch (this.screenState) {
            case 1:
            case 11:
            case 16:
            case 18:
            case 23: {
                this.handleMainMenuKey(key, gameAction);
                return;
            }
            case 2: {
                this.handlePokerKey(key, gameAction);
                return;
            }
            case 3: {
                this.handleBlackjackKey(key, gameAction);
                return;
            }
            case 4: {
                this.handleBaccaratKey(key, gameAction);
                return;
            }
            case 5: {
                this.handleSlotKey(key, gameAction);
                return;
            }
            case 6: {
                this.handleHorseKey(key, gameAction);
                return;
            }
            case 7: {
                this.handleGameSelectKey(key, gameAction);
                break;
            }
            case 9: {
                this.handleHelpPageKey(key, gameAction);
                return;
            }
            case 10: {
                this.handleHelpPageKey(key, gameAction);
                return;
            }
            case 15:
            case 24: {
                this.handleQuestionKey(key, gameAction);
                return;
            }
            case 17: {
                this.handleBonusKey(key, gameAction);
                return;
            }
            case 19: {
                this.handleScrollKey(key, gameAction);
                return;
            }
            case 20: {
                this.handleLeaveKey(key, gameAction);
                return;
            }
            case 22: {
                this.handleLanguageKey(key, gameAction);
                return;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Rules pages: left and right pick a page, each with its first text entry, entry count and
     * scroll limit, and up and down move listY by 12 between scrollLimit and 36.
     */
    private void handleScrollKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            // fromMainMenu records whether help was opened from the help menu (11) or from the
            // pause menu (18), and back returns there.
            this.screenState = (byte)(this.fromMainMenu ? 11 : 18);
            this.menuSelection = 0;
            GameState.chipY = 50;
            this.loadStateImages();
        }
        else if (action == Canvas.RIGHT || key == Canvas.KEY_NUM6) {
            // Right skips page 3 and stops at 4.
            ++this.menuSelection;
            if (this.menuSelection == 3) {
                ++this.menuSelection;
            }
            if (this.menuSelection > 4) {
                --this.menuSelection;
            }
            // Every page change starts at the top.
            this.listY = 36;
            switch (this.menuSelection) {
                case 0: {
                    this.textOffset = 41;
                    this.visibleLines = 6;
                    this.scrollLimit = -116;
                    break;
                }
                case 1: {
                    this.textOffset = 28;
                    this.visibleLines = 6;
                    this.scrollLimit = -730;
                    break;
                }
                case 2: {
                    this.textOffset = 48;
                    this.visibleLines = 1;
                    // A limit of 38 is above the start of 36, so a single-entry page cannot
                    // scroll: down takes listY to 24, below 38, and it is moved back.
                    this.scrollLimit = 38;
                    break;
                }
                case 3: {
                    this.textOffset = 47;
                    this.visibleLines = 1;
                    this.scrollLimit = 38;
                    break;
                }
                case 4: {
                    this.textOffset = 34;
                    this.visibleLines = 7;
                    this.scrollLimit = -782;
                    break;
                }
            }
        }
        else if (action == Canvas.LEFT || key == Canvas.KEY_NUM4) {
            --this.menuSelection;
            if (this.menuSelection < 0) {
                ++this.menuSelection;
            }
            this.listY = 36;
            switch (this.menuSelection) {
                case 0: {
                    this.textOffset = 41;
                    this.visibleLines = 6;
                    this.scrollLimit = -116;
                    break;
                }
                case 1: {
                    this.textOffset = 28;
                    this.visibleLines = 6;
                    this.scrollLimit = -730;
                    break;
                }
                case 2: {
                    this.textOffset = 48;
                    this.visibleLines = 1;
                    this.scrollLimit = 38;
                    break;
                }
                case 3: {
                    this.textOffset = 47;
                    this.visibleLines = 1;
                    this.scrollLimit = 38;
                    break;
                }
                case 4: {
                    this.textOffset = 34;
                    this.visibleLines = 7;
                    this.scrollLimit = -782;
                    break;
                }
            }
        }
        else if (action == Canvas.UP || key == Canvas.KEY_NUM2) {
            this.listY += 12;
            if (this.listY > 36) {
                this.listY -= 12;
            }
        }
        else if (action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
            this.listY -= 12;
            if (this.listY < this.scrollLimit) {
                this.listY += 12;
            }
        }
    }

    /**
     * Leave-game page (20): back returns to the pause menu, whose images are still loaded, and
     * select goes to game select.
     */
    private void handleLeaveKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            this.screenState = 18;
        }
        else if (key == Canvas.KEY_NUM5 || action == Canvas.FIRE || isSelectKey(key, action)) {
            this.screenState = 7;
            this.loadStateImages();
        }
    }

    private void handleLanguageKey(final int key, final int action) {
        if (key == Canvas.KEY_NUM5 || action == Canvas.FIRE || isSelectKey(key, action)) {
            // From settings (fromMainMenu) this returns to screen 23; at first start it goes on to
            // the logo screen 8.
            this.screenState = (byte)(this.fromMainMenu ? 23 : 8);
            switch (this.menuSelection) {
                case 0: {
                    this.languageFile = "/unicode_en.txt";
                    break;
                }
                case 1: {
                    this.languageFile = "/unicode_es.txt";
                    break;
                }
                case 2: {
                    this.languageFile = "/unicode_fr.txt";
                    break;
                }
                case 3: {
                    this.languageFile = "/unicode_al.txt";
                    break;
                }
                case 4: {
                    this.languageFile = "/unicode_it.txt";
                    break;
                }
            }
            // The chosen language's texts load at once; when the target is settings (23), its
            // sound entry is set to text 10 or 13 by the sound state, and other targets load their
            // images instead.
            this.menuSelection = 0;
            GameState.chipY = 50;
            this.loadLanguageText();
            GameState.stateTimer = System.currentTimeMillis();
            if (this.screenState == 23) {
                this.menuItems = GameState.settingsMenuItems;
                if (GameState.soundEnabled) {
                    this.menuItems[0] = 10;
                }
                else {
                    this.menuItems[0] = 13;
                }
            }
            else {
                this.loadStateImages();
            }
            // The store keeps only the latest choice: it is cleared, then saved.
            this.languageStore.clear();
            this.languageStore.save(this.languageFile);
        }
        else if (action == Canvas.UP || key == Canvas.KEY_NUM2) {
            // Up and down start the sliding chip as in handleMainMenuKey; a move past either end
            // is undone and does not animate.
            if (!GameState.menuAnimating) {
                this.previousSelection = this.menuSelection;
                --this.menuSelection;
                GameState.menuAnimating = true;
                if (this.menuSelection < 0) {
                    ++this.menuSelection;
                    GameState.menuAnimating = false;
                }
                else {
                    GameState.menuScrollStep = 0;
                }
                GameState.menuScrollDirection = -1;
            }
        }
        else if (action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
            if (!GameState.menuAnimating) {
                this.previousSelection = this.menuSelection;
                ++this.menuSelection;
                GameState.menuAnimating = true;
                if (this.menuSelection == this.menuItems.length) {
                    --this.menuSelection;
                    GameState.menuAnimating = false;
                }
                else {
                    GameState.menuScrollStep = 0;
                }
                GameState.menuScrollDirection = 1;
            }
        }
    }

    /**
     * Pages 15 and 24 share this handler; the branches differ by screenState.
     */
    private void handleQuestionKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            // From page 24, the main menu uses newGameMenuItems when no game is saved, which
            // matches the shifted index in handleMainMenuKey. Back from here turns sound off and
            // stops the music the language menu started, while select keeps it and starts the menu
            // music.
            if (this.screenState == 24) {
                this.menuItems = GameState.mainMenuItems;
                this.screenState = 1;
                if (this.settingsStore.recordCount == 0) {
                    this.menuItems = GameState.newGameMenuItems;
                }
                GameState.soundEnabled = false;
                this.soundPlayer.stop((byte)0);
                this.loadStateImages();
            }
            else {
                this.screenState = 1;
                this.menuSelection = 0;
                this.loadStateImages();
                GameState.chipY = 50;
            }
        }
        else if (key == Canvas.KEY_NUM5 || action == Canvas.FIRE || isSelectKey(key, action)) {
            if (this.screenState == 24) {
                this.menuItems = GameState.mainMenuItems;
                this.screenState = 1;
                if (this.settingsStore.recordCount == 0) {
                    this.menuItems = GameState.newGameMenuItems;
                }
                this.playMidi((byte)0, "/Menu.mid");
                this.loadStateImages();
            }
            else {
                this.screenState = 16;
                this.menuSelection = 0;
                this.loadStateImages();
                GameState.chipY = 50;
                this.menuItems = GameState.gamesMenuItems;
                // Select on page 15 starts over with 3000 credits, saved at once.
                this.settingsStore.save("3000");
                this.credits = 3000;
            }
        }
    }

    /**
     * About and controls pages: back and select both return to the help menu (11) or the pause
     * menu (18) by fromMainMenu; the other keys only change menuSelection within 0 to 4.
     */
    private void handleHelpPageKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            if (this.fromMainMenu) {
                this.screenState = 11;
                this.menuSelection = 0;
                this.loadStateImages();
                GameState.chipY = 50;
            }
            else {
                this.menuSelection = 0;
                GameState.chipY = 50;
                this.screenState = 18;
                this.loadStateImages();
            }
        }
        else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || isSelectKey(key, action)) {
            if (this.fromMainMenu) {
                this.screenState = 11;
                this.menuSelection = 0;
                this.loadStateImages();
                GameState.chipY = 50;
            }
            else {
                this.menuSelection = 0;
                this.screenState = 18;
                GameState.chipY = 50;
                this.loadStateImages();
            }
        }
        else if (action == Canvas.RIGHT || key == Canvas.KEY_NUM6 || action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
            ++this.menuSelection;
            if (this.menuSelection > 4) {
                --this.menuSelection;
            }
        }
        else if (action == Canvas.LEFT || key == Canvas.KEY_NUM4 || action == Canvas.UP || key == Canvas.KEY_NUM2) {
            --this.menuSelection;
            if (this.menuSelection < 0) {
                ++this.menuSelection;
            }
        }
    }

    /**
     * Bonus select: select buys the chosen bonus when the credits cover its price, saves the new
     * balance and opens its animation screen; otherwise the screen stays 17. Either way the images
     * reload and stateTimer restarts, which times the 3.5 s animation.
     */
    private void handleBonusKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            this.screenState = 16;
            this.menuSelection = 0;
            GameState.menuScrollStep = 0;
            GameState.chipY = 50;
            this.loadStateImages();
        }
        else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || isSelectKey(key, action)) {
            switch (this.menuSelection) {
                case 0: {
                    if (this.credits >= 1000000) {
                        this.credits -= 1000000;
                        this.settingsStore.clear();
                        this.settingsStore.save(String.valueOf(this.credits));
                        this.screenState = 13;
                        this.animationData = loadAnimation("/Bugatti_anim.anu");
                        this.animation = new SpriteAnimation(this.animationData);
                        break;
                    }
                    break;
                }
                case 1: {
                    if (this.credits >= 5000) {
                        this.credits -= 5000;
                        this.settingsStore.clear();
                        this.settingsStore.save(String.valueOf(this.credits));
                        this.screenState = 14;
                        this.animationData = loadAnimation("/Girl_animation.anu");
                        this.animation = new SpriteAnimation(this.animationData);
                        break;
                    }
                    break;
                }
            }
            this.loadStateImages();
            GameState.stateTimer = System.currentTimeMillis();
        }
        else if (action == Canvas.RIGHT || key == Canvas.KEY_NUM6 || action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
            ++this.menuSelection;
            if (this.menuSelection > 1) {
                --this.menuSelection;
            }
        }
        else if (action == Canvas.LEFT || key == Canvas.KEY_NUM4 || action == Canvas.UP || key == Canvas.KEY_NUM2) {
            --this.menuSelection;
            if (this.menuSelection < 0) {
                ++this.menuSelection;
            }
        }
    }

    /**
     * Back saves the credits and returns to the games menu; select sets up the game at the
     * selector and shows the blink prompt (12) for 3 s before it opens; left rotates the icons.
     */
    private void handleGameSelectKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            this.screenState = 16;
            this.menuSelection = 0;
            this.menuItems = GameState.gamesMenuItems;
            GameState.chipY = 50;
            this.loadStateImages();
            this.settingsStore.clear();
            this.settingsStore.save(String.valueOf(this.credits));
        }
        else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || isSelectKey(key, action)) {
            // Music stops when a game is chosen.
            this.soundPlayer.stop((byte)0);
            // Selector entries: 1 poker (screen 2), 2 baccarat (4), 3 slots (5), 4 horse race (6)
            // and 5 blackjack (3).
            switch (GameState.gameIconOrder[1]) {
                case 1: {
                    this.nextState = 2;
                    break;
                }
                case 2: {
                    GameState.resultMessage = 0;
                    this.nextState = 4;
                    break;
                }
                case 3: {
                    GameState.gameOverVisible = true;
                    // spinDelay 122 marks the reels as stopped, and winAmount -1 marks that no
                    // spin has been made.
                    GameState.spinDelay = 122L;
                    this.winAmount = -1;
                    this.nextState = 5;
                    break;
                }
                case 4: {
                    int horseY = 105;
                    int horseX = 82;
                    // Loads the six horse sprites, each 12 px lower and 10 px further left than
                    // the one before, and selects horse 1 alone, whatever menu entry or horse
                    // was chosen before.
                    for (int i = 1; i < 7; ++i) {
                        this.animationData = loadAnimation("/Horse0" + i + ".anu");
                        this.horses[i - 1] = new SpriteAnimation(this.animationData);
                        this.horses[i - 1].x = horseX;
                        this.horses[i - 1].y = horseY;
                        this.horses[i - 1].setAnimation(0);
                        horseY += 12;
                        horseX -= 10;
                        GameState.horseButtonFrames[i - 1] = 1;
                    }
                    GameState.horseButtonFrames[0] = 2;
                    this.menuSelection = 0;
                    GameState.racePaid = false;
                    GameState.trackX = GameState.trackStartX;
                    GameState.raceSegment = 0;
                    GameState.finishLineX = GameState.finishLineStartX;
                    GameState.startLineX = GameState.startLineStartX;
                    this.winningIndex = 0;
                    GameState.racePhase = 1;
                    GameState.gameOverVisible = true;
                    GameState.lastRaceBet = 0;
                    GameState.raceBet = 0;
                    this.nextState = 6;
                    break;
                }
                case 5: {
                    this.nextState = 3;
                    break;
                }
            }
            // The 3 s prompt counts from here.
            GameState.stateTimer = System.currentTimeMillis();
            this.screenState = 12;
        }
        else if (key == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
            // Rotates the game icons around the selector.
            final int last = GameState.gameIconOrder[5];
            // Entries 1..5 hold the five games and entries 1..4 are drawn. Each moves one place
            // and the old entry 5 comes to position 1, so every game reaches the selector.
            for (int i = 5; i > 1; --i) {
                GameState.gameIconOrder[i] = GameState.gameIconOrder[i - 1];
            }
            GameState.gameIconOrder[1] = last;
        }
    }

    private void handleSlotKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            this.screenState = 18;
            this.menuItems = GameState.pauseMenuItems;
            // The pause menu's entry 1 is the sound toggle, and its label is refreshed on the way
            // in.
            this.menuItems[1] = (GameState.soundEnabled ? 10 : 13);
            this.menuSelection = 0;
            GameState.chipY = 50;
            this.loadStateImages();
        }
        else if (GameState.spinDelay < 120L) {
            // While a spin is in progress, select, bet one and bet max wait for the reels to
            // stop: the spin is paid by slotBet, and one stake gets one result.
            return;
        }
        else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || isSelectKey(key, action)) {
            // A spin costs slotBet credits, 1 to 3, and restarts the reels at spinDelay 20;
            // winAmount 0 arms the single payout.
            if (this.credits >= GameState.slotBet) {
                GameState.spinDelay = 20L;
                this.credits -= GameState.slotBet;
                this.winAmount = 0;
                GameState.gameOverVisible = false;
            }
        }
        else if (key == Canvas.KEY_NUM3 || action == Canvas.GAME_B) {
            // Bet one cycles 1, 2, 3, 1.
            ++GameState.slotBet;
            if (GameState.slotBet > 3) {
                GameState.slotBet = 1;
            }
            GameState.gameOverVisible = false;
        }
        else if ((key == Canvas.KEY_NUM1 || action == Canvas.GAME_A) && this.credits >= 3) {
            // Bet max stakes 3 and spins, when the credits cover it as select's spin needs.
            GameState.slotBet = 3;
            GameState.spinDelay = 20L;
            this.credits -= GameState.slotBet;
            this.winAmount = 0;
            GameState.gameOverVisible = false;
        }
    }

    /**
     * Race keys: back pauses, keeping the chosen horse in savedSelection; select starts a race
     * once a bet is placed; up and down choose among the six horses while betting; 3 adds a unit,
     * 9 rebets and 1 bets max.
     */
    private void handleHorseKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            this.screenState = 18;
            this.menuItems = GameState.pauseMenuItems;
            this.menuItems[1] = (GameState.soundEnabled ? 10 : 13);
            this.savedSelection = this.menuSelection;
            this.menuSelection = 0;
            GameState.chipY = 50;
            // Only the menu images are added and nothing is released; continuing from the pause
            // menu reloads the race set.
            loadBaseImages();
        }
        else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || isSelectKey(key, action)) {
            switch (GameState.racePhase) {
                case 1: {
                    if (GameState.raceBet > 0) {
                        GameState.racePhase = 2;
                        GameState.raceStartTime = System.currentTimeMillis();
                        this.playMidi((byte)0, "/Inicio_Carrera.mid");
                        GameState.racePaid = false;
                        break;
                    }
                    break;
                }
            }
        }
        else if (key == Canvas.KEY_NUM2 || action == Canvas.UP) {
            if (GameState.racePhase == 1) {
                // The old horse's button goes back to frame 1 and the new one shows frame 2.
                GameState.horseButtonFrames[this.menuSelection] = 1;
                --this.menuSelection;
                if (this.menuSelection < 0) {
                    ++this.menuSelection;
                }
                GameState.horseButtonFrames[this.menuSelection] = 2;
            }
        }
        else if (key == Canvas.KEY_NUM8 || action == Canvas.DOWN) {
            if (GameState.racePhase == 1) {
                GameState.horseButtonFrames[this.menuSelection] = 1;
                ++this.menuSelection;
                if (this.menuSelection > 5) {
                    --this.menuSelection;
                }
                GameState.horseButtonFrames[this.menuSelection] = 2;
            }
        }
        else if (key == Canvas.KEY_NUM3 || action == Canvas.GAME_B) {
            if (this.credits >= 100 && GameState.racePhase == 1) {
                // Each press adds one unit of 100 credits, up to 50; at 50 the bet wraps to 1 and
                // 4900 credits, the 49 units above it, come back.
                if (GameState.raceBet < 50) {
                    GameState.betOnePressed = true;
                    GameState.gameOverVisible = false;
                    ++GameState.raceBet;
                    GameState.lastRaceBet = GameState.raceBet;
                    this.credits -= 100;
                }
                else {
                    GameState.betOnePressed = true;
                    GameState.gameOverVisible = false;
                    GameState.raceBet = 1;
                    GameState.lastRaceBet = 1;
                    this.credits += 4900;
                }
            }
        }
        else if (key == Canvas.KEY_NUM9 || action == Canvas.GAME_D) {
            // Rebet stakes lastRaceBet again after a race has reset raceBet to 0, when the credits
            // cover it.
            if (GameState.racePhase == 1 && this.credits >= GameState.lastRaceBet * 100 && GameState.lastRaceBet > 0 && GameState.raceBet != GameState.lastRaceBet) {
                GameState.rebetPressed = true;
                GameState.gameOverVisible = false;
                GameState.raceBet = GameState.lastRaceBet;
                this.credits -= GameState.raceBet * 100;
            }
        }
        else if ((key == Canvas.KEY_NUM1 || action == Canvas.GAME_A) && this.credits >= 5000 && GameState.racePhase == 1) {
            // Bet max gives back a bet already placed, stakes 50 units and starts the race, which
            // is paid once like one started with select.
            GameState.betMaxPressed = true;
            GameState.gameOverVisible = false;
            this.credits += GameState.raceBet * 100;
            GameState.racePaid = false;
            GameState.raceBet = 50;
            this.credits -= GameState.raceBet * 100;
            GameState.lastRaceBet = 50;
            GameState.racePhase = 2;
            GameState.raceStartTime = System.currentTimeMillis();
            this.playMidi((byte)0, "/Inicio_Carrera.mid");
        }
    }

    private void handleBaccaratKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            this.screenState = 18;
            this.menuItems = GameState.pauseMenuItems;
            this.menuItems[1] = (GameState.soundEnabled ? 10 : 13);
            this.menuSelection = 0;
            GameState.chipY = 50;
            this.loadStateImages();
        }
        else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || isSelectKey(key, action)) {
            // Select starts dealing and remembers the bet for rebet.
            if (GameState.baccaratPhase == 1 && GameState.baccaratBet > 0) {
                GameState.dealPressed = true;
                GameState.baccaratPhase = 2;
                GameState.lastBaccaratBet = GameState.baccaratBet;
            }
        }
        else if (key == Canvas.KEY_NUM3 || action == Canvas.GAME_B) {
            // Units of 100 up to 30; at 30 the bet wraps to 1 and 2900 credits come back.
            if (GameState.baccaratBet < 30 && this.credits >= 100 && GameState.baccaratPhase == 1) {
                GameState.betOnePressed = true;
                GameState.gameOverVisible = false;
                ++GameState.baccaratBet;
                this.credits -= 100;
            }
            else if (GameState.baccaratBet == 30 && GameState.baccaratPhase == 1) {
                GameState.baccaratBet = 1;
                this.credits += 2900;
            }
        }
        else if (key == Canvas.KEY_NUM9 || action == Canvas.GAME_D) {
            // Rebet first returns the current bet, then stakes lastBaccaratBet; the credits check
            // uses the balance before that return.
            if (this.credits >= GameState.lastBaccaratBet * 100 && GameState.baccaratPhase == 1 && GameState.lastBaccaratBet > 0) {
                this.credits += GameState.baccaratBet * 100;
                GameState.rebetPressed = true;
                GameState.gameOverVisible = false;
                GameState.baccaratBet = GameState.lastBaccaratBet;
                this.credits -= GameState.baccaratBet * 100;
            }
        }
        else if (key == Canvas.KEY_NUM2 || action == Canvas.UP) {
            if (GameState.baccaratPhase == 1) {
                GameState.gameOverVisible = false;
                // Up and down move the choice within 0 to 2 and stop the idle cycling.
                --GameState.baccaratChoice;
                if (GameState.baccaratChoice < 0) {
                    GameState.baccaratChoice = 0;
                }
            }
        }
        else if (key == Canvas.KEY_NUM8 || action == Canvas.DOWN) {
            if (GameState.baccaratPhase == 1) {
                GameState.gameOverVisible = false;
                ++GameState.baccaratChoice;
                if (GameState.baccaratChoice > 2) {
                    GameState.baccaratChoice = 2;
                }
            }
        }
    }

    /**
     * Blackjack keys: select deals a placed bet, 1 hits, 2 stands, 3 adds a unit, 4 doubles, 6
     * splits and 9 rebets; hit, stand, double and split act only in phase 3.
     */
    private void handleBlackjackKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            this.screenState = 18;
            this.menuItems = GameState.pauseMenuItems;
            this.menuItems[1] = (GameState.soundEnabled ? 10 : 13);
            this.menuSelection = 0;
            GameState.chipY = 50;
            this.loadStateImages();
        }
        else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || isSelectKey(key, action)) {
            // Dealing needs a bet; stateTimer makes the first card wait 2 s.
            if (GameState.blackjackPhase == 1 && GameState.blackjackBet > 0) {
                GameState.dealPressed = true;
                GameState.blackjackPhase = 2;
                GameState.stateTimer = System.currentTimeMillis();
            }
        }
        else if (key == Canvas.KEY_NUM1 || action == Canvas.GAME_A) {
            // Hit without a split: a bust ends the round as a loss at once, with dealerCardCount 2
            // so both dealer slots are drawn.
            if (GameState.blackjackPhase == 3 && !GameState.splitActive) {
                GameState.hitPressed = true;
                this.tempCard = randomInRange(1, 52);
                while (isDealtCard(this.tempCard)) {
                    this.tempCard = randomInRange(1, 52);
                }
                GameState.handCards[GameState.handCardCount] = this.tempCard;
                GameState.handTotal += cardValue(this.tempCard, 1);
                if (GameState.handAceReduced) {
                    GameState.handTotal -= 10;
                    GameState.handAceReduced = false;
                }
                ++GameState.handCardCount;
                if (GameState.handTotal > 21) {
                    GameState.blackjackPhase = 7;
                    GameState.blackjackBet = 0;
                    GameState.resultMessage = 5;
                    GameState.stateTimer = System.currentTimeMillis();
                    GameState.dealerCardCount = 2;
                }
            }
            else if (GameState.blackjackPhase == 3 && GameState.splitActive) {
                // Hit with a split: playingSplitHand true means the split hand is being played,
                // false means the main hand is.
                GameState.splitPressed = true;
                if (!GameState.playingSplitHand) {
                    do {
                        this.tempCard = randomInRange(1, 52);
                    } while (isDealtCard(this.tempCard));
                    GameState.handCards[GameState.handCardCount] = this.tempCard;
                    GameState.handTotal += cardValue(this.tempCard, 1);
                    if (GameState.handAceReduced) {
                        GameState.handTotal -= 10;
                        GameState.handAceReduced = false;
                    }
                    ++GameState.handCardCount;
                    // A main-hand bust ends the round as a loss when the split hand has bust too;
                    // while the split hand stands, the dealer plays against it (phase 4).
                    if (GameState.handTotal > 21 && GameState.splitTotal > 21) {
                        GameState.blackjackPhase = 7;
                        GameState.blackjackBet = 0;
                        GameState.resultMessage = 5;
                        GameState.stateTimer = System.currentTimeMillis();
                        GameState.dealerCardCount = 2;
                        GameState.mainHandWon = false;
                        return;
                    }
                    if (GameState.handTotal > 21) {
                        GameState.blackjackPhase = 4;
                        GameState.stateTimer = System.currentTimeMillis();
                        GameState.mainHandWon = false;
                        GameState.dealerCardCount = 1;
                    }
                    return;
                }
                this.tempCard = randomInRange(1, 52);
                while (isDealtCard(this.tempCard)) {
                    this.tempCard = randomInRange(1, 52);
                }
                GameState.splitCards[GameState.splitCardCount] = this.tempCard;
                GameState.splitTotal += cardValue(this.tempCard, 2);
                if (GameState.splitAceReduced) {
                    GameState.splitTotal -= 10;
                    GameState.splitAceReduced = false;
                }
                ++GameState.splitCardCount;
                // A split-hand bust moves play to the main hand, which gets its second card now,
                // in slot 1, which the split had emptied.
                if (GameState.splitTotal > 21) {
                    GameState.playingSplitHand = false;
                    GameState.splitHandWon = false;
                    GameState.handCardCount = 1;
                    this.tempCard = randomInRange(1, 52);
                    while (isDealtCard(this.tempCard)) {
                        this.tempCard = randomInRange(1, 52);
                    }
                    GameState.handCards[GameState.handCardCount] = this.tempCard;
                    GameState.handTotal += cardValue(this.tempCard, 1);
                    ++GameState.handCardCount;
                }
            }
        }
        else if (key == Canvas.KEY_NUM2 || action == Canvas.UP) {
            // Stand: without a split the dealer plays (phase 4); on the split hand, play moves to
            // the main hand with its second card; on the main hand the dealer plays.
            if (GameState.blackjackPhase == 3) {
                GameState.standPressed = true;
                if (!GameState.splitActive) {
                    GameState.blackjackPhase = 4;
                }
                else if (GameState.playingSplitHand) {
                    GameState.playingSplitHand = false;
                    GameState.handCardCount = 1;
                    do {
                        this.tempCard = randomInRange(1, 52);
                    } while (isDealtCard(this.tempCard));
                    GameState.handCards[GameState.handCardCount] = this.tempCard;
                    GameState.handTotal += cardValue(this.tempCard, 1);
                    ++GameState.handCardCount;
                }
                else {
                    GameState.blackjackPhase = 4;
                    GameState.stateTimer = System.currentTimeMillis();
                    GameState.dealerCardCount = 1;
                }
            }
        }
        else if (key == Canvas.KEY_NUM3 || action == Canvas.GAME_B) {
            if (this.credits >= 100 && GameState.blackjackPhase == 1) {
                // Units of 100 up to 90; at 90 the bet wraps to 1 and 8900 credits come back.
                if (GameState.blackjackBet < 90) {
                    GameState.betOnePressed = true;
                    ++GameState.blackjackBet;
                    this.credits -= 100;
                    GameState.lastBlackjackBet = GameState.blackjackBet;
                }
                else {
                    GameState.betOnePressed = true;
                    GameState.blackjackBet = 1;
                    this.credits += 8900;
                    GameState.lastBlackjackBet = GameState.blackjackBet;
                }
            }
        }
        else if (key == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
            // Double (key 4) needs exactly two cards and no split. The stake is taken again and
            // doubled, then one card goes to the player and one to the dealer, and the round
            // settles at once.
            if (GameState.blackjackPhase == 3 && !GameState.splitActive && cardValue(GameState.handCards[2], 5) == -1 && GameState.blackjackBet * 100 <= this.credits && GameState.handCardCount == 2) {
                GameState.doublePressed = true;
                this.credits -= GameState.blackjackBet * 100;
                GameState.blackjackBet *= 2;
                do {
                    this.tempCard = randomInRange(1, 52);
                } while (isDealtCard(this.tempCard));
                GameState.handCards[GameState.handCardCount] = this.tempCard;
                GameState.handTotal += cardValue(this.tempCard, 1);
                if (GameState.handAceReduced) {
                    GameState.handTotal -= 10;
                    GameState.handAceReduced = false;
                }
                ++GameState.handCardCount;
                do {
                    this.tempCard = randomInRange(1, 52);
                } while (isDealtCard(this.tempCard));
                GameState.dealerCards[GameState.dealerCardCount] = this.tempCard;
                GameState.dealerTotal += cardValue(this.tempCard, 0);
                if (GameState.dealerAceReduced) {
                    GameState.dealerTotal -= 10;
                    GameState.dealerAceReduced = false;
                }
                ++GameState.dealerCardCount;
                if ((GameState.dealerTotal > GameState.handTotal && GameState.dealerTotal <= 21) || GameState.handTotal > 21) {
                    GameState.blackjackPhase = 7;
                    GameState.resultMessage = 5;
                    GameState.stateTimer = System.currentTimeMillis();
                }
                else if (GameState.dealerTotal == GameState.handTotal) {
                    GameState.blackjackPhase = 8;
                    this.credits += GameState.blackjackBet * 100;
                    GameState.resultMessage = 0;
                    GameState.stateTimer = System.currentTimeMillis();
                }
                else {
                    GameState.blackjackPhase = 6;
                    this.playMidi((byte)0, "/BlackJ_Win.mid");
                    this.credits += GameState.blackjackBet * 100 * 2;
                    GameState.resultMessage = 4;
                    GameState.stateTimer = System.currentTimeMillis();
                }
                GameState.blackjackBet = 0;
            }
        }
        else if (key == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
            // Split (key 6), once per round, moves the second card to the split hand. The soft-ace
            // flags are cleared first so that each one-card total can count an ace as 11 again.
            // Another stake is taken, and phase 9 deals the split hand's second card.
            if (GameState.blackjackPhase == 3 && !GameState.splitActive && cardValue(GameState.handCards[1], 5) == cardValue(GameState.handCards[0], 5) && GameState.handCards[2] == -1 && GameState.blackjackBet * 100 <= this.credits) {
                GameState.splitPressed = true;
                GameState.blackjackPhase = 9;
                GameState.splitSoftAce = false;
                GameState.handSoftAce = false;
                GameState.splitCards[GameState.splitCardCount] = GameState.handCards[GameState.handCardCount - 1];
                GameState.splitTotal = cardValue(GameState.handCards[1], 2);
                GameState.handCards[GameState.handCardCount - 1] = -1;
                GameState.handCardCount = 2;
                GameState.splitCardCount = 2;
                GameState.dealerCardCount = 2;
                GameState.dealIndex = 1;
                GameState.stateTimer = System.currentTimeMillis();
                GameState.splitActive = true;
                this.credits -= GameState.blackjackBet * 100;
                GameState.handTotal = 0;
                GameState.handTotal = cardValue(GameState.handCards[0], 1);
            }
        }
        else if (key == Canvas.KEY_NUM9 || action == Canvas.GAME_D) {
            // Rebet stakes the last bet and starts dealing in the same key press. A bet already
            // placed is given back first.
            if (GameState.blackjackPhase == 1 && GameState.lastBlackjackBet > 0 && GameState.lastBlackjackBet * 100 <= this.credits) {
                GameState.rebetPressed = true;
                this.credits += GameState.blackjackBet * 100;
                GameState.blackjackBet = GameState.lastBlackjackBet;
                this.credits -= GameState.blackjackBet * 100;
                GameState.blackjackPhase = 2;
                GameState.stateTimer = System.currentTimeMillis();
            }
        }
    }

    /**
     * Poker keys: select deals, starts the draw or collects in the double-up; keys 1, 2, 3, 4 and
     * 6 toggle holds 0 to 4, and keys 1, 3 and 6 also bet max, bet one, or in the double-up guess
     * low, guess high and take half.
     */
    private void handlePokerKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            this.screenState = 18;
            this.menuItems = GameState.pauseMenuItems;
            this.menuItems[1] = (GameState.soundEnabled ? 10 : 13);
            this.menuSelection = 0;
            GameState.chipY = 50;
            this.loadStateImages();
        }
        else if (key == Canvas.KEY_NUM5 || action == Canvas.FIRE || isSelectKey(key, action)) {
            // The pressed look and the flash timer are set on every select, in any phase.
            GameState.dealPressed = true;
            this.lastFlashTime = System.currentTimeMillis();
            switch (GameState.pokerPhase) {
                case 1: {
                    if (this.credits >= this.betLevel) {
                        this.dealPoker();
                        break;
                    }
                    break;
                }
                case 2: {
                    if (!GameState.dealing) {
                        GameState.pokerPhase = 3;
                        break;
                    }
                    break;
                }
                case 3: {
                    break;
                }
                // The first select in the double-up starts counting the win in, one credit per
                // step; a second select while counting adds the rest at once.
                case 5: {
                    if (GameState.collecting && GameState.pokerWin > 0) {
                        this.credits += GameState.pokerWin;
                        GameState.pokerWin = 0;
                    }
                    GameState.pokerDelay = 5L;
                    GameState.collecting = true;
                    break;
                }
            }
        }
        else if (key == Canvas.KEY_NUM1 || action == Canvas.GAME_A) {
            // The hold toggle runs in every phase, before the bet or double-up handling below it,
            // so that a bet max deal starts with no card held.
            GameState.holdFlags[0] = ((GameState.holdFlags[0] == 1) ? -1 : 1);
            // In the double-up, key 1 wins when the next card's rank is 7 or lower (ace counts 1),
            // and key 3 wins on 8 or higher. A win doubles pokerWin. Each card takes one guess:
            // further guesses wait until the step that reveals it has run.
            if (5 == GameState.pokerPhase && !GameState.doubleReveal) {
                GameState.doubleReveal = true;
                if (cardRank(GameState.doubleCard) <= 7) {
                    GameState.pokerWin *= 2;
                    GameState.pokerDelay = 800L;
                    this.lastBlinkTime = System.currentTimeMillis();
                }
                else {
                    GameState.doubleLost = true;
                    this.lastBlinkTime = System.currentTimeMillis();
                }
            }
            else if (this.credits >= 5 && GameState.pokerPhase == 1) {
                // Bet max sets betLevel to 5 and deals in the same key press, as select does.
                this.betLevel = 5;
                this.dealPoker();
                GameState.betMaxPressed = true;
                this.lastFlashTime = System.currentTimeMillis();
            }
        }
        else if (key == Canvas.KEY_NUM2 || action == Canvas.UP) {
            GameState.holdFlags[1] = ((GameState.holdFlags[1] == 1) ? -1 : 1);
        }
        else if (key == Canvas.KEY_NUM3 || action == Canvas.GAME_B) {
            GameState.holdFlags[2] = ((GameState.holdFlags[2] == 1) ? -1 : 1);
            if (5 == GameState.pokerPhase && !GameState.doubleReveal) {
                GameState.doubleReveal = true;
                if (cardRank(GameState.doubleCard) > 7) {
                    GameState.pokerWin *= 2;
                    GameState.pokerDelay = 800L;
                    this.lastBlinkTime = System.currentTimeMillis();
                }
                else {
                    GameState.doubleLost = true;
                    this.lastBlinkTime = System.currentTimeMillis();
                }
            }
            else if (GameState.pokerPhase == 1) {
                // Bet one cycles betLevel 1 to 5 while idle.
                ++this.betLevel;
                if (this.betLevel > 5) {
                    this.betLevel = 1;
                }
                GameState.betOnePressed = true;
                this.lastFlashTime = System.currentTimeMillis();
            }
        }
        else if (key == Canvas.KEY_NUM4 || action == Canvas.LEFT) {
            GameState.holdFlags[3] = ((GameState.holdFlags[3] == 1) ? -1 : 1);
        }
        else if (key == Canvas.KEY_NUM6 || action == Canvas.RIGHT) {
            GameState.holdFlags[4] = ((GameState.holdFlags[4] == 1) ? -1 : 1);
            // Take half pays half of pokerWin and keeps the rest in play, an odd unit going to the
            // credits. Example: 15 pays 8 and leaves 7; 10 pays 5 and leaves 5.
            if (5 == GameState.pokerPhase && GameState.pokerWin / 2 >= 1) {
                if (GameState.pokerWin % 2 == 0) {
                    this.credits += GameState.pokerWin / 2;
                    GameState.pokerWin /= 2;
                }
                else {
                    --GameState.pokerWin;
                    ++this.credits;
                    this.credits += GameState.pokerWin / 2;
                    GameState.pokerWin /= 2;
                }
            }
        }
    }

    // Clears the last round's holds and double-up cards, stakes betLevel credits and deals.
    private void dealPoker() {
        for (int i = 0; i < 5; ++i) {
            GameState.holdFlags[i] = -1;
        }
        for (int j = 0; j < 4; ++j) {
            GameState.doubleCards[j] = -1;
        }
        GameState.doubleCardCount = 0;
        GameState.pokerPhase = 2;
        this.handWon = false;
        GameState.dealing = true;
        GameState.pokerDelay = 100L;
        // The stake of betLevel credits is taken here without a check, as both callers check the
        // credits first.
        this.credits -= this.betLevel;
    }

    /**
     * Menu keys for screens 1, 11, 16, 18 and 23: back returns the submenus 11, 16 and 23 to the
     * main menu, select acts on the entry, and up and down start the sliding chip.
     */
    private void handleMainMenuKey(final int key, final int action) {
        if (isBackKey(key, action) || key == Canvas.KEY_STAR) {
            if (this.screenState == 11 || this.screenState == 16 || this.screenState == 23) {
                if (this.settingsStore.recordCount == 0) {
                    this.menuItems = GameState.newGameMenuItems;
                }
                else {
                    this.menuItems = GameState.mainMenuItems;
                }
                this.screenState = 1;
                this.menuSelection = 0;
                GameState.menuScrollStep = 0;
                GameState.chipY = 50;
                this.loadStateImages();
            }
        }
        else if (action == Canvas.FIRE || key == Canvas.KEY_NUM5 || isSelectKey(key, action)) {
            if (this.screenState == 1) {
                // Without a saved game the first entry is hidden, so indexes are shifted by one.
                if (this.settingsStore.recordCount == 0) {
                    ++this.menuSelection;
                }
                // Entries after the shift: 0 continues with the saved credits, 1 starts a new game
                // (10000 credits at once with no save, page 15 with one), 2 opens settings, 3 help
                // and 4 exits.
                switch (this.menuSelection) {
                    case 0: {
                        this.screenState = 16;
                        this.loadStateImages();
                        this.menuSelection = 0;
                        this.menuItems = GameState.gamesMenuItems;
                        // The saved record holds the credits as a decimal string.
                        this.credits = Integer.parseInt(this.settingsStore.load()[0]);
                        break;
                    }
                    case 1: {
                        if (this.settingsStore.recordCount == 0) {
                            this.screenState = 16;
                            this.menuItems = GameState.gamesMenuItems;
                            GameState.chipY = 50;
                            this.loadStateImages();
                            this.menuSelection = 0;
                            this.settingsStore.save("10000");
                            this.credits = 10000;
                            this.settingsStore.load();
                            break;
                        }
                        this.screenState = 15;
                        this.loadStateImages();
                        break;
                    }
                    case 2: {
                        this.menuItems = GameState.settingsMenuItems;
                        if (GameState.soundEnabled) {
                            this.menuItems[0] = 10;
                        }
                        else {
                            this.menuItems[0] = 13;
                        }
                        this.screenState = 23;
                        this.menuSelection = 0;
                        GameState.chipY = 50;
                        break;
                    }
                    case 3: {
                        this.menuItems = GameState.helpMenuItems;
                        this.screenState = 11;
                        this.menuSelection = 0;
                        GameState.chipY = 50;
                        break;
                    }
                    case 4: {
                        this.exitRequested = true;
                        break;
                    }
                }
                if (this.settingsStore.recordCount == 0 && this.menuSelection > 0) {
                    --this.menuSelection;
                }
            }
            else if (this.screenState == 16) {
                // Games menu: 0 opens game select and 1 bonus select.
                switch (this.menuSelection) {
                    case 0: {
                        this.screenState = 7;
                        this.loadStateImages();
                        break;
                    }
                    case 1: {
                        this.screenState = 17;
                        this.loadStateImages();
                        break;
                    }
                }
            }
            else if (this.screenState == 18) {
                // Pause menu: 0 returns to nextState, restoring the chosen horse for the race; 1
                // toggles sound; 2 opens the rules, 3 the controls and 4 the leave page (20).
                switch (this.menuSelection) {
                    case 0: {
                        this.screenState = this.nextState;
                        if (this.screenState == 6) {
                            this.menuSelection = this.savedSelection;
                        }
                        this.soundPlayer.stop((byte)0);
                        this.loadStateImages();
                        break;
                    }
                    case 1: {
                        if (GameState.soundEnabled) {
                            this.menuItems[1] = 13;
                            GameState.soundEnabled = false;
                            this.soundPlayer.stop((byte)0);
                            break;
                        }
                        this.menuItems[1] = 10;
                        GameState.soundEnabled = true;
                        this.soundPlayer.stop((byte)0);
                        this.playMidi((byte)0, "/Menu.mid");
                        break;
                    }
                    case 2: {
                        this.fromMainMenu = false;
                        this.menuSelection = 0;
                        this.textOffset = 41;
                        this.visibleLines = 6;
                        this.scrollLimit = -116;
                        this.screenState = 19;
                        this.loadStateImages();
                        break;
                    }
                    case 3: {
                        this.fromMainMenu = false;
                        this.screenState = 10;
                        this.loadStateImages();
                        break;
                    }
                    case 4: {
                        this.screenState = 20;
                        break;
                    }
                }
            }
            else if (this.screenState == 23) {
                // Settings: 0 toggles sound and writes label 10 or 13 into the entry; 1 opens the
                // language menu.
                switch (this.menuSelection) {
                    case 0: {
                        if (GameState.soundEnabled) {
                            this.menuItems[0] = 13;
                            GameState.soundEnabled = false;
                            this.soundPlayer.stop((byte)0);
                            break;
                        }
                        this.menuItems[0] = 10;
                        GameState.soundEnabled = true;
                        this.soundPlayer.stop((byte)0);
                        this.playMidi((byte)0, "/Menu.mid");
                        break;
                    }
                    case 1: {
                        GameState.chipY = 50;
                        this.menuSelection = 0;
                        this.screenState = 22;
                        this.menuItems = GameState.languageMenuItems;
                        this.loadUnicodeText();
                        // fromMainMenu set here makes the language menu return to settings (screen
                        // 23).
                        this.fromMainMenu = true;
                        break;
                    }
                }
            }
            else {
                // Help menu (11): 0 opens the rules, 1 the controls and 2 the about page.
                switch (this.menuSelection) {
                    case 0: {
                        // Help opened from the help menu (11) sets fromMainMenu, so back returns to
                        // 11 rather than to the pause menu 18.
                        this.fromMainMenu = true;
                        this.textOffset = 41;
                        this.visibleLines = 6;
                        this.scrollLimit = -116;
                        this.screenState = 19;
                        this.loadStateImages();
                        break;
                    }
                    case 1: {
                        this.fromMainMenu = true;
                        this.screenState = 10;
                        this.loadStateImages();
                        break;
                    }
                    case 2: {
                        this.fromMainMenu = true;
                        this.screenState = 9;
                        this.loadStateImages();
                        break;
                    }
                }
            }
        }
        else if (action == Canvas.UP || key == Canvas.KEY_NUM2) {
            // previousSelection keeps the old entry for drawSlidingMenu; at either end the
            // selection is restored and no animation starts.
            if (!GameState.menuAnimating) {
                this.previousSelection = this.menuSelection;
                --this.menuSelection;
                GameState.menuAnimating = true;
                if (this.menuSelection < 0) {
                    ++this.menuSelection;
                    GameState.menuAnimating = false;
                }
                else {
                    GameState.menuScrollStep = 0;
                }
                GameState.menuScrollDirection = -1;
            }
        }
        else if (action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
            if (!GameState.menuAnimating) {
                this.previousSelection = this.menuSelection;
                ++this.menuSelection;
                GameState.menuAnimating = true;
                if (this.menuSelection == this.menuItems.length) {
                    --this.menuSelection;
                    GameState.menuAnimating = false;
                }
                else {
                    GameState.menuScrollStep = 0;
                }
                GameState.menuScrollDirection = 1;
            }
        }
    }

    // Soft key codes that act as "select" on various handsets.
    private static boolean isSelectKey(final int key, final int action) {
        // Each code counts only with the game action the handset reports for it, 0,
        // Integer.MIN_VALUE or FIRE; the catch in keyPressed leaves 0 for codes that getGameAction
        // rejects.
        return (action == 0 && key == -22) || ((action == Integer.MIN_VALUE || action == 0) && key == -7) || ((action == Canvas.FIRE || action == 0) && key == -4) || (action == 0 && key == 57346) || (action == Canvas.FIRE && key == -7) || (action == 0 && key == 22) || (action == 0 && key == -203);
    }

    // Soft key codes that act as "back" on various handsets.
    private static boolean isBackKey(final int key, final int action) {
        // Same form as isSelectKey, with its own set of codes.
        return (action == 0 && key == -21) || ((action == Integer.MIN_VALUE || action == 0) && key == -6) || ((action == Canvas.FIRE || action == 0) && key == -1) || (action == 0 && key == 57345) || (action == Canvas.FIRE && key == -6) || (action == 0 && key == 21) || (action == 0 && key == -202);
    }
}
