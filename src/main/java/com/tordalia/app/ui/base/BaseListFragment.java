/*
 * List-based counterpart of the network plumbing in BaseFragment: a ListFragment that creates a
 * NetWorkHelp in onAttach and sends TAG-grouped POST/GET requests through it. It cancels those
 * requests in onDestroy. It receives the ui* callbacks, showing errors and failures as toasts and
 * dismissing the HUD on finish. It has no action bar or activity-launch helpers.
 */
package com.tordalia.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.network.NetProcessor;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;

public class BaseListFragment extends ListFragment implements NetWorkHelpInterf  {
    /**
     * The subclass's simple name, used as the group key for requests and for the cancel in
     * onDestroy.
     */
    public String TAG = getClass().getSimpleName();
    NetWorkHelp mNetHelp;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the activity passed in, which is the same host getActivity() would return after
        // super.onAttach.
        mNetHelp=new NetWorkHelp(activity,this);
     }
    
    public void cancelNet(String threadName){
        mNetHelp.cancleResponse(threadName);
    }
    
    public void showProgressHUD(String title,String threadName){
        mNetHelp.showProgressHUD(title, threadName);
    }
    
    public void dissmisProgressHUD() {
        mNetHelp.dismissHud();
    }
    
    public void netPost(String netName,String params,Class<?> classz)
    {
        // Targets MyApplication.APP_URL under the TAG group.
        mNetHelp.netPost(TAG, netName, MyApplication.APP_URL, params, classz);
    }
    
    public void netPost(String netName,String url,String params,Class<?> classz)
    {
        mNetHelp.netPost(TAG, netName, url, params, classz);
    }
    
    public void netPost(String netName,String url,String params,Class<?> classz,NetProcessor processor)
    {
        mNetHelp.netPost(TAG, netName,url , params, classz,processor);
    }
    
    public void netPost(String netName,String url,String params,Class<?> classz,Object object)
    {
        mNetHelp.netPost(TAG, netName,url , params, classz,object);
    }
    
    public void netPost(String netName,String url,String params,Class<?> classz,Object object,NetProcessor processor)
    {
        mNetHelp.netPost(TAG, netName,url , params, classz,object,processor);
    }
    
    public void netGet(String netName,String params,Object object)
    {
        // Sends a null result class, with the object carried alongside.
        mNetHelp.netGet(TAG, netName, params, null, object);
    }
    
    public void netGet(String netName,String params,Class<?> classz)
    {
        mNetHelp.netGet(TAG, netName, params, classz);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        //optional
    }

    @Override
    public void onDestroy() {
        // Cancels this fragment's TAG group before teardown.
        mNetHelp.cancleResponse(TAG);
        super.onDestroy();
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Uses responsebean's resultNote when the bean exists, otherwise rjson's, with no check
        // for empty text.
        if(msg.responsebean!=null)
            Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(), msg.rjson.resultNote, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        // Shows the raw error text in a long toast.
        Toast.makeText(getActivity(), msg.errors, Toast.LENGTH_LONG).show();
    }

    @Override
    public void uiFinish(OFNetMessage msgg) {
        // Dismisses the HUD whatever the request's outcome.
        dissmisProgressHUD();
    }

    @Override
    public void InterruptNet(String requestID) {
        //optional
    }
 
    public void hideKeyboard(){
        // A missing activity or focused view raises a NullPointerException that is swallowed,
        // making this a no-op.
        try{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
        }catch(NullPointerException e){
        }
    }
    
    public void gotoEdit(){
        
    }
    
    /**
     * 从布局中获得控件，避免强制类型转换
     * @param view 控件所在的容器
     * @param id 控件的资源ID
     * @return 控件
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E findView(View view, int id) {
        // Unchecked cast; the caller's target type decides E.
        return (E) view.findViewById(id);
    }
}
