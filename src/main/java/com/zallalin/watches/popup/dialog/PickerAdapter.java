package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.zallalin.watches.R;
import com.zallalin.watches.app.AppAdapter;
import com.zallalin.watches.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** One picker column of the time, date, cycle and address dialogs: a text row per entry. */
final class PickerAdapter extends AppAdapter<String> {

    private PickerAdapter(Context context) {
        super(context);
    }

    /** Gives the column its rows and a picker wheel, and scrolls it to the given row. */
    static PickerLayoutManager bind(RecyclerView view, List<String> rows, int position) {
        PickerAdapter adapter = new PickerAdapter(view.getContext());
        adapter.setData(rows);
        PickerLayoutManager manager = new PickerLayoutManager.Builder(view.getContext()).build();
        view.setLayoutManager(manager);
        view.setAdapter(adapter);
        manager.scrollToPosition(position);
        return manager;
    }

    /** Two-digit labels from first to last, e.g. "00".."23". */
    static List<String> numbers(int first, int last) {
        List<String> rows = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            rows.add(String.format(Locale.ROOT, "%02d", i));
        }
        return rows;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView mPickerView;

        ViewHolder() {
            super(R.layout.picker_item);
            mPickerView = findViewById(R.id.tv_picker_name);
        }

        @Override
        public void onBindView(int position) {
            mPickerView.setText(getItem(position));
        }
    }
}
