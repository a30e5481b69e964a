/*
 * Shows a list of choice rows built from four parallel arrays that share one index, and returns
 * the chosen color code or a picked picture path to the caller as an activity result. A caller
 * starts it with launch, and the two extras set there decide in createItems which icon rows are
 * skipped. Each row gets a SwatchClickListener carrying its one-based position. Plain colors
 * finish the picker at once through that listener, while the picture row goes through a file
 * chooser whose answer returns to onActivityResult here. Callers read the result with
 * getColorExtra and getPicturePath, and isDarkColor and getIconDrawable map a stored code back to
 * a flag or an image.
 */
package app.timer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.rallerel.chooser.FileSearchActivity;

public class ColorPickerActivity extends BaseActionActivity {

    /**
     * itemIds, darkFlags, iconResIds and colorValues must keep the same length and order, because
     * one index picks a row's label, dark flag, icon and value together.
     */
    private static final int[] itemIds = new int[] { R.string.pick_theme_color, R.string.local_theme, R.string.pick_theme_image, R.string.colorTransparent,
            R.string.colorBlack, R.string.colorDarkBlue, R.string.colorDarkGreen, R.string.colorDarkCyan, R.string.colorDarkRed, R.string.colorDarkMagneta,
            R.string.colorBrown, R.string.colorDarkGray, R.string.colorLightGray, R.string.colorMagneta, R.string.colorLightCyan, R.string.colorWhite };
    private static final boolean[] darkFlags = new boolean[] { false, false, false, false, true, true, true, true, true, true,
            true, true, false, false, false, false };
    /**
     * A nonzero entry marks a row drawn with that icon; a zero entry means the row shows a swatch
     * painted from colorValues at the same index.
     */
    private static final int[] iconResIds = new int[] { R.drawable.ic_action_settings, R.drawable.ic_action_information, R.drawable.ic_photo,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    // 0, 1 and 2 are special codes with an icon, the other entries are ARGB colors (transparent
    // keeps white RGB bits, as 0 is the information code)
    static final int[] colorValues = new int[] { 1, 0, 2, 0x00FFFFFF, Color.BLACK, -16777063, -16738048, -16737895, -8978432, -6750055,
            -11197952, -11184811, Color.LTGRAY, Color.MAGENTA, -6684673, Color.WHITE };
    
    /**
     * pColorsOnly hides the icon rows, and pThemeColor together with it keeps the settings row;
     * the result arrives in the parent's onActivityResult under pRequestCode.
     */
    public static void launch(final int pRequestCode, final boolean pColorsOnly, final boolean pThemeColor, final Activity pParent){
        final Intent intent= new Intent(pParent, ColorPickerActivity.class);
        intent.putExtra(colorsOnlyExtraName, pColorsOnly);
        intent.putExtra(themeColorExtraName, pThemeColor);
        
        pParent.startActivityForResult(intent, pRequestCode);
    }

    public static int getColorExtra(Intent pIntent){
        // Returns 0 when the extra is absent, which equals the code of the information row.
        return pIntent.getIntExtra(colorExtraName, 0);
    }
    
    public static String getPicturePath(Intent pIntent){
        return pIntent.getStringExtra(ColorPickerActivity.picturePathExtraName);
    }

    /**
     * Scans colorValues linearly, so a value not in the table, such as any custom ARGB color,
     * counts as not dark. Example: Color.BLACK sits at index 4, whose flag is true.
     */
    public static boolean isDarkColor(int pColor){
        for(int i=0;i<colorValues.length;i++){
            if(colorValues[i] == pColor)
                return darkFlags[i];
        }
        
        return false;
    }
    
    /**
     * Codes 1, 0 and 2 map to the same icons as the first three rows; every other value is taken
     * as a color and painted as a swatch.
     */
    public static Drawable getIconDrawable(int pColorCode, Context pContext){
        Resources res = pContext.getResources();
        Drawable drawable;
        if(pColorCode == 1){
            drawable = res.getDrawable(R.drawable.ic_action_settings);            
        }else if(pColorCode == 0){
            drawable = res.getDrawable(R.drawable.ic_action_information);            
        }else if(pColorCode == 2){
            drawable = res.getDrawable(R.drawable.ic_photo);
            if(drawable instanceof BitmapDrawable){
                ((BitmapDrawable)drawable).setTargetDensity(0);
            }
        }else{
            drawable = createColorSwatch(pColorCode, res);
        }
        return drawable;
    }
    
    @Override
    protected final List createItems(final LinearLayout pTarget) {
        final boolean colorsOnly= getIntent().getBooleanExtra(colorsOnlyExtraName, false);
        final boolean themeColor= getIntent().getBooleanExtra(themeColorExtraName, false);
        List<HorizontalScrollView> items= new ArrayList<HorizontalScrollView>();        
        for(int i=0; i<itemIds.length; i++){
            int iconResId= iconResIds[i];
            // In colors-only mode every icon row is dropped, except the settings row when a theme
            // color is also wanted. Example: launch(2, true, true, ...) keeps the settings row
            // plus the thirteen color rows, while launch(1, true, false, ...) keeps only the
            // thirteen colors.
            if(colorsOnly && iconResId != 0 && !(themeColor && iconResId == R.drawable.ic_action_settings)){
                continue;
            }
            BitmapDrawable swatch;
            if(iconResId == 0){
                swatch= createColorSwatch(colorValues[i], getResources());
            }else{
                swatch= null;
            }
            // The id is the one-based position in the full arrays, not in the shown list, so
            // SwatchClickListener can index colorValues with id-1 even after rows were skipped.
            int id= i+1;
            HorizontalScrollView view= createIconItem(iconResId, itemIds[i], swatch, null, 0, null, id, 0, this, new SwatchClickListener(this, id));
            items.add(view);
            pTarget.addView(view);
        }
        return items;
    }

    private static BitmapDrawable createColorSwatch(int pColor, Resources pRes) {
        // Each swatch is a 48 by 48 pixel bitmap holding one anti-aliased filled rounded rectangle
        // with corner radius 10.
        final Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        final Canvas canvas= new Canvas(bitmap);
        final Paint paint= new Paint();
        paint.setColor(pColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, 48, 48), 10, 10, paint);
        return new BitmapDrawable(pRes, bitmap);
    }
    
    @Override
    protected void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pIntent) {
        // Only a picture chosen in the file chooser is handled: SwatchClickListener starts it with
        // request code 1, and it answers with result code 3. Anything else, including a cancel,
        // leaves the picker open.
        if(pResultCode != 3 || pRequestCode != 1){
            return;
        }
        
        File file= FileSearchActivity.resultFileFromIntent(pIntent);
        Intent intent= new Intent();
        intent.putExtra(ColorPickerActivity.picturePathExtraName, file.toString());
        // The path is returned together with code 2, the same code the picture row carries in
        // colorValues, so callers can tell a picture result from a color result.
        intent.putExtra(ColorPickerActivity.colorExtraName, 2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    
    /**
     * These extra keys are shared by launch, the result readers and SwatchClickListener, so the
     * writing and reading side of each intent must use the same key.
     */
    private static final String colorsOnlyExtraName= "colorsOnlyExtraName";
    private static final String themeColorExtraName= "themeColorExtraName";
    static final String colorExtraName = "colorExtraName";
    private static final String picturePathExtraName = "picturePathExtraName";
}
