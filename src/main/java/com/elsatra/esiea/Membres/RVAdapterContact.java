/*
 * Shows contact entries as a row of icons and launches the matching mail app, social app, browser
 * or dialer when one is tapped. onBindViewHolder turns each entry's drawable name into a resource
 * id, sets it as the icon background, then wires a click on the row layout to open. open switches
 * on the entry's type index, 0 to 6 as assigned by MembreActivity.makeContact, and starts an
 * intent built from the entry's value through the stored Context.
 */
package com.elsatra.esiea.Membres;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatra.esiea.R;
import com.elsatra.esiea.Utils.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterContact extends RecyclerView.Adapter<RVAdapterContact.ContactViewHolder>{


    public static class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        LinearLayout layout;
        ItemClickListener itemClickListener;
        /**
         * Finds the icon and its clickable layout once per holder; a click on the whole row view
         * is passed to itemClickListener with the current adapter position.
         */
        ContactViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            layout=itemView.findViewById(R.id.layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onClick(v,getAdapterPosition(),false);
        }

    }




    private List<Contact> contactdatas = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list object itself, so later additions show only after a notify call; the
     * context serves both for resources and for starting activities.
     */
    RVAdapterContact(List<Contact> contactdata, Context context){
        this.contactdatas = contactdata;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_listcontact, viewGroup, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, final int i) {
        String PACKAGE_NAME = context.getPackageName();
        // image holds a resource name; getIdentifier returns 0 when nothing matches, and
        // getDrawable then throws, so each name must exist. The leading '@' is dropped, since not
        // every resource table resolves "@drawable/name".
        int imgId = context.getResources().getIdentifier(contactdatas.get(contactViewHolder.getAdapterPosition()).image.replace("@", ""), "drawable", PACKAGE_NAME);
        contactViewHolder.image.setBackground(context.getResources().getDrawable(imgId));

        // The position is read when the click happens, not at bind time, so a row that has moved
        // since binding still opens its current entry.
        contactViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(contactdatas.get(contactViewHolder.getAdapterPosition()).id, contactViewHolder.getAdapterPosition() );

            }
        });

    }
    /**
     * id must be a decimal string; values outside 0 to 6 fall to default and do nothing. The
     * context may be an application context, as MembreActivity passes one, so every intent gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside an
     * activity.
     */
    public void open(String id, int position) {
        switch (Integer.parseInt(id)) {
            case 0 : {
                String email=contactdatas.get(position).donnee;
                Intent emailintent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                emailintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser, not the mail intent, is what gets started, so it needs the new-task
                // flag too; ACTION_SENDTO with mailto: limits the choices to mail apps.
                Intent chooser = Intent.createChooser(emailintent, "Email:");
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
                break;
            }
            case 1 : {
                String facebook_user_name = contactdatas.get(position).donnee;
                try {
                    Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebook_user_name));
                    facebookAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(facebookAppIntent);
                } catch (Exception e) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + facebook_user_name));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(browserIntent);

                }
                break;
            }
            case 2 : {
                String snapchatId = contactdatas.get(position).donnee;
                Intent snapchatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.snapchat.com/add/" + snapchatId));
                // setPackage limits resolution to the Snapchat app, so this https link opens there
                // rather than in a browser.
                snapchatIntent.setPackage("com.snapchat.android");
                snapchatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(snapchatIntent);
                break;
            }
            case 3 : {
                String twitter_user_name = contactdatas.get(position).donnee;
                try {
                    Intent twitterAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitter_user_name));
                    twitterAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(twitterAppIntent);
                } catch (Exception e) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + twitter_user_name));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(browserIntent);
                }
                break;
            }
            case 4 : {
                String instagram_user_name = contactdatas.get(position).donnee;
                try {
                    // The /_u/ form of the profile URL is tried first; the fallback drops that
                    // path segment.
                    Intent instagramAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + instagram_user_name));
                    instagramAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(instagramAppIntent);
                } catch (Exception e) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + instagram_user_name));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(browserIntent);
                }
                break;
            }
            case 5 : {
                // Index 5 is the youtube column, whose value is used as a complete URL, so it must
                // carry its own scheme such as https.
                String url = contactdatas.get(position).donnee;
                Uri webpage = Uri.parse(url);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, webpage);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
                break;
            }
            case 6 : {
                // Surrounding spaces are trimmed, so " 12345 " becomes tel:12345; ACTION_DIAL only
                // fills in the dialer, so no call permission is needed.
                String uri = "tel:" + contactdatas.get(position).donnee.trim() ;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return contactdatas.size();
    }


}
