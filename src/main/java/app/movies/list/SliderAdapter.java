/*
 * Feeds MediaItem entries to an auto image slider. Each page shows a poster, title, rating, short
 * description and a tappable root. With network, a tap stores a SliderClickAction in clickListener
 * and passes it to MainActivity.showAd, whose failure or close callback calls openDetails. Without
 * network a toast is shown instead.
 */
package app.movies.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevio.hdmoviesonlinefree.ActionCallback;
import com.cybevio.hdmoviesonlinefree.DetailActivity;
import com.cybevio.hdmoviesonlinefree.MainActivity;
import com.cybevio.hdmoviesonlinefree.R;
import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;
import com.smarteist.autoimageslider.SliderViewAdapter;

import app.util.NetworkUtils;
import app.model.MediaItem;

import ui.message.toast.ToastHelper;

import java.util.ArrayList;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {

    Context context;
    private ArrayList<MediaItem> movies;


    public SliderAdapter(Context context, ArrayList<MediaItem> movies) {
        this.movies = movies;
        this.context = context;
    }

    /**
     * Package-private for SliderClickAction. Sends index, title, image and background as strings,
     * with Duration fixed at "0".
     */
    final void openDetails(final Context context, final MediaItem movie) {
                Intent pIntent = new Intent(context, DetailActivity.class);
                pIntent.putExtra("Id", String.valueOf(movie.getIndex()));
                pIntent.putExtra("ChannelName", String.valueOf(movie.getTitle()));
                pIntent.putExtra("Image", String.valueOf(movie.getImage()));
                pIntent.putExtra("Duration", "0");
                pIntent.putExtra("Imageimgbackground", String.valueOf(movie.getBackgroundImage()));

                startActivitySafely(context, pIntent);
    }



    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return movies != null ? movies.size() : 0;
    }


    @Override
    public void onBindViewHolder(final SliderViewHolder holder, int position) {
        final MediaItem movie = movies.get(position);

        // Rating is shown as given, without the star prefix the list adapters add.
        holder.rating.setText(movie.getRating());
        holder.title.setText(movie.getTitle());
        holder.description.setText(movie.getShortDescription());
        Glide.with(context)
                .load("https://" + movie.getImage())
                .placeholder(R.color.black)

                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(holder.image);

        // The tap rewrites the shared clickListener before the ad is requested.
        holder.root.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(context)){
                setClickListener(new SliderClickAction(SliderAdapter.this, movie));
                MainActivity.showAd(context, clickListener);

            }
else{
                ToastHelper.makeText(context, context.getString(R.string.conne_msg1),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup container) {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_slider,container, false);
        return new SliderViewHolder(v);
    }

    /**
     * Holds the callback from the latest tap; shared by all pages.
     */
    ActionCallback clickListener;

    public void setClickListener(ActionCallback clickListener) {
        this.clickListener = clickListener;
    }

    public class SliderViewHolder extends SliderViewAdapter.ViewHolder {

        ImageView image;
        TextView title, rating, description;
        RelativeLayout root;

        public SliderViewHolder(View itemView) {
            super(itemView);

            // These ids differ from the list rows' ids and must all exist in item_slider, or
            // binding fails on a null view.
            image = itemView.findViewById(R.id.image_view);
            title = itemView.findViewById(R.id.titlemoviehome);
            rating = itemView.findViewById(R.id.imdbrate);
            description = itemView.findViewById(R.id.description);
            root = itemView.findViewById(R.id.rootlayout);


        }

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

}
