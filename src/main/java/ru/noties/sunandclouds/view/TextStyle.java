/*
 * Lists the font styles by asset file name. Ordinals serve as both the XML attribute value and the
 * Typefaces cache key, so reordering changes which font is chosen.
 */
package ru.noties.sunandclouds.view;

public enum TextStyle {

    REGULAR("RobotoCondensed-Regular.ttf"),
    BOLD("RobotoCondensed-Bold.ttf");

    private final String mAssetName;

    private TextStyle(String assetName) {
        this.mAssetName = assetName;
    }

    public String getAssetName() {
        return mAssetName;
    }
}
