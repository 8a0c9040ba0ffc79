import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CardTablesTest {
    @Test
    public void videoPokerBetsDealsHoldsDrawsPaysAndDoublesUp() throws Exception {
        final CasinoCanvas canvas = Phone.game(1);
        assertEquals(2, canvas.screenState);
        Phone.keys(canvas, Phone.BET, Phone.BET, Phone.BET, Phone.BET);
        assertEquals(5, canvas.betLevel);
        Phone.keys(canvas, Phone.BET, Phone.BET);
        assertEquals(2, canvas.betLevel);
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(9998, canvas.credits);
        Poker.deal(canvas);
        for (int i = 0; i < 5; ++i) {
            assertTrue(GameState.pokerHand[i] >= 1 && GameState.pokerHand[i] <= 53);
        }
        // A pair of kings, all held, pays row 10 (jacks or better) twice over at bet 2.
        assertEquals(10, Poker.draw(canvas, 13, 26, 5, 9, 2));
        assertEquals(4, GameState.pokerWin);
        Phone.paint(canvas, 2500);
        assertEquals(5, GameState.pokerPhase);
        // A second guess before the card shows wins nothing more.
        GameState.doubleCard = 3;
        Phone.keys(canvas, Canvas.KEY_NUM1, Canvas.KEY_NUM1);
        assertEquals(8, GameState.pokerWin);
        Phone.keys(canvas, Canvas.KEY_NUM6);
        assertEquals(4, GameState.pokerWin);
        assertEquals(10002, canvas.credits);
        Phone.keys(canvas, Phone.SELECT, Phone.SELECT);
        assertEquals(10006, canvas.credits);

        Phone.paint(canvas, 500);
        assertEquals(1, GameState.pokerPhase);
        Phone.keys(canvas, Phone.SELECT);
        Poker.deal(canvas);
        assertEquals(0, Poker.draw(canvas, 2, 18, 35, 50, 13));
        Phone.paint(canvas, 1500);
        assertEquals(1, GameState.pokerPhase);
        assertEquals(-1, GameState.pokerHand[0]);
        assertEquals(10004, canvas.credits);

        // Key 1 bets 5 and deals at once, with no card held.
        Phone.keys(canvas, Canvas.KEY_NUM1);
        assertEquals(2, GameState.pokerPhase);
        assertEquals(9999, canvas.credits);
        assertEquals(-1, GameState.holdFlags[0]);
        Phone.keys(canvas, Canvas.KEY_STAR);
        assertEquals(18, canvas.screenState);
    }

    @Test
    public void blackjackBetsDealsHitsStandsDoublesSplitsAndRebets() throws Exception {
        final CasinoCanvas canvas = Phone.game(5);
        assertEquals(3, canvas.screenState);
        Phone.keys(canvas, Phone.BET, Phone.BET);
        assertEquals(9800, canvas.credits);
        Blackjack.deal(canvas, 2, 3);
        assertEquals(3, GameState.blackjackPhase);
        Phone.keys(canvas, Canvas.KEY_NUM1);
        assertEquals(3, GameState.handCardCount);
        Phone.keys(canvas, Canvas.KEY_NUM2);
        Blackjack.settle(canvas, 200);

        // Rebet after a bet of 1 stakes the last bet, 1, once.
        Phone.paint(canvas, 2000);
        int credits = canvas.credits;
        Phone.keys(canvas, Phone.BET, Canvas.KEY_NUM9);
        assertEquals(1, GameState.blackjackBet);
        assertEquals(credits - 100, canvas.credits);
        Blackjack.deal(canvas, 5, 6);
        credits = canvas.credits;
        Phone.keys(canvas, Canvas.KEY_NUM4);
        assertEquals(3, GameState.handCardCount);
        Blackjack.checkSettlement(canvas, credits - 100, 200);

        Phone.paint(canvas, 2000);
        Phone.keys(canvas, Phone.BET);
        Blackjack.deal(canvas, 8, 21);
        credits = canvas.credits;
        Phone.keys(canvas, Canvas.KEY_NUM6);
        assertEquals(9, GameState.blackjackPhase);
        assertEquals(credits - 100, canvas.credits);
        Phone.paint(canvas, 2000);
        assertEquals(3, GameState.blackjackPhase);
        assertEquals(2, GameState.splitCardCount);
        // No double once the hand is split.
        Phone.keys(canvas, Canvas.KEY_NUM4);
        assertEquals(3, GameState.blackjackPhase);
        assertEquals(credits - 100, canvas.credits);
        Phone.keys(canvas, Canvas.KEY_NUM2);
        assertEquals(2, GameState.handCardCount);
        Phone.keys(canvas, Canvas.KEY_NUM2);
        assertEquals(4, GameState.blackjackPhase);
        Phone.keys(canvas, Phone.BACK);
        assertEquals(18, canvas.screenState);
    }

    @Test
    public void baccaratChoosesBetsDealsAndPaysTheBanker() throws Exception {
        final CasinoCanvas canvas = Phone.game(2);
        assertEquals(4, canvas.screenState);
        Phone.keys(canvas, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM8, Phone.BET, Phone.BET, Phone.BET);
        assertEquals(1, GameState.baccaratChoice);
        assertEquals(9700, canvas.credits);
        Phone.keys(canvas, Phone.SELECT);
        // Banker 9 against player 8: nobody draws a third card.
        Baccarat.deal(canvas, new int[] {13, 8}, new int[] {9, 26});
        Phone.paint(canvas, 4000);
        assertEquals(2, GameState.playerCardCount);
        assertEquals(4, GameState.baccaratPhase);
        assertEquals(10300, canvas.credits);
        Phone.paint(canvas, 4000);
        assertEquals(1, GameState.baccaratPhase);
        assertEquals(0, GameState.baccaratBet);
        Phone.keys(canvas, Canvas.KEY_NUM9);
        assertEquals(3, GameState.baccaratBet);
        assertEquals(10000, canvas.credits);
        Phone.keys(canvas, Canvas.KEY_STAR);
        assertEquals(18, canvas.screenState);
    }

    // Plays video poker through its keys, fixing the cards where a test needs them.
    static final class Poker {
        static void deal(final CasinoCanvas canvas) {
            for (int i = 0; i < 5; ++i) {
                Phone.paint(canvas, 100);
            }
        }

        // Puts these cards in the dealt hand, holds all five, draws, and returns the pay row.
        static int draw(final CasinoCanvas canvas, final int... cards) {
            System.arraycopy(cards, 0, GameState.pokerHand, 0, 5);
            Phone.keys(canvas, Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Phone.SELECT);
            deal(canvas);
            Phone.paint(canvas, 0);
            return canvas.handWon ? GameState.handRank : 0;
        }
    }

    static final class Blackjack {
        // Deals the bet already placed and puts these two cards, neither an ace, in the
        // player's hand. The first, worth 9 at most, is fixed before the second comes, so no 21
        // ends the deal.
        static void deal(final CasinoCanvas canvas, final int first, final int second) {
            Phone.keys(canvas, Phone.SELECT);
            Phone.paint(canvas, 2000);
            GameState.handCards[0] = first;
            GameState.handTotal = value(first);
            GameState.handSoftAce = false;
            Phone.paint(canvas, 200);
            GameState.handCards[1] = second;
            GameState.handTotal = value(first) + value(second);
            GameState.handSoftAce = false;
        }

        static int value(final int card) {
            return Math.min((card - 1) % 13 + 1, 10);
        }

        // Lets the dealer draw to 17, then checks the settlement of a stake of the given size.
        static void settle(final CasinoCanvas canvas, final int stake) {
            final int credits = canvas.credits;
            while (GameState.blackjackPhase == 4) {
                Phone.paint(canvas, 200);
            }
            assertTrue(GameState.dealerTotal >= 17);
            checkSettlement(canvas, credits, stake);
        }

        static void checkSettlement(final CasinoCanvas canvas, final int creditsBefore, final int stake) {
            final int pays = pays(GameState.handTotal, GameState.dealerTotal, stake);
            assertEquals(pays, canvas.credits - creditsBefore);
            if (pays == 0) {
                assertEquals(7, GameState.blackjackPhase);
            }
        }

        // What a hand pays back: nothing when it busts or the dealer beats it, the stake on a
        // push, and twice the stake on a win.
        static int pays(final int hand, final int dealer, final int stake) {
            if (hand > 21 || (dealer <= 21 && dealer > hand)) {
                return 0;
            }
            return dealer == hand ? stake : 2 * stake;
        }
    }

    static final class Baccarat {
        // Deals the four cards, then makes them these, with their totals.
        static void deal(final CasinoCanvas canvas, final int[] player, final int[] banker) {
            for (int i = 0; i < 4; ++i) {
                Phone.paint(canvas, 4000);
            }
            fix(player, banker);
        }

        static void fix(final int[] player, final int[] banker) {
            System.arraycopy(player, 0, GameState.playerCards, 0, 2);
            System.arraycopy(banker, 0, GameState.bankerCards, 0, 2);
            GameState.playerTotal = total(player);
            GameState.bankerTotal = total(banker);
        }

        static int total(final int[] cards) {
            int total = 0;
            for (final int card : cards) {
                final int rank = (card - 1) % 13 + 1;
                total += rank > 9 ? 0 : rank;
            }
            return total % 10;
        }
    }
}
