/*
 * Maps an integer font style to one of the Roboto font files bundled as assets and applies it to a
 * TextView. The style comes either directly from a caller or from the first attribute of the
 * KhelView styleable declared on the view in XML. Styles 1 to 7 select a font, and any other value
 * leaves the view's current typeface untouched.
 */
package com.kp.rummy.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kp.rummy.R;

public class FontManager {
    /**
     * Paths are relative to the app's assets folder, as Typeface.createFromAsset expects.
     */
    private static final String ROBOTO_THIN = "fonts/Roboto-Thin.ttf";
    private static final String ROBOTO_LIGHT = "fonts/Roboto-Light.ttf";
    private static final String ROBOTO_LIGHTITALIC = "fonts/Roboto-LightItalic.ttf";
    private static final String ROBOTO_ITALIC = "fonts/Roboto-Italic.ttf";
    private static final String ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";
    private static final String ROBOTO_BOLD = "fonts/Roboto-Bold.ttf";
    private static final String ROBOTO_BLACK = "fonts/Roboto-Black.ttf";

    /**
     * Sets the custom font on the TextView, which is defined from
     * the integer font style (index 0) of the KhelView styleable attributes.
     * @param context
     * @param attrs
     * @param textView
     */
    public static void setFontFromAttributeSet(Context context, AttributeSet attrs, TextView textView) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KhelView);
        // Reads the first attribute of the KhelView styleable; when it is absent the default 0
        // falls into the no-change branch of setFont.
        int fontStyle = a.getInteger(0, 0);

        // Applied before recycle, since the TypedArray must not be read after it is recycled.
        setFont(context, textView, fontStyle);

        // free TypedArray attributes
        a.recycle();
    }

    /**
     * For example, style 6 resolves to fonts/Roboto-Bold.ttf, and 0 or 8 leave assetPath null, so
     * nothing changes. Each matching call creates a new Typeface from the asset file.
     */
    public static void setFont(Context context, TextView textView, int fontStyle) {
        String assetPath = null;

        switch (fontStyle) {
            case 1:
                assetPath = ROBOTO_LIGHT;
                break;
            case 2:
                assetPath = ROBOTO_LIGHTITALIC;
                break;
            case 3:
                assetPath = ROBOTO_ITALIC;
                break;
            case 4:
                assetPath = ROBOTO_REGULAR;
                break;
            case 5:
                assetPath = ROBOTO_THIN;
                break;
            case 6:
                assetPath = ROBOTO_BOLD;
                break;
            case 7:
                assetPath = ROBOTO_BLACK;
                break;
            default:
                // null path means the default font is kept
                break;
        }

        // Fonts are loaded through the TextView's own context assets, not the context passed in.
        if (assetPath != null) {
            // changes font to a custom asset
            Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), assetPath);
            textView.setTypeface(tf);
        }
    }
}
