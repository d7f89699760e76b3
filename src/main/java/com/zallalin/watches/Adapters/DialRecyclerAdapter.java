/*
 * Declares a RecyclerView adapter for dial entries, holding a context and a DialStores object. It
 * has two holder types: one for a single text view, and one for an image, a name and a status
 * button.
 */
package com.zallalin.watches.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalin.watches.R;
import com.zallalin.watches.conclass.DialStores;

import java.util.List;

public class DialRecyclerAdapter extends RecyclerView.Adapter<DialRecyclerAdapter.BaseViewHolder> {
    DialStores contactUser;
    private List<String> datas;
    private Context context;

    public DialRecyclerAdapter(Context context,DialStores contactUser) {
        this.context = context;
        this.contactUser = contactUser;
    }

    /**
     * A common base type, so the create and bind methods can handle either holder subclass.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the adapter_text view of a text-only row.
     */
    class WordHolder extends BaseViewHolder {
        TextView adapter_text;
        public WordHolder(View itemView) {
            super(itemView);
            adapter_text = itemView.findViewById(R.id.adapter_text);
        }
    }

    /**
     * Looks up the image, name and status-button views once for each inflated row, so binding does
     * not need to search the layout again.
     */
    class WordImageHolder extends BaseViewHolder {
        ImageView image;
        TextView dial_name;
        TextView dial_states_btn;

        public WordImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            dial_name = itemView.findViewById(R.id.dial_name);
            dial_states_btn = itemView.findViewById(R.id.dial_states_btn);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView. The row is not added to the parent here; the RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_text, parent, false);
        return new WordImageHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
