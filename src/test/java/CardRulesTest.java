/*
 * Tests the card games' rules by playing them on the canvas: video poker pay rows and draws,
 * blackjack ace counting, settlement and splits, and baccarat totals, third cards and payouts.
 * Each test gets a canvas from Phone.game and drives it with Phone.keys presses and the
 * milliseconds passed to Phone.paint. Between steps it may write cards and totals straight into
 * GameState's static fields to force a hand. All rounds of a test share that static state, so each
 * round has to bring its game back to phase 1 before the next one starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CardRulesTest {
    /**
     * Matches GameState's numbering, where the joker is card 53 after cards 1..52.
     */
    private static final int JOKER = 53;
    // Pay per credit of rows 1..10.
    private static final int[] PAYS = {0, 1100, 500, 100, 40, 10, 9, 7, 5, 3, 2};

    // Cards 1..13 are the first suit from the ace, 14..26 the second, and so on.
    @Test
    public void eachPokerHandPaysItsRowAfterTheDraw() throws Exception {
        final CasinoCanvas canvas = Phone.game(1);
        // Each hand goes with the entry of rows at the same index. For example, four kings (13,
        // 26, 39, 52) and the joker expect row 1 and a win of 1100.
        final int[][] hands = {
            {13, 26, 39, 52, JOKER}, {10, 11, 12, 13, 1}, {JOKER, 10, 11, 12, 13}, {18, 19, 20, 21, 22},
            {7, 20, 33, 46, 2}, {7, 20, JOKER, 33, 2}, {13, 26, 39, 5, 18}, {JOKER, 9, 22, 36, 49},
            {2, 5, 9, 11, 13}, {9, 23, 37, 51, 13}, {1, 15, 29, 43, 5}, {8, 21, 34, 13, 2},
            {JOKER, 10, 11, 52, 13}, {13, 26, 5, 18, 9}, {12, 25, 3, 7, 9}, {JOKER, 1, 16, 33, 48},
            {5, 18, 35, 50, 13},
        };
        // The last hand expects row 0, and PAYS[0] is 0, so it must win nothing.
        final int[] rows = {1, 2, 2, 3, 4, 4, 5, 5, 6, 7, 7, 8, 8, 9, 10, 10, 0};
        for (int i = 0; i < hands.length; ++i) {
            Phone.keys(canvas, Phone.SELECT);
            CardTablesTest.Poker.deal(canvas);
            // The assertion takes draw's result as the row the game gave the hand.
            assertEquals("hand " + i, rows[i], CardTablesTest.Poker.draw(canvas, hands[i]));
            assertEquals("hand " + i, PAYS[rows[i]], GameState.pokerWin);
            // The next SELECT must find pokerPhase at 1, or it would not start a fresh deal.
            endPokerRound(canvas);
        }
    }

    @Test
    public void thePokerDrawNeverGivesACardTheHandHolds() throws Exception {
        final CasinoCanvas canvas = Phone.game(1);
        // The draw is random, so 60 rounds give a repeat many chances to show.
        for (int round = 0; round < 60; ++round) {
            Phone.keys(canvas, Phone.SELECT);
            CardTablesTest.Poker.deal(canvas);
            // Forcing cards 2..6 makes card 2, held in slot 0, one the draw must not give back.
            System.arraycopy(new int[] {2, 3, 4, 5, 6}, 0, GameState.pokerHand, 0, 5);
            // These four keys must hold slots 1 to 4 and leave slot 0 to be drawn, as the
            // assertions below expect.
            Phone.keys(canvas, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Phone.SELECT);
            CardTablesTest.Poker.deal(canvas);
            for (int held = 1; held < 5; ++held) {
                assertNotEquals(GameState.pokerHand[held], GameState.pokerHand[0]);
            }
            assertNotEquals(2, GameState.pokerHand[0]);
            endPokerRound(canvas);
        }
    }

    private static void endPokerRound(final CasinoCanvas canvas) {
        // A win can take several steps to pay out, so this presses SELECT and lets 2500 ms pass as
        // often as it takes to reach phase 1.
        while (GameState.pokerPhase != 1) {
            Phone.keys(canvas, Phone.SELECT);
            Phone.paint(canvas, 2500);
        }
    }

    // Ace and 6 make a soft 17: a hit counts the ace 1 once 11 would bust the hand.
    @Test
    public void blackjackCountsASoftAceAsOneOnlyWhenElevenWouldBust() throws Exception {
        final CasinoCanvas canvas = Phone.game(5);
        boolean hardened = false;
        for (int round = 0; round < 60 && !hardened; ++round) {
            Phone.keys(canvas, Canvas.KEY_NUM3);
            CardTablesTest.Blackjack.deal(canvas, 2, 6);
            // This makes the first card an ace; with the 6 the hand is a soft 17.
            GameState.handCards[0] = 1;
            GameState.handTotal = 17;
            GameState.handSoftAce = true;
            Phone.keys(canvas, Canvas.KEY_NUM1);
            final int third = CardTablesTest.Blackjack.value(GameState.handCards[2]);
            // A third card up to 4 keeps the ace at 11, so 4 gives 21. From 5 up the ace counts 1,
            // so 5 gives 1 + 6 + 5 = 12, which is 7 + 5.
            assertEquals(third <= 4 ? 17 + third : 7 + third, GameState.handTotal);
            // The loop ends once a card above 4 has shown the ace made hard.
            hardened = third > 4;
            Phone.keys(canvas, Canvas.KEY_NUM2);
            CardTablesTest.Blackjack.settle(canvas, 100);
            Phone.paint(canvas, 2000);
        }
        assertTrue(hardened);
    }

    // Each round stands on 18 or hits 19; every outcome must settle as the totals say.
    @Test
    public void blackjackSettlesBustsLossesPushesAndWins() throws Exception {
        final CasinoCanvas canvas = Phone.game(5);
        boolean bust = false;
        boolean push = false;
        boolean win = false;
        boolean loss = false;
        // Outcomes depend on the dealer's cards, so up to 200 rounds run until all four have been
        // seen.
        for (int round = 0; round < 200 && !(bust && push && win && loss); ++round) {
            Phone.keys(canvas, Canvas.KEY_NUM3);
            // Credits are read after the bet key and before the deal, so a bust must leave them
            // unchanged.
            final int credits = canvas.credits;
            if (round % 4 == 0) {
                CardTablesTest.Blackjack.deal(canvas, 9, 10);
                Phone.keys(canvas, Canvas.KEY_NUM1);
                if (GameState.handTotal > 21) {
                    bust = true;
                    // A bust ends the round in phase 7 with the bet cleared, without the dealer
                    // playing.
                    assertEquals(7, GameState.blackjackPhase);
                    assertEquals(0, GameState.blackjackBet);
                    assertEquals(credits, canvas.credits);
                }
                else {
                    Phone.keys(canvas, Canvas.KEY_NUM2);
                    CardTablesTest.Blackjack.settle(canvas, 100);
                }
            }
            else {
                CardTablesTest.Blackjack.deal(canvas, 8, 10);
                Phone.keys(canvas, Canvas.KEY_NUM2);
                CardTablesTest.Blackjack.settle(canvas, 100);
                // With 18 standing, a dealer 18 is a push, under 18 or over 21 a win, and 19 to 21
                // a loss.
                push |= GameState.dealerTotal == 18;
                win |= GameState.dealerTotal > 21 || GameState.dealerTotal < 18;
                loss |= GameState.dealerTotal > 18 && GameState.dealerTotal <= 21;
            }
            Phone.paint(canvas, 2000);
            assertEquals(1, GameState.blackjackPhase);
            assertEquals(0, GameState.blackjackBet);
        }
        assertTrue(bust && push && win && loss);
    }

    // After a split, a bust split hand loses whatever the dealer holds, and a main-hand bust still
    // lets the dealer play against a standing split hand.
    @Test
    public void blackjackSettlesBothHandsOfASplit() throws Exception {
        final CasinoCanvas canvas = Phone.game(5);
        boolean mainBust = false;
        for (int round = 0; round < 60 && !mainBust; ++round) {
            Phone.keys(canvas, Canvas.KEY_NUM3);
            // Card 21 is the 8 of the second suit, so the hand is a pair of 8s that KEY_NUM6 can
            // split.
            CardTablesTest.Blackjack.deal(canvas, 8, 21);
            final int credits = canvas.credits;
            Phone.keys(canvas, Canvas.KEY_NUM6);
            Phone.paint(canvas, 2000);
            final boolean splitBust = round % 2 == 0;
            GameState.splitCards[1] = 10;
            // Card 23 is the 10 of the second suit, so the split hand is 8 + 10 + 10 = 28, a bust,
            // or 8 + 10 + 2 = 20.
            GameState.splitCards[2] = splitBust ? 23 : 2;
            GameState.splitCardCount = 3;
            GameState.splitTotal = splitBust ? 28 : 20;
            Phone.keys(canvas, Canvas.KEY_NUM2);
            GameState.handCards[1] = 9;
            GameState.handCards[2] = 2;
            GameState.handCardCount = 3;
            // The main hand is forced to 8 + 9 + 2 = 19 with no soft ace.
            GameState.handTotal = 19;
            GameState.handSoftAce = false;
            if (splitBust) {
                Phone.keys(canvas, Canvas.KEY_NUM2);
            }
            else {
                Phone.keys(canvas, Canvas.KEY_NUM1);
                mainBust = GameState.handTotal > 21;
                if (!mainBust) {
                    Phone.keys(canvas, Canvas.KEY_NUM2);
                }
            }
            // Phase 4 means the dealer is playing even when one hand has bust; small 200 ms steps
            // wait for it to finish.
            assertEquals(4, GameState.blackjackPhase);
            while (GameState.blackjackPhase == 4) {
                Phone.paint(canvas, 200);
            }
            final int dealer = GameState.dealerTotal;
            // Credits were read before the split, so the second 100 stake is taken off here. Each
            // hand then adds what Blackjack.pays gives for its total against the dealer's.
            int expected = credits - 100;
            expected += CardTablesTest.Blackjack.pays(GameState.handTotal, dealer, 100);
            expected += CardTablesTest.Blackjack.pays(GameState.splitTotal, dealer, 100);
            assertEquals(expected, canvas.credits);
            Phone.paint(canvas, 2000);
        }
        assertTrue(mainBust);
    }

    @Test
    public void baccaratTotalsCountModuloTenAndThirdCardsComeAtSevenOrLess() throws Exception {
        final CasinoCanvas canvas = Phone.game(2);
        // A bet of 30 does not wrap to 1 while the cards are out.
        for (int i = 0; i < 30; ++i) {
            Phone.keys(canvas, Canvas.KEY_NUM3);
        }
        // The cards are already out when the last KEY_NUM3 is pressed, so the bet stays at 30.
        Phone.keys(canvas, Phone.SELECT, Canvas.KEY_NUM3);
        assertEquals(30, GameState.baccaratBet);
        assertEquals(7000, canvas.credits);
        for (int round = 0; round < 10; ++round) {
            if (round > 0) {
                Phone.keys(canvas, Canvas.KEY_NUM3, Phone.SELECT);
            }
            for (int card = 0; card < 4; ++card) {
                Phone.paint(canvas, 4000);
                // After each 4000 ms step, the totals must match the cards counted so far.
                assertEquals(CardTablesTest.Baccarat.total(Arrays.copyOf(GameState.playerCards, GameState.playerCardCount)), GameState.playerTotal);
                assertEquals(CardTablesTest.Baccarat.total(Arrays.copyOf(GameState.bankerCards, GameState.bankerCardCount)), GameState.bankerTotal);
            }
            // The king counts 0, so the player's total is 7; the banker's is 3 + 4 = 7. Both
            // totals are 7 or less, so each side must draw a third card.
            CardTablesTest.Baccarat.fix(new int[] {13, 7}, new int[] {3, 4});
            Phone.paint(canvas, 4000);
            assertEquals(3, GameState.playerCardCount);
            assertEquals(3, GameState.bankerCardCount);
            assertEquals(CardTablesTest.Baccarat.total(Arrays.copyOf(GameState.playerCards, 3)), GameState.playerTotal);
            assertEquals(CardTablesTest.Baccarat.total(Arrays.copyOf(GameState.bankerCards, 3)), GameState.bankerTotal);
            Phone.paint(canvas, 4000);
        }
    }

    // Choice 0 is the tie, 1 the banker, 2 the player; each round stakes 200.
    @Test
    public void baccaratPaysEachBetAsTheTotalsSay() throws Exception {
        final CasinoCanvas canvas = Phone.game(2);
        final int[][] rounds = {
            // choice, player total, banker total, credits back
            {0, 8, 8, 1800}, {1, 8, 8, 200}, {2, 9, 8, 400}, {1, 9, 8, 0}, {1, 7, 8, 400}, {0, 7, 8, 0},
        };
        // Each hand starts on 10 and ends on 13, which count 0, so the totals are round[1] and
        // round[2]. A tie on 8 pays 1800 for the 200 stake, and a banker bet on that tie gets back
        // only the 200.
        for (final int[] round : rounds) {
            Phone.keys(canvas, Canvas.KEY_NUM2, Canvas.KEY_NUM2);
            for (int i = 0; i < round[0]; ++i) {
                // KEY_NUM8 is pressed once per step from choice 0 to the wanted choice.
                Phone.keys(canvas, Canvas.KEY_NUM8);
            }
            Phone.keys(canvas, Canvas.KEY_NUM3, Canvas.KEY_NUM3, Phone.SELECT);
            final int credits = canvas.credits;
            CardTablesTest.Baccarat.deal(canvas, new int[] {10, round[1]}, new int[] {round[2], 13});
            Phone.paint(canvas, 4000);
            assertEquals(credits + round[3], canvas.credits);
            Phone.paint(canvas, 4000);
            // The second 4000 ms step must close the round so the next bet can start.
            assertEquals(1, GameState.baccaratPhase);
        }
    }
}
