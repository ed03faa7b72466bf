/*
 * Shows a modal dialog with toggles for music, sound and vibration, stored as "yes" or "no"
 * strings under those keys in the "levels" shared preferences, the same file the splash and start
 * screens read. onCreate loads the stored values into the toggles and public flags, then registers
 * listeners that stage each toggle change in a single editor. Nothing is saved until Confirm
 * commits the editor and shows a custom toast. Cancel also dismisses the dialog, but leaves the
 * staged edits uncommitted.
 */
package develop.marckclarck.com.emojimemory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class SettingsDialog extends Dialog implements android.view.View.OnClickListener {

    public ToggleButton toggle_music;
    public ToggleButton toggle_sound;
    public ToggleButton toggle_vibration;
    public Dialog d;
    public Button btn_confirm, btn_cancel;
    public Activity c;
    public ImageView iv_sol_one, iv_sol_two;

    /**
     * Values as loaded when the dialog is created; the toggle listeners never update them.
     */
    public boolean music, sound, vibration;

    /**
     * Collects the changes staged by the toggle listeners; only the commit in onClick writes them.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sp;

    private boolean _in_game;

    public SettingsDialog(Activity a, boolean in_game) {
        super(a);
        this.c = a;
        _in_game = in_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_config);
        // The back key and touches outside cannot close the dialog, so it ends only through the
        // two buttons.
        setCancelable(false);

        //Images
        iv_sol_one = findViewById(R.id.iv_sol_chino_one);
        iv_sol_two = findViewById(R.id.iv_sol_chino_two);
        // The two images spin continuously using the rotation_one and rotation_two animations.
        iv_sol_one.startAnimation(AnimationUtils.loadAnimation(c, R.anim.rotation_one));
        iv_sol_two.startAnimation(AnimationUtils.loadAnimation(c, R.anim.rotation_two));

        //Inicialización controles
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        //Inicializar Toggles
        toggle_music = findViewById(R.id.chk_music);
        toggle_sound = findViewById(R.id.chk_sound);
        toggle_vibration = findViewById(R.id.chk_vibration);
        //Inicialización de Preferencias
        sp = c.getSharedPreferences("levels", Context.MODE_PRIVATE);
        editor = sp.edit();

        // Loading runs before the listeners are attached, so the setChecked calls in GetSettings
        // stage no writes to the editor.
        GetSettings();//Obtener preferencias

        toggle_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putString("music", "yes");

                } else {
                    editor.putString("music", "no");
                }
            }
        });

        toggle_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putString("sound", "yes");

                } else {
                    editor.putString("sound", "no");
                }
            }
        });

        toggle_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putString("vibration", "yes");

                } else {
                    editor.putString("vibration", "no");
                }
            }
        });
    }

    /**
     * A missing key counts as "no". Only a "yes" value changes a toggle, by checking it; for any
     * other value the toggle keeps the state it has from the layout.
     */
    private void GetSettings() {
        //Obtener preferencia Musica
        if (sp.getString("music", "no").equals("yes")) {
            music = true;
            toggle_music.setChecked(true);
        } else {
            music = false;
        }
        //Obtener preferencia Sonido
        if (sp.getString("sound", "no").equals("yes")) {
            sound = true;
            toggle_sound.setChecked(true);
        } else {
            sound = false;
        }
        //Obtener preferencia Vibracion
        if (sp.getString("vibration", "no").equals("yes")) {
            vibration = true;
            toggle_vibration.setChecked(true);
        } else {
            vibration = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons end in the dismiss below; only Confirm saves.
        switch (v.getId()) {
            case R.id.btn_confirm:
                // commit writes synchronously, so the new values are already stored when the toast
                // appears.
                editor.commit();

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.custom_toast,
                        findViewById(R.id.toast_layout_root));

                TextView text = layout.findViewById(R.id.tv_toast);
                text.setText(c.getResources().getString(R.string.change_preferences_success));

                // A Toast built with new and given its own view shows the inflated custom_toast
                // layout instead of a standard text toast.
                Toast toast = new Toast(c);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
                break;
            case R.id.btn_cancel:
                break;
        }
        dismiss();
    }
}
