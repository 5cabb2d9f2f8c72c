/*
 * Shows a course ware page in a full-screen WebView and lets the user pick another book and unit
 * from a paged popup. initData configures the WebView and asks the presenter for the course ware.
 * showCourseWare loads the matching unit's page and then requests the series' books.
 * showCourseBooksList builds the popup, selects the current book and requests its first page of
 * units. showCourseBookUnits appends each page and updates paging. pageNum, bookPopup.pageIndex,
 * bookUnits and currentBook are shared across these steps, and switchBook, loadNextPage and
 * showUnit need bookPopup or currentBook to be set first.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseBookUnitsBean;
import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.http.model.CourseWareBean;
import com.zendavo.chinese.mvp.presenter.CourseWarePresenter;
import com.zendavo.chinese.mvp.ui.adapter.CourseBookAdapter;
import com.zendavo.chinese.mvp.ui.adapter.CourseUnitAdapter;
import com.zendavo.chinese.mvp.ui.dialog.SimpleDialog;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.contract.CourseWareView;
import app.dialog.CourseBookPopup;
import app.di.component.AppManagerProvider;
import app.di.component.ApplicationProvider;
import app.di.component.GsonProvider;
import app.di.component.ImageLoaderProvider;
import app.di.component.RepositoryManagerProvider;
import app.di.component.RxErrorHandlerProvider;
import model.CourseWareModuleFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import mvp.subscriber.PresenterProvider;

import java.util.ArrayList;

/**
 * 课件显示Activity
 */
public class CourseWareActivity extends BaseActivity<CourseWarePresenter>
        implements CourseWareView, CourseBookPopup.OnCourseSelectListener
{
    @BindView(R.id.wv_course)
    WebView wvCourse;
    @BindView(R.id.iv_full)
    ImageView ivFull;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_orientation)
    ImageView ivOrientation;
    /**
     * The title bar that the iv_full click slides out and back in.
     */
    @BindView(R.id.view_title)
    View viewTitle;

    /**
     * pageNum is 1-based and always equals bookPopup.pageIndex after any load request.
     */
    public int seriesId;
    public String domain;
    /**
     * bookId and bookUnitId come from the course ware response and are used to preselect the book
     * and unit in the popup; they stay 0 if no unit matches.
     */
    public int bookId, bookUnitId, pageNum = 1;
    /**
     * Both flags start false and are flipped by the iv_orientation and iv_full clicks.
     */
    public boolean landscape, titleHidden;

    public CourseBooksBean.BooksBean currentBook;
    public CourseBookPopup bookPopup;

    /**
     * These are raw ArrayLists, so their entries are cast back to their bean types when read.
     * bookUnits collects every loaded page of the current book and is emptied by switchBook.
     */
    public ArrayList books;
    public ArrayList bookUnits;
    public ArrayList wareUnits;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().setStatusBarColor(Color.parseColor("#A0E9FF"));
        wvCourse.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wvCourse.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = wvCourse.getSettings();
        // The course pages run JavaScript. The next setting lets media play without a tap, and a
        // text zoom of 100 keeps page text from following the system font size.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setTextZoom(100);
        // On any certificate error the load is cancelled through handler.cancel() instead of
        // proceeding. A dialog then offers one button that dismisses itself and closes this
        // screen.
        wvCourse.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SimpleDialog dialog = SimpleDialog.newSslErrorInstance(getString(R.string.app_course_error_course_load));
                dialog.mode = 1;
                dialog.setListener(new SimpleDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onSingleClick() {
                        dialog.dismiss();
                        killMyself();
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
                handler.cancel();
            }
        });

        // The lists must exist before the presenter callbacks append to them.
        wareUnits = new ArrayList<>();
        books = new ArrayList<>();
        bookUnits = new ArrayList<>();

        String courseId = getIntent().getStringExtra("course_id");
        // series_ids falls back to 1 when the extra is absent. course_id is passed to the
        // presenter as read, even when it is null.
        seriesId = getIntent().getIntExtra("series_ids", 1);
        mPresenter.loadCourseWare(courseId);
    }

    @Override
    public void showCourseWare(CourseWareBean bean) {
        // domain is kept because later unit pages, in showUnit, are built from it as well.
        domain = bean.getDomain();
        wareUnits.addAll(bean.getBook_units());
        // Only the unit whose bu_id equals the response's own bu_id is loaded. Its URL is domain
        // joined directly to talk_url, with no separator added. If no unit matches, no page loads
        // and bookId stays 0.
        for (int key = 0; key < wareUnits.size(); key++) {
            CourseWareBean.BookUnitsBean it = (CourseWareBean.BookUnitsBean) wareUnits.get(key);
            if (bean.getBu_id() != it.getBu_id())
                continue;
            bookId = it.getBook_id();
            bookUnitId = it.getBu_id();
            wvCourse.loadUrl(domain + it.getTalk_url());
            tvName.setText(String.format("%s - %s", it.getBook_name(), it.getBu_title()));
            break;
        }

        // Requested after bookId is set above, because showCourseBooksList uses bookId to find the
        // current book.
        mPresenter.loadCourseWareList(seriesId);
    }

    @Override
    public void showCourseBooksList(CourseBooksBean bean) {
        books.addAll(bean.getBooks());
        // A new popup is made on each call. It opens on the page in pageNum and reports the user's
        // choices back to this activity.
        bookPopup = new CourseBookPopup(CourseWareActivity.this, books);
        bookPopup.pageIndex = pageNum;
        bookPopup.listener = this;

        // Finds the book whose id equals bookId, then scrolls to it and marks it as selected in
        // the book adapter.
        for (int key = 0; key < books.size(); key++) {
            CourseBooksBean.BooksBean it = (CourseBooksBean.BooksBean) books.get(key);
            if (it.getId() != bookId)
                continue;
            currentBook = it;
            bookPopup.bookList.scrollToPosition(key);
            CourseBookAdapter bookAdapter = bookPopup.bookAdapter;
            bookAdapter.selectedPosition = key;
            bookAdapter.notifyDataSetChanged();
            break;
        }

        // If no book matched bookId, currentBook stays null and no units are requested.
        if (currentBook != null)
            mPresenter.loadCourseBookUnits(currentBook.getId(), pageNum);
    }

    @Override
    public void showCourseBookUnits(CourseBookUnitsBean bean) {
        // When a total is present, its first entry gives the item count. For example, with a total
        // of 25, maxItems of 10 and pageIndex 2, 25 <= 20 is false, so more data stays available
        // and load-more stays on. At pageIndex 3, 25 <= 30 turns both off. A non-null total list
        // must therefore hold at least one entry.
        if (bean.getTotal() != null) {
            int totalNum = bean.getTotal().get(0).getTotal_num();
            bookPopup.pageTotal = totalNum;
            int pageSize = bookPopup.maxItems;
            SmartRefreshLayout refreshLayout = bookPopup.refreshLayout;
            refreshLayout.setNoMoreData(totalNum <= bookPopup.pageIndex * pageSize);
            refreshLayout.setEnableLoadMore(totalNum > bookPopup.pageIndex * pageSize);
        }

        // Pages pile up in bookUnits, and the popup's list is replaced with the whole pile, so
        // earlier pages stay visible. finishLoadMore ends the popup's loading state.
        bookUnits.addAll(bean.getBookUnits());
        bookPopup.refreshLayout.finishLoadMore();
        bookPopup.units.clear();
        bookPopup.units.addAll(bookUnits);
        bookPopup.unitAdapter.notifyDataSetChanged();

        // Preselection runs only on the first page, so loading later pages does not move the
        // selection. If bookUnitId is not on page 1, index 0 is selected.
        if (pageNum == 1) {
            int unitIndex = 0;
            for (int key = 0; key < bookUnits.size(); key++) {
                CourseBookUnitsBean.BookUnitsBean it = (CourseBookUnitsBean.BookUnitsBean) bookUnits.get(key);
                if (it.getId() != bookUnitId)
                    continue;
                unitIndex = key;
                break;
            }
            bookPopup.unitIndex = unitIndex;
            bookPopup.unitList.scrollToPosition(unitIndex);
            CourseUnitAdapter unitAdapter = bookPopup.unitAdapter;
            unitAdapter.selectedPosition = unitIndex;
            unitAdapter.notifyDataSetChanged();
        }
    }

    public final void switchBook(CourseBooksBean.BooksBean item) {
        // Paging restarts at 1 and both unit lists are emptied before the request, so the new
        // book's units do not append to the old book's units. The unit selection goes back to the
        // first row.
        pageNum = 1;
        bookUnits.clear();
        bookPopup.units.clear();
        CourseUnitAdapter unitAdapter = bookPopup.unitAdapter;
        unitAdapter.selectedPosition = 0;
        unitAdapter.notifyDataSetChanged();
        unitAdapter.notifyDataSetChanged();
        bookPopup.pageIndex = pageNum;
        currentBook = item;
        mPresenter.loadCourseBookUnits(item.getId(), pageNum);
    }

    /**
     * The popup's page must advance together with pageNum. showCourseBookUnits reads
     * bookPopup.pageIndex to decide whether more can load.
     */
    public final void loadNextPage() {
        // Throws if currentBook is still null.
        bookPopup.pageIndex = ++pageNum;
        mPresenter.loadCourseBookUnits(currentBook.getId(), pageNum);
    }

    public final void showUnit(CourseBookUnitsBean.BookUnitsBean item) {
        // Uses domain from the course ware response and the name of currentBook, so it needs a
        // book to have been matched or chosen first.
        wvCourse.loadUrl(domain + item.getTalk_url());
        tvName.setText(String.format("%s - %s", currentBook.getName(), item.getTitle()));
    }

    @OnClick({R.id.iv_quit, R.id.iv_course, R.id.iv_full, R.id.iv_orientation})
    public void onClick(View view) {
        // The view's id picks the action; the four ids handled are the ones listed in @OnClick.
        switch (ViewHelper.getViewId(view)) {
            case R.id.iv_quit:
                wvCourse.getSettings().setBuiltInZoomControls(true);
                // The WebView is destroyed before the activity finishes, so it must not be used
                // after this point.
                wvCourse.destroy();
                killMyself();
                break;
            case R.id.iv_course:
                //选择书籍
                if (bookPopup != null && bookPopup.isShowing()) {
                    bookPopup.dismiss();
                } else if (bookPopup != null) {
                    // Dim the background while the popup is shown
                    Activity activity = bookPopup.activity;
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    // A window alpha of 0.5 together with FLAG_DIM_BEHIND darkens the activity
                    // while the popup is shown at the bottom.
                    attributes.alpha = 0.5F;
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(attributes);
                    bookPopup.showAtLocation(wvCourse, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_full:
                // titleHidden still holds the old state here. When the bar is hidden, it is made
                // visible at once and slides in. Otherwise it slides out, and it is set to GONE
                // only when the animation ends, so it stays visible while it moves.
                if (titleHidden) {
                    viewTitle.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
                    viewTitle.startAnimation(animation);
                } else {
                    Animation animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.top_out);
                    viewTitle.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewTitle.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                // Flips titleHidden and picks the icon for the new state in one expression:
                // full_screen while the bar is hidden, icon_maximize while it is shown.
                ivFull.setImageResource((titleHidden = !titleHidden) ? R.mipmap.full_screen : R.mipmap.icon_maximize);
                break;
            case R.id.iv_orientation:
                // The orientation is chosen from landscape before it is flipped below, while the
                // icon reflects the flipped value.
                int orientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                setRequestedOrientation(orientation);
                ivOrientation.setImageResource((landscape = !landscape) ? R.mipmap.icon_orientation2 : R.mipmap.icon_orientation);
                break;
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Hides the navigation and status bars and makes the window fullscreen, then returns the
        // layout id for this screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.app_layout_activity_couse_ware;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused along with the activity, so page processing stops
        // while the activity is in the background.
        wvCourse.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wvCourse.onPause();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Wire the model and presenter providers by hand
        RepositoryManagerProvider repositoryManager = new RepositoryManagerProvider(appComponent);
        GsonProvider gson = new GsonProvider(appComponent);
        ApplicationProvider application = new ApplicationProvider(appComponent);
        Provider modelProvider = DoubleCheck.provider(new CourseWareModuleFactory(repositoryManager, gson, application, 2));
        Provider viewProvider = InstanceFactory.create(this);
        RxErrorHandlerProvider rxErrorHandler = new RxErrorHandlerProvider(appComponent);
        ImageLoaderProvider imageLoader = new ImageLoaderProvider(appComponent);
        AppManagerProvider appManager = new AppManagerProvider(appComponent);
        BaseActivity_MembersInjector.injectMPresenter(this,
                (CourseWarePresenter) DoubleCheck.provider(new PresenterProvider(modelProvider, viewProvider, rxErrorHandler, application, imageLoader, appManager, 2)).get());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message is rejected before it is shown as snackbar text.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // A null intent is rejected before the start is handed to ArmsUtils.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

}
