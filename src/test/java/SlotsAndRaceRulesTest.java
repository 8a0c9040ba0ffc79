import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SlotsAndRaceRulesTest {
    // Each line of symbols, and its prize per credit at a bet of 2.
    @Test
    public void eachSlotLinePaysItsPrizeAndOthersPayNothing() throws Exception {
        final CasinoCanvas canvas = slots(2);
        final int[][] lines = {
            {1, 1, 1, 800}, {2, 2, 2, 80}, {3, 3, 3, 40}, {4, 4, 4, 25}, {5, 5, 5, 10}, {6, 6, 6, 25},
            {6, 6, 2, 10}, {6, 3, 6, 10}, {4, 6, 6, 10}, {6, 1, 1, 5}, {2, 2, 6, 5}, {1, 2, 3, 0}, {5, 5, 4, 0},
        };
        for (final int[] line : lines) {
            aim(line[0], line[1], line[2]);
            final int credits = canvas.credits;
            Phone.keys(canvas, Phone.SELECT);
            SlotsAndRaceTest.Slots.stop(canvas);
            assertEquals(line[0] + " " + line[1] + " " + line[2], credits - 2 + line[3] * 2, canvas.credits);
        }
    }

    // Keys 3 and 5 wait for the reels to stop: the spin pays by the stake it took.
    @Test
    public void betOneDuringASpinLeavesThePayoutAtTheStake() throws Exception {
        final CasinoCanvas canvas = slots(1);
        aim(1, 1, 1);
        Phone.keys(canvas, Phone.SELECT, Phone.BET, Phone.BET);
        assertEquals(1, GameState.slotBet);
        SlotsAndRaceTest.Slots.stop(canvas);
        assertEquals(10000 - 1 + 800, canvas.credits);
    }

    // Select and bet max during a spin take no second stake and leave the reels turning on.
    @Test
    public void selectOrBetMaxDuringASpinTakesNoSecondStake() throws Exception {
        final CasinoCanvas canvas = slots(1);
        aim(1, 1, 1);
        Phone.keys(canvas, Phone.SELECT);
        for (int step = 0; step < 10; ++step) {
            Phone.paint(canvas, 200);
        }
        Phone.keys(canvas, Phone.SELECT, Canvas.KEY_NUM1);
        assertEquals(9999, canvas.credits);
        SlotsAndRaceTest.Slots.stop(canvas);
        assertEquals(9999 + 800, canvas.credits);
    }

    // A slots table with the bet set by key 3, which the slots keep from an earlier game.
    private static CasinoCanvas slots(final int bet) throws InterruptedException {
        final CasinoCanvas canvas = Phone.game(3);
        while (GameState.slotBet != bet) {
            Phone.keys(canvas, Phone.BET);
        }
        return canvas;
    }

    // Sets the reels so that the next spin, which turns reel 1 on 40 places, reel 2 back 45 and
    // reel 3 on 50 of 47, stops with these symbols on the middle line.
    private static void aim(final int first, final int second, final int third) {
        GameState.reel1Position = (place(GameState.reelSymbols, first) - 40 + 47) % 47;
        GameState.reel2Position = (place(GameState.reelSymbols, second) + 45) % 47;
        GameState.reel3Position = (place(GameState.thirdReelSymbols, third) - 50 + 94) % 47;
    }

    // The first reel position whose middle line shows the symbol.
    private static int place(final int[] reel, final int symbol) {
        int position = 0;
        while (reel[position + 1] != symbol) {
            ++position;
        }
        return position;
    }

    // Each horse pays the stake and its odds times the stake, once; another winner pays nothing.
    @Test
    public void eachHorsePaysItsOddsOnceAndALosingBetNothing() throws Exception {
        final CasinoCanvas canvas = Phone.game(4);
        final int[] odds = {4, 9, 6, 4, 2, 10};
        for (int horse = 0; horse < 6; ++horse) {
            while (canvas.menuSelection < horse) {
                Phone.keys(canvas, Canvas.KEY_NUM8);
            }
            Phone.keys(canvas, Canvas.KEY_NUM3, Phone.SELECT);
            final int credits = canvas.credits;
            SlotsAndRaceTest.Race.run(canvas, horse);
            assertEquals(horse + 1, canvas.winningIndex);
            assertEquals("horse " + (horse + 1), credits + 100 + odds[horse] * 100, canvas.credits);
            Phone.paint(canvas, 100);
            assertEquals(credits + 100 + odds[horse] * 100, canvas.credits);
            Phone.paint(canvas, 7000);
        }
        // Bet max after a won race gives back the bet placed before, stakes 5000 and is paid too:
        // 5000 back and 10 times 5000 on horse 6.
        int credits = canvas.credits;
        Phone.keys(canvas, Canvas.KEY_NUM3, Canvas.KEY_NUM1);
        assertEquals(credits - 5000, canvas.credits);
        SlotsAndRaceTest.Race.run(canvas, 5);
        assertEquals(credits + 50000, canvas.credits);
        Phone.paint(canvas, 7000);
        // Horse 1 wins while horse 6 is chosen.
        Phone.keys(canvas, Canvas.KEY_NUM3, Phone.SELECT);
        credits = canvas.credits;
        SlotsAndRaceTest.Race.run(canvas, 0);
        assertEquals(1, canvas.winningIndex);
        assertEquals(credits, canvas.credits);
    }

    // The wrap into segment 10 moves no horse, so the standings after segment 9 decide the race,
    // and the winner leads on screen. Each horse starts 10 px left of the one before.
    @Test
    public void theHorseLeadingOnScreenWins() throws Exception {
        final CasinoCanvas canvas = Phone.game(4);
        Phone.keys(canvas, Canvas.KEY_NUM3, Phone.SELECT);
        Phone.paint(canvas, 7000);
        while (GameState.raceSegment < 9) {
            Phone.paint(canvas, 60);
        }
        final int[] standings = GameState.horseProgress.clone();
        while (GameState.raceSegment < 10) {
            Phone.paint(canvas, 60);
        }
        assertArrayEquals(standings, GameState.horseProgress);
        while (canvas.winningIndex == 0) {
            Phone.paint(canvas, 100);
        }
        final int winner = canvas.winningIndex - 1;
        for (int horse = 0; horse < 6; ++horse) {
            assertTrue(canvas.horses[horse].x + 10 * horse <= canvas.horses[winner].x + 10 * winner);
        }
    }
}
