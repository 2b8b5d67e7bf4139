/*
 * Base fragment that gives subclasses a NetWorkHelp-backed way to send tagged POST/GET requests,
 * show a progress HUD, fill an optional action bar, open the generic container activities and post
 * click statistics. mNetHelp is built in onAttach, so every network and HUD call needs the
 * fragment attached first. Requests sent under TAG are cancelled in onDestroy. For nested
 * fragments, startActivityForResult climbs to the outermost fragment, which records the caller in
 * childFrag and hands it the next onActivityResult once. Network outcomes return through the ui*
 * callbacks: errors and failures become toasts, and uiFinish dismisses the HUD.
 */
package com.tordalia.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.StatisticsEventBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.view.model.CToast;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.NetProcessor;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.NetWorkHelpInterf;
import com.tordalia.network.OFNetMessage;
import com.tordalia.roadlens.GenericVerticalActivity;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.tordalia.roadlens.GenericActivity;
import xcoding.commons.ui.fragment.GenericFragment;

public class BaseFragment extends GenericFragment implements NetWorkHelpInterf {
    /**
     * Defaults to the runtime subclass's simple name, so each subclass gets its own group key;
     * most netPost/netGet overloads pass it, and onDestroy cancels by it.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Null until onAttach; cancelNet, the HUD methods and the request methods dereference it.
     */
    NetWorkHelp mNetHelp;
    /**
     * Set on the outermost fragment by a nested fragment that launched for a result;
     * onActivityResult forwards to it once and clears it.
     */
    private Fragment childFrag ;
    public OFActionBar  mActionBar;
    private ChatConfiguration mConfigs;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passing this as the NetWorkHelpInterf routes the ui* callbacks below back to this
        // fragment.
        mNetHelp=new NetWorkHelp(getActivity(),this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Walks up to the outermost fragment; with A hosting B hosting C, a call from C ends with
        // frag == A.
        Fragment frag= this;
        while(frag.getParentFragment()!=null)
        {
            frag=frag.getParentFragment();
        }
        if(frag==this)
        {
            super.startActivityForResult(intent, requestCode);
        }else
        {
            // Only a BaseFragment root can remember the child; another root type still launches,
            // but the result is not redirected by this code.
            if(frag instanceof BaseFragment)
            {
                ((BaseFragment)frag).childFrag=this;
            }
            // The root launches, so the result arrives at the root's onActivityResult and is
            // passed down from there.
            frag.startActivityForResult(intent, requestCode);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // One pending child is kept, the latest one to launch; with none, normal handling applies.
        if(childFrag==null)
        {
            super.onActivityResult(requestCode, resultCode, data);
        }else
        {
            childFrag.onActivityResult(requestCode, resultCode, data);
            // Cleared so that later results go back to the root's own handling.
            childFrag=null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    public void cancelNet(String threadName){
        // Cancels by the given group or request name; passing TAG matches what onDestroy does.
        mNetHelp.cancleResponse(threadName);
    }
    
    public void showProgressHUD(String threadName){
        // Shows the HUD with an empty title.
        mNetHelp.showProgressHUD("", threadName);
    }
    
    public void showProgressHUD(int title,String threadName){
        // Resolves the string resource here, which needs the fragment attached for getResources.
        mNetHelp.showProgressHUD(getResources().getText(title).toString(), threadName);
    }
    
    public void showProgressHUD(String title,String threadName){
        mNetHelp.showProgressHUD(title, threadName);
    }

    public void dissmisProgressHUD() {
        mNetHelp.dismissHud();
    }
    
    public void netPost(String netName,String params,Class<?> classz)
    {
        // Grouped under TAG, with netName naming the individual request.
        mNetHelp.netPost(TAG, netName, MyApplication.APP_URL, params, classz);
    }
    
    public void netPostAlone(String netName,String params,Class<?> classz)
    {
        // Uses netName as its own group key instead of TAG, so the TAG passed to cancleResponse in
        // onDestroy is not this request's key.
        mNetHelp.netPost(netName, netName, MyApplication.APP_URL, params, classz);
    }
    
    public void netPost(String netName,String url,String params,Class<?> classz)
    {
        mNetHelp.netPost(TAG, netName, url, params, classz);
    }
    
    public void netPost(String netName,String params,Class<?> classz,Object object)
    {
        mNetHelp.netPost(TAG, netName, MyApplication.APP_URL, params, classz,object);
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
        // No result class is given; the extra object travels with the request instead.
        mNetHelp.netGet(TAG, netName, params, null, object);
    }
    
    public void netGet(String netName,String params,Class<?> classz)
    {
        mNetHelp.netGet(TAG, netName, params, classz);
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is the view just created. Layouts without R.id.actionbar leave mActionBar
        // null, and every title and button setter below then does nothing.
        mActionBar = (OFActionBar) getView().findViewById(R.id.actionbar);
        if(mActionBar != null){
            mActionBar.showCar(null);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built from the default shared preferences; addaddFunctionClicks builds it itself if it
        // runs before this point.
        mConfigs = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));
    }
    
    public void setTitles(int id){
        if(mActionBar!=null)
            mActionBar.setTitles(id);
    }
    
    public TextView getTitlesView(){
        // Returns null when the layout has no action bar.
        return mActionBar!=null?mActionBar.getTitlesView():null;
    }
    
    public void setTitles(String title){
        if(mActionBar!=null)
            mActionBar.setTitles(title);
    }
    
    public void setLeftBtn(int resid, View.OnClickListener listener){
        if(mActionBar!=null)
            mActionBar.setLeftBtn(resid, listener);
    }
    
    public void setRightImageBtn(View.OnClickListener listener){
        if(mActionBar!=null)
            mActionBar.setRightImageBtn(listener);
    }
    
    public void setRightImageBtn(int resId, View.OnClickListener listener){
        if(mActionBar!=null)
            mActionBar.setRightImageBtn(resId,listener);
    }
    
    public void setRightImageBtn(int resId){
        if(mActionBar!=null)
            mActionBar.setRightImageBtn(resId);
    }
    
    public void setRightBtn(int resid, View.OnClickListener listener){
        if(mActionBar!=null)
            mActionBar.setRightBtn(resid, listener);
    }
    
    public void setRightBtn(String title, View.OnClickListener listener){
        if(mActionBar!=null)
            mActionBar.setRightBtn(title, listener);
    }
    
    @Override
    public void uiSuccess(OFNetMessage msg) {
        //optional
    }

    @Override
    public void onDestroy() {
        // Cancels requests grouped under TAG before the fragment is torn down.
        mNetHelp.cancleResponse(TAG);
        super.onDestroy();
    }

    @Override
    public void uiError(OFNetMessage msg) {
        
        // Prefers responsebean's resultNote when it is non-empty, else falls back to rjson's note;
        // the getActivity checks skip the toast once detached.
        if(msg.responsebean!=null&&!TextUtils.isEmpty(msg.responsebean.resultNote)){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
        }else if(msg.rjson!=null){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), msg.rjson.resultNote, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        // Shows the error text with a long toast; a null message or empty text shows nothing.
        if(msg!=null&&!TextUtils.isEmpty(msg.errors)){
            if(getActivity()!=null)
                Toast.makeText(getActivity(), msg.errors, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void uiFinish(OFNetMessage msgg) {
        // Dismisses the HUD at the end of a request, whatever the outcome callback was.
        dissmisProgressHUD();
    }

    @Override
    public void InterruptNet(String requestID) {
        //optional
    }
 
    public void hideKeyboard(){
        // If there is no activity or no focused view, the NullPointerException is swallowed and
        // the call does nothing.
        try{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
        }catch(NullPointerException e){
        }
    }
    
    public void gotoEdit(){
        
    }
    
    public void showToast(final String content){
        // Posts to the UI thread so it can be called from background threads; getActivity() must
        // still be non-null when called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CToast.getInstance().show(getActivity(), content);
            }
        });
    }
    
    /**
     * 从布局中获得控件，避免强制类型转换
     * @param view 控件所在的容器
     * @param id 控件的资源ID
     * @return 控件
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E findView(View view, int id) {
        // Unchecked cast: asking for the wrong subtype fails with ClassCastException where the
        // result is assigned.
        return (E) view.findViewById(id);
    }

    protected <E extends View> E findView(int id) {
        // Needs the fragment's view to exist.
        return (E) getView().findViewById(id);
    }
    
    public void startActivity(String title,String type,Serializable data){
        // Delegates to the static helper, which also adds FLAG_ACTIVITY_NEW_TASK.
        startActivity(getActivity(),title, type, data);
    }
    
    public void startActivityForResult(int requestCode,String title ,String type,Serializable data){
        // Same TITLE/TYPE/DATA extras as the static launchers; DATA is added only when non-null.
        Intent intent = new Intent(getActivity(), GenericActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);
        if (data != null) 
            intent.putExtra("DATA", data);
        // Goes through this class's override above, so a nested fragment gets its result back.
        startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context, String title,String type,Serializable data) {
        Intent intent = new Intent(context, GenericActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);
        if (data != null) 
            intent.putExtra("DATA", data);
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context,int requestCode,String title,String type,Serializable data) {
        Intent intent = new Intent(context, GenericActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);
        if (data != null) 
            intent.putExtra("DATA", data);
        // The result is delivered to the given activity, not to any fragment.
        context.startActivityForResult(intent,requestCode);
    }
    
    public static void startVerticalActivity(Context context, String title,String type,Serializable data) {
        // Same extras as the GenericActivity launchers, but opens GenericVerticalActivity.
        Intent intent = new Intent(context, GenericVerticalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);
        if (data != null) 
            intent.putExtra("DATA", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    
    public static void startVerticalActivityForResult(Activity context,int requestCode,String title,String type,Serializable data) {
        Intent intent = new Intent(context, GenericVerticalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);
        if (data != null) 
            intent.putExtra("DATA", data);
        context.startActivityForResult(intent,requestCode);
    }

    //统计
    public void addaddFunctionClicks(String funcCategory,String funcCode,String name){
        // Built lazily in case this runs before onActivityCreated.
        if(mConfigs == null){
            mConfigs = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));
        }
        // Calling equalsIgnoreCase on the literal tolerates a null userName, which does not match
        // and so still posts; only a "demo" user in any letter case is skipped.
        if(!"demo".equalsIgnoreCase(mConfigs.userName)){
            StatisticsEventBean b = new StatisticsEventBean();
            b.setFuncCategory(funcCategory);
            b.setFuncCode(funcCode);
            b.setFuncName(name);
            b.setAppname("napeiCarcouplet");
            // The bean is serialized by PackagePostData and sent as the JSON body.
            String post =PackagePostData.addFunctionClick(b);
            Log.d("addaddFunctionClicks", post); 
            postNet(post);
        }
        
    }
    
    /**
     * Content type used for every postNet body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    //post请求，异步
    public void postNet(String post){
      // A new OkHttpClient is built for each call.
      OkHttpClient client = new OkHttpClient();

      RequestBody body = RequestBody.create(JSON, post);
      // Posts to MyApplication.APP_URL, whatever the payload.
      Request request = new Request.Builder().url(MyApplication.APP_URL).post(body).build();
      Call call = client.newCall(request);
      // Asynchronous: the callbacks run on an OkHttp thread, and failures are ignored.
      call.enqueue(new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
            if (response.isSuccessful()) {
                // 成功。
                Log.d("222222222222", response.message());
              }
            } finally {
                // Closed in finally so the response body is released whether or not the call
                // succeeded.
                response.close();
            }
        }
    });
      
      
    }
}
