/*
 * Maps the module's two data-binding layouts to their binding classes for the data binding
 * library. layoutIdMap turns a resource layout id into a local constant. getDataBinder then checks
 * the root view's tag against the expected tag string before it constructs the binding.
 * collectDependencies adds the library's base adapter mapper so that it is consulted as well.
 */
package com.fenvozo.view;

import app.binding.view.CloseButtonBindingImpl;
import app.binding.view.CloseButtonBindingImpl2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
	   
    private final static int LAYOUT_STOVEVIEWFRAGMENTFULL = 1;

    private final static int LAYOUT_STOVEVIEWFRAGMENTPOPUP = 2; 
    
    /**
     * Keys are R.layout ids and values are the local constants 1 and 2; SparseIntArray.get returns
     * 0 for an absent key, which both getDataBinder methods treat as an unknown layout.
     */
    public final static SparseIntArray layoutIdMap = new SparseIntArray(2);
    
    static 
    {
    	layoutIdMap.put(R.layout.stove_view_fragment_full, LAYOUT_STOVEVIEWFRAGMENTFULL);
        layoutIdMap.put(R.layout.stove_view_fragment_popup, LAYOUT_STOVEVIEWFRAGMENTPOPUP);
    }

    public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) 
    {   	
        int id = layoutIdMap.get(layoutId);
        // A layout that is not in the map gives 0 and falls through to the null return.
        if(id > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException(
                		"view must have a tag");
            }
	        switch(id) {
	            case LAYOUT_STOVEVIEWFRAGMENTFULL: {
	                // The tag must match exactly; a stove_view_fragment_full root with any other
	                // tag is an error, not a null result.
	                if ("layout/stove_view_fragment_full_0".equals(tag)) {
	                    return new CloseButtonBindingImpl(view);
	                }
	                throw new IllegalArgumentException("The tag for stove_view_fragment_full is invalid. Received: " + tag);
	            }
	            case LAYOUT_STOVEVIEWFRAGMENTPOPUP: {
	                if ("layout/stove_view_fragment_popup_0".equals(tag)) {
	                    return new CloseButtonBindingImpl2(view);
	                }
	                throw new IllegalArgumentException("The tag for stove_view_fragment_popup is invalid. Received: " + tag);
	            }
	        }
        }
        return null;
    }

    public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
        // An empty array returns null before any lookup; otherwise only the first view's tag is
        // checked, and the method still returns null.
        if (views.length == 0) {
            return null;
        }
    	int id = layoutIdMap.get(layoutId);
        if(id > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
	        
        }
    	return null;
    }
    
    // What a generated mapper also answers: the layout of a root tag, and the name of a variable
    // id (this module's layouts declare none).
    @Override
    public int getLayoutId(String tag) {
        if ("layout/stove_view_fragment_full_0".equals(tag)) return R.layout.stove_view_fragment_full;
        if ("layout/stove_view_fragment_popup_0".equals(tag)) return R.layout.stove_view_fragment_popup;
        // Any other tag, including null, yields 0, because equals is called on the literal.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    public final List collectDependencies() 
    {
        List result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
