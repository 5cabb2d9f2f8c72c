/*
 * Shows the signed-in user's Chinese name and avatar from UserManager and lets the user replace
 * the avatar. When the picker returns an image, the file is uploaded as a multipart part. The
 * presenter then sets the uploaded id as the avatar, and onAvatarUpdated reloads the image and
 * posts UserInfoUpdateEvent on the event bus for other listeners. Going back asks the presenter to
 * reload the user info.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.presenter.MinePresenter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import com.zendavo.chinese.di.component.DaggerMineComponent;
import com.zendavo.chinese.event.UserInfoUpdateEvent;
import app.click.UserManager;
import com.zendavo.chinese.mvp.contract.MineView;
import app.store.ImageLoaderHolder;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.EnumSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserDetailFragment extends BaseFragment<MinePresenter> implements MineView {

    @BindView(R.id.cl_title_bar)
    public ConstraintLayout clTitleBar;
    @BindView(R.id.tv_title)
    public TextView tvTitleText;
    @BindView(R.id.riv_header)
    public RoundedImageView rivHeader;
    @BindView(R.id.tv_name)
    public TextView tvName;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_detail, group, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        clTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        tvTitleText.setText(R.string.user_info);

        // Both values are read from UserManager once here; later, onAvatarUpdated refreshes only
        // the avatar.
        tvName.setText(UserManager.getInstance().getUser().getZh_name());
        ImageLoaderHolder.getInstance().load(mContext, UserManager.getInstance().getAvatarUrl(), rivHeader);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerMineComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    /** Opens the image picker: one image, with camera capture; the result comes to onActivityResult (199). */
    @OnClick(R.id.tv_modify_name)
    public void onClick(View view) {
        SelectionCreator creator = Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP));
        creator.countable(true);
        creator.maxSelectable(1);
        // -1 is Android's unspecified screen orientation, so the picker follows the device.
        creator.restrictOrientation(-1);
        creator.thumbnailScale(0.85F);
        creator.imageEngine(new GlideEngine());
        creator.capture(true);
        // The authority must match the app's FileProvider, or camera capture cannot get a URI for
        // the photo file.
        creator.captureStrategy(new CaptureStrategy(true, "com.zendavo.chinese.app.fileprovider"));
        creator.theme(R.style.Matisse_Zhihu);
        // 199 is the request code that onActivityResult checks.
        creator.forResult(199);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (Activity.RESULT_OK == resultCode && 199 == requestCode) {
            // Matisse returns the selected file paths under this extra; with maxSelectable(1)
            // there is one entry, so only paths.get(0) is read.
            List<String> paths = data.getStringArrayListExtra("extra_result_selection_path");

            File file1 = new File(paths.get(0));
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file1);
            // The part goes in the form field named file and keeps the picked file's own name, so
            // a picked image.jpg is sent as file with filename image.jpg.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file1.getName(), requestFile);

            mPresenter.upload(body);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onBackPressed() {
        mPresenter.loadUserInfo();
    }

    @Override
    public void onUploadSuccess(UploadBean uploadBean) {
        // updateAvatar takes the id returned by the upload, not a URL.
        mPresenter.updateAvatar(uploadBean.getId());
    }

    @Override
    public void onAvatarUpdated() {
        // The avatar URL is read from UserManager again, so the new image shows only once that
        // value reflects the update.
        ImageLoaderHolder.getInstance().load(mContext, UserManager.getInstance().getAvatarUrl(), rivHeader);
        // 更新成功
        EventBusManager.getInstance().post(new UserInfoUpdateEvent());
    }
}
