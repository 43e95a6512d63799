// Compile-level stand-in for the Huan pay SDK, which no registry here serves. It holds only the
// members the project uses: the project only declares a field of this type.
package tv.huan.huanpay4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HuanPayView extends View {
    public HuanPayView(Context context) {
        super(context);
    }

    public HuanPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuanPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
