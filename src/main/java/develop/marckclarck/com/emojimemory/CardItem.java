/*
 * Holds one pager card's data: two int values for title and text, and the list of levels shown on
 * that card.
 */
package develop.marckclarck.com.emojimemory;

import java.util.List;

/**
 * Representación de las game_cards
 */
public class CardItem {

    private int mTextResource;
    private int mTitleResource;
    private List<LevelInfo> mLevels;

    public CardItem(int title, int text, List<LevelInfo> list_levels) {
        mTitleResource = title;
        mTextResource = text;
        // The caller's list is kept as is, so later changes to it show on the card.
        mLevels = list_levels;

    }

    public int getText() {
        return mTextResource;
    }

    public int getTitle() {
        return mTitleResource;
    }

    public List<LevelInfo> getLevels() {
        return mLevels;
    }
}
