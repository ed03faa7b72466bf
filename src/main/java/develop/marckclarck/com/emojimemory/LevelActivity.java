/*
 * Level-selection screen. On creation it loads, or on first run initializes, the stars and score
 * of 100 levels in the "levels" SharedPreferences file. It splits them into ten groups of ten and
 * shows each group as a card in a ViewPager through CardPagerAdapter and ShadowTransformer. It
 * then reads the sound, music and vibration flags from the same file into static fields. The arrow
 * buttons page left or right and play a tap sound when sound is on; the home button finishes the
 * activity.
 */
package develop.marckclarck.com.emojimemory;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends AppCompatActivity {

    public Context ctx;
    public MediaPlayer mpR, mpL;
    /**
     * Static, so the static GetPreferences can read it; it is assigned in onCreate.
     */
    public static SharedPreferences sp;
    /**
     * Index j holds the ten levels shown on card j.
     */
    public List<List<LevelInfo>> master_level_list = new ArrayList<>();
    public List<LevelInfo> listClearLevels = new ArrayList<>();
    public List<LevelInfo> list1Levels = new ArrayList<>();
    public List<LevelInfo> list2Levels = new ArrayList<>();
    public List<LevelInfo> list3Levels = new ArrayList<>();
    public List<LevelInfo> list4Levels = new ArrayList<>();
    public List<LevelInfo> list5Levels = new ArrayList<>();
    public List<LevelInfo> list6Levels = new ArrayList<>();
    public List<LevelInfo> list7Levels = new ArrayList<>();
    public List<LevelInfo> list8Levels = new ArrayList<>();
    public List<LevelInfo> list9Levels = new ArrayList<>();
    public List<LevelInfo> list10Levels = new ArrayList<>();
    /**
     * These start true and keep their value whenever the stored setting is neither "yes" nor "no".
     */
    static boolean sound = true;
    static boolean music = true;
    static boolean vibration = true;
    private boolean exist_preferences = false;
    private Button mButton;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        FindViewsById();
        // ValidateSharedPreferences opens its own handle, so sp is assigned afterwards.
        // GetPreferences must run after that assignment because it reads the static sp. On first
        // run the defaults have already been committed, so all three flags come out on.
        ValidateSharedPreferences();

        sp = getSharedPreferences("levels", Context.MODE_PRIVATE);
        GetPreferences();
    }

    private static void GetPreferences() {
        // A missing key reads as "no" and turns the flag off.
        if (sp.getString("sound", "no").equals("no")) {
            sound = false;
        } else if (sp.getString("sound", "no").equals("yes")) {
            sound = true;
        }

        if (sp.getString("music", "no").equals("no")) {
            music = false;
        } else if (sp.getString("music", "no").equals("yes")) {
            music = true;
        }

        if (sp.getString("vibration", "no").equals("no")) {
            vibration = false;
        } else if (sp.getString("vibration", "no").equals("yes")) {
            vibration = true;
        }

    }

    public void ValidateSharedPreferences() {


        SharedPreferences sp = getSharedPreferences("levels", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (sp.contains("created")) {

            // For level i, "level"+i stores stars and "level"+i+"score" stores the score, both as
            // strings, e.g. "level7" and "level7score". A missing key reads as "0". A non-numeric
            // value throws NumberFormatException from Integer.valueOf.
            for (int i = 1; i < 101; i++) {

                String level_stars = sp.getString("level" + String.valueOf(i), "0");
                String level_score = sp.getString("level" + String.valueOf(i) + "score", "0");

                LevelInfo level = new LevelInfo(this, i, Integer.valueOf(level_stars), Integer.valueOf(level_score));

                // Splits the levels by tens. For example, i = 37 fails i < 31, passes i < 41, and
                // goes to list4Levels, which holds 31 to 40. Each list ends with exactly the ten
                // entries a card reads.
                if (i < 11) {
                    list1Levels.add(level);
                } else if (i < 21 && i > 10) {
                    list2Levels.add(level);
                } else if (i < 31 && i > 20) {
                    list3Levels.add(level);
                } else if (i < 41 && i > 30) {
                    list4Levels.add(level);
                } else if (i < 51 && i > 40) {
                    list5Levels.add(level);
                } else if (i < 61 && i > 50) {
                    list6Levels.add(level);
                } else if (i < 71 && i > 60) {
                    list7Levels.add(level);
                } else if (i < 81 && i > 70) {
                    list8Levels.add(level);
                } else if (i < 91 && i > 80) {
                    list9Levels.add(level);
                } else if (i < 101 && i > 90) {
                    list10Levels.add(level);
                }
            }

            // This order fixes the card order, since CreatePagerViewer uses
            // master_level_list.get(j) for card j.
            master_level_list.add(list1Levels);
            master_level_list.add(list2Levels);
            master_level_list.add(list3Levels);
            master_level_list.add(list4Levels);
            master_level_list.add(list5Levels);
            master_level_list.add(list6Levels);
            master_level_list.add(list7Levels);
            master_level_list.add(list8Levels);
            master_level_list.add(list9Levels);
            master_level_list.add(list10Levels);

            CreatePagerViewer();
        } else {
            // First run marks the file as initialized, then stores zero stars for every level.
            // Only level 1 gets a score of 1, so it is the only tile that responds to taps at
            // start.
            editor.putString("created", "1");

            for (int i = 1; i < 101; i++) {

                editor.putString("level" + String.valueOf(i), "0");
                LevelInfo level;
                if (i == 1) {
                    editor.putString("level" + String.valueOf(i) + "score", "1");
                    level = new LevelInfo(this, i, 0, 1);
                } else {
                    editor.putString("level" + String.valueOf(i) + "score", "0");
                    level = new LevelInfo(this, i, 0, 0);
                }

                if (i < 11) {
                    list1Levels.add(level);
                } else if (i < 21 && i > 10) {
                    list2Levels.add(level);
                } else if (i < 31 && i > 20) {
                    list3Levels.add(level);
                } else if (i < 41 && i > 30) {
                    list4Levels.add(level);
                } else if (i < 51 && i > 40) {
                    list5Levels.add(level);
                } else if (i < 61 && i > 50) {
                    list6Levels.add(level);
                } else if (i < 71 && i > 60) {
                    list7Levels.add(level);
                } else if (i < 81 && i > 70) {
                    list8Levels.add(level);
                } else if (i < 91 && i > 80) {
                    list9Levels.add(level);
                } else if (i < 101 && i > 90) {
                    list10Levels.add(level);
                }
            }

            // Sound, music and vibration start enabled.
            editor.putString("music", "yes");
            editor.putString("sound", "yes");
            editor.putString("vibration", "yes");

            master_level_list.add(list1Levels);
            master_level_list.add(list2Levels);
            master_level_list.add(list3Levels);
            master_level_list.add(list4Levels);
            master_level_list.add(list5Levels);
            master_level_list.add(list6Levels);
            master_level_list.add(list7Levels);
            master_level_list.add(list8Levels);
            master_level_list.add(list9Levels);
            master_level_list.add(list10Levels);

            // commit writes synchronously, so these values are stored before onCreate calls
            // GetPreferences.
            editor.commit();

            CreatePagerViewer();
        }
    }

    public void CreatePagerViewer() {

        mViewPager = findViewById(R.id.viewPager);

        mCardAdapter = new CardPagerAdapter(this);

        for (int j = 0; j < 10; j++) {
            // Both branches of ValidateSharedPreferences add exactly ten groups, which this loop
            // needs. Every card gets 1 for title and text; only the level list differs.
            mCardAdapter.addCardItem(new CardItem(1, 1, master_level_list.get(j)));
        }

        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps up to six pages on each side of the current one instantiated, so most of the ten
        // cards stay alive while paging.
        mViewPager.setOffscreenPageLimit(6);
        mCardShadowTransformer.enableScaling(true);
    }

    public void FindViewsById() {

        ctx = this;
        Button left_arrow_btn, right_arrow_btn, home_btn;
        left_arrow_btn = findViewById(R.id.btn_left_arrow);
        right_arrow_btn = findViewById(R.id.btn_right_arrow);
        home_btn = findViewById(R.id.btn_home);

        left_arrow_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Uses the static flag loaded by GetPreferences.
                if (sound) {
                    PlayLeftTap();
                }

                // mViewPager is only set in CreatePagerViewer, which runs during onCreate before
                // any tap can arrive.
                mViewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });

        right_arrow_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (sound) {
                    PlayRightTap();
                }

                mViewPager.arrowScroll(View.FOCUS_RIGHT);


            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes the level screen without starting another activity.
                finish();
            }
        });
    }

    /**
     * Creates a new MediaPlayer on each tap and releases it when playback finishes, so quick taps
     * can overlap. mpL only refers to the most recent player.
     */
    private void PlayLeftTap() {
        mpL = MediaPlayer.create(this, R.raw.left_tap);
        mpL.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mpL.start();
    }

    private void PlayRightTap() {
        mpR = MediaPlayer.create(this, R.raw.right_tap);
        mpR.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mpR.start();
    }

}
