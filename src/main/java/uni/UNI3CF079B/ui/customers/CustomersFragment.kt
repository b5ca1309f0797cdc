/*
 * Hosts a help and customer service web page inside a WebView and bridges it to native screens.
 * initView sets up the WebView, attaches the clients and the "android" JavaScript bridge, then
 * loads the help page with the stored token appended. Link taps go through openUrl, so only pages
 * on the help host stay in the view. Image saves come either from a long-press or from a page
 * message; both pass through initPersimiss and then saveImage. File uploads keep the WebView
 * callback in a field until onActivityResult hands the picked image back.
 */
package uni.UNI3CF079B.ui.customers

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.tbruyelle.rxpermissions2.RxPermissions

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.ui.base.BasVMFragment
import uni.UNI3CF079B.ui.mine.MineWalltActity
import uni.UNI3CF079B.ui.order.OrderDetailActivity
import uni.UNI3CF079B.uts.Base64Util
import uni.UNI3CF079B.uts.FileUtils
import uni.UNI3CF079B.uts.StatusBarUtil
import uni.UNI3CF079B.uts.ToastUtils
import uni.UNI3CF079B.vm.MainViewModel

class CustomersFragment : BasVMFragment<MainViewModel>() {


    /**
     * 权限列表
     */
    val permissionExternal = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Pending upload callback for the single-Uri openFileChooser path. It is cleared once a result
     * is delivered.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending upload callback from onShowFileChooser, which takes an array of Uris.
     * onActivityResult prefers this one when both are set.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Request code shared by openImageChooserActivity and both result handlers. Any other code is
     * ignored there.
     */
    private val FILE_CHOOSER_RESULT_CODE: Int = 10000
    private val HELP_CENTER_URL: String = "https://www.help-center.example/"

    /**
     * 只在页面内打开客服站点的链接，其它链接交给系统处理
     */
    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        // The host is compared with the one parsed from HELP_CENTER_URL, and the scheme must be
        // https. For example, an https link on that host loads in place, while an http link to the
        // same host goes to the system.
        if (uri.scheme == "https" && uri.host != null && uri.host == Uri.parse(HELP_CENTER_URL).host) {
            if (requireView().findViewById<WebView>(R.id.webView) != null) {
                requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
            }
        } else {
            // Failures such as no app being able to handle the Uri are swallowed, so the tap
            // simply does nothing.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
            }
        }
    }
    @SuppressLint("CheckResult")
    private fun initPersimiss(formatUrl: String) {
        // Below Android 11, runtime storage permission is requested. From Android 11, all-files
        // access is checked instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            //版本小于Android 11 动态获取存储权限
            RxPermissions(requireActivity()).request(*permissionExternal).subscribe { permission ->
                if (permission) {
                    saveImage(formatUrl)
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (Environment.isExternalStorageManager()) {//是否有所有文件的管理权限
                saveImage(formatUrl)
            } else {
                // Request code 1001 is not handled in onActivityResult, which returns early for
                // any code except FILE_CHOOSER_RESULT_CODE. The save therefore has to be triggered
                // again after access is granted.
                var intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)//向系统申请所有文件的管理的权限
                startActivityForResult(intent, 1001)
            }

        } else {
            RxPermissions(requireActivity()).request(android.Manifest.permission.READ_MEDIA_IMAGES
            ).subscribe { permission ->
                if (permission) {
                    saveImage(formatUrl)
                }
            }
        }
    }

    /**
     * 设置网页加载进度、标题和文件选择的回调
     */
    private fun initWebChromeClient() {
        requireView().findViewById<WebView>(R.id.webView)?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The back arrow is refreshed only when a load completes, so it reflects the
                // finished page's history.
                if (newProgress==100) {
                    if (requireView().findViewById<ProgressBar>(R.id.progressBar) != null) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = (View.GONE)

                        if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                            requireView().findViewById<ImageView>(R.id.iv_back).visibility = (View.VISIBLE)
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_back).visibility = (View.GONE)
                        }
                    }
                } else {
                    if (requireView().findViewById<ProgressBar>(R.id.progressBar) != null) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = (View.VISIBLE)
                        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = (newProgress)
                    }
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                title?.let {
                    // Any page title that contains this phrase is shown with the fixed label.
                    // Other titles are shown as received.
                    if (it.contains("帮助与反馈")) {
                        requireView().findViewById<TextView>(R.id.tv_title).setText("客服")

                    } else {
                        requireView().findViewById<TextView>(R.id.tv_title).setText(title)
                    }
                }
            }


            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true tells the WebView that this callback will be answered later, in
                // onActivityResult.
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                return true
            }

            // This is not an override. It only takes effect if the WebView looks up a method with
            // this exact signature.
            fun openFileChooser(valueCallback: ValueCallback<Uri>?) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // The alert is confirmed at once and true is returned, so no dialog is shown and
                // the page script continues.
                result.confirm()
                return true
            }
        })
    }

    private fun initWebViewClient() {
        val webView: WebView = requireView().findViewById<WebView>(R.id.webView)
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val requestHeaders: Map<String, String> = request.requestHeaders
                for ((key,value) in requestHeaders) {

                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // URLs with this scheme prefix are sent to whatever app handles them. The call is
                // not wrapped, so a missing handler raises an exception from startActivity.
                if (url.startsWith("weixin:")) {
                    val intent: Intent = Intent()
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                // Returning true in every case means the WebView never navigates by itself.
                // openUrl decides whether the page loads in place.
                openUrl(url)
                return true
            }

            // Same routing as the String overload, for WebViews that pass a WebResourceRequest.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                var url = request.url.toString()
                if (url.startsWith("weixin:")) {
                    val intent: Intent = Intent()
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(request.url.toString()))
                    startActivity(intent)
                    return true
                }
                openUrl(request.url.toString())
                return true
            }
        })
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Returns without answering the callback when the code differs or there is no pending
        // array callback.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val dataString: String? = intent.getDataString()
                val clipData = intent.getClipData()
                // With multiple selection, each picked item fills one slot of the array.
                if (clipData != null) {
                    results = arrayOfNulls<Uri>(clipData.itemCount) as Array<Uri>
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                // A single data Uri replaces any clip list. For example, picking one image yields
                // an array of that one Uri.
                if (dataString != null) results =
                    arrayOf(Uri.parse(dataString))
            }
        }
        // A cancelled or empty pick still delivers null here, so the page is not left with an
        // unanswered callback.
        uploadMessageAboveL!!.onReceiveValue(results)
        uploadMessageAboveL = null
    }

    private fun openImageChooserActivity() {
        // Limits the chooser to openable image content. The picked result returns with
        // FILE_CHOOSER_RESULT_CODE.
        val i: Intent = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.setType("image/*")
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    /**
     * bitmap转文件并保存
     */
    private fun saveImage(qrCode: String) {
        try {
            // Expects a "prefix,base64data" string and decodes the part after the first comma.
            // Input without a comma throws and is silently ignored by the catch below.
            val bitmap = FileUtils.bytes2Bitmap(Base64Util.decode(qrCode.split(",")[1]))
            val path = FileUtils.saveBitmap(bitmap, requireActivity())
            // The toast appears before the MediaStore insert. If the insert returns null, the !!
            // throws into the empty catch after the message has already been shown.
            ToastUtils.showShort("保存成功")
            //保存图片到数据库
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DATA, path)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            requireActivity().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
            //通知图库更新
            requireActivity().sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$path")
                )
            )
        } catch (e: Exception) {
        }
    }


    override fun setLayoutResId(): Int {
        return R.layout.fragment_customers
    }


    override fun initVM(): MainViewModel {
        return getViewModel<MainViewModel>()
    }


    override fun startObserve() {
    }

    override fun initData() {
    }

    @SuppressLint("JavascriptInterface")
    override fun initView() {
        // Registration here is paired with unregister in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this)



        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.ll_main_top))
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true // 允许使用js
        requireView().findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true // 允许使用DOM Storage
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(R.id.webView).settings.setAppCacheEnabled(false);
        requireView().findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE;
        //支持缩放
        requireView().findViewById<WebView>(R.id.webView).settings.setSupportZoom(true);
        //设置此属性，可任意比例缩放。大视图模式
        requireView().findViewById<WebView>(R.id.webView).settings.useWideViewPort = true;

        requireView().findViewById<WebView>(R.id.webView).isVerticalScrollBarEnabled = true;
        requireView().findViewById<WebView>(R.id.webView).isHorizontalScrollBarEnabled = true;
        requireView().findViewById<WebView>(R.id.webView).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        requireView().findViewById<WebView>(R.id.webView).settings.displayZoomControls = true;
        requireView().findViewById<WebView>(R.id.webView).settings.defaultFontSize = 12;
        //打开是否支持H5的debug模式 4.4以上，仅限可调试的包
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Exposes postMessage to page scripts as window.android.postMessage. Only methods
        // annotated with @JavascriptInterface are reachable.
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")

        initWebViewClient()

        requireView().findViewById<WebView>(R.id.webView).setOnLongClickListener( object : View.OnLongClickListener{
            override fun onLongClick(v: View): Boolean {
                // For image hits, extra holds the image source, which saveImage then tries to
                // decode as base64 data.
                var hitTestResult: WebView.HitTestResult = requireView().findViewById<WebView>(R.id.webView).hitTestResult
                if (hitTestResult == null) {
                    return true
                }
                var hitTestResultType = hitTestResult.type
                //如果是超链接或者图片
                if (hitTestResultType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || hitTestResultType == WebView.HitTestResult.IMAGE_TYPE) {
                    //保存图片
                    if (hitTestResult.extra != null) {
                        initPersimiss(hitTestResult.extra!!)
                    }
                }
                // Consuming every long-press keeps the WebView's default long-press handling from
                // running.
                return true
            }

        })

        initWebChromeClient()


        // Strips the "Bearer" word from the stored token and trims it. For example, "Bearer abc"
        // becomes token=abc. A null token throws here because of the !!.
        var url = HELP_CENTER_URL+"h5/#/help/view?token=" + AppConfig.getToken!!.replace("Bearer", "").trim()+"&source=app"
        requireView().findViewById<WebView>(R.id.webView).loadUrl(url)

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Goes back inside the page history only. It never leaves the fragment.
                if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                    requireView().findViewById<WebView>(R.id.webView).goBack()
                }
            }
        })

    }


    /**
     * Serves both upload paths. The array callback, when pending, is answered through
     * onActivityResultAboveL. Otherwise the single callback gets intent.data, or null when
     * cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode != FILE_CHOOSER_RESULT_CODE) return
        if (uploadMessage == null && uploadMessageAboveL == null) return
        var result: Uri? = null
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData()
        }
        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent)
        } else if (uploadMessage != null) {
            uploadMessage!!.onReceiveValue(result)
            uploadMessage = null
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives events on the main thread while registered between initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.event) {
        }
    }

    //H5跳转原生
    @JavascriptInterface
    fun postMessage(message: String) {
        // Expects JSON such as {"type": ..., "params": "..."}. "params" is read as a string for
        // every type, so a message without it throws and is dropped entirely, even for seePurse or
        // loseToken.
        try {
            if (message != null && message!!.isNotEmpty()) {
                var type = JSONObject(message).getString("type")
                var params = JSONObject(message).getString("params")

                if (message != null && message!!.isNotEmpty() && type == "savePicture") {
                    //保存二维码
                    requireView().findViewById<WebView>(R.id.webView).post(Runnable {
                        // params is parsed again as JSON, and its saveQrImg field is the data
                        // string passed on for saving.
                        initPersimiss(JSONObject(JSONObject(message).getString("params")).getString("saveQrImg"))
                    })
                }else if (message != null && message!!.isNotEmpty() && type == "continueToBuy") {
                    if (params != null && params.isNotEmpty()){
                        // Posts an event carrying the order code and "tohome" to EventBus
                        // subscribers.
                        EventBus.getDefault()
                            .post(MessageEvent(JSONObject(params).getString("order_code"),"tohome"))
                    }
                }else if (message != null && message!!.isNotEmpty() && type == "seeOrder") {
                    if (params != null && params.isNotEmpty()){
                        // Opens the order screen with the order code as orderId and the random
                        // value as randomStr. Both keys must be present in params.
                        startActivity(Intent(requireActivity(), OrderDetailActivity::class.java)
                            .putExtra("orderId", JSONObject(params).getString("order_code"))
                            .putExtra("randomStr", JSONObject(params).getString("random")))
                    }
                }else if (message != null && message!!.isNotEmpty() && type == "seePurse") {
                    startActivity(Intent(requireActivity(), MineWalltActity::class.java))
                }else if (message != null && message!!.isNotEmpty() && type == "loseToken") {
                    // Clears the stored token and login flag before broadcasting "logout", so
                    // subscribers already see the logged-out state.
                    AppConfig.setToken("")
                    AppConfig.setLogin(false)
                    EventBus.getDefault().post(MessageEvent(event = "logout"))
                }
              }
        }catch (e:Exception){
        }
    }
}
