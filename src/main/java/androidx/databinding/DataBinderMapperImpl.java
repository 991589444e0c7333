package androidx.databinding;

import android.view.View;

import com.sellarel.android.driver.R;
import com.sellarel.android.driver.databinding.MainBindingImpl;

/**
 * The mapper DataBindingUtil creates by this name. Written by hand (no data binding compiler
 * runs): the app's only binding layout is R.layout.main, bound by MainBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String MAIN_TAG = "layout/main_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.main) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (MAIN_TAG.equals(tag)) {
                return new MainBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for main is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return MAIN_TAG.equals(tag) ? R.layout.main : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
