/*
 * A dialog that cannot be cancelled and offers one way out: its button dismisses it, starts
 * StartActivity from the activity that showed it and finishes that activity.
 */
package develop.marckclarck.com.emojimemory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Shown instead of the board for levels that are not playable yet. Its one button goes to the
 * menu.
 */
public class InfoDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public Button btn_exit;

    public InfoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        // Back and touches outside do nothing, so the player cannot return to the empty board
        // behind it.
        setCancelable(false);
        btn_exit = findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StartActivity.class);
        // Dismissed first so its window is gone before the activity finishes.
        dismiss();
        activity.startActivity(intent);
        activity.finish();
    }
}
