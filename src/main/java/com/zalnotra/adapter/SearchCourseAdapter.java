/*
 * Binds cloud-course search results into a list, showing each document's or folder's name with the
 * search term highlighted, a type label, an "in use" label and a preview image fetched from the
 * document server or chosen from built-in icons. The adapter keeps the id of the active media file
 * in localfileid, seeded from WhiteBoardManager when the adapter is created. Owners push state in
 * through the setters (search key, used-file filter, page mode, media attributes) and then get a
 * refresh. Taps on files open them through the OnUpdateUseUiListener, and taps on folders go to
 * the base item-click listener.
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

import com.talmeno.bean.ShareDoc;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WhiteBoardManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.RoundBitmapTransformation;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCourseAdapter extends BaseRecyclerViewAdapter<ShareDoc> {

    /**
     * Id of the active audio or video file; "-1" means none, and it stays so when no media doc is
     * current at construction.
     */
    private String localfileid="-1";
    private boolean hasUsedFileId;//是否过滤是否在当前文件中使用状态
    private String usedFileId;
    private Map<String, Object> shareMediaAttrs;//mp3、mp4的属性
    private String searchKey;//搜索内容
    private boolean isShowCb = false;
    /**
     * Only assigned here; its value is read nowhere in this adapter.
     */
    private boolean osShowCb = false;
    private boolean isSecondaryPage;//是否是二级页面
    private int selectedType;
    private Bitmap whiteBrodFileName;


    /**
     * The constructor reads the current media doc once, so a media file that becomes active later
     * is tracked only through setLocalFileId or a tap.
     */
    public SearchCourseAdapter(Context context, List<ShareDoc> data, int layoutId) {
        super(context, data, layoutId);

        if (WhiteBoardManager.getInstance().getCurrentMediaDoc() != null) {
            localfileid = WhiteBoardManager.getInstance().getCurrentMediaDoc().getFileid();
        }

    }

    @Override
    public void onBindData(final RecyclerViewHolder holder, ShareDoc item, int position) {

        // Views are recycled, so the preview, size label and scale type are reset before each bind
        // to keep an earlier row's image from showing.
        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_course_file_default);
        holder.getTextView(R.id.tk_tv_file_size).setVisibility(View.GONE);
        holder.getImageView(R.id.tk_iv_course_pre).setScaleType(ImageView.ScaleType.FIT_XY);


        //隐藏视频类型文字
        holder.getTextView(R.id.tk_tv_course_type).setVisibility(item.isNotExists() || TextUtils.isEmpty(item.getFiletype()) || TextUtils.isEmpty(item.getFiletype().toUpperCase()) ? View.GONE : View.VISIBLE);
        //显示名称
        if (item.isFile()) {
            if (item.isNotExists()) {
                holder.getTextView(R.id.tk_tv_course_name).setText(R.string.share_pad);
            } else {
                holder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? item.getFilename() : onSetKeyColor(item.getFilename()));
            }
        } else {
            holder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? item.getTitle() : onSetKeyColor(item.getTitle()));
        }
        //显示类型
        if (item.getFiletype() != null) {
            holder.getTextView(R.id.tk_tv_course_type).setText(item.getFiletype().toUpperCase());
        }

        /*is_use 表示该文件是否正在使用
        * 主讲文件都是这个 item.isFile() && TextUtils.equals(item.getFileid(), WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid())
        * */
        boolean is_use = !hasUsedFileId ? (TextUtils.isEmpty(usedFileId) ?
                (item.isFile() && TextUtils.equals(item.getFileid(), WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid()))
                        ||
                        (!item.isFile() && isUseFileFolder(item.getFileid()))
                        || (item.getIsMedia() && TextUtils.equals(item.getFileid(), (localfileid)))
                : !item.isFile() && item.getFileid().equals(usedFileId)
        ) : (item.isFile() && TextUtils.equals(item.getFileid(), WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid()) || (item.getIsMedia() && TextUtils.equals(item.getFileid(), (localfileid))));

        // With no used-file filter and no usedFileId, a row is in use if it is the current
        // whiteboard file, a folder in the whiteboard's folder-id list, or media matching
        // localfileid. With usedFileId set, only a folder with that id counts. When hasUsedFileId
        // is true, folders never count and only the current file or matching media does.
        if (is_use) {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_inuse);
            // A fully transparent background, so only the coloured text marks the state.
            holder.getTextView(R.id.tk_tv_course_state).setBackgroundColor(0x00000000);
            holder.getTextView(R.id.tk_tv_course_state).setTextColor(mContext.getResources().getColor(R.color.tk_course_state));
        } else {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
        }

        //这里是不同类型显示不同图片
        if (item.isFile()) {
            //文件转化图片显示
            String Prefix = "?imageMogr2/gravity/center/crop/";
            // Default crop size for the image query; replaced by "?" plus the tailor value when
            // the document has one.
            String widthHeight = "276x160";

            // File previews are picked by type: fixed icons for mp3 and zip, a server frame for
            // video types, and for everything else either the doc thumbnail or the first page
            // image.
            switch (item.getFiletype()) {
                case "mp3":
                    holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_mp3);
                    break;
                case "mp4":
                case "wav":
                case "wmv":
                    if(item.getSwfpath().contains(".")){
                        // mContext must be a TKBaseActivity for this cast; once that activity is
                        // destroyed the load is skipped and the default image stays.
                        if(((TKBaseActivity) mContext).isDestroyed()){
                            break;
                        }
                        String[] Suffix = item.getSwfpath().split("\\.");
                        String path = Suffix[0] + "-1" + ".jpg";
                        if(TextUtils.isEmpty(item.getTailor())){
                            Glide.with(mContext)
                                    .load("https://"+ SharePadMgr.getInstance().getDocServerAddr() + path + Prefix + (widthHeight))
                                    .into(holder.getImageView(R.id.tk_iv_course_pre));
                        }else{
                            widthHeight = "?"+item.getTailor();
                            Glide.with(mContext)
                                    .load("https://"+ SharePadMgr.getInstance().getDocServerAddr() + path + (widthHeight))
                                    .into(holder.getImageView(R.id.tk_iv_course_pre));
                        }
                    }
                    break;
                case "zip":
                    holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_zip);
                    break;
                default:
                    // For fileprop 2 the zip icon is shown centred first, then the doc thumbnail
                    // replaces it, with the rounded, centre-cropped options below.
                    if (item.getFileprop() == 2) {
                        holder.getImageView(R.id.tk_iv_course_pre).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_zip);
                        String courseImageUrl = item.getDocThumb(1);
                        TKLog.i("courseImageUrl", courseImageUrl);
                        Glide.with(mContext).load(courseImageUrl).apply(options).into(holder.getImageView(R.id.tk_iv_course_pre));
                    } else if (item.getFileprop() == 3) {
                        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_zip);
                    } else if (item.isNotExists()) {
                        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_round_4_fff);
                    }else{
                        // Paths without a dot get no remote preview and keep the default image set
                        // at the top of the bind.
                        if(!item.getSwfpath().contains(".")){
                            break;
                        }
                        if(((TKBaseActivity) mContext).isDestroyed()){
                            break;
                        }
                        String[] Suffix = item.getSwfpath().split("\\.");
                        // Unlike the video case, the original extension is kept, so "/d/notes.png"
                        // becomes "/d/notes-1.png".
                        String path = Suffix[0] + "-1" + "." + Suffix[1];
                        if(TextUtils.isEmpty(item.getTailor())){
                            Glide.with(mContext)
                                    .load("https://"+ SharePadMgr.getInstance().getDocServerAddr() + path + Prefix + (widthHeight))
                                    .into(holder.getImageView(R.id.tk_iv_course_pre));
                        }else{
                            widthHeight = "?"+item.getTailor();
                            Glide.with(mContext)
                                    .load("https://"+ SharePadMgr.getInstance().getDocServerAddr() + path + (widthHeight))
                                    .into(holder.getImageView(R.id.tk_iv_course_pre));
                        }

                    }
                    break;
            }
        } else {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_disk_folder);
        }


        //处理正在转换状态
        holder.itemView.findViewById(R.id.tk_ll_course_transformation_state).setVisibility(View.GONE);
        //设置更多按钮，必须文件为可用状态才会显示更多按钮
        holder.getImageView(R.id.tk_iv_course_more).setVisibility((TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isAuditors())|| item.isNotExists() ||  (isSecondaryPage && selectedType == 0 ) ? View.GONE : View.VISIBLE);
        // The position goes in the tag so the adapter, registered as click listener, can tell
        // which row's button was pressed.
        holder.getImageView(R.id.tk_iv_course_more).setTag(position);
        holder.getImageView(R.id.tk_iv_course_more).setOnClickListener(this);

        holder.RootView.setOnClickListener(view -> {
            if (item.isFile()) {

                // Patrol and parent users can only browse; tapping a file does nothing.
                if (TKUserUtil.mySelf_isPatrolAndParent()) {
                    return;
                }
                // Once class has begun, only users allowed to draw may switch the shown file.
                if (!TKUserUtil.mySelf().isCanDraw() && RoomSession.isClassBegin) {
                    return;
                }
                if (item.getIsMedia()) {
                    /*当前是点击同一个音频，但是状态不一致，需要改变*/
                    if (TextUtils.equals(item.getFileid(), localfileid)) {
                        // If the media attributes have not arrived yet, re-opening the same media
                        // would show nothing, so the tap is ignored.
                        if(shareMediaAttrs == null){ //处理数据未传递过来就点击v 后，返回直接点击打开该音视频显示空
                            return;
                        }
                        if(RoomSession.isPublishMp3){
                            // While media is being published, tapping the active item calls
                            // playMedia with the stored pause flag, taken as false when it is
                            // missing, instead of reopening the file.
                            boolean pause = shareMediaAttrs.get("pause") != null ? ((Boolean) shareMediaAttrs.get("pause")) : false;
                            TKRoomManager.getInstance().playMedia(pause);
                            return;
                        }
                    }

                    if (listener != null) listener.onUseCourse(item);
                    //更新正在播放音频的id
                    localfileid = item.getFileid();
                } else {
                    // Tapping the file already on the whiteboard is ignored, so it is not loaded
                    // again.
                    if (TextUtils.equals(item.getFileid(), WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid())) {
                        return;
                    }

                    if (listener != null)
                        listener.onUseCourse(item);
                }
                // Redrawing every row moves the "in use" label to the item just opened.
                notifyDataSetChanged();
            } else {

                if (mListener != null) {
                    // Folders are not opened here; the owner's item-click listener handles going
                    // into them.
                    mListener.onItemClick(this, view, position);
                }
            }
        });


        // Runs last so the state label stays hidden for patrol and parent users even when the row
        // is in use.
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
        }
    }
    /**
     * True only if the whiteboard's folder-id list exists, is non-empty and holds this id.
     */
    private boolean isUseFileFolder(String fileId){
        ArrayList<String> folderIds=WhiteBoardManager.getInstance().getFileFolderIdList();
        if (folderIds!=null&&!folderIds.isEmpty()&&folderIds.contains(fileId)){
           return true;
        }
        return false;
    }
    public String getLocalFileId() {
        return localfileid;
    }

    /**
     * Only called with a non-empty searchKey, and colours just the first match: for "math notes"
     * and key "notes" the span covers 5 to 10. Text inserted at the end of a span with
     * SPAN_EXCLUSIVE_INCLUSIVE also takes the colour.
     */
    public SpannableString onSetKeyColor(String str) {
        if (!str.contains(searchKey)) {
            return new SpannableString(str);
        }

        SpannableString spanStr = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.tk_course_state));
        int index1=str.indexOf(searchKey);
        int index=str.indexOf(searchKey);
        spanStr.setSpan(span, index1, index+searchKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spanStr;

    }

    //设置正在播放音频的id
    public void setLocalFileId(String localfileid) {
        // For any id other than "-1" this scans the list; it makes the first non-null doc with
        // that id the current media doc.
        if (!TextUtils.equals("-1", localfileid)) {
            for (ShareDoc shareDoc : mData) {
                if (shareDoc == null)
                    continue;
                if (TextUtils.equals(shareDoc.getFileid(), localfileid)) {
                    WhiteBoardManager.getInstance().setCurrentMediaDoc(shareDoc);
                    break;
                }
            }
        }
        // The id is stored and every row redrawn even when no matching doc is found or the id is
        // "-1".
        this.localfileid = localfileid;
        notifyDataSetChanged();
    }

    //mp3/mp4 播放相关
    public void setShareMediaAttrs(Map<String, Object> shareMediaAttrs) {
        // Read on a tap of the active media for its "pause" entry; while it is null such taps are
        // ignored.
        this.shareMediaAttrs = shareMediaAttrs;
    }

    private CourseDialog.OnUpdateUseUiListener listener;

    public void setOnUpdateUseUiListener(CourseDialog.OnUpdateUseUiListener listener) {
        this.listener = listener;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Used only for doc thumbnails: the default preview shows while loading and on error, and the
     * image is centre-cropped, then rounded.
     */
    private final RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.tk_course_pre_default)
            .error(R.drawable.tk_course_pre_default)
            .transforms(new CenterCrop(), new RoundBitmapTransformation(4, 4));

    /**
     * Changing the filter does not refresh the list; the new rule applies on the next bind.
     */
    public void setUsedFileId(boolean hasUsedFileId, String usedFileId) {
        this.hasUsedFileId = hasUsedFileId;
        this.usedFileId = usedFileId;
    }

    public void setSecondaryPage(boolean secondaryPage) {
        isSecondaryPage = secondaryPage;
    }

    /**
     * Only the value 0 matters here, hiding the more button on secondary pages.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
    /**
     * Besides keeping the bitmap, this clears the download path of the first list item, if it is
     * not null, and redraws the list.
     */
    public void setWhiteBroad(Bitmap whiteBrodFileName) {
        this.whiteBrodFileName = whiteBrodFileName;
        if (!mData.isEmpty() && mData.get(0) != null) {
            mData.get(0).setDownloadpath("");
        }
        notifyDataSetChanged();
    }
}
