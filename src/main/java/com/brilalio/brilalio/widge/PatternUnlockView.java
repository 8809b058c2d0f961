/*
 * Draws a 3x3 grid of touch targets and lets the user drag a path through them, turning the
 * visited cells into a string of their indices 0 to 8 in visit order. The grid is built lazily:
 * the first onDraw calls layoutPoints, which reads the view width, scales the bitmaps and places
 * the points. onTouchEvent hit-tests each event with getPointAt, appends newly entered points to
 * selectedPoints and marks them selected. On finger up it either clears a short path or builds
 * password, calls the listener and clears. setMiniStatus only marks points, draws no path, and is
 * held back until the grid exists.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilalio.brilalio.R;
import com.brilalio.brilalio.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PatternUnlockView extends View {

    /**
     * Called only when a finger-up ends a path of four or more points; read the result through
     * getSettedPassword.
     */
    private PatternCompleteListener listener;
    /**
     * Indexed by row then column; entries stay null until layoutPoints runs on the first draw, so
     * touches before then match no point.
     */
    private Point[][] points;
    /**
     * Points in the order they were entered; a point is added only if contains finds it absent, so
     * none appears twice.
     */
    private List<Point> selectedPoints;
    /**
     * Latest finger position while it is not on a fresh point, used as the free end of the
     * trailing connector.
     */
    private float moveX, moveY;
    private Bitmap defaultBitmap, clickBitmap;
    private Bitmap lineBitmap;
    private Bitmap endLineBitmap;
    /**
     * Half the scaled cell bitmap width; outer cell centres sit this far in from the view edges.
     */
    private float radius;
    private Paint paint;
    /**
     * True from a down that lands on a point until the next up; moves are ignored while it is
     * false.
     */
    private boolean touching;
    /**
     * currentPoint, finished and moving are reset at the start of every touch event and describe
     * only that event.
     */
    private Point currentPoint;
    private boolean finished;
    private boolean moving;
    /**
     * A single reusable point whose coordinates are overwritten with moveX and moveY on each draw.
     */
    private Point movingPoint;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * bitmapMatrix has postScale appended and is applied only in layoutPoints, which runs once
     * because it sets initialized.
     */
    private Matrix bitmapMatrix, lineMatrix;
    private int viewWidth;
    /**
     * Last completed pattern as concatenated indices, for example "0487", or whatever
     * setSettedPassword stored; null until either happens.
     */
    private String password;
    private float bitmapSize;
    private boolean initialized = false;
    private String pendingStatus;

    public PatternUnlockView(Context context) {
        super(context);
        initView();
    }


    public PatternUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Bitmaps are decoded at resource size here; scaling waits for layoutPoints, because the width
     * is not known yet.
     */
    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        points = new Point[3][3];
        selectedPoints = new ArrayList<>();
        movingPoint = new Point();

        bitmapMatrix = new Matrix();
        lineMatrix = new Matrix();

        // Adds anti-aliasing and bitmap filtering to every draw on the canvas, including the
        // rotated connectors.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        Resources res = getResources();
        defaultBitmap = BitmapFactory.decodeResource(res, R.drawable.default_sj);
        clickBitmap = BitmapFactory.decodeResource(res, R.drawable.click_sj);
        lineBitmap = BitmapFactory.decodeResource(res, R.drawable.line_xi);
        endLineBitmap = BitmapFactory.decodeResource(res, R.drawable.end_line);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        // setMiniStatus needs the points to exist, so any status that arrived earlier is applied
        // only after layoutPoints.
        if (!initialized) {
            layoutPoints();
            if (pendingStatus != null) {
                setMiniStatus(pendingStatus);
            }
        }

        canvas.setDrawFilter(drawFilter);

        // 绘制连线
        if (selectedPoints.size() > 0) {
            // Connectors are chained pairwise: for the path [0, 4, 8] this draws 0 to 4, then 4 to
            // 8.
            Point a = selectedPoints.get(0);
            for (int i = 1; i < selectedPoints.size(); i++) {
                Point b = selectedPoints.get(i);
                drawConnector(canvas, a, b);
                a = b;
            }
            // The trailing line to the finger appears only when the last event left moving true.
            if (moving) {
                movingPoint.setX(moveX);
                movingPoint.setY(moveY);
                drawConnector(canvas, a, movingPoint);
            }
        }
        // 绘制点
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point p = points[i][j];
                // State 1 draws the clicked bitmap, state 2 draws nothing, and any other state
                // draws the default bitmap; subtracting radius centres the bitmap on the point.
                if (p.state == 1) {
                    canvas.drawBitmap(clickBitmap, p.x - radius, p.y
                            - radius, paint);
                } else if (p.state == 2) {

                } else {
                    canvas.drawBitmap(defaultBitmap, p.x - radius,
                            p.y - radius, paint);
                }

            }
        }

    }

    private void layoutPoints() {
        viewWidth = getWidth();

        // Integer arithmetic: a width of 900 gives 200, so the three cells take 600 px and leave
        // room for gaps. scale is then 200 divided by the original bitmap width.
        bitmapSize = viewWidth * 2 / 9;
        float scale = bitmapSize * 1.0f / defaultBitmap.getWidth();
        bitmapMatrix.postScale(scale, scale);

        defaultBitmap = Bitmap.createBitmap(defaultBitmap, 0, 0,
                defaultBitmap.getWidth(), defaultBitmap.getHeight(),
                bitmapMatrix, true);

        clickBitmap = Bitmap.createBitmap(clickBitmap, 0, 0,
                clickBitmap.getWidth(), clickBitmap.getHeight(), bitmapMatrix,
                true);

        endLineBitmap = Bitmap.createBitmap(endLineBitmap, 0, 0,
                endLineBitmap.getWidth(), endLineBitmap.getHeight(),
                bitmapMatrix, true);

        // Read back from the scaled bitmap so radius matches the width that is actually drawn.
        bitmapSize = defaultBitmap.getWidth();
        radius = bitmapSize / 2;

        System.out.println("nakeno------------------r = " + radius);

        // The grid is square with side viewWidth and ignores the height; with a width of 900 and a
        // radius of 100 the column centres are at 100, 450 and 800.
        points[0][0] = new Point(radius, radius);
        points[0][1] = new Point(viewWidth / 2, radius);
        points[0][2] = new Point(viewWidth - radius, radius);

        points[1][0] = new Point(radius, viewWidth / 2);
        points[1][1] = new Point(viewWidth / 2, viewWidth / 2);
        points[1][2] = new Point(viewWidth - radius, viewWidth / 2);

        points[2][0] = new Point(radius, viewWidth - radius);
        points[2][1] = new Point(viewWidth / 2, viewWidth - radius);
        points[2][2] = new Point(viewWidth - radius, viewWidth - radius);

        // 设置索引
        int index = 0;
        // Indices run row by row: the top row is 0 to 2, the middle row 3 to 5 and the bottom row
        // 6 to 8. These digits form password and match the cases in setMiniStatus.
        for (Point[] p : points) {
            for (Point point : p) {
                point.index = index;
                index++;
            }
        }

        initialized = true;
    }

    /**
     * 连接线
     */
    private void drawConnector(Canvas canvas, Point a, Point b) {
        float len = (float) Math.sqrt(((a.x - b.x) * (a.x - b.x)) + ((a.y - b.y) * (a.y - b.y)));
        float degree = getAngle(a, b);
        // Rotating about a makes the connector run along +x from a. The body is stretched to len
        // minus the end-cap width, the cap fills the rest, and the reverse rotation restores the
        // canvas for the next connector.
        canvas.rotate(degree, a.x, a.y);
        // Example: len 350, a 50 px end cap and a 10 px line bitmap give scale 30, so the body
        // covers 0 to 300 and the cap covers 300 to 350.
        lineMatrix.setScale((len - endLineBitmap.getWidth()) / lineBitmap.getWidth(), 1f);
        lineMatrix.postTranslate(a.x, a.y - lineBitmap.getHeight() / 2.0f);
        canvas.drawBitmap(lineBitmap, lineMatrix, paint);
        canvas.drawBitmap(endLineBitmap, a.x + len - endLineBitmap.getWidth(), a.y - lineBitmap.getHeight() / 2.0f, paint);
        canvas.rotate(-degree, a.x, a.y);
    }

    /**
     * 角度
     */
    public float getAngle(Point a, Point b) {
        // Returns the clockwise angle from a to b in degrees in screen coordinates, where y grows
        // downward, to match canvas.rotate. Points on the same row or column get exact values, and
        // identical points fall through to 0.
        if (a.x == b.x) {
            if (a.y > b.y) {
                return 270;
            } else if (a.y < b.y) {
                return 90;
            }
        } else if (a.y == b.y) {
            if (a.x > b.x) {
                return 180;
            } else if (a.x < b.x) {
                return 0;
            }
        } else {

            // Each quadrant adds the atan2 result to the nearest axis angle; for example, a at
            // (0,0) and b at (-100,100) gives 90 + 45 = 135.
            if (b.x > a.x) {
                if (b.y > a.y) {
                    return (float) Math.toDegrees(Math.atan2(Math.abs(b.y - a.y), Math.abs(b.x - a.x)));
                } else if (b.y < a.y) {
                    return 360 - (float) Math.toDegrees(Math.atan2(Math.abs(b.y - a.y), Math.abs(b.x - a.x)));
                }
            } else if (b.x < a.x) {
                if (b.y > a.y) {
                    return 90 + (float) Math.toDegrees(Math.atan2(Math.abs(b.x - a.x), Math.abs(b.y - a.y)));
                } else if (b.y < a.y) {
                    return 270 - (float) Math.toDegrees(Math.atan2(Math.abs(b.x - a.x), Math.abs(b.y - a.y)));
                }
            }

        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX, currentY;
        currentX = event.getX();
        currentY = event.getY();

        // 设置九点状态
        // 判断当前事件点是否为未处理的点
        currentPoint = null;
        // Cleared so that no flag from the previous event carries over.
        finished = false;
        moving = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture starts only if the down lands inside a point; otherwise touching stays
                // false and later moves do nothing.
                currentPoint = getPointAt(currentX, currentY);
                if (currentPoint != null) {
                    touching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    currentPoint = getPointAt(currentX, currentY);
                    // Off any point, only the rubber-band end is updated.
                    if (currentPoint == null) {
                        moving = true;
                        moveX = currentX;
                        moveY = currentY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                finished = true;
                break;
        }

        // This runs for both down and move. Re-entering a selected point that is not the last one,
        // once the path has more than two points, just moves the rubber band; otherwise a new
        // point is marked and appended.
        if (!finished && touching && currentPoint != null) {
            if (selectedPoints.contains(currentPoint)) {
                if (selectedPoints.size() > 2
                        && selectedPoints.get(selectedPoints.size() - 1).index != currentPoint.index) {
                    moving = true;
                    moveX = currentX;
                    moveY = currentY;
                }
            } else {
                currentPoint.state = 1;
                selectedPoints.add(currentPoint);
            }
        }

        if (finished) {
            // A single point is cleared silently, two or three points are cleared with a too-short
            // toast, and four or more are reported only when a listener is set.
            if (selectedPoints.size() == 1) {
                reset();
            } else if (selectedPoints.size() > 0 && selectedPoints.size() < 4) {
                reset();
                // 长度太短
                CommonUtils.showToast(getContext(), "密码长度不能小于4位");
            } else if (listener != null && selectedPoints.size() >= 4) {
                // For example, the path top-left, centre, bottom-right, bottom-middle gives
                // "0487".
                StringBuilder passwordBuilder = new StringBuilder();
                for (Point p : selectedPoints) {
                    passwordBuilder.append(p.index);

                    System.out.println("nakeno*******************  p.index = "
                            + p.index);
                }
                password = passwordBuilder.toString();
                listener.onComplete();
                SystemClock.sleep(300);
                reset();
            }
        }
        // Every event triggers a redraw so the path follows the finger.
        postInvalidate();

        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true;
    }

    private void reset() {
        // Only selected points are reset; points marked by setMiniStatus but not in the path keep
        // their state.
        for (Point point : selectedPoints) {
            point.state = 0;
        }
        selectedPoints.clear();
    }

    /**
     * Returns the first point, in row-major order, whose centre is strictly less than half a cell
     * width from (x, y), or null if none is.
     */
    private Point getPointAt(float x, float y) {
        boolean inp = false;
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point p = points[i][j];
                if (p != null) {
                    double useR = Math.sqrt(((p.x - x) * (p.x - x))
                            + ((p.y - y) * (p.y - y)));
                    if (useR < (bitmapSize / 2)) {
                        inp = true;
                    } else {
                        inp = false;
                    }
                }
                if (inp) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Clears all states, then marks each digit's point as selected. Order is ignored and no
     * connectors are drawn. Digits outside 0-8 are skipped. Any non-digit character makes parseInt
     * throw NumberFormatException. Before the first draw lays out the grid, the digits are kept and
     * applied right after the layout.
     */
    public void setMiniStatus(String psd) {
        if (!initialized) {
            pendingStatus = psd;
            return;
        }
        for (Point[] point : points) {
            for (Point p : point) {
                p.state = 0;
            }
        }
        for (int i = 0; i < psd.length(); i++) {
            switch (Integer.parseInt(String.valueOf(psd.charAt(i)))) {
                case 0:
                    points[0][0].state = 1;
                    break;
                case 1:
                    points[0][1].state = 1;
                    break;
                case 2:
                    points[0][2].state = 1;
                    break;
                case 3:
                    points[1][0].state = 1;
                    break;
                case 4:
                    points[1][1].state = 1;
                    break;
                case 5:
                    points[1][2].state = 1;
                    break;
                case 6:
                    points[2][0].state = 1;
                    break;
                case 7:
                    points[2][1].state = 1;
                    break;
                case 8:
                    points[2][2].state = 1;
                    break;

                default:
                    break;
            }
        }
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    /**
     * state is 0 for normal and 1 for selected; index is assigned row-major in layoutPoints.
     */
    private class Point {
        public float x, y;
        public int state = 0;
        public int index = 0;

        public Point() {
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    public String getSettedPassword() {
        return password;
    }

    public void setSettedPassword(String password) {
        this.password = password;
    }

    public void setOnCompleteListener(PatternCompleteListener listener) {
        this.listener = listener;
    }

    public interface PatternCompleteListener {
        void onComplete();
    }

}
