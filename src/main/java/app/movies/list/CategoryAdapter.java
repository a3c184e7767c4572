/*
 * Binds a list of Category items to rows that show a label and a remotely loaded picture, and
 * opens CategoryActivity for the tapped category. RecyclerView calls onCreateViewHolder to inflate
 * a row and wrap its views in a CategoryViewHolder, then onBindViewHolder to fill it. The tap
 * listener captures the bound category, so each row launches with its own id, label and image.
 */
package app.movies.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevio.hdmoviesonlinefree.CategoryActivity;
import com.cybevio.hdmoviesonlinefree.R;
import com.bumptech.glide.Glide;
import com.safedk.android.utils.Logger;

import app.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Backing list; null is allowed and counts as zero items.
     */
    private ArrayList<Category> categories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.context = context;
    }
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final Category category = categories.get(position);
        holder.title.setText(category.getLabel());
        Glide.with(context)
                .load("https://" + category.getImage())

                .placeholder(R.color.colorPrimary)
                .error(R.color.colorPrimary)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(holder.image);


        // Open the category screen when the row is tapped.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launching new Activity on selecting single List Item
                Intent pIntent = new Intent(context, CategoryActivity.class);
                // The id goes out as text, so the receiving screen must read it as a String extra;
                // "dolama" carries the raw image value without the prefix.
                pIntent.putExtra("Id", String.valueOf(category.getId()));
                pIntent.putExtra("name", category.getLabel());
                pIntent.putExtra("dolama", category.getImage());
                startActivitySafely(context, pIntent);

            }
        });

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jprpkafpacp,parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter shows nothing instead of failing.
        return categories != null ? categories.size() : 0;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        private LinearLayout root;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.cat_text);
            image = itemView.findViewById(R.id.imageViewcat);
            root = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * Logs a fixed message, returns on a null intent and otherwise starts the activity from the
     * given context.
     */
    private static void startActivitySafely(Context context, Intent intent) {

        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
