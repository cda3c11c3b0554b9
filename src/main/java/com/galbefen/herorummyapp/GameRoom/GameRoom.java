/*
 * Runs one card-table screen: it binds its views, reads the table and its id from the launching
 * intent, sends a get_table_details request through GameEngine and shows the player's stored
 * nickname and level. After that, server events reach the public gameEventsCallback by name and
 * update the toss views, the opponent name, the joker and open-stack cards, the dealt hand and the
 * prize. The hand sits in a RecyclerView whose adapter is wrapped by a long-press drag manager, so
 * cards can be reordered. Tapping a card lifts or lowers it, and static lists of the lifted cards'
 * views decide which action label shows. The static gameRoomContext and gameTimer fields are
 * shared with any code outside the instance.
 */
package com.galbefen.herorummyapp.GameRoom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbefen.herorummyapp.CommonMethods.CommonMethods;
import com.galbefen.herorummyapp.CommonMethods.StaticValues;
import com.galbefen.herorummyapp.R;
import com.galbefen.herorummyapp.api.OnResponseListener;
import com.galbefen.herorummyapp.api.response.TableDeatailResponse;
import com.galbefen.herorummyapp.engine.GameEngine;
import com.galbefen.herorummyapp.exceptions.GameEngineNotRunning;
import com.galbefen.herorummyapp.models.Table;
import com.galbefen.herorummyapp.utils.ErrorCodes;
import com.galbefen.herorummyapp.utils.Utils;
import com.galbefen.herorummyapp.utils.VerticalLabelView;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.lorraro.continuablecirclecountdownview.ContinuableCircleCountDownView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRoom extends AppCompatActivity implements View.OnClickListener {

    /**
     * One log tag is used for every message in the file, including those from the nested adapter,
     * which is static and reaches this constant directly.
     */
    private static final String TAG = "flow";
    /**
     * These three static lists hold, for each lifted card, its action-label layout, its discard
     * view and its group view, in the order the cards were lifted. Index 0 is always the earliest
     * lifted card that is still raised.
     */
    private static ArrayList<LinearLayout> al_layout = new ArrayList<LinearLayout>();
    private static ArrayList<TextView> al_discard = new ArrayList<TextView>();
    private static ArrayList<TextView> al_group = new ArrayList<TextView>();
    /**
     * Number of cards currently lifted. The lift toggle raises and lowers it in step with the
     * lists, so it equals their size.
     */
    private static int noOfCardsDrawn;
    /**
     * API level of the running device, stored in onCreate.
     */
    private static int sdkVersion;
    /**
     * Points at the newest created room. onDestroy sets it back to null only if it still refers to
     * the room being destroyed.
     */
    public static Context gameRoomContext;
    /**
     * Length of the pre-game wait, in seconds. startGameCountdown multiplies it by 1000 to get
     * milliseconds and does nothing unless the value is positive.
     */
    public static long gameTimer;

    private ContinuableCircleCountDownView myTimer;
    private LinearLayout llExtraTime;
    private RelativeLayout ll_PlayerTimer2;

    /**
     * Either 0 or 1. It is changed by the extra-time click and reset when the circle timer
     * completes.
     */
    private int extraTimeRunning = 0;
    private boolean cardDrawn = false;
    private boolean actionLabelVisible = false;

    private TextView tv_PlayerLevel;
    private TextView tv_PlayerNickName;
    private TextView tv_TableId;
    private TextView tv_tableIdHeader;
    private TextView tv_gameType;
    private TextView tv_gameCountdown;
    private TextView tv_prizeMoney;
    private TextView tv_nickNamePlayer2;
    private TextView tv_levelPlayer2;
    private TextView tv_openDeskFace;

    private VerticalLabelView tv_jokerFace;

    private ImageView iv_jokerSuit;
    private ImageView iv_openDeskSuitSmall;
    private ImageView iv_openDeskSuitLarge;

    private LinearLayout ll_footer;
    private RelativeLayout ll_player2;
    private LinearLayout ll_quitTable;
    /**
     * This single list instance is handed to each new adapter. populatePlayerCards clears and
     * refills it, and drag moves reorder it in place, so it always reflects the hand's current
     * on-screen order.
     */
    private ArrayList<MyItem> list_playerCards = new ArrayList<>();

    private RecyclerView rv_cards;
    private RecyclerViewDragDropManager mDragDropManager;
    private CountDownTimer gameCountdown;
    private Table tablesPOJO;

    private int playerLevel = 0;
    private String strPlayerNickName = "";
    private String tables_details_response = "";
    private String str_gameID = "";
    /**
     * Open-stack card as face and suit strings. Suits are single letters: d, c, s or h.
     * arrangeDeck and arrangeDeckTurnUpdate fill these fields.
     */
    private String strOpenDeskFace = "";
    private String strOpenDeskSuit = "";
    /**
     * Closed-stack card, stored only. No view draws it.
     */
    private String strCloseDeskSuit = "";
    private String strCloseDeskFace = "";
    /**
     * Second open-stack card. It is filled only by a turn update whose face_down_stack card is an
     * array.
     */
    private String strOpenDeskFaceSecondary = "";
    private String strOpenDeskSuitSecondary = "";
    /**
     * Current joker, replaced only when a stack payload has its jocker flag set.
     */
    private String strJokerFace = "";
    private String strJokerSuit = "";
    private String strTableId = "";

    //-----------------------------------------------------------------------------------------------------------------
    // * EVENTS *
    //-----------------------------------------------------------------------------------------------------------------
    private JSONObject json_tableToss;
    /**
     * The json_ fields keep the most recent payload of their event and are only written, not read
     * back.
     */
    private JSONObject json_sittingSeq;
    private JSONObject json_sendStack;
    private JSONObject json_sendDeal;
    private JSONObject json_turnUpdate;
    private JSONObject json_startGame;

    //-----------------------------------------------------------------------------------------------------------------
    // * RESPONSE LISTENERS *
    //-----------------------------------------------------------------------------------------------------------------
    private OnResponseListener tableDetailsListener = new OnResponseListener(TableDeatailResponse.class) {
        @Override
        public void onResponse(Object response) {
            // The cast relies on the response class given to the listener's constructor. The code
            // arrives as a string, so Integer.parseInt throws on a non-numeric code. On success
            // the details are only logged; nothing is stored.
            TableDeatailResponse tableResponse = (TableDeatailResponse) response;
            if(Integer.parseInt(tableResponse.getCode()) == ErrorCodes.SUCCESS) {
                Log.d(TAG, "---------------------------------------------------");
                Log.d(TAG, "Table ID    : " + tableResponse.getTableId());
                Log.d(TAG, "SplitType   : " + tableResponse.getTable_details().getSplitType());
                Log.d(TAG, "Stream      : " + tableResponse.getTable_details().getStreamname());
                Log.d(TAG, "Cost        : " + tableResponse.getTable_details().getTableCost());
                Log.d(TAG, "---------------------------------------------------");
            } else {
                Log.e(TAG, "ERROR: tableDetailsListener -->> " + tableResponse.getErrorMessage());
            }
        }
    };

    //-----------------------------------------------------------------------------------------------------------------
    // * ACTIVITY EVENTS *
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before initViews, because findViewById needs the inflated layout.
        // initViews must also run before myTimer gets its listener below, because it is what binds
        // myTimer.
        super.onCreate(savedInstanceState);
        CommonMethods.loadIconSet();
        setContentView(R.layout.activity_game_room);
        initViews();
        // Records the device API level for later use.
        sdkVersion= Build.VERSION.SDK_INT;
        // Publishing this instance as the static context lets other code reach the current room,
        // for example to deliver game events.
        gameRoomContext = this;
        Log.d(TAG, "*********************** GAME ROOM ************************");

        // PROGRESS SETTING
        myTimer.setListener(new ContinuableCircleCountDownView.OnCountDownCompletedListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished/1000;
                Log.d(TAG, "Tick."+sec);
                // The progress ring turns red once, when the whole-second tick reads exactly 25.
                // Because the division truncates, any tick between 25000 and 25999 ms matches.
                if(sec==25){
                    myTimer.setPROGRESS_COLOR(getResources().getColor(R.color.red));
                }
            }
            @Override
            public void onCompleted() {
                Log.w(TAG, "Completed.");
                // Resetting extraTimeRunning lets the next tap on the extra-time view start the
                // timer again rather than stop it.
                extraTimeRunning=0;
            }
        });

        // HIDE ACTION BAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, so getSupportActionBar returns it and can
        // hide it on the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        // FLAG_FULLSCREEN hides the status bar so the table uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // getSerializableExtra gives null when there is no "table" extra, and so does
            // getStringExtra for "tableId". Later code reads tablesPOJO, and string concatenation
            // writes a null id as the text null.
            tablesPOJO = (Table) getIntent().getSerializableExtra("table");
            strTableId = getIntent().getStringExtra("tableId");
        } catch (Exception e) {
            Log.e(TAG, "EXP: Getting serializable object -->> " + e.toString());
        }
        // GET TABLE DETAILS FROM SERVER
        try {
            // The XML request is built by plain concatenation. It gets a fresh msg_uuid each time,
            // and its reply goes to tableDetailsListener.
            String requestTableDetails = "<request command='get_table_details' msg_uuid='" + Utils.generateUuid() + "' table_id='" + strTableId + "'/>";
            GameEngine.getInstance().sendRequestToEngine(getBaseContext(), requestTableDetails, tableDetailsListener);
        } catch (GameEngineNotRunning gameEngineNotRunning) {
            // If the engine is not running, the failure is only logged and the room carries on
            // without table details.
            Log.e(TAG, "EXP: " + gameEngineNotRunning.toString());
        }
        // This call runs after the intent extras are read, because it fills the table id and type
        // from tablesPOJO.
        populatePlayerPersonalDetails();
        ll_quitTable.setOnClickListener(this);
        llExtraTime.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the room, and the static context and lift lists let go of it
        // unless a newer room holds them.
        if (gameCountdown != null)
            gameCountdown.cancel();
        if (gameRoomContext == this) {
            gameRoomContext = null;
            clearLiftedCards();
        }
        super.onDestroy();
    }

    /**
     * Converts density-independent pixels to pixels by multiplying by the screen density. For
     * example, 12 dp at density 2.0 gives 24.0 px, and callers cast the result to int, which
     * truncates it.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void initViews() {
        myTimer = findViewById(R.id.myTimer);
        llExtraTime = findViewById(R.id.llExtraTime);
        tv_PlayerNickName=findViewById(R.id.tvPlayerNickName);
        tv_PlayerLevel = findViewById(R.id.tvPlayerLevel);
        tv_TableId=findViewById(R.id.tvTableID);
        tv_tableIdHeader=findViewById(R.id.tvTableIDHeader);
        tv_gameType = findViewById(R.id.tvGameType);
        tv_gameCountdown = findViewById(R.id.tvGameCountdown);
        tv_prizeMoney = findViewById(R.id.tvPrizeMoney);
        ll_quitTable = findViewById(R.id.llQuitTable);
        ll_footer = findViewById(R.id.llFooter);
        ll_player2 = findViewById(R.id.llPlayer2);
        ll_PlayerTimer2 = findViewById(R.id.llPlayerTimer2);
        tv_nickNamePlayer2 = findViewById(R.id.tvNickNamePlayer2);
        tv_levelPlayer2 = findViewById(R.id.tvLevelPlayer2);
        tv_openDeskFace = findViewById(R.id.tvOpenDeskFace);
        tv_jokerFace = findViewById(R.id.ivJokerFace);
        iv_jokerSuit = findViewById(R.id.ivJokerSuit);
        iv_openDeskSuitSmall = findViewById(R.id.ivOpenDeskSuitSmall);
        iv_openDeskSuitLarge = findViewById(R.id.ivOpenDeskSuitLarge);
        rv_cards = findViewById(R.id.cards_recycler_view);
        // The decoration is added only here, once per activity. Adding it on every deal would
        // stack the offsets.
        rv_cards.addItemDecoration(new OverlapDecoration());
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity against the two views this activity registered in
        // onCreate.
        if(v==llExtraTime) {
            // extraTimeRunning toggles between 0 and 1. A tap while it is 0 restarts a 35000 ms
            // green countdown from zero, and a tap while it is 1 stops the timer.
            if(extraTimeRunning == 0){
                myTimer.setPROGRESS_COLOR(getResources().getColor(R.color.green));
                myTimer.setTimer(35000);
                myTimer.startFrom(0,true);
                extraTimeRunning = 1;
            } else {
                myTimer.stop();
                extraTimeRunning = 0;
            }
        }
        else if(v == ll_quitTable) {
            // The quit request is sent through the engine and the room closes. tablesPOJO must
            // be non-null, or the call to getTable_id throws.
            String request = "<request command='quit_table' ";
            // The quit request carries the table id, the current time in epoch milliseconds and
            // the msg_uuid saved in the auth preferences. That uuid falls back to an empty string
            // when none is stored.
            request += "table_id='" + tablesPOJO.getTable_id() + "' ";
            request += "timestamp='" + Calendar.getInstance().getTimeInMillis() + "' ";
            String msgUUID = getSharedPreferences(StaticValues.AUTH_OBJECT, Context.MODE_PRIVATE).getString("msg_uuid", "");
            request += "msg_uuid='" + msgUUID + "' />";
            try {
                // A null listener is passed, so no reply to the quit request is handled here.
                GameEngine.getInstance().sendRequestToEngine(getBaseContext(), request, null);
            } catch (GameEngineNotRunning gameEngineNotRunning) {
                Log.e(TAG, "EXP: " + gameEngineNotRunning.toString());
            }
            // finish runs whether or not the request was handed to the engine.
            finish();
        }
    }


    private void populatePlayerPersonalDetails() {

        // Nickname and level are read from the player-details preferences. Both are stored as
        // strings.
        SharedPreferences sp = getSharedPreferences(StaticValues.PLAYER_DETAILS_OBJECT, Context.MODE_PRIVATE);

        strPlayerNickName = sp.getString("nick_name", "");
        // A missing level defaults to "0", which gives no stars. A stored value that is not a
        // number makes parseInt throw out of this method.
        playerLevel = Integer.parseInt(sp.getString("level", "0"));
        tv_PlayerNickName.setText(strPlayerNickName);

        String stars = "";
        // One {fa-star} token is added per level. For example, level 3 gives
        // {fa-star}{fa-star}{fa-star}.
        for (int i = 0; i < playerLevel; i++) {
            stars += "{fa-star}";
        }
        tv_PlayerLevel.setText(stars);
        // Any exception here, such as a null tablesPOJO, is swallowed. The three table views then
        // keep whatever text the layout gave them.
        try {
            tv_TableId.setText(tablesPOJO.getTable_id());
            tv_tableIdHeader.setText("#"+tablesPOJO.getTable_id());
            tv_gameType.setText(tablesPOJO.getTable_type());
        } catch (Exception e) {
        }
    }

    /**
     * Each tick shows the whole seconds left, truncated. For example, with gameTimer 30 the timer
     * runs 30000 ms with 1000 ms steps, and 12500 ms left reads as 12 seconds. When it finishes,
     * the text switches to the toss message.
     */
    public void startGameCountdown() {
        if(gameTimer>0) {
            gameCountdown = new CountDownTimer(gameTimer * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    tv_gameCountdown.setText("Please wait for "+millisUntilFinished / 1000 + " seconds till the game starts");
                }
                public void onFinish() {
                    tv_gameCountdown.setText("Please wait for the toss.");
                }
            }.start();
        }
    }

    /**
     * Events are chosen by case-insensitive comparison of eventName, so eventName must not be
     * null, and names that match no branch are ignored. Every branch changes views, so callers
     * must invoke this on the main thread.
     */
    public void gameEventsCallback(JSONObject jsonObject, String eventName) {
        if(eventName.equalsIgnoreCase(StaticValues.TABLE_TOSS)) {
            try {
                json_tableToss = jsonObject;
                tv_gameCountdown.setVisibility(View.GONE);
                // If toss_winner is missing, getString throws before the visibility changes below,
                // so the hand, footer and opponent views stay as they were.
                Toast.makeText(getBaseContext(), jsonObject.getString("toss_winner") + " won the toss !", Toast.LENGTH_SHORT).show();
                // rv_cards is bound in initViews, so the hand and the views below show whether
                // TABLE_TOSS arrives before or after SEND_DEAL.
                rv_cards.setVisibility(View.VISIBLE);
                ll_footer.setVisibility(View.VISIBLE);
                ll_player2.setVisibility(View.VISIBLE);
                ll_PlayerTimer2.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, "EXP: GameRoom -> gameEventsCallback -> TABLE_TOSS ---> " + e.toString());
            }
        }

        else if(eventName.equalsIgnoreCase(StaticValues.SITTING_SEQUENCE)) {
            try {
                json_sittingSeq = jsonObject;
                // Every player whose nickname differs from the local one, ignoring case, is
                // written into the single opponent view. With several other players, the last one
                // in the array is the one shown.
                JSONArray players = json_sittingSeq.getJSONArray("player");
                for (int i = 0; i < players.length(); i++) {
                    if (!players.getJSONObject(i).getString("nick_name").equalsIgnoreCase(strPlayerNickName)) {
                        // SHOW OPPONENT NICK NAME
                        tv_nickNamePlayer2.setText(players.getJSONObject(i).getString("nick_name"));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "EXP: GameRoom -> gameEventsCallback -> SITTING SEQ ---> " + e.toString());
            }
        }

        else if(eventName.equalsIgnoreCase(StaticValues.SEND_STACK)) {
            // Stack and turn-update payloads are handled in methods that catch their own
            // exceptions.
            arrangeDeck(jsonObject);
        }

        else if(eventName.equalsIgnoreCase(StaticValues.TURN_UPDATE)) {
            arrangeDeckTurnUpdate(jsonObject);
        }

        else if(eventName.equalsIgnoreCase(StaticValues.SEND_DEAL)) {
            try {
                // If the card array is missing, getJSONArray throws here and the current hand is
                // left untouched.
                populatePlayerCards(jsonObject.getJSONArray("card"));
            } catch (Exception e) {
                Log.e(TAG, "EXP: GameRoom -> gameEventsCallback -> SEND DEAL ---> " + e.toString());
            }
        }

        else if(eventName.equalsIgnoreCase(StaticValues.START_GAME)) {
            try {
                // The prize text is set before game_id is read, so a payload without game_id still
                // shows the prize.
                tv_prizeMoney.setText(jsonObject.getString("prizemoney"));
                str_gameID = jsonObject.getString("game_id");
            } catch (JSONException e) {
                Log.e(TAG, "EXP: GameRoom -> gameEventsCallback -> START GAME ---> " + e.toString());
            }
        }
    }

    /**
     * Each deal replaces the whole hand and builds a new drag manager and adapter. The last deal's
     * drag manager is released and its lift state cleared; the decoration is added once, in
     * initViews.
     */
    private void populatePlayerCards(JSONArray playerCards) {
        try {
            // A card missing face or suit ends the loop early and skips setupRecyclerView. The
            // list then keeps only the cards read so far.
            list_playerCards.clear();
            for (int i=0; i<playerCards.length(); i++) {
                JSONObject card = playerCards.getJSONObject(i);
                // Each new item takes the next id from MyItem's static counter, which gives the
                // adapter its stable ids.
                MyItem item = new MyItem(card.getString("face"), card.getString("suit"));
                list_playerCards.add(item);
            }
            setupRecyclerView(list_playerCards);
        } catch (Exception e) {
            Log.e(TAG, "EXP: populatePlayerCards -->> " + e.toString());
        }
    }

    /**
     * Sets the suit image and sizes the view to a square of the given dp. For example, 20 dp at
     * density 3.0 becomes 60 px. The view's layout params must already exist; if they are null,
     * the failure is logged.
     */
    private void setCardSuitDrawable(ImageView imageView, float size, int resId) {
        try {
            imageView.setBackgroundResource(resId);
            imageView.getLayoutParams().width = (int) pxFromDp(getBaseContext(), size);
            imageView.getLayoutParams().height = (int) pxFromDp(getBaseContext(), size);
        } catch (Exception e) {
            Log.e(TAG, "EXP: setCardSuitDrawable -->> " + e.toString());
        }
    }

    /**
     * The joker is replaced only when the jocker flag is true; otherwise the joker views keep the
     * previous card. The key names must match the payload exactly, and a missing key throws and is
     * logged, stopping the update at that point.
     */
    private void arrangeDeck(JSONObject send_stack) {
        try {
            json_sendStack = send_stack;
            if(send_stack.getBoolean("jocker")) {
                strJokerFace = send_stack.getString("face");
                strJokerSuit = send_stack.getString("suit");
                tv_jokerFace.setText(CommonMethods.checkFaceNumber(strJokerFace));
                // Suit letters map to a 12 dp icon and a face color: d and h are red, c and s are
                // black. Any other letter leaves the icon and color unchanged.
                if(strJokerSuit.equalsIgnoreCase("d")) {
                    setCardSuitDrawable(iv_jokerSuit, 12, R.drawable.diamond_red);
                    tv_jokerFace.setTextColor(getResources().getColor(R.color.red));
                } else if(strJokerSuit.equalsIgnoreCase("c")) {
                    setCardSuitDrawable(iv_jokerSuit, 12, R.drawable.clubs_black);
                    tv_jokerFace.setTextColor(getResources().getColor(R.color.black));
                } else if(strJokerSuit.equalsIgnoreCase("s")) {
                    setCardSuitDrawable(iv_jokerSuit, 12, R.drawable.spades_black);
                    tv_jokerFace.setTextColor(getResources().getColor(R.color.black));
                } else if(strJokerSuit.equalsIgnoreCase("h")) {
                    setCardSuitDrawable(iv_jokerSuit, 12, R.drawable.heart_red);
                    tv_jokerFace.setTextColor(getResources().getColor(R.color.red));
                }
            }
            // The face-down card is kept in the closed-stack fields but is not drawn anywhere.
            strCloseDeskFace = send_stack.getJSONObject("face_down_stack").getJSONObject("card").getString("face");
            strCloseDeskSuit = send_stack.getJSONObject("face_down_stack").getJSONObject("card").getString("suit");

            strOpenDeskFace = send_stack.getJSONObject("face_up_stack").getJSONObject("card").getString("face");
            strOpenDeskSuit = send_stack.getJSONObject("face_up_stack").getJSONObject("card").getString("suit");
            // The open card's face text is set first. Then its suit is drawn twice, a 20 dp large
            // icon and a 12 dp small one, with the matching face color.
            tv_openDeskFace.setText(CommonMethods.checkFaceNumber(strOpenDeskFace));
            if(strOpenDeskSuit.equalsIgnoreCase("d")) {
                setCardSuitDrawable(iv_openDeskSuitLarge, 20, R.drawable.diamond_red);
                setCardSuitDrawable(iv_openDeskSuitSmall, 12, R.drawable.diamond_red);
                tv_openDeskFace.setTextColor(getResources().getColor(R.color.red));
            } else if(strOpenDeskSuit.equalsIgnoreCase("s")) {
                setCardSuitDrawable(iv_openDeskSuitLarge, 20, R.drawable.spades_black);
                setCardSuitDrawable(iv_openDeskSuitSmall, 12, R.drawable.spades_black);
                tv_openDeskFace.setTextColor(getResources().getColor(R.color.black));
            } else if(strOpenDeskSuit.equalsIgnoreCase("c")) {
                setCardSuitDrawable(iv_openDeskSuitLarge, 20, R.drawable.clubs_black);
                setCardSuitDrawable(iv_openDeskSuitSmall, 12, R.drawable.clubs_black);
                tv_openDeskFace.setTextColor(getResources().getColor(R.color.black));
            } else if(strOpenDeskSuit.equalsIgnoreCase("h")) {
                setCardSuitDrawable(iv_openDeskSuitLarge, 20, R.drawable.heart_red);
                setCardSuitDrawable(iv_openDeskSuitSmall, 12, R.drawable.heart_red);
                tv_openDeskFace.setTextColor(getResources().getColor(R.color.red));
            }
        } catch (Exception e) {
            Log.e(TAG, "EXP: ArrangeDeck ---> " + e.toString());
        }
    }

    /**
     * Turn updates nest the same stack layout under "stack", but the card entries may be a single
     * object or an array, so their shape is tested before reading.
     */
    private void arrangeDeckTurnUpdate(JSONObject turn_update) {
        try {
            json_turnUpdate = turn_update;
            JSONObject stack = turn_update.getJSONObject("stack");
            if(stack.getBoolean("jocker")) {
                strJokerFace = stack.getString("face");
                strJokerSuit = stack.getString("suit");
                tv_jokerFace.setText(CommonMethods.checkFaceNumber(strJokerFace));
                if(strJokerSuit.equalsIgnoreCase("d")) {
                    setCardSuitDrawable(iv_jokerSuit, 12, R.drawable.diamond_red);
                    tv_jokerFace.setTextColor(getResources().getColor(R.color.red));
                } else if(strJokerSuit.equalsIgnoreCase("c")) {
                    setCardSuitDrawable(iv_jokerSuit, 12, R.drawable.clubs_black);
                    tv_jokerFace.setTextColor(getResources().getColor(R.color.black));
                } else if(strJokerSuit.equalsIgnoreCase("s")) {
                    setCardSuitDrawable(iv_jokerSuit, 12, R.drawable.spades_black);
                    tv_jokerFace.setTextColor(getResources().getColor(R.color.black));
                } else if(strJokerSuit.equalsIgnoreCase("h")) {
                    setCardSuitDrawable(iv_jokerSuit, 12, R.drawable.heart_red);
                    tv_jokerFace.setTextColor(getResources().getColor(R.color.red));
                }
            }
            // When face_down_stack holds one card object, both stacks are read as single cards.
            // When it holds an array, face_up_stack is read as an array: element 1 becomes the
            // shown open card, element 0 goes to the secondary fields, and the closed-stack fields
            // keep their earlier values.
            if(stack.getJSONObject("face_down_stack").get("card") instanceof JSONObject) {
                strCloseDeskFace = stack.getJSONObject("face_down_stack").getJSONObject("card").getString("face");
                strCloseDeskSuit = stack.getJSONObject("face_down_stack").getJSONObject("card").getString("suit");
                strOpenDeskFace = stack.getJSONObject("face_up_stack").getJSONObject("card").getString("face");
                strOpenDeskSuit = stack.getJSONObject("face_up_stack").getJSONObject("card").getString("suit");
            } else if(stack.getJSONObject("face_down_stack").get("card") instanceof JSONArray) {
                strOpenDeskFace = stack.getJSONObject("face_up_stack").getJSONArray("card").getJSONObject(1).getString("face");
                strOpenDeskSuit = stack.getJSONObject("face_up_stack").getJSONArray("card").getJSONObject(1).getString("suit");

                strOpenDeskFaceSecondary = stack.getJSONObject("face_up_stack").getJSONArray("card").getJSONObject(0).getString("face");
                strOpenDeskSuitSecondary = stack.getJSONObject("face_up_stack").getJSONArray("card").getJSONObject(0).getString("suit");
            }

            // The drawing matches arrangeDeck. An open-suit letter outside d, s, c and h leaves
            // the previous icons and color.
            tv_openDeskFace.setText(CommonMethods.checkFaceNumber(strOpenDeskFace));
            if(strOpenDeskSuit.equalsIgnoreCase("d")) {
                setCardSuitDrawable(iv_openDeskSuitLarge, 20, R.drawable.diamond_red);
                setCardSuitDrawable(iv_openDeskSuitSmall, 12, R.drawable.diamond_red);
                tv_openDeskFace.setTextColor(getResources().getColor(R.color.red));
            } else if(strOpenDeskSuit.equalsIgnoreCase("s")) {
                setCardSuitDrawable(iv_openDeskSuitLarge, 20, R.drawable.spades_black);
                setCardSuitDrawable(iv_openDeskSuitSmall, 12, R.drawable.spades_black);
                tv_openDeskFace.setTextColor(getResources().getColor(R.color.black));
            } else if(strOpenDeskSuit.equalsIgnoreCase("c")) {
                setCardSuitDrawable(iv_openDeskSuitLarge, 20, R.drawable.clubs_black);
                setCardSuitDrawable(iv_openDeskSuitSmall, 12, R.drawable.clubs_black);
                tv_openDeskFace.setTextColor(getResources().getColor(R.color.black));
            } else if(strOpenDeskSuit.equalsIgnoreCase("h")) {
                setCardSuitDrawable(iv_openDeskSuitLarge, 20, R.drawable.heart_red);
                setCardSuitDrawable(iv_openDeskSuitSmall, 12, R.drawable.heart_red);
                tv_openDeskFace.setTextColor(getResources().getColor(R.color.red));
            }

        } catch (Exception e) {
            Log.e(TAG, "EXP: arrangeDeckTurnUpdate ---> " + e.toString());
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    // * Recycler View Cards *
    //-----------------------------------------------------------------------------------------------------------------
    private static void clearLiftedCards() {
        // Only the counter and lists are reset; margins and label visibility on existing card
        // views are not touched. This runs before every new adapter is created and when the
        // current room is destroyed.
        noOfCardsDrawn = 0;
        al_layout.clear();
        al_discard.clear();
        al_group.clear();
    }

    private void setupRecyclerView(ArrayList<MyItem> items) {
        // The previous drag manager is released before a new one replaces it, so the old one stops
        // handling the RecyclerView.
        if (mDragDropManager != null) {
            mDragDropManager.release();
        }
        // The lift state is cleared because the old adapter's holders, which the lists point to,
        // are about to be replaced.
        clearLiftedCards();
        mDragDropManager = new RecyclerViewDragDropManager();
        // Dragging starts only on a long press, never on a plain move, so a short tap still
        // reaches the card's click listener and toggles its lift.
        mDragDropManager.setInitiateOnMove(false);
        mDragDropManager.setInitiateOnLongPress(true);
        // The adapter is wrapped by the drag manager and set on the RecyclerView before
        // attachRecyclerView is called, which is the order this library's manager is used in. It
        // is given the application context for resources and size conversion.
        rv_cards.setAdapter(mDragDropManager.createWrappedAdapter(new MyAdapter(getApplicationContext(), items)));
        mDragDropManager.attachRecyclerView(rv_cards);
    }

    /**
     * Negative horizontal offsets pull neighbouring cards over each other. The right offset of one
     * card (-70) plus the left offset of the next (-40) gives 110 raw pixels of overlap, not
     * scaled by screen density.
     */
    public class OverlapDecoration extends RecyclerView.ItemDecoration {
        private final static int rightOverlap = -70;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(-40, 0, rightOverlap, 0);
        }
    }

    /**
     * Being static, the adapter holds no reference to the activity. It keeps the list it is given,
     * so reorders made here show up in the activity's hand list.
     */
    static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements DraggableItemAdapter<MyViewHolder> {
        ArrayList<MyItem> mItems;
        Context context;

        public MyAdapter(Context context, ArrayList<MyItem> items) {
            this.context = context;
            mItems = items;
            // Stable ids are enabled in the constructor, before the adapter is attached.
            // RecyclerView.Adapter rejects this change once observers are registered.
            setHasStableIds(true);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listings_cards, parent, false);
            return new MyViewHolder(v);
        }

        /**
         * Same sizing as the activity's helper, but it uses the adapter's context and also makes
         * the view visible. This undoes the GONE that a joker card leaves on a reused holder.
         */
        private void setPlayerCardSuitDrawable(ImageView imageView, float size, int resId) {
            try {
                imageView.setBackgroundResource(resId);
                imageView.getLayoutParams().width = (int) pxFromDp(context, size);
                imageView.getLayoutParams().height = (int) pxFromDp(context, size);
                imageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e(TAG, "EXP: setCardSuitDrawable -->> " + e.toString());
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Holders are reused, so each suit branch sets all three image views. A suit outside
            // h, s, c, d and jo leaves the images and face color from the holder's previous card.
            final MyItem item = mItems.get(position);
            holder.tv_face.setText(CommonMethods.checkFaceNumber(item.face));

            if(item.suit.equalsIgnoreCase("h")) {
                setPlayerCardSuitDrawable(holder.iv_suitSmall, 12, R.drawable.heart_red);
                setPlayerCardSuitDrawable(holder.iv_suitLarge, 20, R.drawable.heart_red);
                holder.iv_joker.setVisibility(View.GONE);
                holder.tv_face.setTextColor(context.getResources().getColor(R.color.red));
            } else if(item.suit.equalsIgnoreCase("s")) {
                setPlayerCardSuitDrawable(holder.iv_suitSmall, 12, R.drawable.spades_black);
                setPlayerCardSuitDrawable(holder.iv_suitLarge, 20, R.drawable.spades_black);
                holder.iv_joker.setVisibility(View.GONE);
                holder.tv_face.setTextColor(context.getResources().getColor(R.color.black));
            } else if(item.suit.equalsIgnoreCase("c")) {
                setPlayerCardSuitDrawable(holder.iv_suitSmall, 12, R.drawable.clubs_black);
                setPlayerCardSuitDrawable(holder.iv_suitLarge, 20, R.drawable.clubs_black);
                holder.iv_joker.setVisibility(View.GONE);
                holder.tv_face.setTextColor(context.getResources().getColor(R.color.black));
            } else if(item.suit.equalsIgnoreCase("d")) {
                setPlayerCardSuitDrawable(holder.iv_suitSmall, 12, R.drawable.diamond_red);
                setPlayerCardSuitDrawable(holder.iv_suitLarge, 20, R.drawable.diamond_red);
                holder.iv_joker.setVisibility(View.GONE);
                holder.tv_face.setTextColor(context.getResources().getColor(R.color.red));
            } else if(item.suit.equalsIgnoreCase("jo")) {
                holder.iv_suitLarge.setVisibility(View.GONE);
                holder.iv_suitSmall.setVisibility(View.GONE);
                holder.iv_joker.setVisibility(View.VISIBLE);
                holder.tv_face.setTextColor(context.getResources().getColor(R.color.red));
            }

            // These listeners are set again on every bind and only log the tap.
            holder.tvDiscard.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Log.d(TAG, "Discarded");
                                                    }
                                                });
            holder.tvGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Grouped");
                }
            });

            // A card's bottom margin of 0 or 24 raw pixels records whether it is lowered or
            // lifted. A tap flips it and updates the shared lift state.
            holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.llMainLayout.getLayoutParams();

                        if(mlp.bottomMargin==0) {
                            mlp.bottomMargin = 24;
                            holder.llMainLayout.setLayoutParams(mlp);
                            // noOfCardsDrawn and the three lists are static, so they are shared by
                            // every adapter and every GameRoom instance. They are cleared when a
                            // new deal arrives and when the room is destroyed. Each list must gain
                            // or lose exactly one entry per toggle, in the same order, so that
                            // index 0 refers to the same card in all three.
                            noOfCardsDrawn++;
                            al_layout.add(holder.llActionLabel);
                            al_discard.add(holder.tvDiscard);
                            al_group.add(holder.tvGroup);

                            // Only the earliest lifted card's label is ever shown. With one card
                            // lifted it offers Discard; once a second card is lifted, that first
                            // card switches to Group, and the later cards' labels are left as they
                            // were.
                            if(noOfCardsDrawn==1) {
                                holder.llActionLabel.setVisibility(View.VISIBLE);
                                holder.tvGroup.setVisibility(View.GONE);
                                holder.tvDiscard.setVisibility(View.VISIBLE);
                            } else if (noOfCardsDrawn>1) {
                                al_discard.get(0).setVisibility(View.GONE);
                                al_group.get(0).setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Lowering removes this card's views by identity and hides its label.
                            // Then the new first entry is shown. For example, with A, B and C
                            // lifted, lowering A leaves two cards, so B becomes index 0 and shows
                            // its label with Group.
                            mlp.bottomMargin = 0;
                            holder.llMainLayout.setLayoutParams(mlp);
                            noOfCardsDrawn--;
                            al_layout.remove(holder.llActionLabel);
                            al_discard.remove(holder.tvDiscard);
                            al_group.remove(holder.tvGroup);
                            holder.llActionLabel.setVisibility(View.GONE);

                            if(noOfCardsDrawn>0) {
                                if(al_layout.size()>0) {
                                    al_layout.get(0).setVisibility(View.VISIBLE);
                                    if (noOfCardsDrawn > 1) {
                                        al_discard.get(0).setVisibility(View.GONE);
                                        al_group.get(0).setVisibility(View.VISIBLE);
                                    } else if (noOfCardsDrawn == 1) {
                                        al_discard.get(0).setVisibility(View.VISIBLE);
                                        al_group.get(0).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "EXP: setting bottom margin of card -->> " + e.toString());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it tracks any refill done before a new adapter
            // is set.
            return mItems.size();
        }

        @Override
        public long getItemId(int position) {
            // The stable id is the card's own, so it follows the card when the card moves.
            return mItems.get(position).id;
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            // The adapter's list is the activity's hand list, so this reorder changes
            // list_playerCards as well.
            MyItem item = mItems.remove(fromPosition);
            mItems.add(toPosition, item);
            // Drag-drop move: the item is removed and reinserted, so every card between
            // fromPosition and toPosition shifts by one, each keeping its id.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
            // Any card may start a drag from any touch point.
            return true;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
            // Returning null places no range limit on where a card can be dragged.
            return null;
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            // A drop is accepted at every position.
            return true;
        }
    }

    /**
     * Looks up each card view once when the holder is created, so binding only sets values on
     * them.
     */
    static class MyViewHolder extends AbstractDraggableItemViewHolder {
        TextView tv_face;
        TextView tvDiscard;
        TextView tvGroup;
        ImageView iv_suitSmall;
        ImageView iv_suitLarge;
        ImageView iv_joker;
        RelativeLayout llMainLayout;
        LinearLayout llActionLabel;

        public MyViewHolder(View v) {
            super(v);
            tv_face = v.findViewById(R.id.numberMode);
            tvDiscard = v.findViewById(R.id.tvDiscard);
            tvGroup = v.findViewById(R.id.tvGroup);
            iv_suitSmall = v.findViewById(R.id.suitSmall);
            iv_suitLarge = v.findViewById(R.id.suitLarge);
            iv_joker = v.findViewById(R.id.ivJoker);
            llMainLayout = v.findViewById(R.id.llMainLayout);
            llActionLabel = v.findViewById(R.id.llActionLabel);
        }
    }

    /**
     * The id counter is static and never reset. If it starts at 0, a 13-card deal takes ids 0 to
     * 12 and the next deal starts at 13, so ids stay unique across deals.
     */
    static class MyItem {

        private static long nextId;
        /**
         * The initializer runs once per construction and gives each item the current counter
         * value, then advances the counter by one.
         */
        public final long id = nextId++;
        public final String face;
        public final String suit;

        public MyItem(String face, String suit) {
            this.face = face;
            this.suit = suit;
        }
    }
}
