/*
 * Loads the font from the app assets once, keeps it in a static field and returns the same
 * Typeface on every later call. It logs the instance each time.
 */
package com.kp.cricket.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class SquareFont {

    private static Typeface squareFont;

    static Typeface loadFont(Context context) {
        if (squareFont != null) {
            Log.d(SquareFont.class.getSimpleName(), squareFont.toString());
            return squareFont;
        }

        squareFont = Typeface.createFromAsset(context.getAssets(), "fonts/square.ttf");
        Log.d(SquareFont.class.getSimpleName(), squareFont.toString());
        return squareFont;
    }

}
