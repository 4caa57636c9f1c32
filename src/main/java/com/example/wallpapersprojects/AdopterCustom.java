/*
 * Backs a RecyclerView grid of asset image names in which the literal string "AD" marks a slot for
 * a native ad. getItemViewType maps each entry to type 1 (image) or 2 (ad). onCreateViewHolder
 * then builds either an inflated image card or a padded FrameLayout filled through one shared ad
 * manager. onBindViewHolder loads only image entries from the APK assets with Glide. Tapping an
 * image card opens FullImageActivity with the list stripped of "AD" entries and the tapped image's
 * index in that stripped list.
 */
package com.example.wallpapersprojects;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdopterCustom extends RecyclerView.Adapter<AdopterCustom.viewHolder> {
    List<String> images;
    Context context;
    FrameLayout adviewframe;
    private int CurrentPosition;
    private final AD_MANAGER ad_manager;

    public AdopterCustom(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        // Created with a null listener, and this one instance serves every ad slot in the grid.
        ad_manager = new AD_MANAGER(context, null);
    }

    
    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad content is loaded when a holder is created, not when it is bound, so a recycled ad
        // holder keeps whatever its frame already shows.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleviewimages, parent, false);
            return new viewHolder(view);
        } else {
            FrameLayout frameLayout = new FrameLayout(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            frameLayout.setLayoutParams(layoutParams);

            // Add padding to the ad view
            frameLayout.setPadding(10, 10, 10, 10);

            ad_manager.Load_NATIVE_AD(frameLayout);
            return new viewHolder(frameLayout);
        }


    }
    /**
     * position must lie between 0 and the current size or List.add throws
     * IndexOutOfBoundsException; notifyItemInserted keeps the RecyclerView in step with the list.
     */
    public void AddItem(int position, String item) {
        images.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, int position) {
        // Ad rows need no binding because their frame was filled when the holder was created.
        if (!images.get(position).equals("AD")) {
            // Load your image here
            String imagePath = "file:///android_asset/" + images.get(position);
            Glide.with(context)
                    .load(Uri.parse(imagePath))
                    .into(holder.imageView);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Determine the view type based on the item at the given position
        if (images.get(position).equals("AD")) {
            return 2; // View type for ads
        } else {
            return 1; // View type for images
        }
    }

    

    @Override
    public int getItemCount() {
        return images.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public viewHolder(View itemView) {
            super(itemView);
            // Only a CardView root gets a click handler; ad rows are built as plain FrameLayouts,
            // never match, and stay unclickable.
            if (itemView instanceof CardView) {
                imageView = itemView.findViewById(R.id.image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Get the clicked image name; a row with a pending adapter update has no position yet
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        String imageUrl = images.get(position);

                        // Create a new ArrayList to hold the image names excluding the "AD" item
                        ArrayList<String> updatedImages = new ArrayList<>();
                        for (String image : images) {
                            if (!image.equals("AD")) {
                                updatedImages.add(image);
                            }
                        }

                        // Create an intent to launch the full-screen image activity
                        Intent intent = new Intent(context, FullImageActivity.class);
                        // The index is recomputed against the filtered list. For example, images
                        // [a, AD, b] with b tapped at position 2 gives filtered [a, b] and index
                        // 1. indexOf returns the first match, so a duplicated name opens at its
                        // first copy.
                        intent.putExtra("position", updatedImages.indexOf(imageUrl));
                        intent.putStringArrayListExtra("imagess", new ArrayList<>(updatedImages));

                        // Launch the activity
                        context.startActivity(intent);
                    }
                });

            } 
        }

    }
}
