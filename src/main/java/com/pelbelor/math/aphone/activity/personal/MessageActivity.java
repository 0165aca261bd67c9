/*
 * Shows the user's messages with pull-to-refresh and load-more paging, marks a tapped message as
 * read on the server, then opens the screen described by its jump_op or a detail screen. Every
 * list request carries pageIndex and lastTime. onSuccess treats pageIndex 0 as a first page that
 * replaces the data, and any higher index as a page to append; it advances both cursors only when
 * data arrives. A tap records selectedPosition and sends READ_MESSAGE, and the response or failure
 * resets it to -1. Rows with an audio_url play through one shared MediaPlayerController and
 * animate that row's drawable.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.JumpOpEntity;
import com.pelbelor.math.aphone.entity.message.MessageEntity;
import com.pelbelor.math.aphone.ui.ShadowListLayout;
import com.pelbelor.math.aphone.util.EmptyViewFactory;
import com.pelbelor.math.aphone.util.MessageJumpHelper;
import com.pelbelor.math.aphone.util.ToastUtils;
import com.pelbelor.math.aphone.util.media.AudioPlayerListener;
import com.pelbelor.math.aphone.util.media.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.StringUtils;

/**
 * Implements RequestCallback so each request it starts reports back to onSuccess or onFailure,
 * where request.getType() tells list pages apart from read receipts.
 */
public class MessageActivity extends BaseActivity implements RequestCallback
{
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ls_message)
    ShadowListLayout lsMessage;

    /**
     * Backing list for the adapter. A first-page response replaces this reference with the
     * response's list; later pages are appended to it and passed to setNewData again.
     */
    private List<MessageEntity> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * 0 means the next MESSAGE_LIST response is a first page. It is incremented after each page
     * that carries data, so after a first page and one non-empty load-more it is 2.
     */
    private int pageIndex;
    /**
     * Position of the tapped item whose READ_MESSAGE request is outstanding, or -1 when none; the
     * READ_MESSAGE response reads the item from here.
     */
    private int selectedPosition = -1;
    /**
     * Paging cursor sent with every MESSAGE_LIST request: 0 for the first page, then the add_time of
     * the last message received.
     */
    private long lastTime = 0l;
    
    /**
     * Needs no extras because the list is fetched on create.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, MessageActivity.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // Starts the first-page request before initViews builds the adapter that onSuccess writes
        // into.
        loadMessages();
        initViews();
    }
    
    private void loadMessages(){
        // Forces the first-page branch in onSuccess. lastTime keeps its current value, which is 0
        // on create.
        pageIndex = 0;
        executeLoadingCanStop(RequestFactory.create(ApiRegistry.MESSAGE_LIST, pageIndex, lastTime), this);
    }
    
    private void initViews(){
        mTvTitle.setText("我的消息");
        lsMessage.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Gives only the first row a top gap; see SpaceItemDecoration.
        lsMessage.getRecyclerView().addItemDecoration(new SpaceItemDecoration());
        adapter = new MessageAdapter(messages);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position){
                // The READ_MESSAGE response looks the item up by this stored position, so this check
                // keeps a later tap from overwriting it.
                if(selectedPosition < 0){
                    selectedPosition = position;
                    ArrayList<Integer> messageIds = new ArrayList<>();
                    messageIds.add(MessageActivity.this.adapter.getData().get(position).id);
                    execute(RequestFactory.create(ApiRegistry.READ_MESSAGE, messageIds), MessageActivity.this);
                }
            }
        });
        lsMessage.getRecyclerView().setAdapter(adapter);
        lsMessage.getSwipeRefreshLayout().setEnabled(true);
        lsMessage.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // Resetting both cursors makes the response take the first-page branch, so the
                // whole list is replaced rather than appended to.
                pageIndex = 0;
                lastTime = 0l;
                // Swaps back to the plain placeholder, built with false, in case a failed load
                // left the variant built with true.
                adapter.setEmptyView(EmptyViewFactory.createEmptyView(MessageActivity.this, "消息列表空荡荡的~", false));
                execute(RequestFactory.create(ApiRegistry.MESSAGE_LIST, pageIndex, lastTime), MessageActivity.this);
            }
        });
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested(){
                // Reuses the cursors left by the last successful page. If no page has succeeded
                // yet, pageIndex is still 0 and the response is handled as a first page.
                execute(RequestFactory.create(ApiRegistry.MESSAGE_LIST, pageIndex, lastTime), MessageActivity.this);
            }
        }, lsMessage.getRecyclerView());
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The player is shared: releasing it stops playback and drops the listener that holds a
        // row's drawable.
        adapter.player.release();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(){
        finish();
    }

    @Override
    public void onSuccess(Request request, Response response){
        // The spinner and the loading dialog are stopped for every request type before the result
        // is inspected.
        if(lsMessage.getSwipeRefreshLayout() != null){
            lsMessage.getSwipeRefreshLayout().setRefreshing(false);
        }
        hideLoadingDialog();
        // When the server reports a failed list page, pageIndex and lastTime stay unchanged, so
        // the next refresh or load-more repeats the same request. A failed read receipt only frees
        // the tap lock.
        if(!response.isSuccess()){
            ToastUtils.showToast(response.getMessage());
            if(request.getType() == ApiRegistry.READ_MESSAGE){
                selectedPosition = -1;
            }
            return;
        }
        switch (request.getType()){
            case ApiRegistry.MESSAGE_LIST:{
                if(pageIndex == 0){
                    this.messages.clear();
                    // The response's list becomes the backing list, and load-more pages are
                    // appended to it from then on.
                    this.messages = (List<MessageEntity>) response.getData();
                    this.adapter.setNewData(messages);
                    // the time of the last message is the cursor for the next page
                    if(!this.messages.isEmpty()){
                        lastTime = this.messages.get(messages.size() - 1).add_time;
                    }
                    adapter.setEmptyView(EmptyViewFactory.createEmptyView(this, "消息列表空荡荡的~", false));
                    // Moves to 1, so the next load-more response is appended.
                    pageIndex++;
                }
                else{
                    // A non-empty page moves lastTime to its last item: for items with add_time
                    // 500 and 480, lastTime becomes 480. An empty page tells the adapter there is
                    // nothing more, and a null body changes nothing.
                    List<MessageEntity> loadedMessages = (List<MessageEntity>) response.getData();
                    if(loadedMessages != null){
                        if(loadedMessages.size() > 0){
                            lastTime = loadedMessages.get(loadedMessages.size() - 1).add_time;
                            this.messages.addAll(loadedMessages);
                            adapter.setNewData(messages);
                            adapter.loadMoreComplete();
                            pageIndex++;
                        }
                        else{
                            adapter.loadMoreEnd();
                        }
                    }
                }
                break;
            }
            case ApiRegistry.READ_MESSAGE:{
                // Uses the position stored by the tap handler. Marking the item read locally hides
                // its unread dot (is_read == 0) when the row is rebound.
                MessageEntity oldMessage = adapter.getData().get(selectedPosition);
                oldMessage.is_read = 1;
                adapter.notifyItemChanged(selectedPosition);
                JumpOpEntity jumpOp = null;
                // Only messages with a positive type and a non-empty jump_op are parsed. A parse
                // error is printed and leaves jumpOp null, which falls back to the detail screen.
                if(oldMessage.type > 0 && !TextUtils.isEmpty(oldMessage.jump_op)){
                    try{
                        jumpOp = JsonHp.fromJson(oldMessage.jump_op, JumpOpEntity.class);
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                    }
                }
                if(jumpOp != null){
                    MessageJumpHelper.jump(this, jumpOp, false);
                }
                else{
                    // The entity is handed over as a Serializable extra; see
                    // MessageDetailActivity.start.
                    MessageDetailActivity.start(context, adapter.getData().get(selectedPosition));
                }
                // Cleared only after navigating, so the lock covers the whole read-and-open step.
                selectedPosition = -1;
                break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String error){
        if(lsMessage.getSwipeRefreshLayout() != null){
            lsMessage.getSwipeRefreshLayout().setRefreshing(false);
        }
        hideLoadingDialog();
        ToastUtils.showToast(error);
        switch (request.getType()){
            case ApiRegistry.MESSAGE_LIST:
                // Marks the load-more footer as failed and shows the placeholder variant built
                // with true. This happens for both refresh and page failures.
                adapter.loadMoreFail();
                adapter.setEmptyView(EmptyViewFactory.createEmptyView(this, "消息列表空荡荡的~", true));
                break;
            case ApiRegistry.READ_MESSAGE:
                selectedPosition = -1;
                break;
        }
    }
    
    private class MessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder>{
        /**
         * A single controller from getInstance serves every row. Each tap calls stop and then
         * setListener, which moves playback and animation to the tapped row.
         */
        private MediaPlayerController player = MediaPlayerController.getInstance();
        
        private MessageAdapter(@Nullable
        List<MessageEntity> data){
            super(R.layout.item_message, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final MessageEntity message){
            // add_time is in seconds, so it is multiplied by 1000L, in long arithmetic, for a
            // millisecond time. audio_span_time is in milliseconds and is shown in whole seconds,
            // so 6500 is shown as 6''.
            helper.setText(R.id.tv_time, StringUtils.formatTime(message.add_time*1000L, "yyyy年MM月dd日 HH:mm"))
                    .setText(R.id.tv_title, message.title)
                    .setText(R.id.tv_content, message.tip_title)
                    .setText(R.id.tv_audio, message.audio_span_time / 1000 + "''");
            // The unread dot shows only when is_read is 0, and the tip line only when tip_title is
            // non-empty.
            helper.getView(R.id.iv_dot).setVisibility(message.is_read == 0?View.VISIBLE:View.GONE);
            helper.getView(R.id.tv_content).setVisibility(!TextUtils.isEmpty(message.tip_title)?View.VISIBLE:View.GONE);
            bindAudio(helper.getView(R.id.tv_audio), message);
        }
        
        /**
         * Hides the audio label when there is no audio_url. Otherwise it wires a tap that plays
         * the clip and drives the label's left compound drawable as a playback animation.
         */
        private void bindAudio(TextView tvAudio, final MessageEntity message){
            if(TextUtils.isEmpty(message.audio_url)){
                tvAudio.setVisibility(View.GONE);
            }
            else{
                tvAudio.setVisibility(View.VISIBLE);
                // Takes the left compound drawable as an AnimationDrawable. A null drawable stays
                // null, and every callback checks for it.
                final AnimationDrawable drawable = (AnimationDrawable) tvAudio.getCompoundDrawables()[0];
                tvAudio.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Ends any clip already playing before the listener is switched to this
                        // row.
                        player.stop();
                        // Set on the tap, so the shared player animates the tapped row's drawable.
                        player.setListener(new AudioPlayerListener.MediaListener(){
                            @Override
                            public void onStop(){
                                // Stopping and completing both rewind the animation to frame 0, so
                                // the icon returns to its resting frame.
                                if(drawable != null){
                                    drawable.stop();
                                    drawable.selectDrawable(0);
                                }
                            }
                    
                            @Override
                            public void onPause(){
                        
                            }
                    
                            @Override
                            public void onStart(){
                                if(drawable != null){
                                    drawable.start();
                                }
                            }
                    
                            @Override
                            public void onComplete(){
                                if(drawable != null){
                                    drawable.stop();
                                    drawable.selectDrawable(0);
                                }
                            }
                        });
                        player.playOrStream(message.audio_url, null, message.audio_span_time);
                    }
                });
            }
        }
        
    }
    
    /**
     * Adds 10dp above the item at adapter position 0 only; all other rows keep zero offsets.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.set(0, StringUtils.dipToPx(context, 10.0F), 0, 0);
            }
        }
    }
}
