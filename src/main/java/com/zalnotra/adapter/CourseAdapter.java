/*
 * Binds shared course documents into a RecyclerView list and turns a row click into either using a
 * whiteboard courseware or selecting and pausing or resuming a media file. Each row shows the name
 * (with the search key highlighted), type badge, an "in use" label, a cover picked by file kind,
 * and a conversion-status overlay. The "in use" label compares each row against the whiteboard's
 * current document and against localfileid, the media file chosen locally. Callers refresh or
 * replace rows through setLocalfileid, setWhiteBroad, notifyDataChangeOnlyAudioRoom and
 * changDocData, each of which re-binds every row except changDocData.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WhiteBoardConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.RoundBitmapTransformation;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.util.List;
import java.util.Map;

public class CourseAdapter extends BaseRecyclerViewAdapter<ShareDoc> {
    /**
     * "-1" marks that no media file has been chosen here; setLocalfileid skips the media-document
     * lookup for this value.
     */
    private String localfileid = "-1";
    private Context context;
    private List<ShareDoc> docArrayList;
    private final RequestOptions options;
    private String searchKey;
    private CourseDialog.OnUpdateUseUiListener listener;
    private LinearLayout linearLayout;
    private ImageView tk_iv_course_transformation_state;
    private TextView tk_tv_course_transformationing, tk_tv_course_transformation_fail;

    private Bitmap whiteBrodFileName;

    private Map<String, Object> shareMediaAttrs;

    public CourseAdapter(Context context, List<ShareDoc> data, int ItemLayoutId) {
        super(context, data, ItemLayoutId);
        this.docArrayList = data;
        this.context = context;
        // Glide options shared by every cover load: the default cover shows while loading and on
        // error, and the image is center-cropped before its corners are rounded.
        options = new RequestOptions()
                .placeholder(R.drawable.tk_course_pre_default)
                .error(R.drawable.tk_course_pre_default)
                .transforms(new CenterCrop(), new RoundBitmapTransformation(4, 4));
    }


    /**
     * Replaces the entry whose file id matches at the same index, so the row keeps its place; only
     * the first match is swapped. The scan stops at the first null entry, and no refresh is
     * triggered here.
     */
    public void changDocData(ShareDoc fileDoc) {
        if (docArrayList != null && fileDoc != null) {
            for (int i = 0; i < docArrayList.size(); i++) {
                if (docArrayList.get(i) == null)
                    return;
                if (docArrayList.get(i).getFileid().equals(fileDoc.getFileid())) {
                    docArrayList.remove(i);
                    docArrayList.add(i, fileDoc);
                    break;
                }
            }
        }

    }

    public List<ShareDoc> getDocArrayList() {
        return docArrayList;
    }

    public String getLocalfileid() {
        return localfileid;
    }

    @Override
    public void onBindData(final RecyclerViewHolder holder, final ShareDoc fileDoc, int position) {
        if (fileDoc == null) {
            return;
        }
        // Rows are bound with a holder that RecyclerView will not recycle, so bound views are not
        // handed to another row.
        holder.setIsRecyclable(false);

        //课件名
        holder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? fileDoc.getFilename() : onSetKeyColor(fileDoc.getFilename()));
        // The type badge is hidden for placeholder docs that do not exist and for docs with no
        // file type.
        holder.getTextView(R.id.tk_tv_course_type).setVisibility(fileDoc.isNotExists() || TextUtils.isEmpty(fileDoc.getFiletype()) ? View.GONE : View.VISIBLE);

        // A doc that does not exist is shown with the share-pad name, overriding any highlighted
        // name set above.
        if (fileDoc.isNotExists()) {
            holder.getTextView(R.id.tk_tv_course_name).setText(R.string.share_pad);
        }
        //课件类型
        if (fileDoc.getFiletype() != null) {
            holder.getTextView(R.id.tk_tv_course_type).setText(fileDoc.getFiletype().toUpperCase());
        }
        //是否正在使用

        if (fileDoc.getFileid().equals(WhiteBoardConfig.getsInstance().getCurrentFileDoc().getFileid()) || (fileDoc.isMedia() && TextUtils.equals(fileDoc.getFileid(), localfileid))) {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_inuse);
            holder.getTextView(R.id.tk_tv_course_state).setBackgroundColor(0);
            holder.getTextView(R.id.tk_tv_course_state).setTextColor(context.getResources().getColor(R.color.tk_course_state));
        } else {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
        }
        //封面
        if (fileDoc.isMedia()) {
            // For MP4 files the cover is derived from the download path: text before the first dot
            // gets "-1.jpg", so "/up/v.mp4" becomes "/up/v-1.jpg" on the doc server. The doc's own
            // tailor query replaces the default 276x160 centered crop when present.
            if (Tools.isMp4(fileDoc.getFiletype())) {   //视频文件只会有一张自动生成的图片
                // The cover is only requested while the hosting activity is still alive.
                if (fileDoc.getDownloadpath() != null && fileDoc.getDownloadpath().contains(".")
                        && !((TKBaseActivity) mContext).isDestroyed()) {
                    String[] split = fileDoc.getDownloadpath().split("\\.");
                    String coverPath = split[0] + "-1.jpg";
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://").append(SharePadMgr.getInstance().getDocServerAddr()).append(coverPath);
                    sb.append(TextUtils.isEmpty(fileDoc.getTailor()) ? "?imageMogr2/gravity/center/crop/276x160" : "?" + fileDoc.getTailor());
                    Glide.with(mContext).load(sb.toString()).apply(options).into(holder.getImageView(R.id.tk_iv_course_pre));
                }

            } else {
                holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_mp3);
            }
        } else if (fileDoc.getFileprop() == 3) {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_zip);
        } else if (!fileDoc.isNotExists()) {
            // The default image is set first so the row shows it until Glide delivers the
            // first-page thumbnail.
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_pre_default);
            String url = fileDoc.getDocThumb(1);
            TKLog.i("courseImageUrl", url);
            Glide.with(mContext).load(url).apply(options).into(holder.getImageView(R.id.tk_iv_course_pre));
        } else {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_round_4_fff);
        }
        // Patrol and auditor users, and non-existent docs, get no "more" button; the row position
        // stored as its tag lets the adapter's shared click handler find the row.
        holder.getImageView(R.id.tk_iv_course_more).setVisibility(TKUserUtil.mySelf_isPatrol() || TKUserUtil.mySelf_isAuditors() || fileDoc.isNotExists() ? View.GONE : View.VISIBLE);
        holder.getImageView(R.id.tk_iv_course_more).setTag(position);
        holder.getImageView(R.id.tk_iv_course_more).setOnClickListener(this);
        holder.RootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks only act for non-patrol users on fully converted docs, and during class
                // only if the user may draw.
                if (!TKUserUtil.mySelf_isPatrol()
                        && fileDoc.getConverStatus() == 0
                        && (TKUserUtil.mySelf().isCanDraw() || !RoomSession.isClassBegin)) {

                    if (listener != null && fileDoc.isMedia()) {
                        listener.onUseCourse(fileDoc);
                    }

                    if (fileDoc.isMedia()) {//暂停文件

                        //如果当前点击的 的媒体文件 是正在播放的媒体文件
                        if (fileDoc.getFileid().equals(localfileid)) {
                            if (shareMediaAttrs == null) {
                                return;
                            }
                            if (RoomSession.isPublishMp3) {
                                boolean pause = shareMediaAttrs.get("pause") == null ? false : (boolean) shareMediaAttrs.get("pause");
                                TKRoomManager.getInstance().playMedia(pause);
                                return;
                            }
                        }
                        //点击其他的 视频文件
                        localfileid = fileDoc.getFileid();
                        setLocalfileid(localfileid);
                    } else {
                        //如果当前点击的不是媒体文件, 并且不是当前正在使用的课件
                        if (!fileDoc.getFileid().equals(WhiteBoardConfig.getsInstance().getCurrentFileDoc().getFileid())) {
                            if (listener != null) {
                                listener.onUseCourse(fileDoc);
                            }
                        }
                    }

                }
            }
        });
        // Patrol users never see the "in use" label, whatever the check above decided.
        if (TKUserUtil.mySelf_isPatrol()) {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
        }

        // These views are looked up per row on each bind; the fields end up holding the most
        // recently bound row's views.
        linearLayout = holder.itemView.findViewById(R.id.tk_ll_course_transformation_state);
        tk_iv_course_transformation_state = holder.itemView.findViewById(R.id.tk_iv_course_transformation_state);
        tk_tv_course_transformationing = holder.itemView.findViewById(R.id.tk_tv_course_transformationing);
        tk_tv_course_transformation_fail = holder.itemView.findViewById(R.id.tk_tv_course_transformation_fail);


        // Conversion status 0 means converted, so the overlay is hidden; 1 shows the in-progress
        // icon and text; any other value shows the failure text.
        if (fileDoc.getConverStatus() == 0) {
            linearLayout.setVisibility(View.GONE);//转换完成
        } else if (fileDoc.getConverStatus() == 1) {
            linearLayout.setVisibility(View.VISIBLE);
            tk_iv_course_transformation_state.setVisibility(View.VISIBLE);//转换中
            tk_tv_course_transformationing.setVisibility(View.VISIBLE);//转换中
            tk_tv_course_transformation_fail.setVisibility(View.GONE);//转换失败
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tk_iv_course_transformation_state.setVisibility(View.GONE);//转换中
            tk_tv_course_transformationing.setVisibility(View.GONE);//转换中
            tk_tv_course_transformation_fail.setVisibility(View.VISIBLE);//转换失败
        }
    }


    public void notifyDataChangeOnlyAudioRoom() {

        // Replaces the list with the whiteboard's doc list; in audio-only rooms MP4 entries are
        // removed, walking from the end so removals do not shift entries not yet checked.
        List<ShareDoc> docList = WhiteBoardConfig.getsInstance().getDocList();
        docArrayList = docList;
        if (RoomSession.isOnliyAudioRoom && docList != null && docList.size() != 0) {
            for (int i = docArrayList.size() - 1; i >= 0; i--) {
                if ("mp4".equals(docArrayList.get(i).getFiletype())) {
                    docArrayList.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first occurrence is coloured: for "Math lesson" with key "less", start is 5 and the
     * span ends at 9. Needs a non-null searchKey, which onBindData ensures by calling this only
     * when the key is non-empty.
     */
    public SpannableString onSetKeyColor(String str) {
        if (!str.contains(searchKey)) {
            return new SpannableString(str);
        }
        SpannableString spannableString = new
                SpannableString(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.tk_course_state));
        int start = str.indexOf(searchKey);
        int end = str.indexOf(searchKey);
        spannableString.setSpan(redSpan, start, end
                        + searchKey.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void setLocalfileid(String localfileid) {
        // Stops at the first doc with this id and makes it the whiteboard's current media document
        // before the id is stored and rows re-bound.
        if (!TextUtils.equals(localfileid, "-1")) {
            for (ShareDoc shareDoc : docArrayList) {
                if (shareDoc != null && TextUtils.equals(shareDoc.getFileid(), localfileid)) {
                    WhiteBoardConfig.getsInstance().setCurrentMediaDoc(shareDoc);
                    break;
                }
            }
        }
        this.localfileid = localfileid;
        notifyDataSetChanged();
    }

    public void setOnUpdateUseUiLisitener(CourseDialog.OnUpdateUseUiListener listener) {
        this.listener = listener;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Keeps the bitmap and clears the first doc's download path before re-binding all rows.
     */
    public void setWhiteBroad(final Bitmap bitmap) {
        whiteBrodFileName = bitmap;
        if (docArrayList.size() > 0 && docArrayList.get(0) != null) {
            docArrayList.get(0).setDownloadpath("");
        }

        notifyDataSetChanged();

    }

    /**
     * Holds the attributes read on a repeat click of the chosen media; until set, such clicks do
     * nothing.
     */
    public void setShareMediaAttrs(Map<String, Object> shareMediaAttrs) {
        this.shareMediaAttrs = shareMediaAttrs;
    }
}
