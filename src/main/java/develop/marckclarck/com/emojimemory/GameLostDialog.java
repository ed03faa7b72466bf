/*
 * Shows an untitled dialog over an activity that the back key cannot dismiss, with a pulsing retry
 * button and an exit button. Retry dismisses the dialog and recreates the activity. Exit opens
 * StartActivity and finishes the activity.
 */
package develop.marckclarck.com.emojimemory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

public class GameLostDialog extends Dialog implements android.view.View.OnClickListener{
    public Activity activity;
    public Dialog dialog;
    public Button btn_retry, btn_exit;
    public ImageView iv_sol_one, iv_sol_two;
    public String _level;

    public GameLostDialog(Activity activity, String level) {
        super(activity);
        this.activity = activity;
        _level = level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lost);
        // With cancel disabled, one of the two buttons is the only way to close the dialog.
        setCancelable(false);
        btn_retry = findViewById(R.id.btn_try);
        btn_retry.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pulse));
        btn_exit = findViewById(R.id.btn_exit);
        btn_retry.setOnClickListener(this);
        btn_exit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_try:
                // The dialog is dismissed before recreate, so it is not left attached to the
                // activity instance being torn down.
                dismiss();
                activity.recreate();
                break;
            case R.id.btn_exit:
                // The intent is built from the activity before dismissing; the activity is
                // finished after launching, so it does not stay in the back stack.
                Intent intent = new Intent(activity, StartActivity.class);
                dismiss();
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }

}
