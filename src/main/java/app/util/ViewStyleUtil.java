/*
 * Restyles a view's background, either by rounding the corners of an existing shape background or
 * by replacing it with a tinted drawable resource. Both methods also clear the view's state list
 * animator.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cyvara.common.base.BaseApplication;

/**
 * @ClassName ViewStyleUtil
 * @Description 控件样式工具类
 */
public class ViewStyleUtil {

    /**
     * @param view      使用shape布局的view
     * @param radiusRes 圆角半径dimen id
     * @Description 设置圆角
     */
    public static void setCornerRadius(View view, @DimenRes int radiusRes) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) background;
            // getDimensionPixelOffset truncates the dimension to whole pixels; views whose
            // background is not a GradientDrawable keep their corners unchanged.
            shape.setCornerRadius(BaseApplication.getInstance().getResources().getDimensionPixelOffset(radiusRes));
            view.setBackground(shape);
        }
        // Runs even when the corner radius was not applied, removing press and elevation
        // animations from the view.
        view.setStateListAnimator(null);
    }


    /**
     * @param view      要设置的View
     * @param drawable  shape图形id
     * @param color     着色颜色id
     */
    public static void setBackgroundWithTint(View view,@DrawableRes  int drawable,@ColorRes int color) {
        Drawable bg = ContextCompat.getDrawable(BaseApplication.getInstance(), drawable);
        if(bg == null){
            // A drawable that cannot be resolved leaves the view's background and animator
            // unchanged.
            return;
        }
        DrawableCompat.setTint(bg, ContextCompat.getColor(BaseApplication.getInstance(), color));
        view.setBackground(bg);
        view.setStateListAnimator(null);
    }

}
