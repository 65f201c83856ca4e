/*
 * Supplies module cards to a RecyclerView, each showing an image and a title taken by position
 * from parallel arrays. Clicking a card hands its image and title views to
 * MainActivity.moduleToggle, which picks the module from the title text and recolours the image.
 * The context passed in is cast to MainActivity on every click, so the adapter only works inside
 * that activity.
 */
package com.lanrelin.satellite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.card_holder> {

    static final String TAG = "MODULE_ADAPTER";
    /**
     * Only positions 0 to 3 are bound, so the fifth image is never shown; raising this also needs
     * the modules array to hold that many titles.
     */
    int mCount = 4;         // Number of cards shown
    Context mContext;       // Mainactivity's context

    // Arrays of resources necessary to populate home screen
    String[] myTitles;
    int[] myImages;

    public ModuleAdapter(Context context) {
        mContext = context;
    }

    // Retrieve Menu Items from string arrays ; return viewholder
    @Override
    public card_holder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_module, parent, false);

        // Filled in each time a holder is created, which always happens before that holder is
        // bound, so onBindViewHolder never sees null arrays.
        myTitles = mContext.getResources().getStringArray(R.array.modules);
        myImages = new int[]
                {
                        R.mipmap.module_weather,
                        R.mipmap.module_tracking,
                        R.mipmap.module_detection,
                        R.mipmap.module_movement,
                        R.mipmap.module_surveillance
                };

        return new card_holder(view);
    }

    // Use arrays and index to place images and text in menu card
    @Override
    public void onBindViewHolder(card_holder myholder, int i) {
        myholder.card_image.setImageResource(myImages[i]);
        myholder.card_title.setText(myTitles[i]);
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /************************    SETUP VIEWHOLDER and INTERFACE ************************/

    public class card_holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected ImageView card_image;
        protected TextView card_title;

        public card_holder(View itemView) {
            super(itemView);

            // The whole card is the click target, not just the image or the title.
            itemView.setOnClickListener(this);

            card_image = (ImageView) itemView.findViewById(R.id.moduleImage);
            card_title = (TextView) itemView.findViewById(R.id.bttnID);
        }

        @Override
        public void onClick(View view) {
            // Forward the click to the main activity
            MainActivity mainActivity = (MainActivity) mContext;
            // The title view's current text is what moduleToggle switches on, so the strings in
            // the modules array must match its case labels.
            mainActivity.moduleToggle(card_image, card_title);
        }
    }
}
