/*
 * Main menu screen, whose buttons open the level screen, open the settings dialog or finish this
 * activity. Each start reloads the three flags from the "levels" preferences, schedules the menu
 * music 1 s later if music is on, pulses the play button and loops the title's frame animation.
 * handler_one and mp_intro tie the start and stop halves together: onPause, onStop and onDestroy
 * release the player, and onStop also cancels a music start that is still pending. getInstance
 * exposes a static reference to the most recently created menu.
 */
package develop.marckclarck.com.emojimemory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

public class StartActivity extends AppCompatActivity {

    private Button btn_exit, btn_settings;
    private Button btn_play;
    MediaPlayer mp_intro;
    private final Handler handler_one = new Handler();

    /**
     * Separate from SplashActivity's flags of the same names; each class reloads its own flags
     * from storage in onStart.
     */
    static boolean sound = true;
    static boolean music = true;
    static boolean vibration = true;

    /**
     * Set in onCreate and never cleared in this class, so it still refers to the last menu created
     * after that menu is destroyed.
     */
    static StartActivity instance;

    public SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        FindViews();
        instance = this;
    }

    protected void onStart() {
        super.onStart();
        GetPreferences();
        // Closing the settings dialog does not rerun onStart, so a changed music setting takes
        // effect the next time this screen starts.
        if (music) {
            PlayMusic();
        }
        AnimateButton();
        AnimateTittle();
    }

    /**
     * Follows the same rules as the splash: a missing key gives false, and an unrecognised value
     * keeps the current flag.
     */
    private void GetPreferences() {
        sp = getSharedPreferences("levels", MODE_PRIVATE);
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

    private void AnimateTittle() {
        ImageView iv_tittle = findViewById(R.id.iv_tittle);

        iv_tittle.setBackgroundResource(R.drawable.tittle_reflect);

        // The cast requires tittle_reflect to be a frame-animation drawable; setOneShot(false)
        // makes it loop rather than stop after one pass.
        AnimationDrawable frameAnimation =
                (AnimationDrawable) iv_tittle.getBackground();
        frameAnimation.setOneShot(false);

        frameAnimation.start();
    }

    private void AnimateButton() {
        btn_play.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));
    }

    protected void onPause() {
        super.onPause();

        // mp_intro is null when music is off or the 1 s delay has not yet passed; the empty catch
        // absorbs that NullPointerException and any error from release so the lifecycle call still
        // completes.
        try {
            mp_intro.release();
        } catch (Exception e) {
        }
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mp_intro.release();
        } catch (Exception e) {
        }
    }

    protected void onStop() {
        super.onStop();
        // A start still pending would play after leaving; onStart posts it again.
        handler_one.removeCallbacksAndMessages(null);
        try {
            mp_intro.release();
        } catch (Exception e) {
        }
    }

    private void PlayMusic() {
        // The runnable builds a new player on each start, so every return to this screen plays the
        // clip from the beginning.
        handler_one.postDelayed(new Runnable() {
            @Override
            public void run() {
                mp_intro = MediaPlayer.create(StartActivity.this, R.raw.getiton);
                mp_intro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                mp_intro.start();
            }
        }, 1000);
    }

    private void FindViews() {
        btn_exit = findViewById(R.id.btn_exit);
        btn_play = findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // This menu is not finished here, so it stays underneath the level screen and
                // comes back when that screen closes.
                Intent i = new Intent(StartActivity.this, LevelActivity.class);
                StartActivity.this.startActivity(i);
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes only this menu; no other activity is closed here.
                StartActivity.this.finish();
            }
        });

        btn_settings = findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsDialog sDialog = new SettingsDialog(StartActivity.this, false);
                // A transparent window background lets only the dialog layout's own
                // background show. The window animation is set before show.
                sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                sDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPauseAnimation;
                sDialog.show();
            }
        });
    }

    /**
     * Returns null until onCreate has run at least once in the process.
     */
    public static StartActivity getInstance() {
        return instance;
    }
}
