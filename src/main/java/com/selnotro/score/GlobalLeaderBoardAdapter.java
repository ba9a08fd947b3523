/*
 * Binds each leaderboard entry from the given list to a row of scorelist_adapter, filling the
 * serial, name, city, country and score views. The list is held by reference, so the count and
 * items follow whatever list was passed in. Rows reuse convertView when one is supplied.
 */
package com.selnotro.score;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotro.templebheemrun.R;

import java.util.ArrayList;

public class GlobalLeaderBoardAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<GlobalLeaderboardBean> data;
    /**
     * Static, so every constructor call overwrites it for all instances.
     */
    private static LayoutInflater inflater=null;
    private GlobalLeaderboardBean globalLeaderboardBean;

    public GlobalLeaderBoardAdapter(Activity a, ArrayList<GlobalLeaderboardBean> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; entries carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // When a recycled row is reused, all five fields are overwritten below, so no text from
        // its previous entry remains.
        if(convertView == null)
            vi = inflater.inflate(R.layout.scorelist_adapter, null);

        // Locate the TextViews in scorelist_adapter.xml
        TextView sn 			= (TextView) vi.findViewById(R.id.sn);
        TextView name 			= (TextView) vi.findViewById(R.id.name);
        TextView city 			= (TextView) vi.findViewById(R.id.city);
        TextView country 		= (TextView) vi.findViewById(R.id.country); 
        TextView score 			= (TextView) vi.findViewById(R.id.score); 

        // Holds only the entry most recently bound and serves as a scratch variable.
        globalLeaderboardBean 	= data.get(position);

        // Capture position and set results to the TextViews
        name.setText(globalLeaderboardBean.getName());
        score.setText(globalLeaderboardBean.getScore());
        country.setText(globalLeaderboardBean.getCountry());
        sn.setText(globalLeaderboardBean.getSn());
        city.setText(globalLeaderboardBean.getCityName());
        
        return vi;
    }
}
