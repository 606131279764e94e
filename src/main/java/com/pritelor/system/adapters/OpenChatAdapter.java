/*
 * Shows a list of chat messages in a RecyclerView. Every position reports the single text-message
 * view type. onCreateViewHolder inflates the message layout for that type, and onBindViewHolder
 * hands each message to TextMessageItem.bind. bind fills the bubble, message text, sender name,
 * date and a 30x30 avatar loaded from the cached image base URL. setDbMessages replaces the whole
 * list and redraws every row; a null list counts as empty.
 */
package com.pritelor.system.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pritelor.system.R;
import com.pritelor.system.customwidgets.CustomRelativeLayout;
import com.pritelor.system.customwidgets.CustomTextView;
import com.pritelor.system.dto.ChatResponseData;
import com.pritelor.system.utils.AppCacheManager;

import java.util.List;

public class OpenChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Stays null if the constructor or setDbMessages is given null; getItemCount then reports zero
     * rows, so nothing gets bound.
     */
    List<ChatResponseData> dbMessages = null;
    /**
     * The only view type getItemViewType returns; both the create and the bind switch match on
     * this value.
     */
    private static final int VIEW_TYPE_TEXT_MESSAGE = 10;

    private class TextMessageItem extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        CustomTextView messageText;
        CustomTextView nameText;
        CustomTextView dateText;
        CustomRelativeLayout bgView;

        TextMessageItem(View view) {
            super(view);
            messageText = (CustomTextView) view.findViewById(R.id.textMessage);
            nameText = (CustomTextView) view.findViewById(R.id.textName);
            dateText = (CustomTextView) view.findViewById(R.id.textDate);
            bgView = (CustomRelativeLayout) view.findViewById(R.id.bubbleItem);
            avatarImage = (ImageView) view.findViewById(R.id.avatar);
        }

        /**
         * The context parameter is used for the avatar drawable and Glide, while colours and
         * bubble backgrounds come from the adapter's mContext.
         */
        void bind(Context context, ChatResponseData message, int position) {
            // The cast requires the bubble's parent in fragment_message_item to be a LinearLayout;
            // the margins below are written into this params object.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgView.getLayoutParams();

            // Both branches set the same 15-pixel margins and differ only in bubble drawable and
            // text colour. outgoing returns false, so the incoming style is the one applied.
            if (outgoing(message)) {
                layoutParams.leftMargin = 15;
                layoutParams.rightMargin = 15;
                bgView.setBackground(mContext.getResources().getDrawable(R.drawable.bubble_item_outgoing));
                messageText.setTextColor(mContext.getResources().getColor(R.color.white));

            } else {
                layoutParams.leftMargin = 15;
                layoutParams.rightMargin = 15;
                bgView.setBackground(mContext.getResources().getDrawable(R.drawable.bubble_item_incoming));
                messageText.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            messageText.setText(message.getMessage());

            nameText.setText(message.getSenderName());

            // Visibility is set again on every bind because holders are recycled between rows.
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(message.getCreated_date());

            // Insert the profile image from the URL into the ImageView.
            Drawable drawable = context.getResources().getDrawable(R.drawable.avatar_image);
            // The avatar URL is the cached base URL followed by the sender's photo path. Glide
            // shows appicon while loading and avatar_image if the load fails.
            Glide.with(context).load(AppCacheManager.getInstance().getImageUrl() + message.getUser_photo())
                    .apply(new RequestOptions().override(30, 30)
                            .centerCrop()
                            .error(drawable)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.appicon))
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still handles the placeholder,
                        // error image and result itself.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(avatarImage);
        }
    }

    public OpenChatAdapter(Context context, List<ChatResponseData> message) {
        mContext = context;
        dbMessages = message;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type leaves the holder null; getItemViewType only produces
        // VIEW_TYPE_TEXT_MESSAGE, so the default case is not reached from this adapter.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_TEXT_MESSAGE:
                View textView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_message_item, parent, false);
                viewHolder = new TextMessageItem(textView);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    /**
     * Swaps the list reference and rebinds every visible row; passing null empties the view.
     */
    public void setDbMessages(List<ChatResponseData> messages) {
        dbMessages = messages;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The message is read before the type switch, so position i must be within dbMessages.
        ChatResponseData message = dbMessages.get(i);

        switch (viewHolder.getItemViewType()) {
            case VIEW_TYPE_TEXT_MESSAGE:
                TextMessageItem messageItem = (TextMessageItem) viewHolder;
                messageItem.bind(mContext, message, i);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dbMessages == null ? 0 : dbMessages.size();
    }

    /**
     * Tells whether a message is shown as outgoing; every message is currently shown as incoming.
     *
     * @param chatResponseData
     * @return
     */
    private Boolean outgoing(ChatResponseData chatResponseData) {
        return false;
    }

    @Override
    public int getItemViewType(int i) {
        // Every row is a text message regardless of position.
        return VIEW_TYPE_TEXT_MESSAGE;
    }
}
