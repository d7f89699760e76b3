package widget;

/** Told the new value each time a value picker or slider moves to another value. */
public interface ValueChangeListener {
    void onValueChanged(float value);
}
