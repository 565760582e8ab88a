// Stand-in for the list library's PlaceHolderView: a ListView of items whose classes carry the
// library's annotations, each bound to a view of its own layout as it comes into view.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A ListView in this stub, where the library's PlaceHolderView is a RecyclerView that recycles row
 * views; here getView ignores convertView and inflates and binds a new view on every call.
 */
public class PlaceHolderView extends ListView {
    protected final List<Object> items = new ArrayList<>();
    protected final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bind(items.get(position), parent);
        }
    };

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * Adds an item at the end of the list.
     */
    public void addView(Object item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the list; AdapterView itself refuses this call.
     */
    @Override
    public void removeAllViews() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflates the item's layout, sets its bound fields to their views, then calls its bind methods.
     */
    protected View bind(Object item, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(item.getClass().getAnnotation(Layout.class).value(), parent, false);
        try {
            for (Field field : item.getClass().getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View bound = field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (bound != null) {
                    field.setAccessible(true);
                    field.set(item, view.findViewById(bound.value()));
                }
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        call(item, Resolve.class);
        return view;
    }

    /**
     * Calls each of the item's methods that carries the given annotation.
     */
    protected static void call(Object item, Class<? extends Annotation> marker) {
        try {
            for (Method method : item.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(marker)) {
                    method.setAccessible(true);
                    method.invoke(item);
                }
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
