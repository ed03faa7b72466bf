/*
 * Builds one tile of a level-selection grid. It inflates the levels_view layout into itself, then
 * uses the level number, star count and score to choose the tile's text, its backgrounds and which
 * of its three star images are lit. All of this happens once, in init, and each constructor calls
 * init only after setting the fields. The values must therefore be known at construction. The
 * one-argument and attribute constructors leave all three at 0, which draws a locked tile.
 */
package develop.marckclarck.com.emojimemory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LevelView extends RelativeLayout {

    /**
     * The number shown on the tile; 10, 20 and so on up to 100 get a special locked look.
     */
    int _level = 0;

    /**
     * Count of lit stars, where 0 means no stars and only 0 to 3 match a case in the star switch.
     */
    int _stars = 0;

    /**
     * Read only when _stars is 0: a value of 1 shows the level number instead of a locked look.
     */
    int _score = 0;

    LayoutInflater mInflater;

    public LevelView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public LevelView(Context context, int level, int stars, int score) {
        super(context);
        mInflater = LayoutInflater.from(context);
        // The fields must be set before init, because init reads them once to draw the tile.
        _level = level;
        _stars = stars;
        _score = score;
        init();

    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void init(){
        // With attachToRoot true, the layout becomes a child of this tile and the returned view is
        // the tile itself, so the lookups that follow search the whole inflated tree.
        View v = mInflater.inflate(R.layout.levels_view, this, true);
        RelativeLayout rl_level = v.findViewById(R.id.rl_level);
        LinearLayout ll_stars = rl_level.findViewById(R.id.ll_stars);
        ImageView iv_star_one = ll_stars.findViewById(R.id.iv_star_one);
        ImageView iv_star_two = ll_stars.findViewById(R.id.iv_star_two);
        ImageView iv_star_three = ll_stars.findViewById(R.id.iv_star_three);
        TextView tv = v.findViewById(R.id.tv_level_number);
        tv.setGravity( Gravity.CENTER);

        // A tile with stars just shows its number. With no stars it shows the number only if
        // _score is 1 and is otherwise drawn locked. Example: level 7, stars 0, score 0 gives the
        // gray background with the padlock and no number.
        if(_stars == 0){
                if(_score == 1){
                    tv.setText(String.valueOf(_level));
                }else {

                    // The levels 10 through 100 in steps of ten use the bad_eyes image instead of
                    // the padlock. New parameters of 60 by 23 pixels, centred, replace the text
                    // view's layout parameters.
                    if(_level == 10
                            ||_level == 20
                            ||_level == 30
                            ||_level == 40
                            ||_level == 50
                            ||_level == 60
                            ||_level == 70
                            ||_level == 80
                            ||_level == 90
                            ||_level == 100){
                        if(_level == 100){
                            // Only level 100 also gets a smaller text size of 10 scaled pixels.
                            tv.setTextSize(10);
                        }
                        rl_level.setBackgroundResource(R.drawable.level_view_gray);
                        tv.setBackgroundResource(R.drawable.bad_eyes);
                        RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(60,23);

                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        tv.setLayoutParams(lp);
                    }else{
                        rl_level.setBackgroundResource(R.drawable.level_view_gray);
                        tv.setBackgroundResource(R.drawable.padlock_black);
                    }

                }
        }else{
            tv.setText(  String.valueOf( _level ) );
        }

        // Lights the first n star images for n stars. For example, 2 stars gives two little_star
        // images and one little_gray_star. Any value outside 0 to 3 matches no case and leaves the
        // images as the layout defines them.
        switch (_stars){
            case 0:
                iv_star_one.setBackgroundResource(R.drawable.little_gray_star);
                iv_star_two.setBackgroundResource(R.drawable.little_gray_star);
                iv_star_three.setBackgroundResource(R.drawable.little_gray_star);
                break;
            case 1:
                iv_star_one.setBackgroundResource(R.drawable.little_star);
                iv_star_two.setBackgroundResource(R.drawable.little_gray_star);
                iv_star_three.setBackgroundResource(R.drawable.little_gray_star);
                break;
            case 2:
                iv_star_one.setBackgroundResource(R.drawable.little_star);
                iv_star_two.setBackgroundResource(R.drawable.little_star);
                iv_star_three.setBackgroundResource(R.drawable.little_gray_star);
                break;
            case 3:
                iv_star_one.setBackgroundResource(R.drawable.little_star);
                iv_star_two.setBackgroundResource(R.drawable.little_star);
                iv_star_three.setBackgroundResource(R.drawable.little_star);
                break;
        }

    }
}
