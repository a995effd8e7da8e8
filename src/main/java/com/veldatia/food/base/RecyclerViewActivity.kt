/*
 * Base activity for a paged list with pull-to-refresh and scroll-triggered loading. onCreate sets
 * the layout, wires the adapter and its load-more wrapper in initView, then requests the current
 * page. Refresh sets mCurrentPage back to 1, and the scroll listener raises it before each
 * request. Subclasses supply loadData for one page and register their binders in initAdapter.
 * processData merges each result into mItems, the list the adapter reads, and a failed request
 * lowers the page number again.
 */
package com.veldatia.food.base

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.veldatia.food.R
import com.veldatia.food.SwipeBackCompatActivity
import com.veldatia.food.model.EmptyViewModel
import com.veldatia.food.model.PageData
import com.veldatia.food.ui.adapter.base.LoadMoreRcvAdapterWrapper
import com.veldatia.food.ui.adapter.base.RcvLoadMoreListener
import com.veldatia.food.ui.adapter.base.SafeLinearLayoutManager
import com.veldatia.food.ui.adapter.base.TextViewBinder
import com.veldatia.food.util.DataUtils
import com.veldatia.food.util.extensionfunc.HttpSingleObserver
import com.veldatia.food.widgets.VerticalSwipeRefreshLayout
import com.veldatia.food.widgets.loadmoreui.LoadMoreUIHandle
import io.reactivex.Single
import kotlinx.android.synthetic.main.fragment_recyclerview.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 带有下拉刷新和上拉加载的 recyclerView 列表页基类
 *
 */
abstract class RecyclerViewActivity : SwipeBackCompatActivity() {

    /**
     * Starts at 1. Refresh resets it to 1, load-more raises it before requesting, and a failed
     * request lowers it if it is above 1.
     */
    var mCurrentPage = 1//当前页码
    /**
     * 总页码
     */
    private var mTotalPage = 2
    /**
     * 列表数据
     */
    private val mItems = Items()
    /**
     * 列表 adapter
     */
    val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * 加载更多 adapter wrapper
     */
    protected lateinit var mAdapterWrapper: LoadMoreRcvAdapterWrapper
    /**
     * 加载更多滚动监听
     */
    protected var mLoadMoreListener: RcvLoadMoreListener? = null

    /**
     * The order matters: the layout must exist before initView looks up its views, and requestData
     * must follow initView because processData uses the lateinit mAdapterWrapper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(provideContentView())

        initView()
        requestData()
    }

    open fun initView() {

        swipe_refresh_layout?.setColorSchemeColors(ContextCompat.getColor(activity, R.color.primary_green_color))
        // The layoutManager getter takes provideLayoutManager and, for a grid, adds a span lookup
        // for the empty state.
        recyclerView?.layoutManager = layoutManager

        // The wrapper shares the list's layout manager, and its footer is shown only when
        // isMultiPage is true.
        mAdapterWrapper = LoadMoreRcvAdapterWrapper(multiTypeAdapter, activity, recyclerView?.layoutManager)
        mAdapterWrapper.setFooterShow(isMultiPage)
        // mItems is the same instance that processData mutates, so changes appear once the wrapper
        // is notified.
        multiTypeAdapter.items = mItems
        recyclerView?.adapter = mAdapterWrapper

        initAdapter(mAdapterWrapper, multiTypeAdapter)
        multiTypeAdapter.register(EmptyViewModel::class.java, provideEmptyViewBinder())

        // Posted so the spinner is switched on after the layout has been attached.
        swipe_refresh_layout?.post {
            swipe_refresh_layout?.isRefreshing = true
        }

        //刷新监听
        swipe_refresh_layout?.setOnRefreshListener({
            // Refresh starts again from page 1, so the next processData clears mItems before
            // adding.
            mCurrentPage = 1
            mAdapterWrapper.setFooterShow(isMultiPage)
            requestData()
        })

        if (isMultiPage) {
            //加载更多监听
            mLoadMoreListener = RcvLoadMoreListener {
                // With mCurrentPage 3 and mTotalPage 3, or a wrapper already in NO_MORE, no
                // further request is made.
                if (mCurrentPage < mTotalPage && mAdapterWrapper.status != LoadMoreUIHandle.LoadStatus.NO_MORE) {
                    mCurrentPage += 1
                    mAdapterWrapper.setFooterShow(isMultiPage)
                    mAdapterWrapper.load()
                    requestData()
                }
            }
            recyclerView?.addOnScrollListener(mLoadMoreListener)
        }
    }

    /**
     * 请求网络数据
     */
    open fun requestData() {
        // Undoes the freeze that processData applies when it shows the empty state.
        recyclerView?.isLayoutFrozen = false

        loadData(mCurrentPage)
                .compose(bindToLifecycle())
                .subscribe(HttpSingleObserver(
                        successAction = {
                            processData(it)
                            resetLoadingView()
                        },
                        errorAction = {
                            if (mCurrentPage > 1) {
                                // Rolls back the page that the listener added, so the next attempt
                                // asks for the same page again.
                                mCurrentPage -= 1
                            }
                            mAdapterWrapper.loadFail()
                            resetLoadingView()
                            it.printStackTrace()
                        }
                ))
    }

    /**
     * 加载网络数据
     * @param page 需要加载的页码
     */
    protected abstract fun loadData(page: Int): Single<PageData>

    /**
     * 请求完数据进行处理
     * @param data 请求返回的数据
     */
    private fun processData(data: PageData) {
        // True when there is no activity or it is finishing; the result is then dropped.
        if (activity?.isFinishing != false) {
            return
        }

        mTotalPage = data.totalPageCount

        // An empty first page replaces the list with a single EmptyViewModel and hides the footer.
        if (mCurrentPage == 1 && DataUtils.isEmpty(data.dataList)) {
            mItems.clear()
            mItems.add(EmptyViewModel())
            mAdapterWrapper.setFooterShow(false)
            mAdapterWrapper.notifyDataSetChanged()
            // Frozen so the empty view stays put; requestData unfreezes it on the next request.
            recyclerView?.isLayoutFrozen = true
            return
        }

        val finalFilterItems: List<Any> = filterData(data.dataList)

        when {
            // Branch order matters. The last page, or a page with 1 to 9 rows, is marked no-more
            // but still appended; for example, 7 rows on page 2 of 5 ends paging. An empty later
            // page returns without changes. If filtering removes every row, the next page is
            // requested at once.
            mCurrentPage == mTotalPage || data.dataList.size in 1..9 -> mAdapterWrapper.noMore() // 加载更多状态
            data.dataList.isEmpty() -> return // 异常数据
            finalFilterItems.isEmpty() -> {
                mLoadMoreListener?.loadMore?.invoke()
                return
            }
            else -> mAdapterWrapper.load()
        }

        //第一页
        if (mCurrentPage == 1) {
            mItems.clear()
        }

        //添加新的数据
        mItems.addAll(finalFilterItems)
        //构造 RecyclerView 动画
        if (mItems.size > finalFilterItems.size) {
            // Animates only the appended rows. For example, with headerCount 1, 20 old rows and 10
            // new ones, mItems holds 30 and the insertion starts at 1+30−10=21 with a count of 10.
            mAdapterWrapper.notifyItemRangeInserted(mAdapterWrapper.headerCount + mItems.size - finalFilterItems.size, finalFilterItems.size)
        } else {
            // Used on the first page or when the list was empty, because all rows are then new.
            mAdapterWrapper.notifyDataSetChanged()
        }
    }

    /**
     * 恢复列表初始化状态
     */
    fun resetLoadingView() {
        //延迟刷新 隐藏刷新视图
        swipe_refresh_layout?.postDelayed({
            // Hides the refresh spinner 200 ms later, on both success and failure.
            swipe_refresh_layout?.isRefreshing = false
        }, 200)
        mLoadMoreListener?.loadComplete()
    }

    /**
     * 是否显示两页以上的内容 默认开启分页
     */
    protected open val isMultiPage: Boolean
        get() = true

    /**
     * 获取列表布局管理器
     */
    private val layoutManager: RecyclerView.LayoutManager
        get() {
            val layoutManager = provideLayoutManager()

            if (layoutManager is GridLayoutManager) {
                val size = layoutManager.spanCount
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // When the list shows only the empty state, that item takes every span
                        // (for example, 3 of 3) so it fills the row; other items take one span.
                        return if (mItems.isNotEmpty() && mItems[0] is EmptyViewModel) {
                            //特定的空状态 占满一行
                            size
                        } else {
                            1
                        }
                    }
                }
            }

            return layoutManager
        }

    /**
     * 列表控件
     */
    protected val recyclerView: RecyclerView?
        get() = findViewById(R.id.recyclerView) as RecyclerView?

    /**
     * 下拉刷新控件
     */
    protected val refreshLayout: VerticalSwipeRefreshLayout?
        get() = swipe_refresh_layout

    /**
     * 列表数据
     */
    protected val items: Items
        get() = mItems

    /**
     * 提供列表布局管理器 默认返回线性布局
     */
    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        // The default is a vertical linear list.
        return SafeLinearLayoutManager(activity).apply { this.orientation = RecyclerView.VERTICAL }
    }

    /**
     * 提供默认空状态 ViewBinder
     */
    open fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return TextViewBinder()
    }

    /**
     * 提供默认列表布局
     */
    open fun provideContentView(): Int {
        return R.layout.fragment_recyclerview
    }

    /**
     * 数据过滤
     */
    open fun filterData(originItems: List<Any>): List<Any> {
        // Returns the rows unchanged. An override that returns an empty list for a non-empty page
        // makes processData fetch the following page.
        return originItems
    }

    protected abstract fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter)
}
