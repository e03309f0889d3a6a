/*
 * Resizes a text view's font so its text fits the view's padded content area. The allowed range
 * sits in a TextSizeRange held by sizeHolder. Its max follows setTextSize and its min follows
 * setMinTextSize. fitText binary-searches that range with textPaint and sets the result on the
 * view. Changes to size, line settings, typeface, text size or minimum size each start a refit,
 * once the constructor has set initialized. onDraw then shifts the drawing by the gap between the
 * font's top and ascent.
 */
package maa.video_background_remover.ui.views;

import sizing.TextSizeRange;

import attrs.ViewAttrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.o1_2;

import java.util.StringTokenizer;

import tasks.DeferredActionTask;

public class AutoSizeTextView extends o1_2 {
    /**
     * Holds the TextSizeRange in its value field; fitText falls back to 8 and 100 when that value
     * is null.
     */
    public final DeferredActionTask sizeHolder;
    public Paint.FontMetricsInt fontMetrics;
    public TextPaint textPaint;
    /**
     * Available content area with its origin at 0,0, rewritten by each fitText before the search.
     */
    public final RectF bounds;
    public final boolean autoSizeEnabled;
    /**
     * fitText does nothing while this is false; it turns true near the end of the constructor.
     */
    public boolean initialized;
    /**
     * In pixels; when fitText's result comes within 1 px of it, words too wide for the area get
     * ellipsized.
     */
    public float minTextSize;
    /**
     * -1 stands for no line count set through these setters; getMaxLines returns this field.
     */
    public int maxLines;

    public AutoSizeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.bounds = new RectF();
        this.minTextSize = -1.0f;
        this.initialized = false;
        this.autoSizeEnabled = true;

        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ViewAttrs.autoSizeTextView, 0, 0);
            try {
                // getDimension returns pixels; -1 marks the attribute as absent.
                this.minTextSize = typedArray.getDimension(0, -1.0f);
            } finally {
                typedArray.recycle();
            }
        }
        if (this.minTextSize == -1.0f) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the default minimum is 8 sp converted to
            // pixels.
            this.minTextSize = TypedValue.applyDimension(2, 8.0f, getResources().getDisplayMetrics());
        }

        // Layer type 1 is software rendering.
        setLayerType(1, null);

        // The text size at construction, in pixels, becomes the upper bound of the search.
        float textSize = getTextSize();
        // No setter has run yet, so the field still holds its default 0 and becomes -1.
        if (this.maxLines == 0) {
            this.maxLines = -1;
        }

        this.initialized = true;

        this.sizeHolder = new DeferredActionTask(24, false);
        DeferredActionTask sizeHolder = this.sizeHolder;
        float minTextSizeValue = this.minTextSize;
        TextSizeRange sizeRange = new TextSizeRange();
        sizeRange.min = minTextSizeValue;
        sizeRange.max = textSize;
        // Example range: min 8 sp, which is 24 px at a font scale of 3, and max the current text
        // size.
        sizeHolder.value = sizeRange;

        // Paint used for measuring during the fit, centered to match the ALIGN_CENTER layouts
        // built there.
        this.textPaint = new TextPaint();
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(getTypeface());
        this.textPaint.setSubpixelText(true);
    }

    /**
     * Binary-searches the largest text size at which the laid-out text and its longest word
     * fit the available area, then ellipsizes words that still do not fit at the minimum size.
     */
    public final void fitText() {
        if (this.initialized) {
            int availableHeight = (getMeasuredHeight() - getCompoundPaddingBottom()) - getCompoundPaddingTop();
            int availableWidth = (getMeasuredWidth() - getCompoundPaddingLeft()) - getCompoundPaddingRight();
            // Before the first measure the width is 0, so nothing is fitted; onSizeChanged refits
            // once a real size arrives.
            if (availableWidth > 0) {
                this.bounds.right = availableWidth;
                this.bounds.bottom = availableHeight;
                // Trimmed, so whitespace at the edges does not count toward layout height or
                // width.
                String text = getText().toString().trim();
                StringTokenizer stringTokenizer = new StringTokenizer(text);
                stringTokenizer.countTokens();
                TextPaint paint = this.textPaint;
                DeferredActionTask deferredActionTask = this.sizeHolder;
                TextSizeRange sizeRange = (TextSizeRange) deferredActionTask.value;
                float maxSize = sizeRange == null ? 100.0f : sizeRange.max;
                DeferredActionTask deferredActionTask2 = this.sizeHolder;
                TextSizeRange sizeRange2 = (TextSizeRange) deferredActionTask2.value;
                float minSize = sizeRange2 == null ? 8.0f : sizeRange2.min;
                // Bounds are cut to whole pixels; if high - low is already at most 1 the loop
                // never runs and low is the result.
                int low = (int) minSize;
                int high = (int) maxSize;
                int size = low;
                while (true) {
                    if (high - low <= 1) {
                        break;
                    }
                    // The unsigned shift halves the sum without going negative if the int addition
                    // overflows.
                    size = (low + high) >>> 1;
                    paint.setTextSize((float) size);
                    // Lays out at the candidate size across the full available width, with line
                    // spacing 1.0 and font padding included.
                    StaticLayout staticLayout = new StaticLayout(text, paint, (int) this.bounds.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    paint.getFontSpacing();
                    RectF rectF = new RectF();
                    rectF.bottom = (float) staticLayout.getHeight();
                    int maxLineWidth = -1;
                    for (int line = 0; line < staticLayout.getLineCount(); line++) {
                        // Tracks the widest laid-out line, which becomes the layout box's right
                        // edge.
                        if (maxLineWidth < staticLayout.getLineRight(line) - staticLayout.getLineLeft(line)) {
                            maxLineWidth = ((int) staticLayout.getLineRight(line)) - ((int) staticLayout.getLineLeft(line));
                        }
                    }
                    // Adds 5 px of slack, so a line within 5 px of the width counts as too wide.
                    rectF.right = (float) (maxLineWidth + 5);
                    rectF.offsetTo(0.0f, 0.0f);
                    StringTokenizer stringTokenizer2 = new StringTokenizer(text);
                    String longestWord = "";
                    while (stringTokenizer2.hasMoreTokens()) {
                        String nextToken = stringTokenizer2.nextToken();
                        if (nextToken.length() > longestWord.length()) {
                            longestWord = nextToken;
                        }
                    }
                    // Empty text has no first character to add.
                    String sample = new StringBuilder().append(longestWord).append(text.substring(0, Math.min(1, text.length()))).toString();
                    float measureText = paint.measureText(sample);
                    Rect rect = new Rect();
                    paint.getTextBounds(sample, 0, sample.length(), rect);
                    float height = this.bounds.height();
                    float width = this.bounds.width();
                    // The candidate fails if ellipsizing the probe changes it, if the layout
                    // reaches the area's height or width, or if the probe's advance or glyph
                    // bounds reach either limit.
                    if (!TextUtils.equals(sample, TextUtils.ellipsize(sample, paint, width, TextUtils.TruncateAt.END)) || rectF.bottom >= height || rectF.right >= width || measureText >= width || rect.height() >= height || rect.width() >= width) {
                        // Too large: later tries stay below this size, and size holds one less in
                        // case the loop ends now.
                        size--;
                        high = size;
                    } else {
                        // Fits: the search goes on above this size.
                        size++;
                        int nextLow = size;
                        // The size that fit stays the result if the search ends here.
                        size = nextLow - 1;
                        // Trace for low 8, high 40: 24 fits (low 25), 32 fails (high 31), 28 fits
                        // (low 29), 30 fits (low 31), and the loop ends with 30.
                        low = nextLow;
                    }
                }
                float fittedSize = (float) size;
                System.out.println(fittedSize);
                // Unit 0 is pixels; the super call applies the size without going through this
                // class's setTextSize, which would refit again.
                super.setTextSize(0, fittedSize);
                String fittedText = getText().toString().trim();
                // Example: min 24 px and a result of 25 px give 24 <= 24, so each word wider than
                // the area gets an ellipsis.
                if (fittedSize - 1.0f <= this.minTextSize) {
                    float availableTextWidth = this.bounds.width();
                    TextPaint wordPaint = this.textPaint;
                    StringTokenizer stringTokenizer3 = new StringTokenizer(fittedText);
                    while (stringTokenizer3.hasMoreTokens()) {
                        String word = stringTokenizer3.nextToken();
                        CharSequence ellipsized = TextUtils.ellipsize(word, wordPaint, availableTextWidth, TextUtils.TruncateAt.END);
                        if (!TextUtils.equals(ellipsized, word)) {
                            // String.replace swaps every occurrence of the word, including ones
                            // inside longer words.
                            fittedText = fittedText.replace(word, ellipsized);
                        }
                    }
                }
                super.setText(strings.StringHelpers.n(fittedText, ""));
            }
        }
    }

    /**
     * Used by the setters and onSizeChanged; the constructor fixes autoSizeEnabled to true.
     */
    public final void fitTextIfEnabled() {
        if (this.autoSizeEnabled) {
            fitText();
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Refits only on a real change, so a layout pass at the same size runs no search.
        if (width != oldWidth || height != oldHeight) {
            fitTextIfEnabled();
        }
    }

    @Override
    public void setTextSize(float size) {
        if (this.autoSizeEnabled) {
            fitText();
        }
    }

    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    @Override
    public void setLines(int lines) {
        // Calls super first, so the view's own line setting is in place before the refit.
        super.setLines(lines);
        this.maxLines = lines;
        fitTextIfEnabled();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        fitTextIfEnabled();
    }

    /**
     * Takes pixels, the same unit fitText compares against.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        TextSizeRange sizeRange = (TextSizeRange) this.sizeHolder.value;
        if (sizeRange != null) {
            sizeRange.min = minTextSize;
        }
        fitTextIfEnabled();
    }

    @Override
    public final void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        fitTextIfEnabled();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.maxLines = singleLine ? 1 : -1;
        fitTextIfEnabled();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // A call that comes before the constructor assigns textPaint finds it null; it then starts
        // as a copy of the view's paint.
        if (this.textPaint == null) {
            this.textPaint = new TextPaint(getPaint());
        }
        this.textPaint.setTypeface(typeface);
        if (this.autoSizeEnabled) {
            fitText();
        }
        // fitText measures with textPaint, which already has the new typeface; the view gets the
        // typeface afterwards.
        super.setTypeface(typeface);
    }

    @Override
    public final void setTextSize(int unit, float size) {
        Context context = getContext();
        // Falls back to system resources when there is no context.
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        float applyDimension = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        TextSizeRange sizeRange = (TextSizeRange) this.sizeHolder.value;
        if (sizeRange != null) {
            sizeRange.max = applyDimension;
        }
        if (this.autoSizeEnabled) {
            fitText();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Read from the view paint on every draw, so a refit's new size moves the offset too.
        if (this.fontMetrics == null) {
            this.fontMetrics = new Paint.FontMetricsInt();
        }
        getPaint().getFontMetricsInt(this.fontMetrics);
        // Shifts by top minus ascent; for example, top -30 and ascent -26 move the text up 4 px.
        canvas.translate(0.0f, (float) (this.fontMetrics.top - this.fontMetrics.ascent));
        super.onDraw(canvas);
    }
}
