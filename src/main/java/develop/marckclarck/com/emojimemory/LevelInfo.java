package develop.marckclarck.com.emojimemory;

import android.content.Context;

/**
 * Saved progress of one level: its number, the stars won (0 to 3) and the score, which is above
 * zero once the level is open.
 */
public class LevelInfo {

    private int level;
    int stars;
    private int score;

    public LevelInfo(Context context, int level, int stars, int score) {
        this.level = level;
        this.stars = stars;
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public int getStars() {
        return stars;
    }

    public int getScore() {
        return score;
    }
}
