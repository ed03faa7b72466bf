package develop.marckclarck.com.emojimemory;

import android.content.Context;

/**
 * One card of the board. Two cards match when their names, which are also the names of their face
 * drawables, are equal.
 */
public class CardInfo {

    private Context ctx;
    private int id;
    private int row;
    private int col;
    private String name;
    private String image;
    private int width;
    private int height;

    public CardInfo(Context context, int id, int row, int col, String name, String image, int width, int height) {
        this.ctx = context;
        this.id = id;
        this.row = row;
        this.col = col;
        this.name = name;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }
}
