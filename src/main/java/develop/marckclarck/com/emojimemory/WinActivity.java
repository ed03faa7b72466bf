package develop.marckclarck.com.emojimemory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.plattysoft.leonids.ParticleSystem;

//Esta es la Actividad a la cual saltaremos cuando el jugador supere el nivel.
//Esta clase muestra las estrellas que el jugador obtuvo y tres botones con los cuales decide si
//regresar al menu principal, repetir el nivel o pasar al siguiente nivel.
public class WinActivity extends AppCompatActivity {
    //Nos permitirá almacenar las Preferencias del Juego.
    public SharedPreferences sp;
    //MediaPlayers que utilizaremos para cada una de las estrellas.
    public MediaPlayer mp_one_star,mp_two_star,mp_three_star;
    // Every star delay is posted here, so leaving the screen can drop the ones still to come.
    private final Handler handler = new Handler();
    //Variables estaticas, las cuales utilizaremos para configurar los efectos de sonido.
    static boolean sound = true,music = true,vibration = true;
    //Objetos Image View, los cuales estarán ligados a las estrellas.
    public ImageView iv_one_star,iv_two_star,iv_three_star,iv_sol_chino;
    //Almacenaremos las estrellas que el jugador obtubo.
    private String stars = "0";
    //Almacenaremos el nivel en el cual estamos.
    private String level = "0";
    //Igualaremos el nivel a una variable integer para realizar algunas comprobaciones.
    private int _level = 0;
    //Referencias a los botones que utilizaremos.
    private Button btn_continue = null , btn_exit = null,btn_restart = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry "level" as a String holding an integer; Integer.valueOf throws
        // NumberFormatException for null or for text like "two".
        setContentView(R.layout.activity_win);

        //Traemos las estrellas que el usuari ha obtenido del nivel.
        stars = getIntent().getStringExtra("stars");
        //Traemos el nivel en el cual estamos.
        level = getIntent().getStringExtra("level");
        //Configuramos a integer nuestra variable.
        _level = Integer.valueOf(level);

        //Ligamos los elementos de nuestro layout con los objetos que hemos creado.
        iv_sol_chino = findViewById(R.id.iv_sol_chino);
        iv_one_star = findViewById(R.id.iv_one_star);
        iv_two_star = findViewById(R.id.iv_two_star);
        iv_three_star = findViewById(R.id.iv_three_star);

        //Creamos la rotacion con todos sus parametros y se lo asignamos a iv_sol_chino.
        iv_sol_chino.startAnimation(AnimationUtils.loadAnimation(WinActivity.this,R.anim.rotation_one));
        //Referenciamos nuestro botón btn_exit.
        btn_exit = findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            //Escuchamos los clics que le demos al boton.
            @Override
            public void onClick(View v) {
                //Construimos un nuevo intent apuntando a nuestra actividad StartActivity
                Intent intent_exit = new Intent(WinActivity.this,StartActivity.class);
                //Cerramos todas las actividades que se encuentran adelante de StartActivity.
                PrincipalActivity.getInstance().finish();
                // finish only marks the activity to close, so the startActivity call after it
                // still runs.
                finish();
                //Lanzamos la actividad StartActivity.
                startActivity(intent_exit);
            }
        });

        //Referenciamos nuestro botón btn_continue.
        btn_continue = findViewById(R.id.btn_continue);
        //Le asignamos una animación.
        btn_continue.startAnimation(AnimationUtils.loadAnimation(WinActivity.this,R.anim.pulse));
        // The next level is sent back as a String, the same form this activity reads. For example,
        // level "4" becomes "5", and no upper limit is checked here.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            //Escuchamos los clics que le demos al boton.
            @Override
            public void onClick(View v) {
                //Construimos un nuevo intent apuntando a nuestra actividad PrincipalActivity
                Intent intent_continue = new Intent(WinActivity.this,PrincipalActivity.class);
                //Aumentamos en uno el nivel en el cual estamos.
                intent_continue.putExtra("level",String.valueOf(_level + 1));
                //Cerramos todas las actividades que se encuentran adelante de PrincipalActivity.
                PrincipalActivity.getInstance().finish();
                //Lanzamos la actividad PrincipalActivity.
                startActivity(intent_continue);
                //Cerramos la actividad actual.
                finish();
            }
        });

        //Referenciamos nuestro botón btn_restart.
        btn_restart = findViewById(R.id.btn_restart);
        // The level goes back unchanged, so PrincipalActivity starts the same level again.
        btn_restart.setOnClickListener(new View.OnClickListener() {
            //Escuchamos los clics que le demos al boton.
            @Override
            public void onClick(View v) {
                //Construimos un nuevo intent apuntando a nuestra actividad PrincipalActivity
                Intent intent_restart = new Intent(WinActivity.this,PrincipalActivity.class);
                //Mantenemos el nivel en el cual estamos.
                intent_restart.putExtra("level",String.valueOf(_level));
                //Cerramos todas las actividades que se encuentran adelante de PrincipalActivity.
                PrincipalActivity.getInstance().finish();
                //Lanzamos la actividad PrincipalActivity.
                startActivity(intent_restart);
                //Cerramos la actividad actual.
                finish();
            }
        });

        //Esta sera el nombre de nuestras preferencias, al igual que su modo de guardado.
        sp = getSharedPreferences("levels",MODE_PRIVATE);
        //Recuperamos las preferencias que guardamos en las demás actividades.
        GetPreferences();
        //Si el sonido se encuentra activo.
        if(sound) { PlayWinMusic(); }
        //Hacemos aparecer los estrellas.
        ShowStars();
    }

    //Método para recuperar las preferencias del juego.
    private void GetPreferences()
    {
        // A missing key reads as "no", so the flag turns off. Any value other than "yes" or "no"
        // leaves the static flag as it was, which is true until some earlier call sets it. This
        // must run before PlayWinMusic and ShowStars, which read sound.
        if(sp.getString("sound","no").equals("no")) { sound = false; }
        else if (sp.getString("sound","no").equals("yes")) { sound = true; }

        if(sp.getString("music","no").equals("no")) { music = false; }
        else if (sp.getString("music","no").equals("yes")) { music = true; }

        if(sp.getString("vibration","no").equals("no")) { vibration = false; }
        else if (sp.getString("vibration","no").equals("yes")) { vibration = true; }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stars still to come are dropped, and all three players are freed, started or not.
        handler.removeCallbacksAndMessages(null);
        mp_one_star.release();
        mp_two_star.release();
        mp_three_star.release();
    }

    //Deshabilitamos el botón de regreso. [Botón Back].
    @Override
    public void onBackPressed() {

    }

    private void PlayWinMusic()
    {
        MediaPlayer mp_end = MediaPlayer.create(WinActivity.this,R.raw.end_win);
        // No field holds this player, so releasing it on completion is the only place it is freed.
        mp_end.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mp.release();
            }
        });
        mp_end.start();
    }

    //Método para preparar las estrellas.
    private void ShowStars()
    {
        //Creando . . .
        mp_one_star = MediaPlayer.create(WinActivity.this,R.raw.star_one);
        // The player is released when it completes, and a released player cannot start again, so
        // each star sound plays at most once per activity.
        mp_one_star.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                //Liberando . . .
                mp.release();
            }
        });

        //Creando . . .
        mp_two_star = MediaPlayer.create(WinActivity.this,R.raw.star_two);
        mp_two_star.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                //Liberando . . .
                mp.release();
            }
        });

        //Creando . . .
        mp_three_star = MediaPlayer.create(WinActivity.this,R.raw.star_three);
        mp_three_star.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                //Liberando . . .
                mp.release();
            }
        });

                //Leonids
        //Creando . . .
        final ParticleSystem ps1 = new ParticleSystem(WinActivity.this, 50,R.drawable.little_little_star, 800)
                        .setSpeedRange(0.1f,0.3f);
        //Creando . . .
        final ParticleSystem ps2 = new ParticleSystem(WinActivity.this, 75,R.drawable.little_little_star, 800)
                        .setSpeedRange(0.1f,0.3f);
        //Creando . . .
        final ParticleSystem ps3 = new ParticleSystem(WinActivity.this, 100,R.drawable.little_little_star, 800)
                        .setSpeedRange(0.1f,0.3f);

        //Mostraremos las estrellas conforme las haya obtenido el jugador.
        switch(stars)
        {
            // The stars extra is matched as text: only "1", "2" or "3" reveal stars, and any other
            // value such as "0" leaves all three hidden. A null extra makes this switch throw a
            // NullPointerException.
            case "1":

                //Asignamos un tiempo de retraso al que iria apareciendo la estrella.
                // The Handler was made with no arguments on the main thread and posts to it, so
                // these runnables may touch the views and start the players.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        //Si el sonido se encuentra activo.
                        if (sound) { mp_one_star.start(); }
                        //Configuración de Leonids
                        ps1.oneShot(iv_one_star,100);
                        //Cambiamos a la imagen donde ya aparecen las estrellas.
                        iv_one_star.setBackgroundResource(R.drawable.little_star);

                    }
                },1200);

                break;

            // Two stars use ps1 and then ps2 and never touch the third star view.
            case "2":

                //Repetimos el proceso.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // sound is read when the runnable runs, 1200 ms after posting, not when it
                        // was posted.
                        if (sound) { mp_one_star.start(); }
                        //Configuración de Leonids.
                        ps1.oneShot(iv_one_star,100);
                        iv_one_star.setBackgroundResource(R.drawable.little_star);

                        //Repetimos el proceso.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run()
                            {
                                if (sound) { mp_two_star.start(); }
                                //Configuración de Leonids.
                                ps2.oneShot(iv_two_star,100);
                                iv_two_star.setBackgroundResource(R.drawable.little_star);
                            }
                        },600);

                    }
                },1200);

                break;

            case "3":

                //Repetimos el proceso.
                // Each delay is chained from inside the previous runnable, so the stars always
                // appear in order. With three stars they show at 1200 ms, 1800 ms (1200 + 600) and
                // 2400 ms (1800 + 600) after onCreate.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (sound) { mp_one_star.start(); }
                        //Configuración de Leonids.
                        ps1.oneShot(iv_one_star,100);
                        iv_one_star.setBackgroundResource(R.drawable.little_star);

                        //Repetimos el proceso.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run()
                            {
                                if (sound) { mp_two_star.start(); }
                                //Configuración de Leonids.
                                ps2.oneShot(iv_two_star,100);
                                iv_two_star.setBackgroundResource(R.drawable.little_star);

                                //Repetimos el proceso.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        // ps3 was built with room for 100 particles, the most of
                                        // the three systems, for the final star.
                                        if (sound) { mp_three_star.start(); }
                                        //Configuración de Leonids.
                                        ps3.oneShot(iv_three_star,100);
                                        iv_three_star.setBackgroundResource(R.drawable.little_star);
                                    }
                                },600);

                            }
                        },600);

                    }
                },1200);

                break;
        }
    }
}
