/*
 * Lists partly watched MediaItem entries with a background picture, rating, view count and a
 * horizontal progress bar showing how much was watched. Binding parses the item's position and
 * duration strings to compute a whole percent. With network, a tap stores a ChannelClickAction and
 * passes it to MainActivity.showAd, whose failure or close callback calls openDetails. Unlike the
 * other movie adapters here, openDetails forwards both the saved position and the full duration to
 * the detail screen.
 */
package app.movies.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.safedk.android.utils.Logger;

import app.util.NetworkUtils;
import app.animation.ViewAnimations;
import app.model.MediaItem;

import ui.message.toast.ToastHelper;

import java.util.ArrayList;

public class ProgressListAdapter extends RecyclerView.Adapter<ProgressListAdapter.ProgressViewHolder> {

    private ArrayList<MediaItem> movies;
    Context context;
    /**
     * Highest position animated so far; it starts at -1 so the first row qualifies.
     */
    private int selectedPosition = -1;
    private boolean animateEnabled = false;
    private int animationStyle = 2;

    public ProgressListAdapter(Context context, ArrayList<MediaItem> movies) {
        this.movies = movies;
        this.context = context;
    }

    /**
     * Duration carries the saved position and DurationFull the total, both converted with
     * String.valueOf.
     */
    final void openDetails(final Context context, final MediaItem movie) {
        Intent pIntent = new Intent(context, DetailActivity.class);
        pIntent.putExtra("Id", String.valueOf(movie.getIndex()));
        pIntent.putExtra("ChannelName", String.valueOf(movie.getTitle()));
        pIntent.putExtra("Image", String.valueOf(movie.getImage()));
        pIntent.putExtra("Duration", String.valueOf(movie.getPosition()));
        pIntent.putExtra("DurationFull", String.valueOf(movie.getDuration()));
        pIntent.putExtra("Imageimgbackground", String.valueOf(movie.getBackgroundImage()));
        startActivitySafely(context, pIntent);

    }

    /**
     * Animates a row only the first time its position exceeds every earlier one. For example,
     * after rows 0 to 4 have been bound, scrolling back to 3 skips the animation.
     */
    private void animateItem(View itemView, int position) {
        if (position > selectedPosition) {
            ViewAnimations.animateItem(itemView,
                    animateEnabled ? position : -1,
                    animationStyle);
            selectedPosition = position;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ProgressViewHolder holder, int position) {
        final MediaItem movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        Glide.with(context)
                .load("https://" + movie.getBackgroundImage())

                .placeholder(R.color.colorPrimary)
                .error(R.color.colorPrimary)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(holder.image);

        holder.rating.setText("★" + movie.getRating());
        holder.views.setText(movie.getViews());


        // Both getters must hold decimal integer text; anything else makes parseInt throw during
        // binding.
        int duration = Integer.parseInt(movie.getDuration());
        int watched = Integer.parseInt(movie.getPosition());
        // watched share in percent; an unknown full duration shows no progress
        int progress = duration != 0 ? watched * 100/duration : 0;
        // With duration 7200 and watched 1800, 1800 * 100 / 7200 gives 25. Integer division
        // truncates, so watched 1799 gives 24.
        holder.progressBar.setProgress(progress);


        // A tap replaces the shared clickListener with one for this movie before the ad is
        // requested; without network only a toast appears.
        holder.root.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(context)){
                setClickListener(new ChannelClickAction(ProgressListAdapter.this, movie));
                MainActivity.showAd(context, clickListener);

            }
            else{
                ToastHelper.makeText(context, context.getString(R.string.conne_msg1),
                        Toast.LENGTH_SHORT).show();
            }

        });

        animateItem(holder.itemView, position);

    }

    /**
     * Shared across rows and overwritten by each tap. Each ChannelClickAction holds its own movie,
     * so a callback already handed to showAd still opens its own item.
     */
    ActionCallback clickListener;

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jfamlqucnlgg,parent, false);
        return new ProgressViewHolder(v);
    }

    public void setClickListener(ActionCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return movies != null ? movies.size() : 0;
    }

    /**
     * Logs a fixed message, returns on a null intent and otherwise starts the activity from the
     * given context.
     */
    public static void startActivitySafely(Context context, Intent intent) {

        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title, rating, views;
        public LinearLayout root;
        public AnimateHorizontalProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.text);
            rating = itemView.findViewById(R.id.rating);
            views = itemView.findViewById(R.id.view_counter);
            root = itemView.findViewById(R.id.rootLayout);
            // Every id must be present in the inflated row layout, or the matching field is null
            // and binding fails.
            progressBar = itemView.findViewById(R.id.animate_progress_bar);

        }
    }
}
