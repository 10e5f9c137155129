/*
 * Fills a RecyclerView with app cards, each showing an icon decoded from bytes and a name.
 * onCreateViewHolder inflates a card and caches its views in a MoreViewHolder; onBindViewHolder
 * reads the item at the position, sets icon and name, and hands that item's link to a new
 * MoreItemClickListener for the card.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.MoreItem;
import solrivo.seventeen.R;

public class MoreRecyclerAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MoreItem> items;

    public MoreRecyclerAdapter(Context context, ArrayList<MoreItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card the parent's layout params while
        // leaving the adding to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_more, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder here only creates MoreViewHolder, so this cast holds.
        MoreViewHolder moreViewHolder = (MoreViewHolder) holder;

        // get items's data
        byte[] icon = items.get(position).icon;
        final String nameApp = items.get(position).nameApp;
        final String link = items.get(position).link;

        // convert image from byte[] to image
        if(icon!=null){
            // Undecodable bytes yield a null bitmap, which clears the icon just as the null branch
            // does.
            Bitmap bmp = BitmapFactory.decodeByteArray(icon, 0, icon.length);

            moreViewHolder.iconView.setImageBitmap(bmp);
        } else {
            // Recycled holders keep their last image, so an item without an icon must clear it
            // explicitly.
            moreViewHolder.iconView.setImageDrawable(null);
        }

        // handles clicks on the item with its link
        moreViewHolder.itemView.setOnClickListener(new MoreItemClickListener(this,link));

        // put data into each item widget
        moreViewHolder.nameAppView.setText(nameApp);

        // set media to round edged object
        moreViewHolder.iconView.setClipToOutline(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public TextView nameAppView;
        public ImageView iconView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            nameAppView = itemView.findViewById(R.id.name_app);
            TextView linkView = itemView.findViewById(R.id.link);
            iconView = itemView.findViewById(R.id.icon_app);
        }
    }
}
