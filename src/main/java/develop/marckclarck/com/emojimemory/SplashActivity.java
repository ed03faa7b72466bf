/*
 * Runs the launch splash. Each start loads the sound, music and vibration flags from the "levels"
 * preferences, plays an intro clip if sound is on, and schedules two delayed steps on handler_one.
 * After 2 s the logo appears with a fade-in and, with sound on, the intro is cut for a coin clip.
 * 5 s later the start screen opens and this activity finishes, about 7 s in all. onStop cancels
 * the pending steps and releases the intro, so the sequence completes only while the splash stays
 * visible.
 */
package develop.marckclarck.com.emojimemory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashActivity extends AppCompatActivity {

    private ImageView iv_logo;
    MediaPlayer mp_intro;
    private final Handler handler_one = new Handler();

    /**
     * These flags start true and, being static, keep their values within the process;
     * GetPreferences overwrites each one when storage holds "yes" or "no".
     */
    static boolean sound = true;
    static boolean music = true;
    static boolean vibration = true;

    public SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    protected void onStart(){
        super.onStart();
        GetPreferences();
        if(sound){
            PlayMusic();
        }
        GoToStart();
    }

    /**
     * Leaving the splash stops the intro and the pending steps; onStart runs them again.
     */
    protected void onStop(){
        super.onStop();
        handler_one.removeCallbacksAndMessages(null);
        // mp_intro is created in onStart only when sound is on, so the same check guards its
        // release here.
        if(sound){
            mp_intro.release();
        }
    }

    /**
     * A missing key reads as "no" and sets the flag false, while a stored value other than "yes"
     * or "no" leaves the flag unchanged. Example: sound stored as "yes" with music absent gives
     * sound true and music false.
     */
    private void GetPreferences() {
        sp = getSharedPreferences("levels", MODE_PRIVATE);
        if(sp.getString("sound","no").equals("no")){
            sound = false;
        }else if(sp.getString("sound","no").equals("yes")){
            sound = true;
        }

        if(sp.getString("music","no").equals("no")){
            music = false;
        }else if(sp.getString("music","no").equals("yes")){
            music = true;
        }

        if(sp.getString("vibration","no").equals("no")){
            vibration = false;
        }else if(sp.getString("vibration","no").equals("yes")){
            vibration = true;
        }
    }

    private void PlayMusic() {
        mp_intro = MediaPlayer.create(SplashActivity.this, R.raw.no_signal);
        // The player releases itself when the clip finishes playing.
        mp_intro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mp_intro.start();
    }

    private void GoToStart() {
        final Intent intent = new Intent(this, StartActivity.class);
        iv_logo = findViewById(R.id.iv_no_signal_logo);
        handler_one.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The coin player is created regardless of the sound setting, and it is released
                // at once when sound is off.
                final MediaPlayer mp_coin = MediaPlayer.create(SplashActivity.this, R.raw.yesitem);
                mp_coin.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                iv_logo.setBackgroundResource(R.drawable.no_signal_logo);
                if (sound) {
                    // Releasing the intro stops it if it is still playing, so the coin sound does
                    // not overlap it.
                    mp_intro.release();
                    mp_coin.start();
                } else {
                    mp_coin.release();
                }
                iv_logo.startAnimation(startAnimation);
                // The second step is posted on the same handler, so onStop cancels it too.
                handler_one.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                        finish();
                    }
                }, 5000);
            }
        }, 2000);
    }
}
