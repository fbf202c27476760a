/*
 * Binds each Asso in a shared list to a row_listasso row, setting its name text and loading its
 * photo with Glide. A click or a long click on the row's asso layout starts MembreActivity,
 * passing the row's idasso under id_asso. The view holder finds the row's views once, gives the
 * name the Ubuntu font, and registers itself on the whole item view. There it forwards clicks to
 * an ItemClickListener with the position and a flag that marks a long press.
 */
package com.elsatra.esiea.Association;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsatra.esiea.Membres.MembreActivity;
import com.elsatra.esiea.R;
import com.elsatra.esiea.Utils.ItemClickListener;

import java.util.List;

public class RVAdapterAsso extends RecyclerView.Adapter<RVAdapterAsso.AssoViewHolder> {

    private Context context;
    /**
     * The list object passed in by the fragment is kept as is, so getItemCount and binding read
     * its current contents.
     */
    private List<Asso> asso;


    RVAdapterAsso(List<Asso> asso, Context context) {
        this.asso = asso;
        // Used both to load images and to start MembreActivity from the row listeners.
        this.context = context;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public AssoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // The parent supplies layout params, but the view isn't attached; RecyclerView attaches it
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_listasso, viewGroup, false);

        return new AssoViewHolder(v);
    }


    @Override
    public void onBindViewHolder(AssoViewHolder assoViewHolder, final int i) {
        assoViewHolder.nomasso.setText(asso.get(i).nomasso);

        // The stored photo value is appended to a fixed image base path; for example "logo.png"
        // gives that path followed by "logo.png".
        String photo = "https://assos.example/images_asso/" + asso.get(i).photo;
        // Glide loads asynchronously and drops the earlier request for this ImageView, so a
        // recycled holder doesn't keep an old image.
        Glide.with(context).load(photo).into(assoViewHolder.image);

        // Listeners are reset on every bind, so a recycled holder opens the entry it now shows,
        // with i captured at bind time.
        assoViewHolder.asso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MembreActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id_asso", asso.get(i).idasso);
                context.startActivity(intent);
            }
        });

        assoViewHolder.asso.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(context, MembreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id_asso", asso.get(i).idasso);
                context.startActivity(intent);

                // true consumes the long press, so its release doesn't click and start it again.
                return true;
            }
        });
    }


    @Override

    public int getItemCount() {
        // Reads the shared list's size, so rows added later only show once the adapter is notified
        // or replaced.
        return asso.size();
    }


    /**
     * Holds a row's views; a click on itemView goes through this holder rather than through the
     * adapter's per-bind listeners.
     */
    public static class AssoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView nomasso;
        RelativeLayout asso;
        ImageView image;
        ItemClickListener itemClickListener;

        AssoViewHolder(View itemView) {
            super(itemView);
            asso = itemView.findViewById(R.id.asso);
            nomasso = itemView.findViewById(R.id.nomasso);
            image = itemView.findViewById(R.id.photo);

            // The font is loaded from assets each time a holder is created.
            Typeface ubuntu = Typeface.createFromAsset(itemView.getContext().getAssets(),
                    "Ubuntu-Regular.ttf");

            nomasso.setTypeface(ubuntu);

            // Set once in the constructor, so these listeners last for the holder's whole life.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while an adapter update is pending; false
            // marks a short click.
            itemClickListener.onClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // The same callback as onClick, with true marking the long press.
            itemClickListener.onClick(v, getAdapterPosition(), true);
            return true;
        }
    }
}
