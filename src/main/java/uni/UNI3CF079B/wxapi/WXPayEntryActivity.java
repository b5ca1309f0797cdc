/*
 * Receives payment results from WeChat through the open SDK, reports them as MessageEvent posts on
 * the default EventBus and then closes. onCreate builds the IWXAPI with a channel-specific app ID
 * and passes it the launch intent, while onNewIntent reuses that api for later intents. onResp
 * maps errCode to a code and tag: success sends 9999 with WePaySuccess, ERR_USER_CANCEL 10001 and
 * ERR_COMM 10000 with WePayFail.
 */
package uni.UNI3CF079B.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import androidx.annotation.NonNull;

import uni.UNI3CF079B.bean.MessageEvent;
import uni.UNI3CF079B.uts.ChannelUtils;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Assigned in onCreate; onNewIntent relies on it being non-null.
     */
    public IWXAPI api;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(ChannelUtils.getChannel(this).equals("android")) { // 根据不同安卓包使用不同ID
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_ANDROID", false);
        }else {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID_OTHER", false);
        }
        try {
            Intent intent = getIntent();
            // A throw here is only printed, and the activity is then left open.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent to the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                EventBus.getDefault().post(new MessageEvent("9999", "WePaySuccess", "", ""));
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                EventBus.getDefault().post(new MessageEvent("10001", "WePayFail", "", ""));
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                // 支付失败
                EventBus.getDefault().post(new MessageEvent("10000", "WePayFail", "", ""));
                finish();
                break;
            // ERR_SENT_FAILED and any unmatched code only call finish and post no event.
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                // 支付失败
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
