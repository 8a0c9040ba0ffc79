/*
 * Drives the casino canvas with key presses and simulated paint time through the Phone helpers,
 * then checks screen states, credits and static GameState fields for the slots, the horse race,
 * the pause menu and the bonus shop. Slots paints until the reels stop and recomputes the payout
 * from the reel positions, so credit checks rest on an independent calculation. Race seeds horse
 * progress so the winner is known, then paints until the canvas records one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SlotsAndRaceTest {
    @Test
    public void slotsBetSpinStopReelByReelAndPayOnce() throws Exception {
        final CasinoCanvas canvas = Phone.game(3);
        assertEquals(5, canvas.screenState);
        Phone.keys(canvas, Phone.BET, Phone.BET);
        assertEquals(3, GameState.slotBet);
        Phone.keys(canvas, Phone.BET);
        assertEquals(1, GameState.slotBet);
        // Reel 1 stops first, then reel 2, then reel 3.
        final int reel1 = GameState.reel1Position;
        final int reel2 = GameState.reel2Position;
        final int reel3 = GameState.reel3Position;
        // SELECT spins at the current bet and takes its credit at once, before any prize is paid.
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(9999, canvas.credits);
        Slots.stop(canvas);
        // Each reel moves a fixed distance around a 47-position strip: reel 1 forward 40, reel 2
        // back 45, reel 3 forward 50. Adding 94 keeps reel 2's left operand non-negative, e.g.
        // position 10 gives (10 - 45 + 94) % 47 = 12.
        assertEquals((reel1 + 40) % 47, GameState.reel1Position);
        assertEquals((reel2 - 45 + 94) % 47, GameState.reel2Position);
        assertEquals((reel3 + 50) % 47, GameState.reel3Position);
        final int won = Slots.prize() * 1;
        assertEquals(9999 + won, canvas.credits);
        Phone.paint(canvas, 200);
        assertEquals(9999 + won, canvas.credits);

        // KEY_NUM1 sets the maximum bet of 3 and spins in one press, taking 3 credits.
        Phone.keys(canvas, Canvas.KEY_NUM1);
        assertEquals(3, GameState.slotBet);
        assertEquals(9996 + won, canvas.credits);
        Slots.stop(canvas);
        assertEquals(9996 + won + Slots.prize() * 3, canvas.credits);
        // Bet max needs 3 credits.
        canvas.credits = 2;
        // With fewer credits than the maximum bet, nothing is charged and no spin starts, so
        // spinDelay stays at its stopped value.
        Phone.keys(canvas, Canvas.KEY_NUM1);
        assertEquals(2, canvas.credits);
        assertTrue(GameState.spinDelay >= 120);
    }

    @Test
    public void horseRaceBetsRunsAndPaysTheChosenWinner() throws Exception {
        final CasinoCanvas canvas = Phone.game(4);
        assertEquals(6, canvas.screenState);
        Phone.keys(canvas, Phone.DOWN);
        assertEquals(2, GameState.horseButtonFrames[1]);
        assertEquals(1, GameState.horseButtonFrames[0]);
        // The third horse is selected, and two BET presses stake 2 units of 100, so credits drop
        // to 9800.
        Phone.keys(canvas, Phone.UP, Phone.DOWN, Phone.DOWN, Phone.BET, Phone.BET);
        assertEquals(2, canvas.menuSelection);
        assertEquals(2, GameState.raceBet);
        assertEquals(9800, canvas.credits);
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(2, GameState.racePhase);
        // Horse 3 leads from the start, so it wins: 200 back and 6 times 200.
        Race.run(canvas, 2);
        assertEquals(3, canvas.winningIndex);
        assertEquals(11200, canvas.credits);
        // After 7000 ms the result gives way to a new betting round, with the bet cleared and the
        // horses back on frame 0.
        Phone.paint(canvas, 7000);
        assertEquals(1, GameState.racePhase);
        assertEquals(0, GameState.raceBet);
        assertEquals(0, canvas.horses[0].animationIndex);
        Phone.keys(canvas, Canvas.KEY_NUM9);
        assertEquals(2, GameState.raceBet);
        assertEquals(11000, canvas.credits);
    }

    @Test
    public void pauseMenuResumesTurnsSoundAndShowsHelpAndLeaves() throws Exception {
        final CasinoCanvas canvas = Phone.game(4);
        Phone.keys(canvas, Phone.DOWN, Phone.DOWN, Phone.BACK);
        assertEquals(18, canvas.screenState);
        Phone.keys(canvas, Phone.DOWN, Phone.SELECT);
        // The second pause item toggles sound, and its label switches between text 13 when off and
        // 10 when on.
        assertEquals(13, canvas.menuItems[1]);
        assertEquals(false, GameState.soundEnabled);
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(10, canvas.menuItems[1]);
        assertEquals(true, GameState.soundEnabled);
        Phone.keys(canvas, Phone.DOWN, Phone.SELECT);
        assertEquals(19, canvas.screenState);
        Phone.keys(canvas, Phone.BACK, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        assertEquals(10, canvas.screenState);
        Phone.keys(canvas, Phone.BACK, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        assertEquals(20, canvas.screenState);
        Phone.keys(canvas, Phone.BACK);
        assertEquals(18, canvas.screenState);
        Phone.keys(canvas, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.SELECT);
        assertEquals(6, canvas.screenState);
        assertEquals(2, canvas.menuSelection);
        Phone.keys(canvas, Canvas.KEY_STAR, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.SELECT);
        assertEquals(7, canvas.screenState);
        // Back at the race, horse 1 is chosen again and alone.
        Phone.keys(canvas, Phone.SELECT);
        Phone.paint(canvas, 3000);
        assertEquals(6, canvas.screenState);
        assertEquals(0, canvas.menuSelection);
        assertEquals(1, GameState.horseButtonFrames[2]);
    }

    @Test
    public void bonusShopSellsWhatTheCreditsCoverAndSavesTheBalance() throws Exception {
        Phone.start();
        // Clearing the saved record makes the bonus start from an empty save.
        new PrefStore("Hot_Casino").clear();
        final CasinoCanvas canvas = Phone.mainMenu();
        Phone.keys(canvas, Phone.SELECT, Phone.DOWN, Phone.SELECT);
        assertEquals(17, canvas.screenState);
        assertEquals(1, canvas.menuSelection);
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(14, canvas.screenState);
        assertEquals(5000, canvas.credits);
        assertEquals("5000", new PrefStore("Hot_Casino").load()[0]);
        assertNotNull(canvas.animation);
        // The bonus animation holds screen 14 for more than 3000 ms and is back in the shop within
        // 3500.
        Phone.paint(canvas, 3000);
        assertEquals(14, canvas.screenState);
        Phone.paint(canvas, 500);
        assertEquals(17, canvas.screenState);
        // The first item costs 1000000.
        Phone.keys(canvas, Phone.UP, Phone.SELECT);
        assertEquals(17, canvas.screenState);
        assertEquals(5000, canvas.credits);
        assertEquals("5000", new PrefStore("Hot_Casino").load()[0]);
        Phone.keys(canvas, Phone.BACK);
        assertEquals(16, canvas.screenState);
    }

    static final class Slots {
        static void stop(final CasinoCanvas canvas) {
            // Paints 200 ms frames until spinDelay reaches 120, where the reels are stopped; the
            // extra frame after the loop is the one the tests expect to pay the prize.
            while (GameState.spinDelay < 120) {
                Phone.paint(canvas, 200);
            }
            Phone.paint(canvas, 200);
        }

        // The prize per credit for the symbols on the middle line.
        static int prize() {
            // The symbol at position + 1 on each strip is on the middle line; reels 1 and 2 share
            // reelSymbols, while reel 3 reads its own strip.
            final int first = GameState.reelSymbols[GameState.reel1Position + 1];
            final int second = GameState.reelSymbols[GameState.reel2Position + 1];
            final int third = GameState.thirdReelSymbols[GameState.reel3Position + 1];
            final int[] three = {0, 800, 80, 40, 25, 10, 25};
            if (first == second && second == third) {
                return three[first];
            }
            // Without three of a kind only symbol 6 pays: one pays 5, two pay 10, none pays 0.
            final int sixes = (first == 6 ? 1 : 0) + (second == 6 ? 1 : 0) + (third == 6 ? 1 : 0);
            return sixes == 2 ? 10 : sixes * 5;
        }
    }

    static final class Race {
        // Runs a started race to its result, with the given horse ahead from the start.
        static void run(final CasinoCanvas canvas, final int leader) {
            for (int i = 0; i < 6; ++i) {
                // Putting the leader 30 ahead and every other horse at 0 makes the winner certain.
                GameState.horseProgress[i] = i == leader ? 30 : 0;
            }
            Phone.paint(canvas, 7000);
            for (int i = 0; i < 6; ++i) {
                assertEquals(1, canvas.horses[i].animationIndex);
            }
            int frames = 0;
            // The frame cap fails the test instead of hanging if no winner is ever set.
            while (canvas.winningIndex == 0) {
                Phone.paint(canvas, 100);
                assertTrue(++frames < 1000);
            }
            assertEquals(10, GameState.raceSegment);
        }
    }
}
