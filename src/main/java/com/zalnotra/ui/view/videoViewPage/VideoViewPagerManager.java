/*
 * Lays out the video tiles of a multi-user room across the pages of a ViewPager, with at most six
 * tiles per page, and keeps a row of page-indicator dots in step with it. It is a lazily created
 * singleton and only works once setOpenViewPager has switched it on and initVideoViewPager has
 * bound the pager, adapter and item list. onMeasureView works out the tile size, and addView
 * places each item in the first page that still has a free slot. The pageNumMap records the last
 * used slot on each page. Playback starts only for tiles on the current page, and page changes
 * replay the visible streams once scrolling settles.
 */
package com.zalnotra.ui.view.videoViewPage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.prinerex.RendererCommon.ScalingType;

/**
 * Listens to its own ViewPager: onPageSelected records the page, and onPageScrollStateChanged does
 * the playback and dot work once the pager is idle.
 */
public class VideoViewPagerManager implements ViewPager.OnPageChangeListener {
	public static final String PAGER_KEY = "PAGER_KEY";
	public static final String PAGER_NUM_KEY = "PAGER_NUM_KEY";
	public static final String PLACEHOLDER_KEY = "PLACEHOLDER_KEY";
	/**
	 * Number of tile slots on one page, and the divisor for every page count here, so 13 items
	 * give 13/6+1 = 3 pages.
	 */
	public static final int pageNumber = 6;
	private boolean isOpenViewPager;
	private VideoViewPagerAdapter videoViewPagerAdapter;
	private ArrayList<VideoItemToMany> mlist;
	private ViewPager mViewPager;
	private Context mContext;
	private static VideoViewPagerManager mInstance = null;
	/**
	 * stuWidth and stuHeight hold the tile size set by onMeasureView; parentLeft is the tablet
	 * left offset that centres a row of tiles.
	 */
	private int stuWidth, stuHeight, marginNewWid, marginNewHid, parentLeft, wid_ratio, hid_ratio, toolBarHeight;
	private LinearLayout rl_banner_dian;
	private int allMargin;
	/**
	 * Maps PAGER_NUM_KEY plus a page index to PAGER_NUM_KEY plus the last slot number used on that
	 * page; a missing or empty value means the page has no tiles yet.
	 */
	private HashMap<String, String> pageNumMap = new HashMap<>();

	/**
	 * Index of the page selected in the ViewPager; addView and onPlayVideo play streams only for
	 * tiles on this page.
	 */
	private int mCurrent = 0;

	private VideoViewPagerManager() {
		// A second construction attempt fails while a live instance exists; onDestroy clears
		// mInstance so a later getInstance builds a new one.
		if (mInstance != null) {
			throw new RuntimeException("instance is exist!");
		}
	}

	private ArrayList<VideoItemToMany> videoItemToManies = new ArrayList<>();

	public static VideoViewPagerManager getInstance() {
		if (mInstance == null) {
			synchronized (VideoViewPagerManager.class) {
				if (mInstance == null) {
					mInstance = new VideoViewPagerManager();
				}
			}
		}
		return mInstance;
	}

	public void setVideoViewList(ArrayList<VideoItemToMany> videoItemToManies) {
		this.videoItemToManies = videoItemToManies;
	}

	public void initVideoViewPager(Context mContext, ViewPager viewPager,
			LinearLayout rl_banner_dian, ArrayList<VideoItemToMany> lists,
			int wid_ratio, int hid_ratio, int toolBarHeight) {
		this.mContext = mContext;
		// Stored before the enabled check, so the margin is set even when the pager stays off.
		allMargin = ((TKBaseActivity) mContext).allMargin;
		if (!isOpenViewPager) {
			return;
		}
		videoViewPagerAdapter = new VideoViewPagerAdapter(mContext, lists);

		mlist = lists;
		this.wid_ratio = wid_ratio;
		this.rl_banner_dian = rl_banner_dian;
		this.hid_ratio = hid_ratio;
		this.toolBarHeight = toolBarHeight;
		onMeasureView();
		mViewPager = viewPager;
		// Keeps up to four pages on each side of the current one alive, so their cached layouts in
		// the adapter maps are not dropped while paging.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setAdapter(videoViewPagerAdapter);
		mViewPager.addOnPageChangeListener(this);

	}

	/**
	 * Brings the number of dots up or down to the page count, ceil(size/6), but shows no dots when
	 * everything fits on one page. For example, 13 items give 3 dots and 6 items give none.
	 */
	public void onCreateDian(int mViewLayoutState) {
		int teams = 0;
		if (mlist.size() > pageNumber) {
			if (mlist.size() % pageNumber == 0) {
				teams = mlist.size() / pageNumber;
			} else {
				teams = mlist.size() / pageNumber + 1;
			}
		} else {
			teams = 1;
		}
		if (teams == 1) {
			teams = 0;
		}
		int childCount = this.rl_banner_dian.getChildCount();
		if (childCount > teams) {
			for (int i = 0; i < childCount - teams; i++) {
				// Always removes child 0 because the children shift left after each removal.
				View view = this.rl_banner_dian.getChildAt(0);
				this.rl_banner_dian.removeView(view);
			}
		} else {
			for (int i = 0; i < teams - childCount; i++) {
				ImageView imge = new ImageView(mContext);
				// Only a dot added to an empty row gets the highlighted image;
				// onPageScrollStateChanged later moves the highlight to the current page.
				imge.setImageResource(this.rl_banner_dian.getChildCount() == 0 ? R.drawable.bg_9_fff_9 : R.drawable.bg_4_fff_9);
				this.rl_banner_dian.addView(imge);
				imge.setScaleType(ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						ScreenScale.getScaleValueByWidth(mContext, 6),
						ScreenScale.getScaleValueByWidth(mContext, 6));
				onMeasureView();
				// Dots sit below the tiles: one tile height, or two on phones in layout states 0
				// and 1, where tiles fill two rows.
				int topPading = stuHeight;
				if (!Tools.isPad(mContext)
						&& (mViewLayoutState == 1 || mViewLayoutState == 0)) {
					topPading += stuHeight;
				}
				layoutparams.topMargin = topPading + ScreenScale.getScaleValueByWidth(mContext, 6);
				layoutparams.leftMargin = layoutparams.rightMargin = ScreenScale
						.getScaleValueByWidth(mContext, 5);
				imge.setLayoutParams(layoutparams);
			}
		}
	}

	/**
	 * Compares the page count of the current list with the page count for itemCount. It rebuilds
	 * the adapter and dots only when the count changes, so adding a seventh item (1 page to 2)
	 * triggers a rebuild but a fifth item does not.
	 */
	public void notifyViewPagerAdapter(int itemCount) {
		synchronized (VideoViewPagerManager.class){
			if (!isOpenViewPager)return;
			if (videoViewPagerAdapter != null) {
				int oldCount = 1;
				if (mlist.size() > VideoViewPagerManager.pageNumber) {
					if (mlist.size() % VideoViewPagerManager.pageNumber == 0)
						oldCount = mlist.size() / VideoViewPagerManager.pageNumber;
					else
						oldCount = (mlist.size() / VideoViewPagerManager.pageNumber + 1);
				}
				int newCount = 1;
				if (itemCount > VideoViewPagerManager.pageNumber) {
					if (itemCount % VideoViewPagerManager.pageNumber == 0)
						newCount = itemCount / VideoViewPagerManager.pageNumber;
					else
						newCount = (itemCount / VideoViewPagerManager.pageNumber + 1);
				}

				if (oldCount != newCount) {
					if (oldCount < newCount) {
						// When the count grows, cached views under index oldCount, the first new
						// page, are dropped so the adapter builds that page fresh.
						videoViewPagerAdapter.getVideoRootMap().remove(oldCount + PAGER_KEY);
						videoViewPagerAdapter.getVideoMap().remove(oldCount + PAGER_KEY);
						videoViewPagerAdapter.getPlaceRootMap().remove(oldCount + PLACEHOLDER_KEY);
					}
					videoViewPagerAdapter.notifyDataSetChanged();
					onMeasureView();
					onCreateDian(((TKBaseActivity) mContext).mLayoutState);
				}

				videoViewPagerAdapter.getPlaceRootMap();
			}
		}
	}

	/**
	 * Computes the tile size. On tablets it fits one row of up to six tiles, and on phones a grid
	 * three wide and two high. Phone example with screen height 1080, toolbar 100, allMargin 10
	 * and ratio 4:3: the visible height is 980-40+6 = 946, halved to 473, minus 6 gives 467. The
	 * width is 467*4/3+8 = 630, then -20+8 = 618, /3 = 206, and the height is (206-8)*3/4+6 = 154.
	 */
	public void onMeasureView(){
    	marginNewWid = 8;
		marginNewHid = 6;
		int width = 0,heigth = 0;
		if (Tools.isPad(mContext)) {
			if (((TKBaseActivity) mContext).mLayoutState == 5|| ((TKBaseActivity) mContext).mLayoutState == 6) {
				int allwidth = TKBaseActivity.mScreenValueWidth - TKBaseActivity.allMargin * 4;
				width = (int) (TKBaseActivity.mScreenValueHeight * 16.0 / 100) * wid_ratio / hid_ratio;
				// In layout states 5 and 6 the default tile is 16% of the screen height tall. If
				// size+1 tiles with their margins do not fit, the width is recomputed as a sixth
				// of the space left after one tile.
				if (allwidth <= (width + TKBaseActivity.videoMargin * 2) * (mlist.size() + 1)) {
					allwidth = TKBaseActivity.mScreenValueWidth - width;
					width = (allwidth - TKBaseActivity.allMargin * 4) / 6 - TKBaseActivity.videoMargin * 2;
				}
				heigth = width * hid_ratio / wid_ratio;
			} else {
				int allwidth = TKBaseActivity.mScreenValueWidth / 5;
				heigth = (int) (TKBaseActivity.mScreenValueHeight * 16.0 / 100);
				width = heigth * wid_ratio / hid_ratio;
				// Other tablet states reserve a fifth of the screen width and shrink tiles until
				// min(size, 6) of them fit in the rest.
				if ((width + TKBaseActivity.videoMargin * 2)* Math.min(mlist.size(), 6) > TKBaseActivity.mScreenValueWidth- allMargin * 4 - allwidth) {
					width = (TKBaseActivity.mScreenValueWidth - allMargin * 4 - allwidth) / Math.min(mlist.size(), 6) - TKBaseActivity.videoMargin * 2;

					heigth = width * hid_ratio / wid_ratio;
				}
			}
		} else {
			int heightVisual = ScreenScale.getScreenHeight(mContext)
					- toolBarHeight;
			heightVisual = heightVisual - allMargin * 4;
			heightVisual = heightVisual + marginNewHid;
			heightVisual = heightVisual / 2 - marginNewHid;
			width = ((heightVisual) * wid_ratio / hid_ratio) + marginNewWid;
			width = width - allMargin * 2;
			width = width + marginNewWid;
			width = width / 3;
			heigth = (width - marginNewWid) * hid_ratio / wid_ratio
					+ marginNewHid;
		}
		// The first measurement only stores the size. Later calls that find a new width re-lay out
		// every tile; the recursion stops there because onReaddAllView measures again and finds
		// the width unchanged.
		if (stuWidth>0){
			if (stuWidth != width){ //  宽度改变

				stuWidth = width;
				stuHeight = heigth;
				onReaddAllView(); //  全部移除并重新加载
				return;
			}
		}
		this.stuWidth = width;
		this.stuHeight = heigth;
	}

	public ArrayList<VideoItemToMany> getMlist() {
		return mlist;
	}

	/**
	 * Takes one item out of the pager, then packs the items behind it forward. Example: with 8
	 * items, removing the one on page 0 slot 2 sets page 0's last slot to 1 and clears page 1. It
	 * strips the tiles from slot 2 on, leaving 7 items in the list, and re-adds list items 2 to 6.
	 * addView then fills page 0 slots 2 to 5 and page 1 slot 0.
	 */
	public void removeVideo(final VideoItemToMany videoItemToMany) {
		synchronized (VideoViewPagerManager.class){
			pageNumMap.put(PAGER_NUM_KEY + videoItemToMany.page, PAGER_NUM_KEY + (videoItemToMany.number - 1));
			for (int i = videoItemToMany.page; i < videoViewPagerAdapter.getCount(); i++) {
				int index = 0;
				if (i != videoItemToMany.page) {
					// Later pages are cleared entirely, since index stays 0 there and every tile
					// on them is removed and refilled.
					pageNumMap.put(PAGER_NUM_KEY + i, "");
				} else {
					index = videoItemToMany.number;
				}
				if (index == -1) {
					return;
				}
				for (int j = 0; j < pageNumber; j++) {
					RelativeLayout mRootLayout = videoViewPagerAdapter.getVideoMap().get(i + PAGER_KEY);
					RelativeLayout placeRootLayout = videoViewPagerAdapter.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
					if (mRootLayout != null) {
						if (mRootLayout.getChildAt(j)!= null && mRootLayout.getChildAt(j).getTag() != null) {
							int tag = Integer.parseInt(mRootLayout.getChildAt(j).getTag().toString());
							// Tiles before the removed slot keep their place; tile tags hold the
							// slot number set in addView.
							if (tag < index) {
								continue;
							}
							mRootLayout.removeView(mRootLayout.getChildAt(j));
							// On the removed item's own page the placeholder is always taken at
							// the same index, because each removal shifts the next one down into
							// it.
							if (placeRootLayout.getChildAt(i == videoItemToMany.page ? index : j) != null) {
								placeRootLayout.removeViewAt(i == videoItemToMany.page ? index : j);
							}
							// Stepping back re-checks position j, which now holds the next child
							// after the removal.
							j--;
						}else{
							if (placeRootLayout.getChildAt(i == videoItemToMany.page ? index : j) != null) {
								placeRootLayout.removeViewAt(i == videoItemToMany.page ? index : j);
								j--;
							}
						}
					}
				}
			}
			int oldCount = 1;
			if (mlist.size() > VideoViewPagerManager.pageNumber) {
				if (mlist.size() % VideoViewPagerManager.pageNumber == 0)
					oldCount = mlist.size() / VideoViewPagerManager.pageNumber;
				else
					oldCount = (mlist.size() / VideoViewPagerManager.pageNumber + 1);
			}
			int indexOf = mlist.indexOf(videoItemToMany);
			// Marked removed before it leaves the list, so delayed attach runnables in addView
			// that check for the default state skip it.
			videoItemToMany.videoState = VideoState.remove;
			mlist.remove(videoItemToMany);
			int newCount = 1;
			if (mlist.size() > VideoViewPagerManager.pageNumber) {
				if (mlist.size() % VideoViewPagerManager.pageNumber == 0)
					newCount = mlist.size() / VideoViewPagerManager.pageNumber;
				else
					newCount = (mlist.size() / VideoViewPagerManager.pageNumber + 1);
			}

			if (newCount != oldCount) {
				if (newCount < oldCount) {
					// When a page disappears, its cache key is newCount, the index of the old last
					// page.
					videoViewPagerAdapter.getVideoRootMap().remove(newCount + PAGER_KEY);
					videoViewPagerAdapter.getVideoMap().remove(newCount + PAGER_KEY);
					videoViewPagerAdapter.getPlaceRootMap().remove(newCount + PLACEHOLDER_KEY);
				}
				videoViewPagerAdapter.notifyDataSetChanged();
				onCreateDian(((TKBaseActivity) mContext).mLayoutState);
				// With exactly six left, everything fits on one page, so all tiles are laid out
				// again from scratch.
				if (mlist.size() == VideoViewPagerManager.pageNumber) {
					onReaddAllView();
				}
			}

			// re-add the items that followed the removed one
			if (indexOf < mlist.size()) {
				for (; indexOf < mlist.size(); indexOf++) {
					if (indexOf >= 0) {
						addView(mlist.get(indexOf));
					}
				}
			}

		}
	}

	/**
	 * Places one item in the first page that is not full, creating that page through the adapter
	 * if it is not cached, then breaks out. Each call therefore fills exactly one slot, in order
	 * of pages and then slots.
	 */
	public void addView(VideoItemToMany videoItemToMany) {
		synchronized (VideoViewPagerManager.class) {
			if (Tools.isPad(mContext)) {
				if (((TKBaseActivity) mContext).mLayoutState == 5 || ((TKBaseActivity) mContext).mLayoutState == 6) {
					parentLeft = TKBaseActivity.videoMargin * 2;
				} else {
					int videowid = TKBaseActivity.videoMargin * 2 + stuWidth;
					int program = TKBaseActivity.mScreenValueWidth
							- TKBaseActivity.mScreenValueWidth / 5 - allMargin * 4;
					// Centres the row: half of the leftover width after min(size, 6) tiles with
					// their margins.
					parentLeft = (program - videowid * Math.min(mlist.size(), 6)) / 2;
				}
			}
			for (int i = 0; i < videoViewPagerAdapter.getCount(); i++) {
				RelativeLayout mRootLayout = videoViewPagerAdapter.getVideoMap().get(i + PAGER_KEY);
				RelativeLayout placeRootLayout = videoViewPagerAdapter.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
				if (mRootLayout == null) {
					videoViewPagerAdapter.instantiateItem(mViewPager, i);
					mRootLayout = videoViewPagerAdapter.getVideoMap().get(i + PAGER_KEY);
					placeRootLayout = videoViewPagerAdapter.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
					videoViewPagerAdapter.notifyDataSetChanged();
				}
				// A page is skipped when it already holds six views, or when its recorded last
				// slot is 5.
				if (mRootLayout.getChildCount() >= pageNumber) {
					continue;
				}
				String s = pageNumMap.get(PAGER_NUM_KEY + i);
				if (!TextUtils.isEmpty(s)) {
					int number = Integer.parseInt(s.substring(PAGER_NUM_KEY.length()));
					if (number == pageNumber-1){
						continue;
					}
				}
				String peerID;
				String pubpeerid = null;
				// A peer id with a colon is split at the first colon into the user part and a
				// publishing id, which goes to the two-id play and unplay calls.
				if (videoItemToMany.peerid.contains(":")) {
					peerID = videoItemToMany.peerid.substring(0, videoItemToMany.peerid.indexOf(":"));
					pubpeerid = videoItemToMany.peerid.substring(videoItemToMany.peerid.indexOf(":")+1,videoItemToMany.peerid.length());
				} else {
					peerID = videoItemToMany.peerid;
				}

				if (!TKUserUtil.mySelf_isTeacher()) {
					if (videoItemToMany.role != 0) {
						if (((OneToManyActivity)(videoItemToMany.parent.getContext())).isAudioIsolation && TKUserUtil.mySelf_isStudent()) {
							TKRoomManager.getInstance().unPlayAudio(peerID);
						}
					}
				}

				// Streams for tiles off the current page are stopped; onPageScrollStateChanged
				// plays them when their page is shown.
				if (i != mCurrent) {
					TKRoomManager.getInstance().unPlayVideo(peerID,pubpeerid);
				} else {
					if (!TextUtils.isEmpty(pubpeerid))
						TKRoomManager.getInstance().playVideo(peerID, videoItemToMany.sf_video, ScalingType.SCALE_ASPECT_BALANCED,pubpeerid);
					else
					TKRoomManager.getInstance().playVideo(peerID, videoItemToMany.sf_video, ScalingType.SCALE_ASPECT_BALANCED);
				}
				videoItemToMany.page = i;
				if (!TextUtils.isEmpty(s)) {
					// The new slot is one past the page's recorded last slot, or 0 on an empty
					// page.
					videoItemToMany.number = Integer.parseInt(s.substring(PAGER_NUM_KEY.length())) + 1;
				} else {
					videoItemToMany.number = 0;
				}
				videoItemToMany.parent.setTag(videoItemToMany.number);
				TextView placeHolderTextView = new TextView(mContext);
				// Added before the params are read: adding a child without params gives it
				// RelativeLayout params, which makes the cast below valid.
				placeRootLayout.addView(placeHolderTextView);
				placeHolderTextView.setBackgroundResource(R.drawable.tk_bg_000000_4_);
				placeHolderTextView.setEllipsize(TextUtils.TruncateAt.END);
				placeHolderTextView.setMaxLines(1);
				placeHolderTextView.setGravity(Gravity.CENTER);
				placeHolderTextView.setTextColor(mContext.getResources().getColor(R.color.white));
				placeHolderTextView.setTextSize(18);
				if (!TextUtils.isEmpty(videoItemToMany.peerid)) {
					String nameid = DoubleShotUtils.getInstance().getUserId(videoItemToMany, true);
					RoomUser roomUser = TKRoomManager.getInstance().getUser(nameid);
					if (roomUser != null) {
						placeHolderTextView.setText(roomUser.getNickName());
					}
				}
				placeHolderTextView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeHolderTextView.getLayoutParams();
				layoutParams.width = stuWidth - (Tools.isPad(mContext) ? 0 : marginNewWid);
				layoutParams.height = stuHeight - (Tools.isPad(mContext) ? 0 : marginNewHid);
				// Phone tiles form a grid three wide, so slot 4 goes to column 1, row 1. Tablet
				// tiles form one row offset by parentLeft.
				layoutParams.leftMargin = Tools.isPad(mContext) ? parentLeft + stuWidth * videoItemToMany.number + TKBaseActivity.videoMargin * 2 * videoItemToMany.number : (stuWidth * (videoItemToMany.number % 3));
				layoutParams.topMargin = (Tools.isPad(mContext) ? 0 : ((stuWidth - marginNewWid) * hid_ratio / wid_ratio + marginNewHid) * (videoItemToMany.number / 3)) + (marginNewHid / 2);
				placeHolderTextView.setPadding(20, 10, 10, 20);
				placeHolderTextView.setLayoutParams(layoutParams);
				pageNumMap.put(PAGER_NUM_KEY + i, PAGER_NUM_KEY + videoItemToMany.number);

				// Items not in the default state show the name placeholder instead of video.
				if (videoItemToMany.videoState != VideoState.defult) {
					placeHolderTextView.setVisibility(View.VISIBLE);
				} else {
					final RelativeLayout finalMRootLayout = mRootLayout;
					// The video view is attached after 500 ms, and only if the item is still in
					// the default state and the layout state is not 2 or 3 at that time.
					mViewPager.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (videoItemToMany.videoState != VideoState.defult){
								return;
							}
							if (((TKBaseActivity) mContext).mLayoutState == 2 || ((TKBaseActivity) mContext).mLayoutState == 3)return;
							TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);
							finalMRootLayout.addView(videoItemToMany.parent);
							OnetoManyLayoutUtil.videoLayout(videoItemToMany,stuWidth,stuHeight);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
							layoutParams.leftMargin = Tools.isPad(mContext) ? parentLeft + stuWidth * videoItemToMany.number + TKBaseActivity.videoMargin * 2 * videoItemToMany.number : stuWidth * (videoItemToMany.number % 3) + allMargin - marginNewWid / 2;
							layoutParams.topMargin = Tools.isPad(mContext) ? 0 : stuHeight * (videoItemToMany.number / 3);
							videoItemToMany.parent.setLayoutParams(layoutParams);
						}
					}, 500);
				}
				break;
			}
		}
	}

	/**
	 * Puts an item back into a given page, for example after it was shown elsewhere. The view is
	 * moved on the item view's message queue, and only if the item is in the default state, the
	 * layout state is not 2 or 3, the pager is still open and the view has a parent. Position
	 * comes from the item's own number; the number parameter only picks the placeholder to hide.
	 */
	public void addView(final VideoItemToMany videoItemToMany, int page, final int number) {
		synchronized (VideoViewPagerManager.class) {
			final RelativeLayout mRootLayout = videoViewPagerAdapter.getVideoMap().get(page + PAGER_KEY);
			final RelativeLayout placeRootLayout = videoViewPagerAdapter.getPlaceRootMap().get(page + PLACEHOLDER_KEY);
			if (mRootLayout == null){
				return;
			}
			if (mRootLayout.getChildCount() >= pageNumber) {
				return;
			}
			videoItemToMany.parent.post(new Runnable() {
				@Override
				public void run() {
					if (videoItemToMany.videoState != VideoState.defult) {
						return;
					}
					if(((TKBaseActivity) mContext).mLayoutState == 3 || ((TKBaseActivity) mContext).mLayoutState == 2) {
						return;
					}
					if (!isOpenViewPager()){
						return;
					}
					if (videoItemToMany.parent.getParent() == null) {
						return;
					}
					TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);
					mRootLayout.addView(videoItemToMany.parent);
					OnetoManyLayoutUtil.videoLayout(videoItemToMany,stuWidth,stuHeight);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
					layoutParams.leftMargin = Tools.isPad(mContext) ? parentLeft + stuWidth * videoItemToMany.number + TKBaseActivity.videoMargin * 2 * videoItemToMany.number: stuWidth * (videoItemToMany.number % 3) + allMargin - marginNewWid / 2;
					layoutParams.topMargin = Tools.isPad(mContext) ? 0 : stuHeight * (videoItemToMany.number / 3);
					videoItemToMany.parent.setLayoutParams(layoutParams);
				}
			});
			String peerID;
			if (videoItemToMany.peerid.contains(":")) {
				peerID = videoItemToMany.peerid.substring(0, videoItemToMany.peerid.indexOf(":"));
			} else {
				peerID = videoItemToMany.peerid;
			}
			if (((OneToManyActivity)(videoItemToMany.parent.getContext())).isAudioIsolation && TKUserUtil.mySelf_isStudent()) {
				TKRoomManager.getInstance().unPlayAudio(peerID);
			}
			if (placeRootLayout.getChildAt(number) != null)
			placeRootLayout.getChildAt(number).setVisibility(View.GONE);
		}
	}

	/**
	 * Empties every cached page and resets slot tracking. Video views move into mrootview when one
	 * is given; otherwise they are just detached. Placeholders are always cleared.
	 */
	public void onRemoveAllView(RelativeLayout mrootview) {
		synchronized (VideoViewPagerManager.class){
			pageNumMap.clear();
			for (int i = 0; i < videoViewPagerAdapter.getCount(); i++) {
				RelativeLayout mRootLayout = videoViewPagerAdapter.getVideoMap().get(i + PAGER_KEY);
				if (mRootLayout != null) {
					for (int j = 0, jk = mRootLayout.getChildCount(); j < jk; j++) {
						View view = mRootLayout.getChildAt(0);
						mRootLayout.removeView(view);
						if (mrootview != null) {
							mrootview.addView(view);
						}
					}
					videoViewPagerAdapter.getPlaceRootMap().get(i + PLACEHOLDER_KEY).removeAllViews();
				}
			}
		}
	}

	/**
	 * Measures again, wipes all slot tracking and page contents, and re-adds every list item in
	 * order, so list position i ends in page i/6, slot i%6.
	 */
	public void onReaddAllView() {
		synchronized (VideoViewPagerManager.class){
			onMeasureView();
			pageNumMap.clear();
			if (videoViewPagerAdapter == null){
				return;
			}
			for (int i = 0; i < videoViewPagerAdapter.getCount(); i++) {
				RelativeLayout mRootLayout = videoViewPagerAdapter.getVideoMap().get(i + PAGER_KEY);
				if (mRootLayout != null) {
					mRootLayout.removeAllViews();
				}
				RelativeLayout placeRootLayout = videoViewPagerAdapter.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
				if (placeRootLayout != null) {
					placeRootLayout.removeAllViews();
				}
			}
			for (int i = 0; i < mlist.size(); i++) {
				addView(mlist.get(i));
			}
		}
	}

	/**
	 * Plays the stream when the tile's parent is the root of the current page, and stops it when
	 * that root belongs to another page. If the loop reaches the last page index without a match
	 * and that page is cached, the stream is also stopped.
	 */
	public void onPlayVideo(String streamID, RelativeLayout mRootView, String ID, TkSurfaceViewRenderer svr_renderer) {
		for (int i = 0; i < videoViewPagerAdapter.getCount(); i++) {
			RelativeLayout placeRootLayout = videoViewPagerAdapter.getVideoMap().get(i + PAGER_KEY);
			if (placeRootLayout != null) {
				if (placeRootLayout == mRootView.getParent()) {
					if (i == mCurrent) {
						TKRoomManager.getInstance().playVideo(streamID, svr_renderer, ScalingType.SCALE_ASPECT_BALANCED);
					} else {
						TKRoomManager.getInstance().unPlayVideo(ID);
					}
					return;
				} else if (i == videoViewPagerAdapter.getCount() - 1) {
					TKRoomManager.getInstance().unPlayVideo(ID);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// If the last cached page has no measured width or height yet, the adapter is notified
			// again to get it laid out.
			if (videoViewPagerAdapter != null && videoViewPagerAdapter.getVideoRootMap() != null && !videoViewPagerAdapter.getVideoRootMap().isEmpty() && videoViewPagerAdapter.getVideoRootMap().get(videoViewPagerAdapter.getVideoRootMap().size() - 1 + PAGER_KEY) != null) {
				if (videoViewPagerAdapter.getVideoRootMap().get(videoViewPagerAdapter.getVideoRootMap().size() - 1 + PAGER_KEY).getMeasuredWidth() == 0 || videoViewPagerAdapter.getVideoRootMap().get(videoViewPagerAdapter.getVideoRootMap().size() - 1 + PAGER_KEY).getMeasuredHeight() == 0) {
					videoViewPagerAdapter.notifyDataSetChanged();
				}
			}
			// Takes list items mCurrent*6 up to the next page boundary as the visible page, which
			// matches slot order after onReaddAllView. Their streams are stopped first, then
			// replayed only for users whose publish state is 2 or 3.
			for (int i = mCurrent * pageNumber; i < Math.min(mlist.size(), (mCurrent + 1) * pageNumber); i++) {
				if (mlist.get(i).videoState == VideoState.defult) {
					TKRoomManager.getInstance().unPlayVideo(mlist.get(i).peerid, DoubleShotUtils.getInstance().getUserId(mlist.get(i),false));
				}
			}
			for (int i = mCurrent * pageNumber; i < Math.min(mlist.size(), (mCurrent + 1) * pageNumber); i++) {
				if (mlist.get(i).videoState == VideoState.defult) {
					String peerID = mlist.get(i).peerid;
					if (peerID.contains(":")) {
						peerID = mlist.get(i).peerid.substring(0, peerID.indexOf(":"));
					}
					RoomUser roomUser = TKRoomManager.getInstance().getUser(peerID);
					if (roomUser != null) {
						if (roomUser.getPublishState() == 2 || roomUser.getPublishState() == 3){
							TKRoomManager.getInstance().playVideo(mlist.get(i).peerid, mlist.get(i).sf_video, ScalingType.SCALE_ASPECT_BALANCED);
						}
					}
				}
			}

			// Moves the dot highlight to the current page.
			for (int i = 0; i < rl_banner_dian.getChildCount(); i++) {
				ImageView imge = (ImageView) rl_banner_dian.getChildAt(i);
				imge.setImageResource(i == mCurrent ? R.drawable.bg_9_fff_9 : R.drawable.bg_4_fff_9);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {

		// Only records the page; playback and dots are updated when scrolling goes idle.
		mCurrent = position;
	}

	public int getStuWidth() {
		return stuWidth;
	}

	/**
	 * The list is cleared before the adapter is notified and destroyed, and the singleton
	 * reference is dropped last, so the next getInstance starts from a clean instance.
	 */
	public void onDestroy() {
		pageNumMap.clear();
		if (mlist != null) {
			mlist.clear();
		}
		if (videoViewPagerAdapter != null) {
			videoViewPagerAdapter.notifyDataSetChanged();
		}
		mlist = null;
		if (videoViewPagerAdapter != null) {
			videoViewPagerAdapter.onDestroy();
		}
		videoViewPagerAdapter = null;
		mInstance = null;
	}

	/**
	 * Sets the visibility of the placeholder at slot number on a page. Nothing happens if the page
	 * or slot does not exist.
	 */
	public void onShowPlaceView(int page, int number, int visible) {
		RelativeLayout placeRootLayout = videoViewPagerAdapter.getPlaceRootMap().get(page + PLACEHOLDER_KEY);
		if (placeRootLayout != null) {
			if(placeRootLayout.getChildAt(number) != null){
				placeRootLayout.getChildAt(number).setVisibility(visible);
			}
		}
	}

	public int getmCurrent() {
		return mCurrent;
	}

	public boolean isOpenViewPager() {
		return isOpenViewPager;
	}

	public void setOpenViewPager(boolean openViewPager) {
		// Enabled only when requested and the room type is 3; every other room type keeps the
		// pager off.
		isOpenViewPager = openViewPager && RoomInfo.getInstance().getRoomType() == 3;
	}

	public boolean isOpenViewPagerSelf() {
		return isOpenViewPager;
	}

	//  刷新圆点
	public void onRefreshDianView(String action) {
		rl_banner_dian.removeAllViews();
		// Maps the action to the layout state used for dot margins: CoursewareDown to 5, VideoDown
		// to 6, and anything else to 1.
		onCreateDian(action.equals("CoursewareDown") ? 5 : action.equals("VideoDown") ? 6 : 1);
	}
}
