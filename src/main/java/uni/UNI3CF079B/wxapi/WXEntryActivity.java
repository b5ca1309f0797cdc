/*
 * Receives results that the WeChat app returns through the open SDK, forwards each as a
 * MessageEvent on the default EventBus, then closes itself. onCreate builds the IWXAPI with an app
 * ID picked by the build channel and hands it the launch intent. onNewIntent does the same for
 * later intents, so it depends on api already being set by onCreate. onResp turns the errCode, and
 * on success the response type, into the event's first field and tag.
 */
package uni.UNI3CF079B.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import androidx.annotation.NonNull;

import uni.UNI3CF079B.bean.MessageEvent;
import uni.UNI3CF079B.uts.ChannelUtils;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Assigned in onCreate before any intent is handled; onNewIntent uses it without a null check.
     */
    public IWXAPI api;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //第三方通过此方法与微信进行通信

        if(ChannelUtils.getChannel(this).equals("android")) { // 根据不同安卓包使用不同ID
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_ANDROID", false);
        }else {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_OTHER", false);
        }

        try {
            Intent intent = getIntent();
            // Dispatches the response carried by the intent to onReq or onResp on this activity;
            // if it throws, the trace is printed and finish is not called from here.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent; unlike onCreate, a throw from
        // handleIntent here is not caught.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                Log.e("wechat login",String.valueOf(baseResp.getType()));
                // COMMAND_SENDAUTH is an auth response, so the cast to SendAuth.Resp is only valid
                // inside this branch.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
                    String code = ((SendAuth.Resp)baseResp).code;
                    EventBus.getDefault().post(new MessageEvent(code, "WeChatLoginSuccess", "", ""));
                } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    EventBus.getDefault().post(new MessageEvent("shapre", "WeChatShapeSuccess", "", ""));
                }
                // Reached for every ERR_OK response, including types other than auth or
                // send-message that posted no event.
                finish();//成功后关闭页面
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 用户取消
                Log.e("wechat login","用户取消微信授权登录");
                // Each failure branch posts WeChatLoginFail with its own code (10001 here, 10000
                // and 10002 below), so listeners tell the cases apart by the first field.
                EventBus.getDefault().post(new MessageEvent("10001", "WeChatLoginFail", "", ""));
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户拒绝授权
                Log.e("wechat login","用户拒绝微信授权登录");
                EventBus.getDefault().post(new MessageEvent("10000", "WeChatLoginFail", "", ""));
                finish();
                break;
            // Any errCode not matched above ends here.
            default:
                Log.e("wechat login","微信授权登录失败");
                EventBus.getDefault().post(new MessageEvent("10002", "WeChatLoginFail", "", ""));
                finish();
                break;
        }
    }

}
