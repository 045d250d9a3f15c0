/*
 * Receives calls from JavaScript in a web page and turns them into native callbacks. The page
 * calls invoke_native with an action name and a parameter string. The name is matched against the
 * Constant.Interaction strings and forwarded to the WebJsInterfaceCallback given to the
 * constructor. Share, care and open callbacks run on the thread that delivered the page call,
 * while pay is posted to the activity's UI thread.
 */
package com.sc.qianlian.tumi.business;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.sc.qianlian.tumi.business.util.NToast;

public class AndroidInterfaceWeb {
    private String TAG = "AndroidInterfaceWeb";

    private Activity activity;
    private AgentWeb agent;
    private WebJsInterfaceCallback interfaceCallback;

    /**
     * The callback may be null, in which case every action is logged and then dropped; activity is
     * used only to reach the UI thread for pay.
     */
    public AndroidInterfaceWeb(AgentWeb agent, Activity activity, WebJsInterfaceCallback jsInterfaceCallback) {
        this.agent = agent;
        this.activity = activity;
        this.interfaceCallback = jsInterfaceCallback;
    }



    @JavascriptInterface
    public void invoke_native(String method, String params,String noinfo) {
        NToast.log("method="+method+";params="+params);
        // TextUtils.isEmpty covers both null and empty names, so such calls do nothing after
        // logging; names outside the four constants fall through the switch with no effect.
        if(!TextUtils.isEmpty(method)){
            switch (method){
                case Constant.Interaction
                        .SHARE:
                    if(interfaceCallback != null)
                        interfaceCallback.doShare(params);
                    break;
                // params must be a decimal integer string such as "42"; anything else makes
                // Integer.parseInt throw out of this bridge method.
                case Constant.Interaction
                        .CARE:
                    if(interfaceCallback != null)
                        interfaceCallback.doCare(Integer.parseInt(params));
                    break;
                case Constant.Interaction
                        .OPEN:
                    if(interfaceCallback != null)
                        interfaceCallback.doOpen(params);
                    break;
                case Constant.Interaction
                        .PAY:
                    if(interfaceCallback != null)
                        activity.runOnUiThread(new Runnable() { // page calls come on the bridge thread
                            public void run() { interfaceCallback.doPay(params); }
                        });
                    break;
            }
        }
    }

    /**
     * Two-argument form of the same dispatch; both overloads route the four actions identically,
     * so a change to one should be mirrored in the other.
     */
    @JavascriptInterface
    public void invoke_native(String method, String params) {
        NToast.log("method="+method+";params="+params);
        if(!TextUtils.isEmpty(method)){
            switch (method){
                case Constant.Interaction
                        .SHARE:
                    if(interfaceCallback != null)
                        interfaceCallback.doShare(params);
                    break;
                case Constant.Interaction
                        .CARE:
                    if(interfaceCallback != null)
                        interfaceCallback.doCare(Integer.parseInt(params));
                    break;
                case Constant.Interaction
                        .OPEN:
                    if(interfaceCallback != null)
                        interfaceCallback.doOpen(params);
                    break;
                case Constant.Interaction
                        .PAY:
                    if(interfaceCallback != null)
                        activity.runOnUiThread(new Runnable() { // page calls come on the bridge thread
                            public void run() { interfaceCallback.doPay(params); }
                        });
                    break;
            }
        }
    }

    /**
     * Implemented by the hosting screen; each method receives the raw params string from the page,
     * except doCare, which gets it already parsed to an int.
     */
    public interface WebJsInterfaceCallback{
        void doShare(String shareInfo);
        void doCare(int userId);
        void doOpen(String jsonInfo);
        void doPay(String payInfo);
    }
}
