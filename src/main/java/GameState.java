import javax.microedition.lcdui.Image;

/**
 * The state every screen of CasinoCanvas shares: images, menus, layout numbers and the progress of
 * each game. Starting values match the resets the canvas makes itself.
 */
public final class GameState {
    // Images, loaded per screen by loadStateImages and cleared by releaseImages.
    public static Image backdropImage;
    public static Image backgroundImage;
    public static Image baccaratBackgroundImage;
    public static Image bankerTableImage;
    public static Image betButtonImage;
    public static Image betMaxTextImage;
    public static Image betOneTextImage;
    public static Image blackjackBackgroundImage;
    public static Image bonusArrowsImage;
    public static Image cardBackImage;
    public static Image cardsImage;
    public static Image creditButtonImage;
    public static Image dealButtonImage;
    public static Image dealTextImage;
    public static Image digitsImage;
    public static Image doubleTextImage;
    public static Image exitArrowImage;
    public static Image finishLineImage;
    public static Image gameIconsImage;
    public static Image gameOverImage;
    public static Image gamesArrowImage;
    public static Image glassImage;
    public static Image hitTextImage;
    public static Image holdButtonImage;
    public static Image horseButtonImage;
    public static Image horsesBackgroundImage;
    public static Image horsesMaskImage;
    public static Image infoBarImage;
    public static Image infoBarTextImage;
    public static Image jokerImage;
    public static Image mediumButtonImage;
    public static Image mediumPurpleButtonImage;
    public static Image menuButtonImage;
    public static Image payTableWhiteImage;
    public static Image payTableYellowImage;
    public static Image playerTableImage;
    public static Image pokerChipImage;
    public static Image pokerTableImage;
    public static Image raceTableImage;
    public static Image raceTableTopImage;
    public static Image rebetTextImage;
    public static Image redFont2Image;
    public static Image redFontImage;
    public static Image resultTextImage;
    public static Image slotsBackgroundImage;
    public static Image smallPurpleButtonImage;
    public static Image splashImage;
    public static Image splitTextImage;
    public static Image standTextImage;
    public static Image symbolsImage;
    public static Image titleImage;
    public static Image whiteFont2Image;
    public static Image whiteFontImage;

    // The sheets cut those images into frames.
    public static SpriteSheet betMaxTextSheet;
    public static SpriteSheet betOneTextSheet;
    public static SpriteSheet bonusArrowsSheet;
    public static SpriteSheet cardsSheet;
    public static SpriteSheet dealTextSheet;
    public static SpriteSheet digitsSheet;
    public static SpriteSheet doubleTextSheet;
    public static SpriteSheet gameIconsSheet;
    public static SpriteSheet hitTextSheet;
    public static SpriteSheet holdButtonSheet;
    public static SpriteSheet horseButtonSheet;
    public static SpriteSheet infoBarTextSheet;
    public static SpriteSheet menuButtonSheet;
    public static SpriteSheet rebetTextSheet;
    public static SpriteSheet resultTextSheet;
    public static SpriteSheet splitTextSheet;
    public static SpriteSheet standTextSheet;
    public static SpriteSheet symbolsSheet;

    // The bitmap fonts: glyph characters from Alfabeto_unicode.txt and each glyph's width, 6 px in
    // Letras_Roja/Blancas and 5 px in the _2 pair, in rows of 26 as loadAlphabet fills them.
    public static char[][] alphabet;
    public static int[][] fontWidths = new int[9][26];
    public static int[][] font2Widths = new int[9][26];

    static {
        for (int row = 0; row < 9; ++row) {
            for (int column = 0; column < 26; ++column) {
                fontWidths[row][column] = 6;
                font2Widths[row][column] = 5;
            }
        }
    }

    // Menus hold indices into the language file; the canvas writes the sound entries in place.
    // Continue, new game, settings, help, exit.
    public static int[] mainMenuItems = {17, 18, 19, 20, 21};
    public static int[] newGameMenuItems = {18, 19, 20, 21};
    // Games, bonus.
    public static int[] gamesMenuItems = {22, 23};
    // Sound (10 on, 13 off), language.
    public static int[] settingsMenuItems = {10, 24};
    // Rules, controls, about.
    public static int[] helpMenuItems = {25, 26, 27};
    // Resume, sound, rules, controls, leave.
    public static int[] pauseMenuItems = {11, 10, 25, 26, 12};
    // English, Spanish, French, German and Italian, as entries of unicode.txt.
    public static int[] languageMenuItems = {0, 1, 2, 3, 4};

    // Menus and timing shared by all screens.
    public static long stateTimer;
    public static boolean soundEnabled = true;
    public static boolean blinkOn;
    public static boolean menuAnimating;
    public static int menuScrollStep;
    public static int menuScrollDirection;
    public static int chipY = 50;
    // Text pages: first line's y and the wrap width in characters (26 glyphs of 6 px).
    public static int textStartY = 50;
    public static int wrapWidth = 26;
    // Key numbers on the controls page, left and right cell of each row: deal 5, split 6, rebet
    // 9, double 4, bet one 3, stand 2, hit 1, bet max 1.
    public static int[] helpTableValues = {5, 6, 9, 4, 3, 2, 1, 1};
    // Games in the selection ring; entry 1 is under the selector. 1 poker, 2 baccarat, 3 slots, 4
    // horses, 5 blackjack.
    public static int[] gameIconOrder = {0, 1, 2, 3, 4, 5};
    // The bonus shop's two frames: x, y, width, height.
    public static int[] firstBonusFrame = {20, 45, 136, 50};
    public static int[] secondBonusFrame = {20, 115, 136, 50};

    // Buttons shown pressed until the next step.
    public static boolean betMaxPressed;
    public static boolean betOnePressed;
    public static boolean dealPressed;
    public static boolean doublePressed;
    public static boolean hitPressed;
    public static boolean rebetPressed;
    public static boolean splitPressed;
    public static boolean standPressed;
    public static boolean gameOverVisible;
    public static int resultMessage;
    public static int dealIndex;

    // Video poker. Cards are 1..52, the joker 53 and an empty slot -1.
    public static int pokerPhase = 1;
    public static int[] pokerHand = {-1, -1, -1, -1, -1};
    public static int[] holdFlags = {-1, -1, -1, -1, -1};
    public static int[] doubleCards = {-1, -1, -1, -1};
    public static int doubleCardCount;
    public static int doubleCard;
    public static boolean doubleReveal;
    public static boolean doubleLost;
    public static boolean dealing;
    public static boolean collecting;
    public static int handRank;
    public static int pokerWin;
    // The idle joker moves every 500 ms, the delay each round returns to.
    public static long pokerDelay = 500L;
    public static int jokerPosition;
    // Bet column frame: x, step per column, y, width, height.
    public static int[] pokerBetFrame = {44, 27, 14, 27, 78};

    // Blackjack.
    public static int blackjackPhase = 1;
    public static int blackjackBet;
    public static int lastBlackjackBet;
    public static int[] dealerCards = {-1, -1, -1, -1, -1, -1, -1, -1};
    public static int[] handCards = {-1, -1, -1, -1, -1, -1, -1, -1};
    public static int[] splitCards = {-1, -1, -1, -1, -1, -1, -1, -1};
    public static int dealerCardCount = 1;
    public static int handCardCount = 2;
    public static int splitCardCount;
    public static int dealerTotal;
    public static int handTotal;
    public static int splitTotal;
    public static boolean dealerSoftAce;
    public static boolean handSoftAce;
    public static boolean splitSoftAce;
    public static boolean dealerAceReduced;
    public static boolean handAceReduced;
    public static boolean splitAceReduced;
    public static boolean splitActive;
    public static boolean playingSplitHand = true;
    public static boolean mainHandWon;
    public static boolean splitHandWon;
    public static int hintIndex;
    public static int dealerCardsX = 40;
    public static int dealerCardsY = 24;
    public static int splitCardsX = 40;
    public static int splitCardsY = 57;
    public static int handCardsX = 40;
    public static int handCardsY = 90;

    // Baccarat. Choice 0 tie, 1 banker, 2 player.
    public static int baccaratPhase = 1;
    public static int baccaratBet;
    public static int lastBaccaratBet;
    public static int baccaratChoice;
    public static int[] playerCards = {-1, -1, -1, -1};
    public static int[] bankerCards = {-1, -1, -1, -1};
    public static int playerCardCount;
    public static int bankerCardCount;
    public static int playerTotal;
    public static int bankerTotal;

    // Slots. Reel positions run 0..46 and each reel shows three symbols from there, so the tables
    // hold 49 symbols 1..6; the last two repeat the first two so the reel wraps without a seam.
    public static int slotBet = 1;
    public static long spinDelay;
    public static int reel1Position;
    public static int reel2Position;
    public static int reel3Position;
    public static int[] reelSymbols = {
        3, 5, 2, 6, 4, 5, 1, 3, 5, 4, 2, 5, 6, 3, 4, 5, 2, 4, 3, 5, 1, 4, 5, 3, 2,
        6, 5, 4, 3, 5, 2, 4, 5, 3, 6, 4, 5, 2, 3, 5, 4, 1, 5, 3, 4, 2, 5, 3, 5};
    public static int[] thirdReelSymbols = {
        4, 2, 5, 3, 6, 4, 5, 2, 1, 5, 3, 4, 5, 2, 6, 3, 5, 4, 2, 5, 3, 4, 1, 5, 2,
        4, 3, 5, 6, 2, 4, 5, 3, 4, 2, 5, 1, 3, 4, 5, 2, 6, 3, 5, 4, 2, 5, 4, 2};
    // Bet column frame: x, step per bet, y, width, height.
    public static int[] slotBetFrame = {76, 24, 30, 24, 100};

    // Horse race.
    public static int racePhase = 1;
    public static int raceBet;
    public static int lastRaceBet;
    public static boolean racePaid;
    public static long raceStartTime;
    public static long raceScrollTime;
    public static int raceSegment;
    public static int overtakeSteps;
    public static int[] horseProgress = {0, 0, 0, 0, 0, 0};
    public static int[] horseRunFlags = {0, 0, 0, 0, 0, 0};
    public static int[] horseButtonFrames = {1, 1, 1, 1, 1, 1};
    public static int[] movingHorses = {-1, -1, -1};
    // The track image is 182 px wide, 13 scroll steps of 14 px, and starts at the left edge. The
    // finish line comes in from the right during segment 9 and stops where the start line stood.
    public static int trackX;
    public static int trackStartX;
    public static int lineY = 100;
    public static int startLineX = 110;
    public static int startLineStartX = 110;
    public static int finishLineX = 292;
    public static int finishLineStartX = 292;
    public static int finalLineX = 110;
}
