// Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer): a RecyclerView that can show grey
// placeholder rows (no shimmer animation) until the app sets its own adapter.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private static final int PLACEHOLDER_ROWS = 10;

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                int height = (int) (72 * parent.getResources().getDisplayMetrics().density);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                params.setMargins(height / 6, height / 6, height / 6, height / 6);
                row.setLayoutParams(params);
                row.setBackgroundColor(Color.parseColor("#E0E0E0"));
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return PLACEHOLDER_ROWS;
            }
        });
    }
}
