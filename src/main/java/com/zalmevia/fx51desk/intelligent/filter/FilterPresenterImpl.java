/*
 * Holds the industry list and the current selection for the filter screen. loadIndustries fetches
 * the list through IndustryRequest and marks items checked from the id string given at
 * construction. toggleItem and reset change the checked flags and selectedIndustries in place and
 * redraw through the view, with item 0 standing for all industries. confirm joins the selected ids
 * and posts them on EventBus if they differ from the starting ids. onComplete must come last,
 * since it nulls the lists and model the other methods use.
 */
package com.zalmevia.fx51desk.intelligent.filter;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans.HintHolder;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.intelligent.filter.request.IndustryRequest;
import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FilterPresenterImpl implements FilterContract.Presenter {

    private FilterContract.View2 view;
    private String industryIds;
    private IndustryRequest model;
    private ArrayList<IndustryInfo> industries;
    private ArrayList<IndustryInfo> selectedIndustries;
    private RequestCall request;

    FilterPresenterImpl(Context context, FilterContract.View2 view, String industryIds) {
        this.industryIds = industryIds;
        this.view = view;
        // The fields are still unset when the constructor runs, so each of these three lines
        // creates a new instance.
        this.industries = industries == null ? new ArrayList<IndustryInfo>() : industries;
        this.selectedIndustries = selectedIndustries == null ? new ArrayList<IndustryInfo>() : selectedIndustries;
        this.model = model == null ? new IndustryRequest(context) : model;
    }

    @Override
    public void loadIndustries(final int type) {
        // Hands the earlier request to model.cancelRequest before starting the next one.
        model.cancelRequest(request);
        view.showLoading(true);
        request = model.loadIndustries(new IndustryRequest.IndustryCallback() {
            @Override
            public void onSuccess(ArrayList<IndustryInfo> industries) {
                view.showLoading(false);
                // Any mode but LOAD_MORE_MODE replaces the list, so both lists are emptied before
                // the new items are appended.
                if(type!= AppConstants.LOAD_MORE_MODE){
                    if(CollectionUtils.isNotEmpty(FilterPresenterImpl.this.industries)){
                        FilterPresenterImpl.this.industries.clear();
                    }
                    if(CollectionUtils.isNotEmpty(selectedIndustries)){
                        selectedIndustries.clear();
                    }
                }
                FilterPresenterImpl.this.industries.addAll(industries);
                view.showError(false);
                view.setFilterVisible(true);
                // Check marks are rebuilt from the starting industryIds, not from the user's
                // current picks, so a reload returns to the opening selection.
                view.showIndustries(filterSelected(industryIds));
                updateTitle();
            }

            @Override
            public void onError(ErrorInfo info) {
                view.showLoading(false);
                view.showError(true);
                // The tip shows the error message with no refresh button, and 1000 is passed as
                // its duration.
                view.showTip(info.errorMsg,false,1000);
            }
        });
    }

    @Override
    public void toggleItem(int position) {
        // item 0 stands for all industries
        if(position==0){
            if(CollectionUtils.isNotEmpty(industries)){
                for(IndustryInfo info:industries){
                    info.checked=false;
                }
                industries.get(0).checked=true;
            }
            if(CollectionUtils.isNotEmpty(selectedIndustries)){
                selectedIndustries.clear();
            }
            view.showIndustries(industries);
        }else{
            // Out-of-range positions change nothing except the title. With [All, A, B] and All
            // checked: tapping A adds it to the selection and unchecks All; tapping A again
            // removes it, leaves the selection empty, and checks All again.
            if(CollectionUtils.isNotEmpty(industries)&&industries.size()>position){
                IndustryInfo first=industries.get(0);
                IndustryInfo industryInfo=industries.get(position);
                boolean checked=industryInfo.checked;
                if(checked){
                    selectedIndustries.remove(industryInfo);
                    if(selectedIndustries.isEmpty()){
                        first.checked=true;
                    }
                }else{
                    selectedIndustries.add(industryInfo);
                    if(first.checked){
                        first.checked=false;
                    }
                }
                industryInfo.checked=!checked;
                view.showIndustries(industries);
            }
        }
        updateTitle();
    }

    @Override
    public void reset() {
        // Gives the same result as tapping item 0: only the all-industries item stays checked and
        // the selection is emptied.
        if(CollectionUtils.isNotEmpty(industries)){
            for(IndustryInfo info:industries){
                info.checked=false;
            }
            industries.get(0).checked=true;
        }
        if(CollectionUtils.isNotEmpty(selectedIndustries)){
            selectedIndustries.clear();
        }
        view.showIndustries(industries);
        updateTitle();
    }

    @Override
    public void confirm() {
        // Ids are joined in selection order and the trailing comma is cut, so selecting ids 3 then
        // 7 gives "3,7"; no selection gives "".
        String ids="";
        StringBuilder sb=new StringBuilder();
        if(CollectionUtils.isNotEmpty(selectedIndustries)){
            for(IndustryInfo info:selectedIndustries){
                sb.append(info.id).append(",");
            }
            ids=sb.toString();
            if(!TextUtils.isEmpty(ids)){
                ids=ids.substring(0,ids.length()-1);
            }
        }
        // The event is posted only when the result differs from the starting ids; since "" never
        // equals a null industryIds, an empty result still posts in that case. The screen closes
        // either way.
        if(!ids.equals(industryIds)){
            EventBus.getDefault().post(new HintHolder(ids));
        }
        view.goBack();
    }

    private ArrayList<IndustryInfo> filterSelected(String industryIds){
        if(CollectionUtils.isNotEmpty(selectedIndustries)){
            selectedIndustries.clear();
        }

        // With no starting ids only item 0, the all-industries entry, is checked.
        if(TextUtils.isEmpty(industryIds)){
            for(IndustryInfo info:industries){
                info.checked=false;
            }
            industries.get(0).checked=true;
        }else{
            // Each item is checked when its id as a string equals one of the comma-separated
            // tokens, which are not trimmed. selectedIndustries follows list order rather than
            // token order, and a repeated token adds the same item twice.
            String[] ids=industryIds.split(",");
            for(IndustryInfo info:industries){
                info.checked=false;
                for(String id:ids){
                    boolean equal=String.valueOf(info.id).equals(id);
                    if(equal){
                        info.checked=equal;
                        selectedIndustries.add(info);
                    }
                }
            }
        }
        return industries;
    }

    private void updateTitle() {
        // The label is the first selected name, with 等 appended when more than one item is
        // selected, and 所有 when nothing is selected.
        if(CollectionUtils.isNotEmpty(selectedIndustries)){
            IndustryInfo selected=selectedIndustries.get(0);
            view.showIndustryName(selectedIndustries.size()>1?selected.name+"等":selected.name);
        }else{
            view.showIndustryName("所有");
        }
    }

    @Override
    public void onComplete() {
        // Cancels any request still in flight. Afterwards the lists and model are null, so no
        // other presenter method may be called.
        if(request!=null) request.cancel();
        if(industries!=null){
            industries.clear(); industries=null;
        }
        if(selectedIndustries!=null){
            selectedIndustries.clear(); selectedIndustries=null;
        }
        model=null;
    }
}
