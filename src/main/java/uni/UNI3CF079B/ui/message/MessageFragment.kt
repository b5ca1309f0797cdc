/*
 * Shows a paged, pull-to-refresh list of messages, and a tap on a message opens another screen
 * chosen by the message type. All loading goes through MessageViewModel. loadMessages and
 * loadUnread are called on first load, on un-hiding, after a login event and on the view model's
 * reload signal. The observers in startObserve then fill the adapter, switch the empty view and
 * set the title count. The page field is shared state: every full reload resets it to 1, load-more
 * increments it, and the messageData observer reads it to decide whether to replace the list or
 * append to it.
 */
package uni.UNI3CF079B.ui.message

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.MessageEvent
import uni.UNI3CF079B.bean.list_message
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.ui.MainActivity
import uni.UNI3CF079B.ui.adapter.MessageAdapter
import uni.UNI3CF079B.ui.base.BasVMFragment
import uni.UNI3CF079B.ui.mine.MineBenActivity
import uni.UNI3CF079B.ui.mine.MyCounpActivity
import uni.UNI3CF079B.ui.order.OrderDetailActivity
import uni.UNI3CF079B.ui.web.WebHelper
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil
import uni.UNI3CF079B.vm.MessageViewModel

/**
 * 消息模块首页
 */

class MessageFragment : BasVMFragment<MessageViewModel>(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Page number of the latest request. A value of 1 makes the next result replace the list, and
     * any larger value makes it append in the messageData observer.
     */
    private var page: Int = 1
    private var messageAdapter: MessageAdapter? = null
    /**
     * The list handed to the adapter on page 1. Later pages are appended to this same list, so it
     * must remain the adapter's list for notifyDataSetChanged to show them.
     */
    private var datas : MutableList<list_message> = ArrayList()
    override fun setLayoutResId() = R.layout.fragment_message
    override fun initVM() = getViewModel<MessageViewModel>()
    override fun initData() {
        // The dialog is dismissed only in the messageData and tokenError observers, so it stays up
        // until one of them fires.
        showProgressDialogFragment()
        getMViewModel().loadMessages(
            page, ChannelUtils.getChannel(requireActivity())
        )
        getMViewModel().loadUnread(
            ChannelUtils.getChannel(requireActivity())
        )
    }
    override fun initView() {
        initFloat()
        MobclickAgent.onEvent(
            requireActivity(),
            "MessagePage.show"
        )
        // Paired with the unregister call in onDestroy, so onEvent receives events for as long as
        // the fragment exists.
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(
            requireActivity(), requireView().findViewById<LinearLayout>(
                R.id.ll_main_top
            )
        )
        requireView().findViewById<SmartRefreshLayout>(
            R.id.refreshLayout
        ).setEnableRefresh(true)
        // Load-more starts disabled and is turned on only once a page response reports
        // hasNextPage.
        requireView().findViewById<SmartRefreshLayout>(
            R.id.refreshLayout
        ).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(
            R.id.refreshLayout
        ).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(
            R.id.refreshLayout
        ).setOnLoadMoreListener(this)


        messageAdapter = MessageAdapter()
        requireView().findViewById<RecyclerView>(R.id.ry_message).adapter =
            messageAdapter
        // Each tap first marks the message read through readMessage, then opens a screen chosen by
        // its type. Types not matched by the when below are only marked read.
        messageAdapter!!.setOnItemClickListener{_,_,position ->
          if(messageAdapter!!.data!=null && messageAdapter!!.data.size>0){
              var params: MutableMap<String, Any> = mutableMapOf()
              params.set("id", messageAdapter!!.data[position].id)
              getMViewModel().readMessage(
                  params, ChannelUtils.getChannel(requireActivity())
              )
              when(messageAdapter!!.data[position].type){
                  "SHOUYI" ->{
                      val intent= Intent(requireActivity(), MainActivity::class.java)
                      // NEW_TASK with CLEAR_TOP brings an existing MainActivity to the front and
                      // clears the activities above it. The jpush extra carries a marker value
                      // along with it.
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                      intent.putExtra("jpush", "yemx")
                      requireActivity().startActivity(intent)
                  }
                  "SUBSCRIBE" ->{
                      // Without a stored token nothing opens. The token goes into the query string
                      // with the text Bearer removed and spaces trimmed, so "Bearer abc" becomes
                      // "abc".
                      if(!AppConfig.getToken.isNullOrEmpty()) {
                          WebHelper.showWebOne(
                              requireActivity(), "https://www.app-service.example/" + "h5/#/share/view?" +
                                      "token=" + AppConfig.getToken!!.replace("Bearer", "").trim() + "&source=app", "邀好友领现金"
                          )
                      }

                  }
                  "SEND_TICKET","BACKTO" ->{
                      startActivity(Intent(requireActivity(), MyCounpActivity::class.java))
                  }
                  "Recharge_Success","Recharge_Refund_Fail" ->{
                      // extras is parsed as a JSON object. optString returns an empty string for a
                      // missing orderCode or random key, in which case the detail screen still
                      // opens, but with empty values.
                      if(!messageAdapter!!.data[position].extras.isNullOrEmpty()){
                          val jsonObject = JSONObject(messageAdapter!!.data[position].extras)
                          val intent = Intent(requireActivity(), OrderDetailActivity::class.java)
                          intent.putExtra("jpush", "orderDetail")
                          intent.putExtra("orderId", jsonObject.optString("orderCode"))
                          intent.putExtra("randomStr", jsonObject.optString("random"))
                          requireActivity().startActivity(intent)
                      }
                  }
                  "Recharge_Refund_Success","Recharge_Refund_Success0" ->{
                      val intent= Intent(requireActivity(), MainActivity::class.java)
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                      intent.putExtra("jpush", "qbye")
                      requireActivity().startActivity(intent)
                  }
                  "batchPay","KM_NOTICE","Recharge_Refund_Success1" ->{
                      // Same order-detail navigation as the recharge branch above, applied to
                      // these other types.
                      if(!messageAdapter!!.data[position].extras.isNullOrEmpty()){
                          val jsonObject = JSONObject(messageAdapter!!.data[position].extras)
                          val intent = Intent(requireActivity(), OrderDetailActivity::class.java)
                          intent.putExtra("jpush", "orderDetail")
                          intent.putExtra("orderId", jsonObject.optString("orderCode"))
                          intent.putExtra("randomStr", jsonObject.optString("random"))
                          requireActivity().startActivity(intent)
                      }
                  }
                  "timeout" ->{
                      if(!messageAdapter!!.data[position].extras.isNullOrEmpty()){
                          val jsonObject = JSONObject(messageAdapter!!.data[position].extras)
                          val intent = Intent(requireActivity(), OrderDetailActivity::class.java)
                          intent.putExtra("jpush", "orderDetail")
                          intent.putExtra("orderId", jsonObject.optString("orderCode"))
                          intent.putExtra("randomStr", jsonObject.optString("random"))
                          requireActivity().startActivity(intent)
                      }
                  }
                  "NOTICE_CZ" ->{
                      startActivity(Intent(requireActivity(), MineBenActivity::class.java))
                  }
                  "FAIL_NOTICE"->{
                      if(!AppConfig.getToken.isNullOrEmpty()) {
                          // Both a token and extras are required here. The random and rid values
                          // from extras are appended to the feedback page's query string.
                          if(!messageAdapter!!.data[position].extras.isNullOrEmpty()) {
                              val jsonObject =
                                  JSONObject(messageAdapter!!.data[position].extras)
                              WebHelper.showWebOne(
                                  requireActivity(), "https://www.app-service.example/" + "h5/#/feedback/sureOperator?" +
                                          "token=" + AppConfig.getToken!!.replace("Bearer", "").trim() + "&source=app&random="+jsonObject.optString("random")+"&rid="+jsonObject.optString("rid"), "订单反馈"
                              )
                          }
                      }

                  }
              }
          }
        }
    }

    /**
     * @desc正常悬浮
     */
    private fun initFloat() {
        // Switches the menu between VISIBLE and INVISIBLE, so it keeps its layout space while
        // hidden, and changes the button label to match the new state.
        requireView().findViewById<TextView>(R.id.tv_unfold).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (requireView().findViewById<LinearLayout>(
                        R.id.menu_content
                    ).getVisibility() == View.VISIBLE
                ) {
                    requireView().findViewById<LinearLayout>(R.id.menu_content).setVisibility(View.INVISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_unfold).setText("人工")
                } else {
                    requireView().findViewById<TextView>(R.id.tv_unfold).setText("收起")
                    requireView().findViewById<LinearLayout>(R.id.menu_content).setVisibility(View.VISIBLE)
                }
            }
        })
        // Clicks on both menu entries go through RxUtils.doubleClick. This first entry builds its
        // page address from the current token in the same way as the list taps.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.menu_item1),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWebOne(
                        requireActivity(), "https://www.app-service.example/" + "h5/#/appeal/view?" +
                                "token=" + AppConfig.getToken!!.replace("Bearer", "").trim() + "&source=app", "投诉"
                    )
                }
            })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.menu_item),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    WebHelper.showWebOne(
                        requireActivity(), "https://work.weixin.qq.com/kfid/YOUR_KF_ID", "人工"
                    )
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Events whose name is null are ignored.
        messageEvent.event?.let {
            when(messageEvent.event){
                "login_succes"->{
                    // A login restarts from page 1, so the list is replaced rather than appended
                    // to.
                    page = 1
                    getMViewModel().loadMessages(
                        page, ChannelUtils.getChannel(requireActivity())
                    )
                    getMViewModel().loadUnread(
                        ChannelUtils.getChannel(requireActivity())
                    )
                }
                "updateMessage" ->{
                    if(!messageEvent.code.isNullOrEmpty()){
                        // code holds the unread count as text, as posted by the unreadCount
                        // observer. For example, "3" sets the title with (3) and "0" sets the
                        // plain title. A null or empty code leaves the title unchanged.
                        if(messageEvent.code!!.toInt()>0){
                            requireView().findViewById<TextView>(R.id.tv_title).setText("消息(${messageEvent.code})")
                        }else{
                            requireView().findViewById<TextView>(R.id.tv_title).setText("消息")
                        }
                    }

                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, it reloads page 1 and the unread count.
        if (!hidden) {
            page = 1
            getMViewModel().loadMessages(
                page, ChannelUtils.getChannel(requireActivity())
            )
            getMViewModel().loadUnread(
                ChannelUtils.getChannel(requireActivity())
            )
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the next page, which the observer appends because page is now above 1.
        // finishLoadMore runs at once, not when the data arrives.
        page++
        getMViewModel().loadMessages(
            page, ChannelUtils.getChannel(requireActivity())
        )
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh reloads page 1 of the messages but not the unread count. finishRefresh ends the
        // indicator immediately rather than on the response.
        page = 1
        getMViewModel().loadMessages(
            page, ChannelUtils.getChannel(requireActivity())
        )
        refreshLayout.finishRefresh()
    }

    override fun startObserve() {
        getMViewModel().messageData.observe(requireActivity(), Observer {
            disProgressDialog()
            // Load-more is enabled only when the response says another page exists. A null
            // response disables it.
            if(it!=null && it.hasNextPage){
              requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
            // The list is shown when this response has items, or when a later page is being loaded
            // and earlier items are already held. For example, page 3 returning nothing still
            // shows the list if datas holds pages 1 and 2. Otherwise the empty text is shown.
            if (it != null && it.list != null && it.list!!.size > 0 || page > 1 && datas.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.ry_message).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_empty).visibility =
                    View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.ry_message).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_empty).visibility =
                    View.VISIBLE
            }
            // Page 1 replaces the adapter's list with the response list, or with a new empty list
            // when it is null. Later pages append only non-empty results to datas in place.
            if (page == 1) {
                datas = (it?.list ?: ArrayList()) as MutableList<list_message>
                messageAdapter!!.setNewInstance(datas)
            } else {
                if( it?.list!=null && it.list!!.size>0){
                    datas.addAll(it.list!!)
                    messageAdapter!!.notifyDataSetChanged()
                }
            }
        })
        getMViewModel().tokenError.observe(requireActivity(), Observer {
            disProgressDialog()
            // Only a message containing "Token expires" clears the token and the login flag and
            // posts a logout event. Any other token error just closes the dialog.
            if (it.contains("Token expires")) {
                AppConfig.setToken("")
                AppConfig.setLogin(false)
                EventBus.getDefault().post(MessageEvent(event = "logout"))
            }
        })
        getMViewModel().unreadCount.observe(requireActivity(), Observer {
            // Posts the count as an updateMessage event, which this fragment's own onEvent also
            // receives and uses to set the same title.
            EventBus.getDefault().post(
                MessageEvent(it.unreaded.toString(), "updateMessage")
            )

            if(it != null && it.unreaded>0){
                requireView().findViewById<TextView>(R.id.tv_title).setText("消息(${it.unreaded})")
            }else{
                requireView().findViewById<TextView>(R.id.tv_title).setText("消息")
            }
        })
        // A reload signal resets page to 1 and fetches both the unread count and the first page of
        // messages.
        getMViewModel().reloadEvent.observe(requireActivity(), Observer {
             page = 1
            getMViewModel().loadUnread(
                ChannelUtils.getChannel(requireActivity())
            )
            getMViewModel().loadMessages(
                page, ChannelUtils.getChannel(requireActivity())
            )

        })
    }

}
