/*
 * Runs a reading check-in screen. It loads the existing check-in entries for the series id shared
 * through the activity's ViewModel, then shows either an upload grid (when there are no entries)
 * or a read-only grid with the user's avatar and name. One list, signResults, backs a single
 * adapter for whichever grid is shown, and it also holds a placeholder entry with id -1000.
 * Pressing upload sends each entry with a non-negative id to the presenter, and onUploadResult
 * collects the returned ids. Once the count matches, they are submitted with cbsId, and a
 * successful submit posts an event and leaves the screen.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import app.click.UserManager;
import com.zendavo.chinese.di.component.DaggerReadSignComponent;
import com.zendavo.chinese.event.EvNextCandidate;
import com.zendavo.chinese.http.model.PunchBean;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.ReadSignView;
import com.zendavo.chinese.mvp.presenter.ReadSignPresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.ReadSignAdapter;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.widget.GridSpacingItemDecoration;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReadSignFragment extends BaseFragment<ReadSignPresenter> implements ReadSignView {
    @BindView(R.id.tv_titleText)
    public TextView tvTitleText;
    @BindView(R.id.rv_sign)
    public RecyclerView rvSign;
    @BindView(R.id.rv_upload)
    public RecyclerView rvUpload;
    @BindView(R.id.group_upload)
    public Group groupUpload;
    @BindView(R.id.group_sign)
    public Group groupSign;
    @BindView(R.id.riv_user_icon)
    public RoundedImageView rivUserIcon;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;

    /**
     * Backing list of signAdapter, shared by both grids; every change to it here is followed by
     * notifyDataSetChanged so the adapter sees it.
     */
    public List<PunchBean.ResultBean> signResults;
    public ReadSignAdapter signAdapter;
    /**
     * Series id read once in initData and used both for fetching entries and for the final
     * submission.
     */
    public int cbsId;
    /**
     * Set by updateUploadSlot to the placeholder position that method computes.
     */
    public int uploadIndex;
    /**
     * Reset on each upload press and grown in onUploadResult, one id per response.
     */
    public List<Integer> uploadedIds;
    public int uploadedCount;

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component that injects mPresenter, which initData and the click
        // handlers call.
        DaggerReadSignComponent.builder().appComponent(appComponent)
                .view(this).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.du_fragment_layout_sign, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the adapter and the presenter request so both have a list to work on.
        signResults = new ArrayList<>();
        uploadedIds = new ArrayList<>();
        tvTitleText.setText(R.string.read_card);

        // Scoping the provider to the activity gives the SeriesBookBean instance shared with the
        // host activity rather than a fresh one for this fragment.
        SeriesBookBean seriesBookBean = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class);
        cbsId = seriesBookBean.getCbsId();
        // The response comes back through showSignData.
        mPresenter.getSignData(cbsId);

        signAdapter = new ReadSignAdapter(signResults);
        // Add asks for storage permission through StoragePermissionCallback, delete edits the
        // list, and play opens a video.
        signAdapter.setOnPunchClickListener(new ReadSignAdapter.OnPunchClickListener() {
            @Override
            public void onAddClick() {
                //  申请存储权限
                PermissionUtil.externalStorage(new StoragePermissionCallback(ReadSignFragment.this),
                        new RxPermissions(ReadSignFragment.this),
                        ArmsUtils.obtainAppComponentFromContext(mContext).rxErrorHandler());
            }

            @Override
            public void onDeleteClick(PunchBean.ResultBean data) {
                //  删除选中的图片
                signResults.remove(data);
                // Re-run after removal so the placeholder entry is still present.
                updateUploadSlot();
                signAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPlayClick(PunchBean.ResultBean data) {
                //  查看视频
                ((SeriesDetailActivity) mContext)
                        .addFragment(VideoPlayerFragment.newInstance(ReadSignFragment.class.getSimpleName(),
                                data.getRes_url()));
            }
        });
    }

    @Override
    public void showSignData(PunchBean punchBean) {
        signResults.clear();
        signResults.addAll(punchBean.getResult());
        // No entries yet means upload mode: a 4-column grid with delete buttons; otherwise a
        // 3-column read-only grid.
        if (signResults.isEmpty()) {
            groupUpload.setVisibility(View.VISIBLE);
            groupSign.setVisibility(View.GONE);
            //  初始化 UPLOAD 条目
            updateUploadSlot();
            signAdapter.setDeleteMode(true);
            rvUpload.setAdapter(signAdapter);
            rvUpload.setLayoutManager(new GridLayoutManager(mContext, 4));
            rvUpload.addItemDecoration(new GridSpacingItemDecoration(4, ArmsUtils.dip2px(mContext, 8), ArmsUtils.dip2px(mContext, 8)));
        } else {
            groupUpload.setVisibility(View.GONE);
            groupSign.setVisibility(View.VISIBLE);
            //  显示用户头像
            ImageLoaderHolder.getInstance().loadImage(mContext, UserManager.getInstance().getAvatarUrl(), rivUserIcon, R.drawable.du_pic_default);
            tvUserName.setText(UserManager.getInstance().getUserInfo().getZh_name());
            rvSign.setAdapter(signAdapter);
            rvSign.setLayoutManager(new GridLayoutManager(mContext, 3));
            rvSign.addItemDecoration(new GridSpacingItemDecoration(3, ArmsUtils.dip2px(mContext, 8), ArmsUtils.dip2px(mContext, 8)));
            signAdapter.setDeleteMode(false);
        }
        // Needed in both branches because the list contents were replaced above.
        signAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 199 is handled; other results are left to the
        // superclass.
        if ((Activity.RESULT_OK == resultCode) && (199 == requestCode)) {
            List<String> imagePaths = data.getStringArrayListExtra("extra_result_selection_path");
            for (int i = 0; i < imagePaths.size(); i++) {
                String imagePath = imagePaths.get(i);
                PunchBean.ResultBean bean = new PunchBean.ResultBean();
                bean.setRes_url(imagePath);
                // Inserting at index 0 keeps the placeholder at the end; paths [a, b] added to [P]
                // give [b, a, P].
                signResults.add(0, bean);
            }
            updateUploadSlot();
            signAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 确保列表中存在 UPLOAD 按钮条目（id 为 -1000），并记录其位置
     */
    public final void updateUploadSlot() {
        // Size is taken before any placeholder is appended, so it counts only the entries already
        // present.
        int size = signResults.size();
        //  如果没有上传按钮，则添加
        boolean wasAdded = false;
        for (int i = 0; i < size; i++) {
            PunchBean.ResultBean bean = signResults.get(i);
            if (-1000 == bean.getId()) {
                wasAdded = true;
                break;
            }
        }
        // For [b, a] (size 2, no placeholder) the placeholder goes to index 2 and uploadIndex is
        // 2; for [b, a, P] (size 3) uploadIndex is 2.
        if (!wasAdded) {
            PunchBean.ResultBean bean = new PunchBean.ResultBean();
            bean.setId(-1000);
            signResults.add(bean);
            uploadIndex = size;
        } else {
            uploadIndex = size - 1;
        }

        //  原有条目超过 6 条时，移除该数量对应的最后一项
        if (size > 6) {
            signResults.remove(size - 1);
        }
    }


    @OnClick({R.id.btn_upload})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_upload) {
            // A list holding only the placeholder has size 1, so at least one photo must exist.
            if (!signResults.isEmpty() && (signResults.size() != 1)) {
                // Counters restart so that only responses from this round are matched against the
                // photo count.
                uploadedCount = 0;
                uploadedIds.clear();
                for (int i = 0; i < signResults.size(); i++) {
                    PunchBean.ResultBean bean = signResults.get(i);
                    // Negative ids, such as the placeholder's -1000, are skipped; res_url is read
                    // as a local file path.
                    if (bean.getId() >= 0) {
                        File file = new File(bean.getRes_url());
                        // The file is sent as multipart content under the form field "file" with
                        // its own name.
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
                        // One request per photo; each success is reported through onUploadResult.
                        mPresenter.uploadImage(part);
                    }
                }
            } else {
                showMessage(getString(R.string.pleaseChooseSignPhoto));
            }
        }
    }

    @Override
    public void onUploadResult(UploadBean uploadBean) {
        // Ids are appended in the order the presenter calls back, not in list order.
        uploadedCount++;
        uploadedIds.add(uploadBean.getId());
        // Submission waits for every photo: each entry but the upload slot (id -1000) was sent.
        int photoCount = 0;
        for (PunchBean.ResultBean bean : signResults) {
            if (bean.getId() >= 0) photoCount++;
        }
        // With 3 photo entries in the list, submission happens on the third callback.
        if (uploadedCount == photoCount) {
            mPresenter.submitReadSign(cbsId, uploadedIds.toArray(new Integer[uploadedIds.size()]));
        }
    }

    @Override
    public void onSignSubmitted() {
        // The event is posted before the host activity goes back.
        EventBusManager.getInstance().post(new EvNextCandidate());
        showMessage(getString(R.string.submittedSign));
        ((SeriesDetailActivity) mContext).onBackPressed();
    }

    
    /** What the photo grid reports: the add card, and a photo's delete and play buttons. */
    public interface PunchActionListener {
        void onAddClick();

        void onDeleteClick(PunchBean.ResultBean data);

        void onPlayClick(PunchBean.ResultBean data);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before showing the snackbar.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }
}
