/*
 * Shows a medal achievement poster and lets the user save the scrollable poster area as a PNG in
 * the public DCIM folder. initData sets up the book list and asks the presenter for the medal
 * detail using the "id" intent extra. The presenter answers through showMedalDetail, which fills
 * the header, QR code, certificate and texts, appends the books, and stores medal and student. The
 * save button first checks storage or media permissions. If any are missing, a dialog asks again
 * or opens system settings, depending on permissionRequestType. Otherwise savePoster runs.
 * posterSaving blocks overlapping save clicks, and savePoster fails with a message until medal has
 * been set.
 */
package com.zendavo.chinese.mvp.ui.activity;

import app.store.FastClickGuard;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.callback.MediaScanListener;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.MedalDetailBean;
import com.zendavo.chinese.mvp.presenter.AchievementPresenter;
import com.zendavo.chinese.mvp.ui.adapter.AchievementDetailAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import org.apache.commons.lang3.StringUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalnotra.tools.PermissionUtil;
import app.ui.callback.PosterPermissionCallback;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.core.content.PermissionChecker;
import app.contract.AchievementView;
import app.di.component.AchievementComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.store.ImageLoaderHolder;
import app.store.PermissionMessages;

public class AchievementPosterActivity extends BaseActivity<AchievementPresenter> implements AchievementView {

    @BindView(R.id.nsvAchievementDetail)
    NestedScrollView nsvAchievementDetail;
    @BindView(R.id.clAchievementDetail)
    ConstraintLayout clAchievementDetail;
    @BindView(R.id.rivUserHeader)
    RoundedImageView rivUserHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.tvCongratulations)
    TextView tvCongratulations;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.rvAchievement)
    RecyclerView rvAchievement;
    @BindView(R.id.ivCertificate)
    ImageView ivCertificate;
    @BindView(R.id.ivQrcode)
    ImageView ivQrcode;
    @BindView(R.id.btnSwitchSavePoster)
    Button btnSwitchSavePoster;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.groupQrcode)
    Group groupQrcode;
    @BindView(R.id.btnSavePoster)
    Button btnSavePoster;

    /**
     * Built with mode 1 over bookList in initData; showMedalDetail appends to its allItems and
     * refreshes it.
     */
    public AchievementDetailAdapter adapter;
    public ArrayList bookList;
    public MedalDetailBean.Student student;
    /**
     * Stays null until showMedalDetail receives a non-empty book list; savePoster refuses to save
     * while it is null.
     */
    public MedalBean medal;

    /**
     * 是否显示二维码
     */
    public boolean qrcodeVisible = true;
    /**
     * True only while a save click is being handled; onClick returns early while it is set, and
     * every exit path of onClick and savePoster resets it.
     */
    public boolean posterSaving;

    /**
     * Starts at 0. Besides picking the dialog action, it is passed to PermissionMessages for the
     * message text, and the value 2 swaps the confirm label to R.string.no_permission_confirm.
     */
    public int permissionRequestType = 0;

    /**
     * Absolute path of the most recent poster file; savePoster also hands it to the media scanner.
     */
    public String posterPath;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_achievement_poster;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bookList = new ArrayList<>();
        adapter = new AchievementDetailAdapter(1, bookList);
        rvAchievement.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvAchievement.setAdapter(adapter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Falls back to id 0 when the extra is absent; the result arrives later through
        // showMedalDetail, not as a return value.
        mPresenter.loadMedalDetail(getIntent().getIntExtra("id", 0));
    }

    @OnClick({R.id.iv_poster_back, R.id.btnSwitchSavePoster, R.id.btnSavePoster})
    public void onClick(View view) {
        // Clicks that FastClickGuard reports as too fast for this view id are dropped before any
        // branch runs.
        if (FastClickGuard.isFastClick(view.getId())) return;

        int viewId = view.getId();
        if (viewId == R.id.iv_poster_back) {
            killMyself();
        } else if (viewId == R.id.btnSwitchSavePoster) {
            // INVISIBLE rather than GONE keeps the QR code's space, so the poster layout does not
            // shift; the switch button's selected state is true while the code is hidden.
            qrcodeVisible = !qrcodeVisible;
            if (qrcodeVisible) {
                ivQrcode.setVisibility(View.VISIBLE);
            } else {
                ivQrcode.setVisibility(View.INVISIBLE);
            }
            btnSwitchSavePoster.setSelected(!qrcodeVisible);
        } else if (viewId == R.id.btnSavePoster) {
            if (posterSaving) return;
            // The flag is set before the permission check and cleared again once the
            // permission dialog below is shown.
            posterSaving = !posterSaving;
            String[] permissions;
            // Below Android 13 (API 33) the legacy storage pair is checked; from API 33 on, the
            // three media permissions are checked instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                permissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            }
            // When skipPermissionCheck is true, no check is made and the poster is saved directly.
            if (!skipPermissionCheck) {
                // Collects only the permissions not yet granted; an empty list means everything is
                // granted and the code falls through to savePoster.
                List<String> noPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        noPermissions.add(permission);
                    }
                }

                if (!noPermissions.isEmpty()) {
                    // Title and message always describe permissions[0], whichever permission is
                    // actually missing; e.g. on API 33+ with only READ_MEDIA_VIDEO denied, the
                    // text still names READ_MEDIA_AUDIO.
                    CommonDialog dialog = CommonDialog.newInstanceWithButtons(String.format("%s%s", getString(R.string.request_any_permission), PermissionMessages.getPermissionName(permissions[0])), PermissionMessages.getPermissionMessage(permissionRequestType, 4, permissions[0]),
                            getString(R.string.cancel), getString(2 == permissionRequestType ? R.string.no_permission_confirm : R.string.confirm));
                    dialog.gravity = Gravity.START;
                    dialog.showDialog(getSupportFragmentManager());
                    dialog.setOnOptionClickListener(() -> {
                        dialog.dismiss();
                        // PosterPermissionCallback sets 1 after a denial and 2 after "never ask
                        // again". States 0 and 1 ask again, 2 opens the system settings.
                        if (permissionRequestType == 0 || permissionRequestType == 1) {
                            // Requests the whole permissions array, not just the missing ones;
                            // PosterPermissionCallback records the outcome in
                            // permissionRequestType for the next attempt.
                            com.jess.arms.utils.PermissionUtil.requestPermission(new PosterPermissionCallback(this),
                                    new RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(), permissions);
                        } else if (permissionRequestType == 2) {
                            PermissionUtil.gotoPermission(this);
                        }
                    });
                    // This click ends without saving; the flag is reset so a later click can check
                    // again.
                    posterSaving = false;
                    return;
                }
            }
            savePoster();
        }
    }

    /**
     * When true, onClick skips the permission check and calls savePoster straight away.
     */
    public boolean skipPermissionCheck = false;

    /**
     * Renders the whole scroll content, not just the visible part, into a bitmap. The buttons and
     * tip are hidden so they do not appear in the image. The bitmap is written to DCIM, then the
     * controls are restored, the flag is cleared and a media scan is started.
     */
    public void savePoster() {
        // medal is null until showMedalDetail has succeeded, so an early click ends here.
        if (medal == null) {
            posterSaving = false;
            showMessage(getString(R.string.poster_save_failed));
            return;
        }
        // Hidden only for the draw below; the finally block makes them visible again on success
        // and on failure.
        btnSavePoster.setVisibility(View.GONE);
        btnSwitchSavePoster.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        // Sums the child heights to get the full scrollable height, not the viewport; a 2400 px
        // child in a 1600 px viewport gives a 2400 px tall bitmap.
        int h = 0;
        for (int i = 0; i < nsvAchievementDetail.getChildCount(); i++) {
            h += nsvAchievementDetail.getChildAt(i).getHeight();
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 × 2400 poster takes 10,368,000 bytes in
        // memory.
        Bitmap bitmap = Bitmap.createBitmap(nsvAchievementDetail.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        nsvAchievementDetail.draw(canvas);

        FileOutputStream out = null;
        // 只有写文件出错时提示失败，其余情况提示已保存
        boolean saveFailed = false;
        try {
            // The name is a 14-digit yyyyMMddHHmmss stamp, a hyphen, the book name and ".png"; two
            // saves of the same book within one second write to the same path.
            @SuppressLint("DefaultLocale") String defaultTitle = String.format("%s-%s.png", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), medal.getBookName());
            posterPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + defaultTitle;
            out = new FileOutputStream(posterPath);
            // PNG is lossless, so Android ignores the quality value 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saveFailed = true;
            showMessage(getString(R.string.poster_save_failed));
        } finally {
            if (!saveFailed) {
                showMessage(getString(R.string.poster_saved));
            }
            btnSavePoster.setVisibility(View.VISIBLE);
            btnSwitchSavePoster.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
            posterSaving = false;

            // Runs in finally, so the scan is requested even after a failed write;
            // MediaScanListener receives the result.
            MediaScannerConnection.scanFile(this, new String[]{posterPath}, null, new MediaScanListener());
            // Errors while closing are swallowed and do not change the message already shown.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // ignore exception
            }
        }
    }

    @Override
    public void showMedalDetail(MedalDetailBean medalDetailBean) {
        List<MedalDetailBean.Book> books = medalDetailBean.getBooks();
        // A null or empty book list shows a message and leaves every field unchanged, so medal
        // stays null and saving keeps failing.
        if (books == null || books.isEmpty()) {
            showMessage("没有数据");
            return;
        }

        student = medalDetailBean.getStudent();
        tvName.setText(student.getNickname());
        ImageLoaderHolder.getInstance().loadImage(this, student.getAvatar(), rivUserHeader, R.drawable.chat_default_header);
        // The QR group is shown only when the student has a non-empty QR code URL.
        if (!StringUtils.isEmpty(student.getQrcodeUrl())) {
            groupQrcode.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getInstance().loadImage(this, student.getQrcodeUrl(), ivQrcode, R.drawable.chat_default_header);
        } else {
            groupQrcode.setVisibility(View.GONE);
        }

        medal = medalDetailBean.getMedal();
        ImageLoaderHolder.getInstance().loadImage(this, medal.getPoster(), ivCertificate, R.drawable.chat_default_header);
        tvTime.setText(medal.getUnpackTime());
        String bookName = medal.getBookName();
        tvBookName.setText(bookName);
        String section1 = medal.getSection1();
        // A medal value of 1 shows section1 as plain text; any other value tries to colour the
        // book name inside it.
        if (medal.getMedal() == 1) {
            tvCongratulations.setText(section1);
        } else {
            // 书名部分用单独的颜色显示
            String[] split = StringUtils.splitByWholeSeparatorPreserveAllTokens(section1, bookName);
            // Colouring needs exactly one occurrence of the book name. For example, "Read X today"
            // with bookName "X" splits into "Read " and " today". Zero or two occurrences, or a
            // null section1, fall back to plain text. The isNotEmpty check matters because an
            // empty separator makes this split on whitespace instead.
            if (split != null && split.length == 2 && StringUtils.isNotEmpty(bookName)) {
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(split[0]);
                spanUtils.append(bookName);
                spanUtils.setForegroundColor(getResources().getColor(R.color.c_ff02c3));
                spanUtils.append(split[1]);
                tvCongratulations.setText(spanUtils.create());
            } else {
                tvCongratulations.setText(medal.getSection1());
            }
        }

        if (!StringUtils.isEmpty(medal.getSection2())) {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(medal.getSection2());
        } else {
            tvDescription.setVisibility(View.GONE);
        }

        // Each book is flagged with setTitle(true) and given its index before it is added.
        for (int i = 0; i < books.size(); i++) {
            MedalDetailBean.Book book = books.get(i);
            book.setTitle(true);
            book.setTitlePosition(i);
        }
        // Books are appended, not replacing what is there, so a second callback would add
        // duplicate rows.
        bookList.addAll(books);
        adapter.allItems.addAll(books);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        // A null message fails here instead of showing an empty toast.
        Preconditions.checkNotNull(message);
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.setDurationIsLong(true);
        toastUtils.show(message);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Creates an AchievementComponent bound to this view and injects its presenter into
        // mPresenter, which initData calls.
        BaseActivity_MembersInjector.injectMPresenter(this, new AchievementComponent(appComponent, this).achievementPresenterProvider.get());
    }

}
