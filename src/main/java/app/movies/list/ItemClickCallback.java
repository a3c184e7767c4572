/*
 * Created for each connected tap in DescriptionListAdapter. Whether onFailed or onClosed fires, it
 * calls MainActivity.initAds with the adapter's context and then opens DetailActivity for the
 * tapped item.
 */
package app.movies.list;

import com.cybevio.hdmoviesonlinefree.ActionCallback;
import com.cybevio.hdmoviesonlinefree.MainActivity;

import app.model.MediaItem;

class ItemClickCallback implements ActionCallback {
    final DescriptionListAdapter adapter;
    final MediaItem item;

    ItemClickCallback(DescriptionListAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onFailed() {
        MainActivity.initAds(adapter.context);
        adapter.openDetail(adapter.context,item);
    }

    @Override
    public void onClosed() {
        MainActivity.initAds(adapter.context);
        adapter.openDetail(adapter.context,item);
    }
}
