package com.valneza.RedLight.ui.register;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter whose first item is the given dummy, so a spinner starts on "nothing chosen".
 */
public class NoDefaultSpinnerAdapter<T> extends ArrayAdapter<T> {

    public NoDefaultSpinnerAdapter(Context context, int layoutRes, List<T> items, T dummy) {
        super(context, layoutRes, withDummy(items, dummy));
    }

    private static <T> List<T> withDummy(List<T> items, T dummy) {
        List<T> all = new ArrayList<>();
        all.add(dummy);
        all.addAll(items);
        return all;
    }
}
