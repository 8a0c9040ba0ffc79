import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SlotsAndRaceRulesTest {
    // Each line of symbols, and its prize per credit at a bet of 2.
    @Test
    public void eachSlotLinePaysItsPrizeAndOthersPayNothing() throws Exception {
        final CasinoCanvas canvas = Phone.game(3);
        Phone.keys(canvas, 51);
        final int[][] lines = {
            {1, 1, 1, 800}, {2, 2, 2, 80}, {3, 3, 3, 40}, {4, 4, 4, 25}, {5, 5, 5, 10}, {6, 6, 6, 25},
            {6, 6, 2, 10}, {6, 3, 6, 10}, {4, 6, 6, 10}, {6, 1, 1, 5}, {2, 2, 6, 5}, {1, 2, 3, 0}, {5, 5, 4, 0},
        };
        for (final int[] line : lines) {
            // The spin turns reel 1 on 40 places, reel 2 back 45 and reel 3 on 50, of 47.
            GameState.reel1Position = (place(GameState.reelSymbols, line[0]) - 40 + 47) % 47;
            GameState.reel2Position = (place(GameState.reelSymbols, line[1]) + 45) % 47;
            GameState.reel3Position = (place(GameState.thirdReelSymbols, line[2]) - 50 + 94) % 47;
            final int credits = canvas.credits;
            Phone.keys(canvas, Phone.SELECT);
            SlotsAndRaceTest.Slots.stop(canvas);
            assertEquals(line[0] + " " + line[1] + " " + line[2], credits - 2 + line[3] * 2, canvas.credits);
        }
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
                Phone.keys(canvas, 56);
            }
            Phone.keys(canvas, 51, Phone.SELECT);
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
        Phone.keys(canvas, 51, 49);
        assertEquals(credits - 5000, canvas.credits);
        SlotsAndRaceTest.Race.run(canvas, 5);
        assertEquals(credits + 50000, canvas.credits);
        Phone.paint(canvas, 7000);
        // Horse 1 wins while horse 6 is chosen.
        Phone.keys(canvas, 51, Phone.SELECT);
        credits = canvas.credits;
        SlotsAndRaceTest.Race.run(canvas, 0);
        assertEquals(1, canvas.winningIndex);
        assertEquals(credits, canvas.credits);
    }
}
