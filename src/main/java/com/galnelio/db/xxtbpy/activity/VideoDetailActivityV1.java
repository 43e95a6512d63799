/*
 * Shows one resource's detail screen for D-pad navigation: cover and text, a row of page labels
 * (centerList), the episodes of the chosen page (bottomList) and a recommendation row, with the
 * current episode playing in an embedded player that can grow to the full screen. init lays out
 * every view as a fraction of the screen size, wires focus and click handling, observes three view
 * models and then starts the detail loads on a background thread. An episode is chosen through
 * changeVideo or getNextVideo, which call tvViewModel.checkVideo; the VidAuth it returns goes to
 * startVideo. seekPosition, totalTime and videoCode are shared by the one-second progress poll,
 * the player callbacks and record, which saves progress off the UI thread when switching episodes,
 * on completion and on destroy. lastFocus, lastView, lastPosition and lastBPosition remember where
 * focus was, so moving between rows or leaving full screen lands on the last item.
 */
package com.galnelio.db.xxtbpy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.Config;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.RecommendAdapter;
import com.galnelio.db.xxtbpy.adapter.VideoDBAdapter;
import com.galnelio.db.xxtbpy.adapter.VideoDCenterAdapter;
import com.galnelio.db.xxtbpy.aliyun.VidAuth;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.base.DetailResource;
import com.galnelio.db.xxtbpy.utils.SharedPreferencesUtils;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.video.XinYaController;
import com.galnelio.db.xxtbpy.video.XinYaVideoView;
import com.galnelio.db.xxtbpy.view.ConfirmDialog;
import com.galnelio.db.xxtbpy.view.CustomDialog;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.view.DetailInfoDialog;
import com.galnelio.db.xxtbpy.view.XinYaTextView;
import com.galnelio.db.xxtbpy.viewmodel.DataBaseViewModel;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivityV1 extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Screen size in pixels, read once in init before any layout code uses it. Every margin and
     * item size below is a fraction of one of these two values.
     */
    private int width, height;
    @BindView(R.id.detailCover)
    RoundedImageView detailCover;
    @BindView(R.id.detailTitle)
    TextView detailTitle;
    @BindView(R.id.detailMeans)
    TextView detailMeans;
    @BindView(R.id.detailInfo)
    XinYaTextView detailInfo;
    @BindView(R.id.detailInfoBtn)
    TextView detailInfoBtn;
    @BindView(R.id.detailFull)
    TextView detailFull;
    @BindView(R.id.detailBuyVip)
    TextView detailBuyVip;
    @BindView(R.id.detailCollect)
    TextView detailCollect;
    @BindView(R.id.detailVideoLike)
    TextView detailVideoLike;
    @BindView(R.id.detailStar)
    ImageView detailStar;
    @BindView(R.id.detailFullic)
    ImageView detailFullic;
    @BindView(R.id.detailCenterBG)
    TextView detailCenterBG;
    @BindView(R.id.detailBottomBG)
    TextView detailBottomBG;
    @BindView(R.id.centerList)
    CustomRecyclerView centerList;
    @BindView(R.id.bottomList)
    CustomRecyclerView bottomList;
    @BindView(R.id.bottomScrollView)
    NestedScrollView bottomScrollView;
    @BindView(R.id.recommendText)
    TextView recommendText;
    @BindView(R.id.recommendList)
    RecyclerView recommendList;
    @BindView(R.id.videoView)
    XinYaVideoView videoView;
    @BindView(R.id.pb)
    SVGAImageView progressBar;
    @BindView(R.id.videoLayout)
    ConstraintLayout videoLayout;
    @BindView(R.id.aniPay)
    SVGAImageView aniPay;
    @BindView(R.id.detailView)
    ConstraintLayout detailView;
    @BindView(R.id.detailIconLike)
    ImageView detailIconLike;
    @BindView(R.id.detailVipLight)
    ImageView detailVipLight;
    @BindView(R.id.detailCollectLight)
    ImageView detailCollectLight;
    @BindView(R.id.detailFullLight)
    ImageView detailFullLight;
    @BindView(R.id.detailLikeLight)
    ImageView detailLikeLight;
    @BindView(R.id.media_controller)
    XinYaController media_controller;
    @BindView(R.id.complete)
    ConstraintLayout complete;
    @BindView(R.id.playNowBtn)
    ImageView playNowBtn;
    @BindView(R.id.autoPlayTextView)
    TextView autoPlayTextView;
    @BindView(R.id.detailPlaying)
    TextView detailPlaying;
    /**
     * Page labels for the center row, refilled whole by the resourcePageList observer. Its last
     * label supplies the episode count shown in detailMeans.
     */
    private List<String> dclist = new ArrayList<>();
    /**
     * Episodes of the page shown in bottomList, replaced whole by the resourceList observer.
     * changeVideo and the bottom click handler index into it by adapter position.
     */
    private List<DetailResource> dvlist = new ArrayList<>();
    private VideoDCenterAdapter videoDCenterAdapter;
    private VideoDBAdapter videoDBAdapter;

    /**
     * Path of the detail json, for example "datajsonxx/ABC.json". The favourite id, cover tag and
     * image path are all derived from it by string replacement.
     */
    private String jsonName;
    /**
     * View that gets focus back when full screen is left: centerList, bottomList, recommendList or
     * one of the buttons.
     */
    private View lastView;

    private String detail;
    private String title;

    /**
     * Switches the player between the screen-sized layout and the windowed slot beside the detail
     * text. It stores the flag first because the progress poll and the completion and key handlers
     * read isFullScreen. Both branches only edit the two LayoutParams objects, which are applied
     * together at the end. Leaving full screen also resumes playback, settles a pending
     * end-of-episode countdown and returns focus to the last focused row or button.
     */
    public void toggleFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (videoView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
            ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
            if (isFullScreen) {
                // INVISIBLE rather than GONE keeps the detail panel laid out, so the windowed
                // positions are unchanged when it becomes visible again.
                detailView.setVisibility(View.INVISIBLE);
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.setMargins(0, 0, 0, 0);
                // The controller is attached only in full screen; the windowed branch detaches it
                // and hides it.
                videoView.setMediaController(media_controller);
                videoParams.width = width;
                videoParams.height = height;

            } else {
                if (videoView != null && !videoView.isPlaying()) {
                    videoView.start();
                }
                complete.setVisibility(View.GONE);
                // isComplete means the end-of-episode countdown overlay is showing. Leaving full
                // screen cancels the countdown; a VIP user then goes straight to the next episode
                // and anyone else gets the current one started again.
                if (isComplete) {
                    countdownHandler.removeCallbacksAndMessages(null);
                    isComplete = false;
                    if (App.user != null && App.user.getVipTime() > 0) {
                        tvDataModel.getNextVideo(videoCode);
                    } else {
                        videoView.start();
                    }
                }
                detailView.setVisibility(View.VISIBLE);
                // Windowed size keeps a 1779:1000 ratio. On a 1920x1080 screen: width
                // (int)(1920*0.4167)=800, height (int)(800.064*1000/1779)=449, left margin 120 and
                // top margin (int)(1080*0.0833)=89.
                layoutParams.width = (int) (width * 0.4167);
                layoutParams.height = (int) (width * 0.4167 * 1000 / 1779);
                layoutParams.setMargins((int) (width * 0.0625), (int) (height * 0.0833), 0, 0);
                videoParams.width = (int) (width * 0.4167);
                videoParams.height = (int) (width * 0.4167 * 1000 / 1779);
                videoView.setMediaController(null);
                media_controller.setVisibility(View.GONE);

                if (lastView != null) {
                    if (lastView == centerList) {
                        // findViewHolderForAdapterPosition returns null when that item is not laid
                        // out, and focus then stays where it is.
                        RecyclerView.ViewHolder holder = centerList.findViewHolderForAdapterPosition(lastPosition);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                            detailVipLight.setVisibility(View.INVISIBLE);
                            detailCollectLight.setVisibility(View.INVISIBLE);
                            detailFullLight.setVisibility(View.INVISIBLE);
                            detailLikeLight.setVisibility(View.INVISIBLE);
                        }
                    } else if (lastView == bottomList) {
                        RecyclerView.ViewHolder holder = bottomList.findViewHolderForAdapterPosition(lastBPosition);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                            detailVipLight.setVisibility(View.INVISIBLE);
                            detailCollectLight.setVisibility(View.INVISIBLE);
                            detailFullLight.setVisibility(View.INVISIBLE);
                            detailLikeLight.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        lastView.requestFocus();
                    }
                }
            }
            videoLayout.setLayoutParams(layoutParams);
            videoView.setLayoutParams(videoParams);
        }
    }


    /**
     * The url is the vid from VidAuth. After onDestroy has cleared videoView, the call does
     * nothing.
     */
    public void startVideo(String url) {
        if (videoView != null)
            videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * Last playback position in milliseconds, refreshed by each poll tick. It is saved by record,
     * restored in onResume and after a player error, and set to 0 when the episode changes.
     */
    private long seekPosition;
    /**
     * Duration of the current episode, read from the player on pause, episode change and
     * completion so that record can save it with the position.
     */
    private long totalTime;
    /**
     * One-second poll that tracks the position and restarts a stalled windowed player. Each tick
     * queues the next one, so a single sendEmptyMessage at the end of init keeps it running until
     * the activity is destroyed.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A position above 1 means playback has started at least once; before that a stop is
            // not counted as a stall.
            if (videoView != null && videoView.getCurrentPosition() > 1) {
                // Counts consecutive ticks that find the windowed player stopped. With one tick
                // per second the 21st such tick (sameCount 21 > 20) calls start, about 21 s after
                // the stop. Any tick that finds it playing, or in full screen, resets the count.
                if (!videoView.isPlaying() && !isFullScreen) {
                    sameCount++;
                    if (sameCount > 20) {
                        if (!videoView.isPlaying()) {
                            videoView.start();
                            sameCount = 0;
                        }
                    }
                } else {
                    sameCount = 0;
                }
                seekPosition = videoView.getCurrentPosition();
                XinyaUtils.e(TAG, "_______ seekPosition:" + seekPosition);
            }

            // The next tick is queued from a background thread that sleeps 1 s, so the UI thread
            // is never blocked. onDestroy clears queued messages, and a thread that wakes after it
            // queues no more, so the poll ends with the activity.
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isDestroyed()) {
                    progressHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    };
    /**
     * False until focus first enters the center row after leaving it. While false, the next focus
     * on any center item is redirected to the item at lastPosition.
     */
    private boolean lastFocusView;
    /**
     * Resource code of the episode playing or being fetched. It is null until the first episode
     * list arrives, unless the intent supplied one from history.
     */
    private String videoCode;
    private String nowVidPath;
    private String videoTitle;
    private long errorPosition;
    private int newPosition = -1;
    private int playingPosition;
    private String videoCover;
    TVViewModel tvViewModel;
    private VidAuth nowAuth;
    /**
     * Set by the error listener while the current episode is refetched. While set, getNextVideo
     * keeps seekPosition and onPrepared seeks back to it. onStart, onPrepared and the "last
     * episode" branch of the getNext observer clear it.
     */
    private boolean dealingError = false;
    /**
     * Number of consecutive poll ticks that found the windowed player stopped.
     */
    private int sameCount = 0;
    private DataBaseViewModel dataBaseViewModel;
    private TVDataModel tvDataModel;

    /**
     * Set by onActivityResult from a result that carries a videoCode and a seek position.
     * getNextVideo uses fullSeek once, when the episode it receives matches fullCode.
     */
    private boolean isFromFullScreen = false;
    private long fullSeek = 0;

    /**
     * Seconds left on the end-of-episode countdown. It is reset to 5 each time the overlay is
     * shown.
     */
    int second = 5;
    /**
     * Full teacher text from the view model, shown in the info dialog.
     */
    private String teacherDetail;
    private DetailInfoDialog detailInfoDialog;

    /**
     * Builds the screen in order. Player listeners are attached first, then the screen size is
     * read and every view is sized from it, then the lists, observers and loaders are set up. If
     * the intent has no "name", the activity finishes and none of the lists, observers or the poll
     * are set up.
     */
    @Override
    public void init() {
        super.init();
        SharedPreferencesUtils.init(getApplicationContext());
        initVideoView();
        width = XinyaUtils.getScreenWidth(VideoDetailActivityV1.this);
        height = XinyaUtils.getScreenHeight(VideoDetailActivityV1.this);
        // Created once and reused by ShowConfirmDialog for both the no-VIP and the no-auth cases.
        if (confirmDialog == null) {
            String buyVip = getString(R.string.buyVip);
            confirmDialog = new ConfirmDialog(this, "是否登录", buyVip);
            confirmDialog.setSubmitText(getString(R.string.gotovip));
        }
        ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) detailCover.getLayoutParams();
        // Same left and top margins as the windowed player: 120 and 89 on a 1920x1080 screen.
        imageLayoutParams.setMargins((int) (width * 0.0625), (int) (height * 0.0833), 0, 0);
        detailCover.setLayoutParams(imageLayoutParams);

        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) detailTitle.getLayoutParams();
        titleLayoutParams.setMargins((int) (width * 0.0208), 0, 0, 0);
        detailTitle.setLayoutParams(titleLayoutParams);

        ConstraintLayout.LayoutParams meansLayoutParams = (ConstraintLayout.LayoutParams) detailMeans.getLayoutParams();
        meansLayoutParams.setMargins(0, (int) (height * 0.03148), 0, 0);
        detailMeans.setLayoutParams(meansLayoutParams);

        ConstraintLayout.LayoutParams infoLayoutParams = (ConstraintLayout.LayoutParams) detailInfo.getLayoutParams();
        infoLayoutParams.setMargins(0, (int) (height * 0.03148), 0, 0);
        detailInfo.setLayoutParams(infoLayoutParams);
        detailInfo.setSpacing(5);


        ConstraintLayout.LayoutParams fullLayoutParams = (ConstraintLayout.LayoutParams) detailFull.getLayoutParams();
        fullLayoutParams.setMargins(0, (int) (height * 0.01388), 0, 0);
        detailFull.setLayoutParams(fullLayoutParams);
        detailFull.setTag("button");
        detailFull.setOnFocusChangeListener(this);
        // Full screen is refused until an episode has been chosen.
        detailFull.setOnClickListener(v -> {
            if (videoCode != null)
                toggleFullScreen(true);
        });
        // The countdown is cancelled first, so its timer cannot ask for the next episode a second
        // time.
        playNowBtn.setOnClickListener(v -> {
            countdownHandler.removeCallbacksAndMessages(null);
            tvDataModel.getNextVideo(videoCode);
        });

        ConstraintLayout.LayoutParams vipLayoutParams = (ConstraintLayout.LayoutParams) detailBuyVip.getLayoutParams();
        vipLayoutParams.setMargins((int) (width * 0.02125), (int) (height * 0.01388), 0, 0);
        detailBuyVip.setLayoutParams(vipLayoutParams);
        detailBuyVip.setTag("button");
        detailBuyVip.setOnFocusChangeListener(this);
        detailBuyVip.setOnClickListener(v -> {
            Intent i = new Intent(VideoDetailActivityV1.this, VipPayActivity.class);
            startActivity(i);
        });


        ConstraintLayout.LayoutParams collectLayoutParams = (ConstraintLayout.LayoutParams) detailCollect.getLayoutParams();
        collectLayoutParams.setMargins((int) (width * 0.02125), (int) (height * 0.01388), 0, 0);
        detailCollect.setLayoutParams(collectLayoutParams);
        detailCollect.setTag("button");
        detailCollect.setOnFocusChangeListener(this);
        // Flips the local flag at once so the toast matches the tap, then stores the change off
        // the UI thread. For "datajsonxx/ABC.json" the id is "ABC" and the image path is
        // "dataimagexx/ABC.jpg". The title, detail, subject, type and teacher come from the intent
        // extras, which the recommendation click rewrites.
        detailCollect.setOnClickListener(v -> {
            if (isCheck) {
                isCheck = false;
                XinyaUtils.toast(this, "取消收藏");
            } else {
                isCheck = true;
                XinyaUtils.toast(this, "收藏成功");
            }
            new Thread(() -> tvDataModel.toggleFavourite(jsonName.replace("datajsonxx/", "").replace(".json", ""), getIntent().getStringExtra("title"), getIntent().getStringExtra("detail"), getIntent().getStringExtra("subject"), getIntent().getStringExtra("rstype"), getIntent().getStringExtra("teach"), jsonName.replace("datajson", "dataimage").replace(".json", ".jpg"))).start();
        });

        ConstraintLayout.LayoutParams likeLayoutParams = (ConstraintLayout.LayoutParams) detailVideoLike.getLayoutParams();
        likeLayoutParams.setMargins((int) (width * 0.02125), (int) (height * 0.01388), 0, 0);
        detailVideoLike.setLayoutParams(likeLayoutParams);
        detailVideoLike.setTag("button");
        detailVideoLike.setOnFocusChangeListener(this);
        // The like is toggled off the UI thread; the new count and state come back through the
        // getVideoLike observer.
        detailVideoLike.setOnClickListener(v -> new Thread(() -> dataBaseViewModel.toggleVideoLike(jsonName)).start());

        ConstraintLayout.LayoutParams starLayoutParams = (ConstraintLayout.LayoutParams) detailStar.getLayoutParams();
        starLayoutParams.setMargins((int) (width * 0.02), 0, 0, 0);
        detailStar.setLayoutParams(starLayoutParams);

        ConstraintLayout.LayoutParams ficLayoutParams = (ConstraintLayout.LayoutParams) detailFullic.getLayoutParams();
        ficLayoutParams.setMargins((int) (width * 0.02), 0, 0, 0);
        detailFullic.setLayoutParams(ficLayoutParams);

        ConstraintLayout.LayoutParams centerLayoutParams = (ConstraintLayout.LayoutParams) detailCenterBG.getLayoutParams();
        centerLayoutParams.setMargins(0, (int) (height * 0.0481), 0, 0);
        detailCenterBG.setLayoutParams(centerLayoutParams);

        ConstraintLayout.LayoutParams centerListLayoutParams = (ConstraintLayout.LayoutParams) centerList.getLayoutParams();
        centerListLayoutParams.setMargins((int) (width * 0.0625), 0, 0, 0);
        centerList.setLayoutParams(centerListLayoutParams);


        ConstraintLayout.LayoutParams bottomScrollViewLayoutParams = (ConstraintLayout.LayoutParams) bottomScrollView.getLayoutParams();
        bottomScrollViewLayoutParams.setMargins((int) (width * 0.0625), 0, 0, 0);
        bottomScrollView.setLayoutParams(bottomScrollViewLayoutParams);

        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) recommendText.getLayoutParams();
        textLayoutParams.topMargin = (int) (height * 0.02685);
        recommendText.setLayoutParams(textLayoutParams);
        // Focusing the recommendation heading works as a switch between the episode grid and the
        // recommendation row. With the scroll view at the top it scrolls down and focuses the
        // first recommendation; otherwise it scrolls up and focuses the last episode at
        // lastBPosition.
        recommendText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                lastFocus = 3;
                XinyaUtils.e(TAG, "______________focus" + bottomScrollView.getScrollY());
                // A scroll offset under 10 px counts as "at the top"; smoothScrollTo has not
                // finished yet when the holder lookups run.
                if (bottomScrollView.getScrollY() < 10) {
                    bottomScrollView.smoothScrollTo(0, bottomScrollView.getMeasuredHeight());
                    RecyclerView.ViewHolder holder = recommendList.findViewHolderForAdapterPosition(0);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                        lastView = recommendList;
                    }

                } else {
                    bottomScrollView.smoothScrollTo(0, 0);
                    RecyclerView.ViewHolder holder = bottomList.findViewHolderForAdapterPosition(lastBPosition);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                        lastView = bottomList;
                    }
                }
            }
        });

        // Recommendation cards are (int)(1080*0.305925)=330 px high on a 1080 px screen and
        // 132/176 of that wide, (int)247.8=247 px.
        recommendAdapter = new RecommendAdapter(getApplicationContext(), recommends, (int) (height * 0.305925 * 132 / 176), (int) (height * 0.305925));
        GridLayoutManager recommendManager = new GridLayoutManager(this, 1);
        recommendManager.setOrientation(RecyclerView.HORIZONTAL);
        recommendList.setLayoutManager(recommendManager);
        recommendList.setAdapter(recommendAdapter);
        // Switches the screen to another resource in place. The outgoing episode's progress is
        // recorded before jsonName changes, so it is saved under the old resource.
        recommendAdapter.setOnMItemClickListener(position -> {
            record(jsonName, videoCode, videoTitle, videoCover, seekPosition, totalTime);
            jsonName = "datajsonxx/" + recommends.get(position).getResourceCode() + ".json";
            title = recommends.get(position).getName();
            bottomScrollView.smoothScrollTo(0, 0);
            // Makes the next episode list replace videoCode with its first episode and the next
            // page list start at page 0, ignoring the episode now playing.
            isRefresh = true;
            detailTitle.setText(title);
            // The intent extras are overwritten because later code, such as the "means" line and
            // favourites, reads the course back from the intent.
            getIntent().putExtra("title", title);
            getIntent().putExtra("detail", "");
            getIntent().putExtra("teach", recommends.get(position).getJiaoshi());
            getIntent().putExtra("subject", recommends.get(position).getSubject());
            getIntent().putExtra("rstype", recommends.get(position).getRsptype());
            // Same loads as at the end of init, rerun for the new jsonName.
            new Thread(() -> {
                dataBaseViewModel.checkVideoLike(jsonName);
                tvDataModel.updateRecommendList("datajsonxx/rsp-apk.json", jsonName.replace("datajsonxx/", "").replace(".json", ""));
                tvDataModel.getDetail(jsonName);
                tvDataModel.checkIsFavourite(jsonName.replace("datajsonxx/", "").replace(".json", ""), getIntent().getStringExtra("subject"));
                tvDataModel.updateTeacherDetail(jsonName);
            }).start();
        });


        ConstraintLayout.LayoutParams aniPayParams = (ConstraintLayout.LayoutParams) aniPay.getLayoutParams();
        aniPayParams.setMargins((int) (width * 0.020833), 0, 0, 0);
        aniPay.setLayoutParams(aniPayParams);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        lp.width = (int) (width * 0.4167);
        lp.height = (int) (width * 0.4167 * 1000 / 1779);
        lp.setMargins((int) (width * 0.0625), (int) (height * 0.0833), 0, 0);
        videoLayout.setLayoutParams(lp);
        ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        videoLp.width = (int) (width * 0.4167);
        videoLp.height = (int) (width * 0.4167 * 1000 / 1779);
        videoView.setLayoutParams(videoLp);

        ConstraintLayout.LayoutParams pbLayoutParams = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
        pbLayoutParams.width = (int) (width * 0.10416);
        pbLayoutParams.height = (int) (width * 0.10416) / 2;
        progressBar.setLayoutParams(pbLayoutParams);

        // A videoCode in the intent means the screen was opened from history; the resourceList
        // observer then looks for that episode instead of the first one.
        jsonName = getIntent().getStringExtra("name");
        videoCode = getIntent().getStringExtra("videoCode");
        if (videoCode != null && !videoCode.isEmpty()) {
            fromHistory = true;
        }

        if (jsonName == null || jsonName.isEmpty()) {
            finish();
        } else {
            detailTitle.setText(getIntent().getStringExtra("title"));
            detailInfo.setText(getIntent().getStringExtra("detail"));
            // For "datajsonxx/ABC.json" the tag is "dataimagexx/ABC_H.png".
            String tag = jsonName.replace("datajson", "dataimage").replace(".json", "_H.png");
            detailCover.setTag(tag);

            // Page label cells are (int)(1920*0.1141)=219 by (int)(1080*0.08148)=87 px on a
            // 1920x1080 screen.
            videoDCenterAdapter = new VideoDCenterAdapter(this, dclist, (int) (width * 0.1141), (int) (height * 0.08148));
            GridLayoutManager grid = new GridLayoutManager(this, 1);
            grid.setOrientation(RecyclerView.HORIZONTAL);
            centerList.setLayoutManager(grid);
            centerList.setAdapter(videoDCenterAdapter);
            // Clicking a page clears every button highlight, marks the page and asks the view
            // model for that page's episodes.
            videoDCenterAdapter.setOnMItemClickListener(position -> {
                detailVipLight.setVisibility(View.INVISIBLE);
                detailCollectLight.setVisibility(View.INVISIBLE);
                detailFullLight.setVisibility(View.INVISIBLE);
                detailLikeLight.setVisibility(View.INVISIBLE);
                lastPosition = position;
                lastFocusView = true;
                videoDCenterAdapter.setCLastfocus(lastPosition);
                tvDataModel.updateDetail(position);
                videoDBAdapter.setPage(position);
            });

            detailInfoBtn.setOnFocusChangeListener(this);
            detailInfoBtn.setOnClickListener(v -> {
                if (detailInfoDialog == null) detailInfoDialog = new DetailInfoDialog(this, teacherDetail);
                detailInfoDialog.show();
            });
            // Focusing a page label also loads that page, so moving along the row with the D-pad
            // changes the episode grid.
            videoDCenterAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
                // First focus after entering the row: if the last page's holder is laid out, focus
                // moves there and this event is ignored. If not, the focused item is handled as a
                // normal focus below.
                if (!lastFocusView && hasFocus) {
                    lastFocusView = true;
                    lastFocus = 1;
                    lastView = centerList;
                    RecyclerView.ViewHolder holder = centerList.findViewHolderForAdapterPosition(lastPosition);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                        detailVipLight.setVisibility(View.INVISIBLE);
                        detailCollectLight.setVisibility(View.INVISIBLE);
                        detailFullLight.setVisibility(View.INVISIBLE);
                        detailLikeLight.setVisibility(View.INVISIBLE);
                        return;
                    }

                }
                if (hasFocus) {
                    lastFocus = 1;
                    detailVipLight.setVisibility(View.INVISIBLE);
                    detailCollectLight.setVisibility(View.INVISIBLE);
                    detailFullLight.setVisibility(View.INVISIBLE);
                    detailLikeLight.setVisibility(View.INVISIBLE);
                    lastPosition = position;
                    lastFocusView = true;
                    tvDataModel.updateDetail(position);
                    videoDBAdapter.setPage(position);
                }
            });


            // Episode cells are (int)(1920*0.20833)=399 by (int)(1080*0.11296)=121 px, in 4
            // columns.
            videoDBAdapter = new VideoDBAdapter(this, dvlist, (int) (width * 0.20833), (int) (height * 0.11296));
            bottomList.setLayoutManager(new GridLayoutManager(this, 4));
            bottomList.setAdapter(videoDBAdapter);
            if (bottomList.getItemAnimator() != null) {
                // A zero change duration makes the full-list refreshes redraw the cells at once
                // instead of animating them.
                bottomList.getItemAnimator().setChangeDuration(0);
            }
            bottomList.setOnVPChangeListener(position -> {
            });
            videoDBAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {

                if (hasFocus) {
                    // Coming from the recommendation heading, focus goes back to the last episode
                    // at lastBPosition rather than the cell the D-pad landed on.
                    if (lastFocus == 3) {
                        XinyaUtils.e(TAG, "___________lastBPosition" + lastBPosition);
                        RecyclerView.ViewHolder holder = bottomList.findViewHolderForAdapterPosition(lastBPosition);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                            lastView = bottomList;
                            lastFocus = 2;
                            detailVipLight.setVisibility(View.INVISIBLE);
                            detailCollectLight.setVisibility(View.INVISIBLE);
                            videoDCenterAdapter.setLastfocus(lastPosition);
                            videoDCenterAdapter.notifyDataSetChanged();
                            lastFocusView = false;
                        }
                        return;
                    }
                    lastBPosition = position;
                    lastView = bottomList;
                    lastFocus = 2;
                    detailVipLight.setVisibility(View.INVISIBLE);
                    detailCollectLight.setVisibility(View.INVISIBLE);
                    videoDCenterAdapter.setLastfocus(lastPosition);
                    videoDCenterAdapter.notifyDataSetChanged();
                    lastFocusView = false;
                }
            });
            // Clicking the playing episode opens full screen. Another episode plays only for a VIP
            // user; anyone else gets the confirm dialog. Nothing happens before the first episode
            // is known.
            videoDBAdapter.setOnMItemClickListener(position -> {
                if (videoCode != null) {
                    if (videoCode.equals(dvlist.get(position).getResourceCode())) {
                        toggleFullScreen(true);
                    } else {
                        if (App.user != null && App.user.getVipTime() > 0) {
                            changeVideo(position);
                        } else {
                            ShowConfirmDialog();
                        }

                    }
                }
            });
            title = getIntent().getStringExtra("title");
            detail = getIntent().getStringExtra("detail");
            dataBaseViewModel = new ViewModelProvider(this, new DataBaseViewModel.Factory(getApplication())).get(DataBaseViewModel.class);
            // Counts above 999 are shown as "999+"; for example 1200 shows "999+" and 42 shows
            // "42".
            dataBaseViewModel.getVideoLike().observe(this, like -> {
                if (like.getVideoLike() > 999) {
                    detailVideoLike.setText("999+");
                } else {
                    detailVideoLike.setText(like.getVideoLike() + "");
                }
                if (like.isUserLike()) {
                    detailVideoLike.setBackground(getResources().getDrawable(R.drawable.collect_check));
                    detailVideoLike.setTextColor(getResources().getColor(R.color.textGold));
                    detailIconLike.setImageResource(R.mipmap.icon_like_choose);
                } else {
                    detailVideoLike.setBackground(getResources().getDrawable(R.drawable.detail_button));
                    detailVideoLike.setTextColor(getResources().getColor(R.color.textChoose));
                    detailIconLike.setImageResource(R.mipmap.icon_like);
                }
            });

            tvDataModel = new ViewModelProvider(this, new TVDataModel.Factory(getApplication())).get(TVDataModel.class);
            tvDataModel.getRecommendList().observe(this, recommendResources -> {
                recommends.clear();
                recommends.addAll(recommendResources);
                recommendAdapter.notifyDataSetChanged();
                XinyaUtils.e(TAG, "recommendListSize:_______________" + recommends.size());
            });
            // Replaces the episode grid. With no episode yet, or after a recommendation switch,
            // the first episode plays. On the first list after opening from history, the saved
            // episode plays if this page holds it.
            tvDataModel.getResourceList().observe(this, resourceList -> {
                dvlist.clear();
                dvlist.addAll(resourceList);
                if (dvlist.size() > 0 && (videoCode == null || isRefresh)) {
                    isRefresh = false;
                    videoCode = dvlist.get(0).getResourceCode();
                    videoTitle = dvlist.get(0).getName();
                    videoCover = dvlist.get(0).getCover();
                    detailMeans.setText("讲师：" + getIntent().getStringExtra("teach") + "        学科：" + getIntent().getStringExtra("subject") + "       集数：" + totalPageStr + "集");
                    changeVideo(0);
                    videoDBAdapter.needFocus(0);
                } else if (fromHistory && dvlist.size() > 0) {

                    detailMeans.setText("讲师：" + getIntent().getStringExtra("teach") + "        学科：" + getIntent().getStringExtra("subject") + "       集数：" + totalPageStr + "集");
                    fromHistory = false;
                    // When the history episode is not in this list, nothing is played and
                    // fromHistory is already cleared, so later lists will not try again.
                    for (int i = 0; i < resourceList.size(); i++) {
                        if (resourceList.get(i).getResourceCode().equals(videoCode)) {
                            changeVideo(i);
                            videoDBAdapter.needFocus(0);
                            videoDBAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                videoDBAdapter.notifyDataSetChanged();
            });
            // A page change from the view model, for example after locatedVideo, moves the center
            // highlight and loads that page's episodes.
            tvDataModel.getPageChange().observe(this, integer -> {
                lastPosition = integer;
                tvDataModel.updateDetail(integer);
                videoDCenterAdapter.setCLastfocus(lastPosition);
                videoDCenterAdapter.notifyDataSetChanged();
            });
            tvDataModel.getResourcePageList().observe(this, pageList -> {
                dclist.clear();
                dclist.addAll(pageList);
                if (dclist.size() > 0) {
                    // Keeps the text after the last '-', for example "41-48" becomes "48". A label
                    // with no '-' is kept whole, because lastIndexOf gives -1 and the substring
                    // starts at 0.
                    totalPageStr = dclist.get(dclist.size() - 1);
                    totalPageStr = totalPageStr.substring(totalPageStr.lastIndexOf("-") + 1);
                }
                // With a known episode the view model is asked to locate its page; otherwise page
                // 0 is loaded.
                if (videoCode != null && !isRefresh) {
                    tvDataModel.locatedVideo(videoCode);
                } else {
                    tvDataModel.updateDetail(0);
                }
                videoDCenterAdapter.notifyDataSetChanged();
            });
            tvDataModel.getResult().observe(this, result -> {

            });
            tvDataModel.getNum().observe(this, integer -> {
                if (detailPlaying != null) {
                    detailPlaying.setText("正在播放第" + integer + "集");
                }
            });
            // A null resource means there is no next episode: a toast is shown and the current
            // episode is requested again. dealingError is cleared so a pending recovery ends here.
            tvDataModel.getNext().observe(this, resource -> {
                if (resource == null) {
                    XinyaUtils.toast(this, "已是最后一集");
                    tvDataModel.getNowVideo(videoCode);
                    if (dealingError) {
                        dealingError = false;
                    }
                } else {
                    getNextVideo(resource);
                }
            });
            // Only the true branch sets isCheck; the false branch changes only the look.
            tvDataModel.getCheck().observe(this, aBoolean -> {
                if (aBoolean) {
                    detailCollect.setText("已收藏");
                    isCheck = aBoolean;
                    detailCollect.setBackground(getResources().getDrawable(R.drawable.collect_check));
                    detailCollect.setTextColor(getResources().getColor(R.color.textGold));
                    detailStar.setImageDrawable(getResources().getDrawable(R.mipmap.collected));
                } else {
                    detailCollect.setBackground(getResources().getDrawable(R.drawable.detail_button));
                    detailCollect.setTextColor(getResources().getColor(R.color.textChoose));
                    detailCollect.setText("收藏");
                    detailStar.setImageDrawable(getResources().getDrawable(R.mipmap.uncollect));
                }
            });
            tvDataModel.getTeacherDetail().observe(this, content -> {
                teacherDetail = content;
                if (detailInfoDialog == null) {
                    detailInfoDialog = new DetailInfoDialog(this, content);
                } else {
                    detailInfoDialog.setContent(content);
                }
                // Text longer than 51 characters is cut to its first 51 plus "..." and the button
                // that opens the full dialog is shown. A 60-character text shows 51 characters; a
                // 40-character text is shown whole and the button is hidden.
                if (content.length() > 51) {
                    detailInfo.setText(content.substring(0, 51) + "...");
                    detailInfoBtn.setVisibility(View.VISIBLE);
                } else {
                    detailInfo.setText(content);
                    detailInfoBtn.setVisibility(View.GONE);
                }
            });
            // These loads run off the UI thread, and their results come back through the observers
            // registered above.
            new Thread(() -> {
                dataBaseViewModel.checkVideoLike(jsonName);
                tvDataModel.updateRecommendList("datajsonxx/rsp-apk.json", jsonName.replace("datajsonxx/", "").replace(".json", ""));
                tvDataModel.getDetail(jsonName);
                tvDataModel.checkIsFavourite(jsonName.replace("datajsonxx/", "").replace(".json", ""), getIntent().getStringExtra("subject"));
                tvDataModel.updateTeacherDetail(jsonName);
            }).start();
            tvViewModel = new ViewModelProvider(this, new TVViewModel.Factory(getApplication())).get(TVViewModel.class);
            // An empty vid finishes the activity; a usable one hides the completion overlay,
            // starts the stream and shows the loading animation until the player's onStart.
            tvViewModel.getVidAuth().observe(this, vidAuth -> {
                if (vidAuth.getVid() != null && !vidAuth.getVid().isEmpty()) {
                    isComplete = false;
                    complete.setVisibility(View.GONE);
                    startVideo(vidAuth.getVid());
                    media_controller.setTitle(videoTitle);
                    if (progressBar != null){
                        progressBar.startAnimation();
                        progressBar.setVisibility(View.VISIBLE);
                    }

                } else finish();
            });
            // Before the first resource list there is no video to check: that list starts one.
            tvViewModel.getResult().observe(this, result -> {
                if (result.equals("token") && videoCode != null) {
                    tvViewModel.checkVideo(videoCode);
                } else if (result.equals("login") && videoCode != null) {
                    tvViewModel.checkVideo(videoCode);
                } else if (result.equals("user too much")) {
                    XinyaUtils.toast(VideoDetailActivityV1.this, "太多的用户使用此账号");
                    SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
                    sharedPreferences.getString("unionid", "");
                    App.unionId = "";
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("unionid", "");
                    editor.apply();
                    Intent intent = new Intent(VideoDetailActivityV1.this, MainActivityV0.class);
                    startActivity(intent);
                } else if (result.equals("vip update")) {
                    setVipText();
                }
            });
            tvViewModel.getError().observe(this, error -> {
                // The old token is logged out if one is held, and a new one is requested with the
                // stored unionid.
                if (error.equals("token")) {
                    SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
                    String unionId = sharedPreferences.getString("unionid", "");
                    if (!App.TOKEN.isEmpty()) {
                        tvViewModel.userLogout(App.TOKEN);
                    }
                    tvViewModel.updateToken(unionId);
                } else if (error.equals("video fail")) {
                    // Retries while countTime is 0 to 5, which makes six retries; the seventh
                    // failure shows the toast. Every episode change, onResume and each activity
                    // result reset the counter.
                    if (countTime > 5) {
                        XinyaUtils.toast(VideoDetailActivityV1.this, "获取视频出错，请稍后重试");
                        dealingError = false;
                    } else {
                        countTime++;
                        tvViewModel.checkVideo(videoCode);
                    }

                } else if (error.equals("video no auth")) {
                    ShowConfirmDialog();
                }
            });

            // Starts the one-second poll, which keeps itself going from then on.
            progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Switches to the episode at position in dvlist. The player is paused and its duration read
     * first, and progress is recorded before videoCode and its fields are overwritten; in any
     * other order the old position would be saved under the new episode. The stream then arrives
     * through checkVideo and the VidAuth observer.
     */
    private void changeVideo(int position) {
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
            totalTime = videoView.getDuration();

        }
        record(jsonName, videoCode, videoTitle, videoCover, seekPosition, totalTime);
        seekPosition = 0;
        videoCode = dvlist.get(position).getResourceCode();
        videoTitle = dvlist.get(position).getName();
        videoCover = dvlist.get(position).getCover();
        countTime = 0;
        tvDataModel.getPlayingNum(videoCode);
        tvViewModel.checkVideo(videoCode);
        videoDBAdapter.setVideoCode(videoCode);
    }

    /**
     * Same switch as changeVideo but from a resource the view model chose, such as the next or
     * current episode. It records no progress, because the callers record before asking.
     */
    private void getNextVideo(DetailResource resource) {
        videoCode = resource.getResourceCode();
        videoTitle = resource.getName();
        videoCover = resource.getCover();
        // During error recovery the saved position is kept, so onPrepared can seek back to where
        // playback failed.
        if (!dealingError) seekPosition = 0;
        // A matching full-screen result restores its position once; the flag is cleared so later
        // episodes start at 0.
        if (isFromFullScreen && fullCode != null && fullCode.equals(videoCode)) {
            seekPosition = fullSeek;
            isFromFullScreen = false;
        }
        countTime = 0;
        tvDataModel.getPlayingNum(videoCode);
        tvViewModel.checkVideo(videoCode);
        videoDBAdapter.setVideoCode(videoCode);
    }

    RecommendAdapter recommendAdapter;
    private List<DetailResource> recommends = new ArrayList<>();

    /**
     * Focus area codes as the handlers set them: 0 a button, 1 the page row, 2 the episode grid, 3
     * the recommendation heading. Starting at 2 sends the first button focus to the page row.
     */
    private int lastFocus = 2;
    /**
     * Adapter position of the last focused episode cell.
     */
    private int lastBPosition = 0;
    private boolean isRefresh = false;
    private boolean isCheck = false;
    /**
     * Episode count shown in detailMeans, taken from the last page label. It stays "0" until a
     * page list arrives.
     */
    private String totalPageStr = "0";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (resultCode == -4) {
                XinyaUtils.e(TAG, "VIDEO RESULT:" + data.getStringExtra("videoCode"));
                fullCode = data.getStringExtra("videoCode");
                videoDBAdapter.setVideoCode(fullCode);
                // Redraws the first 8 cells so the playing mark follows the returned episode.
                videoDBAdapter.notifyItemRangeChanged(0, 8);
                isFromFullScreen = true;
                fullSeek = data.getLongExtra("seekPosition", 0);
                seekPosition = fullSeek;
                Message msg = Message.obtain();
                msg.what = 4;
                countTime = 0;
                tvDataModel.getPlayingNum(data.getStringExtra("videoCode"));
                tvViewModel.checkVideo(data.getStringExtra("videoCode"));

            }
        } else if (requestCode == 2) {
            if (resultCode == -2) {
                countTime = 0;
                App.totalTime = 0;
                tvViewModel.updateUnionId(data.getStringExtra("code"));
            }
        }
    }

    private String fullCode;

    public void initVideoView() {
        // Starts playback as soon as the stream is prepared. The seek is done only during error
        // recovery; onResume handles the normal resume.
        videoView.setOnPreparedListener(player -> {
            if (videoView != null) {
                XinyaUtils.e(TAG, "_______ initVideoView position:" + seekPosition);
                if (seekPosition != 0 && dealingError) {
                    videoView.seekTo((int) seekPosition);
                    dealingError = false;
                }
                videoView.start();
            }
        });
        // In the windowed player a VIP user moves on to the next episode and anyone else gets the
        // current one again. In full screen a VIP user gets the countdown overlay instead.
        // Progress is recorded with the full duration in both modes.
        videoView.setOnCompletionListener(player -> {
            if (!isFullScreen) {
                if (videoView != null) {
                    totalTime = videoView.getDuration();
                    record(jsonName, videoCode, videoTitle, videoCover, seekPosition, totalTime);
                    seekPosition = 0;
                    if (App.user != null && App.user.getVipTime() > 0) {
                        tvDataModel.getNextVideo(videoCode);
                    } else {
                        tvDataModel.getNowVideo(videoCode);
                    }
                }
            } else {
                playNowBtn.requestFocus();
                if (videoView != null) {
                    totalTime = videoView.getDuration();
                    record(jsonName, videoCode, videoTitle, videoCover, seekPosition, totalTime);
                    if (App.user != null && App.user.getVipTime() > 0) {
                        // The isComplete check keeps a second completion from starting another
                        // countdown while one is running.
                        if (!isComplete){
                            seekPosition = 0;
                            complete.setVisibility(View.VISIBLE);
                            second = 5;
                            isComplete = true;
                            autoPlayTextView.setText(second +"s后播放下一集");
                            // Ticks at 1 s to 5 s count second down from 5 to 0; the tick at 6 s
                            // finds 0 and the handler requests the next episode.
                            countdownHandler.postDelayed(mTimeTask, 1000);
                        }

                    } else {
                        seekPosition = 0;
                        tvDataModel.getNowVideo(videoCode);
                    }
                }

            }
        });
        // Only MEDIA_ERROR_UNKNOWN starts recovery, and only once until dealingError
        // clears. The current video is then refetched. Returning false lets the player run its
        // default error handling as well.
        videoView.setOnErrorListener((player, what, extra) -> {
            XinyaUtils.e(TAG, "player error:" + what);
            if (videoView != null) {
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && !dealingError) {
                    dealingError = true;
                    errorPosition = seekPosition;
                    XinyaUtils.e(TAG, "player error:" + seekPosition);
                    videoView.stopPlayback();
                    tvDataModel.getNowVideo(videoCode);
                }
            }
            return false;
        });
        videoView.setOnInfoListener((player, what, extra) -> {
            XinyaUtils.e(TAG, "player info:" + what);
            return false;
        });
        videoView.setVideoViewCallback(new XinYaVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                // A real start ends any error recovery, and the loading animation is removed on
                // the UI thread.
                if (dealingError) {
                    dealingError = false;
                }
                runOnUiThread(() -> {
                    progressBar.stopAnimation();
                    progressBar.setVisibility(View.GONE);
                });
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
            }
        });
    }
    /**
     * Number of "video fail" retries for the current request.
     */
    private int countTime = 0;
    /**
     * Countdown tick. While second > 0 it schedules the next run and asks countdownHandler to
     * decrement and redraw. The run after second reaches 0 sends message 0, which plays the next
     * episode. Cancelling means removing both the callbacks and the messages from countdownHandler.
     */
    private Runnable mTimeTask = new Runnable() {
        @Override
        public void run() {
            if (second > 0) {
                countdownHandler.postDelayed(mTimeTask, 1000);
                countdownHandler.sendEmptyMessage(1);
            } else {
                countdownHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Runs the countdown: message 1 decrements and redraws the text, and message 0 clears
     * isComplete and requests the next episode.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                isComplete = false;
                tvDataModel.getNextVideo(videoCode);
            } else if (msg.what == 1) {
                second--;
                autoPlayTextView.setText(second +"s后播放下一集");
            }
        }
    };
    private boolean fromHistory = false;

    /**
     * Saves progress on a new thread so the database write never runs on the UI thread. Callers
     * pass the values explicitly, because the fields may change straight after the call.
     */
    public void record(String jsonName, String videoCode, String title, String cover, Long seekPosition, Long duration) {
        new Thread(() -> tvDataModel.updateOrAdd(jsonName, videoCode, title, cover, seekPosition, duration)).start();
    }

    /**
     * Same save, using the current fields.
     */
    public void record() {
        new Thread(() -> tvDataModel.updateOrAdd(jsonName, videoCode, videoTitle, videoCover, seekPosition, totalTime)).start();
    }

    /**
     * Progress is saved only when a complete episode is known. videoView is set to null so the
     * callbacks and toggleFullScreen, which check it, do nothing afterwards. Both handlers are
     * emptied before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (videoCode != null && videoTitle != null && videoCover != null) {
            XinyaUtils.e(TAG, "onDestroy _____________________" + seekPosition + " " + totalTime);
            record(jsonName, videoCode, videoTitle, videoCover, seekPosition, totalTime);

        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        progressHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean isFullScreen = false;
    private int lastPosition;

    /**
     * A VIP user sees the remaining days in gold on the VIP button; the grid adapter then rechecks
     * VIP state.
     */
    private void setVipText() {
        // Runs from onResume, where no user may be loaded yet; the VIP text then stays as it is.
        if (App.user != null && App.user.getVipTime() > 0) {
            detailBuyVip.setText("剩余" + App.user.getVipTime() + "天");
            detailBuyVip.setTextColor(getResources().getColor(R.color.textGold));
            detailBuyVip.setBackground(getResources().getDrawable(R.drawable.collect_check));
        }
        if (videoDBAdapter != null) videoDBAdapter.CheckVip();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_video_detail_v1;
    }

    private ConfirmDialog confirmDialog;
    private boolean isComplete = false;
    /**
     * Releasing left or right in full screen ends the seek drag that onKeyDown started.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isFullScreen && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            media_controller.setmDragging(false);
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * In full screen, back returns to the windowed player. While the countdown overlay shows,
     * every other key that reaches the activity is consumed. Otherwise left and right start a seek
     * drag and center or enter toggles pause.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFullScreen) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                toggleFullScreen(false);
                return true;
            } else if (!isComplete &&keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                media_controller.setmDragging(true);
                return true;
            } else if (!isComplete &&keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                media_controller.setmDragging(true);
                return true;
            }else if (!isComplete &&(keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER)) {

                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                return true;
            }else if (isComplete){
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
        String unionId = sharedPreferences.getString("unionid", "");
        if (!unionId.isEmpty() && App.TOKEN.isEmpty()) {
            countTime = 0;
            tvViewModel.updateToken(unionId);
        } else if (unionId.isEmpty()) {
            finish();
            return;
        }
        if (videoView != null) {
            if (seekPosition != 0) {
                videoView.seekTo((int) seekPosition);
            }
            videoView.start();
        }
        countTime = 0;
        // Only a user with no VIP days left triggers the goods lookup, whose query includes
        // Config.getPay().
        if (App.user != null && App.user.getVipTime() <= 0) {
            tvViewModel.findGoods("where", "{ isRegisterFree: 'false', code: '" + Config.getPay() + "*'}");
        }
        setVipText();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            totalTime = videoView.getDuration();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            if (hasFocus) {
                // Focus arriving from the episode grid is sent to the page row, whose item
                // listener then picks the last page, so a button is reached only from another
                // focus area.
                if (lastFocus == 2) {
                    centerList.requestFocus();
                    lastFocus = 1;
                } else {
                    if (v != playNowBtn) lastView = v;
                    lastFocus = 0;
                    videoDCenterAdapter.notifyDataSetChanged();
                    lastFocusView = false;
                    detailVipLight.setVisibility(View.INVISIBLE);
                    detailCollectLight.setVisibility(View.INVISIBLE);
                    detailFullLight.setVisibility(View.INVISIBLE);
                    detailLikeLight.setVisibility(View.INVISIBLE);
                    if (v.getId() == R.id.detailBuyVip) {
                        detailVipLight.setVisibility(View.VISIBLE);
                    } else if (v.getId() == R.id.detailCollect) {
                        detailCollectLight.setVisibility(View.VISIBLE);
                    } else if (v.getId() == R.id.detailFull) {
                        detailFullLight.setVisibility(View.VISIBLE);
                    } else if (v.getId() == R.id.detailVideoLike) {
                        detailLikeLight.setVisibility(View.VISIBLE);
                    } else if (v.getId() == R.id.detailInfoBtn) {
                        detailInfoBtn.setTextColor(getResources().getColor(R.color.detailFocus));
                        detailInfo.setBackground(getResources().getDrawable(R.drawable.detail_focus_bg));
                    }
                }
            } else {

                if (v.getId() == R.id.detailBuyVip) {
                    detailVipLight.setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.detailCollect) {
                    detailCollectLight.setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.detailFull) {
                    detailFullLight.setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.detailVideoLike) {
                    detailLikeLight.setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.detailInfoBtn) {
                    detailInfoBtn.setTextColor(getResources().getColor(R.color.textChoose));
                    detailInfo.setBackground(null);
                }
            }
        } catch (Exception e) {
            XinyaUtils.e(TAG, "on error " + e.toString());
        }
    }

    /**
     * Shown when an episode needs VIP or the server reports no authorisation; a dialog that is
     * already showing is not shown again.
     */
    public void ShowConfirmDialog() {
        // Both buttons dismiss the dialog, and CLICK_SUBMIT also opens the VIP payment page. The
        // listener is set again on each call, so only one is ever active.
        confirmDialog.setOnDClickListener(which -> {
            switch (which) {
                case CustomDialog.WINDOW_CLOSE:
                    confirmDialog.dismiss();
                    break;
                case CustomDialog.CLICK_SUBMIT:
                    confirmDialog.dismiss();
                    startActivity(new Intent(VideoDetailActivityV1.this, VipPayActivity.class));
                    break;
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }
}
