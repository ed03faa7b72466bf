package develop.marckclarck.com.emojimemory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Shown by PrincipalActivity.PauseGame while time and music are stopped. Resume goes on with the
 * game, settings opens the settings dialog over the game and exit goes to the menu.
 */
public class PauseDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public Button btn_resume, btn_settings, btn_exit;

    public PauseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pause);
        setCancelable(false);
        btn_resume = findViewById(R.id.btn_resume);
        btn_settings = findViewById(R.id.btn_settings);
        btn_exit = findViewById(R.id.btn_exit);
        btn_resume.setOnClickListener(this);
        btn_settings.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resume:
                dismiss();
                PrincipalActivity.ResumeGame();
                break;
            case R.id.btn_settings:
                // true marks the dialog as opened in game; the pause dialog stays under it.
                SettingsDialog sDialog = new SettingsDialog(activity, true);
                sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                sDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPauseAnimation;
                sDialog.show();
                break;
            case R.id.btn_exit:
                Intent intent = new Intent(activity, StartActivity.class);
                dismiss();
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
