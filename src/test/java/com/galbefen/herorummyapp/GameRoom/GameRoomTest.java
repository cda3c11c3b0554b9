/*
 * Drives GameRoom under Robolectric against a game server started once for the class from
 * stubs/GameServer.java. Tests open the room through an intent as a lobby would, have the server
 * type event lines down the engine's connection, and check views, toasts and log lines. The engine
 * is the app's singleton, so each test first waits until it takes requests. Work reaches the main
 * looper, so tests wait with waitUntil or advance the looper and clock before asserting.
 */
package com.galbefen.herorummyapp.GameRoom;

import static com.galbefen.herorummyapp.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbefen.herorummyapp.CommonMethods.StaticValues;
import com.galbefen.herorummyapp.R;
import com.galbefen.herorummyapp.StandIn;
import com.galbefen.herorummyapp.api.OnResponseListener;
import com.galbefen.herorummyapp.api.response.TableDeatailResponse;
import com.galbefen.herorummyapp.engine.GameEngine;
import com.galbefen.herorummyapp.exceptions.GameEngineNotRunning;
import com.galbefen.herorummyapp.models.Table;
import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * GameRoom with the engine started as the app starts it, against the game server stand-in of stubs/,
 * at xxhdpi, the density the hand's raw-pixel overlap is drawn for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class GameRoomTest {

    /**
     * One game server serves the whole class. Tests push event lines to the engine with type and
     * check the server's output with printed.
     */
    private static StandIn gameServer;

    @BeforeClass
    public static void startStandIn() throws Exception {
        gameServer = new StandIn("stubs/GameServer.java");
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        gameServer.stop();
    }

    @Before
    public void waitForTheEngine() throws Exception {
        // GameRoom shows the nick name and level from these prefs. commit writes them
        // synchronously, before the room opens.
        RuntimeEnvironment.getApplication().getSharedPreferences(StaticValues.PLAYER_DETAILS_OBJECT, Context.MODE_PRIVATE)
                .edit().putString("nick_name", "hero").putString("level", "3").commit();
        // The application's onCreate calls start(), and the engine connects on its own thread, so
        // requests throw GameEngineNotRunning until the connection is up.
        waitUntil(GameRoomTest::engineTakesRequests);
    }

    /**
     * The probe has no listener, so nothing waits for its answer, and the server gets a
     * get_table_details with an empty table id. True only says a connection was open at that
     * moment.
     */
    static boolean engineTakesRequests() {
        try {
            GameEngine.getInstance().sendRequestToEngine(RuntimeEnvironment.getApplication(),
                    "<request command='get_table_details' msg_uuid='probe' table_id=''/>", null);
            return true;
        } catch (GameEngineNotRunning e) {
            return false;
        }
    }

    /** Opens GameRoom as a lobby would: the intent extras "table" and "tableId". */
    static GameRoom openRoom(String tableId) {
        // Table has only getters, so Gson sets its private fields from the JSON; "Points Rummy" is
        // what tvGameType then shows.
        Table table = new Gson().fromJson("{'table_id':'" + tableId + "','table_type':'Points Rummy'}", Table.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRoom.class)
                .putExtra("table", table).putExtra("tableId", tableId);
        // setup() takes the activity through create, start and resume, so the room is on screen
        // when this returns.
        return Robolectric.buildActivity(GameRoom.class, intent).setup().get();
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static String text(GameRoom room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** Opens T100 and waits until the stand-in has seated the engine there. */
    private GameRoom openSeatedRoom() throws Exception {
        GameRoom room = openRoom("T100");
        waitUntil(() -> logged("Table ID    : T100"));
        return room;
    }

    private void deal() {
        StringBuilder deal = new StringBuilder("<event name='send_deal'>");
        // Faces 1 to 12 of suit 'c' plus a face-0 joker make 13 cards. Through checkFaceNumber the
        // hand shows face 1 as A and face 11 as J, and the joker lands at position 12.
        for (int face = 1; face <= 12; face++) {
            deal.append("<card face='").append(face).append("' suit='c'/>");
        }
        gameServer.type(deal.append("<card face='0' suit='jo'/></event>").toString());
    }

    private void dealAndToss() {
        deal();
        gameServer.type("<event name='table_toss' toss_winner='ace_player'/>");
    }

    /** Opens T100, deals, tosses and waits until the hand is laid out. */
    private RecyclerView dealtHand() throws Exception {
        GameRoom room = openSeatedRoom();
        dealAndToss();
        RecyclerView hand = room.findViewById(R.id.cards_recycler_view);
        waitUntil(() -> hand.getVisibility() == View.VISIBLE);
        // Runs work posted within 100 ms of looper time, so the hand's layout settles before its
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return hand;
    }

    static View card(RecyclerView hand, int position) {
        // llMainLayout is the card inside a row: taps go to it and its bottom margin holds the
        // lift. Labels such as llActionLabel sit elsewhere in the row's itemView.
        return hand.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llMainLayout);
    }

    static String face(RecyclerView hand, int position) {
        return ((TextView) card(hand, position).findViewById(R.id.numberMode)).getText().toString();
    }

    @Test
    public void opensTheTableWithItsDetailsAndThePlayer() throws Exception {
        GameRoom room = openSeatedRoom();
        // Waits for the cost line, then expects the split type and stream lines to be logged
        // already.
        waitUntil(() -> logged("Cost        : 10"));
        assertTrue(logged("SplitType   : 2 players"));
        assertTrue(logged("Stream      : points-101"));
        assertEquals("hero", text(room, R.id.tvPlayerNickName));
        assertEquals("\uf005\uf005\uf005", text(room, R.id.tvPlayerLevel));
        assertEquals("T100", text(room, R.id.tvTableID));
        assertEquals("#T100", text(room, R.id.tvTableIDHeader));
        assertEquals("Points Rummy", text(room, R.id.tvGameType));

        // A second room for an unknown table id gets an error answer, and the room's listener logs
        // the server's message.
        openRoom("T999");
        waitUntil(() -> logged("ERROR: tableDetailsListener -->> No table with id T999"));
    }

    @Test
    public void countsDownToTheGame() throws Exception {
        GameRoom room = openSeatedRoom();
        // The engine stores seconds='3' in GameRoom.gameTimer and starts the room's countdown,
        // which tvGameCountdown shows.
        gameServer.type("<event name='game_timer' seconds='3'/>");
        waitUntil(() -> text(room, R.id.tvGameCountdown).equals("Please wait for 3 seconds till the game starts"));
        // Three seconds of main-looper time run the countdown out, and the text changes to the
        // toss wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Please wait for the toss.", text(room, R.id.tvGameCountdown));
    }

    @Test
    public void showsTheEventsOnTheTable() throws Exception {
        GameRoom room = openSeatedRoom();
        // Two players are seated; the one who is not "hero" fills player 2's name.
        gameServer.type("<event name='sitting_sequence'><player nick_name='hero'/><player nick_name='ace_player'/></event>");
        // Joker face 12 with suit 'd' shows as a red Q, and the face-up card 1 with suit 'h' shows
        // as a red A on the open desk.
        gameServer.type("<event name='send_stack' jocker='true' face='12' suit='d'>"
                + "<face_down_stack><card face='5' suit='s'/></face_down_stack>"
                + "<face_up_stack><card face='1' suit='h'/></face_up_stack></event>");
        dealAndToss();
        gameServer.type("<event name='start_game' prizemoney='180' game_id='G1'/>");
        waitUntil(() -> text(room, R.id.tvPrizeMoney).equals("180"));

        int red = ContextCompat.getColor(room, R.color.red);
        assertEquals("ace_player", text(room, R.id.tvNickNamePlayer2));
        assertEquals("Q", text(room, R.id.ivJokerFace));
        assertEquals(red, ((TextView) room.findViewById(R.id.ivJokerFace)).getCurrentTextColor());
        assertEquals("A", text(room, R.id.tvOpenDeskFace));
        assertEquals(red, ((TextView) room.findViewById(R.id.tvOpenDeskFace)).getCurrentTextColor());
        assertEquals("ace_player won the toss !", ShadowToast.getTextOfLatestToast());
        RecyclerView hand = room.findViewById(R.id.cards_recycler_view);
        // The 12 dealt faces plus the joker make 13 items.
        assertEquals(13, hand.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.llFooter).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.llPlayer2).getVisibility());

        // turn_update wraps the stack in a stack child element. With one card per stack the engine
        // gives each card as an object, not an array. jocker='false' leaves the joker at Q, and
        // the face-up 13 shows as K.
        gameServer.type("<event name='turn_update'><stack jocker='false'>"
                + "<face_down_stack><card face='9' suit='s'/></face_down_stack>"
                + "<face_up_stack><card face='13' suit='s'/></face_up_stack></stack></event>");
        waitUntil(() -> text(room, R.id.tvOpenDeskFace).equals("K"));
        assertEquals("Q", text(room, R.id.ivJokerFace));

        // Two cards per stack become arrays. The open desk shows the last face-up card, 12 with
        // suit 'h', as a red Q.
        gameServer.type("<event name='turn_update'><stack jocker='false'>"
                + "<face_down_stack><card face='2' suit='h'/><card face='3' suit='h'/></face_down_stack>"
                + "<face_up_stack><card face='5' suit='s'/><card face='12' suit='h'/></face_up_stack></stack></event>");
        waitUntil(() -> text(room, R.id.tvOpenDeskFace).equals("Q"));
        assertEquals(red, ((TextView) room.findViewById(R.id.tvOpenDeskFace)).getCurrentTextColor());
    }

    @Test
    public void tapsLiftAndLowerCardsWithTheirLabels() throws Exception {
        RecyclerView hand = dealtHand();
        View first = hand.findViewHolderForAdapterPosition(0).itemView;
        View second = hand.findViewHolderForAdapterPosition(1).itemView;
        View firstCard = card(hand, 0);
        assertEquals("A", face(hand, 0));
        assertEquals("J", face(hand, 10));
        int restingTop = firstCard.getTop();

        // A tap lifts the card: its bottom margin becomes 24, and its top moves 24 pixels higher
        // than its resting top.
        firstCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, ((ViewGroup.MarginLayoutParams) firstCard.getLayoutParams()).bottomMargin);
        assertEquals(restingTop - 24, firstCard.getTop());
        // With one card lifted, its label offers Discard and hides Group.
        assertEquals(View.VISIBLE, first.findViewById(R.id.llActionLabel).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvDiscard).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tvGroup).getVisibility());

        // Lifting a second card switches the first card's label from Discard to Group.
        card(hand, 1).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.tvDiscard).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvGroup).getVisibility());

        // Lowering the first card hides its label, and the second card, now the only one lifted,
        // offers Discard.
        firstCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(restingTop, firstCard.getTop());
        assertEquals(View.GONE, first.findViewById(R.id.llActionLabel).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.llActionLabel).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tvDiscard).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tvGroup).getVisibility());

        // The joker at position 12 is laid out only after the scroll, and its ivJoker mark shows
        // for the face-0 card.
        hand.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card(hand, 12).findViewById(R.id.ivJoker).getVisibility());
    }

    /** Runs the main looper's due tasks one at a time and moves the clock: idleFor never returns while a drag auto-scrolls. */
    private static void step(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Works in 16 ms slices with a shorter last slice. step(700) runs 44 slices: 43 of 16 ms
        // and one of 12. step(16) runs tasks, moves 16 ms, then runs tasks again and moves 0. The
        // 300-task cap keeps a task that keeps posting itself from holding the loop.
        for (long left = millis; left >= 0; left -= 16) {
            for (int task = 0; task < 300 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(16, left)));
        }
    }

    private static void touch(RecyclerView hand, int action, long downTime, float x, float y) {
        // Every event of one gesture shares downTime and takes its event time from the moved
        // clock.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        hand.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void longPressDragsACardAndTheHandShowsTheNewOrder() throws Exception {
        RecyclerView hand = dealtHand();
        // Lifts the card at position 2 first, so the test also checks that a lifted card keeps its
        // lift when it moves.
        card(hand, 2).performClick();
        View ace = card(hand, 0);
        // Presses 20 pixels into the ace's row, halfway down the card.
        float x = hand.findViewHolderForAdapterPosition(0).itemView.getLeft() + 20;
        float y = ace.getTop() + ace.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        touch(hand, MotionEvent.ACTION_DOWN, downTime, x, y);
        // Holds the press past the long-press timeout so the drag starts before any move.
        step(700);
        // Ten moves of 35 pixels, 350 in all, each followed by a 16 ms step.
        for (int move = 1; move <= 10; move++) {
            touch(hand, MotionEvent.ACTION_MOVE, downTime, x + 35 * move, y);
            step(16);
        }
        touch(hand, MotionEvent.ACTION_UP, downTime, x + 350, y);
        step(500);

        List<GameRoom.MyItem> cards = WrapperAdapterUtils.findWrappedAdapter(hand.getAdapter(), GameRoom.MyAdapter.class).mItems;
        // Dropped 350 pixels right, the ace (face 1) ends in slot 5, faces 2 to 6 each move one
        // slot left, and 7 keeps slot 6.
        String[] order = {"2", "3", "4", "5", "6", "1", "7"};
        String[] shown = {"2", "3", "4", "5", "6", "A", "7"};
        for (int position = 0; position < order.length; position++) {
            assertEquals(order[position], cards.get(position).face);
            assertEquals(shown[position], face(hand, position));
            // the lifted 3 stays lifted as it moves to slot 1
            assertEquals(position == 1 ? 24 : 0, ((ViewGroup.MarginLayoutParams) card(hand, position).getLayoutParams()).bottomMargin);
        }
    }

    @Test
    public void aSecondDealFansOutAFreshHand() throws Exception {
        RecyclerView hand = dealtHand();
        // Recorded to check that a new deal adds no second decoration and keeps the same card
        // spacing.
        int decorations = hand.getItemDecorationCount();
        int step = hand.getChildAt(1).getLeft() - hand.getChildAt(0).getLeft();
        card(hand, 2).performClick();
        RecyclerView.Adapter firstDeal = hand.getAdapter();

        deal();
        // Each deal sets a new adapter, so a different adapter shows the second deal has arrived.
        waitUntil(() -> hand.getAdapter() != firstDeal);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(13, hand.getAdapter().getItemCount());
        assertEquals(decorations, hand.getItemDecorationCount());
        // The lift from before the deal is gone: no card is raised and no label is shown.
        for (int position = 0; position < hand.getChildCount(); position++) {
            View item = hand.getChildAt(position);
            assertEquals(0, ((ViewGroup.MarginLayoutParams) item.findViewById(R.id.llMainLayout).getLayoutParams()).bottomMargin);
            assertEquals(View.GONE, item.findViewById(R.id.llActionLabel).getVisibility());
        }
        assertEquals(step, hand.getChildAt(1).getLeft() - hand.getChildAt(0).getLeft());

        // Taps work on the fresh hand: one lifted card offers Discard.
        View first = hand.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.llMainLayout).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.llActionLabel).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvDiscard).getVisibility());
    }

    @Test
    public void aTossBeforeTheDealShowsTheHand() throws Exception {
        // Toss first, then deal: the hand, footer and player 2 still appear once the deal arrives.
        GameRoom room = openSeatedRoom();
        gameServer.type("<event name='table_toss' toss_winner='ace_player'/>");
        deal();
        RecyclerView hand = room.findViewById(R.id.cards_recycler_view);
        waitUntil(() -> hand.getAdapter() != null);
        assertEquals(13, hand.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.llFooter).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.llPlayer2).getVisibility());
    }

    private static int ringColour(View timer) {
        // Draws the view into an ARGB bitmap so that the colour of a pixel can be read.
        Bitmap bitmap = Bitmap.createBitmap(timer.getWidth(), timer.getHeight(), Bitmap.Config.ARGB_8888);
        timer.draw(new Canvas(bitmap));
        // a point of the ring to the right of the centre: inside the arc while more than a quarter is left
        return bitmap.getPixel(timer.getWidth() * 19 / 20, timer.getHeight() / 2);
    }

    @Test
    public void extraTimeRunsGreenTurnsRedAt25AndStops() throws Exception {
        GameRoom room = openRoom("T100");
        View timer = room.findViewById(R.id.myTimer);
        View extraTime = room.findViewById(R.id.llExtraTime);

        // The first tap on extra time starts it: after idle, the first tick logs 35 and the ring
        // is green.
        extraTime.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Tick.35"));
        assertEquals(ContextCompat.getColor(room, R.color.green), ringColour(timer));

        // Ten seconds later the tick logs 25 and the ring has turned red.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(logged("Tick.25"));
        assertEquals(ContextCompat.getColor(room, R.color.red), ringColour(timer));

        // A second tap stops it: five more seconds add no "flow" log lines.
        extraTime.performClick();
        int ticks = ShadowLog.getLogsForTag("flow").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ticks, ShadowLog.getLogsForTag("flow").size());
    }

    @Test
    public void quitSendsTheRequestAndClosesTheRoom() throws Exception {
        GameRoom room = openSeatedRoom();
        // The tap finishes the room at once; the quit_table request with table id T100 reaches the
        // server afterwards.
        room.findViewById(R.id.llQuitTable).performClick();
        assertTrue(room.isFinishing());
        waitUntil(() -> gameServer.printed("command='quit_table' table_id='T100'"));
        // The test ends once the server prints that this start_game event went to 0 clients after
        // the quit.
        gameServer.type("<event name='start_game' prizemoney='500' game_id='G2'/>");
        waitUntil(() -> gameServer.printed("event sent to 0 clients"));
    }

    @Test
    public void engineMapsChildrenAndAnswersEachListener() throws Exception {
        GameRoom room = openSeatedRoom();
        // one player element is an object, not the array GameRoom reads: nothing is shown
        gameServer.type("<event name='sitting_sequence'><player nick_name='solo'/></event>");
        // Waits for the room's log of the failed read; player 2's name view stays empty.
        waitUntil(() -> logged("EXP: GameRoom -> gameEventsCallback -> SITTING SEQ"));
        assertEquals("", text(room, R.id.tvNickNamePlayer2));

        final List<TableDeatailResponse> first = new ArrayList<>();
        final List<TableDeatailResponse> second = new ArrayList<>();
        GameEngine engine = GameEngine.getInstance();
        // Two requests are queued back to back with different msg_uuid values. Each answer is
        // matched by uuid, so each listener gets only its own table, whatever order the answers
        // come in.
        engine.sendRequestToEngine(room, "<request command='get_table_details' msg_uuid='one' table_id='T100'/>",
                new OnResponseListener(TableDeatailResponse.class) {
                    @Override
                    public void onResponse(Object response) {
                        first.add((TableDeatailResponse) response);
                    }
                });
        engine.sendRequestToEngine(room, "<request command='get_table_details' msg_uuid='two' table_id='T200'/>",
                new OnResponseListener(TableDeatailResponse.class) {
                    @Override
                    public void onResponse(Object response) {
                        second.add((TableDeatailResponse) response);
                    }
                });
        // Waits until both answers have come through their listeners on the main thread.
        waitUntil(() -> first.size() + second.size() == 2);
        assertEquals(1, first.size());
        assertEquals("T100", first.get(0).getTableId());
        // T200's details carry a split type different from T100's "2 players".
        assertEquals("6 players", second.get(0).getTable_details().getSplitType());
    }
}
