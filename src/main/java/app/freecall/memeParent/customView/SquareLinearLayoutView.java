/*
 * Makes a LinearLayout square by measuring it against its width spec in both directions.
 */
package app.freecall.memeParent.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose height always equals its width.
 */
public class SquareLinearLayoutView extends LinearLayout {

    public SquareLinearLayoutView(Context context) {
        super(context);
    }

    public SquareLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Handing over the width spec as the height spec makes the resolved height equal the
        // width; the children see that spec too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
