// Stand-in for the showcase-hint library's circle shape: the clear circle the hint cuts around its
// target (radius plus padding).
package shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleShape {
    public int radius;
    public int padding;

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getTotalRadius() {
        return radius + padding;
    }

    public void draw(Canvas canvas, Paint paint, int x, int y) {
        canvas.drawCircle(x, y, getTotalRadius(), paint);
    }
}
