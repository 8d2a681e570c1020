/*
 * Routes every binding lookup to one DataBinderMapperImpl that is created on the first call and
 * reused afterwards. All four public methods share that delegate, so the app's own mapper is not
 * built until a binding is actually requested.
 */
package android.databinding;

import android.view.View;

import com.caldeno.music.DataBinderMapperImpl;

/**
 * The Android build generates this class for the data binding library 1.3.1. DataBindingUtil makes
 * one and asks it for every binding; it hands each call on to the app's DataBinderMapperImpl.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 16;

    private DataBinderMapper impl;

    /**
     * Every public method goes through here, so the delegate exists before any call is forwarded.
     */
    private DataBinderMapper mapper() {
        if (impl == null) {
            impl = new DataBinderMapperImpl();
        }
        return impl;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return mapper().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return mapper().getDataBinder(bindingComponent, view, layoutId);
    }

    public int getLayoutId(String tag) {
        return mapper().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return mapper().convertBrIdToString(id);
    }
}
