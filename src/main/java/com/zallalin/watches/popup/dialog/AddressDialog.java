/*
 * Builds a three-wheel address picker inside a common dialog. The constructor reads the bundled
 * JSON once and binds the province, city and district wheels at index 0. It then links them: a new
 * province refills the city and district wheels from that province's first city, and a new city
 * refills the districts. onConfirmClick turns the three wheel positions into names; onCancelClick
 * passes the cancel on.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.manager.PickerLayoutManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district wheels over China's administrative divisions (res/raw/address_data:
 * [{"n": province, "c": [{"n": city, "a": [district, ...]}]}]); the city and district wheels
 * follow the wheel before them. Confirm hands on the three names; a city without districts gives "".
 */
public final class AddressDialog {

    public interface OnListener {

        void onSelected(BaseDialog dialog, String province, String city, String area);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final JSONArray mProvinces;
        private final RecyclerView mCityView;
        private final RecyclerView mAreaView;
        private final PickerLayoutManager mProvinceManager;
        private final PickerLayoutManager mCityManager;
        private final PickerLayoutManager mAreaManager;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.address_dialog);
            // The whole file is read in the constructor. Unreadable or malformed data throws
            // IllegalStateException, so no dialog is built without it.
            mProvinces = readProvinces(context);
            mCityView = findViewById(R.id.rv_address_city);
            mAreaView = findViewById(R.id.rv_address_area);
            mProvinceManager = PickerAdapter.bind(findViewById(R.id.rv_address_province), names(mProvinces, "n"), 0);
            mCityManager = PickerAdapter.bind(mCityView, cityNames(0), 0);
            mAreaManager = PickerAdapter.bind(mAreaView, areaNames(0, 0), 0);
            // Each refill also scrolls back to row 0, so the city and district wheels restart at
            // their first entries.
            mProvinceManager.setOnPickerListener((view, position) -> {
                setRows(mCityView, cityNames(position));
                setRows(mAreaView, areaNames(position, 0));
            });
            mCityManager.setOnPickerListener((view, position) ->
                    setRows(mAreaView, areaNames(mProvinceManager.getPickedPosition(), position)));
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        void onConfirmClick() {
            if (mListener == null) {
                return;
            }
            int province = mProvinceManager.getPickedPosition();
            List<String> cities = cityNames(province);
            // The index is clamped to the current list. For example, a pick of 5 with 3 cities
            // gives 2. An empty list gives -1, which is passed on as "".
            int city = Math.min(mCityManager.getPickedPosition(), cities.size() - 1);
            List<String> areas = areaNames(province, city);
            int area = Math.min(mAreaManager.getPickedPosition(), areas.size() - 1);
            mListener.onSelected(getDialog(), mProvinces.optJSONObject(province).optString("n"),
                    city < 0 ? "" : cities.get(city), area < 0 ? "" : areas.get(area));
        }

        @Override
        void onCancelClick() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }

        private static void setRows(RecyclerView view, List<String> rows) {
            ((PickerAdapter) view.getAdapter()).setData(rows);
            // This goes through PickerLayoutManager.scrollToPosition, which records 0 as the
            // pending pick until the new rows are laid out.
            view.scrollToPosition(0);
        }

        private List<String> cityNames(int province) {
            JSONObject item = mProvinces.optJSONObject(province);
            // A missing province, or a province with no "c" array, gives an empty list instead of
            // null.
            return item == null ? new ArrayList<>() : names(item.optJSONArray("c"), "n");
        }

        private List<String> areaNames(int province, int city) {
            JSONObject item = mProvinces.optJSONObject(province);
            JSONArray cities = item == null ? null : item.optJSONArray("c");
            JSONObject cityItem = cities == null ? null : cities.optJSONObject(city);
            // Districts are plain strings, so names reads them without a key.
            return cityItem == null ? new ArrayList<>() : names(cityItem.optJSONArray("a"), null);
        }

        private static List<String> names(JSONArray array, String key) {
            List<String> names = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                // With a key, each element must be an object. A non-object element makes
                // optJSONObject return null, and the optString call then throws
                // NullPointerException.
                names.add(key == null ? array.optString(i) : array.optJSONObject(i).optString(key));
            }
            return names;
        }

        private static JSONArray readProvinces(Context context) {
            try (InputStream in = context.getResources().openRawResource(R.raw.address_data)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The loop ends when read returns -1 at the end of the stream; with an 8192-byte
                // buffer, read returns at least 1 byte until then.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever the platform default is.
                return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("address data unreadable", e);
            }
        }
    }
}
