/*
 * Binds each Membre to a row showing its name, role and photo, the photo loaded with Glide from a
 * base image address plus the member's photo file name. Rows follow the order of the caller's
 * list, which the adapter keeps as the same object.
 */
package com.elsatra.esiea.Membres;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsatra.esiea.R;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterMembre extends RecyclerView.Adapter<RVAdapterMembre.PersonViewHolder>{


    static class PersonViewHolder extends RecyclerView.ViewHolder {
        TextView personName;
        TextView personPoste;
        ImageView personPhoto;

        /**
         * Two typefaces are loaded from assets for every holder created; both font files must
         * exist in assets, or createFromAsset throws.
         */
        PersonViewHolder(View itemView) {
            super(itemView);
            personPhoto =  itemView.findViewById(R.id.person_photo);
            personName =  itemView.findViewById(R.id.person_name);
            personPoste =  itemView.findViewById(R.id.person_poste);
            Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(), "DaysOne-Regular.ttf");
            Typeface fontPoste = Typeface.createFromAsset(itemView.getContext().getAssets(), "Ubuntu-Regular.ttf");
            personName.setTypeface(font);
            personPoste.setTypeface(fontPoste);
        }
    }

    private List<Membre> membres = new ArrayList<>();

    RVAdapterMembre(List<Membre> membres){
        this.membres = membres;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_listmembres, viewGroup, false);
        return new PersonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int i) {
        personViewHolder.personName.setText(membres.get(i).name);
        personViewHolder.personPoste.setText(membres.get(i).poste);
        Glide.with(personViewHolder.personPhoto.getContext()) /* context */
                .load("https://media.example/images_membres/"+membres.get(i).photo) /* uri of the picture */
                .into(personViewHolder.personPhoto);
    }

    @Override
    public int getItemCount() {
        return membres.size();
    }
}
