/*
 * Draws the adapter's section labels as a column on the list's right edge and turns touches in
 * that column into jumps to a section's first row. setAdapter keeps the adapter as the indexer
 * only when it is a SectionIndexer. setFastScrollEnabled toggles this index and does not call the
 * platform scroller. Drawing and touch handling read the sections again on every call.
 */
package app.brirerel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with its adapter's sections (A-Z) drawn down the right side while fast scroll is on.
 * Touching or dragging on a letter jumps to the first row of that section.
 */
public class BrireRel extends ListView {
    boolean showIndex = false;
    SectionIndexer indexer;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrireRel(Context context) {
        super(context);
    }

    public BrireRel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        showIndex = enabled;
        invalidate();
    }

    float indexWidth() {
        // The index column is 20 dp wide, e.g. 60 px at density 3.
        return 20 * getResources().getDisplayMetrics().density;
    }

    Object[] sections() {
        return indexer == null ? null : indexer.getSections();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = sections();
        if (!showIndex || sections == null || sections.length == 0) return;
        // Each label gets an equal band of the height, e.g. 26 sections on 1300 px gives 50 px
        // each; the baseline sits 80% of the way down its band.
        float step = (float) getHeight() / sections.length;
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // The letter size is capped at 12 sp, so a list with few sections does not get oversized
        // letters.
        paint.setTextSize(Math.min(step * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        float x = getWidth() - indexWidth() / 2;
        for (int i = 0; i < sections.length; i++)
            canvas.drawText(String.valueOf(sections[i]), x, step * (i + 0.8f), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        if (showIndex && sections != null && sections.length > 0 && ev.getX() >= getWidth() - indexWidth()) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                // Maps Y to a band, e.g. y = 620 on 1300 px with 26 sections gives section 12; the
                // clamp handles drags that leave the view.
                int section = (int) (ev.getY() / getHeight() * sections.length);
                section = Math.max(0, Math.min(sections.length - 1, section));
                setSelection(indexer.getPositionForSection(section));
            }
            // Every touch in the column is consumed, including UP, so the list does not scroll
            // under it.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
