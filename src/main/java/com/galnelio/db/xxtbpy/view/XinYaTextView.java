/*
 * A text view that shows its text with a no-break space between each pair of neighbouring
 * characters, except where both are ASCII letters. Each of those spaces is narrowed by a
 * ScaleXSpan whose factor comes from the spacing value. Both setText and setSpacing rebuild the
 * shown text through applySpacing, which hands the spaced, spanned copy to the superclass. getText
 * keeps returning the unspaced text the caller set.
 */
package com.galnelio.db.xxtbpy.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class XinYaTextView  extends AppCompatTextView {
    private float spacing = Spacing.NORMAL;
    /**
     * Unspaced text; getText returns this, not the spaced text shown. It has no initializer: the
     * super constructor already sets it through setText, before field initializers run.
     */
    private CharSequence originalText;

    public XinYaTextView(Context context) {
        super(context);
    }

    public XinYaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XinYaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getSpacing() {
        return this.spacing;
    }

    /**
     * The change takes effect at once, because the current text is rebuilt with the new value.
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is stored as an empty string, so later code never reads a null.
        originalText = text == null ? "" : text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    private void applySpacing() {
        if (this.originalText == null){
            return;
        }
        StringBuilder builder = new StringBuilder();
        // 相邻两个字符不全是英文字母时，中间插入不换行空格
        for (int i = 0; i < this.originalText.length(); i++) {
            builder.append(this.originalText.charAt(i));
            if (i + 1 < this.originalText.length() && (!isEnglish(this.originalText.charAt(i)+"") || !isEnglish(this.originalText.charAt(i+1)+""))) {
                builder.append("\u00a0");
            }
        }
        final SpannableString finalText = new SpannableString(builder.toString());
        int length = builder.toString().length();
        if (length>1) {
            // 按间距缩放插入的空格宽度
            for (int i = 1; i < builder.toString().length(); i++) {
                // Scales each no-break space by (spacing + 1) / 10; spacing 0 gives 0.1 width.
                // Letters of an English word stay at full width.
                if (builder.charAt(i) == '\u00a0')
                    finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    /**
     * NORMAL (0) is the starting spacing, which draws each inserted space at a tenth of its width.
     */
    public class Spacing {
        public final static float NORMAL = 0f;
    }


    /**
     * 是否全是英文字母
     *
     * @return 是否全是英文字母
     */

    public static boolean isEnglish(String origin) {
        return origin.matches("^[a-zA-Z]*");
    }
}
