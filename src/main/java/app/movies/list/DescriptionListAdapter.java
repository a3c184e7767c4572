/*
 * Lists media items as rows with a thumbnail, title, rating, view count and an HTML-formatted
 * description. Tapping a row opens a detail screen. Binding loads the image over https with Glide,
 * fills the text views, sets the click listener and animates rows the first time they appear. A
 * tap checks connectivity. If connected, it creates an ItemClickCallback for this adapter and
 * item, stores it in the callback field and passes it to MainActivity.showAd. That callback later
 * opens DetailActivity through openDetail, using this adapter's context.
 */
package app.movies.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevio.hdmoviesonlinefree.ActionCallback;
import com.cybevio.hdmoviesonlinefree.DetailActivity;
import com.cybevio.hdmoviesonlinefree.MainActivity;
import com.cybevio.hdmoviesonlinefree.R;
import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;

import app.util.NetworkUtils;
import app.animation.ViewAnimations;
import app.model.MediaItem;

import ui.message.toast.ToastHelper;

import java.util.ArrayList;

public class DescriptionListAdapter extends RecyclerView.Adapter<DescriptionListAdapter.DescriptionViewHolder> {

    /**
     * Read directly by ItemClickCallback through adapter.context, so it must stay package-visible
     * and non-null for taps to open the detail screen.
     */
    Context context;
    /**
     * Replaced on every connected tap; only the latest tap's ItemClickCallback is kept.
     */
    ActionCallback callback;

    private ArrayList<MediaItem> items;

    /**
     * Tracks the highest animated position, starting below 0 so the first row qualifies.
     */
    private int lastPosition = -1;
    /**
     * With this false, ViewAnimations.animateItem always receives -1 as its position argument.
     */
    private boolean animate = false;
    private int animationType = 2;


    public DescriptionListAdapter(Context context, ArrayList<MediaItem> items) {
        this.items = items;
        this.context = context;
    }


    public class DescriptionViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView rating;
        public TextView viewCount;
        public TextView description;
        public ImageView thumbnail;
        public LinearLayout rootLayout;

        public DescriptionViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            rating = view.findViewById(R.id.rating);
            viewCount = view.findViewById(R.id.view_counter);
            description = view.findViewById(R.id.textdescr);
            rootLayout = view.findViewById(R.id.rootLayout);
        }
    }

    /**
     * Called from ItemClickCallback whichever way that callback ends. It sends the index, title,
     * image and background image as strings, plus a fixed Duration of "0".
     */
    final void openDetail(Context context, MediaItem item) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("Id", String.valueOf(item.getIndex()));
        intent.putExtra("ChannelName", String.valueOf(item.getTitle()));
        intent.putExtra("Image", String.valueOf(item.getImage()));
        intent.putExtra("Duration", "0");
        intent.putExtra("Imageimgbackground", String.valueOf(item.getBackgroundImage()));
        startActivitySafely(context, intent);
    }

    // Animates only items that have not been shown yet
    private void animateItem(View view, int position) {
        // Positions arrive in increasing order on a first scroll down, so each is animated once;
        // rebinding any position at or below lastPosition does nothing.
        if (position > lastPosition) {
            ViewAnimations.animateItem(view, animate ? position : -1, animationType);
            lastPosition = position;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(DescriptionViewHolder holder, int position) {
        MediaItem item = items.get(position);
        holder.title.setText(item.getTitle());

        // The scheme is added here, so the stored image value is used without one; failed or
        // pending loads show black.
        Glide.with(context)
                .load("https://" + item.getImage())
                .placeholder(R.color.black)
                .error(R.color.black)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(holder.thumbnail);

        // Shown as-is, without the star prefix that ChannelListAdapter adds.
        holder.rating.setText(item.getRating());
        holder.viewCount.setText(item.getViews());

        // Html.fromHtml turns the description's markup into styled text, so tags such as <b>
        // render instead of appearing literally.
        holder.description.setText(Html.fromHtml(item.getDescription()));

        // A new listener is set on every bind, so a recycled row never keeps the previous item.
        holder.rootLayout.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // ItemClickCallback opens the detail screen on both onFailed and onClosed, so the
                // item opens whether or not the ad path completes.
                setCallback(new ItemClickCallback(
                        DescriptionListAdapter.this, item
                ));
                MainActivity.showAd(context, callback);
            } else {
                // With no connection, only a short toast appears; no callback is created and the
                // stored one is left unchanged.
                ToastHelper.makeText(context,
                        context.getString(R.string.conne_msg1),
                        Toast.LENGTH_SHORT).show();
            }
        });

        animateItem(holder.itemView,position);
    }

    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.jdbvwsspugmc, parent, false);
        return new DescriptionViewHolder(itemView);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Guards a null list by reporting zero, which also keeps onBindViewHolder from being
        // called.
        return items != null ? items.size() : 0;
    }


    // Logs the call and starts the activity, ignoring a null intent
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
