/*
 * ButterKnife binding for ChartListView. The constructor looks up the fourteen text views, two
 * headers plus six key/value pairs, in the source view and stores each into the matching
 * ChartListView field. unbind clears those fields again. The source must contain every id from
 * layout_chartlist_view, and each binding instance can be unbound only once.
 */
package com.zalmevia.fx51desk.common.customview.chart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;

public class ChartListView_ViewBinding implements Unbinder{

    /**
     * Holds the bound view until unbind sets it to null; that null is how a second unbind call is
     * detected.
     */
    private ChartListView target;

    /**
     * Each lookup throws when the id is absent from source or the view found is not an FxTextView.
     * The quoted field name is used only in that error message.
     */
    @UiThread
    public ChartListView_ViewBinding(ChartListView target, View source) {
        this.target = target;

        target.txtKeyTitle = Utils.findRequiredViewAsType(
                source, R.id.txt_key_title, "field 'txtKeyTitle'", FxTextView.class);
        target.txtValueTitle = Utils.findRequiredViewAsType(
                source, R.id.txt_value_title, "field 'txtValueTitle'", FxTextView.class);
        target.txtKey1 = Utils.findRequiredViewAsType(
                source, R.id.txt_key1, "field 'txtKey1'", FxTextView.class);
        target.txtValue1 = Utils.findRequiredViewAsType(
                source, R.id.txt_value1, "field 'txtValue1'", FxTextView.class);
        target.txtKey2 = Utils.findRequiredViewAsType(
                source, R.id.txt_key2, "field 'txtKey2'", FxTextView.class);
        target.txtValue2 = Utils.findRequiredViewAsType(
                source, R.id.txt_value2, "field 'txtValue2'", FxTextView.class);
        target.txtKey3 = Utils.findRequiredViewAsType(
                source, R.id.txt_key3, "field 'txtKey3'", FxTextView.class);
        target.txtValue3 = Utils.findRequiredViewAsType(
                source, R.id.txt_value3, "field 'txtValue3'", FxTextView.class);
        target.txtKey4 = Utils.findRequiredViewAsType(
                source, R.id.txt_key4, "field 'txtKey4'", FxTextView.class);
        target.txtValue4 = Utils.findRequiredViewAsType(
                source, R.id.txt_value4, "field 'txtValue4'", FxTextView.class);
        target.txtKey5 = Utils.findRequiredViewAsType(
                source, R.id.txt_key5, "field 'txtKey5'", FxTextView.class);
        target.txtValue5 = Utils.findRequiredViewAsType(
                source, R.id.txt_value5, "field 'txtValue5'", FxTextView.class);
        target.txtKey6 = Utils.findRequiredViewAsType(
                source, R.id.txt_key6, "field 'txtKey6'", FxTextView.class);
        target.txtValue6 = Utils.findRequiredViewAsType(
                source, R.id.txt_value6, "field 'txtValue6'", FxTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        ChartListView target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // this.target is cleared before the fields, so the null check above rejects any later call
        // while the local copy is still used below.
        this.target = null;

        // Dropping these references lets the text views be released while the ChartListView object
        // lives on. Any later use of its text fields, such as setChartListData, then meets null.
        target.txtKeyTitle = null;
        target.txtValueTitle = null;
        target.txtKey1 = null;
        target.txtValue1 = null;
        target.txtKey2 = null;
        target.txtValue2 = null;
        target.txtKey3 = null;
        target.txtValue3 = null;
        target.txtKey4 = null;
        target.txtValue4 = null;
        target.txtKey5 = null;
        target.txtValue5 = null;
        target.txtKey6 = null;
        target.txtValue6 = null;
    }
}
