/*
 * A package-level RecyclerView adapter that binds a list of business maps to cards inflated from
 * recycler_view_item. Each card shows the name, an optional description and a cover image with
 * rounded top corners, and a tap opens wop_liste_detay with the row's map as the "isletme" extra.
 * The adapter reads the caller's list directly, so changes show only after the caller edits that
 * list and notifies the adapter.
 */
package com.pelladex.wop5;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

class UrunAdaptor extends RecyclerView.Adapter<UrunAdaptor.MyViewHolder> {

    private Context mContext;
    private ArrayList<HashMap<String, String>> firma_item;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView singleImage;
        TextView baslik;
        TextView kisaaciklama;

        public MyViewHolder(View view) {
            super(view);

            singleImage = (ImageView) view
                    .findViewById(R.id.resim);
            baslik = (TextView) view
                    .findViewById(R.id.baslik);
            kisaaciklama = (TextView) view
                    .findViewById(R.id.kisaaciklama);
        }
    }


    /**
     * Stores the caller's list reference itself, so later edits to that list are what getItemCount
     * and binding see.
     */
    public UrunAdaptor(Context context, ArrayList<HashMap<String, String>> firma_item) {
        this.firma_item = firma_item;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final HashMap<String, String> tempMap = firma_item.get(position);
            holder.baslik.setText(tempMap.get("adi"));
            holder.kisaaciklama.setText(tempMap.get("Description"));
            // Hidden when Description is the text "null" or empty; a missing key makes get return
            // null, and the resulting exception is caught below.
            holder.kisaaciklama.setVisibility(!tempMap.get("Description").equals("null")&&!tempMap.get("Description").isEmpty() ? View.VISIBLE : View.GONE);

            // The cover URL is web_url followed by Kapak_resim; the top-left and top-right corners
            // are rounded in turn at radius 10.
            Picasso.with(mContext).load(mContext.getString(R.string.web_url)+tempMap.get("Kapak_resim"))
                    .transform(new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.TOP_LEFT))
                    .transform(new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.TOP_RIGHT))
                    .fit()
                    .into(holder.singleImage);


            // Reset on every bind, so a recycled view opens the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detail = new Intent(mContext,wop_liste_detay.class);
                    detail.putExtra("isletme",tempMap);
                    mContext.startActivity(detail);
                }
            });

        } catch (final NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return firma_item.size();
    }
}
