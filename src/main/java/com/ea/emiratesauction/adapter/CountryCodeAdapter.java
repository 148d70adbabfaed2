/*
 * Backs a spinner with a list of comma-separated strings, showing the part before the first comma
 * in text1 and the part after it in text2. It keeps its own list instead of the ArrayAdapter's, so
 * getCount, getItem and getPosition read that list. Both the closed view and the dropdown view
 * come from getCustomView.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ea.emiratesauction.R;

import java.util.ArrayList;

public class CountryCodeAdapter extends ArrayAdapter<String>{
	
	private ArrayList<String> objects;
    private Context context;
    
    private LayoutInflater inflater;
    
    public CountryCodeAdapter(Context context, int textViewResourceId,ArrayList<String> objects,String phonecode) {
        super(context, textViewResourceId);
        
        this.context=context;
        
        this.objects=objects;
        
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }
    
    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	notifyDataSetChanged();
    	
        return getCustomView(position, convertView, parent);
    }
    
    
    @Override
    public int getCount(){
    	// A null list counts as empty.
    	if(objects!=null){
    		return objects.size();
    	}
    	return 0;
    }
    
    @Override
    public int getPosition(String item){
    	// Returns -1 when the list is null or the item is absent.
    	return objects!=null ? objects.indexOf(item) : -1;
    }
    
    @Override
    public String getItem(int position){
    	return objects.get(position);
    }
    
    
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View row = inflater.inflate(R.layout.layout_countrycode_item, parent, false);
        TextView label1 = (TextView)row.findViewById(R.id.text1);
        try
		{
        // For "A,B", text1 shows A and text2 shows B. An entry with no comma leaves text2 as
        // inflated, since the exception is swallowed.
        label1.setText(objects.get(position).split(",")[0]);
    
        TextView label2 = (TextView)row.findViewById(R.id.text2);
        label2.setText(objects.get(position).split(",")[1]);
        }
        catch(Exception e)
        {}
        return row;
    }
}
