/*
 * RecyclerView decoration that groups shipment rows by state. It reserves a 28dp strip above each
 * row whose state differs from the row before it and draws a grey band with the section text
 * there. It reads the same list the adapter shows, so that list must be grouped by state and kept
 * in step with the adapter's positions.
 */
package com.velmedex.express.ui.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.velmedex.express.model.db.ExpressEntity;

import java.util.List;

/**
 * 运单列表分区头：每个物流状态分区的第一行上方画出状态名
 */
public class SectionExpressDecoration extends RecyclerView.ItemDecoration {

    private final List<ExpressEntity> dataList;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionExpressDecoration(List<ExpressEntity> dataList) {
        this.dataList = dataList;
        backgroundPaint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setColor(Color.parseColor("#666666"));
    }

    /**
     * Position -1 (a view being removed) and positions past the end never start a section; e.g.
     * states A, A, B start sections at 0 and 2.
     */
    private boolean isSectionStart(int position) {
        return position >= 0 && position < dataList.size() && (position == 0
                || !TextUtils.equals(dataList.get(position).getState(), dataList.get(position - 1).getState()));
    }

    private int headerHeight(RecyclerView parent) {
        // Converts 28dp to pixels, e.g. 56 px at density 2.0.
        return (int) (28 * parent.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isSectionStart(parent.getChildAdapterPosition(view))) {
            outRect.top = headerHeight(parent);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int height = headerHeight(parent);
        // The text is half the header height, and its baseline sits 30% of the height above the
        // row's top.
        textPaint.setTextSize(height * 0.5f);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isSectionStart(position)) {
                int bottom = child.getTop();
                canvas.drawRect(parent.getPaddingLeft(), bottom - height, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
                canvas.drawText(dataList.get(position).getSection(), parent.getPaddingLeft() + height * 0.5f,
                        bottom - height * 0.3f, textPaint);
            }
        }
    }
}
