/*
 * Runs one level of an emoji memory game. It deals pairs of faces onto a grid, shows every card
 * briefly, and then lets the player flip two cards at a time while a time bar counts down. The
 * intent extra "level" picks the grid, the pair count, the tick period and the bonus in
 * CreateLevelParams; InitParameters deals the pairs, and CreateTableGame places them and wires up
 * the flips. A java.util.Timer posts SeekBarRunner to the UI thread every time_period ms to lower
 * remind. Each match flies a bonus sticker, whose end starts reverseTime; ReverseSeekBarRunner
 * then refills remind until the SeekBar listener calls ReanudateTime, which restores the countdown
 * and checks for a win through IsEnd. Views, timers and runners are kept in static fields, so the
 * static ResumeGame can reach the running game through instance and ctx.
 */
package develop.marckclarck.com.emojimemory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifTextView;

/**
 * FindViews reassigns the static fields for each new game, so the static helpers always drive the
 * activity that was set up most recently.
 */
public class PrincipalActivity extends AppCompatActivity {

    //LinearLayout para el tablero de juego.
    private LinearLayout ll_game;
    //Linearlayout para el tablero del juego
    private LinearLayout ll_game_principal;
    /**
     * Root layout found by R.id.rl_game. ShowPoints adds each bonus sticker to this same view and
     * removes it through this field.
     */
    private RelativeLayout rl_game_master;

    /**
     * Number of units one refill adds to remind, and the key ShowPoints uses to choose the
     * sticker. CreateLevelParams replaces this default for levels 1 to 35, and every band uses a
     * value that ShowPoints has a case for.
     */
    private int bonus_time = 200;

    //variables de juego
    private int rows_game=6;
    private int cols_game=6;
    /**
     * CreateTableGame takes one card from a list for every cell. This count must therefore equal
     * both the number of even-numbered cells and the number of odd-numbered cells. The defaults, a
     * 6 by 6 grid with 18 pairs, meet that rule.
     */
    private int pairs_game=18;
    //boolean para comprobar si se ha mostrado el lostdialog
    private boolean lost_dialog_is_showed =false;


    Chronometer chrono;
    /**
     * Time left, in ticks, starting full at 1000. The same value is shown on btn_score and passed
     * to the SeekBar as its progress. When the level is won, it decides the stars and is stored as
     * the level score.
     */
    private int remind = 1000;
    private float remind_two = 0;
    private TextView text;
    private long startTime;
    private long intervalTime;
    private long delayTime;
    private Handler handler;
    private static Timer timer;
    static TimerTask tt;
    static boolean sound=true;
    static boolean music=true;
    static boolean vibration=true;
    /**
     * Value of remind when the current refill began. The SeekBar listener ends the refill once
     * remind has climbed max_dif_remind above this value.
     */
    private int temp_remind=0;
    /**
     * Size of the current refill. reverseTime caps it so that remind never has to go past 1000.
     */
    private int max_dif_remind=0;

    /**
     * Static so that ResumeGame can read and clear it. The preview checks it before it starts the
     * countdown, and onBackPressed and onPause check it before they pause.
     */
    private static boolean isPause=false;
    private static SeekBarRunner time_runner;
    private static ReverseSeekBarRunner reverse_time_runner;
    private static ImageView iv_clock;
    /**
     * Set in FindViews. The static UnlockCards and ResumeGame read openedone, viewOpened_one and
     * is_reverse through it.
     */
    static PrincipalActivity instance;
    private final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private AdView mAdView;

    /**
     * Milliseconds between countdown ticks, set per level in CreateLevelParams. Each tick removes
     * one unit of remind, so a full bar of 1000 lasts about 1000 × time_period ms; at level 1 that
     * is 1000 × 12 ms, about 12 seconds.
     */
    private static int time_period=0;



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        sp = getSharedPreferences("levels", Context.MODE_PRIVATE);
        level=getIntent().getStringExtra("level");
        _level=Integer.valueOf(level);
        if(_level>=36) {
            isPause=true;
            InfoDialog infoDialog = new InfoDialog(PrincipalActivity.this);
            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPauseAnimation;
            infoDialog.show();
       }
        else{
            isPause=false;
            // The order matters. FindViews creates the lists and the timer that CreateTableGame
            // fills and ShowCardsToStart uses. CreateLevelParams sets pairs_game before
            // InitParameters deals that many pairs. GetPreferences sets the music flag before
            // CreateTableGame decides whether to start the track.
            FindViews();
            RandomMusike();
            CreateLevelParams();
            GetPreferences();
            InitParameters();
            CreateTableGame();
            //instancia el SDK
            MobileAds.initialize(this, ADMOB_APP_ID);
            // The banner is found in the layout set above. Its request is built without extra
            // settings, and the game does not depend on whether the ad loads.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

    }
    /**
     * Besides finding views, this creates the shared state for a new game. It resets both static
     * card lists, builds fresh runners and a fresh Timer, and points instance and ctx at this
     * activity.
     */
    protected void FindViews(){
        instance=this;
        global_list = new ArrayList<>();
        card_view_list=new ArrayList<>();
        btn_level=findViewById(R.id.btn_level);
        btn_level.setText(getResources().getString(R.string.level_label)+" "+level);
        handler=new Handler();
        // One runner of each kind is built per game and posted again on every tick, so every tick
        // changes the same remind.
        time_runner=new SeekBarRunner();
        reverse_time_runner=new ReverseSeekBarRunner();
        timer=new Timer();
        rl_game_master=findViewById(R.id.rl_game);

        btn_score=findViewById(R.id.tv_score);
        sb = findViewById(R.id.seekBar1);
        // The bar only displays remind. A disabled SeekBar ignores touches, so the player cannot
        // drag it and send the listener a progress value the runners did not set.
        sb.setEnabled(false);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if((remind-temp_remind)==max_dif_remind) {
                    if (is_reverse)
                        ReanudateTime();
                }
                else if(progress==350){
                    if(!is_reverse){
                        if (sound) {
                            PlayHurry();
                        }
                        if(vibration){
                            VibrateHurry();
                        }
                    }
                }
                else if(progress==0)
                    ShowLostDialog();

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        iv_clock= findViewById(R.id.iv_timer);
        // The clock pulses during the countdown. reverseTime swaps this animation for pulse_x_4
        // while a refill runs, and pausing or losing clears it.
        Animation an= AnimationUtils.loadAnimation(PrincipalActivity.this,R.anim.pulse);
        iv_clock.startAnimation(an);
        ctx=PrincipalActivity.this;
        btn_pause=findViewById(R.id.btn_pause);
        // Pause stays disabled until the preview ends.
        btn_pause.setEnabled(false);
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button toggles the game. While paused, it resumes through the static
                // ResumeGame, which is also what restarts the timer.
                if(isPause){
                    ResumeGame();
                }
                else{
                    PauseGame();
                }
            }
        });

    }
    //Parametros de juego.
    private final static int START_LEVEL = 1;
    /**
     * The random value from 1 to 4 that RandomMusike draws to choose the track.
     */
    private int musike=0;
    final boolean[] showed = {false};

    /**
     * Every placed card, matched or not. The preview flips each one, and ClearAnimations walks the
     * whole list.
     */
    static List<CardView> card_view_list;
    /**
     * Only the card faces still in play. Matches are removed from it, LockCards and UnlockCards
     * act on it alone, and an empty list means the level is won.
     */
    static List<GifTextView> global_list;
    /**
     * Static so that the static ContinueMusic can create the game track again after a pause.
     */
    static MediaPlayer mp_ongame;
    private MediaPlayer mp_coin;
    private MediaPlayer mp_match;
    private MediaPlayer mp_no_match;
    private MediaPlayer mp_reverse;
    private MediaPlayer mp_time_hurry;
    private MediaPlayer mpPause;
    private static MediaPlayer mpUnPause;

    private Button btn_pause;
    private Button btn_level;




    /**
     * The first and second cards of the current turn. The CardView is the view that gets flipped;
     * the GifTextView inside it holds the card name as its content description and the cell number
     * as its id.
     */
    private CardView card_opened_one;
    private CardView card_opened_two;
    private GifTextView viewOpened_one;
    private GifTextView viewOpened_two;
    /**
     * 0 when no card is waiting and 1 after the first card of a turn is flipped. The second click
     * sets it back to 0 before the comparison.
     */
    private int openedone=0;
    private int openedtwo=0;
    private int score=0;
    private int intents=0;
    private Button btn_score;
    /**
     * Static context used to create sounds and to post the runners to the UI thread from the timer
     * threads.
     */
    private static Context ctx;
    private String level="1";



    /**
     * Pool of card names. Each name is also looked up as a drawable resource to show the card
     * face.
     */
    final ArrayList<String> allcardstringlist = new ArrayList<>();
    /**
     * Both lists get the same CardInfo for every pair. As a result, each chosen name appears on
     * exactly two cells: once from list one at an even position and once from list two at an odd
     * position.
     */
    final ArrayList<CardInfo> cardInfoListOne = new ArrayList<>();
    final ArrayList<CardInfo> cardInfoListTwo = new ArrayList<>();
    private SeekBar sb=null;
    public static SharedPreferences sp;
    private ProgressBar p = null;
    private static int musike_res=0;


    /**
     * Maps the level first to a band of five, which fixes the grid, the pair count and the bonus,
     * and then to a tick period inside the band. Within a band the period drops by 1 ms per level,
     * so the bar empties faster; level 10 is the exception and drops from 12 to 8. In every band
     * rows × cols equals 2 × pairs_game, except 6 to 10, where 9 cells hold 8 cards. Levels
     * outside 1 to 35 keep the current field values.
     */
    protected void CreateLevelParams(){
        if(_level>0 && _level<6){
            //A facil
            pairs_game=2;
            cols_game=2;
            rows_game=2;
            bonus_time=50;
            switch(_level){
                case 1:
                    time_period=12;
                    break;
                case 2:
                    time_period=10;
                    break;
                case 3:
                    time_period=9;
                    break;
                case 4:
                    time_period=8;
                    break;
                case 5:
                    time_period=7;
                    break;

            }

        }
        else if(_level>5 && _level<11){
            // A 3 by 3 grid holds eight cards. CreateTableGame leaves the centre cell, number 5,
            // empty, which leaves four even and four odd cells.
            pairs_game=4;
            cols_game=3;
            rows_game=3;
            bonus_time=75;
            switch(_level){
                case 6:
                    time_period=15;
                    break;
                case 7:
                    time_period=14;
                    break;
                case 8:
                    time_period=13;
                    break;
                case 9:
                    time_period=12;
                    break;
                case 10:
                    time_period=8;
                    break;

            }

        }
        else  if(_level>10 && _level<16){
            pairs_game=6;
            cols_game=4;
            rows_game=3;
            bonus_time=100;
            switch(_level){
                case 11:
                    time_period=20;
                    break;
                case 12:
                    time_period=19;
                    break;
                case 13:
                    time_period=18;
                    break;
                case 14:
                    time_period=17;
                    break;
                case 15:
                    time_period=16;
                    break;

            }

        }
        else  if(_level>15 && _level<21){
            pairs_game=8;
            cols_game=4;
            rows_game=4;
            bonus_time=100;
            switch(_level){
                case 16:
                    time_period=22;
                    break;
                case 17:
                    time_period=21;
                    break;
                case 18:
                    time_period=20;
                    break;
                case 19:
                    time_period=19;
                    break;
                case 20:
                    time_period=18;
                    break;

            }

        }
        else  if(_level>20 && _level<26){
            pairs_game=10;
            cols_game=4;
            rows_game=5;
            bonus_time=125;
            switch(_level){
                case 21:
                    time_period=26;
                    break;
                case 22:
                    time_period=25;
                    break;
                case 23:
                    time_period=24;
                    break;
                case 24:
                    time_period=23;
                    break;
                case 25:
                    time_period=22;
                    break;

            }

        }
        else if(_level>25 && _level<31){
            pairs_game=12;
        cols_game=6;
            rows_game=4;
            bonus_time=150;
            switch(_level){
                case 26:
                    time_period=30;
                    break;
                case 27:
                    time_period=29;
                    break;
                case 28:
                    time_period=28;
                    break;
                case 29:
                    time_period=27;
                    break;
                case 30:
                    time_period=26;
                    break;

            }

        }
        else if(_level>30 && _level<36){
            pairs_game=18;
            cols_game=6;
            rows_game=6;
            bonus_time=175;
            switch(_level){
                case 31:
                    time_period=40;
                    break;
                case 32:
                    time_period=39;
                    break;
                case 33:
                    time_period=38;
                    break;
                case 34:
                    time_period=37;
                    break;
                case 35:
                    time_period=36;
                    break;

            }

        }
    }
    /**
     * Numeric form of level. onCreate replaces the START_LEVEL default with the value from the
     * intent.
     */
    int _level=START_LEVEL;
    /**
     * Each setting is stored as the string "yes" or "no". A missing key reads as "no" and turns
     * the feature off; any other stored value leaves the current static flag as it was.
     */
    private static void GetPreferences(){
        if(sp.getString("sound","no").equals("no")) {
            sound = false;
        }
        else if(sp.getString("sound","no").equals("yes"))
            sound = true;
        if(sp.getString("music","no").equals("no")) {
            music = false;
        }
        else if(sp.getString("music","no").equals("yes"))
            music = true;
        if(sp.getString("vibration","no").equals("no")) {
            vibration = false;
        }
        else if(sp.getString("vibration","no").equals("yes"))
            vibration = true;

    }
    /**
     * nextInt(4) + 1 gives a value from 1 to 4. Odd values choose sushit and even values choose
     * bonzey, so each track has a one-in-two chance. The chosen resource goes into a static field
     * so that ContinueMusic can recreate the same track.
     */
    private void RandomMusike(){

        Random rand = new Random();
        musike=rand.nextInt(4) + 1;
        switch (musike){
            case 1:
                musike_res=R.raw.sushit;
                break;
            case 2:
                musike_res=R.raw.bonzey;
                break;
            case 3:
                musike_res=R.raw.sushit;
                break;
            case 4:
                musike_res=R.raw.bonzey;
                break;
            default:
                musike_res=R.raw.bonzey;
                break;

        }
    }
    /**
     * Deals the pairs. The method shuffles the pool of 21 names and takes the first pairs_game of
     * them; the largest pair count is 18, so get(i) stays within the pool. Each CardInfo goes into
     * both lists.
     */
    private void InitParameters(){
        allcardstringlist.add("guinio");
        allcardstringlist.add("guiniored");
        allcardstringlist.add("lens");
        allcardstringlist.add("lensred");
        allcardstringlist.add("loved");
        allcardstringlist.add("mouth");
        allcardstringlist.add("no");
        allcardstringlist.add("sad");
        allcardstringlist.add("sohappy");
        allcardstringlist.add("sorprended");
        allcardstringlist.add("soyes");
        allcardstringlist.add("yes");

        allcardstringlist.add("badred");
        allcardstringlist.add("caution");
        allcardstringlist.add("confuse");
        allcardstringlist.add("crazy");
        allcardstringlist.add("crazyred");
        allcardstringlist.add("enfermo");
        allcardstringlist.add("good");
        allcardstringlist.add("sleep");
        allcardstringlist.add("gritored");



        // This shuffle decides which faces appear in this game and in what order they are dealt.
        Collections.shuffle(allcardstringlist);
        for(int i=0;i<pairs_game;i++){
            CardInfo card = new CardInfo(PrincipalActivity.this, i, 0, 0, allcardstringlist.get(i), allcardstringlist.get(i), 0, 0);
            cardInfoListOne.add(card);
            cardInfoListTwo.add(card);
            // Only list one is reshuffled, after every add, so its final order does not follow
            // list two. List two keeps the shuffled name order.
            Collections.shuffle(cardInfoListOne);

        }
    }
    /**
     * The board is built inside a global layout listener, because ll_game has no width or height
     * until it has been measured.
     */
    private void CreateTableGame(){
        ll_game=findViewById(R.id.ll_game);
        ll_game.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so that later layout passes do not add a
                // second table.
                ll_game.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //x es horizontal deslizando de izq a dcha.
                int x=ll_game.getWidth();
                //y va de altura de arriba abajo
                int y=ll_game.getHeight();
                int row_x = x/rows_game;
                int row_x_percent = row_x*17/100;
                int total_height=row_x-row_x_percent;
                TableLayout tlGame = new TableLayout(PrincipalActivity.this);
                // Cell number, starting at 1 and counting row by row. Its parity picks the source
                // list, it becomes the view id, and number 5 is the hole in the 3 by 3 grid. On a
                // 2 by 2 grid, cells 1 and 3 come from list two and cells 2 and 4 from list one.
                int counter=1;
                //Comenzamos por n=1 (min)
                for(int i=0;i<rows_game;i++){
                    TableRow tr=new TableRow(PrincipalActivity.this);
                    for (int j=0;j<cols_game;j++){


                        GifTextView gView = new GifTextView(PrincipalActivity.this);
                        CardView cardView =new CardView(PrincipalActivity.this);
                        cardView.setRadius(10);
                        // Each cell gets an equal share of the measured board. For example, levels
                        // 1 to 5 put a 2 by 2 grid on an 800 by 1000 px board, which gives 400 by
                        // 500 px cells; some bands subtract a fixed number of pixels from the
                        // width or height.
                        TableRow.LayoutParams lp=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
                        if(_level>10 && _level<16) {
                            lp.width = x / cols_game;
                            lp.height = (y / rows_game)-28;
                        }
                        else
                        if(_level>20 && _level<26) {
                            lp.width = (x / cols_game)-15;
                            lp.height = (y / rows_game);
                        }
                        else
                        if(_level>25 && _level<31) {
                            lp.width = (x / cols_game);
                            lp.height = (y / rows_game)-35;

                        }
                        else if(_level>300 && _level<376) {
                            lp.width = (x / cols_game);
                            lp.height = (y / rows_game)-35;

                        }
                        else{
                            lp.width = (x / cols_game);
                            lp.height = (y / rows_game);
                        }
                        cardView.setLayoutParams(lp);
                        //las posiciones pares toman la carta de una lista y las impares de la otra, para repartir las parejas.
                        if (pairs_game == 4 && counter == 5) {

                            cardView.setVisibility(View.INVISIBLE);
                            cardView.setEnabled(false);
                        } else {
                            gView.setBackgroundResource(R.drawable.wood_card_background);

                            CardInfo card = null;
                            // Even cells draw from list one and odd cells from list two. Taking
                            // from index 0 and removing it uses up each list in order.
                            if (IsEven(counter)) {
                                card = cardInfoListOne.get(0);
                                cardInfoListOne.remove(0);
                            } else {
                                card = cardInfoListTwo.get(0);
                                cardInfoListTwo.remove(0);
                            }
                            String nameCard = card.getName();
                            // The card name goes into the content description, which the flips and
                            // the match test read back later. The cell number becomes the id.
                            gView.setContentDescription(nameCard);
                            gView.setId(counter);
                            // Only cells that hold a card are added, so the hidden spacer never
                            // counts toward a win.
                            global_list.add(gView);
                            gView.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             if (sound) {
                                                                 PlayCoin();
                                                             }
                                                             // The clicked card is disabled first, so a second
                                                             // tap on the same card cannot count as its pair.
                                                             v.setEnabled(false);
                                                             //si viewopened 1 no es seleccionada, roatamos y abrimos la segunda
                                                             if (openedone == 0) {
                                                                 openedone++;
                                                                 ObjectAnimator oa1 = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0f);
                                                                 ObjectAnimator oa2 = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);
                                                                 oa1.setInterpolator(new DecelerateInterpolator());
                                                                 oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                                                                 viewOpened_one = (GifTextView) v;
                                                                 card_opened_one = cardView;
                                                                 // Only the name is compared later; the id and the
                                                                 // other arguments are not used in the match test.
                                                                 card_one_to_compare = new CardInfo(ctx, viewOpened_one.getId(), 0, 0, viewOpened_one.getContentDescription().toString(), "", 0, 0);
                                                                 // The face is swapped in when scaleX reaches 0 and
                                                                 // the card is edge-on, so the change looks like the
                                                                 // card turning over.
                                                                 oa1.addListener(new AnimatorListenerAdapter() {
                                                                     @Override
                                                                     public void onAnimationEnd(Animator animation) {
                                                                         super.onAnimationEnd(animation);
                                                                         gView.setBackgroundResource(getIntIdByString(PrincipalActivity.this, gView.getContentDescription().toString()));
                                                                         oa2.start();
                                                                     }
                                                                 });

                                                                 oa1.start();

                                                             } else {


                                                                 // openedone is reset before the lock, so later calls
                                                                 // to UnlockCards enable every remaining card again,
                                                                 // the first card included.
                                                                 openedone = 0;
                                                                 // All cards are locked during the comparison, so a
                                                                 // third card cannot be opened.
                                                                 LockCards();
                                                                 viewOpened_two = gView;
                                                                 card_two_to_compare = new CardInfo(ctx, viewOpened_two.getId(), 0, 0, viewOpened_two.getContentDescription().toString(), "", 0, 0);
                                                                 ObjectAnimator oa1 = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0f);
                                                                 ObjectAnimator oa2 = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);
                                                                 oa1.setInterpolator(new DecelerateInterpolator());
                                                                 oa2.setInterpolator(new AccelerateDecelerateInterpolator());

                                                                 oa1.addListener(new AnimatorListenerAdapter() {
                                                                     @Override
                                                                     public void onAnimationEnd(Animator animation) {
                                                                         super.onAnimationEnd(animation);
                                                                         v.setBackgroundResource(getIntIdByString(PrincipalActivity.this, gView.getContentDescription().toString()));
                                                                         oa2.start();
                                                                     }
                                                                 });
                                                                 oa1.start();


                                                                 // The comparison waits until the second card has
                                                                 // finished flipping, so the player sees both faces
                                                                 // before a mismatch closes them.
                                                                 oa2.addListener(new AnimatorListenerAdapter() {
                                                                     @Override
                                                                     public void onAnimationEnd(Animator animation) {
                                                                         super.onAnimationEnd(animation);
                                                                         if (card_one_to_compare.getName().equals(card_two_to_compare.getName())) {
                                                                             if (sound) {
                                                                                 PlayMatch();
                                                                             }


                                                                             viewOpened_one.setEnabled(false);
                                                                             viewOpened_two.setEnabled(false);
                                                                             // Matched faces leave global_list. No later
                                                                             // UnlockCards can enable them again, and IsEnd can
                                                                             // count what remains.
                                                                             global_list.remove(viewOpened_one);
                                                                             global_list.remove(viewOpened_two);
                                                                             //Display animation
                                                                             int[] fromLoc = new int[2];
                                                                             int[] toLoc = new int[2];
                                                                             viewOpened_two.getLocationOnScreen(fromLoc);
                                                                             float startX = fromLoc[0];
                                                                             float startY = fromLoc[1];
                                                                             btn_score.getLocationOnScreen(toLoc);
                                                                             float endX = toLoc[0];
                                                                             float endY = toLoc[1];

                                                                             // The bonus, and any check for a win, start only
                                                                             // after the sticker animation ends, through
                                                                             // reverseTime and then ReanudateTime.
                                                                             ShowPoints(startX, startY, endX, endY);
                                                                             UnlockCards();


                                                                         } else {
                                                                             if (sound) {
                                                                                 PlayNoMatch();
                                                                             }
                                                                             // On a mismatch both cards flip back at the same
                                                                             // time. Each one gets the wooden back when it is
                                                                             // edge-on.
                                                                             ObjectAnimator oa_close_1_1 = ObjectAnimator.ofFloat(card_opened_one, "scaleX", 1f, 0f);
                                                                             ObjectAnimator oa_close_2_1 = ObjectAnimator.ofFloat(card_opened_one, "scaleX", 0f, 1f);
                                                                             oa_close_1_1.setInterpolator(new DecelerateInterpolator());
                                                                             oa_close_2_1.setInterpolator(new AccelerateDecelerateInterpolator());

                                                                             ObjectAnimator oa_close_1_2 = ObjectAnimator.ofFloat(cardView, "scaleX", 1f, 0f);
                                                                             ObjectAnimator oa_close_2_2 = ObjectAnimator.ofFloat(cardView, "scaleX", 0f, 1f);
                                                                             oa_close_1_2.setInterpolator(new DecelerateInterpolator());
                                                                             oa_close_2_2.setInterpolator(new AccelerateDecelerateInterpolator());

                                                                             oa_close_1_1.addListener(new AnimatorListenerAdapter() {
                                                                                 @Override
                                                                                 public void onAnimationEnd(Animator animation) {
                                                                                     super.onAnimationEnd(animation);
                                                                                     viewOpened_one.setBackgroundResource(R.drawable.wood_card_background);
                                                                                     oa_close_2_1.start();
                                                                                     // Cards unlock halfway through the first card's
                                                                                     // close, once its face is hidden again.
                                                                                     UnlockCards();

                                                                                 }
                                                                             });
                                                                             oa_close_1_2.addListener(new AnimatorListenerAdapter() {
                                                                                 @Override
                                                                                 public void onAnimationEnd(Animator animation) {
                                                                                     super.onAnimationEnd(animation);
                                                                                     viewOpened_two.setBackgroundResource(R.drawable.wood_card_background);
                                                                                     oa_close_2_2.start();
                                                                                 }
                                                                             });
                                                                             oa_close_2_2.addListener(new AnimatorListenerAdapter() {
                                                                                 @Override
                                                                                 public void onAnimationEnd(Animator animation) {
                                                                                     super.onAnimationEnd(animation);
                                                                                 }
                                                                             });

                                                                             oa_close_1_1.start();
                                                                             oa_close_1_2.start();


                                                                         }



                                                                     }
                                                                 });


                                                             }

                                                         }
                                                     }
                            );
                            cardView.addView(gView);
                            card_view_list.add(cardView);



                        }
                        tr.addView(cardView);
                        counter++;
                    }
                    tlGame.addView(tr);
                }
                ll_game.addView(tlGame);
                // Cards stay locked through the preview; ShowCardsToStart unlocks them.
                LockCards();
                ShowCardsToStart();
            }
        });
        // The track starts as soon as the listener is registered, which is before the board is
        // drawn.
        if(music)
            PlayMusic();
    }
    /**
     * 500 ms after the board is built, every card flips open and straight back closed as a
     * preview. 1500 ms later the cards unlock, the countdown starts and the pause button turns on.
     * If the game was paused meanwhile, ResumeGame unlocks the cards and starts the countdown.
     */
    private void ShowCardsToStart(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // Each card gets its own four animators, chained by listeners: turn edge-on,
                    // show the face, turn back, turn edge-on again, show the back, turn back. Each
                    // ObjectAnimator runs for its default 300 ms, so the chain takes about 1200 ms
                    // and ends within the 1500 ms wait below.
                    for (CardView cv:card_view_list) {

                        ObjectAnimator oa1_open;
                        ObjectAnimator oa2_open ;
                        ObjectAnimator oa1_close ;
                        ObjectAnimator oa2_close;
                        oa1_open= ObjectAnimator.ofFloat(cv, "scaleX", 1f, 0f);
                        oa2_open = ObjectAnimator.ofFloat(cv, "scaleX", 0f, 1f);

                        oa1_open.setInterpolator(new DecelerateInterpolator());
                        oa2_open.setInterpolator(new AccelerateDecelerateInterpolator());

                        oa1_close = ObjectAnimator.ofFloat(cv, "scaleX", 1f, 0f);
                        oa2_close= ObjectAnimator.ofFloat(cv, "scaleX", 0f, 1f);
                        oa1_close.setInterpolator(new DecelerateInterpolator());
                        oa2_close.setInterpolator(new AccelerateDecelerateInterpolator());
                        final GifTextView gView = (GifTextView) cv.getChildAt(0);
                        oa1_open.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                gView.setBackgroundResource(getIntIdByString(PrincipalActivity.this, gView.getContentDescription().toString()));
                                oa2_open.start();
                            }
                        });
                        oa2_open.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                oa1_close.start();
                            }
                        });
                        oa1_close.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                gView.setBackgroundResource(R.drawable.wood_card_background);
                                oa2_close.start();
                            }
                        });
                        oa1_open.start();

                    }
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isPause) {
                            UnlockCards();
                            startTime();
                        }
                        // The button is enabled even when the game was paused during the preview,
                        // so the player can still resume with it.
                        btn_pause.setEnabled(true);
                    }
                }, 1500);
            }
        }, 500);

    }
    /**
     * clearAnimation cancels only Animation objects set on a view, not ObjectAnimator flips. IsEnd
     * calls this before the result screen opens.
     */
    private void ClearAnimations(){
        for(CardView cv:card_view_list){
            cv.clearAnimation();
        }
    }
    CardInfo card_one_to_compare = null;
    CardInfo card_two_to_compare = null;
    /**
     * Flies a sticker matching the level's bonus from the matched card to the score button in 500
     * ms, then removes it and starts a refill of bonus_time units. bonus_time chooses the drawable
     * and the width: 100 px for 50 and 75, 125 px for the other values, always 30 px high.
     */
    private void ShowPoints(float startX,float startY,float destX,float destY){
        //Creacion de sprites nuevos para el program
        RelativeLayout rl= findViewById(R.id.rl_game);
        final ImageView sticker=new ImageView(ctx);
        switch(bonus_time){
            case 50:
                sticker.setBackgroundResource(R.drawable.bonus_50);
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(100,30);
                sticker.setLayoutParams(lp);
                break;
            case 75:
                sticker.setBackgroundResource(R.drawable.bonus_75);
                lp=new LinearLayout.LayoutParams(100,30);
                sticker.setLayoutParams(lp);
                break;
            case 100:
                sticker.setBackgroundResource(R.drawable.bonus_100);
                lp=new LinearLayout.LayoutParams(125,30);
                sticker.setLayoutParams(lp);
                break;
            case 125:
                sticker.setBackgroundResource(R.drawable.bonus_125);
                lp=new LinearLayout.LayoutParams(125,30);
                sticker.setLayoutParams(lp);
                break;
            case 150:
                sticker.setBackgroundResource(R.drawable.bonus_150);
                lp=new LinearLayout.LayoutParams(125,30);
                sticker.setLayoutParams(lp);
                break;
            case 175:
                sticker.setBackgroundResource(R.drawable.bonus_175);
                lp=new LinearLayout.LayoutParams(125,30);
                sticker.setLayoutParams(lp);
                break;
            case 200:
                sticker.setBackgroundResource(R.drawable.bonus_200);
                lp=new LinearLayout.LayoutParams(125,30);
                sticker.setLayoutParams(lp);
                break;

        }
        // A new listener is created for every match, and each one holds its own sticker. The field
        // only keeps the newest listener.
        animL=new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {           }
            @Override
            public void onAnimationRepeat(Animation animation) {           }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The sticker was added to the view found by R.id.rl_game, which is the same view
                // as rl_game_master.
                rl_game_master.removeView(sticker);
                reverseTime(bonus_time);
            }
        };
        rl.addView(sticker);
        Animations anim=new Animations();
        Animation animation = anim.fromAtoB(startX, startY, destX, destY,animL,500);
        sticker.setAnimation(animation);
        animation.startNow();
    }
    Animation.AnimationListener animL;




    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onBackPressed() {
        if(!isPause){
            isPause=true;
            PauseGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!isPause&&!game_is_end&&!time_is_end){
            isPause=true;
            PauseGame();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only on the faces still in play; matched cards are already disabled and stay that way.
     */
    private void LockCards(){
        for (GifTextView view:global_list) {
            view.setEnabled(false);
        }
    }
    /**
     * Static, so that ResumeGame can call it; the turn state is read through instance.
     */
    private static void UnlockCards(){
        for (GifTextView view:global_list) {
            // A first card that is open and waiting for its partner stays disabled.
            view.setEnabled(instance.openedone==0 || view!=instance.viewOpened_one);
        }
    }
    private boolean IsEven(int number){
        if(number%2==0){
            return true;
        }
        return false;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getDrawable then throws. The catch handles
     * that by falling back to the perlinfelt1 drawable.
     */
    public static Drawable getDrawableByString(Context context, String name){
        Drawable draw;
        try{
            draw=context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
        }catch (Exception e){
            draw=context.getResources().getDrawable(context.getResources().getIdentifier("perlinfelt1", "drawable", context.getPackageName()));
        }
        return draw;
    }
    /**
     * Returns 0 when no drawable has that name. The catch only handles exceptions thrown by the
     * lookup itself.
     */
    public static int getIntIdByString(Context context, String name){
        int res=0;
        try{
            res=context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }catch (Exception e){
        }
        return res;
    }

    //avanza el tiempo restante mientras dura el bonus
    private class ReverseSeekBarRunner implements Runnable{
        @Override
        public void run(){
            // Adds one unit per 1 ms tick and stops at 1000, so a refill of 100 units takes about
            // 100 ms.
            remind++;
            if(remind>1000)
                remind=1000;

            // Thumb by band: above 800, 651 to 800, 451 to 649, 251 to 449, 171 to 249, and 169 or
            // below. The exact values 650, 450, 250 and 170 match no branch and keep the previous
            // thumb.
            if(remind>800){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"smiley_seekbar_33_x_33"));
            }
            else if(remind<850 & remind>650){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"smiley_medium_seekbar_33_x_33"));
            }
            else if(remind<650 & remind>450){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"smiley_down_seekbar_33_x_33"));
            }
            else if(remind<450 & remind>250){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"neutral_seekbar_33_x_33"));
            }
            else if(remind<250 & remind>170){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"angustied_seekbar_33_x_33"));
            }
            else if(remind<170){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"desperate_seekbar_33_x_33"));
            }
            btn_score.setText(String.valueOf(remind));
            // This setProgress is what lets the SeekBar listener notice that the refill has
            // reached its target.
            sb.setProgress(remind);

        }

    }

    //descuenta el tiempo restante en cada tick
    private class SeekBarRunner implements Runnable{
        @Override
        public void run(){
            // Removes one unit per tick, at the level's period. The same bands as in the refill
            // pick the thumb, so the face changes as time runs out.
            remind=remind-1;
            if(remind==0)
                ShowLostDialog();
            if(remind>800){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"smiley_seekbar_33_x_33"));
            }
            else if(remind<850 & remind>650){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"smiley_medium_seekbar_33_x_33"));
            }
            else if(remind<650 & remind>450){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"smiley_down_seekbar_33_x_33"));
            }
            else if(remind<450 & remind>250){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"neutral_seekbar_33_x_33"));
            }
            else if(remind<250 & remind>170){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"angustied_seekbar_33_x_33"));
            }
            else if(remind<170){
                sb.setThumb(getDrawableByString(PrincipalActivity.this,"desperate_seekbar_33_x_33"));
            }

            btn_score.setText(String.valueOf(remind));
            sb.setProgress(remind);

        }
    }
    /**
     * True while a refill runs. The SeekBar listener ends a refill only when this is set, and
     * ResumeGame uses it to choose which runner and period to restart.
     */
    boolean is_reverse=false;
    /**
     * IsEnd sets game_is_end on a win and ShowLostDialog sets time_is_end on a loss. Either one
     * keeps onPause from pausing; ReanudateTime checks game_is_end, together with the loss flag,
     * before it restarts the countdown.
     */
    boolean game_is_end=false;
    boolean time_is_end=false;

    /**
     * Does nothing until global_list is empty. Then it stops the ticks, the music and the card
     * animations, saves the result, and opens WinActivity with the stars and the level.
     */
    public void IsEnd(){
        if(global_list.size()==0){
           ClearAnimations();
            game_is_end=true;
            stopThread();
            if(music) {
                StopMusic();

            }
            timer.cancel();

            tt.cancel();
            SharedPreferences sp=getSharedPreferences("levels", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed=sp.edit();

            final Intent intent_win=new Intent(ctx, WinActivity.class);
            // Stars from the time left: remind from 1 to 249 gives "1", 250 to 549 gives "2", and
            // 550 or more gives "3"; a remind of 0 keeps "0". For example, winning with remind at
            // 600 gives three stars.
            String stars="0";
            if(remind>0 && remind<250)
                stars="1";
            else if(remind>240 && remind<550)
                stars="2";
            else if(remind>=550)
                stars="3";


            // For level "7" won with remind at 400, this stores "level7" = "2", "level7score" =
            // "400" and "level8score" = "1".
            ed.putString("level" + level, stars);
            ed.putString("level" + level+"score",String.valueOf(remind));
            ed.putString("level"+String.valueOf(_level+1)+"score","1");
           // commit writes synchronously, so the result is saved before WinActivity starts.
           ed.commit();

            intent_win.putExtra("stars",stars);
            intent_win.putExtra("level",level);
            startActivity(intent_win);

        }
    }
    /**
     * Replaces the countdown with a timer that runs ReverseSeekBarRunner every 1 ms, until the
     * SeekBar listener sees the target reached. The size is capped: at remind 950 with a bonus of
     * 100, 950 > 900, so max_dif_remind becomes 1000 − 950 = 50 and the refill ends exactly at
     * 1000.
     */
    public void reverseTime(int bonus_time){
        is_reverse=true;
        Animation an= AnimationUtils.loadAnimation(PrincipalActivity.this,R.anim.pulse_x_4);
        iv_clock.startAnimation(an);
        temp_remind=remind;
        if(remind>(1000-bonus_time))
            max_dif_remind=1000-remind;
            else
        max_dif_remind=bonus_time;
        if(music)
            PlayReverseMusic();
        // A cancelled java.util.Timer cannot schedule again, so every switch between countdown and
        // refill creates a new Timer.
        timer.cancel();
        timer=new Timer();
        tt=new TimerTask() {
            @Override
            public void run() {
                PrincipalActivity.runReverseSeekBarThread();

            }
        };
        timer.scheduleAtFixedRate(tt, 0, 1);


    }
    /**
     * Ends a refill by dropping its timer, checks for a win, and then restarts the countdown at
     * the level's period, unless the game is won, lost or paused. The cards locked during the
     * comparison are unlocked here.
     */
    private void ReanudateTime(){
        is_reverse=false;
        if(music)
            StopReverseMusic();
        temp_remind=0;
        timer.cancel();
        timer=new Timer();
        iv_clock.clearAnimation();
        // This is the only call to IsEnd. Every match ends with a refill, so a win is noticed when
        // the last refill finishes.
        if(global_list.size()==0)
            IsEnd();
        if(!game_is_end && !lost_dialog_is_showed && !isPause) {
            Animation an = AnimationUtils.loadAnimation(PrincipalActivity.this, R.anim.pulse);
            iv_clock.startAnimation(an);
            UnlockCards();

            tt = new TimerTask() {
                @Override
                public void run() {
                    PrincipalActivity.runThread();
                }
            };
            timer.scheduleAtFixedRate(tt, 0, time_period);
        }

    }
    /**
     * Called from the preview once the cards unlock. It also clears isPause and restarts the clock
     * tick at the level's period.
     */
    public void startTime(){
        isPause=false;
        // A countdown that ResumeGame started during the preview is replaced, not doubled.
        timer.cancel();
        timer=new Timer();
        tt = new TimerTask()
        {
            @Override
            public void run()
            {

                PrincipalActivity.runThread();


            }
        };
        timer.scheduleAtFixedRate(tt, 0,time_period);
    }

    /**
     * A TimerTask runs on the Timer's own background thread. Posting the runner to the UI thread
     * lets it change the SeekBar and the button text.
     */
    private static void runThread() {
        ((Activity) ctx).runOnUiThread(time_runner);
    }
    private static void runReverseSeekBarThread() {
        ((Activity) ctx).runOnUiThread(reverse_time_runner);
    }
    /**
     * The track plays once. When it finishes, the player releases itself and is not started again.
     */
    public void PlayMusic(){
        mp_ongame= MediaPlayer.create(ctx, musike_res);
        mp_ongame.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp_ongame.start();
    }
    private static int music_time =0;
    /**
     * The position is saved before the player is released, so that ContinueMusic can create a new
     * player and seek back to the same place.
     */
    public void PauseMusic(){
        music_time=mp_ongame.getCurrentPosition();
        mp_ongame.stop();
        mp_ongame.release();
    }
    /**
     * Uses the static track choice and the saved position. It needs ctx and a previous PauseMusic
     * to continue where the music stopped.
     */
    public static void ContinueMusic(){
        mp_ongame= MediaPlayer.create(ctx, musike_res);
        mp_ongame.seekTo(music_time);
        mp_ongame.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp_ongame.start();
    }
    public void StopMusic(){
        mp_ongame.stop();
        mp_ongame.release();
    }
    /**
     * Plays during a refill. Like the other sounds, it releases itself when it ends.
     */
    public void PlayReverseMusic(){
        mp_reverse= MediaPlayer.create(ctx, R.raw.pianas_reverse);
        mp_reverse.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp_reverse.start();
    }
    public void StopReverseMusic(){
        mp_reverse.release();
    }

    /**
     * Each sound creates a new MediaPlayer that releases itself on completion. The field only
     * holds the most recent one, so quick clicks can overlap their sounds.
     */
    public void PlayCoin(){
        mp_coin= MediaPlayer.create(ctx, R.raw.coin);
        mp_coin.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp_coin.start();
    }
    public void PlayMatch(){
        mp_match= MediaPlayer.create(ctx, R.raw.yesitem);
        mp_match.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp_match.start();
    }
    public void PlayNoMatch(){
        mp_no_match= MediaPlayer.create(ctx, R.raw.noitem);
        mp_no_match.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp_no_match.start();
    }

    /**
     * Played once when the bar passes 350 during a countdown, together with VibrateHurry.
     */
    public void PlayHurry(){
        mp_time_hurry=MediaPlayer.create(ctx,R.raw.timer_fast);
        mp_time_hurry.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp_time_hurry.start();
    }
    public void PlayLost(){
        MediaPlayer mpLost=MediaPlayer.create(ctx,R.raw.negative);
        mpLost.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mpLost.start();
    }
    public void PlayPause(){
        mpPause=MediaPlayer.create(ctx,R.raw.pause_onogg_by_jensenk);
        mpPause.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mpPause.start();
    }
    public static void PlayUnPause(){
        mpUnPause=MediaPlayer.create(ctx,R.raw.pause_offogg_by_jensenk);
        mpUnPause.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mpUnPause.start();
    }
    /**
     * Pattern: start at once, buzz 100 ms, pause 50 ms, buzz 100 ms; -1 means the pattern does not
     * repeat. If that call throws, a single 200 ms buzz is used instead.
     */
    public void VibrateHurry(){
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] mVibratePattern = new long[]{0, 100, 50,100};
        try {
            vibrator.vibrate(mVibratePattern, -1);
        }
        catch (Exception e){
            vibrator.vibrate(200);
        }
    }
    /**
     * A single 800 ms buzz at the default strength when the time runs out.
     */
    public void VibrateLost(){
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VibrationEffect exists from API 26; older devices use the plain duration call.
            vibrator.vibrate(VibrationEffect.createOneShot(800, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(800);
        }
    }
    /**
     * stopThread cancels whichever timer is running, countdown or refill, and locks the cards.
     * is_reverse is left as it was, so ResumeGame knows which of the two to restart.
     */
    private void PauseGame(){
        stopThread();
        if(sound)
            PlayPause();
        if(music)
            PauseMusic();
        isPause=true;
        iv_clock.clearAnimation();
        PauseDialog pauseDialog=new PauseDialog(PrincipalActivity.this);
        //set trasnparent background
        pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //set animation plainstyle
        pauseDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPauseAnimation;

        pauseDialog.show();
    }
    /**
     * Static, so it works through instance, ctx and the static timer fields. Preferences are read
     * again, so the sound and music flags follow what is stored now.
     */
    public static void ResumeGame(){
        UnlockCards();
        GetPreferences();
        Animation an=AnimationUtils.loadAnimation(ctx,R.anim.pulse);
        iv_clock.startAnimation(an);
        if(sound)
            PlayUnPause();
        if(music)
            ContinueMusic();
        // The timer was cancelled when the game paused, so a new one is needed here.
        timer=new Timer();
            tt = new TimerTask() {
                @Override
                public void run() {
                    // A refill cut short by the pause goes on first; its end restarts the countdown.
                    if(instance.is_reverse)
                        PrincipalActivity.runReverseSeekBarThread();
                    else
                        PrincipalActivity.runThread();
                }
            };
        timer.scheduleAtFixedRate(tt, 0, instance.is_reverse ? 1 : time_period);
        // isPause is cleared only after the timer is running again.
        isPause=false;
    }
    /**
     * lost_dialog_is_showed guards this method, so calls from the runner and from the SeekBar
     * listener produce a single dialog. Setting time_is_end keeps onPause from opening a pause
     * dialog on top of it.
     */
    private void ShowLostDialog(){

        if(!lost_dialog_is_showed){
            if(vibration)
                VibrateLost();
            lost_dialog_is_showed =true;
            time_is_end=true;
            GameLostDialog lostDialog=new GameLostDialog(PrincipalActivity.this,level);
            //set trasnparent background
            lostDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            //set animation plainstyle
            lostDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPauseAnimation;
            lostDialog.show();
            if(music)
                StopMusic();
            if(sound) {
                PlayLost();
            }
            iv_clock.clearAnimation();
            stopThread();


        }

    }
    /**
     * Used by pause, loss and win. Both the timer and its task are cancelled, and the remaining
     * cards are locked until something unlocks them.
     */
    private void stopThread(){
        timer.cancel();
        if(tt!=null)
            tt.cancel();
        LockCards();
    }
    /**
     * instance is set in FindViews, which levels from 36 up skip.
     */
    public static PrincipalActivity getInstance(){
        return  instance;
    }
    public class Animations {
        /**
         * Builds a TranslateAnimation with absolute from and to values, lasting speed ms. The
         * AnticipateOvershootInterpolator with tension 1 makes the sticker pull back a little,
         * move, and overshoot before it settles.
         */
        public Animation fromAtoB(float fromX, float fromY, float toX, float toY,Animation.AnimationListener L,int speed) {
            Animation fromAtoB = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, fromX,
                    TranslateAnimation.ABSOLUTE, toX,
                    TranslateAnimation.ABSOLUTE, fromY,
                    TranslateAnimation.ABSOLUTE, toY);
            fromAtoB.setDuration(speed);
            fromAtoB.setInterpolator(new AnticipateOvershootInterpolator(1.f));
            if(L!=null)
            fromAtoB.setAnimationListener(L);

            return fromAtoB;
        }

    }

}
