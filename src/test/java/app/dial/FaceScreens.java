package app.dial;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalin.watches.R;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the watch-face screen tests read off a face list: the face rows it shows. */
final class FaceScreens {
    private FaceScreens() {
    }

    /** Face name to its state label, for each face row the list shows. */
    static Map<String, String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.dial_recycler);
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.dial_name);
            TextView state = row.findViewById(R.id.dial_states_btn);
            if (name != null) shown.put(name.getText().toString(), state.getText().toString());
        }
        return shown;
    }

    /** The row showing the face of that name. */
    static View row(Activity screen, String face) {
        RecyclerView list = screen.findViewById(R.id.dial_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.dial_name);
            if (name != null && name.getText().toString().equals(face)) return list.getChildAt(i);
        }
        throw new AssertionError("no row for " + face + " in " + rows(screen));
    }
}
