/*
 * Supplies a RecyclerView with make-and-model rows from a list of CarItem. It shows either the
 * English or the Arabic names, depending on Consts.CURRENTLANGUAGE. The caller's list stays the
 * source, and a second list holds the rows currently shown. filter and clearFilter rebuild that
 * second list from the source and redraw everything. A tap on a row passes the item and its
 * displayed label to the CarsModelClickListener, if one was given.
 */
package com.ea.emiratesauction.viewoncar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.viewoncar.model.CarItem;

import java.text.MessageFormat;
import java.util.ArrayList;

public class CarsModelAdapter extends RecyclerView.Adapter<CarsModelAdapter.ViewHolder> {
    /**
     * myDataList keeps the caller's own list, so changes the caller makes appear only after the
     * next filter or clearFilter; filteredList is the adapter's own copy, and it is what positions
     * index into.
     */
    private final ArrayList<CarItem> myDataList, filteredList;
    private final CarsModelClickListener carsModelClickListener;

    public CarsModelAdapter(ArrayList<CarItem> myDataList, CarsModelClickListener carsModelClickListener) {
        this.myDataList = myDataList;
        this.filteredList = new ArrayList<>(myDataList);
        this.carsModelClickListener =carsModelClickListener;
    }
    public void clearFilter() {
        filteredList.clear();
        filteredList.addAll(myDataList);
        notifyDataSetChanged();
    }


    /**
     * query must be non-null, and so must all four name fields, because each is lowercased and
     * tested for a substring; for example "Cam" becomes "cam" and keeps an item whose English
     * model is "Camry". An empty query restores the full list.
     */
    public void filter(String query) {
        filteredList.clear();
        if (query.isEmpty()) {
            filteredList.addAll(myDataList);
        } else {
            query = query.toLowerCase();
            for (CarItem item : myDataList) {
                if (item.getModelEn().toLowerCase().contains(query)||item.getModelAr().toLowerCase().contains(query)||item.getMakeAr().toLowerCase().contains(query)||item.getMakeEn().toLowerCase().contains(query)) {
                    filteredList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carsmodel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CarItem carItem = filteredList.get(position);
        Util.setBold(holder.tvCarModel);
        // Language code 0 shows the English names; any other value shows the Arabic ones.
        if (Consts.CURRENTLANGUAGE == 0) {
            holder.tvCarModel.setText(MessageFormat.format("{0} {1}", carItem.getMakeEn(), carItem.getModelEn()));
        } else {
            holder.tvCarModel.setText(MessageFormat.format("{0} {1}", carItem.getMakeAr(), carItem.getModelAr()));
        }
        holder.itemView.setOnClickListener(v->
                {
                    if(carsModelClickListener!=null){
                        // The second argument is the label as displayed, so make "Toyota" and
                        // model "Camry" arrive as "Toyota Camry".
                        carsModelClickListener.onCarModelClick(carItem,holder.tvCarModel.getText().toString());
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCarModel;
        public ViewHolder(View itemView) {
            super(itemView);
            this.tvCarModel = itemView.findViewById(R.id.tvCarModel);
        }
    }
    public interface CarsModelClickListener{
        void onCarModelClick(CarItem carItem,String carModel);
    }
}
