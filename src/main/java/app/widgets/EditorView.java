package app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;

/**
 * The editor pages' work area: shows the image and erases it to transparency. Mode 0 is zoom (the
 * touch listener moves the view), 1 erases under a round brush, 2 erases the connected region of
 * colours near the touched one. The brush sits offset pixels above the finger. Every erase can be
 * undone and redone.
 */
public class EditorView extends View {

    /** Told, after each change, whether undo and redo have something to do. */
    public interface UndoRedoListener {
        void onUndoRedoChanged(boolean canUndo, boolean canRedo);
    }

    public int mode = 1;
    public int offset;
    public int radius = 28;
    public int threshold = 30;
    public boolean editingEnabled = true;
    public View animationView;
    public UndoRedoListener undoRedoListener;

    /** The edited image, one ARGB int per pixel; erasing sets a pixel to 0. */
    public int[] pixels;
    public int imageWidth, imageHeight;
    public Bitmap shownBitmap;

    /** Each edit is {pixel indices, their colours before}; every edit only erases, so redo sets them to 0. */
    public final ArrayDeque<int[][]> undoStack = new ArrayDeque<>();
    public final ArrayDeque<int[][]> redoStack = new ArrayDeque<>();

    // The stroke in progress: indices and old colours of the pixels it erased.
    private IntList strokeIndices, strokeColours;
    private float lastX, lastY;
    private boolean touching;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditorView(Context context) {
        super(context);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(3f);
        brushPaint.setColor(Color.RED);
    }

    /** Shows a new image and forgets the edits made to the last one. */
    public void setImageBitmap(Bitmap bitmap) {
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        pixels = new int[imageWidth * imageHeight];
        bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        shownBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        undoStack.clear();
        redoStack.clear();
        refresh();
        requestLayout();
    }

    public void setAnimationView(View view) { animationView = view; }
    public void setUndoRedoListener(UndoRedoListener listener) { undoRedoListener = listener; }
    public void setEditingEnabled(boolean enabled) { editingEnabled = enabled; }
    public void setMODE(int mode) { this.mode = mode; }
    public void setOffset(int offset) { this.offset = offset; }
    public int getOffset() { return offset; }
    public void setRadius(int radius) { this.radius = radius; }
    public void setThreshold(int threshold) { this.threshold = threshold; }

    /** The edited image at its own size, erased pixels transparent. */
    public Bitmap getFinalBitmap() {
        return Bitmap.createBitmap(pixels, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
    }

    public void undo() {
        if (undoStack.isEmpty()) return;
        int[][] edit = undoStack.pop();
        for (int i = 0; i < edit[0].length; i++) pixels[edit[0][i]] = edit[1][i];
        redoStack.push(edit);
        refresh();
    }

    public void redo() {
        if (redoStack.isEmpty()) return;
        int[][] edit = redoStack.pop();
        for (int index : edit[0]) pixels[index] = 0;
        undoStack.push(edit);
        refresh();
    }

    /** Fits the image into the space the parent offers, keeping its shape. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (pixels == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        float scale = Math.min(MeasureSpec.getSize(widthSpec) / (float) imageWidth, MeasureSpec.getSize(heightSpec) / (float) imageHeight);
        setMeasuredDimension(Math.max(1, Math.round(imageWidth * scale)), Math.max(1, Math.round(imageHeight * scale)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shownBitmap == null) return;
        canvas.drawBitmap(shownBitmap, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        if (touching && mode != 0) {
            canvas.drawCircle(lastX, lastY - offset, mode == 1 ? radius : 10, brushPaint);
        }
    }

    /** Only zoom mode hands touches to the touch listener; the erase tools take them here. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return mode == 0 ? super.dispatchTouchEvent(event) : onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editingEnabled || mode == 0 || pixels == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (mode == 1) {
                    startEdit();
                    eraseCircle(x, y - offset);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1 && strokeIndices != null) {
                    // Circles along the way, half a radius apart, so a fast stroke leaves no gaps.
                    float dx = x - lastX, dy = y - lastY;
                    int steps = Math.max(1, (int) (Math.hypot(dx, dy) / Math.max(1, radius / 2f)));
                    for (int i = 1; i <= steps; i++) eraseCircle(lastX + dx * i / steps, lastY + dy * i / steps - offset);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 2) {
                    // The fill runs a frame later, so the animation view shows while it works.
                    final float tapX = x, tapY = y - offset;
                    if (animationView != null) animationView.setVisibility(VISIBLE);
                    post(() -> {
                        magicErase(tapX, tapY);
                        refresh();
                        if (animationView != null) animationView.setVisibility(GONE);
                    });
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (mode == 1) endEdit();
                break;
        }
        lastX = x;
        lastY = y;
        refresh();
        return true;
    }

    /** Erases the image pixels under a brush centred at (x, y) in view coordinates. */
    private void eraseCircle(float x, float y) {
        float scale = getWidth() / (float) imageWidth;
        float cx = x / scale, cy = y / scale, r = radius / scale;
        int top = Math.max(0, (int) (cy - r)), bottom = Math.min(imageHeight - 1, (int) (cy + r));
        int left = Math.max(0, (int) (cx - r)), right = Math.min(imageWidth - 1, (int) (cx + r));
        for (int py = top; py <= bottom; py++) {
            for (int px = left; px <= right; px++) {
                float ex = px + 0.5f - cx, ey = py + 0.5f - cy;
                if (ex * ex + ey * ey <= r * r) erase(py * imageWidth + px);
            }
        }
    }

    /** Erases the region around (x, y) whose colours differ from the touched one by at most threshold in each channel. */
    private void magicErase(float x, float y) {
        float scale = getWidth() / (float) imageWidth;
        int sx = (int) (x / scale), sy = (int) (y / scale);
        if (sx < 0 || sy < 0 || sx >= imageWidth || sy >= imageHeight || erased(pixels[sy * imageWidth + sx])) return;
        startEdit();
        int seed = pixels[sy * imageWidth + sx];
        boolean[] seen = new boolean[pixels.length];
        IntList queue = new IntList();
        queue.add(sy * imageWidth + sx);
        seen[sy * imageWidth + sx] = true;
        for (int head = 0; head < queue.size; head++) {
            int index = queue.values[head];
            erase(index);
            int px = index % imageWidth, py = index / imageWidth;
            int[] next = {px > 0 ? index - 1 : -1, px < imageWidth - 1 ? index + 1 : -1, py > 0 ? index - imageWidth : -1, py < imageHeight - 1 ? index + imageWidth : -1};
            for (int neighbour : next) {
                if (neighbour >= 0 && !seen[neighbour] && !erased(pixels[neighbour]) && similar(pixels[neighbour], seed)) {
                    seen[neighbour] = true;
                    queue.add(neighbour);
                }
            }
        }
        endEdit();
    }

    private boolean similar(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= threshold && Math.abs(Color.green(a) - Color.green(b)) <= threshold
                && Math.abs(Color.blue(a) - Color.blue(b)) <= threshold;
    }

    /** Fully transparent pixels count as erased. */
    private static boolean erased(int colour) {
        return colour >>> 24 == 0;
    }

    private void erase(int index) {
        if (erased(pixels[index]) || strokeIndices == null) return;
        strokeIndices.add(index);
        strokeColours.add(pixels[index]);
        pixels[index] = 0;
    }

    private void startEdit() {
        strokeIndices = new IntList();
        strokeColours = new IntList();
    }

    /** Keeps the finished stroke for undo, if it erased anything; a new edit clears redo. */
    private void endEdit() {
        if (strokeIndices != null && strokeIndices.size > 0) {
            undoStack.push(new int[][]{strokeIndices.toArray(), strokeColours.toArray()});
            redoStack.clear();
        }
        strokeIndices = null;
        strokeColours = null;
    }

    /** Shows the pixels and tells the listener what undo and redo can do now. */
    private void refresh() {
        shownBitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        invalidate();
        if (undoRedoListener != null) undoRedoListener.onUndoRedoChanged(!undoStack.isEmpty(), !redoStack.isEmpty());
    }

    /** A growable int array. */
    private static final class IntList {
        int[] values = new int[256];
        int size;

        void add(int value) {
            if (size == values.length) values = java.util.Arrays.copyOf(values, size * 2);
            values[size++] = value;
        }

        int[] toArray() {
            return java.util.Arrays.copyOf(values, size);
        }
    }
}
